/*
 * Shows one page of a guide pager, with its layout resource supplied through the "layoutid"
 * argument. Only the third-page layout has its button wired. Pressing that button records
 * "firstusing" as true, opens WelcomeThridActivity and finishes the host activity.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;

public class LoadingFragment extends BaseFragment implements View.OnClickListener {


    private int layoutId = 0;
    private View mView = null;
    private TextView tv_welcome = null;
    private Intent mIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the fragment to be created with an arguments Bundle, because getArguments() is
        // dereferenced directly.
        layoutId = getArguments().getInt("layoutid");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(layoutId, container, false);
        init();
        return mView;
    }

    private void init() {
        // Other page layouts are inflated without any listeners.
        if (layoutId == R.layout.loading_page3_layout) {
            // 如果是第三页
            tv_welcome = mView.findViewById(R.id.tv_index_welcome_button);
            tv_welcome.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_index_welcome_button:
                // This is the same preference key that LoadingActivity reads to decide whether the
                // app has been used before.
                SpUtil.getInstance().putBoolean("firstusing", true);
                mIntent = new Intent(getActivity(), WelcomeThridActivity.class);
                startActivity(mIntent);
                // Finishing the host activity removes the guide pages from the back stack.
                getActivity().finish();
                break;
        }
    }
}
