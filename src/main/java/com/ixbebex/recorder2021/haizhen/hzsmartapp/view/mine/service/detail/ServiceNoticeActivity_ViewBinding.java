/*
 * Binds the notice screen's four view fields from a root view and sends clicks on the download
 * button to the activity's onClick through a debouncing listener. The button is also held in
 * tvDownloadClickView so unbind can remove its listener after the activity fields have been
 * nulled. unbind may run only once, because a second call finds target already null and throws.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.service.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;

public class ServiceNoticeActivity_ViewBinding implements Unbinder {
  private ServiceNoticeActivity target;

  private View tvDownloadClickView;

  @UiThread
  public ServiceNoticeActivity_ViewBinding(ServiceNoticeActivity target) {
    // Uses the window's decor view as the root for the id search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceNoticeActivity_ViewBinding(final ServiceNoticeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its view is missing or has another type.
    target.btvService = Utils.findRequiredViewAsType(source, R.id.btv_service, "field 'btvService'", HzBaseTopView.class);
    target.clNoData = Utils.findRequiredViewAsType(source, R.id.cl_no_data, "field 'clNoData'", ConstraintLayout.class);
    target.llPictures = Utils.findRequiredViewAsType(source, R.id.ll_pictures, "field 'llPictures'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_service_download, "field 'tvDownload' and method 'onClick'");
    target.tvDownload = Utils.castView(view, R.id.tv_service_download, "field 'tvDownload'", AppCompatTextView.class);
    tvDownloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btvService = null;
    target.clNoData = null;
    target.llPictures = null;
    target.tvDownload = null;

    // Removing the listener releases the anonymous listener, which captures the activity.
    tvDownloadClickView.setOnClickListener(null);
    tvDownloadClickView = null;
  }
}
