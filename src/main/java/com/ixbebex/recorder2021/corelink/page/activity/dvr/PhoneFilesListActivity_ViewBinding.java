/*
 * Wires PhoneFilesListActivity to its layout. It looks up each annotated view by id, casts it into
 * the activity's field, and for clickable views installs a debouncing listener that forwards to
 * the activity's onClick. The base binding handles inherited fields first. unbind undoes
 * everything, and a second call throws.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseTabActivity_ViewBinding;

public class PhoneFilesListActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private PhoneFilesListActivity target;

  private View chooseTvView;

  private View selectedAllTvView;

  private View deleteTvView;

  private View shareTvView;

  private View saveToAlbumTvView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set or
   * the required-view lookups fail.
   */
  public PhoneFilesListActivity_ViewBinding(PhoneFilesListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneFilesListActivity_ViewBinding(final PhoneFilesListActivity target, View source) {
    // Base class fields bind before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.tv_choose, "field 'chooseTv' and method 'onClick'");
    target.chooseTv = Utils.castView(view, R.id.tv_choose, "field 'chooseTv'", TextView.class);
    chooseTvView = view;
    // Debouncing suppresses rapid repeated clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tool row gets no listener; it is only shown or hidden.
    target.toolsLL = Utils.findRequiredViewAsType(source, R.id.ll_file_tools, "field 'toolsLL'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_selected_all, "field 'selectedAllTv' and method 'onClick'");
    target.selectedAllTv = Utils.castView(view, R.id.tv_selected_all, "field 'selectedAllTv'", TextView.class);
    selectedAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'deleteTv' and method 'onClick'");
    target.deleteTv = Utils.castView(view, R.id.tv_delete, "field 'deleteTv'", TextView.class);
    deleteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'shareTv' and method 'onClick'");
    target.shareTv = Utils.castView(view, R.id.tv_share, "field 'shareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save_to_system_album, "field 'saveToAlbumTv' and method 'onClick'");
    target.saveToAlbumTv = Utils.castView(view, R.id.tv_save_to_system_album, "field 'saveToAlbumTv'", TextView.class);
    saveToAlbumTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneFilesListActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseTv = null;
    target.toolsLL = null;
    target.selectedAllTv = null;
    target.deleteTv = null;
    target.shareTv = null;
    target.saveToAlbumTv = null;

    // Listeners are removed so the views stop holding a reference to the activity.
    chooseTvView.setOnClickListener(null);
    chooseTvView = null;
    selectedAllTvView.setOnClickListener(null);
    selectedAllTvView = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    saveToAlbumTvView.setOnClickListener(null);
    saveToAlbumTvView = null;

    // The base class unbinds last, after this class clears its own fields.
    super.unbind();
  }
}
