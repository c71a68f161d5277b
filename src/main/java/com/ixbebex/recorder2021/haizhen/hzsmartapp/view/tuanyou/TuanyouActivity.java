/*
 * Shows a paged list of gas stations near the device, filtered by distance, oil number and brand,
 * with a banner on top. initView builds the list, the AMap location client and the permission
 * check. A successful fix in onLocationChanged stores the coordinates and logs in with the user's
 * phone. dvrLoginSuccess then saves the token, loads the first unfiltered page and requests the
 * filter options. getGasOptionSuccess fills the selector lists, and each selector popup reports
 * back through onDistance, onGas or onBrands, which update the filter fields and trigger a refresh
 * that reads them again. The location and app-details settings screens return through
 * onActivityResult, told apart by two request codes.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.luck.picture.lib.tools.ScreenUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.user.UserManager;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.TyBannerAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.TyGasStationAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BannerBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasOptionsEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GasStationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.LocationDialogFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail.TuanYouDetailActivity;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 团油首页
 */
public class TuanyouActivity extends BaseMvpActivity<TuanyouConstract.Presenter> implements TuanyouConstract.IView, AMapLocationListener, TyBarSelectorPop.OnResultListener {
    @BindView(R.id.btv_ty)
    BaseTopView btvTy;
    @BindView(R.id.banner_ty)
    Banner bannerTy;
    @BindView(R.id.tv_ty_distance)
    AppCompatTextView tvTyDistance;
    @BindView(R.id.tv_ty_type)
    AppCompatTextView tvTyType;
    @BindView(R.id.tv_ty_brand)
    AppCompatTextView tvTyBrand;
    @BindView(R.id.cl_ty_bar)
    ConstraintLayout clTvBar;
    @BindView(R.id.rv_ty_station)
    RecyclerView rvTyStation;
    @BindView(R.id.srl_ty_station)
    SmartRefreshLayout srlTyStation;
    @BindView(R.id.cl_ty_station)
    ConstraintLayout clTyStation;
    @BindView(R.id.cl_ty_station_no_data)
    ConstraintLayout clTyNoData;

    /**
     * Owns paging for the station list; its refresh and load-more callbacks read the filter fields
     * at call time, so changing a field and then calling autoRefresh is enough to apply a new
     * filter.
     */
    private RefreshSView refreshSView;
    private TyGasStationAdapter adapter;

    private LocationManager locationManager;
    private LocationDialogFragment locationDialog;
    /**
     * These three stay null until getGasOptionSuccess runs, and the selector taps pass them to
     * TyBarSelectorPop as they are at that moment.
     */
    private List<Integer> distanceList;
    private List<GasOptionsEntity.OilNoListBean> oilNoList;
    private List<GasOptionsEntity.GasBrandListBean> gasBrandList;

    /**
     * Passed to startActivityForResult so onActivityResult can tell the location-source settings
     * screen (GPS) from the app-details screen (LOCATION).
     */
    private static final int REQUEST_CODE_GPS = 1;
    private static final int REQUEST_CODE_LOCATION = 2;

    /**
     * Created on first need inside initLacation and reused on later prompts; its listener refers
     * back to this same field.
     */
    private LocationDialogFragment gpsDialog;

    private TyBarSelectorPop distancePop;
    private TyBarSelectorPop gasPop;
    private TyBarSelectorPop brandPop;
    private TyBarFragment distanceFragment;
    private TyBarFragment gasFragment;
    private TyBarFragment brandFragment;

    //高德定位 AMapLocationClient
    public AMapLocationClient mlocationClient;
    //定位配置类
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Both stay 0.0 until a fix with error code 0 arrives; the detail screen and every station
     * request read them directly.
     */
    private double latitude;
    private double longitude;
    private String provinceStr;
    private String cityStr;
    private String districtStr;

    /**
     * Used by pull-to-refresh and load-more; the first request after login sends -1 instead, so
     * the distance key is left out there.
     */
    private int defaultDistance = 50;
    private String defaultGas = "92#";
    /**
     * Filled with every brand id by getGasOptionSuccess and replaced as a whole by onBrands; as a
     * set it ignores repeated ids.
     */
    private Set<String> defaultBrand = new HashSet<>();//默认选中全部品牌

    @Override
    protected int contentResId() {
        return R.layout.activity_tuanyou;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        adapter = new TyGasStationAdapter();
        // Opens the detail screen with the station id and the current coordinates, both converted
        // to strings.
        adapter.setOnClickListener(new TyGasStationAdapter.OnClickListener() {
            @Override
            public void onClick(GasStationEntity data) {
                String id = data.getId();
                Bundle bundle = new Bundle();
                bundle.putString("productId", id);
                bundle.putString("longitude", String.valueOf(longitude));
                bundle.putString("latitude", String.valueOf(latitude));
                startActivity(TuanYouDetailActivity.class, bundle);
            }
        });
        // Pages of 10; refresh and load-more send the same filters and differ only in the
        // pageIndex supplied by RefreshSView.
        refreshSView = new RefreshSView.Builder()
                .setAdapter(adapter)
                .setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false))
                .setRecyclerView(rvTyStation)
                .setSmartRefreshLayout(srlTyStation)
                .setPageSize(10)
                .setListener(new RefreshSView.OnRefreshLoadMoreListener() {

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout, int pageIndex, int pageSize) {
                        // setToString turns the brand set into one comma-joined id string for the
                        // brandId parameter.
                        getGasStations(latitude, longitude, defaultDistance, defaultGas, setToString(defaultBrand), pageIndex, pageSize);
                    }

                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout, int pageIndex, int pageSize) {
                        getGasStations(latitude, longitude, defaultDistance, defaultGas, setToString(defaultBrand), pageIndex, pageSize);

                    }

                    @Override
                    public void onRefreshNoData() {

                    }

                    @Override
                    public void onLoadMoreNoData() {

                    }
                })
                .setRefreshLoadMore(true, true)
                .build();
        // Used by isLocationEnabled and onActivityResult to check whether location providers are
        // switched on.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // The listener is this activity, so every fix arrives in onLocationChanged; the options
        // are applied before any startLocation call.
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

        // Runs last because its permission callback may call startLocation on the client
        // configured just above.
        initLacation();
    }

    @Override
    protected void loadData() {
        // The banner request does not depend on location or login; its result arrives in
        // showBanner.
        mPresenter.getBanner("productCategory", 450L);
    }

    @Override
    protected TuanyouConstract.Presenter createPresenter() {
        return new TuanyouPresenter();
    }


    /**
     * DVR登录成功，保存token后请求数据
     */
    @Override
    public void dvrLoginSuccess(DvrLoginEntity data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getToken())) {
                // The stored token is the head and the token joined with nothing between, e.g.
                // head "H" and token "T" give "HT".
                UserManager.getInstance().editToken(data.getTokenHead() + data.getToken());
                // Distance -1 and null oil number and brands make getGasStations omit those keys,
                // so the first page is unfiltered; the default filters apply only from the next
                // refresh or load-more.
                getGasStations(latitude, longitude, -1, null, null, refreshSView.getPageIndex(), refreshSView.getPageSize());
                // Requested only after the token has been stored, so this call follows a
                // successful login.
                mPresenter.getGasOption();
            }
        }
    }

    /**
     * 获取油选项
     */
    @Override
    public void getGasOptionSuccess(GasOptionsEntity data) {
        if (data != null) {
            distanceList = data.getDistanceList();
            oilNoList = data.getOilNoList();
            gasBrandList = data.getGasBrandList();

            // Adds every brand id to the selection, which makes "all brands" the starting filter
            // for later refreshes.
            if (gasBrandList != null && gasBrandList.size() > 0) {
                for (int i = 0; i < gasBrandList.size(); i++) {
                    defaultBrand.add(gasBrandList.get(i).getId());
                }
            }
        }
    }

    /**
     * 根据条件获取加油站列表
     */
    private void getGasStations(double latitude, double longitude, int distance, String oilNo, String brands, int pageIndex, int pageSize) {
        // Latitude and longitude are always sent; each other key is added only when its value is
        // usable, e.g. distance -1 or 0 and pageIndex 0 are left out of the map.
        Map<String, Object> map = new HashMap<>();
        map.put("longitude", longitude);//经度
        map.put("latitude", latitude);//纬度

        //区间距离（公里）
        if (distance > 0) {
            map.put("distance", distance);
        }
        //汽油号
        if (!TextUtils.isEmpty(oilNo)) {
            map.put("oilNo", oilNo);
        }
        //品牌编码,多个用逗号分隔
        if (!TextUtils.isEmpty(brands)) {
            map.put("brandId", brands);
        }
        //当前页
        if (pageIndex >= 1) {
            map.put("pageNum", pageIndex);
        }
        //每页数据量
        if (pageSize > 0) {
            map.put("pageSize", pageSize);
        }

        mPresenter.getGasStationList(map);
    }

    /**
     * Joins ids with commas and no trailing comma, e.g. {"a","b"} gives "a,b" or "b,a", since
     * HashSet order is not fixed; an empty set gives "".
     */
    private String setToString(Set<String> set) {
        List<String> listBrandIds = new ArrayList<>(set);
        String brandIds = "";
        for (int i = 0; i < listBrandIds.size(); i++) {
            if (i == listBrandIds.size() - 1) {
                brandIds = brandIds + listBrandIds.get(i);
            } else {
                brandIds = brandIds + listBrandIds.get(i) + ",";
            }
        }
        return brandIds;
    }


    /**
     * 获取油站列表
     */
    @Override
    public void getGasStationsSuccess(List<GasStationEntity> data) {
        // Hands the received page to refreshSView.
        refreshSView.setDatas(data);
    }

    @Override
    public void showBanner(List<BannerBean> bean) {
        // With no banners the view is hidden and the method returns before any adapter is set.
        if (bean == null || bean.size() == 0) {
            bannerTy.setVisibility(View.GONE);
            return;
        }
        bannerTy.setVisibility(View.VISIBLE);
        // Slides change every 5000 ms, and the lifecycle observer ties the banner to this
        // activity's lifecycle.
        bannerTy.setAdapter(new TyBannerAdapter(bean, this))
                .setIndicator(new RectangleIndicator(this))
                .addBannerLifecycleObserver(this)
                .setLoopTime(5000);
    }

    @OnClick({R.id.tv_ty_distance, R.id.tv_ty_type, R.id.tv_ty_brand, R.id.tv_ty_station_open_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ty_distance:
                // A new popup is built on every tap with the current lists and selection, so it
                // always opens with the latest values. The chosen value comes back through
                // onDistance.
                distancePop = new TyBarSelectorPop(this, distanceList, defaultDistance);
                distancePop.setOnResultListener(this);
                new XPopup.Builder(this)
                        .atView(clTvBar)
                        .setPopupCallback(new SimpleCallback() {
                            // While the popup is shown the label turns blue with the selected
                            // arrow icon; onDismiss restores gray and the unselected icon.
                            @Override
                            public void onShow(BasePopupView popupView) {
                                super.onShow(popupView);
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_ty_more_select);
                                tvTyDistance.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvTyDistance.setTextColor(Color.parseColor("#3D51C3"));
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                super.onDismiss(popupView);
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_ty_more_unselect);
                                tvTyDistance.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvTyDistance.setTextColor(Color.parseColor("#666666"));
                            }
                        })
                        .asCustom(distancePop);
                // toggle opens the popup configured by the builder above.
                distancePop.toggle();


                break;
            case R.id.tv_ty_type:
                // Same pattern for the oil number; the choice returns through onGas.
                gasPop = new TyBarSelectorPop(this, oilNoList, defaultGas);
                gasPop.setOnResultListener(this);
                new XPopup.Builder(this)
                        .atView(clTvBar)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                                super.onShow(popupView);
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_ty_more_select);
                                tvTyType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvTyType.setTextColor(Color.parseColor("#3D51C3"));
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                super.onDismiss(popupView);
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_ty_more_unselect);
                                tvTyType.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvTyType.setTextColor(Color.parseColor("#666666"));
                            }
                        })
                        .asCustom(gasPop);
                gasPop.toggle();
                break;

            case R.id.tv_ty_brand:
                // Same pattern for brands, with the full current brand set as the selection; the
                // choice returns through onBrands.
                brandPop = new TyBarSelectorPop(this, gasBrandList, defaultBrand);
                brandPop.setOnResultListener(this);
                new XPopup.Builder(this)
                        .atView(clTvBar)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                                super.onShow(popupView);
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_ty_more_select);
                                tvTyBrand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvTyBrand.setTextColor(Color.parseColor("#3D51C3"));

                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                super.onDismiss(popupView);
                                Drawable drawable = getResources().getDrawable(R.mipmap.ic_ty_more_unselect);
                                tvTyBrand.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                                tvTyBrand.setTextColor(Color.parseColor("#666666"));
                            }
                        })
                        .asCustom(brandPop);
                brandPop.toggle();
                break;
            // The button on the no-data panel opens the system location settings.
            case R.id.tv_ty_station_open_location:
                openLocation();
                break;
        }
    }

    /**
     * 获取位置信息
     */
    private void initLacation() {
        // RxPermissions reports true only when both requested permissions are granted. With
        // permission and a provider on, locating starts; with the provider off the GPS dialog is
        // shown; without permission the app-settings prompt is shown.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            boolean enabled = isLocationEnabled();
                            if (enabled) {
                                //定位
                                mlocationClient.startLocation();

                            } else {
                                // The dialog and its listener are built once; later calls only
                                // show it again.
                                if (gpsDialog == null) {
                                    gpsDialog = new LocationDialogFragment();
                                    gpsDialog.setOnClickListener(new LocationDialogFragment.OnClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            gpsDialog.dismiss();
                                            openLocation();

                                        }

                                        @Override
                                        public void onCancel() {
                                            // Declining to enable location swaps the list panel
                                            // for the no-data panel.
                                            gpsDialog.dismiss();
                                            clTyStation.setVisibility(View.GONE);
                                            clTyNoData.setVisibility(View.VISIBLE);
                                        }
                                    });
                                }
                                gpsDialog.show(getSupportFragmentManager(), "gpsfragment");
                            }
                        } else {
                            //没有定位权限，引导去应用设置开启
                            AskForLocation();
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Permission request errors are swallowed, so nothing further happens on that
                    // path.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * True when either the GPS or the network provider is on.
     */
    public boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stopping on the first callback makes each startLocation yield a single handled fix.
        mlocationClient.stopLocation();
        if (aMapLocation != null) {
            // Error code 0 marks a successful AMap fix; any other code is ignored, leaving the
            // coordinates and panels unchanged.
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();//纬度
                longitude = aMapLocation.getLongitude();//经度
                provinceStr = aMapLocation.getProvince();//省信息
                cityStr = aMapLocation.getCity();//市信息
                districtStr = aMapLocation.getDistrict();//区信息

                clTyStation.setVisibility(View.VISIBLE);
                clTyNoData.setVisibility(View.GONE);

                // 登陆DVR获取请求接口的登录token
                UserEntity userInfo = UserInfoHelper.getLoginUserInfo();
                if (userInfo != null) {
                    String phone = userInfo.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("phone", phone);
                        mPresenter.dvrLogin(map);
                    }
                }
            }
        }
    }

    /**
     * 从系统设置返回之后
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GPS) {
            // Only the GPS provider is checked here, whereas isLocationEnabled also accepts the
            // network provider.
            boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (enabled) {
                clTyStation.setVisibility(View.VISIBLE);
                clTyNoData.setVisibility(View.GONE);

                //定位
                mlocationClient.startLocation();
            } else {
                clTyStation.setVisibility(View.GONE);
                clTyNoData.setVisibility(View.VISIBLE);

            }
        } else if (requestCode == REQUEST_CODE_LOCATION) {
            // Coming back from the app-details screen reruns the whole permission and location
            // check.
            initLacation();
        }
    }

    /**
     * Shown when location permission is missing or the location settings screen cannot be
     * resolved; confirming opens this app's details page, which returns through onActivityResult
     * with REQUEST_CODE_LOCATION.
     */
    private void AskForLocation() {
        if (locationDialog == null) {
            locationDialog = new LocationDialogFragment();
            locationDialog.setOnClickListener(new LocationDialogFragment.OnClickListener() {
                @Override
                public void onConfirm() {
                    locationDialog.dismiss();
                    Intent mIntent = new Intent();
                    mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri localUri = Uri.fromParts("package", getPackageName(), null);
                    mIntent.setData(localUri);
                    startActivityForResult(mIntent, REQUEST_CODE_LOCATION);
                }

                @Override
                public void onCancel() {
                    locationDialog.dismiss();
                    // Cancelling only shows a toast; the list stays empty until the user acts
                    // again.
                    ToastUtils.showToast("请打开定位权限，否则无法为您提供服务");

                }
            });
        }
        locationDialog.show(getSupportFragmentManager(), "locationfragment");
    }

    /**
     * 跳转系统设置开启定位界面
     */
    private void openLocation() {
        // If no activity can handle the location-settings intent, the user is sent to the
        // app-details prompt instead.
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        if (locationIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(locationIntent, REQUEST_CODE_GPS);
        } else {
            AskForLocation();
        }
    }

    /**
     * 获取弹窗的y值
     */
    public float getDialogY() {
        // The bar's y position plus 20dp converted to pixels for this screen.
        return clTvBar.getY() + ScreenUtils.dip2px(this, 20);
    }

    @Override
    protected void onDestroy() {
        // Stops locating, removes this listener and destroys the client before the activity itself
        // is torn down.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.unRegisterLocationListener(this);
            mlocationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDistance(int distance) {
        // The new distance is stored before autoRefresh so the refresh callback sends it; e.g. 10
        // sets the label to "10km内".
        defaultDistance = distance;
        tvTyDistance.setText(defaultDistance + "km内");
        tvTyDistance.setTextColor(Color.parseColor("#666666"));
        Log.d("tester", "距离为：" + distance);
        srlTyStation.autoRefresh();
    }

    @Override
    public void onGas(String gas) {
        // Stored before autoRefresh so the refresh sends the new oil number; the label shows the
        // value as received.
        defaultGas = gas;
        tvTyType.setText(defaultGas);
        tvTyType.setTextColor(Color.parseColor("#666666"));
        Log.d("tester", "汽油为：" + defaultGas);
        srlTyStation.autoRefresh();
    }

    @Override
    public void onBrands(String brandIds, boolean isAll) {
        // The comma-separated ids are split into a new set that replaces the old selection, so no
        // previous brand carries over.
        String[] split = brandIds.split(",");
        Set<String> brands = new HashSet<>();
        for (int i = 0; i < split.length; i++) {
            brands.add(split[i]);
        }
        defaultBrand = brands;
        Log.d("tester", "品牌为：" + brandIds);

        // The refresh reads the new defaultBrand; the label is set after it to "全部品牌" when isAll
        // is true, otherwise "部分品牌".
        srlTyStation.autoRefresh();
        tvTyBrand.setText(isAll ? "全部品牌" : "部分品牌");

    }
}
