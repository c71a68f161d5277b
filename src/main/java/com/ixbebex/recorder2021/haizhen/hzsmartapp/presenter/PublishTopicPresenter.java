/*
 * Publishes a topic. Attached files are uploaded through the model first, and the upload result
 * then feeds a ShareAdd JSON request that the model sends. publishTopic stores the entity in
 * mPublishInfoEntity, which the public pushTopic reads later, so publishTopic must be called
 * before it. Results and failures go back to the view through showPushResult and through onError
 * with numeric codes. clipVideoCover is separate: it grabs one frame from the cached video and
 * writes it as a half-size PNG cover.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.PublishTopicConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PublishInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePublishEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ServiceResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.PublishTopicModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

public class PublishTopicPresenter implements PublishTopicConstract.IPresenter {
    String Tag=getClass().getSimpleName();
    private PublishTopicConstract.IModel mModel=null;
    private PublishTopicConstract.IView mView=null;
    /**
     * Set by publishTopic and read by the public pushTopic; it stays null until publishTopic has
     * run.
     */
    private PublishInfoEntity mPublishInfoEntity=null;//发布主题实体

    private Gson gson=null;
    /**
     * Each parse reassigns this before use, so nothing carries over from one call to the next.
     */
    private Type mType=null;//接口返回的Json对象实体

    public PublishTopicPresenter(PublishTopicConstract.IView view){
        mView=view;
        mModel=new PublishTopicModel(this);
        gson=new Gson();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void publishTopic(PublishInfoEntity entity) {
        mPublishInfoEntity=entity;
        // With no files to upload, a result marked successful is built locally, so the topic goes
        // out through the same pushTopic path without an upload step.
        if(entity.getFileList()!=null&&entity.getFileList().size()>0){
            mModel.uploadImgs(entity.getFileList(),entity.getCreateUserId(),entity.getType());
        }else{
            ResponePublishEntity responePublishEntity=new ResponePublishEntity();
            responePublishEntity.setResult(true);
            pushTopic(responePublishEntity);
        }
    }

    @Override
    public void uploadResult(ResponeEntity response) {
        // A null response reports error 1006; otherwise the view gets the server's result flag.
        if(response!=null){
            mView.showPushResult(response.isResult());
        }else{
            onError(1006);
        }

    }

    @Override
    public void pushTopic(ResponePublishEntity uploadResponeEntity) {

        // The request looks like
        // {"DetailApiType":"ShareAdd","ListData":...,"Data":{subjectId,title,labels,content,provie,city,createUserId}},
        // and ListData appears only when the upload returned one. A null entity or a false result
        // reports 1001 instead.
        if(uploadResponeEntity!=null){
            if(uploadResponeEntity.isResult()){
                HashMap<String,Object> top=new HashMap<>();
                top.put("DetailApiType","ShareAdd");
                if(uploadResponeEntity.getListData()!=null){
                    top.put("ListData",uploadResponeEntity.getListData());
                }
                HashMap<String,Object> data=new HashMap<>();
                data.put("subjectId",mPublishInfoEntity.getSubjectId());
                data.put("title",mPublishInfoEntity.getTitle());
                data.put("labels",mPublishInfoEntity.getLabels());
                data.put("content",mPublishInfoEntity.getContent());
                data.put("provie",mPublishInfoEntity.getProvie());
                data.put("city",mPublishInfoEntity.getCity());
                data.put("createUserId",mPublishInfoEntity.getCreateUserId());
                top.put("Data",data);
                String mJsonStr=gson.toJson(top);
                LogUtil.E(Tag,mJsonStr);
                mModel.pushTopic(mJsonStr);
            }else{
                onError(1001);
            }
        }else{
            onError(1001);
        }
    }

    @Override
    public void responeUploadFile(PublishInfoEntity entity, ServiceResponeEntity response) {
        // Only code 200 goes on, and its obj is cast to a String and parsed. A failed cast or
        // parse is swallowed and leaves null, which the overload below turns into error 1001. Any
        // other code reports 1004.
        if(response.getCode()==200){
            ResponePublishEntity uploadResponeEntity=null;
            mType=new TypeToken<ResponePublishEntity>(){}.getType();
            try{
                uploadResponeEntity=gson.fromJson((String) response.getObj(),mType);
            }catch (Exception e){}
            pushTopic(entity,uploadResponeEntity);
        }else{
            onError(1004);
        }
    }

    /**
     * Sends the same request as the public pushTopic, but takes the fields from the entity passed
     * in, not from mPublishInfoEntity, so it does not depend on publishTopic having been called.
     */
    private void pushTopic(PublishInfoEntity entity, ResponePublishEntity uploadResponeEntity) {
        if(uploadResponeEntity!=null){
            if(uploadResponeEntity.isResult()){
                HashMap<String,Object> top=new HashMap<>();
                top.put("DetailApiType","ShareAdd");
                if(uploadResponeEntity.getListData()!=null){
                    top.put("ListData",uploadResponeEntity.getListData());
                }
                HashMap<String,Object> data=new HashMap<>();
                data.put("subjectId",entity.getSubjectId());
                data.put("title",entity.getTitle());
                data.put("labels",entity.getLabels());
                data.put("content",entity.getContent());
                data.put("provie",entity.getProvie());
                data.put("city",entity.getCity());
                data.put("createUserId",entity.getCreateUserId());
                top.put("Data",data);
                String mJsonStr=gson.toJson(top);
                LogUtil.E(Tag,mJsonStr);
                mModel.pushTopic(mJsonStr);
            }else{
                onError(1001);
            }
        }else{
            onError(1001);
        }
    }

    @Override
    public ResponePublishEntity getUpload(ServiceResponeEntity response) {
        ResponePublishEntity uploadResponeEntity=null;
        // Returns null for a null response, a null or empty obj, or JSON that fails to parse, so
        // callers must check for null.
        if(response!=null&&response.getObj()!=null&&!TextUtils.isEmpty((String)response.getObj())){
            mType=new TypeToken<ResponePublishEntity>(){}.getType();
            try{
                uploadResponeEntity=gson.fromJson((String) response.getObj(),mType);
                return uploadResponeEntity;
            }catch (Exception e){}
        }
        return null;
    }

    @Override
    public void publishFinish() {

    }

    @Override
    public void onError(int errorCode) {
        mView.onError(errorCode);
    }

    /**
     * perccent is a fraction of the video length: a duration of 10000 ms and 0.3 give 3000 ms, so
     * the frame is taken near the 3 s mark. Any exception, such as a missing file or a null
     * duration making parseLong throw, ends in false.
     */
    @Override
    public boolean clipVideoCover(float perccent) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bmp=null;
        FileOutputStream fos=null;
        Bitmap out=null;
        boolean isSuccess=false;
        try{
            mmr.setDataSource(Config.File_Cache+"haizhen_media.mp4");
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long timeInMill= (long) (Long.parseLong(duration)*perccent);
            // getFrameAtTime expects microseconds, so the millisecond value is multiplied by
            // 1000 here.
            bmp = mmr.getFrameAtTime(timeInMill*1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (bmp==null)
            {
                return false;
            }
            int bmpWidth = bmp.getWidth();
            int bmpHeight = bmp.getHeight();
            Matrix matrix = new Matrix();
            // Halves both sides, so a 1280x720 frame becomes 640x360.
            matrix.preScale(0.5f, 0.5f);
            out = Bitmap.createBitmap(bmp, 0, 0, bmpWidth, bmpHeight, matrix, false);
            // The same cache file is overwritten on every call.
            File file = new File(Config.File_Cache+"haizhen_img.png");
            fos=new FileOutputStream(file);
            out.compress(Bitmap.CompressFormat.PNG, 60, fos);
            fos.flush();
            isSuccess=true;
            return isSuccess;
        }catch (Exception e){
            // failure is reported through the return value
        }finally {
            // This block also runs after the success return in the try. It releases the retriever,
            // recycles both bitmaps (compress has already written them out) and closes the stream.
            try{
                mmr.release();
            }catch (IOException ie){
                ie.printStackTrace();
            }
            if(bmp!=null){
                bmp.recycle();
            }
            if(out!=null){
                out.recycle();
            }
            if(fos!=null){
                try{
                    fos.close();
                }catch (IOException ie){
                    ie.printStackTrace();
                }
            }
        }
        return false;
    }

}
