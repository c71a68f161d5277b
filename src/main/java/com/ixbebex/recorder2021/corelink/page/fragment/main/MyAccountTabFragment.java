package com.ixbebex.recorder2021.corelink.page.fragment.main;

import androidx.fragment.app.Fragment;

/**
 * 我的
 */
@Deprecated
public class MyAccountTabFragment extends Fragment {

}
