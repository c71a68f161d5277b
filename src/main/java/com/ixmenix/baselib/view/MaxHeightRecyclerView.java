/*
 * RecyclerView that caps its height at a maximum taken from the maxHeight attribute or
 * setMaxHeight, whenever that value is positive. onMeasure replaces the parent's height spec with
 * an AT_MOST spec of that size.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.R;

/**
 * @desc 最大高度的viewhight
 */
public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs){
        super(context, attrs);
        initialize(context,attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initialize(context,attrs);
    }

    private void initialize(Context context, AttributeSet attrs){
//        设置自定义属性
        TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // getLayoutDimension also accepts match_parent and wrap_content; both are negative and so
        // leave the cap off. The one-argument constructor leaves mMaxHeight at 0, which also means
        // no cap.
        mMaxHeight =  a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, mMaxHeight);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive cap replaces the parent's spec entirely: with a 300px cap and an exact 500px
        // parent spec, the list still measures at most 300px.
        int height = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, height);
    }

    /**
     * Takes effect at the next measure pass; no requestLayout is made here.
     */
    public void setMaxHeight(int height){
        mMaxHeight = height;
    }
}
