/*
 * Connects RegisterSuccessActivity's log-in-now button to its onClick and undoes that link on
 * unbind. It has no parent binding, so it implements Unbinder directly and its unbind calls no
 * super. findRequiredView fails if the id is missing from the layout, and a second unbind throws
 * because target is already null.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class RegisterSuccessActivity_ViewBinding implements Unbinder {
    private RegisterSuccessActivity target;

    private View viewLoginImmediately;

    public RegisterSuccessActivity_ViewBinding(RegisterSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RegisterSuccessActivity_ViewBinding(final RegisterSuccessActivity target, View source) {
        this.target = target;

        viewLoginImmediately = Utils.findRequiredView(source, R.id.tv_login_immediately, "method 'onClick'");
        viewLoginImmediately.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        viewLoginImmediately.setOnClickListener(null);
        viewLoginImmediately = null;
    }
}
