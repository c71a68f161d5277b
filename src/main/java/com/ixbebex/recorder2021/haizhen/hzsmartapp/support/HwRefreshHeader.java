/*
 * Pull-to-refresh header for the SmartRefreshLayout library: it inflates a layout holding a
 * frame-animated image, grows that image with the pull distance, runs the frames while a refresh
 * is in progress and stops them when it finishes. The refresh layout drives each step through the
 * RefreshHeader callbacks, and the header keeps only the inflated views and the animation as
 * state.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.ixbebex.recorder2021.R;

public class HwRefreshHeader extends LinearLayout implements RefreshHeader {

    private View mView = null;

    private LayoutInflater mInflater = null;

    private ImageView iv_anima = null;

    private AnimationDrawable mAnimRefresh;

    private LinearLayout ll_container = null;

    public HwRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public HwRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HwRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HwRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The layout is inflated without attaching and then added by hand; the image's drawable must
     * be an AnimationDrawable or the cast throws, and both looked-up ids must exist in that
     * layout.
     */
    private void init(Context context) {
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.app_head_refresh_layout,this,false);

        iv_anima = (ImageView) mView.findViewById(R.id.iv_head_refresh_anim);

        mAnimRefresh = (AnimationDrawable) iv_anima.getDrawable();

        addView(mView);

        ll_container = (LinearLayout) mView.findViewById(R.id.ll_head_container);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
    }

    /**
     * The image scales with the pull fraction, so 0.5 draws it at half size; from 1 onward the
     * scale stays at its last value below 1.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if(percent < 1.0f) {
            iv_anima.setScaleX(percent);
            iv_anima.setScaleY(percent);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
        if(mAnimRefresh != null && !mAnimRefresh.isRunning()) {
            mAnimRefresh.start();
        }
    }

    /**
     * Returns 0, asking the refresh layout for no extra delay before it closes the header.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if(mAnimRefresh != null && mAnimRefresh.isRunning()) {
            mAnimRefresh.stop();
        }
        return 0;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    /**
     * This takes a resource id, so it overloads View.setBackground(Drawable) rather than replacing
     * it, and it colors only the inner container, not this view.
     */
    public void setBackground(int resourceid) {
        ll_container.setBackgroundResource(resourceid);
    }

}
