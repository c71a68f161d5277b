/*
 * MVP layer for fragments. It plugs presenter creation and an optional Gloading status holder into
 * BaseFragment's initView step, then turns view callbacks into dialog, toast and holder-state
 * changes. BaseFragment runs initView before initData, initEvent and the later loadData, so the
 * presenter is already attached when those run. The presenter and the subscriptions from
 * addSubscribe are released in onDestroy.
 */
package com.ixmenix.baselib.base;

import android.os.Bundle;
import android.view.View;

import com.billy.android.loading.Gloading;
import com.ixmenix.baselib.R;
import com.ixmenix.baselib.utils.StateBarUtils;
import com.ixmenix.baselib.utils.TextTools;
import com.ixmenix.baselib.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * description:带MVP的BaseFragment
 */
public abstract class BaseMvpFragment<P extends BaseMvpPresenter> extends BaseFragment implements BaseMvpView {

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    /**
     * 获取loadingStatusView
     */
    protected abstract View loadingStatusView();

    protected Gloading.Holder mHolder;
    protected P mPresenter;
    protected CompositeDisposable mCompositeDisposable;
    public String getShowEmptyText(){
        return "";
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        mPresenter = createPresenter();
        initLoadingStatusViewIfNeed();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    /**
     * 只需要初始化一次
     */
    private void initLoadingStatusViewIfNeed() {
        // A null loadingStatusView leaves mHolder null, which turns every holder-state call below
        // into a no-op. The retry action reruns loadData.
        if (mHolder == null && loadingStatusView() != null) {
            mHolder = Gloading.getDefault().wrap(loadingStatusView()).withRetry(new Runnable() {
                @Override
                public void run() {
                    //重新加载
                    loadData();
                }
            });
        }
    }

    public void showContent() {
        if (mHolder != null)
            mHolder.showLoadSuccess();
    }

    @Override
    public void showLoading() {
        showDialog();
    }

    @Override
    public void showEmptyData() {
        closeDialog();
        if (loadingStatusView() != null && mHolder != null)
            mHolder.showEmpty();
    }

    @Override
    public void showError() {
        closeDialog();
        if (loadingStatusView() != null && mHolder != null)
            mHolder.showLoadFailed();
    }

    @Override
    public void showNetWorkError() {
        closeDialog();
        if (loadingStatusView() != null && mHolder != null)
            mHolder.showLoadFailed();
    }

    @Override
    public void onDataError(boolean isRefresh) {
        closeDialog();
    }

    @Override
    public void onCustomError(String msg) {
        if (loadingStatusView() != null && mHolder != null)
            mHolder.showLoadFailed();
    }

    @Override
    public void restart() {
        // Shows the app_token string resource through showMsg; getString needs the fragment to be
        // attached to a context.
        showMsg(getString(R.string.app_token));
        closeDialog();
    }

    public void setStatusBarMargin(View view) {
        setStatusBarMargin(view, 0);
    }

    public void setStatusBarMargin(View view, int extraMarginTop) {
        // These helpers pass the host activity captured in onAttach, which is still null before
        // the first attach.
        StateBarUtils.setStatusBarMargin(activity, view, extraMarginTop);
    }

    public void setStatusBarPadding(View view, int extraPaddingTop) {
        StateBarUtils.setStatusBarPadding(activity, view, extraPaddingTop);
    }

    public void setStatusBarPadding(View view) {
        setStatusBarPadding(view, 0);
    }

    public void hideSoftInput() {
        TextTools.hideInput(activity);
    }

    public void showSoftInput() {
        TextTools.showInput(activity);
    }

    @Override
    public void showMsg(String msg) {
        closeDialog();
        // Unlike the activity version, an empty message shows no toast at all.
        if (!TextTools.checkIsEmpty(msg))
            ToastUtils.showToast(msg);
    }

    //把请求rx连接放入
    @Override
    public void addSubscribe(Disposable disposable) {
        if(mCompositeDisposable==null)
            mCompositeDisposable=new CompositeDisposable();
        mCompositeDisposable.add(disposable);
    }

    //取消所有订阅
    public void unSubscribe(){
        if(mCompositeDisposable != null){
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
            mCompositeDisposable=null;
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        unSubscribe();
        super.onDestroy();
    }

}
