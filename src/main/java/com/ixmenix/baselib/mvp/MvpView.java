package com.ixmenix.baselib.mvp;

import io.reactivex.disposables.Disposable;

/**
 * What a presenter can ask of any MVP screen: the loading, empty and error states, messages and
 * the requests to cancel with the screen.
 */
public interface MvpView {

    void showLoading();

    void showEmptyData();

    /**
     * The data arrived: the screen leaves its loading / empty / error state.
     */
    void showContent();

    /**
     * The backend refused the request; msg is its message.
     */
    void onCustomError(String msg);

    /**
     * The request failed for a reason other than the network.
     */
    void showError();

    /**
     * Used for IOExceptions other than MalformedJsonException.
     */
    void showNetWorkError();

    void onDataError(boolean isRefresh);

    /**
     * The login token is no longer accepted.
     */
    void restart();

    /**
     * Also called with the backend's message after onCustomError. msg can be null when the reply
     * itself was null.
     */
    void showMsg(String msg);

    void hideSoftInput();

    void showSoftInput();

    /**
     * Keeps a running request so the screen can cancel it when it goes away.
     */
    void addSubscribe(Disposable disposable);
}
