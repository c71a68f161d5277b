/*
 * Pages through ImageViews supplied by the caller in a ViewPager. Each page object is the
 * ImageView itself: instantiateItem adds it to the container and returns it, isViewFromObject
 * compares by identity, and destroyItem removes the view at that position. A null list gives an
 * empty pager.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：商品详情商品图例列表适配器
 */
public class ExchangeProductImgAdapter extends PagerAdapter {


    private List<ImageView> list = null;

    public ExchangeProductImgAdapter(List<ImageView> list) {

        if (list == null) {
            this.list = new ArrayList <>();
        } else {
            // The caller's list is used as is, not copied.
            this.list = list;
        }
    }

    @Override
    public int getCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(this.list.get(position));

        return this.list.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(this.list.get(position));
    }
}
