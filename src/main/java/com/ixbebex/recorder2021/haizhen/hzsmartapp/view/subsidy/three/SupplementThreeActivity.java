/*
 * Third page of the supplementary entry flow: it shows the third-party vehicles held in the
 * DiscountAskEntity from the previous page, lets the user add blank rows or delete rows, and then
 * sends the entity and the type string on to IndemnityInfoActivity. initView reads the bundle,
 * gives the vehicle list to the adapter and registers with EventBus, and onDestroy unregisters.
 * The entity is saved into the instance state and, on restore, is read back along with its vehicle
 * list. Any event tagged DiscountAsk closes the page.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.three;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ThirdEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.adapter.SupplementThreeAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.info.IndemnityInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * supplementthree 补录第三页
 */
public class SupplementThreeActivity extends BaseMvpActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvAdd)
    TextView tvAdd;
    @BindView(R.id.tvNext)
    TextView tvNext;

    /**
     * Starts with no data; initView gives it the vehicle list, and the same adapter instance gets
     * the restored list in onRestoreInstanceState.
     */
    private SupplementThreeAdapter supplementThreeAdapter = new SupplementThreeAdapter(null); //第三方车辆的adapter
    /**
     * Replaced in initView and on restore by the list from getThirdCars, so rows added through
     * tvAdd go into that list.
     */
    private List<ThirdEntity> thirdEntity = new ArrayList<>();//初始化一个可以存储车辆信息的List
    private DiscountAskEntity discountAskEntity;
    /**
     * Read from the incoming bundle and passed to the next page unchanged.
     */
    private String type;

    @Override
    protected int contentResId() {
        return R.layout.activity_supplementthree;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without extras, the entity and type stay null and the adapter is given the empty list
        // created above.
        if(null != mBundleExtra) {
            discountAskEntity = mBundleExtra.getParcelable("addDiscountAsk"); //第二页的数据，补录
            thirdEntity = discountAskEntity.getThirdCars(); //第三页的车辆信息加进去
            type = mBundleExtra.getString("type");//补录type
        }
        // 设置Adapter
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setAdapter(supplementThreeAdapter); //设置adapter
        recyclerView.setLayoutManager(linearLayoutManager); //设置layoutManager
        supplementThreeAdapter.setNewData(thirdEntity);//将车辆信息填充到adapter
        // Registers this page for the DiscountAsk event; onDestroy undoes the registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null){
            outState.putParcelable("addDiscountAsk",discountAskEntity);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null){
            // The restored entity replaces the one read in initView, and the adapter is given
            // its list so the entered rows are shown and kept.
            discountAskEntity = savedInstanceState.getParcelable("addDiscountAsk");
            if (discountAskEntity != null) {
                thirdEntity = discountAskEntity.getThirdCars();
                supplementThreeAdapter.setNewData(thirdEntity);
            }
        }
    }

    /**
     * Any String posted with this tag closes the page, and the message text is ignored.
     */
    @Subscriber(tag = "DiscountAsk")
    public void onEvent(String msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When a press starts outside the focused EditText, that field loses focus. For example, if
     * the field's visible rect on screen is 0,100 to 1080,200 and the tap is at 500,600, contains
     * fails and clearFocus runs. The event is always passed on to super, so taps still reach their
     * targets.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 事件处理
     */
    @Override
    protected void initEvent() {

        //删除第三方车辆
        supplementThreeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on any child view the adapter registers for clicks deletes the row at
                // that position.
                supplementThreeAdapter.remove(position);//移除该条车辆信息
            }
        });
    }

    @OnClick({R.id.tvAdd, R.id.tvNext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvAdd:
                // Appends a blank vehicle to the list the adapter was given in setNewData, then
                // redraws every row.
                thirdEntity.add(new ThirdEntity());
                supplementThreeAdapter.notifyDataSetChanged();
                break;
            case R.id.tvNext:
                // With zero rows, the entity keeps the third-car list it already had; otherwise it
                // takes the adapter's current rows.
                if (supplementThreeAdapter.getData() != null) { //判空
                    if (supplementThreeAdapter.getData().size() != 0) {
                        discountAskEntity.setThirdCars(supplementThreeAdapter.getData());//第三页的数据
                    }
                }
                Bundle bundle = new Bundle();
                // Uses the same keys this page reads in initView, so the next page can read the
                // entity and type the same way.
                bundle.putParcelable("addDiscountAsk", discountAskEntity);//补录
                bundle.putString("type", type);//补录type
                startActivity(IndemnityInfoActivity.class, bundle);//进入第四页
                break;
        }
    }
}
