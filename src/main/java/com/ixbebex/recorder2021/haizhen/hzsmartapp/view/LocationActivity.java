/*
 * Lets the user pick a place on an AMap map and returns it to the caller as a LocationEntity under
 * LOCATION_INFO with RESULT_OK. Once location permission is granted and a provider is on, a
 * one-shot device fix sets the center coordinates and the city. If either is missing, the fallback
 * coordinates and default city are used instead. When the map stops moving, the new center is
 * reverse-geocoded to refresh the city, the markers are redrawn and a 1000 m nearby POI search
 * runs. Typing in the search box runs a keyword POI search within the city instead. Both searches
 * share pageNumber and isLoadMore, which resetLoadMoreState clears, and their async replies land
 * in onPoiSearched, which either replaces or appends the adapter rows.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.luck.picture.lib.tools.ScreenUtils;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.SearchLocationAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LocationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.LocationDialogFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 自定义「位置拾取」功能
 */
public class LocationActivity extends BaseMvpActivity implements
        AMapLocationListener, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * The view fields are filled in by LocationActivity_ViewBinding from the content layout. Each
     * is looked up as a required view, so a missing id or a wrong view type throws at bind time.
     */
    @BindView(R.id.btv_location)
    BaseTopView btvLocation;
    @BindView(R.id.map_location)
    MapView mapLocation;
    @BindView(R.id.ll_location_list)
    LinearLayoutCompat llLocationList;
    @BindView(R.id.iv_location)
    AppCompatImageView ivLocation;
    @BindView(R.id.ll_location_search)
    LinearLayoutCompat llSearch;
    @BindView(R.id.et_location_search)
    AppCompatEditText etLocationSearch;
    @BindView(R.id.tv_location_cancel)
    AppCompatTextView tvLocationCancel;
    @BindView(R.id.srl_location)
    SmartRefreshLayout srlLocation;
    @BindView(R.id.rv_location)
    RecyclerView rvLocation;

    /**
     * Taken from mapLocation in initView; all marker drawing and camera moves go through it.
     */
    private AMap aMap;
    /**
     * Only used to ask whether the GPS or network provider is enabled.
     */
    private LocationManager locationManager;
    /**
     * Extra key under which the chosen LocationEntity is put in the result Intent.
     */
    public static final String LOCATION_INFO = "LocationActivity_location_info";

    /**
     * Started on permission grant, on the location button and on return from settings;
     * onLocationChanged stops it on its first callback, so each start yields one fix.
     */
    public AMapLocationClient mlocationClient;//初始化定位
    public AMapLocationClientOption mLocationOption = null;//初始化定义参数
    // 地址查询相关参数
    private PoiSearch.Query mQuery = null;// Poi查询条件类
    /**
     * Replaced by a new instance on every search; poiItems holds the last page returned.
     */
    private PoiSearch mPoiSearch = null; //POI搜索
    private List<PoiItem> poiItems;
    private SearchLocationAdapter adapter;
    /**
     * Reverse-geocodes the map center after each camera move; results come back to
     * onRegeocodeSearched.
     */
    private GeocodeSearch geocodeSearch;

    /**
     * Request code for the system location settings screen, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_GPS = 1;
    /**
     * Both searches do nothing while this is empty; it is overwritten by the city of a successful
     * fix and by each reverse-geocode, so searches follow the city of the last point.
     */
    private String cityStr = "青岛市";
    /**
     * Fallback device position, replaced by a successful fix; the tail marker in addMarker is
     * always drawn here.
     */
    private double mLat = 36.07014127;
    private double mLong = 120.3191721;

    /**
     * Current map center, starting at the fallback position; updated by a fix and by each camera
     * stop, and used by load-more nearby searches and passed to the adapter with each page.
     */
    private double latitude = mLat;
    private double longitude = mLong;

    /**
     * 加载更多
     */
    private boolean isLoadMore = true;
    /**
     * 页码
     */
    private int pageNumber = 1;

    /**
     * No loading status view and no presenter; loadData is empty, so the setup happens in initView
     * and initEvent.
     */
    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected int contentResId() {
        // Layout that must contain every view the binding class looks up.
        return R.layout.activity_location;
    }


    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // MapView needs the activity lifecycle forwarded; onCreate runs here and onDestroy in
        // onDestroy, and getMap follows onCreate.
        mapLocation.onCreate(savedInstanceState);
        aMap = mapLocation.getMap();
        //设置地图监听
        aMap.setOnCameraChangeListener(this);
        //关闭地图默认的缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //创建定位客户端
        mlocationClient = new AMapLocationClient(this);
        // The option is set to high accuracy before being handed to the client, so the client
        // starts with that mode.
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //隐藏右上角编辑按钮
        btvLocation.getTvEnd().setVisibility(View.GONE);
        //位置管理器
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //通过地图经纬度获取地址信息
        geocodeSearch = new GeocodeSearch(this);
        // The listener is set here, before any getFromLocationAsyn call in onCameraChangeFinish,
        // so every reverse-geocode reply reaches onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    protected void initEvent() {
        //rxPermissions申请gps权限
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The RxPermissions request emits true only when all the requested
                        // permissions are granted.
                        if (aBoolean) {
                            //判断定位服务是否开启
                            if (isLocationEnabled()) {
                                // The fix arrives in onLocationChanged.
                                mlocationClient.startLocation();
                            } else {
                                //未开启 显示弹窗dialog
                                LocationDialogFragment dialogFragment = new LocationDialogFragment();
                                // The dialog offers to open the location settings, or to cancel
                                // and use the fallback position.
                                dialogFragment.setOnClickListener(new LocationDialogFragment.OnClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        //去开启GPS
                                        dialogFragment.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // A null resolveActivity means no app handles the settings
                                        // screen, so the fallback position is used.
                                        if (intent.resolveActivity(getPackageManager()) != null) {
                                            // The return from settings comes back to
                                            // onActivityResult with REQUEST_CODE_GPS.
                                            startActivityForResult(intent, REQUEST_CODE_GPS);
                                        } else {
                                            //执行地图定位
                                            addMarker(mLat, mLong, true);
                                            // Fallback path: a marker and a nearby search at the
                                            // default coordinates in the default city.
                                            searchPoiByLatLng(mLat, mLong);
                                            ToastUtils.showToast("该设备不支持位置服务");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        dialogFragment.dismiss();
                                        //执行地图定位
                                        addMarker(mLat, mLong, true);
                                        searchPoiByLatLng(mLat, mLong);
                                        ToastUtils.showToast("请打开定位权限，否则无法未您提供定位选址服务！");
                                    }
                                });
                                dialogFragment.show(getSupportFragmentManager(), "locationfragment");
                            }
                        } else {
                            //执行地图定位
                            addMarker(mLat, mLong, true);
                            // A denied permission also falls back to the default position, with a
                            // toast.
                            searchPoiByLatLng(mLat, mLong);
                            ToastUtils.showToast("请打开定位权限，否则无法未您提供定位选址服务！");
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //执行地图定位
                        addMarker(mLat, mLong, true);
                        // An error in the permission stream falls back to the default position
                        // without a toast.
                        searchPoiByLatLng(mLat, mLong);
                    }
                });

        etLocationSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke resets paging and starts a new asynchronous search from the first page.
                // Replies can arrive out of order.
                resetLoadMoreState();
                // For empty text, searchPoiByKey does nothing, so clearing the box leaves the last
                // list shown.
                searchPoiByKey(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        adapter = new SearchLocationAdapter();
        // Tapping a row builds the result from that POI and closes the activity.
        adapter.setClickListener(new SearchLocationAdapter.OnPoiClickListener() {
            @Override
            public void onClick(PoiItem meeting) {
                Intent intent = new Intent();
                //拼接全称
                String province = meeting.getProvinceName();
                // Null or empty name parts become "", so the joined address never contains "null".
                // For example, province "A", city null, area "B" and street "C" give "ABC".
                if (TextUtils.isEmpty(province)) {
                    province = "";
                }
                String city = meeting.getCityName();
                if (TextUtils.isEmpty(city)) {
                    city = "";
                }
                String area = meeting.getAdName();
                if (TextUtils.isEmpty(area)) {
                    area = "";
                }
                String street = meeting.getSnippet();
                if (TextUtils.isEmpty(street)) {
                    street = "";
                }
                LocationEntity entity = new LocationEntity();
                entity.setProvince(province);
                entity.setCity(city);
                entity.setArea(area);
                entity.setDefaultAddress(province + city + area + street);
                LatLonPoint latLonPoint = meeting.getLatLonPoint();
                String lat = "";
                String lon = "";
                // A missing point leaves lat and lon as empty strings; the catch swallows the
                // NullPointerException from reading a null point.
                try {
                    lat = String.valueOf(latLonPoint.getLatitude());
                    lon = String.valueOf(latLonPoint.getLongitude());
                } catch (Exception ignored) {
                }
                entity.setLat(lat);
                entity.setLon(lon);
                intent.putExtra(LocationActivity.LOCATION_INFO, entity);
                // RESULT_OK with the intent, then finish, hands the entity back to the calling
                // activity.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        rvLocation.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvLocation.setAdapter(adapter);

        //刷新设置
        srlLocation.setEnableRefresh(false);
        // Pull-to-refresh is off; only load-more at the list bottom is enabled.
        srlLocation.setEnableLoadMore(true);
        srlLocation.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Tells onPoiSearched to append the next page instead of replacing the rows, and
                // to close the load-more footer.
                isLoadMore = true;
                // The cancel button is visible only in keyword mode. When it is gone, paging
                // continues the nearby search around the map center; otherwise it continues the
                // keyword search with the current text.
                if (tvLocationCancel.getVisibility() == View.GONE) {
                    searchPoiByLatLng(latitude, longitude);
                } else {
                    searchPoiByKey(etLocationSearch.getText().toString().trim());
                }
            }
        });

    }

    /**
     * Clicks from the four bound views arrive here through the binding class. Each click resets
     * paging first, so any later search starts at page 1.
     */
    @OnClick({R.id.iv_location,
            R.id.ll_location_search,
            R.id.et_location_search,
            R.id.tv_location_cancel})
    public void onClick(View view) {
        //重置状态
        resetLoadMoreState();
        switch (view.getId()) {
            case R.id.iv_location:
                // Requests a new one-shot fix, handled in onLocationChanged.
                mlocationClient.startLocation();
                break;
            case R.id.ll_location_search:
            case R.id.et_location_search:
                //设置布局高度
                ConstraintLayout.LayoutParams showParams =
                        (ConstraintLayout.LayoutParams) llLocationList.getLayoutParams();
                // Stretches the list to the screen height plus 5 dp so it covers the map while
                // searching.
                showParams.height = ScreenUtils.getScreenHeight(this) + ScreenUtils.dip2px(this, 5);
                llLocationList.setLayoutParams(showParams);
                //自定义取消按钮显示
                tvLocationCancel.setVisibility(View.VISIBLE);
                //软键盘自动弹出
                showSoftInputFromWindow(etLocationSearch);
                //隐藏定位按钮图标
                ivLocation.setVisibility(View.GONE);
                // Drops the nearby rows so only keyword results appear.
                adapter.clearData();
                break;
            case R.id.tv_location_cancel:
                //设置布局高度
                ConstraintLayout.LayoutParams gonelayoutParams =
                        (ConstraintLayout.LayoutParams) llLocationList.getLayoutParams();
                // Restores the 260 dp list height used in nearby mode.
                gonelayoutParams.height = ScreenUtils.dip2px(this, 260);
                llLocationList.setLayoutParams(gonelayoutParams);
                //自定义取消按钮隐藏
                tvLocationCancel.setVisibility(View.GONE);
                //隐藏键盘
                closeSoftInputFromWindow(etLocationSearch);
                // setText("") fires onTextChanged, which resets paging and calls searchPoiByKey
                // with empty text, a no-op.
                etLocationSearch.setText("");
                //显示定位按钮图标
                ivLocation.setVisibility(View.VISIBLE);

                // Reloads the nearby rows around the last map center.
                searchPoiByLatLng(latitude, longitude);
                break;
            default:
                break;
        }
    }

    /**
     * 定位成功返回
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Stopped before the result is checked, so each start gives exactly one callback, whether
        // it succeeds or fails.
        mlocationClient.stopLocation();
        if (aMapLocation != null) {
            // An error code of 0 means success.
            if (aMapLocation.getErrorCode() == 0) {
                mLat = aMapLocation.getLatitude();
                mLong = aMapLocation.getLongitude();
                // The map center is moved to the fix, so load-more and the adapter use the device
                // position.
                latitude = mLat;
                longitude = mLong;
                cityStr = aMapLocation.getCity();
                // clearAll true sets zoom 15 around the fix.
                addMarker(mLat, mLong, true);
                // 根据经纬度等核心参数查询附近POI信息
                searchPoiByLatLng(mLat, mLong);
            } else {
                // On failure the error is only logged; the map, markers and list keep their
                // previous state.
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 根据经纬度等核心参数查询附近POI信息
     */
    private void searchPoiByLatLng(Double lat, Double lon) {
        //仅在经纬度有效且城市不为空时查询
        if (lat > 0 && lon > 0 && !TextUtils.isEmpty(cityStr)) {
            /**
             * 查询
             * 第一个参数表示地址关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域；
             */
            mQuery = new PoiSearch.Query("", "", cityStr);
            //分页查询，每页20个POI
            mQuery.setPageSize(20);
            //查询页号
            mQuery.setPageNum(pageNumber);
            //检索仅限当前城市
            mQuery.setCityLimit(true);
            //创建POI检索实例
            mPoiSearch = new PoiSearch(this, mQuery);
            // 设置查询监听，其中onPoiSearched()方法为成功查询后返回查询结果的回调
            mPoiSearch.setOnPoiSearchListener(this);
            /**
             * 以给定经纬度值为中心，查询半径1000米范围内的POI。
             */
            mPoiSearch.setBound(new PoiSearch.SearchBound(
                    new LatLonPoint(lat, lon), 1000));
            //开始搜索
            mPoiSearch.searchPOIAsyn();
        }
    }

    /**
     * @param key 搜索关键字
     */
    private void searchPoiByKey(String key) {
        // Needs both a non-empty key and a non-empty city. Unlike the nearby search, it has no
        // distance bound and is limited to the city only, 20 results per page, at page pageNumber.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cityStr)) {
            /**
             * 查询
             * 第一个参数表示地址关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域；
             */
            mQuery = new PoiSearch.Query(key, "", cityStr);
            //分页查询，每页20个POI
            mQuery.setPageSize(20);
            //查询页号
            mQuery.setPageNum(pageNumber);
            //检索仅限当前城市
            mQuery.setCityLimit(true);
            //创建POI检索实例
            mPoiSearch = new PoiSearch(this, mQuery);
            // 设置查询监听，其中onPoiSearched()方法为成功查询后返回查询结果的回调
            mPoiSearch.setOnPoiSearchListener(this);
            //开始搜索
            mPoiSearch.searchPOIAsyn();
        }
    }

    /**
     * Only the end of a camera move is handled, in onCameraChangeFinish.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 添加标记
     */
    private void addMarker(Double lat, Double lon, boolean clearAll) {
        // Draws only when both coordinates are positive. aMap.clear removes the previous markers
        // first, so at most one tail and one head are shown.
        if (lat > 0 && lon > 0) {
            aMap.clear();
            MarkerOptions optionsTail = new MarkerOptions();
            // The tail is placed at the device position mLat and mLong, whatever coordinates are
            // passed.
            optionsTail.position(new LatLng(mLat, mLong));
            optionsTail.draggable(false);
            optionsTail.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_point_tail));
            aMap.addMarker(optionsTail);
            MarkerOptions optionsHead = new MarkerOptions();
            optionsHead = new MarkerOptions();
            // The head sits 0.0003 degrees north of the given point; for example, lat 36.07 gives
            // 36.0703.
            optionsHead.position(new LatLng(lat + 0.0003, lon));
            optionsHead.draggable(true);
            optionsHead.icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_point_head));
            aMap.addMarker(optionsHead);

            // clearAll true jumps to zoom 15, false keeps the current zoom so a drag does not
            // reset it; tilt and bearing are 0.
            CameraUpdate mCameraUpdate =
                    CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon),
                            clearAll ? 15f : aMap.getCameraPosition().zoom, 0, 0));
            // moveCamera moves the camera without animation.
            aMap.moveCamera(mCameraUpdate);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Every camera stop empties the list and resets paging before the new center is looked up.
        adapter.clearData();
        //重置状态
        resetLoadMoreState();
        if (cameraPosition != null) {
            // The center is stored for load-more searches and for the adapter.
            latitude = cameraPosition.target.latitude;
            longitude = cameraPosition.target.longitude;
            //逆地理编码，结果在onRegeocodeSearched中返回
            LatLonPoint latLonPoint = new LatLonPoint(latitude,longitude);
            //根据给定的坐标点和坐标系来查询该坐标点的地址信息。
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200.0F, GeocodeSearch.AMAP);
            // The reply arrives in onRegeocodeSearched, which then redraws the markers and
            // searches nearby.
            geocodeSearch.getFromLocationAsyn(regeocodeQuery);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // The footer is closed only when this reply answers a load-more.
        if (isLoadMore) {
            srlLocation.finishLoadMore();
        }
        // Any non-success code leaves the list unchanged and shows no message.
        if (rcode == AMapException.CODE_AMAP_SUCCESS) {
            // 搜索poi的结果
            if (result != null && result.getQuery() != null) {
                // 取得当前页的poiitems数据
                poiItems = result.getPois();
                // An empty page changes neither the page number nor the rows, and isLoadMore keeps
                // its value.
                if (poiItems != null && poiItems.size() > 0) {
                    // The page advances after each non-empty page. For example, after a reset to 1
                    // the first reply sets it to 2, so load-more asks for page 2, then 3.
                    pageNumber++;
                    if (isLoadMore) {
                        adapter.addDataSource(poiItems, new LatLng(latitude, longitude));
                        isLoadMore = false;
                    } else {
                        // A fresh search replaces the rows instead of appending to them.
                        adapter.setDataSource(poiItems, new LatLng(latitude, longitude));
                    }
                }
            } else {
                //无搜索数据，提示错误
                ToastUtils.showToast(getString(R.string.my_location_error));
            }
        }
    }

    /**
     * 显示软键盘
     */
    public void showSoftInputFromWindow(AppCompatEditText editText) {
        //将焦点设置到搜索输入框
        editText.setFocusable(true);
        // Makes the box focusable in touch mode and focuses it; the ALWAYS_VISIBLE input mode then
        // keeps the keyboard shown.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        //设置输入法弹出模式 SOFT_INPUT_STATE_ALWAYS_VISIBLE 始终显示
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 隐藏软键盘
     */
    public void closeSoftInputFromWindow(AppCompatEditText editText) {
        // The keyboard is hidden through the focused view's window token, and only when the input
        // method is active and a focused view with a token exists.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //先判断软键盘是否打开  如果打开则隐藏
        if (manager.isActive()) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    manager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the MapView, then stops and releases the location client if it was
        // created.
        mapLocation.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Proceeds only on success, with a non-null formatted address.
        if (i == AMapException.CODE_AMAP_SUCCESS){
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                // The city under the map center replaces the current city, so the nearby search
                // runs there.
                cityStr = regeocodeResult.getRegeocodeAddress().getCity();
                // clearAll false keeps the user's current zoom.
                addMarker(latitude, longitude, false);
                // 根据经纬度等核心参数查询附近POI信息
                searchPoiByLatLng(latitude, longitude);
            }
        }

    }

    /**
     * 检查定位服务（GPS或网络）是否打开
     */
    public boolean isLocationEnabled() {
        // True if either the GPS or the network provider is on.
        return (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GPS) {
            // Only the GPS provider is checked here, unlike isLocationEnabled.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                mlocationClient.startLocation();
            } else {
                //没有启动成功
                ToastUtils.showToast("请打开定位权限，否则无法未您提供定位选址服务！");
            }
        }
    }

    /**
     * 重置状态
     */
    private void resetLoadMoreState() {
        // Closes a load-more footer that is still open before the state is cleared.
        if (isLoadMore) {
            srlLocation.finishLoadMore();
        }
        // The page resets to 1 here, matching the field's initial value, so the first query after a reset
        // asks for page 1. Each non-empty result then increments the page, so load-more requests
        // the next page.
        pageNumber = 1;//页码重置
        // With this false, the next reply replaces the rows instead of appending them.
        isLoadMore = false;//状态重置
    }
}
