/*
 * Text view that paints its text with a vertical gradient, startColor at the top and endColor at
 * the bottom. Both colors come from XML attributes and default to white. onDraw rebuilds the
 * shader on every draw and draws the text itself, centred in the measured size.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixmenix.baselib.R;

public class GradientTextView extends AppCompatTextView {
    private Paint mPaint;
    private Rect  mTextBound = new Rect();
    private int   startColor;
    private int   endColor;
    private int   titleMode;

    private LinearGradient linearGradient;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        //标题模式
        titleMode = array.getDimensionPixelSize(R.styleable.GradientTextView_dradienttype, 0);
        startColor = array.getColor(R.styleable.GradientTextView_startColor, Color.parseColor("#ffffff"));
        endColor = array.getColor(R.styleable.GradientTextView_endColor, Color.parseColor("#ffffff"));
    }


    /**
     * Does not call super, so the text view's own drawing, including hints and compound drawables,
     * is skipped and only this single line of text is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 渐变文字
        mPaint = getPaint();
        String text = getText().toString();
        mPaint.getTextBounds(text, 0, text.length(), mTextBound);
        // The gradient spans the full view height, not the text bounds, and CLAMP holds the end
        // colors beyond that range.
        linearGradient = new LinearGradient(0, 0, 0, getMeasuredHeight(), startColor, endColor, Shader.TileMode.CLAMP);
        mPaint.setShader(linearGradient);
        // Centres the text using its bounding box. x is half the width minus half the text width,
        // and the baseline is half the height plus half the text height. For example, a 200x100
        // view with 80x20 text draws at x=60 with the baseline at 60.
        canvas.drawText(text, getMeasuredWidth() / 2 - mTextBound.width() / 2, getMeasuredHeight() / 2 + mTextBound.height() / 2, mPaint);


    }
}
