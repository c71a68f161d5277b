/*
 * Declares the roles for app version checks in two forms. getAppVersion sends a Map of parameters
 * and its result arrives as a baselib UpdateAppBean, while getNewVersion takes no arguments and
 * answers with a VersionEntity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixmenix.baselib.result.UpdateAppBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VersionEntity;

import java.util.Map;

public interface MainConstract {

    interface IPresenter extends BasePresenter {

        /** 获取升级数据 */
        void getAppVersion(Map<String, Object> map);
        /**
         * Neither version callback has a success flag, so only the result object itself signals
         * the outcome.
         */
        void showAppVersion(UpdateAppBean result);

        /** 请求更新版本 */
        void getNewVersion();

        void showUpdateVersion(VersionEntity entity);
    }

    interface IView extends BaseView{
        void showAppVersion(UpdateAppBean result);
        void showUpdateVersion(VersionEntity entity);
    }

    interface IModel extends BaseModel{
        void getAppVersion(Map<String, Object> map);

        /** 请求更新版本 */
        void getNewVersion();
    }
}
