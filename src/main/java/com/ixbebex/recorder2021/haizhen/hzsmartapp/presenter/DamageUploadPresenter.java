/*
 * Drives the damage upload flow: uploading a file, loading accident types under a parent id,
 * running OCR on a parameter map, and posting the accident record. Each method calls ComModel and,
 * on success only, passes the response data to a view callback. comModel is assigned in
 * createModel, so that must run first.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.ixmenix.baselib.net.ModelRequestCallBack;
import com.ixmenix.baselib.result.HttpResponse;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ComModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DamageUploadContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AccidentTypeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OrcEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DamageUploadPresenter extends DamageUploadContract.Presenter {
    private ComModel comModel;

    @Override
    public void uploadFile(String path) {
        // The path and the fixed second argument go to the model unchanged; only the uploaded-file
        // data comes back to the view.
        comModel.upLoadFile(path, 0, new ModelRequestCallBack<UpLoadFileEntity>() {
            @Override
            public void onSuccess(HttpResponse<UpLoadFileEntity> httpResponse) {
                getView().showupLoadFileSuccess(httpResponse.getData());
            }
        });
    }

    @Override
    public void getAccidentType(int parentId) {
        comModel.getAccidentType(parentId, new ModelRequestCallBack<List<AccidentTypeEntity>>() {
            @Override
            public void onSuccess(HttpResponse<List<AccidentTypeEntity>> httpResponse) {
                getView().showAccidentType(httpResponse.getData());
            }
        });
    }

    @Override
    public void uploadAccident(String str) {
        // The caller's string is sent as the raw body with a JSON UTF-8 media type, so it must
        // already be serialized JSON.
        RequestBody body = RequestBody.create(str, MediaType.parse("application/json; charset=utf-8"));
        comModel.uploadAccident(body, new ModelRequestCallBack<Object>() {
            @Override
            public void onSuccess(HttpResponse<Object> httpResponse) {
                // The response body is typed as Object and ignored; the view only learns that the
                // upload succeeded.
                getView().showSuccess();

            }
        });
    }

    @Override
    public void getOcr( Map<String, Object> map) {
        comModel.ocr(map, new ModelRequestCallBack<OrcEntity>() {
            @Override
            public void onSuccess(HttpResponse<OrcEntity> httpResponse) {
                getView().showOcr(httpResponse.getData());
            }
        });
    }

    @Override
    protected void createModel() {
        comModel = new ComModel(this);
    }
}
