/*
 * Feeds the home screen with banner ads, recommended news, the user's orders and a user check.
 * Banner and recommendation requests go to HomeModel as JSON. Their replies arrive in
 * responeBannerUrl and responeRecommend, where the data string is parsed with Gson into a list, a
 * non-empty list is saved through the model, and on a failed result the stored copy is shown
 * instead. The order-list and user-check calls pass through to the model and back to the view.
 * onDestory and cancelHttp both cancel the model's pending HTTP calls.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.HomeContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ADEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.model.HomeModel;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class HomePresenter implements HomeContract.IPresenter {

    String Tag = "HomePresenter";

    private HomeModel homeModel = null;
    private HomeContract.IView mView = null;
    /**
     * mType is overwritten with the needed list type just before each parse and read right after,
     * so it only ever holds the type of the most recent parse.
     */
    private Type mType = null;
    /**
     * This Gson is created in the constructor and used for parsing and for the recommendation
     * body. The banner request builds a new Gson, and getOrderList uses GsonUtils.
     */
    private Gson gson = null;

    public HomePresenter(HomeContract.IView homeView) {
        this.homeModel = new HomeModel(this);
        this.mView = homeView;
        this.gson = new Gson();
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
        // Does the same as cancelHttp, cancelling the model's pending requests when the screen is
        // torn down.
        homeModel.cancelHttp();
    }

    @Override
    public void onError(int tag) {
        // Codes are passed to the view unchanged; responeRecommend uses 1004 and 1006.
        mView.onError(tag);
    }

    @Override
    public void requestHomeBanner() {
        // These map entries are nested under "Condition", while the paging fields (page 1, size
        // 10) sit at the top level beside DetailApiType "AdQue".
        HashMap<String, Object> linkedMap = new HashMap<>();
        linkedMap.put("businessType", "AdHome");
        linkedMap.put("supportType", "ALL");

        HashMap<String, Object> params = new HashMap<>();
        params.put("DetailApiType", "AdQue");
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        params.put("Condition", linkedMap);

        String json = new Gson().toJson(params);
        LogUtil.E(Tag, json);
        homeModel.getHomeBannerUrl(json);
    }

    @Override
    public void responeBannerUrl(ResponeEntity respone) {
        // A null response is ignored entirely: there is no view update and no fallback to the
        // cache.
        if (respone != null) {
            if (respone.isResult()) {
                String data = respone.getData();
                // A successful result with null data shows nothing, and the data is still logged
                // below.
                if (data != null) {
                    // A TypeToken is needed because a plain ArrayList.class loses the element
                    // type, so Gson would not produce ADEntity objects.
                    mType = new TypeToken<ArrayList<ADEntity>>() {
                    }.getType();

                    try {
                        ArrayList<ADEntity> adEntities = gson.fromJson(data, mType);
                        // Only a non-empty list is saved to the database, but an empty or null
                        // list still goes to the view. A parse exception skips both steps and is
                        // only logged.
                        if (adEntities != null && adEntities.size() > 0) {
                            homeModel.saveBannerInDB(adEntities);
                        }
                        if (mView != null) {
                            mView.showBanner(adEntities);
                        }
                    } catch (Exception e) {
                        LogUtil.E(Tag, e.getMessage());
                    }
                }

                LogUtil.E("HomePresenter", data);
            } else {
                // request failed: fall back to the cached banners
                ArrayList<ADEntity> bannerFromDB = homeModel.getBannerFromDB();
                // showBannerCache skips a null list, so nothing is drawn if nothing was stored.
                showBannerCache(bannerFromDB);
            }
        }
    }

    @Override
    public void requestRecommend(String type, int pageIndex, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("DetailApiType", "NewsQue");
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);

        String json = gson.toJson(params);
        LogUtil.E(Tag, json);
        homeModel.getRecommendList(json);
    }

    @Override
    public void responeRecommend(ResponePageEntity respone) {
        if (respone != null) {
            if (respone.isResult()) {
                mType = new TypeToken<ArrayList<AdvisoryEntity>>() {
                }.getType();
                // If parsing throws, the exception is discarded and list stays null, and that null
                // is still passed to showTopicList.
                ArrayList<AdvisoryEntity> list = null;
                try {
                    list = gson.fromJson(respone.getData(), mType);
                } catch (Exception e) {
                }
                if (list != null && list.size() > 0) {
                    homeModel.saveAdvisoryInDB(list);
                }
                mView.showTopicList(list);
            } else {
                // On a failed result, the stored list is shown if there is one and error 1004 is
                // then reported. A null response only reports 1006.
                ArrayList<AdvisoryEntity> advisoryFromDB = homeModel.getAdvisoryFromDB();
                showRecommendCache(advisoryFromDB);
                onError(1004);
            }
        } else {
            onError(1006);
        }
    }

    @Override
    public void cancelHttp() {
        homeModel.cancelHttp();
    }

    @Override
    public void showBannerCache(ArrayList<ADEntity> adEntities) {
        // Only null is filtered out; an empty list still reaches the view.
        if (adEntities != null) {
            mView.showBanner(adEntities);
        }
    }

    @Override
    public void showRecommendCache(ArrayList<AdvisoryEntity> advisoryEntities) {
        if (advisoryEntities != null) {
            mView.showTopicList(advisoryEntities);
        }
    }

    @Override
    public void getOrderList(String userId, int pageIndex, int pageSize, String addorBuy, int goodsCategory, String packageType) {
        // userId becomes "orderTrader" and packageType becomes "goodsBagType" inside "Condition".
        // For example, page 1 and size 20 give
        // {"DetailApiType":"GetOrders","pageIndex":1,"pageSize":20,"Condition":{...}}.
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("DetailApiType", "GetOrders");
        parmas.put("pageIndex", pageIndex);
        parmas.put("pageSize", pageSize);

        HashMap<String, Object> condition = new HashMap<>();
        condition.put("orderTrader", userId);
        condition.put("goodsCategory", goodsCategory);
        condition.put("goodsBagType", packageType);
        parmas.put("Condition", condition);

        String json = GsonUtils.getInstance().getGson().toJson(parmas);
        homeModel.getOrderList(json);
    }

    @Override
    public void showOrderList(boolean isSuccess, ArrayList<HZOrderInfoEntity> list) {
        mView.showOrderList(isSuccess, list);
    }

    @Override
    public void checkUserInfo(String userId) {
        // The user id goes to the model unchanged, and the result returns through showCheckInfo.
        homeModel.checkUserInfo(userId);
    }

    @Override
    public void showCheckInfo(boolean isSuccess, CheckInfoEntity respone) {
        mView.showCheckInfo(isSuccess, respone);

    }


}
