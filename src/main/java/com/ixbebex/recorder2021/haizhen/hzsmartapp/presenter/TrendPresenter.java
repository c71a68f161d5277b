/*
 * Builds JSON request bodies for a feed of shared topics, for following users and for liking
 * posts, and hands them to a TrendModel created with this presenter. The model reports back
 * through showTrendList, likeSuccess/likeFail, followSuccess/followFail and getXLUserInfo. These
 * check the response and forward it to the view, turning bad responses into error codes 1004 or
 * 1006 via onError. onDestory cancels any pending request through the model.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TrendConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TopicEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.XLUserInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.TrendModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class TrendPresenter implements TrendConstract.IPresenter
{
    /**
     * One Gson instance, created in the constructor, serialises every request map and also parses
     * the topic list.
     */
    private Gson gson=null;
    /**
     * Set only in showTrendList, to the ArrayList<TopicEntity> type; the anonymous TypeToken
     * subclass keeps the generic element type that Gson needs to build TopicEntity items.
     */
    private Type mType=null;
    private TrendConstract.IView mView=null;
    private TrendConstract.IModel mModel=null;

    public TrendPresenter(TrendConstract.IView vview)
    {
        this.mView=vview;
        mModel=new TrendModel(this);
        gson=new Gson();
    }
    @Override
    public void onCreate() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestory() {
        cancelHttp();
    }

    @Override
    public void onError(int nErrorCode) {

        mView.onError(nErrorCode);
    }

    /**
     * 获取动态列表数据
     * @param strUserId
     * @param nIndex
     * @param nNumber
     */
    @Override
    public void requestTrendList(String strUserId, int status, int nIndex, int nNumber) {
        // For nIndex 1 and nNumber 10 this produces JSON such as
        // {"DetailApiType":"ShareQue","pageIndex":1,"pageSize":10,"Condition":{"subscribeStatus":0,"subscribeUserId":"u1"}};
        // because the maps are HashMaps, the key order in the output is not fixed.
        HashMap<String,Object> mp=new HashMap<>();
        mp.put("DetailApiType","ShareQue");
        mp.put("pageIndex",nIndex);
        mp.put("pageSize",nNumber);
        HashMap<String,Object> mu=new HashMap<>();
        mu.put("subscribeStatus",status);
        mu.put("subscribeUserId",strUserId);
        mp.put("Condition",mu);
        String data=gson.toJson(mp);
        mModel.requestTrendList(data);
    }
    /**
     * 取消网络请求
     */
    @Override
    public void cancelHttp() {
        mModel.cancelHttp();
    }
    /**
     * 显示数据
     * @param entity
     */
    @Override
    public void showTrendList(ResponePageEntity entity) {
        // A null response maps to error 1006, and a response whose result flag is false maps to
        // 1004.
        if(entity!=null)
        {
            if(entity.isResult())
            {
                //处理数据
                mType=new TypeToken<ArrayList<TopicEntity>>(){}.getType();
                ArrayList<TopicEntity> mList=null;
                // Unparsable data and null data both fall back to an empty list, so the view
                // always gets a non-null list, together with the page index echoed from the
                // response.
                try{
                    mList=gson.fromJson(entity.getData(),mType);
                    if(mList==null)
                    {
                        mList=new ArrayList<>();
                    }
                }catch (Exception e)
                {
                    mList=new ArrayList<>();
                }
                finally {
                    if(mList==null)
                    {
                        mList=new ArrayList<>();
                    }
                }

                mView.showTrendList(entity.getPageIndex(),mList);
            }
            else
            {
                onError(1004);
            }
        }
        else
        {
            onError(1006);
        }
    }


    /**
     * 关注
     */
    @Override
    public void postFollow(String strUserId,boolean isFollow,String strClickUserId) {
       HashMap<String,Object> mp=new HashMap<>();
       mp.put("DetailApiType","FriendSubscribe");
       // Condition carries the acting user and Data the user being followed; Result is 1 to follow
       // and 0 to unfollow.
       mp.put("Condition",strUserId);
       mp.put("Data",strClickUserId);
       mp.put("Result",isFollow?1:0);
       String data=gson.toJson(mp);
       mModel.postFollowTopic(data);
    }
    /**
     * 点赞
     */
    @Override
    public void postLike(String strUserId,boolean isLike,String strClickUserId) {
        HashMap<String,Object> mp=new HashMap<>();
        // Same layout as postFollow, with Result 1 to like and 0 to unlike.
        mp.put("DetailApiType","ShareSupport");
        mp.put("Condition",strUserId);
        mp.put("Data",strClickUserId);
        mp.put("Result",isLike?1:0);
        String data=gson.toJson(mp);
        mModel.postLikeTopic(data);
    }
    /**
     * 点赞成功
     */
    @Override
    public void likeSuccess() {
        mView.likeSuccess();
    }
    /**
     * 点赞失败
     */
    @Override
    public void likeFail() {
        mView.likeFail();
    }
    /**
     * 关注成功
     */
    @Override
    public void followSuccess() {
        mView.followSuccess();
    }

    /**
     * 关注失败
     */
    @Override
    public void followFail()
    {
        mView.followFail();
    }

    /**
     * 获取用户信息
     * @param strUserId
     * @param strTopicUserId
     */
    @Override
    public void requestXLUserInfo(String strUserId, String strTopicUserId) {
        mModel.getXLUserInfo(strUserId,strTopicUserId);
    }

    /**
     * 显示话题用户数据
     * @param entity
     */
    @Override
    public void getXLUserInfo(ResponeXLEntity<XLUserInfoEntity> entity) {
        // Both the success flag and a non-null payload are required; anything else is reported as
        // 1006.
        if(entity.isSuccess()&&entity.getData()!=null)
        {
            mView.showTopicUserInfo(entity.getData());
        }
        else
        {
            onError(1006);
        }
    }
}
