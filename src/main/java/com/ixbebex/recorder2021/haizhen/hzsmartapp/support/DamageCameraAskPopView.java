/*
 * Shows a centered XPopup from pop_damage_camera_ask whose only wired action, tapping tv_define,
 * closes it without telling the caller anything.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixbebex.recorder2021.R;

public class DamageCameraAskPopView extends CenterPopupView {
    public DamageCameraAskPopView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The view exists only once the library has inflated getImplLayoutId, so it is looked up
        // here.
        AppCompatTextView define = findViewById(R.id.tv_define);
        define.setOnClickListener(view -> {
            DamageCameraAskPopView.this.dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_damage_camera_ask;
    }
}
