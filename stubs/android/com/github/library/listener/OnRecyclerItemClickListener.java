/*
 * Stand-in for the BaseRecyclerAdapter library (com.github.library), which no registry here serves:
 * told which row of a BaseRecyclerAdapter was tapped.
 */
package com.github.library.listener;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClick(View view, int position);
}
