/*
 * ButterKnife binder that fills the fragment's RecyclerView and refresh layout from its root view
 * and clears both on unbind.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixbebex.recorder2021.R;

public class ApplyRecordListFragment_ViewBinding  implements Unbinder {
  private ApplyRecordListFragment target;

  public ApplyRecordListFragment_ViewBinding(ApplyRecordListFragment target, View source) {
    this.target = target;

    target.rvCourse = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'rvCourse'", RecyclerView.class);
    target.smCourse = Utils.findRequiredViewAsType(source, R.id.sm_course, "field 'smCourse'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ApplyRecordListFragment target = this.target;
    // target is nulled on the first unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCourse = null;
    target.smCourse = null;
  }
}
