/*
 * Screen for binding a box by its SN code: the title bar's left button closes it and the right
 * button submits the typed code. A submission strips spaces, rejects codes shorter than eight
 * characters, requires a logged-in user with a non-empty id, shows the loading window and passes
 * the user id and code to the presenter. The presenter answers through bindGaoDeBoxResult, which
 * hides the loading window, shows a toast and closes the screen only when binding succeeded.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BindGaodeBoxConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HzCarInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.BindGaodeBoxPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.util.ArrayList;

/**
 * 描述：绑定高德盒子
 */
@Deprecated
public class BindGaoDeBoxActivity extends BaseActivity implements BindGaodeBoxConstract.IView{

    private XNaviView nv_top = null; // 标题栏
    private EditText et_sn = null; // sn码

    /**
     * Created in initData with this activity as its view, so results come back through the IView
     * methods below.
     */
    private BindGaodeBoxConstract.IPresenter mPresenter = null; // Presenter

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_gaode_box_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true); // 设置状态栏颜色
        // Must run before initData, which calls nv_top.setCallback and whose callback reads et_sn;
        // reversed, nv_top would still be null.
        initView(); // 初始化控件
        initData(); // 初始化数据
    }

    /**
     * 初始化控件
     */
    private void initView() {
        nv_top = (XNaviView) findViewById(R.id.nv_gaode_box_top);
        et_sn = (EditText) findViewById(R.id.et_gaode_box_sn);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mPresenter = new BindGaodeBoxPresenter(this);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) { // 左边按钮响应
                finish();
            }

            @Override
            public void onRightClick(View v) { // 右边按钮响应
                // Only plain spaces are removed, so "1234 5678" becomes "12345678", length 8,
                // which passes the check below.
                String sn = et_sn.getText().toString().replaceAll(" ", "");
                if (sn.length() < 8) { // sn码输入不完整
                    Toast.makeText(BindGaoDeBoxActivity.this, R.string.tip_bind_gaode_box_1, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id is checked for null and emptiness before it is sent, so the presenter is
                // never called without a logged-in user id.
                if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo()
                        .getId())) {
                    // The loading window is hidden only in bindGaoDeBoxResult, so the presenter
                    // must call back for it to go away.
                    show_Loading_Window(); // 显示加载动画
                    mPresenter.bindGaoDeBox(UserInfoHelper.getLoginUserInfo().getId(), sn); // 绑定高德盒子
                } else {
                    Toast.makeText(BindGaoDeBoxActivity.this, R.string.tip_bind_gaode_box_3, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMiddleClick(View v) { // 中间按钮响应

            }
        });
    }

    @Override
    public void showUserBindDevices(boolean isSuccess, ArrayList<HzCarInfoEntity> deviceInfos) {

    }

    /**
     * 绑定高德盒子
     *
     * @param isSuccess
     * @param bindSuccess
     */
    @Override
    public void bindGaoDeBoxResult(boolean isSuccess, boolean bindSuccess) {
        // When the activity is already finishing, no toast is shown and the loading window is not
        // hidden here.
        if (!isFinishing()) {
            hide_Loading_Window(); // 隐藏加载动画
            if (isSuccess) { // 请求成功
                // Only a successful request with bindSuccess true closes the screen; both failure
                // paths show the same message and keep it open for another try.
                if (bindSuccess) { // 绑定成功
                    Toast.makeText(this, R.string.tip_bind_gaode_box_4, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, R.string.tip_bind_gaode_box_5, Toast.LENGTH_SHORT).show();
                }
            } else { // 请求失败
                Toast.makeText(this, R.string.tip_bind_gaode_box_5, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void unbindGaodeBoxResult(boolean isSuccess, boolean unbindSuccess) {

    }
}
