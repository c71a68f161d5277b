/*
 * Base for the app's fragments. It inflates the layout id a subclass supplies, binds ButterKnife
 * views, registers the fragment on the default EventBus and then runs a fixed chain of setup
 * hooks. onCreateView does inflation, binding, registration and fitSystem. onViewCreated then
 * calls findViews, initView, initData and init in that order, so later hooks can rely on fields
 * set by earlier ones. The bus registration is undone in onDestroy, and the activity stored in
 * onAttach backs getActivityForNotNull.
 */
package com.ixbebex.recorder2021.corelink.page.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import org.simple.eventbus.EventBus;

public abstract class BaseFragment extends Fragment  {
    protected Activity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout_ attributes on its root view are not
        // applied until the fragment manager attaches the view.
        View view = inflater.inflate(getContentViewId(),null);
        // Binding comes before fitSystem and the onViewCreated hooks, so bound fields are already
        // set when subclasses use them.
        ButterKnife.bind(this,view);
        EventBus.getDefault().register(this);
        fitSystem(view);
        return view;
    }

    protected int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name. The method returns 0 when
        // no such resource exists.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    protected void setRootLayoutPadding(View view, boolean fitBottom) {
        // Nothing changes below Lollipop. The status bar height is added to the existing top
        // padding only when fitBottom is true. With false, 0 is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = fitBottom ? getStatusBarHeight() : 0;
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    protected abstract int getContentViewId();

    /**
     * Hook for subclasses to adjust the new root view for system bars. It runs once per view
     * creation, after binding.
     */
    public void fitSystem(View view){

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initView(view);
        initData();
        init(savedInstanceState);

    }

    protected void findViews(View containerView) {
    }

    protected void initData() {
    }

    protected void initView(View containerView) {
    }

    protected void init(Bundle savedInstanceState){

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /***
     * Falls back to the activity saved in onAttach when getActivity() returns null.
     */
    public Activity getActivityForNotNull() {
        Activity act = getActivity();
        return null == act ? activity : act;
    }

    public void startActivity(Class cls) {
        startActivity(new Intent(getActivityForNotNull(), cls));
    }
}
