/*
 * Lists the user's bound devices, filtered to one identity id, and lets the user unbind an entry.
 * The presenter loads the list through getUserBindDevices and answers in showUserBindDevices. An
 * unbind tap stores the tapped entry in selectEntity and calls unbindGaodeBox, and
 * unbindGaodeBoxResult uses that stored entry's IMEI to update the adapter. Both loads and the
 * unbind need a logged-in user with a non-empty id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.BindGaoDeBoxAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BindGaodeBoxConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.BindGaodeBoxPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;
import java.util.Iterator;

@Deprecated
public class UnbindGaodeBoxActivity extends BaseActivity implements BindGaodeBoxConstract.IView {
    private XNaviView nv_top = null;
    private RecyclerView rv_list = null;
    private BindGaoDeBoxAdapter adapter = null;
    private BindGaodeBoxConstract.IPresenter mPresenter = null;
    private HzCarInfoEntity selectEntity = null;
    /**
     * Stays false until the window first gains focus. onResume reloads only after that, so the
     * initial load runs once, from onWindowFocusChanged.
     */
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbind_gaode_box_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        initView();
        initData();
    }

    private void initView() {
        nv_top = (XNaviView) findViewById(R.id.nv_gaode_box_top);
        rv_list = (RecyclerView) findViewById(R.id.rv_gaode_box_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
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
        adapter = new BindGaoDeBoxAdapter(this);
        adapter.setCallback(new AdapterCallback<HzCarInfoEntity>() {
            @Override
            public void onViewClick(int viewId, HzCarInfoEntity model) {
                super.onViewClick(viewId, model);
                if (viewId == R.id.tv_unbind_gaode_box) {
                    // Taps are ignored unless both the user id and the entry's IMEI are non-empty.
                    // selectEntity is set before the request, so the result callback knows which
                    // box to drop.
                    if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId()) && !TextUtils.isEmpty(model.getBoxImei())) {
                        show_Loading_Window();
                        selectEntity = model;
                        mPresenter.unbindGaodeBox(UserInfoHelper.getLoginUserInfo().getId(), model.getBoxImei());
                    }
                }
            }
        });
        rv_list.setAdapter(adapter);
        mPresenter = new BindGaodeBoxPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the list is empty and the first-focus load has already run, for
        // example when returning to the page with nothing shown.
        if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId()) && adapter.getItemCount() == 0 && isFirst) {
            show_Loading_Window();
            mPresenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus loss is ignored, and the flag is set before the emptiness check, so this load is
        // tried only on the first focus gain.
        if (!isFirst && hasFocus) {
            isFirst = true;
            if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId()) && adapter.getItemCount() == 0) {
                show_Loading_Window();
                mPresenter.getUserBindDevices(UserInfoHelper.getLoginUserInfo().getId(), true);
            }
        }
    }

    @Override
    public void showUserBindDevices(boolean success, ArrayList<HzCarInfoEntity> list) {
        // Answers that arrive while the activity is finishing are dropped, so no views or toasts
        // are touched.
        if (!isFinishing()) {
            hide_Loading_Window();
            if (list != null && list.size() > 0) {
                //过滤列表
                for (Iterator<HzCarInfoEntity> iterator = list.iterator(); iterator.hasNext(); ) {
                    HzCarInfoEntity info = iterator.next();
                    if (!"gaode-box".equalsIgnoreCase(info.getIdentityId())) {
                        iterator.remove();
                    }
                }
                adapter.setDataSource(list);
            } else {
                // A null or empty answer clears the adapter through setDataSource(null).
                adapter.setDataSource(null);
            }
        }
    }

    @Override
    public void bindGaoDeBoxResult(boolean success, boolean hasBound) {

    }

    @Override
    public void unbindGaodeBoxResult(boolean success, boolean hasBound) {
        if (!isFinishing()) {
            hide_Loading_Window();
            if (success) {
                // On success, the IMEI saved at tap time is handed to the adapter to update the
                // list. If no entry was stored, no toast appears.
                if (selectEntity != null && !TextUtils.isEmpty(selectEntity.getBoxImei())) {
                    //更新ui
                    adapter.unbindBox(selectEntity.getBoxImei());
                    Toast.makeText(this, R.string.tip_unbind_gaode_box_2, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.tip_unbind_gaode_box_1, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
