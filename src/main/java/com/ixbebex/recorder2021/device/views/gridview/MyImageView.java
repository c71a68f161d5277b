/*
 * Reports the size an ImageView settles on after each measure pass to a single listener, so a
 * caller can load a bitmap of that size.
 */
package com.ixbebex.recorder2021.device.views.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that reports its measured size, so an adapter can load thumbnails at that size.
 */
public class MyImageView extends ImageView {
	private OnMeasureListener onMeasureListener;

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnMeasureListener(OnMeasureListener onMeasureListener) {
		this.onMeasureListener = onMeasureListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size is read only after super.onMeasure has set it; the listener may run on several
		// passes, with differing sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (onMeasureListener != null) {
			onMeasureListener.onMeasureSize(getMeasuredWidth(), getMeasuredHeight());
		}
	}

	public interface OnMeasureListener {
		void onMeasureSize(int width, int height);
	}
}
