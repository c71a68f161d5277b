/*
 * Uploads a set of files as one multipart request through Retrofit's UploadFileApi, along with the
 * old topic and user code. It publishes the outcome to ServiceHttpObservable under code 114. The
 * call is enqueued asynchronously, so the result arrives later in a Retrofit callback rather than
 * as a return value.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.UploadFileApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ServiceResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.observer.ServiceHttpObservable;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.FileUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceHttpApi {

    String Tag = getClass().getSimpleName();


    /**
     * When the list is null or empty, no request is made and the observable is not notified.
     */
    public void uploadTopicFile(ArrayList<FileEntity> filelists, String oldTopic, String oldUserCode) {

        Map<String , RequestBody> map = new HashMap<>();
        if(filelists != null && filelists.size() > 0){

            File file ;
            for(FileEntity cVo : filelists){

                file = new File(cVo.getUploadPath()) ;
                // The MIME type is chosen from the file name by FileUtil, and the body streams the
                // file at the upload path.
                String fileAccept = FileUtil.getInstance().getFileAccept(cVo.getName()) ;
                LogUtil.E(Tag,fileAccept);
                RequestBody requestBody = RequestBody.create(MediaType.parse(fileAccept),file) ;
                // The key embeds a filename in the part name, so each part goes out as field
                // "files" with that file name. Files sharing a name replace each other in the map,
                // and only the last one is sent.
                map.put("files\"; filename=\"" + cVo.getName(), requestBody) ;
            }

            RetrofitUtil.getInstance().getRetrofit().create(UploadFileApi.class).uploadFileList(map,oldTopic,oldUserCode).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    LogUtil.E(Tag,response.body()) ;

                    ServiceResponeEntity entity = new ServiceResponeEntity() ;
                    entity.setObj(response.body());
                    // Holds the HTTP status. For non-success statuses Retrofit's body() is null,
                    // so obj is null as well.
                    entity.setCode(response.code());

                    ServiceHttpObservable.getInstace().update(114,entity);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    LogUtil.E(Tag,t.getMessage()) ;

                    ServiceResponeEntity entity = new ServiceResponeEntity() ;
                    // -1 stands in for the HTTP status because no response was received, and error
                    // is set to 1004.
                    entity.setCode(-1);
                    entity.setError(1004);

                    ServiceHttpObservable.getInstace().update(114,entity);
                }
            });
        }

    }
}
