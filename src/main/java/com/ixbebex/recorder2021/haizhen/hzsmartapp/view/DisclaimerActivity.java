package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixmenix.baselib.utils.SpUtil;

/**
 * 免责声明: shown after log in until the user has agreed once; agreeing is stored under
 * "agree_disclaimer" and opens the main screen, declining closes the screen.
 */
public class DisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        findViewById(R.id.tv_disclaimer_agree).setOnClickListener(v -> {
            // The flag is written before the main screen opens. Declining writes nothing, so the
            // disclaimer comes back until the user agrees once.
            SpUtil.getInstance().putBoolean("agree_disclaimer", true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
        // Declining only closes this screen; it stores nothing and opens nothing.
        findViewById(R.id.tv_disclaimer_disagree).setOnClickListener(v -> finish());
    }
}
