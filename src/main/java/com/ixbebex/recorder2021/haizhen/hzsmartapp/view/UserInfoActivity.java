/*
 * Builds a profile screen with a collapsing header, a tabbed pager of three list fragments and the
 * logged-in user's avatar. onCreate sets the layout and looks up the views in initView. Only then
 * does it run initData, which needs those views to attach the adapter, link the tab bar, register
 * listeners and load the avatar. Scrolling the app bar shades the toolbar from clear to opaque
 * black as the header collapses.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.ViewPagerTabLayoutAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseFragment;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.GlideCircleWithBorder;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.ArrayList;

/**
 * 功   能：用户信息界面
 */
public class UserInfoActivity extends BaseActivity {
    private String Tag = getClass().getSimpleName();
    private XNaviView nv_top = null;
    private CollapsingToolbarLayout ctl_scroll = null;
    private AppBarLayout abl_navi = null;
    private Toolbar tb_navi = null;
    private ViewPager vp_myinfo = null;
    private ViewPagerTabLayoutAdapter adapter = null;
    private TabLayout tl_my_info = null;
    private ImageView iv_my_icon = null;


    /**
     * Holds the pages in tab order (posts, fans, follows), which is the same order as the labels
     * in titles.
     */
    private ArrayList<BaseFragment> fragmentList = null;
    private BaseFragment fansFragment = null;//粉丝
    private BaseFragment postFragment = null;//帖子
    private BaseFragment attentionFragment = null;//关注

    private String[] titles = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_my_info_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        initView();
        initData();
    }

    private void initView(){
        nv_top = findViewById(R.id.nv_topic_list_top);
        ctl_scroll = findViewById(R.id.ctl_scroll_head);
        abl_navi = findViewById(R.id.abl_topiclist_navi);
        tb_navi = findViewById(R.id.tb_topiclist_top);
        vp_myinfo = findViewById(R.id.vp_myinfo_page);
        iv_my_icon = findViewById(R.id.iv_topic_icon);
        tl_my_info = findViewById(R.id.tl_my_info_tab);
    }

    private void initData(){
        // The labels are listed as release, fans, attention so that they line up with
        // fragmentList, where the post page is added first.
        titles = new String[]{ this.getString(R.string.release) ,this.getString(R.string.fans),this.getString(R.string.attention)};
        fragmentList = new ArrayList<>();
        fansFragment = new MyFansFragment();
        postFragment = new MyPostFragment();
        attentionFragment = new MyAttentionFragment();
        // Insertion order fixes the page positions 0, 1 and 2, which the "index" extra refers to.
        fragmentList.add(postFragment);
        fragmentList.add(fansFragment);
        fragmentList.add(attentionFragment);
        adapter = new ViewPagerTabLayoutAdapter(getSupportFragmentManager(), fragmentList, titles);
        vp_myinfo.setAdapter(adapter);
        // A limit of 2 keeps every page alive while swiping, since the pager has no more than three.
        vp_myinfo.setOffscreenPageLimit(2);
        // Called after setAdapter, so the tab bar is built from the pages the adapter already
        // holds.
        tl_my_info.setupWithViewPager(vp_myinfo);
        // The caller may pass an "index" extra to open a given tab. Without it the pager opens at
        // position 0, the posts page.
        vp_myinfo.setCurrentItem(getIntent().getIntExtra("index", 0));

        // Only the left button does anything: it closes the screen. The middle and right callbacks
        // are left empty.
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

        abl_navi.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset i runs from 0 when the bar is fully expanded down to minus the total
                // scroll range when it is fully collapsed, so alpha grows from 0 to 255. For
                // example, a range of 400 with an offset of -200 gives 200/400*255 = 127.5, cast
                // to 127, which is a half-transparent black toolbar.
                int alpha= (int) (Math.abs(i)/(float) abl_navi.getTotalScrollRange()*255.0f);
                tb_navi.setBackgroundColor(Color.argb(alpha,0,0,0));
            }
        });

        //用户头像
        XGlideUtil.getInstance().loadImageWithCircleBorder(getApplicationContext(), iv_my_icon,
                UserInfoHelper.getLoginUserInfo().getAvatarUrl(), R.drawable.img_default_5, new GlideCircleWithBorder(this,1,Color.WHITE));
    }
}
