/*
 * Runs the community topic feed. It builds JSON requests for the paged topic list and for follow,
 * like and delete actions, asks for user info, and passes each to a NewTopicListModel. The model's
 * callbacks are mapped to view calls. Topic pages arrive as a data string that is parsed into
 * TopicEntity items with a Type built once in the constructor. Failures become numeric codes sent
 * to the view through onError, and destroying the presenter cancels HTTP work in the model.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.NewTopicListConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TopicEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.NewTopicListModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class NewTopicListPresenter implements NewTopicListConstract.IPresenter {

    /**
     * The tag is the runtime class's simple name, so a subclass logs under its own name.
     */
    public String Tag = getClass().getSimpleName();
    private NewTopicListConstract.IView mView = null;
    private NewTopicListModel mModel = null;
    private Gson gson = null;
    private Type mType = null;
    public NewTopicListPresenter(NewTopicListConstract.IView view){
        this.mView = view;
        this.mModel = new NewTopicListModel(this);
        gson = new Gson();
        mType = new TypeToken<ArrayList<TopicEntity>>(){}.getType();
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
        // Both onDestory and cancelHttp call the model's cancelHttp, so requests can be cancelled
        // with the lifecycle or on demand.
        this.mModel.cancelHttp();
    }

    @Override
    public void onRestart() {

    }

    /**
     * 获取社区话题列表
     * @param userId
     * @param pageIndex
     */
    @Override
    public void getTopicListFromService(String userId, int pageIndex, int pageSize) {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "ShareQue");
        datas.put("pageIndex", pageIndex);
        datas.put("pageSize", pageSize);
        HashMap<String, Object> condition = new HashMap<>();
        // With a null or empty userId, the subscribeUserId filter is left out. For example, userId
        // "42" gives Condition with subscribeUserId "42" and isNew 1, while a null userId gives
        // Condition with isNew 1 only.
        if (userId != null && !"".equals(userId)){
            condition.put("subscribeUserId", userId);
        }
        condition.put("isNew", 1);
        datas.put("Condition", condition);
        String mData = gson.toJson(datas);
        LogUtil.E(Tag, mData);
        this.mModel.loadTopicList(mData);
    }

    @Override
    public void loadTopicList(ResponePageEntity data) {
        if (data != null){
            // A response whose result is false reports 1004 and a null response reports 1006.
            // getXLUserInfo also uses 1006, so those two failures share a code.
            if (data.isResult()){
                ArrayList<TopicEntity> mList = null;
                try {
                    // Parse errors are swallowed, and a null mList is still passed to
                    // showTopicList along with the page index.
                    mList = gson.fromJson(data.getData(), mType);
                }catch (Exception e){

                }
                this.mView.showTopicList(mList, data.getPageIndex());
            }else{
                onError(1004);
            }
        }else{
            onError(1006);
        }
    }

    @Override
    public void cancelHttp() {
        this.mModel.cancelHttp();
    }

    @Override
    public void postFollow(String data, boolean isCheck, String friendUserId) {
        // For FriendSubscribe, Condition is the caller's data string, Data is the friend's id, and
        // Result is 1 when isCheck is true, else 0.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "FriendSubscribe");
        datas.put("Condition", data);
        datas.put("Data", friendUserId);
        datas.put("Result", isCheck ? 1 : 0);
        String mData = gson.toJson(datas);
        this.mModel.postFollowTopic(mData);
    }

    @Override
    public void postLike(String data, boolean isLike, String shareId) {
        // ShareSupport uses the same Condition, Data and Result layout as the follow request. Here
        // Data holds the share id, and Result is 1 for a like and 0 when isLike is false.
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("DetailApiType", "ShareSupport");
        datas.put("Condition", data);
        datas.put("Data", shareId);
        datas.put("Result", isLike ? 1 : 0);
        String mData = gson.toJson(datas);
        this.mModel.postLikeTopic(mData);
    }

    @Override
    public void followSuccess() {
        this.mView.followSuccess();
    }

    @Override
    public void followFail() {
        this.mView.followFail();
    }

    @Override
    public void likeSuccess() {
        this.mView.likeSuccess();
    }

    @Override
    public void likeFail() {
        this.mView.likeFail();
    }

    @Override
    public void onError(int errorCode) {
        this.mView.showError(errorCode);
    }

    @Override
    public void requestXLUserInfo(String userId, String token) {
        this.mModel.getXLUserInfo(userId, token);
    }

    @Override
    public void getXLUserInfo(ResponeXLEntity<XLUserInfoEntity> info) {
        // info is dereferenced without a null check, so a null argument throws here. Success also
        // requires non-null data; anything else reports 1006.
        if (info.isSuccess() && info.getData() != null){
            this.mView.showTopicUserInfo(info.getData());
        }else{
            onError(1006);
        }
    }

    @Override
    public void deleteSelfTopic(String data, String shareId) {
        HashMap<String, Object> datas = new HashMap<>();
        // ShareDel has no Result key; only Condition and the share id in Data are sent.
        datas.put("DetailApiType", "ShareDel");
        datas.put("Condition", data);
        datas.put("Data", shareId);
        String mData = gson.toJson(datas);
        this.mModel.deleteSelfTopic(mData);
    }

    @Override
    public void deleteTopicSuccess() {
        this.mView.deleteTopicSuccess();
    }

    @Override
    public void deleteTopicFail() {
        this.mView.deleteTopicFail();
    }
}
