/*
 * Each request method starts one ComModel call and gives it a callback that forwards the reply's
 * data to the matching IView method. Only onSuccess is overridden here; other outcomes are left to
 * ModelRequestCallBack and ComModel. comModel is assigned in createModel, so no request may be
 * made before that runs.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.EmptyEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;

import java.util.List;

/**
 * Runs the subsidy requests through ComModel and hands each reply to the attached screen. A reply
 * that arrives after the screen is gone is dropped.
 */
public class LossSubsidyDetailPresenter extends LossSubsidyDetailContract.Presenter {

    /**
     * Bound to this presenter in createModel, and null before that.
     */
    private ComModel comModel;

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }

    @Override
    public void getDiscountDetail(String id) {
        comModel.getDiscountAskDetail(id, new ModelRequestCallBack<DiscountAskEntity>() {
            @Override
            public void onSuccess(HttpResponse<DiscountAskEntity> response) {
                // getView is null once the screen is detached; this check avoids a
                // NullPointerException from a late reply.
                if (getView() != null) {
                    // The data goes through unchecked, so the screen has to cope with a null body.
                    getView().getDisCountDetailSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void getSignList(String orderId) {
        comModel.getOrderNotices(orderId, new ModelRequestCallBack<List<String>>() {
            @Override
            public void onSuccess(HttpResponse<List<String>> response) {
                if (getView() != null) {
                    getView().getSignListSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void upLoadFile(String path) {
        // Model 1 uploads as a claim picture (rClaim).
        comModel.upLoadFile(path, 1, new ModelRequestCallBack<UpLoadFileEntity>() {
            @Override
            public void onSuccess(HttpResponse<UpLoadFileEntity> response) {
                if (getView() != null) {
                    getView().upLoadFileSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void getLossCarInfo(String faultId) {
        // Answers through the IView method of the same name rather than a ...Success callback.
        comModel.getLossCarInfo(faultId, new ModelRequestCallBack<DiscountAskEntity>() {
            @Override
            public void onSuccess(HttpResponse<DiscountAskEntity> response) {
                if (getView() != null) {
                    getView().getLossCarInfo(response.getData());
                }
            }
        });
    }

    @Override
    public void addDiscountAsk(DiscountAskEntity entity) {
        // A loss (depreciation) submission; success is reported through addDiscountAskSuccess.
        comModel.addDiscountAsk(entity, new ModelRequestCallBack<EmptyEntity>() {
            @Override
            public void onSuccess(HttpResponse<EmptyEntity> response) {
                if (getView() != null) {
                    getView().addDiscountAskSuccess(response.getData());
                }
            }
        });
    }

    @Override
    public void addTravelAsk(DiscountAskEntity entity) {
        // Travel submissions report success through the same addDiscountAskSuccess as loss
        // submissions, so the screen must know which kind it sent.
        comModel.addTravelAsk(entity, new ModelRequestCallBack<EmptyEntity>() {
            @Override
            public void onSuccess(HttpResponse<EmptyEntity> response) {
                if (getView() != null) {
                    getView().addDiscountAskSuccess(response.getData());
                }
            }
        });
    }
}
