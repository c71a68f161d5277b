/*
 * Pairs a vehicle picker view with an abstract presenter typed on it through the base MVP
 * presenter. The picker covers three levels: brand, model and segment. Each request takes a map of
 * parameters, and each level returns its own entity list to a matching view callback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.contract;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBrandEntiry;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarModelEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarSegmentEntity;

import java.util.List;
import java.util.Map;

public interface BrandChoiceConstract {
    interface IView extends BaseMvpView {
        void getBrandSuccess(List<CarBrandEntiry> brandEntiryList);

        void getModelSuccess(List<CarModelEntity> carModelEntityList);

        void getSegmentSuccess(List<CarSegmentEntity> carSegmentEntityList);
    }

    abstract class Presenter extends BaseMvpPresenter<IView> {
        public abstract void getBrand(Map<String, Object> map);

        public abstract void getModel(Map<String, Object> map);

        public abstract void getSegment(Map<String, Object> map);
    }
}
