/*
 * Shows a centered XPopup explaining single-party and multi-party accidents, reusing the
 * pop_damage_local layout by filling its two text rows with these definitions; tapping tv_define
 * closes it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;

public class DamageDamageTypePopupView extends CenterPopupView {
    public DamageDamageTypePopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AppCompatTextView two = findViewById(R.id.tv_two);
        AppCompatTextView one = findViewById(R.id.tv_one);
        AppCompatTextView define = findViewById(R.id.tv_define);
        // Row one defines a single-vehicle accident with no injury or third-party loss, row two a
        // multi-vehicle one with third-party property loss, no casualties and clear liability;
        // each full sentence goes to TextSpanUtils with its own leading label, full-width colon
        // included, and color_333333.
        String oneStr = "单方事故：不涉及人员伤(亡)或第三者财物损失的单车交通事故。";
        TextSpanUtils.getBuilder().replace(one, oneStr, ContextCompat.getColor(getContext(), R.color.color_333333), "单方事故：");
        String twoStr = "多方事故：不涉及人员伤亡,但涉及第三者财物损失、事故责任明确的多车交通事故。";
        TextSpanUtils.getBuilder().replace(two, twoStr, ContextCompat.getColor(getContext(), R.color.color_333333), "多方事故：");
        define.setOnClickListener(view -> {
            DamageDamageTypePopupView.this.dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_damage_local;
    }
}
