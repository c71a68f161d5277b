/*
 * Shows a centered XPopup from pop_damage_local that explains local versus out-of-town accidents
 * in its two text rows and closes when tv_define is tapped.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;

public class DamageLocalPopupView extends CenterPopupView {
    public DamageLocalPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AppCompatTextView two = findViewById(R.id.tv_two);
        AppCompatTextView one = findViewById(R.id.tv_one);
        AppCompatTextView define = findViewById(R.id.tv_define);
        // Local means the accident happened in the city where the vehicle insurance was bought,
        // out-of-town in a different city; each sentence goes to TextSpanUtils with its own
        // leading label and color_333333.
        String oneStr = "本地事故：在车辆保险购买地相同的城市出险、事故";
        TextSpanUtils.getBuilder().replace(one, oneStr, ContextCompat.getColor(getContext(), R.color.color_333333), "本地事故：");
        String twoStr = "异地事故：在车辆保险购买地不相同的城市出险、事故";
        TextSpanUtils.getBuilder().replace(two, twoStr, ContextCompat.getColor(getContext(), R.color.color_333333), "异地事故：");
        define.setOnClickListener(view -> {
            DamageLocalPopupView.this.dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_damage_local;
    }
}
