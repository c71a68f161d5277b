package com.ixbebex.recorder2021.corelink.page.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for screens made of tabs over a pager: subclasses fill titleList and fragmentList (same
 * order) in initTitleList and initFragmentList; tab i shows fragmentList.get(i).
 */
public abstract class BaseTabActivity extends BaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate, which runs before initView, so both are ready there.
     */
    protected TabLayout tableLayout;
    protected ViewPager viewPager;
    protected List<Fragment> fragmentList = new ArrayList<>();
    protected List<String> titleList = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        // Both lists must be filled before the adapter is set. titleList needs an entry for every
        // fragment, or getPageTitle throws.
        initTitleList();
        initFragmentList();
        // The tabs' fragments load when they become visible (setUserVisibleHint), so the pager
        // keeps the behaviour that reports it.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the same instance each time. FragmentPagerAdapter calls getItem only
                // when its manager holds no fragment for that position.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titleList.get(position);
            }
        });
        tableLayout.setupWithViewPager(viewPager);
    }

    protected void initTitleList() {
    }

    protected void initFragmentList() {
    }
}
