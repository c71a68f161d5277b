/*
 * Shows the detail screen for one fuel station and lets the user pick a fuel grade and pump gun,
 * then pay or navigate. The product id and user coordinates come from the launch bundle; if the
 * coordinates are missing, a location permission request and a location fix supply them. Either
 * way, the presenter is asked for the station detail. Its callback fills the views and stores the
 * fields the click handlers later read: id, distance, oilPriceList, gunNo and the station
 * coordinates. The next button then either requests a pay URL, which opens PayUrlActivity, or,
 * beyond 1000 m, offers a route in an external map app.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.ImageLoader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.GunNosEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.H5UrlEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OilDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.OilPriceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.LocationDialogFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil.NavigationPop;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil.NoStationPop;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil.OilPop;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LocationUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.detail.adapter.TuanYouNumAdapter;

import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TuanYouDetailActivity extends BaseMvpActivity<TuanYouDetailPresenter> implements TuanYouDetailContract.IView {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvStationName)
    TextView tvStationName;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tvOilNum)
    TextView tvOilNum;
    @BindView(R.id.tvActionPrice)
    TextView tvActionPrice;
    @BindView(R.id.tvStationPrice)
    TextView tvStationPrice;
    @BindView(R.id.tvInternationalPrice)
    TextView tvInternationalPrice;
    @BindView(R.id.recyOil)
    RecyclerView recyOil;
    @BindView(R.id.tvNext)
    TextView tvNext;
    private TuanYouNumAdapter tuanYouNumAdapter = new TuanYouNumAdapter(null);
    /**
     * id starts as the bundle's productId and is replaced by the id in the detail response;
     * longitude and latitude are the user's position as strings; oilLongitude and oilLatitude are
     * the station's position, used only in the navigation URIs.
     */
    private String id, longitude, latitude, oilLongitude, oilLatitude;
    private OilDetailEntity oilDetailEntitys;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvdistance)
    TextView tvdistance;
    /**
     * Created anew on each showLocationDialog call and held so that its own listener can dismiss
     * it.
     */
    LocationDialogFragment dialogFragment;

    /**
     * Set only once initLocation runs, so onDestroy must check it for null before releasing it.
     */
    private LocationUtils locationUtils;

    /**
     * Ties the return from the system location settings back to a new permission check in
     * onActivityResult.
     */
    private static final int REQUEST_GPS_CODE = 101;

    @Override
    protected int contentResId() {
        return R.layout.activity_tuan_you_detail;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler through
        // TuanYouDetailActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (mBundleExtra != null) {
            id = mBundleExtra.getString("productId");
            longitude = mBundleExtra.getString("longitude");
            latitude = mBundleExtra.getString("latitude");
        }

        // Both coordinates must be present to skip locating; with either one empty, the screen
        // asks for permission and takes a fresh fix instead.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            Map<String, Object> params = new HashMap<>();
            params.put("productId", id);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            mPresenter.getStationDetail(params);
        } else {
            checkPermission();
        }
        // Four gun numbers per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyOil.setLayoutManager(gridLayoutManager);
        recyOil.setAdapter(tuanYouNumAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationUtils != null) {
            locationUtils.destroyLocation();
        }

    }

    /**
     * A grant starts a location fix. Any denial, whether rationale is expected or the user chose
     * not to be asked again, opens the same settings dialog.
     */
    private void checkPermission() {
        new RxPermissions(this)
                .requestEach(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            initLocation();
                        } else {
                            if (permission.shouldShowRequestPermissionRationale) {
                                // 第一次请求权限时，用户如果拒绝，下一次请求shouldShowRequestPermissionRationale()返回true
                                //弹框提示用户系统获取定位的权限
                                showLocationDialog();
                            } else {
                                // 返回false有两种情况，一种是第一次申请权限是，一种是点了拒绝并且不再提示
                                //弹框提示用户系统获取定位的权限
                                showLocationDialog();
                            }
                        }
                    }
                });
    }

    /**
     * Confirm sends the user to system location settings, and the return goes through
     * onActivityResult to checkPermission again. Cancel closes the whole screen, because there is
     * no position to query with.
     */
    private void showLocationDialog() {
        dialogFragment = new LocationDialogFragment();
        dialogFragment.setOnClickListener(new LocationDialogFragment.OnClickListener() {
            @Override
            public void onConfirm() {
                //进行系统定位权限区域
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_GPS_CODE);
                dialogFragment.dismiss();
            }

            @Override
            public void onCancel() {
                //取消
                dialogFragment.dismiss();
                finish();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "locationfragment");
    }


    private void initLocation() {
        // The progress dialog covers the wait for a fix; both listener callbacks close it.
        showDialog();
        locationUtils = LocationUtils.getLocationUtils(this);
        //设置定位监听
        locationUtils.setMyOnLocationChangedListener(new LocationUtils.MyOnLocationChangedListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //定位成功监听器
                closeDialog();
                //获取定位信息
                latitude = String.valueOf(aMapLocation.getLatitude());//获取纬度
                longitude = String.valueOf(aMapLocation.getLongitude());//获取经度
                Map<String, Object> params = new HashMap<>();
                params.put("productId", id);
                params.put("longitude", longitude);
                params.put("latitude", latitude);
                mPresenter.getStationDetail(params);
                // The progress dialog is shown again while the station detail request runs.
                showDialog();
            }

            @Override
            public void onLocationFailed(int code, String errorInfo) {
                //定位失败监听器
                //取消进度
                showLocationDialog();
                closeDialog();
            }
        });
        //开始定位
        locationUtils.startLocation();
    }

    @Override
    protected void initEvent() {
        tuanYouNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped gun replaces the default first gun and is sent as gunNo when paying.
                gunNo = tuanYouNumAdapter.getData().get(position).getGunNo();
                tuanYouNumAdapter.setPosition(position);
            }
        });
    }


    @Override
    protected TuanYouDetailPresenter createPresenter() {
        return new TuanYouDetailPresenter();
    }

    /**
     * The listener parameters named position shadow this field and nothing in this class assigns
     * it, so it stays 0 and a load always selects the first grade.
     */
    private int position = 0;

    /**
     * 除法，保留两位小数；空值按0.00处理，除数为0时返回0.00
     */
    public static String divide(String m, String n) {
        String d = "0.00";
        if (StringUtils.isBlank(m)) {
            m = "0.00";
        }
        if (StringUtils.isBlank(n)) {
            n = "0.00";
        }
        BigDecimal mm = new BigDecimal(m);
        BigDecimal nn = new BigDecimal(n);
        if (nn.compareTo(BigDecimal.ZERO) == 0){
            return d;
        }

        // Keeps two decimals, rounding half up. For example, divide("2345", "1000") gives 2.345,
        // which rounds to "2.35".
        d = mm.divide(nn, 2, RoundingMode.HALF_UP).toString();

        return d;
    }

    OilPriceEntity oilPriceEntity;
    String gunNo;
    OilPop oilPop;
    private String distance;

    @Override
    public void getStationDetailSuccess(OilDetailEntity data) {
        // The response id overrides the bundle id and is the productId later sent to getPayUrl.
        id = data.getId();
        oilDetailEntitys = data;
        tvStationName.setText(data.getName());
        tvLocation.setText(data.getAddress());
        ImageLoader.load(this, data.getAlbumPics(), imgBack);
        tvTime.setText(data.getBusinessHours());
        oilLongitude = data.getLongitude();
        oilLatitude = data.getLatitude();
        if (!TextUtils.isEmpty(data.getDistance())) {
            distance = data.getDistance();
            // Under 1000 the raw metres are shown, so "850" gives "850m". Otherwise the value
            // becomes kilometres, so "2350" gives "2.35km" and "1000" gives "1.00km".
            if (Long.parseLong(data.getDistance()) < 1000) {
                tvdistance.setText(data.getDistance() + "m");
            } else {
                tvdistance.setText(divide(data.getDistance(), "1000") + "km");
            }
        }

        // With no price list the prices and gun grid keep their previous content, and oilPriceList
        // is not updated.
        if (data.getOilPriceList() == null || data.getOilPriceList().size() == 0) {
            return;
        }
        oilPriceList = data.getOilPriceList();
        // Dropping the pop makes the next grade tap build a new one over the freshly loaded list.
        oilPop = null;
        oilPriceEntity = oilPriceList.get(position);
        tvOilNum.setText(oilPriceList.get(0).getOilName());
        gunNos = oilPriceList.get(position).getGunNos();
        // An empty gun list clears the gun grid and gunNo, so no gun of another grade is kept.
        if (gunNos != null && gunNos.size() != 0) {
            gunNo = gunNos.get(0).getGunNo();
            tuanYouNumAdapter.setNewData(gunNos);
            tuanYouNumAdapter.setPosition(0);
        } else {
            gunNo = null;
            tuanYouNumAdapter.setNewData(null);
        }
        setPrice(tvActionPrice, oilPriceEntity.getPriceYfq());
        setPrice(tvStationPrice, oilPriceEntity.getPriceGun());
        setPrice(tvInternationalPrice, oilPriceEntity.getPriceOfficial());
    }

    private void setPrice(TextView textView, String priceName) {
        // The price is prefixed with the yuan sign and formatted to two decimals before being
        // styled into the view.
        String action = "¥" + BigDecimalUtils.twoDecimalStr(priceName);
        TextSpanUtils.getBuilder()
                .append(action)
                .newBigdicemal(textView);
    }


    List<OilPriceEntity> oilPriceList;
    List<GunNosEntity> gunNos;

    @Override
    public void getPayH5UrlSuccess(H5UrlEntity data) {
        Bundle bundle = new Bundle();
        // The pay page address is passed under the key "url".
        bundle.putString("url", data.getPayUrl());

        startActivity(PayUrlActivity.class, bundle);
    }


    @OnClick({R.id.tvNext, R.id.tvOilNum})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvOilNum:
                // The pop is built with the list held at click time and rebuilt after each reload
                // of oilPriceList. The listener is replaced on every click.
                if (oilPop == null) {
                    oilPop = new OilPop(this, oilPriceList);

                }
                oilPop.setPhotoInterface(new OilPop.oilNumInterface() {
                    @Override
                    public void oilNum(String oilName, int position) {
                        tvOilNum.setText(oilName);
                        // The position chosen in the pop indexes oilPriceList, and the views are
                        // refreshed exactly as on load: first gun selected, or gun cleared, and
                        // all three prices replaced.
                        oilPriceEntity = oilPriceList.get(position);
                        gunNos = oilPriceList.get(position).getGunNos();
                        if (gunNos != null && gunNos.size() != 0) {
                            gunNo = gunNos.get(0).getGunNo();
                            tuanYouNumAdapter.setNewData(gunNos);
                            tuanYouNumAdapter.setPosition(0);
                        } else {
                            gunNo = null;
                            tuanYouNumAdapter.setNewData(null);
                        }
                        setPrice(tvActionPrice, oilPriceEntity.getPriceYfq());
                        setPrice(tvStationPrice, oilPriceEntity.getPriceGun());
                        setPrice(tvInternationalPrice, oilPriceEntity.getPriceOfficial());
                    }
                });
                new XPopup.Builder(this).asCustom(oilPop).show();
                break;
            case R.id.tvNext:
                // No distance means the detail has not arrived or carried none, so the tap does
                // nothing.
                if (TextUtils.isEmpty(distance)) {
                    return;
                }
                // The station counts as too far only above 1000 m, so exactly 1000 still goes to
                // payment. A far station gets a pop naming it, which leads to a choice of map app.
                if (Long.valueOf(distance) > 1000) {
                    NoStationPop noStationPop = new NoStationPop(this,oilDetailEntitys.getName());
                    noStationPop.setNavigation(new NoStationPop.NavigationInterface() {
                        @Override
                        public void navigation() {
                            noStationPop.dismiss();
                            NavigationPop navigationPop = new NavigationPop(TuanYouDetailActivity.this);
                            navigationPop.setNavigation(new NavigationPop.NavigationInterface() {
                                @Override
                                public void gaode() {
                                    gaodeMap();
                                    navigationPop.dismiss();
                                }

                                @Override
                                public void baidu() {
                                    baiduMap();
                                    navigationPop.dismiss();
                                }
                            });
                            new XPopup.Builder(TuanYouDetailActivity.this).asCustom(navigationPop).show();
                        }
                    });
                    new XPopup.Builder(this).asCustom(noStationPop).show();
                } else {
                    Map<String, Object> params = new HashMap<>();
                    params.put("productId", id);
                    // gunNo is the tapped gun, or the first gun of the current grade, or null when
                    // that grade lists no guns.
                    params.put("gunNo", gunNo);
                    mPresenter.getPayUrl(params);
                }

                break;

        }
    }


    public void baiduMap() {
        // The installed-package check picks between launching the app and showing a toast.
        if (isAvilible(this, "com.baidu.BaiduMap")) {//传入指定应用包名
            Intent intent = new Intent();
            // Passes the station's latitude then longitude and marks the coordinates as gcj02.
            intent.setData(Uri.parse("baidumap://map/navi?query=&coord_type=gcj02&location=" + oilLatitude + "," + oilLongitude + "&src=andr.baidu.openAPIdemo"));
            startActivity(intent);
        } else {//未安装

            Toast.makeText(this, "您尚未安装百度地图", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GPS_CODE:
                //从系统定位设置返回后重新检查定位权限
                checkPermission();
                break;
        }
    }

    /**
     * Collects every installed package name and tests for an exact match with s.
     */
    private boolean isAvilible(Context context, String s) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (packageInfo != null) {
            for (int i = 0; i < packageInfo.size(); i++) {
                String packageName = packageInfo.get(i).packageName;
                packageNames.add(packageName);
            }

        }
        return packageNames.contains(s);
    }

    private void gaodeMap() {
        if (isAvilible(this, "com.autonavi.minimap")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Setting the package makes only that map app handle the route-planning URI, whose
            // destination is the station position.
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse("androidamap://route/plan/?dlat=" + oilLatitude + "&dlon=" + oilLongitude + "&dname=&dev=0&t=0"));
            startActivity(intent);


        } else {//未安装
            Toast.makeText(this, "您尚未安装高德地图", Toast.LENGTH_LONG).show();


        }
    }


    @Override
    protected View loadingStatusView() {
        return null;
    }
}
