/*
 * Binds LoginActivity's two provider buttons to its onClick, on top of the bindings made by
 * BaseTabActivity_ViewBinding. The one-argument constructor uses the window's decor view as the
 * lookup root, and findRequiredView fails if either id is absent. unbind clears each listener and
 * reference, then calls the parent's unbind; a second call throws because target is already null.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseTabActivity_ViewBinding;

public class LoginActivity_ViewBinding extends BaseTabActivity_ViewBinding {
    private LoginActivity target;

    private View viewTaobao;
    private View viewWechat;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        super(target, source);
        this.target = target;

        viewTaobao = Utils.findRequiredView(source, R.id.tv_login_by_taobao, "method 'onClick'");
        // DebouncingOnClickListener ignores a second tap that comes before the first is handled,
        // so one quick double tap cannot start two log-ins.
        viewTaobao.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewWechat = Utils.findRequiredView(source, R.id.tv_login_by_wechat, "method 'onClick'");
        viewWechat.setOnClickListener(new DebouncingOnClickListener() {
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
        viewTaobao.setOnClickListener(null);
        viewTaobao = null;
        viewWechat.setOnClickListener(null);
        viewWechat = null;
        super.unbind();
    }
}
