/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: called when the image
 * viewer turns to another page, so the caller can point the viewer at the matching thumbnail.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
