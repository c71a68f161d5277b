/*
 * Loads OBD service data and the current month's figures for a car. The model sends prepared
 * request strings and can cancel its HTTP work, which the presenter also exposes. Results reach
 * the view as a service entity, a list of monthly entries, or an integer error code.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OBDMonthEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OBDServiceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;

import java.util.ArrayList;

public interface CarAssistantConstract {
    interface IModel extends BaseModel {
        void requestOBDData(String param);
        void requestCurrentMonthData(String param);
        void cancelHttp();
    }

    interface IPresenter extends BasePresenter {
        void cancelHttp();
        void requestOBDByParams(String carId);
        void responeOBDInfo(ResponeEntity responeEntity);
        void responeCurrentMonthData(ResponeEntity responeEntity);
        void requestCurrentMonthData(String carID, int month,int year);
        /**
         * Overload of requestCurrentMonthData that takes a yearMonth string and an extra int key
         * besides carID and year; the other form takes the car ID, month and year.
         */
        void requestCurrentMonthData(String yearMonth, String carID,int key, int year);
        void requestOBDByParams(String carType, String carId);
    }

    interface IView extends BaseView{
        void OnError(int code);
        void showOBDInfo(OBDServiceEntity serviceEntity);
        void showCurrentMonthData(ArrayList<OBDMonthEntity> entities);
    }
}
