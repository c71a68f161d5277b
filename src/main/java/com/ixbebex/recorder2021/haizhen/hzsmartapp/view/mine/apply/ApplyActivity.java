/*
 * Screen for the user's subsidy applications. Its layout comes from contentResId, ButterKnife
 * binds its views in onCreate and the back button finishes it. initView places one
 * ApplyRecordListFragment in frameContent, which does the listing. No presenter is created and
 * loadData does nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.view.BaseTopView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.adapter.ApplyRecordAdapter;

/**
 * desc:我的申请
 */
public class ApplyActivity extends BaseMvpActivity {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager2 viewPager;
    @BindView(R.id.base_top)
    BaseTopView baseTop;
    @BindView(R.id.frameContent)
    FrameLayout frameContent;
    private ApplyRecordAdapter applyRecordAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The list fragment is added only when the fragment manager has not already restored one
        // into the container.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.frameContent) == null) {
            ApplyRecordListFragment recordListFragment = new ApplyRecordListFragment();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.frameContent, recordListFragment);
            // commit schedules the transaction, so the fragment is attached after this method
            // returns rather than immediately.
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initEvent() {
        // Relies on ButterKnife having already bound baseTop when the base class calls initEvent.
        baseTop.getIvStart().setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int contentResId() {
        // This layout must contain tab_layout, view_pager, base_top and frameContent, since the
        // binding requires each one and fails if any is missing.
        return R.layout.activity_apply_recoed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated view fields after super.onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        // Returning null means this screen runs without a presenter.
        return null;
    }
}
