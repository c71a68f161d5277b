/*
 * Screen that lists the signed-in user's saved addresses with pull-to-refresh and lets the user
 * add, edit and delete them through EditAddressActivity and AddressListPresenter. The first load,
 * a refresh and a successful return from the editor (request code 259) all call getAddressList
 * with the logged-in user id. The presenter replies through showAddressList, which also stores in
 * flag whether the feature is open, and through showDeleteAddress, which removes the row saved in
 * selectIndex. Adding is allowed only when flag is set and fewer than three addresses are shown.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AddressListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.AddressListContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.AddressListPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwItemDecoration;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;

public class AddressListActivity extends BaseActivity implements View.OnClickListener, AddressListContract.IView {
    private XNaviView nv_top = null;
    private LinearLayout ll_list_nodata = null;
    private TextView tv_add_address = null;
    private SmartRefreshLayout srl_list = null;
    private RecyclerView rv_list = null;
    private Intent mIntent = null;
    /**
     * Set once the first load request is sent, so later focus gains do not reload the list.
     */
    private boolean isFrist = false;
    private AddressListContract.IPresenter mPresenter = null;
    private AddressListAdapter addressListAdapter = null;
    /**
     * Holds the last isOpen value from the presenter. It is false until the first reply, so add
     * attempts before then show address_tip_7.
     */
    private boolean flag = false;
    /**
     * Index of the row whose delete is pending; -1 when no delete is pending.
     */
    private int selectIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);//  当前顶部白色，设置文字黑色
        initView();
        initData();
    }

    private void initView() {
        this.nv_top = findViewById(R.id.ll_address_list_top);
        this.ll_list_nodata = findViewById(R.id.ll_no_address_list);
        this.tv_add_address = findViewById(R.id.tv_add_address_btn);
        this.srl_list = findViewById(R.id.srl_address_list);
        this.rv_list = findViewById(R.id.rv_address_list);
    }

    private void initData() {
        // The presenter gets this activity as its view in the constructor, so the replies arrive
        // in showAddressList and showDeleteAddress.
        this.mPresenter = new AddressListPresenter(this);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // This follows the same rule as the add button in onClick. With 2 addresses the
                // editor opens; with 3, address_tip_8 is shown instead.
                if (flag) {
                    if (addressListAdapter.getItemCount() < 3) {
                        mIntent = new Intent(AddressListActivity.this, EditAddressActivity.class);
                        startActivityForResult(mIntent, 259);
                    } else {
                        Toast.makeText(AddressListActivity.this, R.string.address_tip_8, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddressListActivity.this, R.string.address_tip_7, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMiddleClick(View v) {
                return;
            }
        });
        this.tv_add_address.setOnClickListener(this);
        // Only pull-to-refresh is used; the list is never paged.
        this.srl_list.setEnableRefresh(true);
        this.srl_list.setEnableLoadMore(false);
        this.srl_list.setRefreshHeader(new HwRefreshHeader(this));
        this.srl_list.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh is called on every path that sends no request, so the refresh
                // header does not keep spinning.
                if (mPresenter != null) {
                    if (UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                        mPresenter.getAddressList(UserInfoHelper.getLoginUserInfo().getId());
                    } else {
                        srl_list.finishRefresh();
                        Toast.makeText(AddressListActivity.this, R.string.address_tip_1, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    srl_list.finishRefresh();
                    Toast.makeText(AddressListActivity.this, R.string.address_tip_1, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
            }
        });
        // The adapter starts with no data, and showAddressList fills it.
        addressListAdapter = new AddressListAdapter(this, null);
        addressListAdapter.setCallback(new AdapterCallback<UserAddressBean>() {
            @Override
            public void onViewClick(int viewId, int index, UserAddressBean itemData) {
                super.onViewClick(viewId, index, itemData);
                if (viewId == R.id.ll_address_item_edit) {
                    // Editing passes the row as "updateaddress" and adding passes nothing. Both
                    // use request code 259, so onActivityResult reloads after either one.
                    mIntent = new Intent(AddressListActivity.this, EditAddressActivity.class);
                    mIntent.putExtra("updateaddress", itemData);
                    startActivityForResult(mIntent, 259);
                } else if (viewId == R.id.ll_address_item_delete) {
                    // The index is kept for showDeleteAddress. Only one pending delete is tracked,
                    // so a second delete tap before the reply replaces it.
                    show_Loading_Window();
                    selectIndex = index;
                    mPresenter.deleteAddress(itemData.getId());
                }
            }
        });
        this.rv_list.setLayoutManager(new LinearLayoutManager(this));
        rv_list.addItemDecoration(new HwItemDecoration(20, 0, 0, 0, 1));
        this.rv_list.setAdapter(addressListAdapter);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 生命周期：onResume之后
        if (hasFocus && !isFrist) {
            if (mPresenter != null) {
                if (UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    isFrist = true;
                    mPresenter.getAddressList(UserInfoHelper.getLoginUserInfo().getId());
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_address_btn) {
            if (flag) {
                if (addressListAdapter.getItemCount() < 3) {
                    mIntent = new Intent(this, EditAddressActivity.class);
                    startActivityForResult(mIntent, 259);
                } else {
                    Toast.makeText(this, R.string.address_tip_8, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.address_tip_7, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showAddressList(boolean isOpen, ArrayList<UserAddressBean> listAddressBeans) {
        // Replies that arrive after the activity starts finishing are ignored.
        if (!isFinishing()) {
            hide_Loading_Window();
            this.srl_list.finishRefresh();
            this.flag = isOpen;
            // When the feature is closed, the list is left as it was, the empty view is hidden,
            // and address_tip_9 is shown.
            if (isOpen) {
                if (listAddressBeans == null || listAddressBeans.size() == 0) {
                    ll_list_nodata.setVisibility(View.VISIBLE);
                } else {
                    ll_list_nodata.setVisibility(View.GONE);
                }
                this.addressListAdapter.setDataSource(listAddressBeans);
            } else {
                ll_list_nodata.setVisibility(View.GONE);
                Toast.makeText(this, R.string.address_tip_9, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showDeleteAddress(boolean isDelete) {
        if (!isFinishing()) {
            hide_Loading_Window();
            if (isDelete) {
                // The row is removed locally with the saved index instead of reloading the list,
                // and the index is reset.
                this.addressListAdapter.rmItem(selectIndex);
                selectIndex = -1;
                Toast.makeText(this, R.string.address_tip_11, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.address_tip_10, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the editor reloads the list; a cancelled editor leaves the
        // list unchanged.
        if (requestCode == 259 && resultCode == RESULT_OK) {
            if (this.mPresenter != null) {
                if (UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                    hide_Loading_Window();
                    this.mPresenter.getAddressList(UserInfoHelper.getLoginUserInfo().getId());
                }
            }
        }
    }
}
