/*
 * Drives three paged lists for one user: fans, followed users and the user's posts, plus
 * unfollowing. Each request method builds a map with DetailApiType, pageIndex, a fixed pageSize of
 * 10 and a nested Condition map, serializes it and passes it to a MyInfoListModel. The matching
 * show method parses the response's data string, then hands the list, page index and count to the
 * view. A missing response or data string becomes onError with a per-list code, which is forwarded
 * to the view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MyInfoListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RelationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.MyInfoListModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Posts, fans and followings share one Gson instance and one list Type. Both are built once in
 * the constructor and reused for every response.
 */
public class MyInfoListPresenter implements MyInfoListContract.IPresenter {

    private MyInfoListContract.IView mView = null;
    private MyInfoListContract.IModel mModel = null;
    private Gson mGson = null;
    private Type mType1 = null;

    public MyInfoListPresenter(MyInfoListContract.IView mView){
        this.mView = mView;
        this.mModel = new MyInfoListModel(this);
        this.mGson = new Gson();
        mType1 = new TypeToken<ArrayList<RelationEntity>>(){}.getType();
    }
    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onError(int iError) {
        // Unlike the empty onError in the other presenters, this one reaches the view. The show
        // methods below call it with 1015 for fans, 1016 for followings and 1014 for posts.
        this.mView.onError(iError);
    }

    @Override
    public void requestMyFans(String userId, int pageIndex) {
        HashMap<String, Object> datas = new HashMap<>();
        HashMap<String, Object> condition = new HashMap<>();
        // The same id goes under userId here but under subscribeUserId in requestMyAttention, so
        // the two queries filter on different fields.
        condition.put("userId", userId);
        datas.put("DetailApiType", "SubscribedMe");
        datas.put("pageIndex", pageIndex);
        // pageSize is fixed at 10 for all three lists, so callers choose only the page. For userId
        // "7" and page 2, the JSON carries pageIndex 2, pageSize 10 and Condition with userId "7".
        datas.put("pageSize", 10);
        datas.put("Condition", condition);
        String mData1 = mGson.toJson(datas);
        this.mModel.requestMyFans(mData1);
    }

    @Override
    public void requestMyAttention(String userId, int pageIndex) {
        HashMap<String, Object> datas = new HashMap<>();
        HashMap<String, Object> condition = new HashMap<>();
        condition.put("subscribeUserId", userId);
        datas.put("DetailApiType", "MySubsribed");
        datas.put("pageIndex", pageIndex);
        datas.put("pageSize", 10);
        datas.put("Condition", condition);
        String mData1 = mGson.toJson(datas);
        this.mModel.requestMyAttention(mData1);
    }

    @Override
    public void requestMyPost(String userId, int pageIndex) {
        HashMap<String, Object> datas = new HashMap<>();
        HashMap<String, Object> condition = new HashMap<>();
        // The community's post query as NewTopicListPresenter builds it, narrowed to the user's own.
        condition.put("createUserId", userId);
        // isNew is sent as 1, the same value NewTopicListPresenter adds to its topic query.
        condition.put("isNew", 1);
        datas.put("DetailApiType", "ShareQue");
        datas.put("pageIndex", pageIndex);
        datas.put("pageSize", 10);
        datas.put("Condition", condition);
        String mData1 = mGson.toJson(datas);
        this.mModel.requestMyPost(mData1);
    }

    @Override
    public void showMyFans(ResponePageEntity data) {
        if (data != null){
            // TextUtils.isEmpty is true for both null and zero-length strings, so either one
            // reports 1015, just as a null response does.
            if (!TextUtils.isEmpty(data.getData())){
                ArrayList<RelationEntity> mList = null;
                try{
                    // A parse failure is swallowed and leaves mList null. The view can then get a
                    // null list together with a valid page index and count, so it must handle
                    // null.
                    mList = mGson.fromJson(data.getData(), mType1);
                }catch (Exception e){
                }
                this.mView.showMyFans(mList, data.getPageIndex(), data.getCount());
            }else{
                onError(1015);
            }
        }else{
            onError(1015);
        }
    }

    @Override
    public void showMyAttention(ResponePageEntity data) {
        if (data != null){
            if (!TextUtils.isEmpty(data.getData())){
                ArrayList<RelationEntity> mList = null;
                try{
                    // Followings are parsed with the same RelationEntity list type as fans, and a
                    // parse error likewise leaves mList null.
                    mList = mGson.fromJson(data.getData(), mType1);
                }catch (Exception e){
                }
                this.mView.showMyAttention(mList, data.getPageIndex(), data.getCount());
            }else{
                onError(1016);
            }
        }else{
            onError(1016);
        }
    }

    @Override
    public void showMyPost(ResponePageEntity data) {
        if (data != null){
            if (!TextUtils.isEmpty(data.getData())){
                // Posts are also parsed as RelationEntity items, so only fields that
                // RelationEntity declares survive; Gson skips any other JSON fields.
                ArrayList<RelationEntity> mList = null;
                try{
                    mList = mGson.fromJson(data.getData(), mType1);
                }catch (Exception e){
                }
                this.mView.showMyPost(mList, data.getPageIndex(), data.getCount());
            }else{
                onError(1014);
            }
        }else{
            onError(1014);
        }
    }

    @Override
    public void cancelAttention(String data, String condition, boolean isCheck) {
        // This is the same FriendSubscribe layout as NewTopicListPresenter.postFollow. Condition
        // and Data are the given strings, and Result is 1 when isCheck is true, else 0, so isCheck
        // false sends Result 0.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "FriendSubscribe");
        datas.put("Condition", condition);
        datas.put("Data", data);
        datas.put("Result", isCheck ? 1 : 0);
        String mData = mGson.toJson(datas);
        this.mModel.cancelAttention(mData);
    }

    @Override
    public void attentionResult(boolean isOk) {
        this.mView.attentionResult(isOk);
    }
}
