/*
 * Pager adapter that serves pages from a caller-supplied fragment list and titles from an optional
 * parallel string array. Only the current page's fragment is resumed.
 */
package com.ixmenix.baselib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private String[] tabs;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] tabs) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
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
        // Without titles, every page gets an empty title. With titles, the array needs an entry
        // for each shown position, or the lookup throws ArrayIndexOutOfBoundsException.
        if (tabs != null){
            return tabs[position];
        }else {
            return "";
        }

    }
}
