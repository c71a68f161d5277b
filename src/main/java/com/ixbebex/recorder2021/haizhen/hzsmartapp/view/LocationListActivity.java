/*
 * Lets the user pick a nearby place and hands it back to the calling screen as an activity result.
 * On start, one high-accuracy location fix is requested. Its callback builds a category-only POI
 * query around that point and runs it asynchronously. The search callback wraps each returned
 * PoiItem in a MappingLocationEntity for the list adapter. Tapping a row turns its PoiItem into a
 * PublishLocationEntity kept in plEntity, and the right navigation button returns that entity
 * under the extra key "location" with RESULT_OK, while the left button cancels.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.LocationAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.OnAdapterItemClick;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MappingLocationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PublishLocationEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;
import java.util.List;

public class LocationListActivity extends BaseActivity implements AMapLocationListener, PoiSearch.OnPoiSearchListener{

    //声明AMapLocationClient类对象
    private AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption = null;

    //声明PoiSearch类对象
    private PoiSearch.Query mQuery = null;  //文字输入关键字并且设置关键字搜索范围
    private PoiSearch mPoiSearch = null;    //执行搜索
    private GeocodeSearch geocoderSearch;

    /**
     * Holds the items of the most recent successful search; each successful search replaces it.
     */
    private List<PoiItem> poiItems;

    /**
     * Centre of the latest search, taken from the most recent location fix.
     */
    private LatLonPoint searchLatlonPoint;

    private RecyclerView rv_list = null;
    private LocationAdapter mAdapter = null;

    private XNaviView nv_top = null;

    private Intent mIntent = null;

    /**
     * Place chosen by the last row tap; while it is still null, the confirm button shows an error
     * toast instead of finishing.
     */
    private PublishLocationEntity plEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_list_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        setRootLayoutPadding();
        initView();
        initData();
    }

    private void initView() {
        rv_list = (RecyclerView) findViewById(R.id.rv_location_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LocationAdapter(this);
        mAdapter.setOnAdapterItemClick(new OnAdapterItemClick<MappingLocationEntity>() {
            @Override
            public void onItemClick(int position) {
                super.onItemClick(position);


            }

            @Override
            public void onItemClick(int position, MappingLocationEntity entity) {
                super.onItemClick(position, entity);

                // A new entity is built on every tap, so only the most recently tapped row is
                // returned.
                plEntity = new PublishLocationEntity();
                PoiItem poiItem = entity.getItem();

                // A null city name is stored as an empty string.
                if (entity.getItem().getCityName() != null) {
                    plEntity.setCity(entity.getItem().getCityName());
                } else {
                    plEntity.setCity("");
                }

                // The address joins AdName, BusinessArea and Snippet with no separator and skips
                // any part that is null, so parts "A", null, "B" give "AB".
                StringBuilder sb = new StringBuilder();

                if (poiItem.getAdName() != null) {
                    sb.append(poiItem.getAdName());
                }

                if (poiItem.getBusinessArea() != null) {
                    sb.append(poiItem.getBusinessArea());
                }

                if (poiItem.getSnippet() != null) {
                    sb.append(poiItem.getSnippet());
                }

                plEntity.setAddress(sb.toString());
            }

        });

        nv_top = (XNaviView) findViewById(R.id.nv_location_list_top);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                // Cancelling returns RESULT_CANCELED with no data intent.
                LocationListActivity.this.setResult(RESULT_CANCELED);
                LocationListActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {
                if(plEntity != null){
                    mIntent = new Intent();
                    // The entity goes straight into the intent, so the caller reads it back from
                    // the "location" extra.
                    mIntent.putExtra("location",plEntity);
                    LocationListActivity.this.setResult(RESULT_OK,mIntent);
                    LocationListActivity.this.finish();
                }else {
                    Toast.makeText(LocationListActivity.this,R.string.my_location_error2,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initData() {
        rv_list.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //初始化定位
        if(mLocationClient == null){
            mLocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            //单次定位，定位模式为高精度模式
            mLocationOption.setOnceLocation(true);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        // Runs on every start and pairs with stopLocation in onStop.
        mLocationClient.startLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if(mLocationClient != null){
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        //构造搜索条件
        mQuery = new PoiSearch.Query("", "070000", "");//关键字为空，按分类 "070000" 搜索
        mQuery.setCityLimit(true);//设置区域内进行查找
        //分页查询
        mQuery.setPageSize(20);//设置每页最多显示的POI
        // Only page 0 is requested, so at most 20 places are listed.
        mQuery.setPageNum(0); //设置查询页码

        //设置搜索中心点
        searchLatlonPoint = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());

        if (searchLatlonPoint != null) {
            //初始化
            mPoiSearch = new PoiSearch(this, mQuery);
            //设置监听
            mPoiSearch.setOnPoiSearchListener(this);
            //以中心点为圆心设置搜索范围
            mPoiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint,1000,true));
            //搜索
            mPoiSearch.searchPOIAsyn();
        }
    }

    private void startLocation(){

    }

    private void stopLocation(){

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only result code 1000 is acted on; any other code leaves the list as it was and shows
        // nothing.
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {//搜索poi的结果
                poiItems = poiResult.getPois();
                if(poiItems != null && poiItems.size() > 0){
                    // Every item starts unchecked, and the adapter's data is replaced as a whole,
                    // so a new search discards the earlier list.
                    ArrayList<MappingLocationEntity> entities = new ArrayList<>();
                    for(PoiItem poiItem : poiItems){
                        MappingLocationEntity mlEntity = new MappingLocationEntity();
                        mlEntity.setCheck(false);
                        mlEntity.setItem(poiItem);
                        entities.add(mlEntity);
                    }
                    mAdapter.setDataSource(entities);
                }else {
                    // An empty or null item list shows the same error toast as a missing result.
                    Toast.makeText(this,R.string.my_location_error,Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this,R.string.my_location_error,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
