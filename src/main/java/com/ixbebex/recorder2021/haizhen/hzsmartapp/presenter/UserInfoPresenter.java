/*
 * Sends a vehicle's info to be saved and fetches the list of insurance companies through a
 * ComModel, reporting each success to the view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserInfoConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceComEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserInfoEntity;

import java.util.List;

public class UserInfoPresenter extends UserInfoConstract.Presenter {
    /**
     * Assigned only in createModel; calls made before that would find it null.
     */
    private ComModel comModel;


    @Override
    public void setUserInfo(CheckInfoEntity.CarBoxVinsBean carInfo) {

        comModel.setUserInfo(carInfo, new ModelRequestCallBack<UserInfoEntity>() {
            @Override
            public void onSuccess(HttpResponse<UserInfoEntity> response) {
                // The returned UserInfoEntity is not passed on; the view is only told that the
                // save succeeded.
                getView().setUserInfoSuccess();
            }
        });
    }

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }

    @Override
    public void getCompanyMsg() {
        comModel.getCompanyMsg(new ModelRequestCallBack<List<InsuranceComEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<InsuranceComEntity>> response) {
                // The company list goes to the view as the response holds it.
                getView().getCompanyMsgSuccess(response.getData());
            }
        });
    }
}
