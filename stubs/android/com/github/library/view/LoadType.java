/*
 * Stand-in for the BaseRecyclerAdapter library (com.github.library), which no registry here serves:
 * the look of the load-more footer. SWAP shows a spinning progress indicator with a caption.
 */
package com.github.library.view;

public enum LoadType {
    SWAP
}
