/*
 * Requests the notices for an order through the model and passes the returned list of strings to
 * the view on success. createModel must run before getOrderNotice, because comModel is only
 * assigned there and is otherwise null.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;

import java.util.List;

public class ServiceNoticePresenter  extends ServiceNoticeContract.Presenter {
    private ComModel comModel;

    @Override
    void getOrderNotice(String order_id) {
        // Only success is handled here, so the view is updated only when the request reports
        // success.
        comModel.getOrderNotices(order_id, new ModelRequestCallBack<List<String>>() {
            @Override
            public void onSuccess(HttpResponse<List<String>> data) {
                getView().getOrderNoticeSuccess(data.getData());
            }
        });
    }

    @Override
    protected void createModel() {
        this.comModel = new ComModel(this);
    }
}
