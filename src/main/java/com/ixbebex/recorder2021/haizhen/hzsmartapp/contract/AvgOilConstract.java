/*
 * Loads average fuel-use data and charts it. The model sends a prepared request string and can
 * cancel its HTTP work. The presenter parses either a response entity, or a raw string with a code
 * and a width. The view gets a list of yearly entries or an integer error code.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BasePresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MileageOilYearEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;

import java.util.ArrayList;

public interface AvgOilConstract {
    interface IModel extends BaseModel {
        void requestAvgOil(String param);
        void cancelHttp();
    }

    interface IPresenter extends BasePresenter {
        void pareseAvgOilList(ResponeEntity responeEntity);
        void avgOilListWithYear(String respone,String myCode , int width);
    }

    interface IView extends BaseView{
        void showOilChart(ArrayList<MileageOilYearEntity> entityList);
        void onError(int code);
    }
}
