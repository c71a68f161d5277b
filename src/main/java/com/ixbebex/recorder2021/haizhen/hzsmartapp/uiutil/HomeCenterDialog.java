/*
 * Plain dialog version of the example image popup. It uses the homecenterDialog theme, the same
 * layout and the same type-to-image choice, and the close icon dismisses it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.ixbebex.recorder2021.R;

public class HomeCenterDialog extends Dialog {
    private Context context;

    private int type;
    private ImageView imageClose;
    private AppCompatImageView photoView;

    public HomeCenterDialog(Context context, int type) {
        super(context, R.style.homecenterDialog);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // findViewById only finds these views after setContentView, so these steps must keep this
        // order.
        setContentView(R.layout.layout_example_pop);
        photoView = findViewById(R.id.photo);
        imageClose = findViewById(R.id.imgClose);
        imageClose.setOnClickListener(view -> dismiss());

        // Types 1 to 3 pick an image; other values keep the layout's own image.
        if (type == 1)photoView.setImageResource(R.mipmap.ic_traffic_bg);
        else
        if (type == 2)photoView.setImageResource(R.mipmap.ic_vehicle_loss_bg);
        else
            if (type == 3)photoView.setImageResource(R.mipmap.ic_fee_list_bg);
    }


}
