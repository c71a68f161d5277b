package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AreaContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AreaBean;

import java.util.List;

/**
 * Loads the regions under one parent (0 gives the provinces) for the region picker.
 */
public class AreaPresenter extends AreaContract.Presenter {

    private ComModel comModel;

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }

    @Override
    public void getAreaList(int parentId) {
        if (getView() != null) {
            // showAreaList is the only answer that follows showLoading here, so that is where the
            // view has to end the loading state.
            getView().showLoading();
        }
        comModel.getAreaList(parentId, new ModelRequestCallBack<List<AreaBean>>() {
            @Override
            public void onSuccess(HttpResponse<List<AreaBean>> response) {
                // The picker may have been closed while the request ran.
                if (getView() != null) {
                    // The list is handed on as the reply gives it, unfiltered.
                    getView().showAreaList(response.getData());
                }
            }
        });
    }
}
