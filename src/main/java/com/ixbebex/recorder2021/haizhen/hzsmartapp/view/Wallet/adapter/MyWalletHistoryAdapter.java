/*
 * Feeds a ViewPager2 one MyWalletListFragment per title, passing the page index to the fragment
 * factory; the title list sets how many pages exist.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.Wallet.MyWalletListFragment;

import java.util.List;

public class MyWalletHistoryAdapter extends FragmentStateAdapter {
    private List<String> mList;

    public MyWalletHistoryAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<String> mTitleList) {
        super(fragmentManager, lifecycle);
        mList = mTitleList;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The position passes straight through, so page 0 builds
        // MyWalletListFragment.getInstance(0).
        return MyWalletListFragment.getInstance(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
