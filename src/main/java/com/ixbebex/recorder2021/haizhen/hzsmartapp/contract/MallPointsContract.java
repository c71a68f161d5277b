/*
 * Declares a points detail request: the presenter takes page, pageSize and type, and the model
 * takes one requestJson string.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;

public interface MallPointsContract {

    /**
     * The view declares no callbacks, so this contract defines no way for a result to reach it.
     */
    interface IView extends BaseView{

    }

    interface IModel extends BaseModel{

        /** 获取积分列表 */
        void requestMallPointsDetail(String requestJson);
    }

    interface IPresneter extends BasePresenter{

        /** 获取积分列表 */
        void requestMallPointsDetail(int page, int pageSize, String type);
    }
}
