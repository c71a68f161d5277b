/*
 * VideoView that sizes itself to the space its parent offers rather than to the video's aspect
 * ratio.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class HZVideoView extends VideoView {
    public HZVideoView(Context context) {
        super(context);
    }

    public HZVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HZVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HZVideoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
    /**
     * super runs first to meet the measure contract, then its result is replaced: getDefaultSize
     * takes the spec size for EXACTLY and AT_MOST and the given 0 for UNSPECIFIED, so the surface
     * fills the whole area.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
