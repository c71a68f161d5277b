/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the base of every popup.
 * A popup is a full-screen layer added to the activity's decor view: a shadow behind a container
 * that holds the popup's own view (inflated from getImplLayoutId()). Touching outside the container
 * and the back key dismiss it unless the Builder turned that off. onCreate runs once, before the
 * first show.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;

public class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;

    private final FrameLayout popupContainer;
    private boolean popupCreated;
    private boolean popupShowing;
    private OnBackPressedCallback backPressedCallback;

    public BasePopupView(@NonNull Context context) {
        super(context);
        popupContainer = new BoundedFrameLayout(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Layout of the popup's own content; 0 means the popup builds its view in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the content view exists and before the popup is first shown. */
    protected void onCreate() {
    }

    /** Largest width of the content in pixels; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest height of the content in pixels; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Animation run on the content when shown; null for none. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Builds the content view; by default inflates getImplLayoutId(). */
    protected View createPopupImplView(ViewGroup container) {
        int layoutId = getImplLayoutId();
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(getContext()).inflate(layoutId, container, false);
    }

    /** Where the content sits in the full-screen layer; computed on every show. */
    protected FrameLayout.LayoutParams createContainerParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    /** Background of the full-screen layer; computed on every show. */
    protected Drawable createShadowDrawable() {
        return new ColorDrawable(SHADOW_COLOR);
    }

    /** The view that holds the content. */
    protected FrameLayout getPopupContainer() {
        return popupContainer;
    }

    public BasePopupView show() {
        if (popupShowing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!popupCreated) {
            popupCreated = true;
            View impl = createPopupImplView(popupContainer);
            if (impl != null) {
                popupContainer.addView(impl);
            }
            addView(popupContainer);
            onCreate();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        popupContainer.setLayoutParams(createContainerParams());
        setBackground(createShadowDrawable());
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        popupShowing = true;
        requestFocus();
        if (activity instanceof ComponentActivity) {
            backPressedCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    onBackKey();
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backPressedCallback);
        }
        PopupAnimator animator = getPopupAnimator();
        if (animator != null) {
            animator.initAnimator();
            animator.animateShow();
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!popupShowing) {
            return;
        }
        popupShowing = false;
        if (backPressedCallback != null) {
            backPressedCallback.remove();
            backPressedCallback = null;
        }
        View focused = findFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo != null && popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
    }

    /** Shows the popup if it is hidden, dismisses it if it is showing. */
    public void toggle() {
        if (popupShowing) {
            dismiss();
        } else {
            show();
        }
    }

    private void onBackKey() {
        if (popupInfo.isDismissOnBackPressed) {
            dismiss();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (popupShowing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                onBackKey();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the content did not take end here; those outside the content dismiss.
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo != null && popupInfo.isDismissOnTouchOutside) {
            float x = event.getX();
            float y = event.getY();
            boolean inside = x >= popupContainer.getLeft() && x < popupContainer.getRight()
                    && y >= popupContainer.getTop() && y < popupContainer.getBottom();
            if (!inside) {
                dismiss();
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Holds the content and keeps it within getMaxWidth() / getMaxHeight(). */
    private class BoundedFrameLayout extends FrameLayout {
        BoundedFrameLayout(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(bound(widthMeasureSpec, getMaxWidth()), bound(heightMeasureSpec, getMaxHeight()));
        }

        private int bound(int spec, int max) {
            if (max <= 0) {
                return spec;
            }
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }
}
