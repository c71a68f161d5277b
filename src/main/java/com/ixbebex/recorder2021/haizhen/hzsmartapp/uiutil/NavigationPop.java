/*
 * Bottom popup with two choice rows and a cancel row. Each choice calls its own
 * NavigationInterface method and then dismisses; cancel only dismisses.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixbebex.recorder2021.R;

public class NavigationPop extends BottomPopupView {
    private TextView tvGaode;
    private TextView tvBaiDu;
    private TextView tvCancel;

    public NavigationPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvGaode = findViewById(R.id.tvGaode);
        tvBaiDu = findViewById(R.id.tvBaidu);
        tvCancel = findViewById(R.id.tvCancel);
        // The interface is read when tapped, so it may be set after onCreate. With none set, taps
        // on either choice do nothing and the popup stays open.
        tvGaode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigationInterface != null) {
                    navigationInterface.gaode();
                    dismiss();
                }
            }
        });
        tvBaiDu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (navigationInterface != null) {
                    navigationInterface.baidu();
                    dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_navigation_layout;
    }

    /**
     * Separate from the NoStationPop interface of the same simple name; this one has one method
     * per choice row.
     */
    private NavigationInterface navigationInterface;

    public void setNavigation(NavigationInterface navigationInterface) {
        this.navigationInterface = navigationInterface;
    }

    /**
     * Both methods must be implemented; each tap calls at most one of them, before dismiss.
     */
    public interface NavigationInterface {
        void gaode();

        void baidu();
    }
}
