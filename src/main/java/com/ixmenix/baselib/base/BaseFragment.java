/*
 * Base fragment that fixes the setup order for subclasses and adds navigation and loading-dialog
 * helpers. The host is captured as a FragmentActivity on attach. onCreateView inflates
 * contentResId, binds ButterKnife views, then runs initView, initData and initEvent in that order,
 * and loadData follows once the activity is created. Resume and pause keep the visibility flags
 * current, and one loading dialog is built on first use and reused afterwards.
 */
package com.ixmenix.baselib.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.ixmenix.baselib.utils.LoadingUtils;

/**
 * fragment继承基类约束属性和方法
 *
 */

public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    public static final String PARAMS_BUNDLE = "PARAMS_BUNDLE";
    public static final String PARAMS_RC = "PARAMS_RC";
    protected FragmentActivity activity;

    protected boolean isFirstLoad = true;               //是否第一次加载
    protected boolean isloadComplete;                   //加载结束
    protected boolean isVisible = false;
    protected boolean isNeedDialogWhite = false;

    protected abstract int contentResId();             //视图layout_id
    protected abstract void initView(Bundle savedInstanceState);         //初始化视图
    protected abstract void initEvent();
    protected abstract void initData();
    public abstract void loadData();

    private Dialog mDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other context throws
        // ClassCastException here.
        activity = (FragmentActivity)context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(contentResId(), container, false);
        ButterKnife.bind(this,view);
        initView(savedInstanceState);
        initData();
        initEvent();
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume clears the first-load flag and marks loading complete; later
        // resumes only set the visible flag.
        if (isFirstLoad) {
            isFirstLoad = false;
            isloadComplete = true;
        }
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
    }

    protected void startActivity(Class<?> cla) {
        startActivity(cla, null);
    }

    protected void startActivity(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(activity, cla);
        if (bundle != null) {
            intent.putExtra(PARAMS_BUNDLE, bundle);
        }
        activity.startActivity(intent);
    }

    protected void startActivity(Class cls, int requestCode) {
        startActivity(cls, null, requestCode);
    }

    protected void startActivity(Class cls, Bundle dataBundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        // A bundle is always created so the request code can travel under PARAMS_RC inside the
        // PARAMS_BUNDLE extra. Going through the fragment's startActivityForResult routes the
        // result back to this fragment.
        Bundle bundle = dataBundle == null ? new Bundle() : dataBundle;
        bundle.putInt(PARAMS_RC, requestCode);
        intent.putExtra(PARAMS_BUNDLE, bundle);
        startActivityForResult(intent, requestCode, bundle);
    }
    protected void showDialog() {
        // The dialog is built once, so isNeedDialogWhite only takes effect if it is set before the
        // first showDialog call.
        if (mDialog == null) {
            mDialog = LoadingUtils.createLoadingDialog(activity,isNeedDialogWhite);
        }

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    protected void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void onTabSelectCallBack() {

    }
}
