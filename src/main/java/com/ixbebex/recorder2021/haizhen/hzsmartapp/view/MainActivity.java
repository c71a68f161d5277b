package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.MyApplication;
import com.ixbebex.recorder2021.corelink.page.fragment.main.UserTabFragment;
import com.ixbebex.recorder2021.corelink.service.HZAppService;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.GlobalVal;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.MainConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.VersionEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.MainPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BottomView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.ShowDeviceFragment;
import com.ixmenix.baselib.result.UpdateAppBean;
import com.ixmenix.baselib.utils.UpdateAppUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页: the tab host of the logged-in app. The bottom bar reports tab indexes 0 (home), 2 (device)
 * and 4 (me); each index shows page tab / 2. Other screens switch tabs by posting the tab index
 * under TAG_MAIN_TAB.
 */
public class MainActivity extends BaseActivity implements MainConstract.IView {

    /** Fragment tags of the pages of tab indexes 0, 2 and 4. */
    private static final String[] TAB_TAGS = {"tab_home", "tab_device", "tab_self"};

    private BottomView bv_main = null;
    private MainConstract.IPresenter mPresenter = null;
    /**
     * True while a version check asked by the user runs: then "no newer version" is reported too.
     */
    private boolean isShowVersionTip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        // Registered for the whole life of the screen and unregistered in onDestroy; TAG_MAIN_TAB
        // posts arrive only in between.
        EventBus.getDefault().register(this);
        mPresenter = new MainPresenter(this);

        // Finds a dashcam on the phone's Wi-Fi and tells the device tab (DEVICE_CONNECT_STATUS).
        startService(new Intent(this, HZAppService.class));
        bv_main = findViewById(R.id.bv_main);
        // All three tabs are added once; switching shows one and hides the others, so each tab
        // hears onHiddenChanged.
        FragmentManager fm = getSupportFragmentManager();
        // After re-creation the fragment manager restores the tabs under their tags, and adding
        // them again would stack a second set. commitNow makes them findable by tag for showTab
        // right below.
        if (fm.findFragmentByTag(TAB_TAGS[0]) == null) {
            fm.beginTransaction()
                    .add(R.id.fl_main_content, new RunoHomeFragment(), TAB_TAGS[0])
                    .add(R.id.fl_main_content, new ShowDeviceFragment(), TAB_TAGS[1])
                    .add(R.id.fl_main_content, new UserTabFragment(), TAB_TAGS[2])
                    .commitNow();
        }
        // Every create starts on the home page (tab index 0).
        showTab(0);
        // The bottom bar passes tab indexes 0, 2 and 4, not page positions.
        bv_main.setTabClickListener(this::showTab);
        // One quiet check per process start.
        if (MyApplication.getInstance().isNeedUpdate()) {
            // The flag is cleared before the check so it runs once per process start. Passing
            // false keeps "already the newest" from being shown.
            MyApplication.getInstance().setUpdate(false);
            getAppVersion(false);
        }
        // A shared-product link opened before the user was in: its product is shown now.
        if (GlobalVal.isShowShare) {
            // Cleared first, so coming back here or re-creating this screen does not open the
            // shared product again.
            GlobalVal.isShowShare = false;
            startActivity(new Intent(this, BuyShareProductActivity.class));
        }
    }

    private void showTab(int tab) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            Fragment fragment = fm.findFragmentByTag(TAB_TAGS[i]);
            // tab / 2 maps 0, 2 and 4 to pages 0, 1 and 2. An odd index such as 3 also lands on
            // page 1. An index of 6 or more hides every page.
            if (i == tab / 2) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // Applied at once, so the new page is shown before this method returns.
        transaction.commitNow();
    }

    /**
     * Selects a tab as a tap on it would, bottom bar included.
     */
    @Subscriber(tag = "TAG_MAIN_TAB")
    private void onMainTab(int tab) {
        switch (tab) {
            case 0:
                findViewById(R.id.cl_bottom_index).performClick();
                break;
            case 2:
                findViewById(R.id.cl_bottom_realrecord).performClick();
                break;
            case 4:
                findViewById(R.id.cl_bottom_self).performClick();
                break;
            // Any other index is ignored.
            default:
                break;
        }
    }

    /**
     * Asks the backend for the newest app version; isShowTip also reports when this one is the
     * newest (a check the user asked for).
     */
    public void getAppVersion(boolean isShowTip) {
        // Kept for showAppVersion, which reads it when the answer comes and then resets it.
        isShowVersionTip = isShowTip;
        Map<String, Object> params = new HashMap<>();
        params.put("os", "android");
        params.put("version", DeviceTools.getVerName(this));
        mPresenter.getAppVersion(params);
    }

    /**
     * Offers the update when the backend's newest version differs from this one (the rule
     * UpdateAppUtils applies by version name).
     */
    @Override
    public void showAppVersion(UpdateAppBean result) {
        // The answer may arrive while the screen is closing; then nothing is shown.
        if (isFinishing()) {
            return;
        }
        UpdateAppBean.LatestVersion latest = result == null ? null : result.getLatestVersion();
        String local = DeviceTools.getVerName(this);
        // Version names are compared as exact strings. "1.2" against a local "1.2.0" counts as
        // different, so the update is offered. A null result, an unavailable version or an empty
        // version name gives only the tip.
        if (latest != null && latest.isAvailable() && !TextUtils.isEmpty(latest.getVersion())
                && !latest.getVersion().equals(local)) {
            UpdateAppUtils.from(this)
                    .checkBy(UpdateAppUtils.CHECK_BY_VERSION_NAME)
                    .serverVersionName(latest.getVersion())
                    .versionStr(latest.getVersion())
                    .updateInfo(latest.getDescription())
                    .apkPath(latest.getUrl())
                    .update();
        } else if (isShowVersionTip) {
            ToastUtil.toast(R.string.version_is_latest);
        }
        // Reset, so a later quiet check cannot show the "already newest" tip.
        isShowVersionTip = false;
    }

    @Override
    public void showUpdateVersion(VersionEntity entity) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
