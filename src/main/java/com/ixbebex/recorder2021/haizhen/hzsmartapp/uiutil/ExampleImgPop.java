/*
 * Centered popup that shows one of three fixed example images chosen by type, with a close icon
 * that dismisses it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.content.Context;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixbebex.recorder2021.R;

public class ExampleImgPop extends CenterPopupView {
    private int type;
    private AppCompatImageView photoView;
    private ImageView imageClose;

    public ExampleImgPop(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        photoView = findViewById(R.id.photo);
        imageClose = findViewById(R.id.imgClose);
        // The image view is disabled; the close icon is the only wired control.
        photoView.setEnabled(false);
        imageClose.setOnClickListener(view -> dismiss());

        // Types 1, 2 and 3 pick the traffic, vehicle loss and fee list images; any other value
        // leaves the image the layout sets.
        if (type == 1)photoView.setImageResource(R.mipmap.ic_traffic_bg);
        else
        if (type == 2)photoView.setImageResource(R.mipmap.ic_vehicle_loss_bg);
        else
        if (type == 3)photoView.setImageResource(R.mipmap.ic_fee_list_bg);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_example_pop;
    }
}
