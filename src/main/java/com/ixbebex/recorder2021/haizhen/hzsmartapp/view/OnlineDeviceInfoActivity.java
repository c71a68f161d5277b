/*
 * Shows one bound device's name, status and bound users, and lets a user's binding be removed.
 * onCreate logs out when nobody is logged in, and finishes when the intent has no device; in both
 * cases no presenter or view is set up. Otherwise it builds the views and asks the UserWithDevice
 * presenter for the binding list. Each record that has a user key starts its own
 * UserPresenter.getUserInfo call, and each answer is handed to the adapter separately. An unbind
 * tap stores the user and opens the confirm dialog, whose positive button sends the request. The
 * result then either closes the screen after posting two EventBus events, or reloads the list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.OnlineDeviceInfoAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserWithDeviceContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserWithDevicePsenter;
import com.ixmenix.baselib.view.BaseTopView;

import org.simple.eventbus.EventBus;

/**
 * 设备信息: one bound device (extra "deviceInfo", a DeviceInfoBean) with the users bound to it.
 * The users come from the device's binding list, each one's name and avatar from the user
 * details. The logged-in user can unbind themselves here (the device's admin anyone); the device
 * manager and the device tab are then told through TAG_USER_UNBIND_DEVICE_SUCCESS and
 * ON_DEVICE_UN_BIND when they unbind themselves.
 */
public class OnlineDeviceInfoActivity extends BaseActivity implements UserWithDeviceContract.IView, UserContract.IView {

    private BaseTopView btv_top = null;
    private TextView tv_name = null;
    private TextView tv_status = null;
    private TextView tv_user_count = null;
    private RecyclerView rv_users = null;
    private OnlineDeviceInfoAdapter mAdapter = null;
    /**
     * Built at the end of initView, after the adapter callback that shows it is set. The callback
     * reads the field itself and not a captured value, so it finds the dialog as long as no row is
     * tapped before initView returns.
     */
    private BaseDialogBuilder.BaseDialog unbindDialog = null;

    /**
     * Both presenters answer through the IView methods below. They are created only after the
     * login and intent checks pass.
     */
    private UserWithDeviceContract.IPresenter mPresenter = null;
    private UserContract.IPresenter mUserPresenter = null;
    /**
     * The logged-in user. userUnbindDeviceResult compares its id with the unbound user's id to
     * tell removing yourself from removing someone else.
     */
    private UserEntity mUserEntity = null;
    /**
     * Read from the intent extra. Its box key id and name key the binding lookup, and its name
     * keys the unbind call.
     */
    private DeviceInfoBean deviceInfo = null;
    /**
     * The user whose unbind is waiting for confirmation or for the backend's answer.
     */
    private UserEntity unbindUser = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_device_info_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        // Without a login the screen logs out and returns at once, so no presenter, view or
        // request is set up.
        if (mUserEntity == null) {
            UserInfoHelper.logout(this);
            return;
        }
        deviceInfo = (DeviceInfoBean) getIntent().getSerializableExtra("deviceInfo");
        // getSerializableExtra gives null when the extra is absent. Finishing here keeps initView,
        // which reads deviceInfo, from running.
        if (deviceInfo == null) {
            finish();
            return;
        }
        mPresenter = new UserWithDevicePsenter(this);
        mUserPresenter = new UserPresenter(this);
        // Must run before getBindUsers, because the list callback writes into mAdapter and
        // tv_user_count.
        initView();
        getBindUsers();
    }

    private void initView() {
        btv_top = findViewById(R.id.btv_online_device_title);
        btv_top.getIvStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_name = findViewById(R.id.tv_online_device_name);
        tv_status = findViewById(R.id.tv_online_device_status);
        tv_user_count = findViewById(R.id.tv_online_bind_user_count);
        tv_name.setText(deviceInfo.getDeviceName());
        // A null or empty status name shows the "none" string instead of a blank label.
        tv_status.setText(TextUtils.isEmpty(deviceInfo.getStatusName()) ? getString(R.string.none) : deviceInfo.getStatusName());
        // The {0} placeholder is filled by plain text replacement, not by format. The label shows
        // 0 until the list loads.
        tv_user_count.setText(getString(R.string.online_bind_user_count).replace("{0}", "0"));

        rv_users = findViewById(R.id.rv_online_bind_users);
        rv_users.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OnlineDeviceInfoAdapter(this);
        mAdapter.setAdapterCallback(new AdapterCallback<UserEntity>() {
            @Override
            public void onViewClick(int id, UserEntity user) {
                // The adapter reports clicks by view id. Only the unbind button with a non-null
                // user acts.
                if (id == R.id.tv_online_unbind_user && user != null) {
                    // Stored before the dialog shows, so the confirm button's unbind() knows whom
                    // to remove. Cancelling leaves it set until the next tap replaces it.
                    unbindUser = user;
                    unbindDialog.show();
                }
            }
        });
        rv_users.setAdapter(mAdapter);

        unbindDialog = new BaseDialogBuilder(this)
                .setContentViewId(R.layout.hz_base_dialog)
                .setContent(getString(R.string.unbind_device_confirm))
                .setWidth(DpPxUtils.dip2px(288))
                .setPositiveStr(getString(R.string.sure))
                .setNegativeStr(getString(R.string.cancel))
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm dialog closes before unbind() puts up the loading dialog.
                        unbindDialog.dismiss();
                        unbind();
                    }
                })
                .build();
    }

    private void getBindUsers() {
        LoadingUtil.showLoadingDialog();
        // Every answer, success or failure, reaches showBindUserListByDeviceId, which hides this
        // loading dialog.
        mPresenter.getBindUserListByDeviceId(deviceInfo.getBoxKeyid(), deviceInfo.getDeviceName(), 1);
    }

    private void unbind() {
        // Returns before the loading dialog when no user or id is stored, so the loading dialog
        // only appears when a request goes out and its result will hide it.
        if (unbindUser == null || TextUtils.isEmpty(unbindUser.getId())) {
            return;
        }
        LoadingUtil.showLoadingDialog();
        mPresenter.execUserUnbindDevice(unbindUser.getId(), deviceInfo.getDeviceName());
    }

    @Override
    public void showBindUserListByDeviceId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> entity) {
        // The presenter may answer after the screen is destroyed. Views and dialogs are then left
        // alone.
        if (isDestroyed()) {
            return;
        }
        LoadingUtil.hideLoadingDialog();
        // A missing layer anywhere in the response counts as a load error, and the list keeps what
        // it showed before.
        if (!isSuccess || entity == null || entity.getData() == null || entity.getData().getRecords() == null) {
            ToastUtil.toast(R.string.load_data_error);
            return;
        }
        // The adapter receives every record, but only records with a non-empty user key are
        // counted and get their details fetched. For example, three records with one blank key
        // show a count of 2 and start two getUserInfo calls.
        mAdapter.setDatasource(entity.getData().getRecords());
        int count = 0;
        for (BindDeviceEntity bind : entity.getData().getRecords()) {
            if (!TextUtils.isEmpty(bind.getUserKeyid())) {
                count++;
                mUserPresenter.getUserInfo(bind.getUserKeyid());
            }
        }
        tv_user_count.setText(getString(R.string.online_bind_user_count).replace("{0}", String.valueOf(count)));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showUserInfo(boolean isSuccess, ResponeXLEntity<UserEntity> responeXLEntity) {
        if (isDestroyed()) {
            return;
        }
        // Failed or empty answers are dropped, so the adapter only ever receives users that
        // arrived.
        if (isSuccess && responeXLEntity != null && responeXLEntity.getData() != null) {
            mAdapter.setAttachDatasource(responeXLEntity.getData());
        }
    }

    @Override
    public void userUnbindDeviceResult(boolean isSuccess, Object result) {
        if (isDestroyed()) {
            return;
        }
        LoadingUtil.hideLoadingDialog();
        if (!isSuccess) {
            ToastUtil.toast(R.string.unbind_device_failed);
            return;
        }
        ToastUtil.toast(R.string.unbind_device_success);
        // The ids are compared ignoring case. A match means the logged-in user removed their own
        // binding: listeners are told the device name and success, and the screen closes.
        // Otherwise the list reloads, which drops the removed row.
        if (unbindUser != null && mUserEntity.getId().equalsIgnoreCase(unbindUser.getId())) {
            EventBus.getDefault().post(deviceInfo.getDeviceName(), "ON_DEVICE_UN_BIND");
            EventBus.getDefault().post(true, "TAG_USER_UNBIND_DEVICE_SUCCESS");
            finish();
        } else {
            getBindUsers();
        }
        // A failed unbind returns above before reaching this line, so the stored user stays until
        // the next row tap replaces it.
        unbindUser = null;
    }

    /**
     * The remaining callbacks of the two view contracts have no use on this screen and ignore
     * their answers.
     */
    @Override
    public void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> listResponeXLEntity) {
    }

    @Override
    public void userBindDeviceResult(boolean isSuccess, Object result) {
    }

    @Override
    public void loginResult(boolean isSuccess, ResponeXLEntity<UserEntity> responeXLEntity) {
    }

    @Override
    public void showCheckInfo(boolean isSuccess) {
    }

    @Override
    public void showRegisterResult(boolean isSuccess, ResponeXLEntity<Object> result) {
    }
}
