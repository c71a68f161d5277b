/*
 * A ButterKnife binding that fills the activity's view fields from its layout and clears them on
 * unbind. The one-argument constructor searches from the window's decor view, so it must be called
 * after the content view is set; otherwise a lookup fails. findRequiredViewAsType throws if an id
 * is absent or the view has another type, and the quoted field name appears in that error.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmenix.baselib.view.BaseTopView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;

public class TyLocationActivity_ViewBinding implements Unbinder {
    private TyLocationActivity target;

    public TyLocationActivity_ViewBinding(TyLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TyLocationActivity_ViewBinding(TyLocationActivity target, View source) {
        this.target = target;

        target.btvTyLocation = Utils.findRequiredViewAsType(source, R.id.btv_ty_location, "field 'btvTyLocation'", BaseTopView.class);
        target.tvTyCity = Utils.findRequiredViewAsType(source, R.id.tv_ty_city_choose, "field 'tvTyCity'", AppCompatTextView.class);
        target.etTySearch = Utils.findRequiredViewAsType(source, R.id.et_ty_search, "field 'etTySearch'", AppCompatEditText.class);
        target.srlTyLocation = Utils.findRequiredViewAsType(source, R.id.srl_ty_location, "field 'srlTyLocation'", SmartRefreshLayout.class);
        target.rvTyLocation = Utils.findRequiredViewAsType(source, R.id.rv_ty_location, "field 'rvTyLocation'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before the field is nulled, so a second unbind finds
        // null and throws instead of clearing twice.
        TyLocationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btvTyLocation = null;
        target.tvTyCity = null;
        target.etTySearch = null;
        target.srlTyLocation = null;
        target.rvTyLocation = null;
    }
}
