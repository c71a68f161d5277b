/*
 * Serves the given fragment list to a ViewPager, page i being list.get(i); the page count follows
 * the list's size.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages of the guide pager: one fragment per page, in list order.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<BaseFragment> list;

    public MyPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
        // With this behavior only the page on screen is resumed; neighbours kept by the pager stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
