/*
 * News tab whose only behavior is giving BaseFragment its layout id.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.main;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;

public class NewsFragment extends BaseFragment {
    @Override
    protected int getContentViewId() {
        return R.layout.hz_news_fragment;
    }
}
