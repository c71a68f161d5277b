/*
 * Base activity for MVP screens. It creates and attaches a presenter and can wrap a status view in
 * a Gloading holder. It maps view callbacks onto the loading dialog, toasts, and the holder's
 * success, empty and failed states. onCreate sets the content view, binds views, attaches the
 * presenter and builds the holder before initView, initEvent and loadData run, so those steps can
 * use both. Rx subscriptions collected through addSubscribe are disposed on destroy, after the
 * presenter is detached.
 */
package com.ixmenix.baselib.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.billy.android.loading.Gloading;
import com.ixmenix.baselib.utils.StackManager;
import com.ixmenix.baselib.utils.StateBarUtils;
import com.ixmenix.baselib.utils.TextTools;
import com.ixmenix.baselib.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 描述 　activty的基类,目前是用了gloading这个框架
 */

public abstract class BaseMvpActivity<T extends BaseMvpPresenter> extends BaseActivity implements BaseMvpView {
    /**
     * xml layout根id　　　
     */
    protected abstract int contentResId();

    /**
     * 初始化View
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 加载数据
     */
    protected abstract void loadData();

    /**
     * 初始化事件
     */
    protected abstract void initEvent();

    /**
     * 获取loadingStatusView
     */
    protected abstract View loadingStatusView();

    /**
     * 创建Presenter
     */
    protected abstract T createPresenter();

    private Unbinder bind;
    protected Gloading.Holder mHolder;
    protected T mPresenter;
    protected CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentResId());
        ButterKnife.bind(this);
        //创建presenter
        mPresenter = createPresenter();
        // createPresenter may return null for screens without a presenter; each presenter call in
        // this class is null-guarded.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initLoadingStatusViewIfNeed();

        initView(savedInstanceState);
        initEvent();
        loadData();
    }
    /**
     * 只需要初始化一次
     */
    private void initLoadingStatusViewIfNeed() {
        // loadingStatusView is called more than once here and in the state methods, so it should
        // return the same view each time. A null result leaves mHolder null, and the state methods
        // then do nothing. The retry action reruns loadData.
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

    //后台返回的错误信息
    @Override
    public void onCustomError(String msg) {
        closeDialog();
    }

    /**
     * showError, showNetWorkError and onDataError all end in the same failed state, so the
     * holder's retry reruns loadData in each case.
     */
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
        if (loadingStatusView() != null && mHolder != null)
            mHolder.showLoadFailed();
    }

    public void setStatusBarMargin(View view) {
        setStatusBarMargin(view, 0);
    }

    public void setStatusBarMargin(View view, int extraMarginTop) {
        StateBarUtils.setStatusBarMargin(this, view, extraMarginTop);
    }

    public void setStatusBarPadding(View view, int extraPaddingTop) {
        StateBarUtils.setStatusBarPadding(this, view, extraPaddingTop);
    }

    public void setStatusBarPadding(View view) {
        setStatusBarPadding(view, 0);
    }

    public void hideSoftInput() {
        TextTools.hideInput(this);
    }

    public void showSoftInput() {
        TextTools.showInput(this);
    }

    @Override
    public void restart() {
        //可以什么都不用干
        //可以在这里做一些简单的异常处理,避免在activty里面处理过多
    }

    @Override
    public void showMsg(String msg) {
        closeDialog();
        // An empty message falls back to a fixed server-error toast instead of showing nothing.
        if (!TextTools.checkIsEmpty(msg))
            ToastUtils.showToast(msg);
        else {
            ToastUtils.showToast("服务器出错了");
        }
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
        // Resetting the field to null matters: a disposed CompositeDisposable immediately disposes
        // anything added later, so the next addSubscribe needs a fresh container.
        if(mCompositeDisposable != null){
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
            mCompositeDisposable=null;
        }
    }
    @Override
    protected void onDestroy() {
        if (bind != null) {
            bind.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }

        // Subscriptions are disposed after the presenter is detached and before the activity
        // leaves StackManager and the framework teardown runs.
        unSubscribe();

        StackManager.removeActivity(this);
        super.onDestroy();
    }
}
