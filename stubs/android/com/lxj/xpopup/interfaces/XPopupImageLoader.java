/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: loads the images of the
 * image viewer, and gives the file behind an image for saving it.
 */
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    File getImageFile(Context context, Object uri);
}
