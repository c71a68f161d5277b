/*
 * Uploads a set of image files as one multipart request and submits a topic as a JSON body,
 * passing parsed results, or error code 1001, to the presenter. The parsed upload result is handed
 * to the presenter's pushTopic, and the submission result goes to uploadResult. Both callbacks
 * share the single Gson instance and the mType field, and each reassigns mType just before
 * parsing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.PublishTopicApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.PublishTopicConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePublishEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.FileUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/******************************************************************************************
 * Log:  发布话题
 *
 *******************************************************************************************/
public class PublishTopicModel implements PublishTopicConstract.IModel {

    String Tag = getClass().getSimpleName();

    private PublishTopicConstract.IPresenter mPresneter = null;

    private Gson gson = null;
    /**
     * Overwritten inside each callback before use, so its value only holds for the parse right
     * after that assignment.
     */
    private Type mType = null;

    public PublishTopicModel(PublishTopicConstract.IPresenter iPresenter){
        mPresneter = iPresenter;
        gson = new Gson();
    }

    /*
    上传图片
     */
    @Override
    public void uploadImgs(ArrayList<FileEntity> fils,String accessToken,String appKey) {
        // Keyed by part name. A HashMap keeps one entry per key, so two files with the same name
        // collapse to the last one added.
        Map<String, RequestBody> map = new HashMap<>();

        // With a null or empty list nothing is sent and the presenter gets no callback at all.
        if (fils != null && fils.size() >0 ){

            for (FileEntity file: fils ) {

                File imgFile = new File(file.getPath());

                // The MIME type is chosen from the file name through FileUtil, logged, and then
                // used as the part's content type.
                String mimeType = FileUtil.getInstance().getFileAccept(file.getName());
                LogUtil.E(Tag,mimeType);

                RequestBody body = RequestBody.create(MediaType.parse(mimeType
                    ), imgFile);
                // The key embeds quote characters so that, used as a multipart part name, the
                // header for a file named a.jpg reads name="files"; filename="a.jpg". Every file
                // then shares the field name files while keeping its own file name.
                map.put("files\"; filename=\"" + file.getName(), body);

            }

            // The API proxy is created on each upload rather than kept in a field.
            PublishTopicApi imageApi = RetrofitUtil.getInstance().getRetrofit().create(PublishTopicApi.class);

            Call<String> call = imageApi.uploadFileList(map,accessToken,appKey);

            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    LogUtil.E(Tag,response.body());
                    // A 200 with an unparseable body still calls pushTopic, with a null entity.
                    // Only a non-200 status or a transport failure maps to 1001.
                    if (response.code() == 200){
                        ResponePublishEntity entity = null;
                        mType = new TypeToken<ResponePublishEntity>() {
                        }.getType();

                        try {
                            entity = gson.fromJson(response.body(),mType);
                        } catch (Exception e) {
                        }

                        mPresneter.pushTopic(entity);
                    }else {
                        mPresneter.onError(1001);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LogUtil.E(Tag,t.getMessage());
                    mPresneter.onError(1001);
                }
            });
        }

    }

    /*
    话题提交
     */
    @Override
    public void pushTopic(String str) {

        // This also creates a fresh API proxy for each submission. The caller must pass an already
        // serialized JSON string.
        PublishTopicApi request = RetrofitUtil.getInstance().getRetrofit().create(PublishTopicApi.class);

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, str);
        Call<String> call = request.getTopicList(body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.E(Tag,response.body());
                // As with the upload, a 200 reply with a bad body passes a null entity to
                // uploadResult instead of raising an error.
                if (response.code() == 200){
                    ResponeEntity entity = null;

                    mType = new TypeToken<ResponeEntity>() {
                    }.getType();
                    try {
                        entity = gson.fromJson(response.body(),mType);
                    } catch (Exception e) {
                    }
                    mPresneter.uploadResult(entity);
                }else {
                    mPresneter.onError(1001);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The throwable's message is only logged; the presenter sees just the fixed code
                // 1001.
                LogUtil.E(Tag,t.getMessage());
                mPresneter.onError(1001);
            }
        });
    }
}
