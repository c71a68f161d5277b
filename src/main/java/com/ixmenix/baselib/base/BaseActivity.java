package com.ixmenix.baselib.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixmenix.baselib.utils.LoadingUtils;
import com.ixmenix.baselib.utils.StackManager;

/**
 * activity继承基类: extras under PARAMS_BUNDLE, start helpers and the loading dialog.
 * Subclasses remove themselves from StackManager in onDestroy (see BaseMvpActivity).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This is the single bundle extra all start helpers use, and the one mBundleExtra is read
     * from.
     */
    public static final String PARAMS_BUNDLE = "PARAMS_BUNDLE";
    public static final String PARAMS_RC = "PARAMS_RC";

    /**
     * The bundle the starter put under PARAMS_BUNDLE, or null when there is none. Read before
     * the subclass's onCreate work, so initView can use it.
     */
    protected Bundle mBundleExtra;
    protected boolean isNeedDialogWhite = false;

    private Dialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the stack holds the screen even if a subclass finishes during its
        // own setup.
        StackManager.addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves mBundleExtra null, so subclasses check it before use.
            mBundleExtra = intent.getBundleExtra(PARAMS_BUNDLE);
        }
    }

    protected void startActivity(Class<?> cla) {
        // With no bundle, nothing goes under PARAMS_BUNDLE and the started screen sees
        // mBundleExtra as null.
        startActivity(cla, null);
    }

    protected void startActivity(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(this, cla);
        if (bundle != null) {
            intent.putExtra(PARAMS_BUNDLE, bundle);
        }
        startActivity(intent);
    }

    protected void startActivity(Class<?> cls, int requestCode) {
        startActivity(cls, null, requestCode);
    }

    protected void startActivity(Class<?> cls, Bundle dataBundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        // The request code also travels in the bundle under PARAMS_RC; a caller's bundle is
        // changed in place.
        Bundle bundle = dataBundle == null ? new Bundle() : dataBundle;
        bundle.putInt(PARAMS_RC, requestCode);
        intent.putExtra(PARAMS_BUNDLE, bundle);
        startActivityForResult(intent, requestCode);
    }

    protected void showDialog() {
        // Built once; a later change to isNeedDialogWhite does not rebuild it.
        if (mDialog == null) {
            mDialog = LoadingUtils.createLoadingDialog(this, isNeedDialogWhite);
        }
        // Not shown over a finishing activity. A second call while the dialog shows does nothing.
        if (!mDialog.isShowing() && !isFinishing()) {
            mDialog.show();
        }
    }

    protected void closeDialog() {
        // Does nothing when showDialog was never called or the dialog is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the window of a finished activity.
        closeDialog();
        super.onDestroy();
    }
}
