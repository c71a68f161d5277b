/*
 * Stand-in for LoopView (com.weigan.loopview), which no registry here serves: a wheel that shows an
 * odd number of rows of a list of strings with the selected one in the middle between two lines.
 * Dragging scrolls it, releasing settles on the nearest row (a fling carries it further), tapping a
 * row above or below brings that row to the middle. The list wraps around when it has more rows
 * than are visible. Scroll state changes go to the OnItemScrollListener; state 0 (idle) comes with
 * the index that ended up in the middle.
 */
package com.weigan.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

public class LoopView extends View {

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    private List<String> items = Collections.emptyList();
    private int visibleCount = 7;
    private int selectedIndex;
    /** Scroll position in pixels: row i is in the middle at i * itemHeight. */
    private float offset;
    private int scrollState = STATE_IDLE;
    private OnItemScrollListener onItemScrollListener;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final int touchSlop;

    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;
    private float downY;
    private float lastY;
    private int startIndex;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFC5C5C5);
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        itemHeight = textSize * 2.2f;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Number of rows shown; an even number is raised to the next odd one. */
    public void setItemsVisibleCount(int visibleCount) {
        int count = Math.max(1, visibleCount);
        this.visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    /** The rows to show (the list is kept, not copied); the selected index stays if it still exists. */
    public void setItems(List<String> items) {
        this.items = items == null ? Collections.<String>emptyList() : items;
        stopSettling();
        if (selectedIndex >= this.items.size()) {
            selectedIndex = 0;
        }
        offset = selectedIndex * itemHeight;
        setScrollState(STATE_IDLE);
        invalidate();
    }

    /** Puts this row in the middle without reporting a scroll. */
    public void setInitPosition(int initPosition) {
        if (initPosition < 0 || (!items.isEmpty() && initPosition >= items.size())) {
            return;
        }
        stopSettling();
        selectedIndex = initPosition;
        offset = initPosition * itemHeight;
        invalidate();
    }

    public void setOnItemScrollListener(OnItemScrollListener onItemScrollListener) {
        this.onItemScrollListener = onItemScrollListener;
    }

    private boolean isLooping() {
        return items.size() > visibleCount;
    }

    /** Index of the row nearest the middle for the current offset. */
    private int indexAt(float position) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        int index = Math.round(position / itemHeight);
        if (isLooping()) {
            return Math.floorMod(index, size);
        }
        return Math.max(0, Math.min(size - 1, index));
    }

    private void setScrollState(int state) {
        if (state == scrollState) {
            return;
        }
        int old = scrollState;
        scrollState = state;
        if (onItemScrollListener != null) {
            onItemScrollListener.onItemScrollStateChanged(this, indexAt(offset), old, state, (int) offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * visibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int size = items.size();
        if (size == 0) {
            return;
        }
        int base = (int) Math.floor(offset / itemHeight);
        float fraction = offset - base * itemHeight;
        int half = visibleCount / 2 + 1;
        Paint.FontMetrics metrics = centerPaint.getFontMetrics();
        float textShift = -(metrics.ascent + metrics.descent) / 2f;
        for (int k = -half; k <= half + 1; k++) {
            int row = base + k;
            if (!isLooping() && (row < 0 || row >= size)) {
                continue;
            }
            String text = items.get(isLooping() ? Math.floorMod(row, size) : row);
            float y = centerY + k * itemHeight - fraction;
            float distance = Math.abs(y - centerY);
            if (distance > itemHeight * (visibleCount / 2f)) {
                continue;
            }
            Paint paint = distance < itemHeight / 2 ? centerPaint : outerPaint;
            canvas.drawText(text == null ? "" : text, centerX, y + textShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                downY = event.getY();
                lastY = downY;
                startIndex = indexAt(offset);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (scrollState != STATE_DRAGGING && Math.abs(event.getY() - downY) > touchSlop) {
                    setScrollState(STATE_DRAGGING);
                }
                if (scrollState == STATE_DRAGGING) {
                    offset = clampOffset(offset - dy);
                    if (onItemScrollListener != null) {
                        onItemScrollListener.onItemScrolling(this, startIndex, (int) dy, (int) offset);
                    }
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float flingTarget = clampOffset(offset - velocityTracker.getYVelocity() * 0.2f);
                    settleTo(Math.round(flingTarget / itemHeight) * itemHeight);
                } else {
                    // A tap on another row brings it to the middle; an interrupted settle finishes.
                    int rows = 0;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                        rows = Math.round((event.getY() - centerY) / itemHeight);
                    }
                    if (rows != 0 || scrollState != STATE_IDLE) {
                        settleTo(clampOffset(Math.round(offset / itemHeight + rows) * itemHeight));
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private float clampOffset(float value) {
        if (isLooping()) {
            return value;
        }
        return Math.max(0f, Math.min((items.size() - 1) * itemHeight, value));
    }

    private void settleTo(float target) {
        setScrollState(STATE_SETTLING);
        settleAnimator = ValueAnimator.ofFloat(offset, target);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                if (cancelled) {
                    return;
                }
                selectedIndex = indexAt(offset);
                offset = selectedIndex * itemHeight;
                invalidate();
                setScrollState(STATE_IDLE);
            }
        });
        settleAnimator.start();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }
}
