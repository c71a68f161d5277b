package com.ixbebex.recorder2021.haizhen.hzsmartapp.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzProgressDialog;
import com.ixmenix.baselib.utils.StackManager;

/**
 * Base of the app's own screens: the loading window, status-bar padding and the storage
 * permission request. Subclasses set their content and register for events themselves.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A show within this delay cancels the pending hide, so the window stays up.
     */
    private static final long HIDE_DELAY_MS = 500;
    /**
     * The permission result comes back to onRequestPermissionsResult with this code.
     */
    private static final int REQUEST_FILE_PERMISSION = 1001;

    protected Handler mHandler = null;
    protected LayoutInflater mInflater = null;
    private HzProgressDialog loadingWindow = null;
    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread whichever thread posts
     * it.
     */
    private final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * One shared Runnable instance, so removeCallbacks can cancel exactly the pending hide.
     */
    private final Runnable hideTask = this::hide_Loading_Window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StackManager.addActivity(this);
        mInflater = LayoutInflater.from(this);
    }

    public void show_Loading_Window() {
        // Cancels a pending delayed hide so it cannot close the window that is being shown again.
        delayHandler.removeCallbacks(hideTask);
        // No window is shown on a finishing activity, since it would outlive its screen.
        if (isFinishing()) {
            return;
        }
        // Created once and reused by later calls.
        if (loadingWindow == null) {
            loadingWindow = new HzProgressDialog(this, R.style.HzProgressDialog);
            loadingWindow.setCanceledOnTouchOutside(false);
        }
        // Repeated calls leave an already open window as it is.
        if (!loadingWindow.isShowing()) {
            loadingWindow.show();
        }
    }

    public void hide_Loading_Window() {
        delayHandler.removeCallbacks(hideTask);
        if (loadingWindow != null && loadingWindow.isShowing()) {
            loadingWindow.dismiss();
        }
    }

    /**
     * Hides the loading window a moment later, so a quick answer doesn't make it flicker.
     */
    public void hide_Loading_Window_Delay() {
        delayHandler.removeCallbacks(hideTask);
        delayHandler.postDelayed(hideTask, HIDE_DELAY_MS);
    }

    public void hideDialogDelay() {
        hide_Loading_Window_Delay();
    }

    /**
     * Shows the loading window; screens with a dialog of their own extend this.
     */
    public void showDialog() {
        show_Loading_Window();
    }

    public void hideDialog() {
        hide_Loading_Window();
    }

    /**
     * Adds the status bar height to the top padding of the content's root view.
     */
    protected void setRootLayoutPadding() {
        ViewGroup content = findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            // The system dimension is looked up by name; when it is missing the height is 0 and
            // the padding stays unchanged.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
            // The height is added to the existing padding, so each call pads the view again.
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + height,
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }

    /**
     * Asks for storage access when it isn't granted yet.
     */
    protected void checkFilePermission() {
        // Only write access is checked, but read and write are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FILE_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending hide is removed first so it cannot run after the activity is gone.
        delayHandler.removeCallbacks(hideTask);
        if (loadingWindow != null && loadingWindow.isShowing()) {
            loadingWindow.dismiss();
        }
        // The activity leaves StackManager before the framework tears it down.
        StackManager.removeActivity(this);
        super.onDestroy();
    }
}
