/*
 * Pairs the station detail view's two success callbacks with the presenter's two requests, each
 * taking a map of request parameters.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail;

import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.base.BaseMvpView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.H5UrlEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OilDetailEntity;

import java.util.Map;

public interface TuanYouDetailContract {

    /**
     * Each callback receives the unwrapped data of a successful response.
     */
    interface IView extends BaseMvpView {
        void getStationDetailSuccess(OilDetailEntity data);
        void getPayH5UrlSuccess(H5UrlEntity data);


    }

    /**
     * The request methods are package-private, so only classes in this package can call them.
     */
    abstract class Presenter extends BaseMvpPresenter<TuanYouDetailContract.IView> {

         abstract void getStationDetail(Map<String , Object> map);
         abstract void getPayUrl(Map<String , Object> map);

    }
}
