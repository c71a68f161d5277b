/*
 * Serves the home-screen presenter with four kinds of data: banner and recommended-topic JSON, an
 * order list, and a user-info check. Each request runs asynchronously through Retrofit, and each
 * reply becomes a presenter callback. Only the banner and recommendation calls are registered
 * under Tag, so cancelHttp can cancel them. When those two calls fail or get a non-200 status, the
 * presenter instead gets rows read back from the local DAO session through getBannerFromDB or
 * getAdvisoryFromDB. saveBannerInDB and saveAdvisoryInDB replace those cached rows, storing each
 * item's image in a separate table that is joined back by business id. Parse errors are caught and
 * dropped, so presenters can receive null.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.recorder2021.corelink.entity.CheckInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.BannerApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.DefaultHttpApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.TopicListApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Urls;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.HomeContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ADEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ADEntityDao;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ADImageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ADImageEntityDao;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.AdvisoryEntityDao;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DaoSession;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZOrderInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponePageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.DBUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeModel implements HomeContract.IModel {
    /**
     * Key for RetrofitUtil.addCall and cancelAllByTag. Because it is the simple class name, it is
     * the same for every HomeModel instance.
     */
    String Tag = getClass().getSimpleName();
    private HomeContract.IPresenter mPresenter = null;
    /**
     * Reassigned by getHomeBannerUrl and getRecommendList just before each parse, so it holds
     * whichever envelope type was parsed last.
     */
    private Type type = null;
    private Gson gson = null;
    private DefaultHttpApi defaultApiService = null;
    /**
     * type1 and type2 drive getOrderList's two-step parse: first the page envelope, then its data
     * string as a list of orders.
     */
    private Type type1 = null;
    private Type type2 = null;
    private Type type3 = null;

    public HomeModel(HomeContract.IPresenter iPresenter) {
        this.mPresenter = iPresenter;
        gson = new Gson();
        // Created once and reused by getOrderList and checkUserInfo. Those calls are not passed to
        // addCall, so cancelHttp does not reach them.
        defaultApiService = RetrofitUtil.getInstance().getRetrofit().create(DefaultHttpApi.class);
        type1 = new TypeToken<ResponePageEntity>() {}.getType();
        type2 = new TypeToken<ArrayList<HZOrderInfoEntity>>() {}.getType();
        type3 = new TypeToken<ResponeEntity>() {}.getType();
    }

    @Override
    public void getHomeBannerUrl(String url) {
        Call<String> call = RetrofitUtil.getInstance().getRetrofit()
                .create(BannerApi.class)
                .getBannerInfo(url);
        // Registering under Tag is what lets cancelHttp cancel this request.
        RetrofitUtil.getInstance().addCall(Tag, call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String result = response.body();
                ResponeEntity responeEntity = null;
                // Only status 200 is parsed. Any other status falls back to the cached banners. A
                // 200 whose body is empty or malformed leaves responeEntity null, and the
                // presenter gets that null rather than the cache.
                if (response.code() == 200) {
                    type = new TypeToken<ResponeEntity>() {}.getType();
                    try {
                        responeEntity = gson.fromJson(result, type);
                    } catch (Exception e) {

                    }
                    mPresenter.responeBannerUrl(responeEntity);
                } else {
                    mPresenter.showBannerCache(getBannerFromDB());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                LogUtil.E(Tag, "  " + throwable.getMessage());
                // A network failure or a cancelled call also shows the cache. getBannerFromDB
                // returns null when no DAO session exists.
                mPresenter.showBannerCache(getBannerFromDB());
            }
        });
    }

    @Override
    public void getRecommendList(String url) {
        Call<String> call = RetrofitUtil.getInstance().getRetrofit()
                .create(TopicListApi.class)
                .getRecommendList(url);
        RetrofitUtil.getInstance().addCall(Tag, call);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // The raw body is logged before the status is checked, so error bodies are logged
                // too.
                LogUtil.E(Tag, response.body());
                if (response.code() == 200) {
                    ResponePageEntity responePageEntity = null;
                    type = new TypeToken<ResponePageEntity>() {}.getType();
                    try {
                        responePageEntity = gson.fromJson(response.body(), type);
                        // If Gson returns null (for example on an empty body), getData throws. The
                        // catch below absorbs it and the presenter receives null.
                        LogUtil.E(Tag, responePageEntity.getData());
                    } catch (Exception e) {
                        LogUtil.E(Tag, e.getMessage());
                    }
                    mPresenter.responeRecommend(responePageEntity);
                } else {
                    // Unlike the banner path, a non-200 status both shows the cache and reports
                    // the HTTP status to the presenter.
                    mPresenter.showRecommendCache(getAdvisoryFromDB());
                    mPresenter.onError(response.code());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                LogUtil.E(Tag, throwable.getMessage());
                mPresenter.showRecommendCache(getAdvisoryFromDB());
                // Transport failures report the fixed code 1001 instead of an HTTP status.
                mPresenter.onError(1001);
            }
        });
    }

    @Override
    public void cancelHttp() {
        RetrofitUtil.getInstance().cancelAllByTag(Tag);
    }

    @Override
    public void saveBannerInDB(ArrayList<ADEntity> data) {
        // A null or empty list leaves the existing cache untouched, so an empty reply does not
        // wipe stored banners.
        if (data != null && data.size() > 0) {
            DaoSession session = DBUtil.getInstance().getDaoSession();
            if (session != null) {
                ADEntityDao adEntityDao = session.getADEntityDao();
                // Home banners and all "AdHome" images are deleted before the inserts, so the
                // cache holds exactly the latest list.
                adEntityDao.queryBuilder()
                        .where(
                                ADEntityDao.Properties.BusinessType.eq("AdHome"),
                                ADEntityDao.Properties.AdLocation.eq("PageHome")
                        )
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                ADImageEntityDao adImageEntityDao = session.getADImageEntityDao();
                adImageEntityDao.queryBuilder()
                        .where(
                                ADImageEntityDao.Properties.BusinessType.eq("AdHome")
                        )
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                // Each banner must carry an upload file, because its id is read here. deleteByKey
                // clears any image row with the same key stored under another business type, so
                // the insert does not hit a duplicate primary key.
                for (ADEntity entity : data) {
                    ADImageEntity imageEntity = entity.getUploadFile();
                    adImageEntityDao.deleteByKey(imageEntity.getId());
                    adImageEntityDao.insert(imageEntity);
                    adEntityDao.insert(entity);
                }
            }
        }
    }

    @Override
    public ArrayList<ADEntity> getBannerFromDB() {
        DaoSession session = DBUtil.getInstance().getDaoSession();
        if (session != null) {
            ADEntityDao adEntityDao = session.getADEntityDao();
            ADImageEntityDao adImageEntityDao = session.getADImageEntityDao();
            // Banners and images are read separately and joined in memory. Each banner takes the
            // first image whose businessId equals the banner id. Example: banners 1 and 2 with a
            // single image for business 2 leave banner 1 without an upload file.
            List<ADEntity> adEntities = adEntityDao.queryBuilder()
                    .where(
                            ADEntityDao.Properties.BusinessType.eq("AdHome"),
                            ADEntityDao.Properties.AdLocation.eq("PageHome")
                    ).list();
            List<ADImageEntity> imageEntities = adImageEntityDao.queryBuilder()
                    .where(
                            ADImageEntityDao.Properties.BusinessType.eq("AdHome")
                    ).list();
            for (ADEntity item : adEntities) {
                for (ADImageEntity item1 : imageEntities) {
                    if (item1.getBusinessId().equals(item.getId())) {
                        item.setUploadFile(item1);
                        break;
                    }
                }
            }

            return (ArrayList<ADEntity>) adEntities;
        }
        // With no session, callers get null, not an empty list, so both presenter fallbacks must
        // handle null.
        return null;
    }

    @Override
    public void saveAdvisoryInDB(ArrayList<AdvisoryEntity> data) {
        if (data != null && data.size() > 0) {
            DaoSession session = DBUtil.getInstance().getDaoSession();
            if (session != null) {
                ADImageEntityDao adImageEntityDao = session.getADImageEntityDao();
                AdvisoryEntityDao advisoryEntityDao = session.getAdvisoryEntityDao();
                // Only "News" images are cleared, but deleteAll removes every advisory row without
                // a type filter, unlike the banner table.
                adImageEntityDao.queryBuilder()
                        .where(
                                ADImageEntityDao.Properties.BusinessType.eq("News")
                        )
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                advisoryEntityDao.deleteAll();

                for (AdvisoryEntity entity : data) {
                    ADImageEntity imageEntity = entity.getUploadFile();
                    adImageEntityDao.deleteByKey(imageEntity.getId());
                    adImageEntityDao.insert(imageEntity);

                    advisoryEntityDao.insert(entity);
                }
            }
        }
    }

    @Override
    public ArrayList<AdvisoryEntity> getAdvisoryFromDB() {
        DaoSession session = DBUtil.getInstance().getDaoSession();
        if (session != null) {
            AdvisoryEntityDao advisoryEntityDao = session.getAdvisoryEntityDao();
            ADImageEntityDao adImageEntityDao = session.getADImageEntityDao();
            // Runs one image query per advisory and keeps the first match. An advisory with no
            // image keeps whatever upload file it already had.
            List<AdvisoryEntity> entities = advisoryEntityDao.queryBuilder().list();
            for (AdvisoryEntity item : entities) {
                List<ADImageEntity> imageEntities = adImageEntityDao.queryBuilder()
                        .where(ADImageEntityDao.Properties.BusinessId.eq(item.getId()))
                        .list();
                if (imageEntities != null && imageEntities.size() > 0) {
                    item.setUploadFile(imageEntities.get(0));
                }
            }
            return (ArrayList<AdvisoryEntity>) entities;
        }

        return null;
    }

    @Override
    public void getOrderList(String url) {
        // This call goes through the shared DefaultHttpApi and is not registered under Tag.
        defaultApiService.getServiceApi(url).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                String result = response.body();
                if (code == 200) {
                    ArrayList<HZOrderInfoEntity> datas = null;
                    try {
                        // The envelope's data field is itself a JSON string. It is parsed a second
                        // time as a list, so {"data":"[{…},{…}]"} yields two orders.
                        ResponePageEntity responePageEntity = GsonUtils.getInstance().getGson().fromJson(result, type1);
                        if (responePageEntity != null && !TextUtils.isEmpty(responePageEntity.getData())) {
                            datas = GsonUtils.getInstance().getGson().fromJson(responePageEntity.getData(), type2);
                        }
                    } catch (Exception e) {

                    }
                    // The flag is true for any 200 reply, even when datas stayed null because data
                    // was empty or parsing failed. It is false, with null, only for other statuses
                    // or a network failure.
                    mPresenter.showOrderList(true, datas);
                } else {
                    mPresenter.showOrderList(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showOrderList(false, null);
            }
        });
    }

    @Override
    public void checkUserInfo(String dataJson) {
        // Sends dataJson to the fixed user-info check endpoint.
        defaultApiService.checkUserInfo(Urls.API_CHECK_USER_INFO, dataJson).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.code() == 200) {
                    String result = response.body();
                    ResponeXLEntity<CheckInfoEntity> responeXlEntity = null;
                    try {
                        responeXlEntity = GsonUtils.getInstance().getGson().fromJson(result,
                                new TypeToken<ResponeXLEntity<CheckInfoEntity>>() {}.getType());
                    } catch (Exception e) {

                    }
                    if (responeXlEntity != null && responeXlEntity.getData() != null) {
                        // The first argument is true only when getIfneedPerfet returns -1. Any
                        // other value still passes the parsed data, so (false, data) means a
                        // parsed reply and (false, null) means no usable reply.
                        if (responeXlEntity.getData().getIfneedPerfet() == -1) {
                            mPresenter.showCheckInfo(true, responeXlEntity.getData());
                        } else {
                            mPresenter.showCheckInfo(false, responeXlEntity.getData());
                        }
                    } else {
                        mPresenter.showCheckInfo(false, null);
                    }
                } else {
                    mPresenter.showCheckInfo(false, null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                mPresenter.showCheckInfo(false, null);
            }
        });
    }
}
