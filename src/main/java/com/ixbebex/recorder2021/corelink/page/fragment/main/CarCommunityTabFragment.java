/*
 * Placeholder community tab that inflates its layout and adds no behavior once the view exists.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixbebex.recorder2021.R;

public class CarCommunityTabFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root layout params from the XML are not resolved against
        // container, and the view is returned unattached for the fragment manager to place.
        View v = inflater.inflate(R.layout.hz_carcommunity_fragment_layout, null);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
