/*
 * Reads an IMEI from a text field and writes it as a pending BindDeviceTempEntity. It then asks
 * UserWithDevicePsenter to bind the IMEI to the logged-in user, and userBindDeviceResult decides
 * whether the pending entry is cleared. The list and unbind callbacks of the view contract are
 * left empty because this screen only binds.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.UserWithDeviceContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceTempEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PageResponseEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeXLEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.UserWithDevicePsenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.GsonUtils;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixmenix.baselib.view.BaseTopView;

/**
 * 4G行车记录仪: binds a 4G recorder to the user by the IMEI on its label. The bind is kept under
 * "save_bind_device" until the backend has answered; when the phone could not reach the backend
 * (for example while it is on the recorder's Wi-Fi) it stays there and the device tab binds it on
 * its next resume.
 */
public class Dvr4gFirstPageActivity extends BaseActivity implements UserWithDeviceContract.IView, View.OnClickListener {

    private BaseTopView btv_top = null;
    private EditText et_imei = null;
    private UserWithDeviceContract.IPresenter mPresenter = null;
    private UserEntity mUserEntity = null;
    private String bindImei = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dvr_4g_first_page_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        mUserEntity = UserInfoHelper.getLoginUserInfo();
        // With no logged-in user, the screen logs out and returns before the presenter or any
        // listener is set up, so no bind can be started.
        if (mUserEntity == null) {
            UserInfoHelper.logout(this);
            return;
        }
        mPresenter = new UserWithDevicePsenter(this);
        btv_top = findViewById(R.id.btv_dvr_4g_title);
        btv_top.getIvStart().setOnClickListener(this);
        et_imei = findViewById(R.id.et_dvr_4g_imei);
        findViewById(R.id.tv_dvr_4g_bind).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back icon is matched by identity because it comes from BaseTopView; the bind button
        // is matched by its id.
        if (v == btv_top.getIvStart()) {
            finish();
        } else if (v.getId() == R.id.tv_dvr_4g_bind) {
            bind();
        }
    }

    private void bind() {
        String imei = et_imei.getText().toString().trim();
        // An empty or all-blank field stops here with a toast; nothing is saved or sent.
        if (TextUtils.isEmpty(imei)) {
            ToastUtil.toast(R.string.dvr_4g_imei_empty);
            return;
        }
        bindImei = imei;
        // The pending entry is written before the request, so it survives a failed request or the
        // app closing while it waits; result false marks it as not yet bound.
        savePendingBind(imei);
        LoadingUtil.showLoadingDialog();
        mPresenter.execUserBindDevice(mUserEntity.getId(), imei);
    }

    private void savePendingBind(String imei) {
        BindDeviceTempEntity entity = new BindDeviceTempEntity();
        entity.setImei(imei);
        entity.setResult(false);
        // Stored as JSON through the shared Gson under one preference key, so a new bind
        // overwrites any earlier pending IMEI.
        SpUtil.getInstance().putString("save_bind_device", GsonUtils.getInstance().getGson().toJson(entity));
    }

    @Override
    public void userBindDeviceResult(boolean isSuccess, Object result) {
        // An answer that arrives after the screen is gone is ignored, and the pending entry is
        // left as it is.
        if (isDestroyed()) {
            return;
        }
        LoadingUtil.hideLoadingDialog();
        // There are three outcomes. Success clears the entry and closes the screen. A
        // ResponeXLEntity that is not a success clears the entry and shows the server's message,
        // or a fixed text when that message is empty. Any other result, null included, keeps the
        // entry and shows the try-later text.
        if (isSuccess) {
            SpUtil.getInstance().putString("save_bind_device", "");
            ToastUtil.toast(R.string.dvr_4g_bind_success);
            finish();
        } else if (result instanceof ResponeXLEntity) {
            // the backend refused this IMEI: nothing to retry
            SpUtil.getInstance().putString("save_bind_device", "");
            String msg = ((ResponeXLEntity<?>) result).getMsg();
            ToastUtil.toast(TextUtils.isEmpty(msg) ? getString(R.string.dvr_4g_bind_failed) : msg);
        } else {
            ToastUtil.toast(R.string.dvr_4g_bind_later);
        }
    }

    @Override
    public void showDeviceListByUserId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> listResponeXLEntity) {
    }

    @Override
    public void showBindUserListByDeviceId(boolean isSuccess, ResponeXLEntity<PageResponseEntity<BindDeviceEntity>> listResponeXLEntity) {
    }

    @Override
    public void userUnbindDeviceResult(boolean isSuccess, Object result) {
    }
}
