/*
 * Backs a topic's comment screen. It builds Gson JSON requests for paged comments, read counts,
 * follows, likes, new comments and topic deletion, and passes them to CommentTopicModel. It then
 * forwards the model's replies to the view. The isOnlyOne flag lets through only one follow
 * request until finishAttention clears it. onDestory cancels pending HTTP work through the model.
 * Errors reach the view through onError with fixed codes.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.CommentTopicContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CommentEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CommentListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.CommentTopicModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentTopicPresenter implements CommentTopicContract.IPresenter {
    String Tag = getClass().getSimpleName();
    private Gson gson = null;
    private CommentTopicContract.IModel mModel = null;
    private CommentTopicContract.IView mView = null;
    private Type mType = null;
    /**
     * Set when a follow request is sent and cleared only by finishAttention; while it is set,
     * further addAttation_Topic_Num calls are dropped.
     */
    private boolean isOnlyOne = false;

    public CommentTopicPresenter(CommentTopicContract.IView view) {
        mView = view;
        mModel = new CommentTopicModel(this);
        gson = new Gson();
    }

    @Override
    public void requestCommentList(String shareId, int pageIndex, int pageSize) {
        // Unlike the other queries, the paging values sit at the top level of the body, beside
        // DetailApiType, and only shareId goes inside Condition.
        Map<String, Object> map = new HashMap<>();
        map.put("DetailApiType", "CommentQue");
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        Map<String, Object> conMap = new HashMap<>();
        conMap.put("shareId", shareId);
        map.put("Condition", conMap);
        String data = gson.toJson(map);
        mModel.commentList(data);
    }

    @Override
    public void responeCommentList(ResponePageEntity entity) {
        // A non-null entity is always shown, even when its data fails to parse. In that case the
        // list handed to the view is null.
        if (entity != null) {
            String data = entity.getData();
            mType = new TypeToken<ArrayList<CommentEntity>>() {
            }.getType();
            ArrayList<CommentEntity> commentEntities = null;
            try {
                commentEntities = gson.fromJson(data, mType);
            } catch (Exception e) {

            }

            CommentListEntity listEntity = new CommentListEntity();
            listEntity.setPageIndex(entity.getPageIndex());
            // A page index of 0 is sent to the view as page 1 without a count. For any other
            // index, e.g. 3, the index stays 3 and the entity's count is copied.
            if (entity.getPageIndex() == 0)
                listEntity.setPageIndex(1);
            else
                listEntity.setCount(entity.getCount());
            listEntity.setList(commentEntities);

            mView.showCommentList(listEntity);
        } else {
            onError(1004);
        }
    }

    @Override
    public void addReadNum(String data, String condition) {
        //增加话题阅读量的请求
        Map<String, Object> map = new HashMap<>();
        map.put("DetailApiType", "ShareRead");
        // condition and data are Strings, so Gson writes them as quoted JSON strings inside the
        // body, not as nested objects.
        map.put("Condition", condition);
        map.put("Data", data);
        String data_ = gson.toJson(map);
        mModel.addReadNum(data_);
    }

    @Override
    public void addAttation_Topic_Num(String data, String condition, int result) {
        //增加关注官方或话题阅读的请求
        if (!isOnlyOne) {
            isOnlyOne = true;
            Map<String, Object> map = new HashMap<>();
            map.put("DetailApiType", "FriendSubscribe");
            map.put("Condition", condition);
            map.put("Data", data);
            map.put("Result", result);
            String data_ = gson.toJson(map);
            mModel.addAttation_Topic_Num(data_);
        }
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
    public void onRestart() {

    }

    @Override
    public void onDestory() {
        // Leaving the screen cancels outstanding requests through the model.
        cancelHttp();
    }

    @Override
    public void onError(int errorCode) {
        mView.onError(errorCode);
    }

    @Override
    public void finishAttention() {
        // Re-enables addAttation_Topic_Num; if this is never called, every later follow request is
        // silently ignored.
        isOnlyOne = false;
    }

    @Override
    public void attentionResult(boolean isAttention) {
        //showAttention更新订阅内容
        mView.showAttention(isAttention);
    }

    @Override
    public void postLike(String data, String condition, int result) {
        //点赞的请求
        Map<String, Object> map = new HashMap<>();
        map.put("DetailApiType", "ShareSupport");
        map.put("Data", data);
        map.put("Condition", condition);
        map.put("Result", result);
        String data_ = gson.toJson(map);
        mModel.postLike(data_);
    }

    @Override
    public void publishMyComment(String createUserId, String shareId, String commentId, String commentToUserId, String content) {
        //发布评论的请求
        Map<String, Object> map = new HashMap<>();
        map.put("DetailApiType", "CommentAdd");
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("shareId", shareId);
        dataMap.put("commentId", commentId);
        dataMap.put("commentToUserId", commentToUserId);
        dataMap.put("content", content);
        dataMap.put("createUserId", createUserId);
        map.put("Data", dataMap);
        String data = gson.toJson(map);
        mModel.publishMyComment(data);
    }

    @Override
    public void responeLike(ResponeEntity entity) {
        //点赞的响应
        if (entity.isResult()) {
            mView.likeSuccess();
        } else {
            onError(1010);
        }

    }

    @Override
    public void responeComment(ResponeEntity entity) {
        //发布评论的响应
        if (entity.isResult()) {
            mView.commentSuccess();
        } else {
            onError(1011);
        }
    }

    @Override
    public void cancelHttp() {
        mModel.cancelHttp();
    }

    @Override
    public void requestXLUserInfo(String userId, String userKey) {

        // This call hands the two IDs straight to the model, with no JSON wrapping; its reply
        // arrives through getXLUserInfo.
        mModel.getXLUserInfo(userId,userKey);
    }

    @Override
    public void getXLUserInfo(ResponeXLEntity<XLUserInfoEntity> entity) {

        // A failed reply or one without data reports 1006 and returns before the view is touched.
        if (!entity.isSuccess() || entity.getData() == null){
            onError(1006);
            return;
        }
        mView.showTopicUserInfo(entity.getData());

    }

    @Override
    public void deleteSelfTopic(String data, String condition) {
        //调用删除自己的话题接口
        Map<String, Object> map = new HashMap<>();
        map.put("DetailApiType", "ShareDel");
        map.put("Condition", data);
        map.put("Data", condition);
        String data_ = gson.toJson(map);
        mModel.deleteSelfTopic(data_);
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
    public void followSuccess() {
        mView.followSuccess();
    }

    @Override
    public void followFail() {
        mView.followFail();
    }
}
