/*
 * Lays children out left to right and starts a new row when the next child would pass the
 * available width. onMeasure and onLayout run the same row walk. Every child is re-measured with
 * an unspecified spec, the tallest child sets one row height shared by all rows, and each visible
 * child takes its measured width plus marginRight. onMeasure reports the row count times the row
 * height plus verticalSpace, minus one trailing verticalSpace.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixbebex.recorder2021.R;

public class WrapLinearLayout extends ViewGroup {
    String Tag=this.getClass().getSimpleName();

    /**
     * verticalSpace is the vertical gap between rows and marginRight the horizontal gap after each
     * child, both in pixels, defaulting to 10.
     */
    public int verticalSpace=10;
    public int marginRight=10;

    public WrapLinearLayout(Context context) {
        super(context);
    }
    public WrapLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public WrapLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WrapLinearLayout);
        //获取布局中自定义属性的数据，并设置给相应的变量
        verticalSpace = (int) typedArray.getDimension(R.styleable.WrapLinearLayout_verticalSpace, 10);
        // getDimension returns pixels, which are truncated to int here. The 10 default is also in
        // pixels, not dp.
        marginRight = (int) typedArray.getDimension(R.styleable.WrapLinearLayout_horizontalSpace, 10);
        //最后要recycle方法避免内存泄漏
        typedArray.recycle();
    }



    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int line = 0;//第几行
        int linewidth = 0;//一行已经有的宽度
        int pHeight = 0;
        // The wrap limit is the width given to onLayout, not the spec width seen in onMeasure.
        int pWidth = r - l;//约束宽度(右界)
        for (int j = 0; j < count; j++) {//获取子View到最高度
            // measure(0,0) passes an UNSPECIFIED spec of size 0, so each child reports its natural
            // size regardless of its LayoutParams. GONE children still count toward the tallest
            // height.
            getChildAt(j).measure(0,0);
            if (getChildAt(j).getMeasuredHeight() > pHeight) {//获取孩子中最高的，为每行的初始高度。
                pHeight = getChildAt(j).getMeasuredHeight();
            }
        }
        for (int m = 0; m < count; m++) {
            View childView = getChildAt(m);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            int length = childView.getMeasuredWidth() + marginRight;//每个元素宽度还应加上margin宽度
            int childHeight = pHeight + verticalSpace;
            linewidth += length;
            // dd is the bottom of the current row, including its trailing verticalSpace; with
            // pHeight 40 and verticalSpace 10, row 1 gives 2 × 50 = 100.
            int dd = line * childHeight + childHeight;
            // Only the child that overflows moves down. It starts the new row, so linewidth
            // restarts at its own length.
            if (linewidth > pWidth) {
                ++line;
                linewidth = length;
                dd = line * childHeight + childHeight;
            }
            int right = marginRight;
            // Shorter children are centered in the row; a 20 px child in a 40 px row with dd 100
            // is placed from 60 to 80.
            if (childView.getMeasuredHeight() < pHeight) {
                // The marginRight gap sits before each child: the left edge is the row width
                // before this child plus paddingLeft plus marginRight.
                childView.layout(linewidth - length + getPaddingLeft() + right, dd - childHeight + ((pHeight - childView.getMeasuredHeight()) / 2),
                        linewidth + getPaddingRight(),
                        dd - verticalSpace - ((pHeight - childView.getMeasuredHeight()) / 2));
            } else {
                childView.layout(linewidth - length + getPaddingLeft() + right, dd - childHeight,
                        linewidth + getPaddingRight(),
                        dd - verticalSpace);
            }
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The default measure pass is followed by measure(0,0) on each child below, so the sizes
        // actually used are the unconstrained ones.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);


        int line = 0;//第几行
        int linewidth = 0;//一行已经有的宽度
        int count = getChildCount();
        int pHeight = 0;
        int pWidth = specWidthSize;//约束宽度(右界)
        for (int j = 0; j < count; j++) {//获取子View到最高度
            getChildAt(j).measure(0,0);
            if (getChildAt(j).getMeasuredHeight() > pHeight) {//获取孩子中最高的，为每行的初始高度。
                pHeight = getChildAt(j).getMeasuredHeight();
            }
        }
        //自己的总高度
        int maxWrapHeight = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }
            childView.measure(0,0);
            int length = childView.getMeasuredWidth() + marginRight;//每个元素宽度还应加上margin宽度
            int childHeight = pHeight + verticalSpace;
            linewidth += length;
            // Recomputed for each visible child, so it ends as the bottom of the last row.
            maxWrapHeight = line * childHeight + childHeight;
            if (linewidth > pWidth) {
                line++;
                linewidth = length;
                maxWrapHeight = line * childHeight + childHeight;
            }

        }
        // Take width 300, three 100 px children, marginRight 10, tallest child 40 and
        // verticalSpace 10. Running widths of 110, 220 and 330 push the third child to row 1,
        // giving 2 × 50 − 10 = 90 px. The width is the spec size whatever its mode.
        setMeasuredDimension(pWidth, count > 0 ? (maxWrapHeight - verticalSpace) : (maxWrapHeight));
    }
}
