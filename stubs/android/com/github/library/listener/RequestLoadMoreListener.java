/*
 * Stand-in for the BaseRecyclerAdapter library (com.github.library), which no registry here serves:
 * asked for the next page when the load-more footer of a BaseRecyclerAdapter comes into view.
 */
package com.github.library.listener;

public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
}
