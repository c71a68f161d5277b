package com.ixmenix.baselib.base;

import com.ixmenix.baselib.mvp.ModelImpl;
import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.net.RetrofitSubscriber;
import com.ixmenix.baselib.result.HttpResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the models: runs a request off the main thread and hands the reply back on it.
 */
public class BaseMvpModel {

    /**
     * The presenter the model reports to.
     */
    protected ModelImpl modelImpl;

    public BaseMvpModel(ModelImpl modelImpl) {
        this.modelImpl = modelImpl;
    }

    /**
     * A reply whose code is ok goes to the callback; any other reply and every failure go to the
     * presenter.
     */
    protected <T> void requestNormal(Observable<HttpResponse<T>> observable, final ModelRequestCallBack<T> callBack) {
        // The request runs on an IO thread and the reply comes back on the main thread, so the
        // callback and presenter may touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RetrofitSubscriber<HttpResponse<T>>(modelImpl) {
                    @Override
                    protected void onSuccess(HttpResponse<T> response) {
                        if (response != null && response.isOk()) {
                            // A null callback drops an ok reply.
                            if (callBack != null) {
                                callBack.onSuccess(response);
                            }
                        } else if (modelImpl != null) {
                            // A null reply is reported with code -1 and no message.
                            modelImpl.onRequestFailed(response == null ? -1 : response.getCode(),
                                    response == null ? null : response.getMsg());
                        }
                    }
                });
    }
}
