/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: called when an image in the
 * image viewer is long-pressed.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface OnImageViewerLongPressListener {
    void onLongPressed(BasePopupView popupView, int position);
}
