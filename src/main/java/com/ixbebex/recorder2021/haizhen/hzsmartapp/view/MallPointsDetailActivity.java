/*
 * Shows the logged-in user's usable points balance and a paged list of points records, loaded
 * through a presenter that calls back into showSalerInfo and showDetailsList. The first load
 * happens when the window first gains focus, and isFirst keeps later focus changes from loading
 * again. Pull-to-refresh resets crtpage and reloads both the balance and the first page; load-more
 * asks for the next page. Every request asks for page crtpage + 1, and requests are sent only for
 * a logged-in user with a non-empty id; otherwise the refresh indicators are closed at once.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.MallPointsDetailAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MallPointsDetailContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PointsOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.MallPointsDetailPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;

public class MallPointsDetailActivity extends BaseActivity implements MallPointsDetailContract.IView{

    private XNaviView nv_top = null;
    private TextView tv_mybeans = null;

    private SmartRefreshLayout srl_list = null;
    private RecyclerView rv_list = null;
    private MallPointsDetailAdapter adapter = null;

    private MallPointsDetailContract.IPresenter mPresenter = null;

    private ConstraintLayout cl_nolist = null;

    /**
     * Becomes true once any load has been sent, which stops onWindowFocusChanged from starting
     * another one.
     */
    private boolean isFirst = false;
    /**
     * Number of pages shown so far; 0 means nothing is loaded yet, so requests are 1-based.
     */
    private int crtpage = 0;
    /**
     * Number of records asked for per page.
     */
    private final int pagesize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_points_detail_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        initView();
        initData();
    }

    private void initView(){
        nv_top = (XNaviView) findViewById(R.id.nv_mall_points_detail_top);
        tv_mybeans = (TextView) findViewById(R.id.tv_mall_points_mybeans);
        srl_list = (SmartRefreshLayout) findViewById(R.id.srl_mall_points);
        rv_list = (RecyclerView) findViewById(R.id.rv_my_points_list);
        cl_nolist = (ConstraintLayout) findViewById(R.id.cl_mall_points_nodata);
    }

    private void initData(){

        mPresenter = new MallPointsDetailPresenter(this);

        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                MallPointsDetailActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });

        srl_list.setEnableLoadMore(true);
        srl_list.setEnableRefresh(true);
        HwRefreshHeader beeHeader = new HwRefreshHeader(this);
        srl_list.setRefreshHeader(beeHeader);
        srl_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if(UserInfoHelper.isLogin()){
                    if (UserInfoHelper.getLoginUserInfo() !=null
                            && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())){
                        // Marks loading as started so that a later focus change does not fire the
                        // initial load as well.
                        isFirst = true;
                        mPresenter.getDetailsList(UserInfoHelper.getLoginUserInfo().getId(),crtpage + 1,pagesize);
                    }else {
                        // Without a usable user id the indicators are closed right away so the
                        // spinner does not stay on screen.
                        srl_list.finishRefresh();
                        srl_list.finishLoadMore();
                    }
                }else {
                    srl_list.finishRefresh();
                    srl_list.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reset before the request so that showDetailsList treats the reply as the first
                // page and replaces the list rather than appending to it.
                crtpage = 0;
                if(UserInfoHelper.isLogin()){
                    if (UserInfoHelper.getLoginUserInfo() !=null
                            && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())){
                        isFirst = true;
                        mPresenter.getSalerInfo(UserInfoHelper.getLoginUserInfo().getId());
                        mPresenter.getDetailsList(UserInfoHelper.getLoginUserInfo().getId(),crtpage + 1,pagesize);
                    }else {
                        srl_list.finishRefresh();
                        srl_list.finishLoadMore();
                    }
                }else {
                    srl_list.finishRefresh();
                    srl_list.finishLoadMore();
                }
            }
        });

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the first successful reply fills it.
        adapter = new MallPointsDetailAdapter(this,null);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus can be gained many times over the activity's life, for instance after a dialog
        // closes, so isFirst limits the automatic load to the first time.
        if(hasFocus){
            if(!isFirst){
                if(UserInfoHelper.isLogin()){
                    if (UserInfoHelper.getLoginUserInfo() !=null
                            && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())){
                        isFirst = true;
                        mPresenter.getSalerInfo(UserInfoHelper.getLoginUserInfo().getId());
                        mPresenter.getDetailsList(UserInfoHelper.getLoginUserInfo().getId(),crtpage + 1,pagesize);
                    }
                }
            }
        }
    }

    @Override
    public void showDetailsList(boolean isSuccess, ArrayList<PointsOrderEntity> list) {
        // Replies that arrive after the activity has started finishing are dropped.
        if(!isFinishing()){
            hide_Loading_Window();
            srl_list.finishRefresh();
            srl_list.finishLoadMore();
            if (isSuccess){
                // With crtpage 0 the reply replaces the adapter data; otherwise it is appended.
                // After two pages crtpage is 2, so load-more requests page 3 and its items are
                // appended.
                if(crtpage == 0){
                    adapter.setDataSource(list);
                }else {
                    adapter.addDataSource(list);
                }
                // An empty first page shows the empty-state view. An empty later page leaves the
                // view and crtpage unchanged, so the next load-more asks for the same page again.
                if(crtpage == 0 && (list == null || list.size() == 0)){
                    rv_list.setVisibility(View.GONE);
                    cl_nolist.setVisibility(View.VISIBLE);
                }else if(list != null && list.size() > 0){
                    rv_list.setVisibility(View.VISIBLE);
                    cl_nolist.setVisibility(View.GONE);
                    crtpage++;
                }
            }
        }
    }

    @Override
    public void showSalerInfo(boolean isSuccess, HZSalerInfoEntity HZSalerInfoEntity) {
        if(!isFinishing()) {
            hide_Loading_Window();
            srl_list.finishRefresh();
            srl_list.finishLoadMore();
            // A failed request leaves the balance text unchanged; a successful reply with no
            // entity shows "-".
            if (isSuccess) {
                if (HZSalerInfoEntity != null) {
                    tv_mybeans.setText(String.valueOf(HZSalerInfoEntity.getUsableScore()));
                } else {
                    tv_mybeans.setText("-");
                }
            }
        }
    }
}
