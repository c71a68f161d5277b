/*
 * Draws a vertical index strip of strings, the letters A to Z by default, and reports which entry
 * a finger is over. onMeasure splits the height inside the top and bottom padding into one slot
 * per entry and stores the horizontal center and the first baseline. onDraw writes each entry at
 * that baseline plus its slot offset, using the larger highlight paint for mCurrentItem.
 * onTouchEvent maps the touch Y to an index, moves the highlight on down and move, and forwards
 * down, move and up to the registered listener, while the setters change data, paints, colors or
 * spacing and ask for a redraw.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SlideBarView extends View {

    /**
     * Entries in draw order; initData fills it with A to Z at construction, and setContentDataList
     * replaces its contents, so the field itself is never reassigned.
     */
    private List<String> mContentDataList = new ArrayList<>();
    /**
     * mPaint draws ordinary entries and mTouchPaint the highlighted one; both are center-aligned,
     * so the x given to drawText is the middle of each string.
     */
    private Paint mPaint, mTouchPaint;
    /**
     * The padding values are pixels set by this class's setPadding from dp, held apart from View's
     * own padding.
     */
    private int mBackgroundColor = Color.TRANSPARENT, mPaddingTop = 0, mPaddingBottom = 0, mPaddingLeft = 0,
            mPaddingRight = 0;
    /**
     * Raw pixels as initialised here; only setTextSize converts from sp.
     */
    private float mTextSize = 15;
    private int mTextColor = Color.BLACK, mItemSpace = 15;
    /**
     * When false, onMeasure adds mItemSpace on top of the equal share, so the slots together can
     * exceed the available height.
     */
    private boolean mIsEqualItemSpace = true;

    private int mWidth = 0, mHeight = 0;
    /**
     * x is the center of the content width, y is the baseline of the first entry, which is the
     * bottom of its slot.
     */
    private Point mOneItemPoint = new Point();
    /**
     * mItemHeightSize is the per-entry slot in pixels; mCurrentItem is the highlighted index,
     * starting at the first entry.
     */
    private int mItemHeightSize = 0, mCurrentItem = 0;
    private OnClickListener mListener;

    public SlideBarView(Context context) {
        super(context);
        initPaint();
        initData();
    }

    public SlideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        initData();
    }

    public SlideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        initData();
    }

    public SlideBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
        initData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 获取测量后的控件宽高
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 计算每个item的间距
        if (mIsEqualItemSpace) {
            // Example: 540 px tall, no padding and 26 entries give 540 / 26 = 20 px per slot, the
            // remainder dropped by integer division; max(..., 1) keeps an empty list from dividing
            // by zero.
            mItemHeightSize = (mHeight - (mPaddingTop + mPaddingBottom)) / Math.max(mContentDataList.size(), 1);
        } else {
            // Example: the same 20 px share plus an item space of 15 px gives 35 px slots.
            mItemHeightSize = (mHeight - (mPaddingTop + mPaddingBottom)) / Math.max(mContentDataList.size(), 1) + mItemSpace;
        }
        // 记录item的居中位置
        mOneItemPoint.x = (mWidth - (mPaddingLeft + mPaddingRight)) / 2;
        // drawContent places entry i at this y plus i slots.
        mOneItemPoint.y = mPaddingTop + mItemHeightSize;

        // 设置整个重构View的尺寸
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without entries there is nothing to index and get() below would fail, so View's default
        // handling takes the event.
        if (mContentDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction(), itemPosition = 0;
        // 获取元素占列表的高度比例
        int listHeight = mHeight - (mPaddingTop + mPaddingBottom);
        float touchDistance = event.getY();
        // touchDistance is a float, so this divides in float; at Y = 0 the ratio is infinite and
        // the position below rounds to 0, which the clamp turns into index 0.
        float itemRatio = listHeight / touchDistance;
        float itemAllSize = mContentDataList.size();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // size / (listHeight / y) equals size * y / listHeight. Example: listHeight 520,
                // 26 entries and Y 100 give ratio 5.2, 26 / 5.2 = 5, clamped to 1..26 and minus
                // one gives index 4. Y counts from the view's top, and points past the bottom
                // clamp to the last entry.
                itemPosition = Math.round(itemAllSize / itemRatio);
                // 将角标限制在列表范围内
                itemPosition = Math.min(Math.max(itemPosition, 1), mContentDataList.size()) - 1;
                // 回调
                if (mListener != null) {
                    // Sent on every move event, even when the index is unchanged.
                    mListener.onItemMove(itemPosition, mContentDataList.get(itemPosition));
                }
                // 重新绘制View
                if (mCurrentItem != itemPosition) {
                    mCurrentItem = itemPosition;
                    postInvalidate();
                }
                return true;
            // Same mapping as a move; returning true on down claims the gesture, so the later move
            // and up events come to this view.
            case MotionEvent.ACTION_DOWN:
                itemPosition = Math.round(itemAllSize / itemRatio);
                // 将角标限制在列表范围内
                itemPosition = Math.min(Math.max(itemPosition, 1), mContentDataList.size()) - 1;
                // 回调
                if (mListener != null) {
                    mListener.onItemDown(itemPosition, mContentDataList.get(itemPosition));
                }
                // 重新绘制View
                if (mCurrentItem != itemPosition) {
                    mCurrentItem = itemPosition;
                    postInvalidate();
                }
                return true;
            // Lifting the finger reports the final entry but leaves the highlight where the last
            // down or move put it.
            case MotionEvent.ACTION_UP:
                itemPosition = Math.round(itemAllSize / itemRatio);
                // 将角标限制在列表范围内
                itemPosition = Math.min(Math.max(itemPosition, 1), mContentDataList.size()) - 1;
                // 回调
                if (mListener != null) {
                    mListener.onItemUp(itemPosition, mContentDataList.get(itemPosition));
                }
                return true;
            default:
                // Other actions, such as cancel, get View's default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * 初始化笔
     */
    private void initPaint() {
        mPaint = new Paint();
        // 设置抗锯齿
        mPaint.setAntiAlias(true);
        // 设置颜色
        mPaint.setColor(mTextColor);
        // 设置文字大小
        mPaint.setTextSize(mTextSize);
        // 设置加粗
        mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 设置居中
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Same setup as mPaint but 6 px larger, to mark the current entry.
        mTouchPaint = new Paint();
        // 设置抗锯齿
        mTouchPaint.setAntiAlias(true);
        // 设置颜色
        mTouchPaint.setColor(mTextColor);
        // 设置文字大小
        mTouchPaint.setTextSize(mTextSize + 6);
        // 设置加粗
        mTouchPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 设置居中
        mTouchPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String[] defaultIndex = {
                "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
                "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
        };

        for (int i = 0; i < defaultIndex.length; i++) {
            mContentDataList.add(defaultIndex[i]);
        }
    }

    /**
     * 设置索引数据
     */
    public void setContentDataList(List<String> contentDataList) {
        // The caller's entries are copied into the view's own list, so later changes to the
        // caller's list don't show here; a null list throws from addAll.
        mContentDataList.clear();
        mContentDataList.addAll(contentDataList);
        // A layout is requested with the redraw, so onMeasure recalculates the slot height for the
        // new item count.
        requestLayout();
        postInvalidate();
    }

    /**
     * 通过索引设置位置
     */
    public void setTargetPosition(String target) {
        if (TextUtils.isEmpty(target) || mContentDataList == null || mContentDataList.size() <= 0) {
            return;
        }
        // indexOf matches by equals and returns the first occurrence, so with duplicate entries
        // the earliest wins; a target not in the list gives -1 and changes nothing.
        int position = mContentDataList.indexOf(target);
        if (position >= 0 && position < mContentDataList.size() && position != mCurrentItem) {
            mCurrentItem = position;
            postInvalidate();
        }
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(float textSize) {
        // The size is taken in sp and converted to pixels; the highlight paint gets the conversion
        // of size + 8 sp, not the 6 px step used in initPaint.
        mTextSize = sp2px(textSize);
        mPaint.setTextSize(mTextSize);
        mTouchPaint.setTextSize(sp2px(textSize + 8));
        postInvalidate();
    }

    /**
     * 设置字体颜色
     */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
        mPaint.setColor(mTextColor);
        mTouchPaint.setColor(mTextColor);
        postInvalidate();
    }

    /**
     * 设置背景色
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Stored rather than passed to View, and painted by onDraw with canvas.drawColor beneath
        // the entries.
        mBackgroundColor = backgroundColor;
        postInvalidate();
    }

    /**
     * 设置是否等分间隔
     */
    public void setEqualItemSpace(boolean equalItemSpace) {
        // Read in onMeasure, where the slot height is computed.
        mIsEqualItemSpace = equalItemSpace;
        postInvalidate();
    }

    /**
     * 设置item间隔（单位：dp）
     */
    public void itemSpace(int itemSpace) {
        // Converted from dp and switches to unequal spacing; onMeasure reads both values when it
        // computes the slot height.
        mItemSpace = dip2px(itemSpace);
        mIsEqualItemSpace = false;
        postInvalidate();
    }

    /**
     * 设置内边距
     */
    @Override
    public void setPadding(int paddingTop, int paddingBottom, int paddingLeft, int paddingRight) {
        // Arguments come in the order top, bottom, left, right, in dp, unlike View's left, top,
        // right, bottom, and are kept in this class's fields rather than passed to View.
        mPaddingTop = dip2px(paddingTop);
        mPaddingBottom = dip2px(paddingBottom);
        mPaddingLeft = dip2px(paddingLeft);
        mPaddingRight = dip2px(paddingRight);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置背景颜色
        canvas.drawColor(mBackgroundColor);
        // 绘制item
        drawContent(canvas);
    }

    /**
     * 绘制item
     */
    private void drawContent(Canvas canvas) {
        if (mContentDataList.isEmpty()) return;
        for (int i = 0; i < mContentDataList.size(); i++) {
            String key = mContentDataList.get(i);
            // The first entry uses the stored baseline directly and entry i sits i slots lower;
            // with top padding 0 and 20 px slots, entry 0 lands at y 20 and entry 3 at y 80.
            if (i == 0) {
                if (mCurrentItem == i) {
                    canvas.drawText(key, mOneItemPoint.x, mOneItemPoint.y, mTouchPaint);
                } else {
                    canvas.drawText(key, mOneItemPoint.x, mOneItemPoint.y, mPaint);
                }
            } else {
                int currentHeight = mOneItemPoint.y + (mItemHeightSize * i);
                if (mCurrentItem == i) {
                    canvas.drawText(key, mOneItemPoint.x, currentHeight, mTouchPaint);
                } else {
                    canvas.drawText(key, mOneItemPoint.x, currentHeight, mPaint);
                }
            }
        }
    }

    /**
     * sp换px
     */
    private int sp2px(float spVal) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 15 sp at a
        // scale of 1.5 gives 22.5 + 0.5 = 23 px.
        return (int) (spVal * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * dp换px
     */
    private int dip2px(float dpValue) {
        // Same rounding with density instead of scaledDensity, so the user's font scale does not
        // apply.
        return (int) (dpValue * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 点击监听
     */
    public interface OnClickListener {
        /**
         * 当手指按下
         *
         * @param position 按下的位置
         * @param key      对应的索引内容
         */
        void onItemDown(int position, String key);

        /**
         * 当手指拖动
         *
         * @param position 当前位置
         * @param key      对应的索引内容
         */
        void onItemMove(int position, String key);

        /**
         * 当手指松开
         *
         * @param position 松开的位置
         * @param key      对应的索引内容
         */
        void onItemUp(int position, String key);
    }

    /**
     * Overloads View.setOnClickListener with this class's nested listener type; one listener is
     * kept, and onTouchEvent skips the callbacks while it is null.
     */
    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
