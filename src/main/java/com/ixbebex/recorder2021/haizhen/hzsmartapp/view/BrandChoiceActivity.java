/*
 * Lets the user drill down through brand, series and model, then returns the choice to the calling
 * activity. The level field records which list the single adapter shows (0 brand, 1 series, 2
 * model). Clicking a brand or series item asks the presenter for the next list, and the matching
 * success callback swaps the adapter's data and calls setLevel. Clicking a model packs the ids and
 * names gathered along the way into a CarInfoEntity under CAR_INFO, sets RESULT_OK and finishes.
 * The alphabet index bar appears only at brand level, and the back key or title icon steps up one
 * level, leaving only from level 0.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.view.BaseTopView;
import com.ixmenix.baselib.view.SlideBarView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.BrandChoiceAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BrandChoiceConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBrandEntiry;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarModelEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarSegmentEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.BrandChoicePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** 品牌选择 */
public class BrandChoiceActivity extends BaseMvpActivity<BrandChoiceConstract.Presenter> implements BrandChoiceConstract.IView {

    /**
     * 品牌信息
     * */
    public static final String CAR_INFO = "BrandChoiceActivity_car_info";

    /** 顶部标题栏 */
    @BindView(R.id.btv_brand_choice)
    BaseTopView btvTitle;

    /** 品牌列表 */
    @BindView(R.id.rv_brand_choice)
    RecyclerView rvBrandChoice;

    /** 品牌列表索引 */
    @BindView(R.id.slidebar)
    SlideBarView slideBarView;

    /**
     * One adapter serves all three levels, with its contents switched by setBrands, setSegments or
     * setModels.
     */
    private BrandChoiceAdapter brandAdapter;

    /** 车型品牌 列表*/
    private List<CarBrandEntiry> brandEntiries;

    /** 车系 列表*/
    private List<CarSegmentEntity> segmentEntities;

    /** 车型 列表*/
    private List<CarModelEntity> modelEntities;

    /** 车的品牌id*/
    private String carId;

    /** 车系id*/
    private String carSegmentId;

    /** 车的名称*/
    private String carName;

    /** 车的型号名*/
    private String carModel;

    /** 车系名称 */
    private String carSegment;

    /** 车型id*/
    private String carModelId;

    /** 当前 车系级别,根据不同的级别显示不一样的数据 */
    private int level;

    private final String TAG = "wanggang";

    @Override
    protected void initView(Bundle savedInstanceState) {
        slideBarView.setTextColor(Color.parseColor("#3D51C3"));
        slideBarView.setTextSize(10);
        slideBarView.setOnClickListener(new SlideBarView.OnClickListener() {
            @Override
            public void onItemDown(int position, String target) {
                // Touching or dragging over a letter jumps the list to that letter's section, and
                // lifting the finger does nothing.
                brandAdapter.scrollToSection(target);
            }

            @Override
            public void onItemMove(int position, String target) {
                brandAdapter.scrollToSection(target);
            }

            @Override
            public void onItemUp(int position, String target) {
            }
        });
        brandAdapter = new BrandChoiceAdapter();
        brandAdapter.setOnClickListener(new BrandChoiceAdapter.OnClickListener() {
            @Override
            public void onClick(String id, String name, int type) {
                // level takes the clicked item's type at once, and the success callback then moves
                // it one level deeper; if no success callback comes, it stays at the clicked type.
                level = type;
                if (type == 0) { // 点击 车品牌,跳转 车系
                    // Saved for the final result and as the title shown at series level.
                    carName = name;
                    carId = id;
                    Map<String, Object> segmnetParam = new HashMap<>();
                    segmnetParam.put("brandId", id);
                    mPresenter.getSegment(segmnetParam);
                }else if(type == 1){  // 点击 车系 , 跳转 车型
                    carSegment = name;
                    carSegmentId = id;
                    Map<String, Object> modelParam = new HashMap<>();
                    modelParam.put("segmentId", carSegmentId);
                    mPresenter.getModel(modelParam);
                }else { // 点击 车型,跳转
                    carModel = name;
                    carModelId = id;
                    // carId, carName, carSegment and carSegmentId still hold the values from the
                    // two earlier clicks.
                    CarInfoEntity infoEntity = new CarInfoEntity();
                    infoEntity.setCarId(carId);
                    infoEntity.setCarName(carName);
                    infoEntity.setCarSegment(carSegment);
                    infoEntity.setCarSegmentId(carSegmentId);
                    infoEntity.setCarModel(carModel);
                    infoEntity.setCarModelId(carModelId);

                    Intent intent = new Intent();
                    // For this putExtra overload to accept CarInfoEntity, it must be Serializable
                    // or Parcelable.
                    intent.putExtra(CAR_INFO,infoEntity);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The adapter and the RecyclerView share one manager instance.
        brandAdapter.setLayoutManager(manager);
        rvBrandChoice.setLayoutManager(manager);
        rvBrandChoice.setAdapter(brandAdapter);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the index
        // bar does not follow scrolling.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rvBrandChoice.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // At brand level the first visible position is used as an index into
                    // brandEntiries, the grouped list passed to setBrands.
                    int visiblePosition = manager.findFirstVisibleItemPosition();
                    if (level == 0){
                        slideBarView.setTargetPosition(brandEntiries.get(visiblePosition).getInitial());
                    }
                }
            });
        }

        // The title's start icon goes up one level, the same as the back key.
        btvTitle.getIvStart().setOnClickListener(v -> {
            backPrevious();
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        // Brands are requested with an empty parameter map.
        mPresenter.getBrand(map);
    }

    @Override
    protected View loadingStatusView() {
        // Returning null supplies no loading-status view to the base activity.
        return null;
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_brand_chioce;
    }

    @Override
    protected BrandChoiceConstract.Presenter createPresenter() {
        return new BrandChoicePresenter();
    }

    /** 获取品牌 成功回调 */
    @Override
    public void getBrandSuccess(List<CarBrandEntiry> brandEntiries) {
        // The grouped list is stored so that going back from series level can restore it without a
        // new request.
        this.brandEntiries = initData(brandEntiries);
        brandAdapter.setBrands(this.brandEntiries);

        setLevel(0);
    }

    /** 获取车系 成功回调 */
    @Override
    public void getSegmentSuccess(List<CarSegmentEntity> segmentEntities) {
        this.segmentEntities = segmentEntities;
        brandAdapter.setSegments(this.segmentEntities);

        setLevel(1);
    }

    /** 获取车型 成功回调 */
    @Override
    public void getModelSuccess(List<CarModelEntity> modelEntities) {
        this.modelEntities = modelEntities;
        brandAdapter.setModels(this.modelEntities);

        setLevel(2);
    }

    /** 设置当前级别并更新头部标题 */
    private void setLevel(int level){
        this.level = level;
        // The index bar is only meaningful for the lettered brand list.
        slideBarView.setVisibility(level == 0 ?View.VISIBLE :View.GONE);
        if(level == 0){
            btvTitle.getTvCenter().setText("选择品牌");
        }else if(level == 1){  // 显示 车系
            // Series level is titled with the brand name, and model level with the series name.
            btvTitle.getTvCenter().setText(carName);
        }else{  //  显示 车型
            btvTitle.getTvCenter().setText(carSegment);
        }
    }

    /** 按首字母分组排序,每组第一项标记为字母项 */
    private List<CarBrandEntiry> initData(List<CarBrandEntiry> data) {
        List<CarBrandEntiry> result = new ArrayList<>();
        // TreeMap keeps initials in natural String order, so groups come out alphabetically, and a
        // null initial makes it throw NullPointerException.
        Map<String, List<CarBrandEntiry>> hashMap = new TreeMap<>();
        for (CarBrandEntiry bean : data) {
            String initial = bean.getInitial();
            if (!hashMap.containsKey(initial)){
                List<CarBrandEntiry> list = new ArrayList<>();
                // The first brand seen for each initial is flagged as its group's letter row.
                bean.setLetter(true);
                list.add(bean);
                hashMap.put(initial,list);
            }else {
                List<CarBrandEntiry> list = hashMap.get(initial);
                list.add(bean);
                hashMap.put(initial,list);
            }
        }
        // 获取已经有序的key
        Set<String> initarr = hashMap.keySet();
        for (String list : initarr) {
            if (hashMap.get(list) != null) {
                // Groups are joined in key order, keeping input order inside a group: [B BMW, A
                // Audi, B Benz] becomes A Audi (flagged), B BMW (flagged), B Benz.
                result.addAll(hashMap.get(list));
            }
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it steps up a level, and the activity closes only from brand level.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPrevious();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /** 返回上一个页面 , 如果 可返回的页面没有,直接退出activity */
    private void backPrevious(){
        if(level == 0){
            finish();
        }else if(level == 1 ){
            // Restores the cached brand list without asking the presenter again.
            brandAdapter.setBrands(brandEntiries);
            setLevel(0);
            slideBarView.setVisibility(level == 0 ?View.VISIBLE :View.GONE);
            btvTitle.getTvCenter().setText("选择品牌");
        }else if(level == 2){
            // Restores the cached series list of the brand chosen earlier.
            brandAdapter.setSegments(segmentEntities);
            setLevel(1);

            slideBarView.setVisibility(level == 0 ?View.VISIBLE :View.GONE);
            btvTitle.getTvCenter().setText(carName);
        }
    }
}
