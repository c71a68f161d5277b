/*
 * Gives the ViewPager2 one TuanyouOrderListFragment page per integer in mList. Each page's
 * fragment is built from that integer through getInstance. The page count is the list's size.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order.TuanyouOrderListFragment;

import java.util.List;

/**
 * <p>
 * -------------------------------------------------------
 * 本类描述： 订单 viewPager 加上 fragment
 * =======================================================
 */
public class TyOrderVIewPageAdapter extends FragmentStateAdapter {

    /**
     * Kept by reference, so the caller's list sets both the page count and each page's argument.
     */
    private List<Integer> mList;

    public TyOrderVIewPageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Integer> mList) {
        super(fragmentManager, lifecycle);
        this.mList = mList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Example: with mList [0, 1, 2], page 1 gets getInstance(1).
        return TuanyouOrderListFragment.getInstance(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
