/*
 * Connects UserInfoEditActivity's annotated fields and click handler to the views in its layout,
 * and undoes that link in unbind. The constructor looks up the edit text and the commit button in
 * the given root view, stores them in the activity's fields and routes commit clicks to the
 * activity's onClick. It keeps the button so that unbind can remove the listener; unbind may run
 * only once.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
    private UserInfoEditActivity target;

    private View tvCommitView;

    @UiThread
    public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoEditActivity_ViewBinding(final UserInfoEditActivity target, View source) {
        this.target = target;

        // A required lookup fails with the given description if the layout lacks the id or the
        // view has a different type.
        target.etUserInfo = Utils.findRequiredViewAsType(source, R.id.et_user_info, "field 'etUserInfo'", AppCompatEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onClick'");
        target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", AppCompatTextView.class);
        tvCommitView = view;
        // The debouncing listener drops clicks that arrive right after one it has already handled,
        // so a quick double tap commits only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoEditActivity target = this.target;
        // Clearing target marks the binding as spent, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUserInfo = null;
        target.tvCommit = null;

        // Removing the listener drops the button's reference to the anonymous class that holds the
        // activity.
        tvCommitView.setOnClickListener(null);
        tvCommitView = null;
    }
}
