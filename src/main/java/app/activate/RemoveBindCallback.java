/*
 * Receives the response to the request sent by ActivateManager.postBindRequest and only logs it,
 * on failure and success alike. The manager passed to the constructor is not kept, so nothing
 * reaches BindCallback.
 */
package app.activate;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

import app.text.TextUtil;

/**
 * 解除绑定回调
 */
public class RemoveBindCallback extends ResponseCallback {
    public RemoveBindCallback(ActivateManager manager) {
    }

    /**
     * 解除绑定并删除用户授权请求失败
     *
     * @param response 失败响应
     */
    @Override
    public void onFailure(String response) {
        TextUtil.logPair("removeBindAndAuth onFailure response + ", response);
    }

    /**
     * 解除绑定并删除用户授权请求成功
     *
     * @param response 成功响应
     */
    @Override
    public void onSuccess(String response) {
        TextUtil.logPair("removeBindAndAuth onSuccess response + ", response);
    }
}
