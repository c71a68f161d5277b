/*
 * Binds the four view fields of InsuranceManagerActivity to views found by id under a root view,
 * and clears them on unbind. The single-argument constructor uses the window's decor view as that
 * root. Each lookup fails with an exception naming the field if the id is missing or has the wrong
 * type.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class InsuranceManagerActivity_ViewBinding implements Unbinder {
    private InsuranceManagerActivity target;

    public InsuranceManagerActivity_ViewBinding(InsuranceManagerActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    public InsuranceManagerActivity_ViewBinding(InsuranceManagerActivity target, View source) {
        this.target = target;

        target.baseTopView = Utils.findRequiredViewAsType(source, R.id.btv_insurance_title, "field 'baseTopView'", HzBaseTopView.class);
        target.srlInsurance = Utils.findRequiredViewAsType(source, R.id.srl_insurance, "field 'srlInsurance'", SmartRefreshLayout.class);
        target.rvInsurance = Utils.findRequiredViewAsType(source, R.id.rv_insurance, "field 'rvInsurance'", RecyclerView.class);
        target.clNoData = Utils.findRequiredViewAsType(source, R.id.cl_no_data, "field 'clNoData'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        InsuranceManagerActivity target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseTopView = null;
        target.srlInsurance = null;
        target.rvInsurance = null;
        target.clNoData = null;
    }
}
