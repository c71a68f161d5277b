package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Retrofit callback of a file upload that also hears the upload's progress from {@link FileRequestBody}.
 * A reply with an HTTP error status is reported as a failure.
 */
public abstract class FileCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful means a 2xx status. Any other status goes to onFailure as an HttpException
        // holding the response, so onSuccess only ever sees 2xx replies.
        if (response.isSuccessful()) {
            onSuccess(call, response);
        } else {
            onFailure(call, new HttpException(response));
        }
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    /**
     * Called on the sending thread each time a block of the body has been written.
     */
    public void onLoading(long total, long progress) {
    }
}
