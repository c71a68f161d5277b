/*
 * Declares the roles for a ranking list. The presenter's requestAvgRankList takes no arguments,
 * while the model's version needs a user id. The raw ResponeEntity comes back through
 * parseAvgList, and the view receives either a list of RankOBDEntity or an error code.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RankOBDEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;

import java.util.ArrayList;

public interface OilRankConstract {
    interface IPresenter extends BasePresenter {
        void requestAvgRankList();
        void parseAvgList(ResponeEntity entity);
    }

    interface IModel extends BaseModel {
        void requestAvgRankList(String userId);
        void cancelHttp();
    }

    interface IView extends BaseView {
        void showRankList(ArrayList<RankOBDEntity> listBeans);
        void onError(int errorCode);
    }
}
