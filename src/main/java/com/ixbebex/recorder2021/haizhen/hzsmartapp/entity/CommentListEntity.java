package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.util.ArrayList;

/**
 * A page of a topic's comments as the presenter hands it to the view: the page number, the total
 * count and the comments of this page (null when the reply could not be read).
 */
public class CommentListEntity {
    private int pageIndex;
    private int count;
    /**
     * Holds only this page's comments. count is the total across all pages, and list is null when
     * the reply was unreadable.
     */
    private ArrayList<CommentEntity> list;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<CommentEntity> list) {
        this.list = list;
    }
}
