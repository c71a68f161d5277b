/*
 * Opens full-screen XPopup image viewers. One viewer shows a single URL on a dark background, and
 * the other lets the user swipe through a list starting at a given index. Both load images through
 * XpopImageLoader and use the given image view as their source view.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixmenix.baselib.view.XpopImageLoader;

import java.util.List;

public class BigPicUtils {

    public void bigOnePhoto(Context mContext, final AppCompatImageView imageView, String url) {
        // A null or empty URL only shows a failure toast, and no viewer opens.
        if (TextUtils.isEmpty(url)){
            ToastUtils.showToast("查看失败");
            return;
        }
        // The background colour is rgb(32, 36, 46); the other numeric and boolean arguments are
        // passed to XPopup unchanged.
        new XPopup.Builder(mContext)
                .asImageViewer(imageView, url, false,
                        -1, -1, -1, false, Color.rgb(32, 36, 46), new XpopImageLoader(), null)
                .show();
    }

    public void bigMorePhoto(Context mContext, final AppCompatImageView imageView, int position, List<Object> mList) {
        new XPopup.Builder(mContext)
                .asImageViewer(imageView, position, mList,
                        new OnSrcViewUpdateListener() {
                            @Override
                            public void onSrcViewUpdate(ImageViewerPopupView popup, int position) {
                                popup.updateSrcView(imageView);
                            }
                        }, new XpopImageLoader())
                .show();
    }

}
