/*
 * Builds a popup window whose content is the hz_dvr_setting_popup_window layout, inflated in the
 * constructor and handed to the base builder through view().
 */
package com.ixbebex.recorder2021.corelink.page.widget.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixbebex.recorder2021.R;

public class RealTimeViewPopupWindowBuilder extends BasePopupWindow.Builder {

    private LayoutInflater layoutInflater;

    public RealTimeViewPopupWindowBuilder(Context context) {
        super(context);

        layoutInflater = LayoutInflater.from(context);

        // Inflated with a null root, so layout params declared on the layout's root element are
        // not applied.
        View view = layoutInflater.inflate(R.layout.hz_dvr_setting_popup_window, null);

        view(view);
    }
}
