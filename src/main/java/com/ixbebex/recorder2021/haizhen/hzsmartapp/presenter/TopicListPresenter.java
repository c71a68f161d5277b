/*
 * Loads pages of topics for a subject and an author's user info, and sends follow, like,
 * forum-subscribe and delete requests, relaying each outcome to the view. Most outgoing requests
 * are Gson-serialized maps naming the operation in DetailApiType, sent through TopicListModel. The
 * model reports back through loadTopicList, getXLUserInfo and the success and fail methods here.
 * The topic list type token is built once in the constructor, and onDestory calls the model's
 * cancelHttp.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TopicListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TopicEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.TopicListModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class TopicListPresenter implements TopicListContract.IPresenter {
    public  String Tag                             = this.getClass().getSimpleName();
    private TopicListContract.IView mView          = null;
    private TopicListModel          mModel         = null;
    private Gson                    gson           = null;
    private Type                    mType          = null;

    public TopicListPresenter(TopicListContract.IView view ) {
        mView = view;
        mModel = new TopicListModel(this);
        gson = new Gson();
        mType = new TypeToken<ArrayList<TopicEntity>>(){}.getType();
    }

    @Override
    public void getTopicListFromService(String subjectId,int page,int size,String xlUserId) {
        //新建party1传递的参数
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "ShareQue");
        // Paging sits at the top level beside DetailApiType, while the subscriber id and subject
        // id are nested under Condition.
        param.put("pageIndex",page);
        param.put("pageSize",size);
        HashMap<String, Object> ObjnewData = new HashMap<>();//新建party1传递的data参数

        ObjnewData.put("subscribeUserId",xlUserId);
        ObjnewData.put("subjectId",subjectId);
        param.put("Condition",ObjnewData);
        String json = gson.toJson(param);
        LogUtil.E(Tag, json);
        mModel.loadTopicList(json);
    }

    @Override
    public void loadTopicList(ResponePageEntity result) {
        if (result != null) {
            if (result.isResult()) {
                ArrayList<TopicEntity> list = null;
                try{
                    // A parse failure is swallowed and leaves list null, which still goes to the
                    // view together with the reply's page index.
                    list = gson.fromJson(result.getData(), mType);
                }catch (Exception e){}

                mView.showTopicList(list,result.getPageIndex());
            } else {
                // A reply with a false result flag maps to 1004 and a null reply maps to 1006, and
                // both are shown through the view's showError.
                onError(1004);
            }
        } else {
            onError(1006);
        }
    }

    @Override
    public void cancelHttp() {
        mModel.cancelHttp();
    }

    @Override
    public void requestXLUserInfo(String id,String userId) {
        mModel.getXLUserInfo(id,userId);
    }

    @Override
    public void getXLUserInfo(ResponeXLEntity<XLUserInfoEntity> result) {
        // Both the success flag and non-null data are needed, and otherwise the view gets error
        // 1006.
        if (result.isSuccess() && result.getData() != null) {
            mView.showTopicUserInfo(result.getData());
        } else {
            onError(1006);
        }
    }

    @Override
    public void followSuccess() {
        mView.followSuccess();
    }

    @Override
    public void followFail() {
        mView.followFail();
    }

    @Override
    public void likeSuccess() {
        mView.likeSuccess();
    }

    @Override
    public void likeFail() {
        mView.likeFail();
    }

    @Override
    public void postFollow(String condition, boolean result, String data) {
        //新建party1传递的参数
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "FriendSubscribe");
        param.put("Condition",condition);
        // Condition and Data are sent as plain strings, not nested objects.
        param.put("Data",data);
        // The boolean becomes a number for the server, so true sends Result 1 and false sends
        // Result 0. postLike and followForum encode it the same way.
        param.put("Result",result?1:0);

        String json = gson.toJson(param);
        mModel.postFollowTopic(json);
    }

    @Override
    public void postLike(String condition, boolean result, String data) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "ShareSupport");
        param.put("Condition",condition);
        param.put("Data",data);
        param.put("Result",result?1:0);

        String json = gson.toJson(param);
        mModel.postLikeTopic(json);
    }

    @Override
    public void followForum(String condition, boolean result, String data) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "SubjectSubscribe");
        param.put("Condition",condition);
        param.put("Data",data);
        param.put("Result",result?1:0);

        String json = gson.toJson(param);
        mModel.followForum(json);
    }

    @Override
    public void deleteSelfTopic(String by,String result) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("DetailApiType", "ShareDel");
        // Deletion has no Result field: the by argument goes in Condition and result goes in Data.
        param.put("Condition",by);
        param.put("Data",result);

        String json = gson.toJson(param);
        mModel.deleteSelfTopic(json);
    }

    @Override
    public void followForumSuccess() {
        // The forum callbacks map onto the view's topic-named methods, so followForumSuccess calls
        // followTopicSuccess.
        mView.followTopicSuccess();
    }

    @Override
    public void followForumFail() {
        mView.followTopicFail();
    }

    @Override
    public void deleteTopicSuccess() {
        mView.deleteTopicSuccess();
    }

    @Override
    public void deleteTopicFail() {
        mView.deleteTopicFail();
    }

    @Override
    public void onError(int code) {
        // The code goes straight to the view's showError, using the mView set once in the
        // constructor.
        mView.showError(code);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestory() {
        // Destroying the presenter asks the model to cancel its HTTP work through cancelHttp.
        cancelHttp();
    }

    @Override
    public void onStop() {

    }
}
