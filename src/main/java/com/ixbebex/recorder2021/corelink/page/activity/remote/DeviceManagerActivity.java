/*
 * Shows the logged-in user's bound devices in a list and lets the user select, rename or unbind
 * each one. initView reads the login user, creates the presenter, both dialogs and the list, and
 * initData then asks the presenter for the devices. The presenter answers through the IView
 * callbacks, mainly showDeviceListByUserId, which refills deviceInfoBeanList in place and copies
 * it into Constants.deviceInfoBeanList. Delete and rename clicks store the device in
 * selectedDevice, which the dialogs' confirm buttons later act on, and each successful change
 * reloads the list. The selected device's name is kept under the "lastimei" preference, so that
 * device is selected again on the next load.
 */
package com.ixbebex.recorder2021.corelink.page.activity.remote;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.DeviceManagerAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.Constants;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.ItemDecorationUtil;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserWithDeviceContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserWithDevicePsenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.OnlineDeviceInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * Desc: 设备管理
 */
public class DeviceManagerActivity extends BaseActivity implements UserWithDeviceContract.IView {

    /**
     * Filled in by DeviceManagerActivity_ViewBinding; the text comes from bound_device_count with
     * its "{0}" placeholder replaced by the device count.
     */
    @BindView(R.id.tv_device_count)
    protected TextView deviceCountTv;
    @BindView(R.id.rv_content)
    protected RecyclerView contentRv;

    /**
     * Backing list handed to the adapter in initContentRv; it is cleared and refilled in place,
     * never reassigned, so the adapter keeps the same list object and only needs
     * notifyDataSetChanged.
     */
    ArrayList<DeviceInfoBean> deviceInfoBeanList = new ArrayList<>();

    private BaseDialogBuilder.BaseDialog changeNicknameDialog;
    private BaseDialogBuilder.BaseDialog deleteConfirmDialog;
    private UserWithDeviceContract.IPresenter mPresenter = null;
    private UserEntity mUserEntity = null;
    /**
     * Set by the delete and rename clicks and left set after the dialog closes;
     * userUnbindDeviceResult still reads it to find the device to drop from the global list.
     */
    private DeviceInfoBean selectedDevice;
    DeviceManagerAdapter managerAdapter;
    private Intent mIntent=null;

    private XNaviView xnv_top=null;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_device_manager_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on initView having created mPresenter and mUserEntity first; if the user was
        // logged out there, getDeviceList does nothing.
        getDeviceList();
    }

    @Override
    protected void initView() {
        // When no login user is found, logout is called and the method returns before the
        // presenter, dialogs and list exist, so the fields they set stay null; getDeviceList
        // checks for this.
        super.initView();
        DeviceTools.setFullScreen(DeviceManagerActivity.this);
        DeviceTools.setLightStatusBar(DeviceManagerActivity.this, true);
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        if (mUserEntity == null) {
            UserInfoHelper.logout(this);
            return;
        }
        mPresenter = new UserWithDevicePsenter(this);
        // The count starts at 0 until the first list response replaces it.
        deviceCountTv.setText(getString(R.string.bound_device_count).replace("{0}", "0"));
        initDeleteConfirmDialog();
        initChangeDeviceNicknameDialog();
        initContentRv();
        xnv_top=(XNaviView)findViewById(R.id.xnv_device_manager_top);
        xnv_top.setCallback(new NaviViewCallback() {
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

    }

    private void initContentRv() {
        // A vertical list whose rows are separated by a divider of height 1 in the colour
        // gray_f0f0f0.
        contentRv.setLayoutManager(new LinearLayoutManager(this));
        int itemDecorationHeight = 1;
        contentRv.addItemDecoration(ItemDecorationUtil.getHorDivider(ContextCompat.getColor(this, R.color.gray_f0f0f0), itemDecorationHeight));
        managerAdapter = new DeviceManagerAdapter(this, deviceInfoBeanList);
        managerAdapter.openLoadAnimation(false);
        managerAdapter.setOnItemClickListener(new DeviceManagerAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(DeviceInfoBean deviceInfoBean) {
                selectedDevice = deviceInfoBean;
                deleteConfirmDialog.show();
            }

            @Override
            public void onRenameClick(DeviceInfoBean deviceInfoBean) {
                selectedDevice = deviceInfoBean;
                changeNicknameDialog.show();
            }

            @Override
            public void onItemClick(DeviceInfoBean deviceInfoBean) {
                // Matches by device name, so only entries whose name equals the clicked one are
                // selected and saved under "lastimei"; e.g. for A, B, C with B clicked, A and C
                // are deselected, B selected and "lastimei" becomes B.
                for (DeviceInfoBean bean : deviceInfoBeanList) {
                    if (bean.getDeviceName().equals(deviceInfoBean.getDeviceName())) {
                        bean.setSelected(true);
                        SpUtil.getInstance().putString("lastimei",bean.getDeviceName());
                    } else {
                        bean.setSelected(false);
                    }
                }
                managerAdapter.notifyDataSetChanged();

                // After the selection is stored, the clicked bean is passed to
                // OnlineDeviceInfoActivity under the "deviceInfo" extra.
                mIntent=new Intent(DeviceManagerActivity.this, OnlineDeviceInfoActivity.class);
                mIntent.putExtra("deviceInfo",deviceInfoBean);
                startActivity(mIntent);
            }
        });
        // The adapter shows this view in place of rows while the list is empty.
        managerAdapter.addEmptyView(ViewSettingUtil.baseEmptyView(this, R.layout.hz_layout_device_manager_empty_view, getString(R.string.device_empty_title), ""));
        contentRv.setAdapter(managerAdapter);
    }

    private void initDeleteConfirmDialog() {
        BaseDialogBuilder builder = new BaseDialogBuilder(this);
        // The positive button unbinds whatever device is in selectedDevice at the moment of the
        // click, then closes the dialog.
        builder.setContentViewId(R.layout.hz_base_dialog)
                .setContent(getString(R.string.unbind_device_confirm))
                .setWidth(DpPxUtils.dip2px(288))
                .setPositiveStr(getString(R.string.sure))
                .setNegativeStr(getString(R.string.cancel))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unBindDevice(selectedDevice);
                        deleteConfirmDialog.dismiss();
                    }
                });
        deleteConfirmDialog = builder.build();
    }

    /**
     * 更改设别名称弹窗
     */
    private void initChangeDeviceNicknameDialog() {
        // The dialog is built once, so the same inflated view and EditText are reused every time
        // it opens.
        BaseDialogBuilder builder = new BaseDialogBuilder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.hz_device_rename_dialog, null);
        EditText editText = view.findViewById(R.id.ed_change_device_nickname);
        TextView confirm = view.findViewById(R.id.tv_submit);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickname = editText.getText().toString();
                // Empty input only shows a toast; the dialog stays open and no request is sent.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.toast(getString(R.string.input_is_empty_hint));
                    return;
                }
                rename(selectedDevice, nickname);
                changeNicknameDialog.dismiss();
            }
        });
        builder.setContentView(view).setWidth(DpPxUtils.dip2px(288));
        changeNicknameDialog = builder.build();
    }

    /**
     * 获取设备列表
     */
    private void getDeviceList() {
        // Returns silently when initView stopped early for a missing login user.
        if (mPresenter == null || mUserEntity == null) {
            return;
        }
        // The loading dialog is hidden again in showDeviceListByUserId, whatever its outcome.
        LoadingUtil.showLoadingDialog();
        // The page arguments are passed as strings, exactly as the presenter expects them.
        mPresenter.getDeviceListByUserId(mUserEntity.getId(), "1", "30", "0");
    }

    /**
     * 设备重命名
     */
    private void rename(DeviceInfoBean infoBean, String nickname) {
        // With no device selected only a toast is shown; otherwise the loading dialog stays up
        // until userRenameDeviceResult.
        if (infoBean == null) {
            ToastUtil.toast(getString(R.string.un_selected_device_hint));
            return;
        }
        LoadingUtil.showLoadingDialog();
        mPresenter.execUserRenameDevice(mUserEntity.getId(), infoBean.getDeviceName(), nickname);
    }

    /**
     * 解绑设备
     */
    private void unBindDevice(DeviceInfoBean infoBean) {
        // Same guard as rename; the loading dialog is hidden in userUnbindDeviceResult.
        if (infoBean == null) {
            ToastUtil.toast(getString(R.string.un_selected_device_hint));
            return;
        }
        LoadingUtil.showLoadingDialog();
        mPresenter.execUserUnbindDevice(mUserEntity.getId(), infoBean.getDeviceName());
    }

    /**
     * Closes this screen when an event with this tag is posted; the Boolean payload is not read.
     */
    @Subscriber(tag = "TAG_USER_UNBIND_DEVICE_SUCCESS")
    protected void unbindSelf(Boolean isSelfTaken) {
        finish();
    }

    @Subscriber(tag = "ON_DEVICE_STATE_GET_SUCCESS")
    protected void onDeviceStateGetSuccess(DeviceInfoBean infoBeanList) {
        // only refresh once every device has a status
        boolean check = true;
        for (int i = 0; i < deviceInfoBeanList.size(); i++) {
            if (TextUtils.isEmpty(deviceInfoBeanList.get(i).getStatusName())) {
                check = false;
                break;
            }
        }
        if (!check) return;
        // The layout and adapter changes are posted to the UI thread, since this can be reached
        // from an event delivery.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast needs the list's parent to be a LinearLayout. An empty list fills the
                // screen so the empty view shows and the count is hidden; otherwise the list wraps
                // its rows and the count is updated.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentRv.getLayoutParams();
                if (deviceInfoBeanList.isEmpty()) {
                    params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    deviceCountTv.setVisibility(View.GONE);
                } else {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    deviceCountTv.setText(getString(R.string.bound_device_count).replace("{0}", String.valueOf(deviceInfoBeanList.size())));
                }
                contentRv.setLayoutParams(params);
                managerAdapter.notifyDataSetChanged();
                LoadingUtil.hideLoadingDialog();
            }
        });
    }

    /**
     * Not used by this screen; left empty.
     */
    @Override
    public void showBindUserListByDeviceId(boolean success, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> responeXLEntity) {

    }

    @Override
    public void userBindDeviceResult(boolean success, Object responeXLEntity) {

    }

    @Override
    public void showDeviceListByUserId(boolean success, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> result) {
        // Drops responses that arrive after the screen was destroyed.
        if (isDestroyed()) return;
        LoadingUtil.hideLoadingDialog();
        // Only a successful result with non-null data and records is applied; anything else shows
        // a load error and keeps the old list.
        if (success && result != null && result.getData() != null && result.getData().getRecords() != null) {
            try {
                deviceInfoBeanList.clear();
                List<DeviceInfoBean> beans = new ArrayList<>();
                // An empty default means no saved device, so the restore check below never
                // matches.
                String lastimei=SpUtil.getInstance().getString("lastimei","");
                boolean hasLast=false;
                for (BindDeviceEntity deviceEntity : result.getData().getRecords()) {
                    DeviceInfoBean bean = new DeviceInfoBean();
                    bean.setDeviceName(deviceEntity.getBoxImei());
                    bean.setDeviceName(deviceEntity.getBoxImei());
                    // States are compared ignoring case: online gives status 1, sleep 2, offline
                    // 3, each with a display name; any other state leaves both unset.
                    if("online".equalsIgnoreCase(deviceEntity.getStates())){
                        bean.setStatus(1);
                        bean.setStatusName("在线");
                    }else if("offline".equalsIgnoreCase(deviceEntity.getStates())){
                        bean.setStatus(3);
                        bean.setStatusName("离线");
                    }else if("sleep".equalsIgnoreCase(deviceEntity.getStates())){
                        bean.setStatus(2);
                        bean.setStatusName("休眠");
                    }
                    bean.setNickName(deviceEntity.getNickName());
                    bean.setIdentityId(deviceEntity.getIdentityId());
                    // The backend admin flag becomes the bean's owned flag.
                    bean.setOwned(deviceEntity.getIsAdmin());
                    bean.setBoxKeyid(deviceEntity.getBoxKeyid());
                    bean.setUserKeyid(deviceEntity.getUserKeyid());
                    // Restores the saved selection by a case-insensitive IMEI match; every
                    // matching entry is selected.
                    if (!TextUtils.isEmpty(lastimei)&&lastimei.equalsIgnoreCase(deviceEntity.getBoxImei())){
                        hasLast=true;
                        deviceEntity.getBoxImei();
                        bean.setSelected(true);
                    }
                    beans.add(bean);
                }
                deviceInfoBeanList.addAll(beans);
                // When the saved device is not in the list, the first entry is selected; e.g.
                // saved X with list A, B selects A.
                if (!hasLast&&deviceInfoBeanList.size()>0){
                    lastimei=deviceInfoBeanList.get(0).getDeviceName();
                    deviceInfoBeanList.get(0).setSelected(true);
                }
                //更新全局设备列表
                Constants.deviceInfoBeanList.clear();
                // The global list gets the same bean objects, so later selection changes on these
                // beans show in both lists.
                Constants.deviceInfoBeanList.addAll(deviceInfoBeanList);

                if (deviceInfoBeanList.isEmpty()) {
                    // An empty list calls the refresh directly with a placeholder bean, which lays
                    // out the empty view and hides the count.
                    onDeviceStateGetSuccess(new DeviceInfoBean());
                    LoadingUtil.hideLoadingDialog();
                }
                deviceCountTv.setText(getString(R.string.bound_device_count).replace("{0}", String.valueOf(deviceInfoBeanList.size())));
                managerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.toast(e.getLocalizedMessage());
                LoadingUtil.hideLoadingDialog();
            }
        } else {
            ToastUtil.toast(getString(R.string.load_data_error));
            LoadingUtil.hideLoadingDialog();
        }
    }

    @Override
    public void userUnbindDeviceResult(boolean success, Object responeXLEntity) {
        if (isDestroyed()) return;
        LoadingUtil.hideLoadingDialog();
        // On success the list is requested again, and the selected device is removed from the
        // global list at once by name.
        if (success) {
            ToastUtil.toast(getString(R.string.unbind_device_success));
            getDeviceList();
            for (DeviceInfoBean b : Constants.deviceInfoBeanList) {
                if (selectedDevice.getDeviceName().equals(b.getDeviceName())){
                    Constants.deviceInfoBeanList.remove(b);
                    // Stopping right after the removal keeps the for-each loop from continuing
                    // over a list it just changed, which would throw
                    // ConcurrentModificationException.
                    break;
                }
            }

        } else {
            ToastUtil.toast(getString(R.string.unbind_device_failed));
            LoadingUtil.hideLoadingDialog();
        }
    }

    @Override
    public void userRenameDeviceResult(boolean success, Object responeXLEntity) {
        if (isDestroyed()) return;
        LoadingUtil.hideLoadingDialog();
        if (success) {
            ToastUtil.toast(getString(R.string.change_success));
            // The list is loaded again and shows the name the backend now keeps.
            getDeviceList();
        } else {
            ToastUtil.toast(getString(R.string.change_fail));
        }
    }

}
