/*
 * Connects UserSettingActivity's three view fields and its onClick handler to views in its layout,
 * and undoes that in unbind. The constructor finds each required view by id, assigns the fields,
 * and keeps every clickable view in a field of its own so unbind can clear its listener. Each
 * click goes through a DebouncingOnClickListener before it reaches onClick.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
    private UserSettingActivity target;

    private View view7f0a036b;
    private View view7f0a0208;
    private View view7f0a021f;
    private View view7f0a075e;
    private View view7f0a07fe;

    public UserSettingActivity_ViewBinding(UserSettingActivity target) {
        // Uses the window's decor view as the root to search for views.
        this(target, target.getWindow().getDecorView());
    }

    public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
        this.target = target;

        View view;
        // The avatar view is both a field and a click target, so it is looked up once and used for
        // both.
        view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'userAvatarIv' and method 'onClick'");
        target.userAvatarIv = Utils.castView(view, R.id.iv_user_avatar, "field 'userAvatarIv'", ImageView.class);
        view7f0a036b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two views are fields only; they get no click listener and are not kept for unbind.
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'nickNameTv'", TextView.class);
        target.bindPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'bindPhoneTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_bind_phone, "method 'onClick'");
        view7f0a0208 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_nick_name, "method 'onClick'");
        view7f0a021f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change_password, "method 'onClick'");
        view7f0a075e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
        view7f0a07fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserSettingActivity target = this.target;
        // A cleared target marks that unbinding has already happened, so a second call throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAvatarIv = null;
        target.nickNameTv = null;
        target.bindPhoneTv = null;

        // Removes each click listener before dropping the view, so the views stop calling back
        // into the activity.
        view7f0a036b.setOnClickListener(null);
        view7f0a036b = null;
        view7f0a0208.setOnClickListener(null);
        view7f0a0208 = null;
        view7f0a021f.setOnClickListener(null);
        view7f0a021f = null;
        view7f0a075e.setOnClickListener(null);
        view7f0a075e = null;
        view7f0a07fe.setOnClickListener(null);
        view7f0a07fe = null;
    }
}
