/*
 * Stand-in for LoopView (com.weigan.loopview), which no registry here serves: follows a LoopView's
 * scrolling. onItemScrolling reports the index the scroll started from, the last move in pixels
 * and the total offset; onItemScrollStateChanged reports state changes (0 idle, 1 dragging,
 * 2 settling) with the index then in the middle.
 */
package com.weigan.loopview;

public interface OnItemScrollListener {
    void onItemScrolling(LoopView loopView, int startIndex, int deltaY, int totalScrollY);

    void onItemScrollStateChanged(LoopView loopView, int index, int oldScrollState, int scrollState,
                                  int totalScrollY);
}
