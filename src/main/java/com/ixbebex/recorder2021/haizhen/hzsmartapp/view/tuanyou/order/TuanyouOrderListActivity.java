/*
 * Hosts the order list pages in a ViewPager2 with a TabLayout header. initView builds one page per
 * status entry, and at present that is a single page with status 0 under the tab "全部". Each tab
 * gets its own TextView. The selected tab is 16sp and dark, and the others are 14sp and grey. The
 * listener added in initEvent swaps these two styles as the selection changes. Data loading is
 * left to the pages, so loadData is empty.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.TyOrderVIewPageAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.TuanyouOrderPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 团油订单列表
 */
public class TuanyouOrderListActivity extends BaseMvpActivity<TuanyouOrderPresenter> {
    @BindView(R.id.top_view)
    HzBaseTopView topView;
    @BindView(R.id.tb_order)
    TabLayout tbOrder;
    @BindView(R.id.vp_order)
    ViewPager2 vpOrder;

    private TyOrderVIewPageAdapter tyOrderVIewPageAdapter;

    @Override
    protected TuanyouOrderPresenter createPresenter() {
        return new TuanyouOrderPresenter();
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_tuanyou_order_list;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Page statuses handed to the pager adapter. tabTitle must have at least as many entries
        // as this list, because the mediator reads tabTitle[position] for each page.
        List<Integer> list = new ArrayList<>();
        list.add(0);
        String[] tabTitle = {"全部"};
        tyOrderVIewPageAdapter = new TyOrderVIewPageAdapter(getSupportFragmentManager(), getLifecycle(),list);
        vpOrder.setAdapter(tyOrderVIewPageAdapter);
        // 滑动，头部联动
        new TabLayoutMediator(tbOrder, vpOrder, false, (tab, position) -> {
            TextView myTextView = new TextView(this);
            LinearLayout.LayoutParams headTitleLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            myTextView.setLayoutParams(headTitleLp);
            // Page 0 is the tab selected at first, so it starts in the selected style. The
            // listener in initEvent takes over after that.
            if (position == 0) {
                myTextView.setTextSize(16);
                myTextView.setTextColor(Color.parseColor("#333333"));
            } else {
                myTextView.setTextSize(14);
                myTextView.setTextColor(Color.parseColor("#999999"));
            }
            myTextView.setText(tabTitle[position]);
            tab.setCustomView(myTextView);
        }).attach();
        // -1 is ViewPager2's default offscreen limit, so off-screen pages are left to
        // RecyclerView's own caching.
        vpOrder.setOffscreenPageLimit(-1);
        vpOrder.setCurrentItem(0);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {
        tbOrder.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast relies on the mediator having set a TextView as each tab's custom view.
                // The null check covers tabs without one.
                if (tab.getCustomView() != null) {
                    TextView myTextView = (TextView) tab.getCustomView();
                    myTextView.setTextSize(16);
                    myTextView.setTextColor(Color.parseColor("#333333"));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView myTextView = (TextView) tab.getCustomView();
                    myTextView.setTextSize(14);
                    myTextView.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


}
