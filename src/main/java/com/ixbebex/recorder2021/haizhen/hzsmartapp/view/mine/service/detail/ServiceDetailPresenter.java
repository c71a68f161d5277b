/*
 * Forwards each presenter request to a ComModel built in createModel and hands only successful
 * responses to the view. Each call passes an anonymous callback whose onSuccess unwraps the
 * response data. No failure path is overridden here.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceComEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserInfoEntity;

import java.util.List;

public class ServiceDetailPresenter extends ServiceDetailContract.Presenter {
    private ComModel comModel;
    @Override
    protected void createModel() {
        // createModel must run before any request, since every method below dereferences comModel.
        comModel = new ComModel(this);
    }

    @Override
    void getCarBox(String vin) {
        comModel.getCarBox(vin, new ModelRequestCallBack<CheckInfoEntity.CarBoxVinsBean>() {
            @Override
            public void onSuccess(HttpResponse<CheckInfoEntity.CarBoxVinsBean> response) {
                getView().getCarBoxSuccess(response.getData());
            }
        });
    }

    @Override
    void getCompanyMsg() {
        comModel.getCompanyMsg(new ModelRequestCallBack<List<InsuranceComEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<InsuranceComEntity>> response) {
                getView().getCompanyMsgSuccess(response.getData());
            }
        });
    }

    @Override
    void setUserInfo(CheckInfoEntity.CarBoxVinsBean data) {
        comModel.setUserInfo(data, new ModelRequestCallBack<UserInfoEntity>() {
            @Override
            public void onSuccess(HttpResponse<UserInfoEntity> response) {
                // The returned user info is not passed on; the view is only told that the save
                // succeeded.
                getView().setUserInfoSuccess();
            }
        });
    }
}
