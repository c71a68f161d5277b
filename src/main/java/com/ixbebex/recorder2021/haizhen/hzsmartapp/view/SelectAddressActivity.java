/*
 * Lets a logged-in user pick one of their saved addresses and returns it to the caller. The
 * AddressListPresenter fetches the list for the user id and answers through showAddressList, which
 * fills the SelectAddressAdapter. Pull-to-refresh, the first window focus and later resumes all
 * trigger that fetch, each guarded by the same login check. The right navigation button returns
 * the adapter's chosen UserAddressBean under "selectaddress" with RESULT_OK, the left one cancels,
 * and the add-address text opens AddressListActivity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.SelectAddressAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AddressListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.AddressListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;

//选择地址页面
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener, AddressListContract.IView {

    private XNaviView nv_top = null;
    private TextView tv_add_address = null;
    private SmartRefreshLayout srl_list = null;
    private RecyclerView rv_list = null;
    private AddressListContract.IPresenter mPresenter = null;
    private SelectAddressAdapter selectAddressAdapter = null;
    private Intent mIntent = null;
    /**
     * Set to true by the first fetch from onWindowFocusChanged; from then on onResume fetches on
     * every resume, and focus changes no longer do.
     */
    private boolean isFrist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_address_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        initView();
        initData();
    }

    private void initView(){
        nv_top = (XNaviView) findViewById(R.id.nv_select_address_top);
        tv_add_address = (TextView) findViewById(R.id.rv_select_address_edit);
        srl_list = (SmartRefreshLayout) findViewById(R.id.srl_select_address_list);
        rv_list = (RecyclerView) findViewById(R.id.rv_select_address_list);

        mPresenter = new AddressListPresenter(this);
        // The adapter starts with no data until the first showAddressList call supplies a list.
        selectAddressAdapter = new SelectAddressAdapter(this,null);
    }

    private void initData(){
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // selectAddress yields null when no row is chosen, in which case the screen stays
                // open and only shows a hint.
                UserAddressBean bean = selectAddressAdapter.selectAddress();
                if(bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("selectaddress",bean);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    Toast.makeText(SelectAddressActivity.this,R.string.select_address_tip1,Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_add_address.setOnClickListener(this);

        srl_list.setEnableLoadMore(false);
        srl_list.setEnableRefresh(true);
        srl_list.setRefreshHeader(new HwRefreshHeader(this));
        srl_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {}

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The fetch needs the presenter, a logged-in state, user info and a non-empty id;
                // otherwise the refresh is ended here because no presenter callback will come to
                // end it.
                if(mPresenter != null && UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    mPresenter.getAddressList(UserInfoHelper.getLoginUserInfo().getId());
                }else{
                    srl_list.finishRefresh();
                    Toast.makeText(SelectAddressActivity.this,R.string.address_tip_1,Toast.LENGTH_SHORT).show();
                }
            }
        });

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.setAdapter(selectAddressAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while isFrist is false. For example, on launch onResume runs first and does
        // nothing, the first focus gain then loads the list, and a later return from
        // AddressListActivity fetches it again here.
        if(isFrist && mPresenter != null && UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            show_Loading_Window();
            isFrist = true;
            mPresenter.getAddressList(UserInfoHelper.getLoginUserInfo().getId());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && !isFrist && mPresenter != null && UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            show_Loading_Window();
            isFrist = true;
            mPresenter.getAddressList(UserInfoHelper.getLoginUserInfo().getId());
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rv_select_address_edit){
            mIntent = new Intent(this,AddressListActivity.class);
            startActivity(mIntent);
        }
    }

    @Override
    public void showAddressList(boolean successful, ArrayList<UserAddressBean> addressList) {
        // Once the activity is finishing the result is dropped so no views are touched; otherwise
        // both the loading window and the refresh spinner are ended, since either path may have
        // started this fetch.
        if(!isFinishing()) {
            hide_Loading_Window();
            srl_list.finishRefresh();
            // On failure the adapter keeps whatever it showed before and only a toast reports the
            // error.
            if (successful) {
                selectAddressAdapter.setDataSource(addressList);
            } else {
                Toast.makeText(this,R.string.address_tip_9,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showDeleteAddress(boolean successful) {}
}
