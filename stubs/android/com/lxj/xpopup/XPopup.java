/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the Builder that collects
 * the popup options (back press / outside touch dismissal, vertical offset, anchor view, show and
 * dismiss callback) and builds a custom popup, a confirm dialog, a centre or bottom list, or the
 * image viewer. Call show() on the result.
 */
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnImageViewerLongPressListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.ArrayList;
import java.util.List;

public class XPopup {

    private XPopup() {
    }

    public static class Builder {
        private static final int VIEWER_BG_COLOR = Color.rgb(32, 36, 46);

        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean dismissOnBackPressed) {
            popupInfo.isDismissOnBackPressed = dismissOnBackPressed;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            popupInfo.isDismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Moves a centre popup down (positive) or up (negative), in pixels. */
        public Builder offsetY(int offsetY) {
            popupInfo.offsetY = offsetY;
            return this;
        }

        /** The view a part-shadow popup opens below. */
        public Builder atView(View atView) {
            popupInfo.atView = atView;
            return this;
        }

        public Builder setPopupCallback(XPopupCallback callback) {
            popupInfo.xPopupCallback = callback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            ConfirmPopupView popupView = new ConfirmPopupView(context, title, content, cancelBtnText,
                    confirmBtnText, confirmListener, cancelListener, isHideCancel);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener) {
            return asConfirm(title, content, null, null, confirmListener, cancelListener, false);
        }

        public CenterListPopupView asCenterList(CharSequence title, String[] data, OnSelectListener selectListener) {
            CenterListPopupView popupView = new CenterListPopupView(context, title, data, selectListener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, OnSelectListener selectListener) {
            BottomListPopupView popupView = new BottomListPopupView(context, title, data, selectListener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        /** Viewer for one image. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader imageLoader) {
            return asImageViewer(srcView, url, false, -1, -1, -1, true, VIEWER_BG_COLOR, imageLoader, null);
        }

        /** Viewer for one image; -1 leaves a placeholder setting out. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite,
                                                  int placeholderColor, int placeholderStroke,
                                                  int placeholderRadius, boolean isShowSaveBtn, int bgColor,
                                                  XPopupImageLoader imageLoader,
                                                  OnImageViewerLongPressListener longPressListener) {
            List<Object> urls = new ArrayList<>();
            urls.add(url);
            ImageViewerPopupView popupView = new ImageViewerPopupView(context, srcView, 0, urls, imageLoader,
                    null, isInfinite, placeholderColor, placeholderStroke, placeholderRadius, isShowSaveBtn,
                    bgColor, longPressListener);
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        /** Viewer paging through urls, opened at currentPosition. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            ImageViewerPopupView popupView = new ImageViewerPopupView(context, srcView, currentPosition, urls,
                    imageLoader, srcViewUpdateListener, false, -1, -1, -1, true, VIEWER_BG_COLOR, null);
            popupView.popupInfo = popupInfo;
            return popupView;
        }
    }
}
