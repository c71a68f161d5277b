/*
 * Binds BaseTopView's annotated fields to views found by id under a source view, and clears them
 * again in unbind. Each lookup requires a view of the given type to exist, and the string names
 * the field in the error raised when it does not. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.ixmenix.baselib.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixmenix.baselib.R;

public class BaseTopView_ViewBinding implements Unbinder {
    private BaseTopView target;

    public BaseTopView_ViewBinding(BaseTopView target) {
        // Uses the view itself as the root that the ids are searched under.
        this(target, target);
    }

    public BaseTopView_ViewBinding(BaseTopView target, View source) {
        this.target = target;

        target.ivStart = Utils.findRequiredViewAsType(source, R.id.base_start_iv, "field 'ivStart'", AppCompatImageView.class);
        target.tvStart = Utils.findRequiredViewAsType(source, R.id.base_start_tv, "field 'tvStart'", AppCompatTextView.class);
        target.tvCenter = Utils.findRequiredViewAsType(source, R.id.base_center_tv, "field 'tvCenter'", AppCompatTextView.class);
        target.tvEnd = Utils.findRequiredViewAsType(source, R.id.base_end_tv, "field 'tvEnd'", AppCompatTextView.class);
        target.ivFirstEnd = Utils.findRequiredViewAsType(source, R.id.base_end_first_iv, "field 'ivFirstEnd'", AppCompatImageView.class);
        target.ivSecondEnd = Utils.findRequiredViewAsType(source, R.id.base_end_second_iv, "field 'ivSecondEnd'", AppCompatImageView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        BaseTopView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call hits the check above.
        this.target = null;

        target.ivStart = null;
        target.tvStart = null;
        target.tvCenter = null;
        target.tvEnd = null;
        target.ivFirstEnd = null;
        target.ivSecondEnd = null;
        target.clRoot = null;
    }
}
