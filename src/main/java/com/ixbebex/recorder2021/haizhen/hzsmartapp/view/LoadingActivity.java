/*
 * Acts as the launch entry that only routes to another screen. It finishes at once when it is not
 * the root of its task or when an existing task was brought to the front. Otherwise it sets the
 * "firstusing" preference on the first run and opens the main screen for a logged-in user or
 * NewLoginActivity otherwise, then finishes. The page-change callbacks sync a row of checkbox
 * indicators with the selected pager page.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.MyPagerAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;

import java.util.ArrayList;

public class LoadingActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    String Tag = getClass().getSimpleName();

    private ViewPager vp_loading = null;
    private MyPagerAdapter mAdapter = null;
    private ArrayList<BaseFragment> list = null;
    private Bundle mBundle1 = null;
    private Bundle mBundle2 = null;
    private Bundle mBundle3 = null;
    private boolean isfirst = false;
    private Intent mIntent = null;


    private CheckBox cb_indicate1 = null;
    private CheckBox cb_indicate2 = null;
    private CheckBox cb_indicate3 = null;

    private ArrayList<CheckBox> cblist = null;

    private LinearLayout ll_loading_indicate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A relaunch from the launcher while the app's task already exists would otherwise stack a
        // second copy of this screen on top of it.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means the system brought an existing task forward, so the
        // screen underneath is shown instead of routing again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.app_loading_layout);
        //更改状态栏的颜色
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        // 判断是否是第一次开启应用
        isfirst = SpUtil.getInstance().getBoolean("firstusing", false);
        // Taken only when the flag is unset and no user is logged in. Storing true sends every
        // later launch to the else branch. Both branches pick the target by login state.
        if (isfirst == false && !UserInfoHelper.isLogin()) {
            // 如果是第一次，则将sf中的参数设置为true，下次不会进入此方法
            SpUtil.getInstance().putBoolean("firstusing", true);
            if (UserInfoHelper.isLogin()) {
                mIntent = new Intent(this, MainActivity.class);
            } else {
                mIntent = new Intent(this, NewLoginActivity.class);
            }
            startActivity(mIntent);
            finish();
            // The return skips the else branch and the rest of onCreate after finish.
            return;
        } else {

            if (UserInfoHelper.isLogin()) {
                mIntent = new Intent(this, MainActivity.class);
            } else {
                mIntent = new Intent(this, NewLoginActivity.class);
            }
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The check is skipped entirely when no indicator list exists.
        if (cblist != null) {
            for (int i = 0; i < cblist.size(); i++) {
                if (i == position) {
                    cblist.get(i).setChecked(true);
                } else {
                    cblist.get(i).setChecked(false);
                }
                if (ll_loading_indicate != null) {
                    // With three indicators, selecting position 2 hides the row and positions 0
                    // and 1 show it.
                    if (position == cblist.size() - 1) {
                        // 说明已经滑倒最后一页了，则隐藏指示器
                        ll_loading_indicate.setVisibility(View.INVISIBLE);
                    } else {
                        ll_loading_indicate.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
