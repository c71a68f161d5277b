/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the options an
 * XPopup.Builder collects and hands to the popup it builds.
 */
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    /** Vertical shift of a centre popup, in pixels. */
    public int offsetY;
    /** The view a part-shadow popup opens below. */
    public View atView;
    public XPopupCallback xPopupCallback;
}
