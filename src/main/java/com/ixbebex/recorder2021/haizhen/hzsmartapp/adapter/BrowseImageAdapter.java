/*
 * Pages through a caller-built list of ImageViews, adding each page's view to the container when
 * it is created and removing it when it is destroyed.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * 预览图片
 */
public class BrowseImageAdapter extends PagerAdapter {

    /**
     * The same list object the caller passed in; each ImageView also serves as its page's key.
     */
    private ArrayList<ImageView> list = null;

    public BrowseImageAdapter(ArrayList<ImageView> dataList){
        this.list = dataList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(list.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
