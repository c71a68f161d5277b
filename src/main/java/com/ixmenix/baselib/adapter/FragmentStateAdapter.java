/*
 * State-saving pager adapter. Pages come from the given fragment list, and titles come from the
 * optional array, or are empty when no array is given.
 */
package com.ixmenix.baselib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentStateAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragmentList;
    private String[] tabs;

    public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // The one-argument super constructor keeps the default behavior, so off-screen pages are
        // not held back from resuming as they are in FragmentAdapter.
        super(fm);
        this.fragmentList = fragmentList;
    }

    public FragmentStateAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] tabs) {
        super(fm);
        this.fragmentList = fragmentList;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentList.get(i);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs != null){
            return tabs[position];
        }else {
            return "";
        }

    }
}
