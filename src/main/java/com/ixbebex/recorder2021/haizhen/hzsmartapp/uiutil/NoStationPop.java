/*
 * Centered notice that shows a station name given at construction. One button only dismisses; the
 * other calls the registered NavigationInterface and then dismisses.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixbebex.recorder2021.R;

public class NoStationPop extends CenterPopupView {
    private String name;
    private TextView tvStationName;
    private TextView tvKnow;
    private TextView tvNavigation;

    public NoStationPop(Context context, String name) {
        super(context);
        this.name = name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvStationName = findViewById(R.id.tvStationName);
        tvKnow = findViewById(R.id.tvKnow);
        tvNavigation = findViewById(R.id.tvNavigation);

        // The name passed to the constructor is written once, when the popup is created.
        tvStationName.setText(name);
        tvKnow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvNavigation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal follows the callback and only happens when an interface is set;
                // otherwise the navigation tap leaves the popup open.
                if (navigationInterface != null) {
                    navigationInterface.navigation();
                    dismiss();
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.item_no_station_pop;
    }

    private NavigationInterface navigationInterface;

    /**
     * The last call wins. The interface is read at tap time, so it may be set before or after
     * showing.
     */
    public void setNavigation(NavigationInterface navigationInterface) {
        this.navigationInterface = navigationInterface;
    }

    public interface NavigationInterface {
        void navigation();
    }
}
