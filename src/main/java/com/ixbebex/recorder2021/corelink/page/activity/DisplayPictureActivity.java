/*
 * Shows one picture full screen. Each initIntent overload stores one extra: either a text address
 * or a File. initView reads both extras and loads through GlideHelper, scaled to fit, with a
 * fallback image on error. A tap on the picture or on the back icon finishes the activity.
 */
package com.ixbebex.recorder2021.corelink.page.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.GlideHelper;

import java.io.File;

/**
 * Shows one picture full screen: a photo on the dashcam (its address) or one saved on the phone.
 * A tap on the picture or on back closes it.
 */
public class DisplayPictureActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FILE = "file";

    public static Intent initIntent(Context context, String url) {
        Intent intent = new Intent(context, DisplayPictureActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    public static Intent initIntent(Context context, File file) {
        Intent intent = new Intent(context, DisplayPictureActivity.class);
        intent.putExtra(EXTRA_FILE, file);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_display_picture_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        ImageView pictureIv = findViewById(R.id.iv_picture);
        pictureIv.setOnClickListener(v -> finish());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        String url = getIntent().getStringExtra(EXTRA_URL);
        // The File comes back through getSerializableExtra, since File is Serializable. It is null
        // when the address overload was used.
        File file = (File) getIntent().getSerializableExtra(EXTRA_FILE);
        // fitCenter keeps the whole picture visible inside the view. If loading fails, ic_no_data
        // is shown instead.
        RequestOptions options = RequestOptions.fitCenterTransform().error(R.mipmap.ic_no_data);
        // The address wins when both extras are present. An empty address string falls through to
        // the file.
        if (!TextUtils.isEmpty(url)) {
            GlideHelper.loadUrlImg(this, url, options, pictureIv);
        } else if (file != null) {
            GlideHelper.loadFile(this, file, options, pictureIv);
        } else {
            // With neither extra there is nothing to show, so the screen closes at once instead of
            // staying empty.
            finish();
        }
    }
}
