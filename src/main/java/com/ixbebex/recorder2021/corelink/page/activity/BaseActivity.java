package com.ixbebex.recorder2021.corelink.page.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.ixmenix.baselib.utils.StackManager;

import org.simple.eventbus.EventBus;

/**
 * Base for activities that set a layout id, bind ButterKnife views, register with EventBus, then
 * run the initView, initData and init hooks in that order (as the fragment base does). The bound
 * views stay bound until the activity is gone: subclasses use them after super.onDestroy().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.addActivity(this);
        setContentView(getContentViewId());
        // Views are bound before the hooks run, so initView and later hooks can use the bound
        // fields.
        ButterKnife.bind(this);
        // Registration comes before initData and init, so events posted from them reach this
        // activity.
        EventBus.getDefault().register(this);
        initView();
        initData();
        init(savedInstanceState);
    }

    protected abstract int getContentViewId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void init(Bundle savedInstanceState) {
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in onCreate; without it the bus keeps a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        StackManager.removeActivity(this);
        super.onDestroy();
    }
}
