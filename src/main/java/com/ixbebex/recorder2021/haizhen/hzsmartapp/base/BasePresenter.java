package com.ixbebex.recorder2021.haizhen.hzsmartapp.base;

/**
 * Lifecycle hooks every presenter of the app's contracts offers, plus its error report.
 */
public interface BasePresenter {
    void onCreate();

    void onRestart();

    void onStart();

    void onStop();

    /**
     * The name is spelled onDestory; implementations must override this exact spelling.
     */
    void onDestory();

    void onError(int nErrorCode);
}
