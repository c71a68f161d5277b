/*
 * Declares the roles for a paged refuel history. The presenter takes page number, user id and
 * token, and the model receives the request as one JSON string and exposes cancelHttp. The raw
 * ResponeEntity returns through paresRefuelResult, and the view receives a list of OBDMonthEntity
 * or an error code.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OBDMonthEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;

import java.util.ArrayList;

public interface ShowRefuelContract {

    interface IPresenter extends BasePresenter {
        void queryRefuelList(int pageNum,String userId, String token);
        void paresRefuelResult(ResponeEntity entity);
    }

    interface IModel extends BaseModel {
        void queryRefuelList(String json);
        void cancelHttp();
    }

    interface IView extends BaseView {
        void showHistory(ArrayList<OBDMonthEntity> obdMonthEntity);
        void onError(int errorCode);
    }
}
