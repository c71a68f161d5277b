package com.ixbebex.recorder2021.corelink.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-to-reveal for RecyclerView rows: a row dragged left scrolls its content to uncover the
 * buttons laid out after it, as wide as Callback.getHorizontalRange. Only one row is open at a
 * time; releasing past half of the range opens it, otherwise it closes.
 */
public class ItemSlideHelper implements RecyclerView.OnItemTouchListener {

    /**
     * Length in milliseconds of every open or close slide; one value for taps, releases and button
     * toggles.
     */
    private static final long ANIM_DURATION = 200;

    private final Callback callback;
    private final int touchSlop;

    private View targetView;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public ItemSlideHelper(Context context, Callback callback) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // lastX starts at downX so a drag that begins in this gesture measures its steps
                // from the touch-down point.
                downX = lastX = e.getX();
                downY = e.getY();
                dragging = false;
                View touched = callback.findTargetView(e.getX(), e.getY());
                if (targetView != null && touched != targetView && isOpen(targetView)) {
                    // a touch outside the open row closes it and is consumed
                    smoothScrollTo(targetView, 0);
                    targetView = null;
                    return true;
                }
                // May be null when the touch is between rows; then the MOVE branch never starts a
                // drag.
                targetView = touched;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A row with no hidden buttons (range 0, or no view holder) is never dragged, so
                // its touches go to the list as usual.
                if (targetView == null || getRange(targetView) <= 0) {
                    return false;
                }
                float dx = e.getX() - downX;
                float dy = e.getY() - downY;
                // The drag starts only once the finger has moved past the touch slop and more
                // sideways than up or down, so vertical list scrolling keeps working.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Restarting from here means the distance already moved to pass the slop is
                    // not applied to the row as a jump.
                    lastX = e.getX();
                    // Keeps the list's parents from taking the sideways gesture once this row owns
                    // it.
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (targetView != null && isOpen(targetView) && !dragging) {
                    // a tap on the open row's content closes it; taps on its buttons pass through
                    if (e.getX() < targetView.getRight() - getRange(targetView)) {
                        smoothScrollTo(targetView, 0);
                        return true;
                    }
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (targetView == null) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int range = getRange(targetView);
                    // A finger moving left raises scrollX and uncovers the buttons: lastX 300 and
                    // x 280 add 20 px.
                    int scrollX = targetView.getScrollX() + (int) (lastX - e.getX());
                    // Clamped to [0, range]: with range 160, a scrollX of 175 stays at 160 and -12
                    // stays at 0.
                    targetView.scrollTo(Math.max(0, Math.min(range, scrollX)), 0);
                    lastX = e.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int range = getRange(targetView);
                    // Integer half of the range: with range 160, scrollX 81 opens the row and 80
                    // closes it.
                    smoothScrollTo(targetView, targetView.getScrollX() > range / 2 ? range : 0);
                }
                // Reset on every up or cancel, so the next gesture must pass the slop again.
                dragging = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /**
     * Opens the row of itemView when it is closed and closes it when it is open (for a "more"
     * button in the row); another open row is closed first.
     */
    public void smoothHorizontalByClick(View itemView) {
        if (itemView == null) {
            return;
        }
        if (targetView != null && targetView != itemView && isOpen(targetView)) {
            smoothScrollTo(targetView, 0);
        }
        targetView = itemView;
        // Toggles this row; a row that is only partly open counts as open and closes.
        smoothScrollTo(itemView, isOpen(itemView) ? 0 : getRange(itemView));
    }

    private boolean isOpen(View view) {
        // Any horizontal scroll counts as open, including a row stopped part of the way.
        return view.getScrollX() > 0;
    }

    private int getRange(View view) {
        RecyclerView.ViewHolder holder = callback.getChildViewHolder(view);
        // A missing view holder gives 0 and a negative range is treated as 0, so the clamp in
        // onTouchEvent never gets a negative upper bound.
        return holder == null ? 0 : Math.max(0, callback.getHorizontalRange(holder));
    }

    private void smoothScrollTo(final View view, int toX) {
        // One animator serves every row. Cancelling it jumps its row to that animation's end
        // position, so a row never stays half-open when another animation starts.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        final int fromX = view.getScrollX();
        // A row already at toX gets no animation. Any earlier animation was already finished by
        // the cancel above.
        if (fromX == toX) {
            return;
        }
        animator = ValueAnimator.ofInt(fromX, toX);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        // Held for the cancel listener, which must place the row at its end position rather than
        // where the cancel caught it.
        final int endX = toX;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                view.scrollTo(endX, 0);
            }
        });
        animator.start();
    }

    public interface Callback {
        /**
         * Width in px the row can slide (its hidden buttons).
         */
        int getHorizontalRange(RecyclerView.ViewHolder holder);

        /**
         * May return null; getRange then reports 0 and the row cannot slide.
         */
        RecyclerView.ViewHolder getChildViewHolder(View childView);

        /**
         * The row under the touch point, or null.
         */
        View findTargetView(float x, float y);
    }
}
