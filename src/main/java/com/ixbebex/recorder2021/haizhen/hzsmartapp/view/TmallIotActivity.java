package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.TmallAuthAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TmallIotContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceIotEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.TmallIotPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HZDefaultDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HwRefreshHeader;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzProgressDialog;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TmallIotActivity extends BaseActivity implements TmallIotContract.IView, View.OnClickListener {
    String Tag = getClass().getSimpleName();
    private TextView tv_authorization_sure = null;
    private TextView tv_authorization_cancel = null;
    private LinearLayout ll_nodevice = null;
    private RecyclerView rv_device = null;
    private TmallAuthAdapter adapter = null;
    private XNaviView nv_top = null;
    private SmartRefreshLayout srl_data = null;
    private TmallIotContract.IPresenter mPresenter = null;
    /**
     * Starts true and is cleared on the first window focus change, so the initial load with the
     * progress dialog runs only once.
     */
    private boolean isFrist = true;
    private HzProgressDialog hpDialog = null;
    /**
     * tv_authorization_sure and tv_auth_sure are looked up from the same view id and hold the same
     * TextView. The same holds for the two cancel fields, so each button gets this activity as its
     * click listener twice.
     */
    private TextView tv_auth_sure = null;
    private TextView tv_auth_cancel = null;
    /**
     * Same view as ll_nodevice; nodata(true) shows it when the device list comes back empty.
     */
    private LinearLayout ll_add_device = null;//添加设备ui
    private LinearLayout ll_auth_step = null;//添加授权流程ui
    private Intent mIntent = null;
    private LinearLayout ll_list_failed = null;//数据加载失败
    private HZDefaultDialog dialog = null;
    private View mDialogView = null;
    private TextView tv_dialog_sure = null;
    private TextView tv_dialog_cancel = null;
    private ApplicationInfo mInfo = null;
    /**
     * These keys are filled by init() from the manifest meta-data and passed to every presenter
     * request. If the lookup throws, they all stay empty strings. If the meta-data exists but has
     * no IotappKey entry, appKey becomes "0".
     */
    private String appKey="";
    private String schemaKey="";
    private String appSecret="";
    private String bizType="";
    private String bizGroup="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmall_iot_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        // init must run before any presenter call, because every request passes the keys it reads.
        // initView must run before initData, because initData wires listeners onto the views
        // initView looks up.
        init();
        initView();
        initData();
    }
    private void init(){
        try {
            mInfo=getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // GET_META_DATA is needed for metaData to be filled at all. The app key is stored as
            // an integer entry and turned into text, so 12345 becomes "12345".
            appKey = mInfo.metaData.getInt("IotappKey", 0)+"";
            schemaKey = mInfo.metaData.getString("IotschemaKey");
            appSecret = mInfo.metaData.getString("IotappSecret");
            bizType = mInfo.metaData.getString("IotbizType");
            bizGroup = mInfo.metaData.getString("IotbizGroup");
        } catch (Exception e) {

        }
    }
    private void initView() {
        srl_data = (SmartRefreshLayout) findViewById(R.id.srl_tmall_iot_root);
        nv_top = (XNaviView) findViewById(R.id.nv_tmall_iot_top);
        tv_authorization_sure = (TextView) findViewById(R.id.tv_tmall_iot_Authorization);
        tv_authorization_cancel = (TextView) findViewById(R.id.tv_tmall_iot_Authorization_cancel);
        ll_nodevice = (LinearLayout) findViewById(R.id.ll_add_device_for_iot);
        rv_device = (RecyclerView) findViewById(R.id.rv_tmall_iot_devices);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_device.setLayoutManager(manager);
        DividerItemDecoration line = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        line.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_line_bg));
        rv_device.addItemDecoration(line);
        hpDialog = new HzProgressDialog(this, R.style.HzProgressDialog);
        tv_auth_sure = (TextView) findViewById(R.id.tv_tmall_iot_Authorization);
        tv_auth_sure.setOnClickListener(this);
        tv_auth_cancel = (TextView) findViewById(R.id.tv_tmall_iot_Authorization_cancel);
        tv_auth_cancel.setOnClickListener(this);
        ll_add_device = (LinearLayout) findViewById(R.id.ll_add_device_for_iot);
        ll_auth_step = (LinearLayout) findViewById(R.id.ll_tmall_auth_device_step);
        ll_list_failed = (LinearLayout) findViewById(R.id.ll_device_list_get_failed);
        dialog = new HZDefaultDialog(this, R.style.HzProgressDialog);
        // The install prompt is built once here, and its two buttons go through onClick in the
        // same way as the page buttons.
        mDialogView = dialog.setDialogView(R.layout.install_tmall_dialog_layout);
        tv_dialog_sure = mDialogView.findViewById(R.id.install_tmall_dialog_sure);
        tv_dialog_sure.setOnClickListener(this);
        tv_dialog_cancel = mDialogView.findViewById(R.id.install_tmall_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(this);
        // Both action buttons start hidden until a checked entry's status is known.
        tv_auth_sure.setVisibility(View.INVISIBLE);
        tv_auth_cancel.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        srl_data.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the bound list through the same presenter path as the
                // first load. Load-more is disabled below, so onLoadMore stays empty.
                mPresenter.queryBind();
            }
        });
        srl_data.setEnableRefresh(true);
        srl_data.setEnableLoadMore(false);
        HwRefreshHeader headerView = new HwRefreshHeader(this);
        srl_data.setRefreshHeader(headerView);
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
        tv_authorization_sure.setOnClickListener(this);
        tv_authorization_cancel.setOnClickListener(this);
        // The refresh listener, the first-focus load and every click path all call through this
        // field, so it must be set before any of them fire.
        mPresenter = new TmallIotPresenter(this);

        // Every content area starts hidden, and the first presenter answer decides which one
        // appears.
        ll_list_failed.setVisibility(View.GONE);
        havadata(false);
        nodata(false);
        // After the adapter loads status info, both buttons are reset to hidden and every entry is
        // scanned. A checked authorized entry reveals cancel, and a checked unauthorized entry
        // reveals sure. If one checked entry is authorized and another is unauthorized, both
        // buttons end up visible.
        adapter = new TmallAuthAdapter(this) {
            @Override
            public void loadTmallInfo() {
                super.loadTmallInfo();
                tv_auth_sure.setVisibility(View.INVISIBLE);
                tv_auth_cancel.setVisibility(View.INVISIBLE);
                for (DeviceIotEntity model : adapter.getList()) {
                    if (model.isCheck()) {
                        if (model.getTmallStatus() == Type.IotStatus.AUTHORIZATION.getVal()) {
                            tv_auth_cancel.setVisibility(View.VISIBLE);
                            continue;
                        } else if (model.getTmallStatus() == Type.IotStatus.UNAUTHORIZED.getVal()) {
                            tv_auth_sure.setVisibility(View.VISIBLE);
                            continue;
                        }
                    }
                }
            }
        };
        // A tap sets the buttons from the tapped entry alone. Checked and authorized shows only
        // cancel, checked with any other status shows only sure, and unchecked hides both.
        adapter.setAdapterCallback(new AdapterCallback() {
            @Override
            public void onViewClick(int viewId, Object model) {
                super.onViewClick(viewId, model);
                if (model instanceof DeviceIotEntity) {
                    DeviceIotEntity model1 = (DeviceIotEntity) model;
                    if (model1.isCheck()) {
                        if (model1.getTmallStatus() == Type.IotStatus.AUTHORIZATION.getVal()) {
                            tv_auth_sure.setVisibility(View.INVISIBLE);
                            tv_auth_cancel.setVisibility(View.VISIBLE);
                        } else {
                            tv_auth_sure.setVisibility(View.VISIBLE);
                            tv_auth_cancel.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        tv_auth_sure.setVisibility(View.INVISIBLE);
                        tv_auth_cancel.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        rv_device.setAdapter(adapter);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // hasFocus is not checked, so the load fires on the first focus change of either kind.
        if (isFrist) {
            isFrist = false;
            hpDialog.show();
            mPresenter.queryBind();

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_tmall_iot_Authorization) {
            boolean install = false;
            // Authorizing needs the assistant app. Installed packages are scanned for its package
            // name, compared in lower case; if it is not found, the install prompt is shown
            // instead.
            List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
            if (packages != null) {
                for (PackageInfo packageInfo : packages) {
                    String pkName = packageInfo.packageName;
                    if (pkName.toLowerCase().equals("com.alibaba.ailabs.tg")) {
                        install = true;
                        break;
                    }
                }
            }
            if (install) {
                // getSelectEntity picks the device to send. A null result means nothing is
                // checked, and only a toast is shown.
                DeviceIotEntity selectEntity = adapter.getSelectEntity();
                if (selectEntity != null) {
                    //查到已选中状态
                    if (hpDialog != null) {
                        hpDialog.show();
                    }
                    // The answer arrives in registerSuccess or registerFailed. The progress dialog
                    // stays up through the token request until a later callback dismisses it.
                    mPresenter.registerDevice(appKey, selectEntity.getDeviceName(), schemaKey, selectEntity.getDeviceName(), appSecret);
                } else {
                    Toast.makeText(this, R.string.no_device_selected, Toast.LENGTH_SHORT).show();
                }
            } else {
                dialog.show();
            }

        } else if (view.getId() == R.id.tv_tmall_iot_Authorization_cancel) {
            if (mPresenter != null) {
                DeviceIotEntity selectEntity = adapter.getSelectEntity();
                if (selectEntity != null) {
                    if (hpDialog != null) {
                        hpDialog.show();
                    }
                    // The answer arrives in cancelSuccess or cancelFailed, and both of them
                    // dismiss the progress dialog.
                    mPresenter.cancelDeviceAuth(appKey, selectEntity.getDeviceName(), schemaKey, appSecret);
                } else {
                    Toast.makeText(this, R.string.no_device_selected, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (view.getId() == R.id.install_tmall_dialog_sure) {
            // Opens an app store page for the assistant app with whatever handles ACTION_VIEW,
            // then closes the prompt.
            mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.xiaomi.com/details?id=com.alibaba.ailabs.tg&from=singlemessage"));
            startActivity(mIntent);
            dialog.dismiss();
        } else if (view.getId() == R.id.install_tmall_dialog_cancel) {
            dialog.dismiss();
        }
    }

    @Override
    public void showDeviceList(ArrayList<DeviceIotEntity> list) {
        tv_auth_sure.setVisibility(View.INVISIBLE);
        tv_auth_cancel.setVisibility(View.INVISIBLE);

        hpDialog.hide();
        srl_data.finishRefresh();
        srl_data.finishLoadMore();
        ll_list_failed.setVisibility(View.GONE);
        if (list.size() > 0) {
            havadata(true);
            nodata(false);
        } else {
            havadata(false);
            nodata(true);
        }
        adapter.setDataSource(list);
        for (DeviceIotEntity entity : adapter.getList()) {
            mPresenter.queryDeviceTmallInfo(appKey, entity.getDeviceName(), schemaKey, appSecret);
        }

    }

    @Override
    public void showError(int errorcode) {
        // Only stops the spinners; the visible areas stay as they were.
        hpDialog.hide();
        srl_data.finishRefresh();
        srl_data.finishLoadMore();
    }

    @Override
    public void deviceListError(int errorcode) {
        hpDialog.hide();
        srl_data.finishRefresh();
        srl_data.finishLoadMore();
        ll_list_failed.setVisibility(View.VISIBLE);
        havadata(false);
        nodata(false);
    }

    @Override
    public void registerFailed(int errorCode) {
        if (hpDialog != null) {
            hpDialog.dismiss();
        }
        Toast.makeText(this, R.string.auth_device_registered_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cancelFailed(int errorCode) {
        if (hpDialog != null) {
            hpDialog.dismiss();
        }
        Toast.makeText(this, R.string.auth_device_cancel_bind_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerSuccess(String deviceName) {
        // Registration is the first of two steps, and the progress dialog stays shown while the
        // token is requested.
        mPresenter.requestDeviceToken(appKey, deviceName, schemaKey, appSecret);
    }

    @Override
    public void querySuccess(String deviceName, boolean auth) {
        // Names are matched ignoring case, and entries with null names are skipped. Every matching
        // entry gets the new status, then the whole list redraws. A name that matches no entry
        // changes nothing but the redraw.
        if (adapter != null) {
            ArrayList<DeviceIotEntity> lists = adapter.getList();
            if (lists != null) {
                for (DeviceIotEntity model : lists) {
                    if (deviceName != null && model.getDeviceName() != null) {
                        if (deviceName.equalsIgnoreCase(model.getDeviceName())) {
                            if (auth) {
                                model.setTmallStatus(Type.IotStatus.AUTHORIZATION.getVal());
                            } else {
                                model.setTmallStatus(Type.IotStatus.UNAUTHORIZED.getVal());
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A failed status query leaves the entry's status and the buttons unchanged.
     */
    @Override
    public void queryFailed(int errorCode) {

    }

    @Override
    public void cancelSuccess(String deviceName) {
        if (hpDialog != null) {
            hpDialog.dismiss();
        }
        // Every entry whose name matches, ignoring case, is marked unauthorized. The buttons then
        // switch as if the selected entry were now unauthorized.
        for (DeviceIotEntity entity : adapter.getList()) {
            if (entity.getDeviceName().equalsIgnoreCase(deviceName)) {
                entity.setTmallStatus(Type.IotStatus.UNAUTHORIZED.getVal());
            }
        }
        adapter.notifyDataSetChanged();
        tv_auth_sure.setVisibility(View.VISIBLE);
        tv_auth_cancel.setVisibility(View.INVISIBLE);
        Toast.makeText(this, R.string.auth_device_cancel_bind_succes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestTokenSuccess(String deviceName, String token) {
        if (hpDialog != null) {
            hpDialog.dismiss();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The token and the two manifest values are joined into the URI as they are. The log line
        // prints the same URI with the token replaced by asterisks.
        String m = "assistant://authinside?token=" + token + "&bizType=" + bizType + "&bizGroup=" + bizGroup;
        Log.e("android", "uri=  assistant://authinside?token=***&bizType=" + bizType + "&bizGroup=" + bizGroup);
        intent.setData(Uri.parse(m));
        startActivity(intent);
    }

    @Override
    public void requestTokenFailed(int errorCode) {
        if (hpDialog != null) {
            hpDialog.dismiss();
        }
        Toast.makeText(this, R.string.auth_device_token_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows or hides the steps panel and the device list together, using GONE so that hidden areas
     * take no space.
     */
    private void havadata(boolean has) {
        if (has) {
            ll_auth_step.setVisibility(View.VISIBLE);
            rv_device.setVisibility(View.VISIBLE);
        } else {
            ll_auth_step.setVisibility(View.GONE);
            rv_device.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On coming back to the page, for example from the assistant app after authorizing, each
        // entry's status is queried again so the list shows changes made there. The buttons stay
        // hidden until the next selection or status load.
        tv_auth_sure.setVisibility(View.INVISIBLE);
        tv_auth_cancel.setVisibility(View.INVISIBLE);
        for (DeviceIotEntity entity : adapter.getList()) {
            mPresenter.queryDeviceTmallInfo(appKey, entity.getDeviceName(), schemaKey, appSecret);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the add-device area keeps its layout space while hidden.
     */
    private void nodata(boolean has) {
        if (has) {
            ll_add_device.setVisibility(View.VISIBLE);
        } else {
            ll_add_device.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog so that it does not outlive the activity's window.
        if (hpDialog != null) {
            hpDialog.dismiss();
        }
    }
}
