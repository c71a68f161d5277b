/*
 * Routes app version checks between a view and a MainModel. The view starts a check with
 * getNewVersion or getAppVersion. The model receives this presenter in its constructor, and
 * showAppVersion and showUpdateVersion forward results to the view. The lifecycle callbacks and
 * onError do nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MainConstract;
import com.ixmenix.baselib.result.UpdateAppBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VersionEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.MainModel;

import java.util.Map;

public class MainPresenter implements MainConstract.IPresenter {

    private MainConstract.IModel mModel = null;
    private MainConstract.IView mView = null;

    public MainPresenter(MainConstract.IView view) {
        // The model is created before mView is set, so the view is still null while the MainModel
        // constructor runs.
        this.mModel = new MainModel(this);
        mView = view;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onError(int iError) {

    }

    @Override
    public void getNewVersion() {
        if (mModel != null){
            mModel.getNewVersion();
        }
    }

    @Override
    public void getAppVersion(Map<String, Object> params) {
        if (mModel != null){
            mModel.getAppVersion(params);
        }
    }

    @Override
    public void showAppVersion(UpdateAppBean versionBean) {
        // Unlike showUpdateVersion, this passes a null bean to the view unchanged.
        mView.showAppVersion(versionBean);
    }

    @Override
    public void showUpdateVersion(VersionEntity version) {
        // A null version is dropped silently, so the view is called only when there is something
        // to show.
        if (version != null){
            mView.showUpdateVersion(version);
        }
    }
}
