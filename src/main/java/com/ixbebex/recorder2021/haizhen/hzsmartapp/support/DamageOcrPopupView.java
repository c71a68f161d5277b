/*
 * Shows a centered XPopup from pop_damage_ocr that has the user pick one of two recognition
 * options by tapping its image, then reports the choice on confirm. The image listeners record the
 * choice in type and swap icons and label colors to mark it. The tv_define listener will not
 * continue until a choice exists; it then passes type to the OnDefineListener and closes.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;

public class DamageOcrPopupView extends CenterPopupView {
    /**
     * Selected option: -1 until an image is tapped, 0 for the front image, 1 for the behind image;
     * onDefine receives exactly this value.
     */
    private int type = -1;
    private OnDefineListener onDefineListener;

    public DamageOcrPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AppCompatTextView define = findViewById(R.id.tv_define);
        AppCompatImageView iv_camera_front = findViewById(R.id.iv_camera_front);
        AppCompatTextView front = findViewById(R.id.front);
        AppCompatImageView iv_camera_behind = findViewById(R.id.iv_camera_behind);
        AppCompatTextView behind = findViewById(R.id.behind);

        // Selecting a side shows its label in color_3D51C3 with its selected drawable and resets
        // the other side to its plain drawable and color_666666, so only one looks active.
        iv_camera_front.setOnClickListener(view -> {
            type = 0;
            front.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3D51C3));
            iv_camera_front.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.runo_damage_front_select));
            iv_camera_behind.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.runo_damage_drive));
            behind.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
        });
        iv_camera_behind.setOnClickListener(view -> {
            type = 1;
            behind.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3D51C3));
            iv_camera_front.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.runo_damage_vin));
            iv_camera_behind.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.runo_damage_drive_select));
            front.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));

        });

        define.setOnClickListener(view -> {
            // With no choice yet, a toast asks the user to pick a recognition method and the
            // dialog stays open.
            if (type < 0) {
                ToastUtils.showToast("请选择识别方式");
                return;
            }
            if (onDefineListener != null) {
                onDefineListener.onDefine(type);
            }
            dismiss();
        });
    }

    public void setOnDefineListener(OnDefineListener onDefineListener) {
        this.onDefineListener = onDefineListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_damage_ocr;
    }

    public interface OnDefineListener {
        void onDefine(int ocrType);
    }
}
