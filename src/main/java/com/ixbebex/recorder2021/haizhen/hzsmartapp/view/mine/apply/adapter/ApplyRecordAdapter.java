/*
 * Supplies the ViewPager2 pages of the apply-record screen, one ApplyRecordListFragment per entry
 * in the given list. FragmentStateAdapter creates these pages on demand and keeps their state
 * through the passed FragmentManager and Lifecycle.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.ApplyRecordListFragment;

import java.util.List;

public class ApplyRecordAdapter extends FragmentStateAdapter {

    private List<String> mList;

    public ApplyRecordAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<String> list) {
        super(fragmentManager, lifecycle);
        this.mList = list;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Pages are numbered from zero but the fragment gets a number from one, so page 0 builds
        // getInstance(1) and page 2 builds getInstance(3).
        return ApplyRecordListFragment.getInstance(position + 1);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
