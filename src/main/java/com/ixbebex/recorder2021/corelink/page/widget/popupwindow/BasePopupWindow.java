package com.ixbebex.recorder2021.corelink.page.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window made by a {@link Builder}: content view, size, animation and whether a touch
 * outside closes it.
 */
public class BasePopupWindow extends PopupWindow {

    private BasePopupWindow(Builder builder) {
        // The window is focusable, so key input such as the back key goes to it.
        super(builder.view, builder.widthPx, builder.heightPx, true);
        // 0 keeps the platform's default animation.
        if (builder.animStyle != 0) {
            setAnimationStyle(builder.animStyle);
        }
        setOutsideTouchable(builder.cancelTouchOut);
        // A background is needed for touches outside and the back key to reach the window.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Ids not found in the content view are skipped without error.
        for (int i = 0; i < builder.clickListeners.size(); i++) {
            View child = builder.view.findViewById(builder.clickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(builder.clickListeners.valueAt(i));
            }
        }
    }

    /**
     * Collects the window's settings; subclasses set the content view and find their views in it.
     */
    public static class Builder {

        protected final Context context;
        protected View view;
        /**
         * WRAP_CONTENT by default. MATCH_PARENT also works, since both values go straight to
         * PopupWindow.
         */
        private int widthPx = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int heightPx = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int animStyle;
        private boolean cancelTouchOut = true;
        /**
         * Keyed by view id. Adding the same id again replaces the earlier listener.
         */
        private final SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(View view) {
            this.view = view;
            return this;
        }

        public Builder view(int layoutRes) {
            // Inflated without a parent, so the root's XML layout params are dropped and the size
            // comes from widthPx and heightPx.
            this.view = LayoutInflater.from(context).inflate(layoutRes, null);
            return this;
        }

        public Builder widthPx(int widthPx) {
            this.widthPx = widthPx;
            return this;
        }

        public Builder heightPx(int heightPx) {
            this.heightPx = heightPx;
            return this;
        }

        public Builder animStyle(int animStyle) {
            this.animStyle = animStyle;
            return this;
        }

        /**
         * true: a touch outside the window closes it.
         */
        public Builder cancelTouchOut(boolean cancelTouchOut) {
            this.cancelTouchOut = cancelTouchOut;
            return this;
        }

        /**
         * Click listener of the content's view viewId.
         */
        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            clickListeners.put(viewId, listener);
            return this;
        }

        public BasePopupWindow build() {
            // A PopupWindow needs content, so build() fails early without it.
            if (view == null) {
                throw new IllegalStateException("popup window without a content view");
            }
            return new BasePopupWindow(this);
        }
    }
}
