package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pictures handed to the picture browser (extra "images"): their addresses and the one shown
 * first.
 */
public class BrowseImageEntity implements Serializable {

    private ArrayList<String> imglist;
    /**
     * Zero-based position in imglist of the first picture shown; must be below imglist.size().
     */
    private int index;

    public ArrayList<String> getImglist() {
        return imglist;
    }

    public int getIndex() {
        return index;
    }
}
