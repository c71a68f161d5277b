/*
 * Observer for BaseResponse streams that routes each item either to onSuccess with the unwrapped
 * data or to onFail with the server message. Transport errors go to onError, which hides the
 * loading dialog and logs without calling onFail.
 */
package com.ixbebex.recorder2021.corelink.utils.net.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SimpleSubscriber<T> implements Observer<BaseResponse<T>> {
    private BaseResponse response;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<T> t) {
        // Stored before dispatch so subclasses can read the full response through getBaseResponse
        // inside onSuccess or onFail.
        response = t;
        if (t.isOk()) {
            onSuccess(t.getData());
        } else {
            LogUtil.e("msg:" + t.getMsg());
            // Returning true from onFail also shows the password-error toast when the message
            // contains "password" (case sensitive); returning false suppresses it.
            if (onFail(t.getMsg())) {
                if (!TextUtils.isEmpty(t.getMsg()) && t.getMsg().contains("password")) {
                    ToastUtil.toast(R.string.password_error);
                }
            }
        }
    }

    public abstract boolean onFail(String error);

    public abstract void onSuccess(T result);

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        LoadingUtil.hideLoadingDialog();
        if (e instanceof ExceptionHandle.ResponeThrowable) {
            Log.e("SimpleSubscriber", ((ExceptionHandle.ResponeThrowable) e).message);
        }
    }

    @Override
    public void onComplete() {

    }

    public BaseResponse getBaseResponse() {
        return response;
    }
}
