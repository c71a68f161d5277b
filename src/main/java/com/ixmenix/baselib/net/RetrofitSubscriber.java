package com.ixmenix.baselib.net;

import com.ixmenix.baselib.mvp.ModelImpl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request: the value goes to onSuccess, the start and any failure are reported to
 * the presenter (ModelImpl).
 */
public abstract class RetrofitSubscriber<T> implements Observer<T> {

    protected final ModelImpl modelImpl;

    public RetrofitSubscriber(ModelImpl modelImpl) {
        this.modelImpl = modelImpl;
    }

    protected abstract void onSuccess(T t);

    @Override
    public void onSubscribe(Disposable d) {
        if (modelImpl != null) {
            // The presenter passes this on to the screen, so the request is cancelled along with
            // it.
            modelImpl.addDisposable(d);
        }
    }

    @Override
    public void onNext(T t) {
        // Every value goes to onSuccess; a Retrofit call emits just one.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        if (modelImpl != null) {
            modelImpl.onRequestError(t);
        }
    }

    @Override
    public void onComplete() {
    }
}
