/*
 * Shows images from a list of URIs in a full-screen pager, opening at a given index and labelling
 * the current page against the total. onCreate reads a BrowseImageEntity from the "images" extra
 * and finishes early when it or its list is missing. initData builds one ImageView per URI, starts
 * each load through XGlideUtil, and hands the views to BrowseImageAdapter. A page-change listener
 * keeps the label current after swipes, while the first label is set directly.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.BrowseImageAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BrowseImageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片浏览页面
 */
public class BrowseImageActivity extends BaseActivity {
    /**
     * 顶部管理控件.
     */
    private XNaviView nv_top = null;
    /**
     * 图片轮播容器.
     */
    private ViewPager vp_image = null;
    /**
     * 轮播适配器.
     */
    private BrowseImageAdapter adapter = null;
    /**
     * 页面传递过来的数据对象.
     */
    private BrowseImageEntity entity = null;
    /**
     * 意图对象.
     */
    private Intent mIntent = null;
    /**
     * ImageView组.
     */
    private ArrayList<ImageView> ivlist = null;
    /**
     * 布局参数.
     */
    private ViewGroup.LayoutParams params = null;
    /**
     * Shows the position as current number out of total, filled from the limit_input string.
     */
    private TextView tv_page = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_image_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        mIntent = getIntent();
        // The caller must put a BrowseImageEntity under this "images" key.
        Serializable data = mIntent.getSerializableExtra("images");
        // A missing extra or a null image list closes the page, and the return skips view setup so
        // a null entity is never used.
        if (data != null) {
            entity = (BrowseImageEntity) data;
            if (entity.getImglist() == null) {
                finish();
                return;
            }
        } else {
            finish();
            return;
        }
        initView();
        initData();
    }

    /**
     * 初始化控件.
     */
    private void initView() {
        nv_top = findViewById(R.id.nv_browse_image_top);
        vp_image = findViewById(R.id.vp_browse_image);
        tv_page = findViewById(R.id.tv_browse_image_page);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // One params object, filling the parent both ways, is shared by every ImageView.
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        ivlist = new ArrayList<>();
        // Every image view is created and its load started up front, not page by page.
        for (String uri : entity.getImglist()) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            ivlist.add(iv);
            XGlideUtil.getInstance().loadImage(getApplicationContext(), iv, uri, R.drawable.img_default_1);
        }
        adapter = new BrowseImageAdapter(ivlist);
        vp_image.setAdapter(adapter);
        // The caller's index picks the first page, and ViewPager clamps values outside the list.
        vp_image.setCurrentItem(entity.getIndex());
        // Added after setCurrentItem, so the first selection does not fire it, and the label is
        // set on the last line instead.
        vp_image.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // {0} becomes the 1-based page and {1} the image count, so position 2 of 5 images
                // fills in 3 and 5.
                tv_page.setText(getString(R.string.limit_input).replace("{0}", String.valueOf(position + 1)).replace("{1}", String.valueOf(entity.getImglist().size())));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tv_page.setText(getString(R.string.limit_input).replace("{0}", String.valueOf(vp_image.getCurrentItem() + 1)).replace("{1}", String.valueOf(entity.getImglist().size())));
    }
}
