/*
 * Shows the logged-in user's coupons in a paged, pull-to-refresh list and lets the user redeem one
 * coupon through a confirmation popup. List requests go to the presenter with the user id, page
 * number and page size. The results come back through showMyCardList, which replaces or appends
 * rows and advances crtpage. Tapping a row stores it in selectEntity and opens the popup, whose
 * confirm button sends that coupon's id to the presenter. showUseDiscountCard then reports the
 * outcome and marks the row used on success. The first load waits for window focus instead of
 * running in onCreate.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.BagCouponAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MyCardBagContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BagCouponEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.MyCardBagPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwItemDecoration;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XPopwindowUtil;

import java.util.ArrayList;

/**
 * 卡券包界面
 */

public class MyCardBagActivity extends BaseActivity implements MyCardBagContract.IView,View.OnClickListener {

    private XNaviView nv_top = null;
    private SmartRefreshLayout srl_list = null;
    private RecyclerView rv_list = null;
    private LinearLayout ll_cardbag_empty = null;
    /**
     * Counts the last page shown successfully; 0 means nothing is loaded yet or a refresh is
     * pending, and every request asks for crtpage+1.
     */
    private int crtpage = 0;
    private final int pagesize = 10;
    /**
     * Becomes true once the first load has been sent from onWindowFocusChanged, so later focus
     * changes don't reload the list.
     */
    private boolean isFirst = false;
    private MyCardBagContract.IPresenter mPresenter = null;
    private BagCouponAdapter adapter = null;
    /**
     * Holds the coupon whose row was tapped last; the popup's confirm button reads it, and so does
     * the redeem result, to mark the right row.
     */
    private BagCouponEntity selectEntity = null;

    /**
     * The confirmation popup and its confirm button are built once in initView and reused for
     * every tapped coupon.
     */
    private XPopwindowUtil xPopwindowUtil = null;
    private View v_ppw = null;
    private TextView tv_sure = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initView must run before
        // initData, which configures those views.
        setContentView(R.layout.my_card_bag_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        initView();
        initData();

    }

    private void initView(){
        nv_top = findViewById(R.id.nv_my_card_bag_list_top);
        srl_list = findViewById(R.id.srl_my_card_bag_list);
        rv_list = findViewById(R.id.rv_my_card_bag_list);
        ll_cardbag_empty = findViewById(R.id.ll_my_card_bag_empty);

        xPopwindowUtil = new XPopwindowUtil();
        // The full-screen popup is inflated once here and only shown later, from the row click
        // callback.
        v_ppw = xPopwindowUtil.createWindow(this, R.layout.my_card_bag_deduct_layout, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        xPopwindowUtil.setOutsideTouch(true);

        tv_sure = v_ppw.findViewById(R.id.tv_my_card_bag_deuct_sure);
        tv_sure.setOnClickListener(this);
    }

    private void initData(){
        mPresenter = new MyCardBagPresenter(this);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        srl_list.setEnableLoadMore(true);
        srl_list.setEnableRefresh(true);
        srl_list.setRefreshHeader(new HwRefreshHeader(this));
        srl_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Without a logged-in user id no request can be made, so both indicators are
                // stopped here; otherwise the spinner would keep running.
                if(!UserInfoHelper.isLogin()||UserInfoHelper.getLoginUserInfo()==null||TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())){
                    srl_list.finishRefresh();
                    srl_list.finishLoadMore();
                    return;
                }
                // Asks for the page after the last one shown, so crtpage 1 requests page 2;
                // crtpage only advances when showMyCardList reports success.
                mPresenter.getMyCardList(UserInfoHelper.getLoginUserInfo().getId(),crtpage+1,pagesize);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(!UserInfoHelper.isLogin()||UserInfoHelper.getLoginUserInfo()==null||TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())){
                    srl_list.finishRefresh();
                    srl_list.finishLoadMore();
                    return;
                }
                // Resetting to 0 requests page 1 and makes showMyCardList replace the rows instead
                // of appending.
                crtpage = 0;
                mPresenter.getMyCardList(UserInfoHelper.getLoginUserInfo().getId(),crtpage+1,pagesize);
            }
        });

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new HwItemDecoration(20,20,0,0, LinearLayout.VERTICAL));

        // The adapter starts with no data; rows arrive through setDataSource or addDataSource in
        // showMyCardList.
        adapter = new BagCouponAdapter(this,null);
        adapter.setCallback(new AdapterCallback<BagCouponEntity>(){
            @Override
            public void onViewClick(int position, int selectIndex, BagCouponEntity data) {
                super.onViewClick(position, selectIndex, data);
                // Stored before the popup opens so the confirm button knows which coupon to
                // redeem.
                selectEntity = data;
                xPopwindowUtil.showLocation(getWindow().getDecorView(),1.0f);
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs the first load when the window first gains focus; if no user is logged in, isFirst
        // stays false and the check repeats on the next focus gain.
        if(hasFocus && !isFirst){//第一次加载
            if(!UserInfoHelper.isLogin()||UserInfoHelper.getLoginUserInfo()==null||TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())){
                return;
            }
            isFirst = true;
            crtpage = 0;
            mPresenter.getMyCardList(UserInfoHelper.getLoginUserInfo().getId(),crtpage+1,pagesize);
        }
    }

    /**
     * 显示卡券列表
     * @param success
     * @param result
     */
    @Override
    public void showMyCardList(boolean success, ArrayList<BagCouponEntity> result) {
        // Presenter results can arrive while the activity is finishing, and in that case the views
        // are left untouched.
        if(MyCardBagActivity.this.isFinishing()){
            return;
        }
        // Both indicators are stopped because the same callback serves the first load, refresh and
        // load-more.
        srl_list.finishRefresh();
        srl_list.finishLoadMore();
        if(success){
            // crtpage 0 means a first load or a refresh, so the list is replaced; otherwise the
            // page is appended. crtpage++ then records the page just shown, for example 0 becomes
            // 1 after a refresh.
            if(crtpage==0){
                adapter.setDataSource(result);
            }else{
                adapter.addDataSource(result);
            }
            crtpage++;
            // The empty-state layout shows only when the adapter holds no items after the update;
            // on failure the rows, the empty state and crtpage stay as they were.
            if(adapter.getItemCount()>0){
                ll_cardbag_empty.setVisibility(View.GONE);
            }else {
                ll_cardbag_empty.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 优惠卡使用结果反馈
     * @param success
     * @param result
     */
    @Override
    public void showUseDiscountCard(boolean success, ResponeXLEntity<Object> result) {
        if(MyCardBagActivity.this.isFinishing()){
            return;
        }
        if(success){
            // Status 0 is the success path: it shows a toast, marks the stored coupon used and
            // closes the popup. Each other listed status shows its own tip. Statuses 1 and 13 and
            // a failed call share use_coupon_tip2, and an unlisted status shows nothing and leaves
            // the popup open.
            if(result.getStatus()==0){
                Toast.makeText(this,R.string.use_coupon_tip1,Toast.LENGTH_SHORT).show();
                if(selectEntity!=null && selectEntity.getId()!=null){
                    adapter.changeUsedStatus(selectEntity.getId());
                }
                if(xPopwindowUtil!=null){
                    xPopwindowUtil.hide();
                }
            }else if(result.getStatus()==1){
                Toast.makeText(this,R.string.use_coupon_tip2,Toast.LENGTH_SHORT).show();
            }else if(result.getStatus()==8){
                Toast.makeText(this,R.string.use_coupon_tip3,Toast.LENGTH_SHORT).show();
            }else if(result.getStatus()==9){
                Toast.makeText(this,R.string.use_coupon_tip4,Toast.LENGTH_SHORT).show();
            }else if(result.getStatus()==10){
                Toast.makeText(this,R.string.use_coupon_tip5,Toast.LENGTH_SHORT).show();
            }else if(result.getStatus()==11){
                Toast.makeText(this,R.string.use_coupon_tip6,Toast.LENGTH_SHORT).show();
            }else if(result.getStatus()==12){
                Toast.makeText(this,R.string.use_coupon_tip7,Toast.LENGTH_SHORT).show();
            }else if(result.getStatus()==13){
                Toast.makeText(this,R.string.use_coupon_tip2,Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(this,R.string.use_coupon_tip2,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the popup so it isn't left showing over a destroyed activity.
        if(xPopwindowUtil!=null){
            xPopwindowUtil.hide();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the popup's confirm button is registered with this listener. A request is sent only
        // when a user is logged in and the selected coupon has a non-empty id; otherwise the tap
        // is ignored.
        if(view.getId()==R.id.tv_my_card_bag_deuct_sure){
            if(!UserInfoHelper.isLogin()||UserInfoHelper.getLoginUserInfo()==null||TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())){
                return;
            }
            if(selectEntity!=null && !TextUtils.isEmpty(selectEntity.getId())){
                mPresenter.useDiscountCard(UserInfoHelper.getLoginUserInfo().getId(),selectEntity.getId());
            }
        }
    }
}
