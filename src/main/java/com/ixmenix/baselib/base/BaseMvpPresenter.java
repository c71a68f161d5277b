package com.ixmenix.baselib.base;

import com.google.gson.stream.MalformedJsonException;
import com.ixmenix.baselib.mvp.ModelImpl;
import com.ixmenix.baselib.mvp.MvpView;
import com.ixmenix.baselib.result.HttpResponse;

import java.io.IOException;
import java.lang.ref.WeakReference;

import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Base of the presenters: holds the screen while it is attached, builds the model on attach and
 * turns what the model reports into screen states.
 */
public abstract class BaseMvpPresenter<V extends MvpView> implements ModelImpl {

    /**
     * Weak, so a pending request does not keep a destroyed screen alive. getView can return null
     * even before detachView.
     */
    private WeakReference<V> viewRef;

    /**
     * Builds the model(s); runs once the view is attached, before any request.
     */
    protected abstract void createModel();

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        // A new model is built on every attach.
        createModel();
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * The attached screen, or null once it is detached.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Override
    public void addDisposable(Disposable disposable) {
        V view = getView();
        if (view != null) {
            view.addSubscribe(disposable);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        V view = getView();
        // Replies that arrive after the screen is gone are dropped.
        if (view == null) {
            return;
        }
        // A refused token restarts the screen instead of showing the message.
        if (code == HttpResponse.CODE_UNAUTHORIZED) {
            view.restart();
        } else {
            view.onCustomError(msg);
            view.showMsg(msg);
        }
    }

    @Override
    public void onRequestError(Throwable throwable) {
        V view = getView();
        if (view == null) {
            return;
        }
        if (throwable instanceof HttpException
                && ((HttpException) throwable).code() == HttpResponse.CODE_UNAUTHORIZED) {
            view.restart();
        } else if (throwable instanceof IOException && !(throwable instanceof MalformedJsonException)) {
            view.showNetWorkError();
        } else {
            view.showError();
        }
    }
}
