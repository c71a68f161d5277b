/*
 * Binds the views of SG09DvrFilesListActivity after the base tab binding has run. It assigns
 * chooseTv, toolsLL, selectedAllTv, deleteTv and downloadTv, and sends clicks on six views to
 * target.onClick through DebouncingOnClickListener. unbind undoes this once: it clears the fields,
 * removes the listeners and then unbinds the base; a second call throws IllegalStateException.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseTabActivity_ViewBinding;

public class SG09DvrFilesListActivity_ViewBinding extends BaseTabActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SG09DvrFilesListActivity target;

    /**
     * Each of these holds one clickable view so that unbind can remove its listener; for iv_back
     * and tv_refresh, which have no activity field, they are the only reference.
     */
    private View view7f0a075f;
    private View view7f0a0798;
    private View view7f0a0773;
    private View view7f0a088e;
    private View view7f0a02b9;
    private View view7f0a0879;

    public SG09DvrFilesListActivity_ViewBinding(SG09DvrFilesListActivity target) {
        // Binds against the window's decor view, so every id here must be in the activity's
        // layout; findRequiredView throws when one is missing.
        this(target, target.getWindow().getDecorView());
    }

    public SG09DvrFilesListActivity_ViewBinding(final SG09DvrFilesListActivity target, View source) {
        // The base binding runs first, so the base tab views are already bound when this class
        // adds its own.
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_choose, "field 'chooseTv' and method 'onClick'");
        target.chooseTv = Utils.castView(view, R.id.tv_choose, "field 'chooseTv'", TextView.class);
        view7f0a075f = view;
        // The debouncing listener drops a click that arrives right after another, so a quick
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // toolsLL is only looked up and gets no click handler.
        target.toolsLL = Utils.findRequiredViewAsType(source, R.id.ll_file_tools, "field 'toolsLL'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_selected_all, "field 'selectedAllTv' and method 'onClick'");
        target.selectedAllTv = Utils.castView(view, R.id.tv_selected_all, "field 'selectedAllTv'", TextView.class);
        view7f0a088e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'deleteTv' and method 'onClick'");
        target.deleteTv = Utils.castView(view, R.id.tv_delete, "field 'deleteTv'", TextView.class);
        view7f0a0773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download, "field 'downloadTv' and method 'onClick'");
        target.downloadTv = Utils.castView(view, R.id.tv_download, "field 'downloadTv'", TextView.class);
        view7f0a0798 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // iv_back and tv_refresh get a click handler but are not assigned to an activity field.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f0a02b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'onClick'");
        view7f0a0879 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SG09DvrFilesListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so an exception further down still leaves the binding marked
        // as cleared.
        this.target = null;

        target.chooseTv = null;
        target.toolsLL = null;
        target.selectedAllTv = null;
        target.deleteTv = null;
        target.downloadTv = null;

        view7f0a075f.setOnClickListener(null);
        view7f0a075f = null;
        view7f0a088e.setOnClickListener(null);
        view7f0a088e = null;
        view7f0a0773.setOnClickListener(null);
        view7f0a0773 = null;
        view7f0a0798.setOnClickListener(null);
        view7f0a0798 = null;
        view7f0a02b9.setOnClickListener(null);
        view7f0a02b9 = null;
        view7f0a0879.setOnClickListener(null);
        view7f0a0879 = null;

        // The base unbind runs last, after this class has released its own views.
        super.unbind();
    }
}
