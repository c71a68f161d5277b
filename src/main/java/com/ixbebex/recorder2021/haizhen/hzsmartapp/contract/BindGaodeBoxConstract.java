/*
 * Covers listing a user's bound cars and binding or unbinding a Gaode box to a car by the box and
 * car ids. The bind and unbind result methods each carry two booleans: a status flag and a
 * separate bindResult flag. The device list arrives with a status flag.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;

import java.util.ArrayList;

public interface BindGaodeBoxConstract {
    interface IView extends BaseView {
        void showUserBindDevices(boolean status, ArrayList<HzCarInfoEntity> arrayList);

        void bindGaoDeBoxResult(boolean status, boolean bindResult);

        void unbindGaodeBoxResult(boolean status, boolean bindResult);
    }

    interface IModel extends BaseModel {
        void getUserBindDevices(String UserId);

        void bindGaoDeBox(String gaodeId, String carID);

        void unbindGaodeBox(String gaodeId, String carID);
    }

    interface IPresenter extends BasePresenter {
        /**
         * Only this version has isFromNetWork; the model's getUserBindDevices takes the user id
         * alone, so the flag is handled at the presenter level.
         */
        void getUserBindDevices(String UserId, boolean isFromNetWork);

        void showUserBindDevices(boolean status, ArrayList<HzCarInfoEntity> arrayList);

        void bindGaoDeBox(String gaodeId, String carID);

        void bindGaoDeBoxResult(boolean status, boolean bindResult);

        void unbindGaodeBox(String gaodeId, String carID);

        void unbindGaodeBoxResult(boolean status, boolean bindResult);
    }
}
