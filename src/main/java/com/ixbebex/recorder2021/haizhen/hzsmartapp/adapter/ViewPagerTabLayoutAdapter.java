package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of fragments for a TabLayout: one page per fragment, the tab of page i titled titles[i]
 * (no title when the array is shorter than the list).
 */
public class ViewPagerTabLayoutAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public ViewPagerTabLayoutAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        // Only the visible page is resumed; neighbouring pages stop at STARTED, so work that
        // should run per visible page belongs in onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount(), which is 0 when the list is null.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array shorter than the list leaves the later tabs without a title.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
