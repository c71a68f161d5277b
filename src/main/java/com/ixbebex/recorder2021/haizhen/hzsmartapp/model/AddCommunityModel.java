/*
 * Sends community work to the server for a presenter and reports the outcome from Retrofit's
 * asynchronous callbacks. uploadImg posts one file as a multipart part together with a user id and
 * a type, and createCommunity posts a JSON string. Each reply body arrives as text and is parsed
 * with this model's Gson into a response entity, which is passed to the presenter. Both callbacks
 * write the shared mType field just before parsing, so it keeps no state that matters between
 * calls.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.CommunityApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AddCommunityConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePublishEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.FileUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCommunityModel implements AddCommunityConstract.IModel{
    private AddCommunityConstract.IPresenter mPresenter = null;
    String Tag = this.getClass().getSimpleName();
    private Gson gson = null;
    /**
     * Reassigned in each callback right before it is used, so its value only ever describes the
     * parse that follows.
     */
    private Type mType = null;

    public AddCommunityModel(AddCommunityConstract.IPresenter pPresenter){
        mPresenter = pPresenter;
        gson = new Gson();
    }

    @Override
    public void uploadImg(FileEntity filePath, String userId, String type) {

        // OkHttp reads the file only when it writes the request, off this thread, not when the
        // body is created here.
        File file = new File(filePath.getPath());

        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        // The content type is chosen from the file name and logged; MediaType.parse turns it into
        // the part's type, and an unparseable string yields null, which sends the part with no
        // type.
        String fileAccept = FileUtil.getInstance().getFileAccept(filePath.getName());
        LogUtil.E(Tag,fileAccept);

        RequestBody requestFile = RequestBody.create(MediaType.parse(fileAccept), file);
        // the part name carries the file name into the multipart Content-Disposition header
        requestBodyMap.put("files\"; filename=\"" + filePath.getName(), requestFile);

        // A new CommunityApi proxy is built from the shared Retrofit instance on each upload.
        CommunityApi apiService = RetrofitUtil.getInstance().getRetrofit().create(CommunityApi.class);
        apiService.uploadFileList(requestBodyMap,userId,type).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.E(Tag,response.body());
                // Any other status than 200, and a network failure, reach the presenter as null.
                if (response.code() == 200){
                    // If parsing throws, the message is logged and entity stays null, so the
                    // presenter gets null exactly as for a failed request.
                    ResponePublishEntity entity = null;
                    mType = new TypeToken<ResponePublishEntity>(){}.getType();
                    try {
                        entity = (ResponePublishEntity)gson.fromJson(response.body(), mType);
                    }catch (Exception e){
                        LogUtil.E(Tag,e.getMessage());
                    }

                    mPresenter.responeUploadImags(entity);
                }else {
                    mPresenter.responeUploadImags(null);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.E(Tag,t.getMessage());
                mPresenter.responeUploadImags(null);
            }
        });
    }

    @Override
    public void createCommunity(String body) {
        CommunityApi apiService = RetrofitUtil.getInstance().getRetrofit().create(CommunityApi.class);
        // The caller's string becomes the request body unchanged, labelled as UTF-8 JSON; nothing
        // here checks that it is valid JSON.
        RequestBody requestBean = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Call<String> call = apiService.createCommunity(requestBean);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.E(Tag,response.body());
                if (response.code() == 200) {
                    ResponeEntity entity = null;
                    mType = new TypeToken<ResponeEntity>(){}.getType();
                    try {
                        // Parse errors are swallowed without a log, so a 200 reply with an
                        // unreadable body still reaches submitCommunityResult, as null.
                        entity = (ResponeEntity)gson.fromJson(response.body(), mType );
                    }catch (Exception e){
                    }
                    mPresenter.submitCommunityResult(entity);
                }else {
                    // Non-200 replies and network failures are reported only as error code 1004,
                    // never through submitCommunityResult.
                    mPresenter.onError(1004);
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                LogUtil.E(Tag,t.getMessage());
                mPresenter.onError(1004);
            }
        });

    }
}
