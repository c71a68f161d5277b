/*
 * Fills PayForListActivity's three @BindView fields from a view tree and clears them again on
 * unbind.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;

public class PayForListActivity_ViewBinding implements Unbinder {
    private PayForListActivity target;

    public PayForListActivity_ViewBinding(PayForListActivity target) {
        // The one-argument form searches the activity's decor view, so all three ids must be
        // inside the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    public PayForListActivity_ViewBinding(PayForListActivity target, View source) {
        this.target = target;

        // Each lookup finds the id and casts the view to the field's type. The description string
        // names the field in the exception ButterKnife throws when the view is missing.
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", BaseTopView.class);
        target.rvInterestes = Utils.findRequiredViewAsType(source, R.id.rv_interestes, "field 'rvInterestes'", RecyclerView.class);
        target.smInterestes = Utils.findRequiredViewAsType(source, R.id.sm_interestes, "field 'smInterestes'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PayForListActivity target = this.target;
        // A second unbind fails at once. target is cleared before the fields are nulled, which
        // marks the binding as used.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topView = null;
        target.rvInterestes = null;
        target.smInterestes = null;
    }
}
