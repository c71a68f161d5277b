/*
 * Hosts the wallet screen: a balance line above a tab strip and a ViewPager2 whose pages come from
 * MyWalletHistoryAdapter, titled from two string resources. The balance is drawn once at start
 * with null, then redrawn whenever a page calls the public showBalance with what it loaded.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet.adapter.MyWalletHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包：余额，以及"行车收益"和"历史收益"两页收支明细（每页一个 MyWalletListFragment）。
 * 余额由明细页读到钱包后填入。
 */
public class MyWalletActivity extends BaseActivity {

    private XNaviView nv_top = null;
    private TextView tv_balance = null;
    private TabLayout tl_tabs = null;
    private ViewPager2 vp_pages = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        initView();
        initData();
    }

    private void initView() {
        nv_top = findViewById(R.id.nv_my_wallet_top);
        tv_balance = findViewById(R.id.tv_my_wallet_balance);
        tl_tabs = findViewById(R.id.tl_my_wallet);
        vp_pages = findViewById(R.id.vp_my_wallet);
    }

    private void initData() {
        // Only the left button acts, closing the screen; middle and right clicks do nothing.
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
        // Gives the balance line text before any page has loaded.
        showBalance(null);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.me_wallet_tab_driving_income));
        titles.add(getString(R.string.me_wallet_tab_history_income));
        // The same title list goes to the adapter and to the mediator below. Its order fixes which
        // title each page position gets.
        vp_pages.setAdapter(new MyWalletHistoryAdapter(getSupportFragmentManager(), getLifecycle(), titles));
        // attach needs the pager to already have its adapter, so this call must stay after
        // setAdapter.
        new TabLayoutMediator(tl_tabs, vp_pages, (tab, position) -> tab.setText(titles.get(position))).attach();
    }

    /**
     * Shows the wallet balance (yuan, as the backend sends it); null or empty shows 0.00.
     */
    public void showBalance(String balance) {
        // A page's request may finish after this screen has started closing. The balance is then
        // left untouched.
        if (isFinishing()) {
            return;
        }
        String text;
        // A value that twoDecimalStr rejects with NumberFormatException is shown exactly as
        // received, after the ¥ sign.
        try {
            text = BigDecimalUtils.twoDecimalStr(balance);
        } catch (NumberFormatException e) {
            text = balance;
        }
        tv_balance.setText("¥" + text);
    }
}
