/*
 * Connects eight views of the activity's layout (back, refresh, choose, select-all, download,
 * delete and the two camera rows) to A60DvrFilesListActivity.onClick using Butter Knife. Each
 * listener is a DebouncingOnClickListener, and each view is kept in a field so unbind can detach
 * it. The base class binds first with the same source view. Building the binding with only the
 * target uses the window's decor view as the root.
 */
package com.ixbebex.recorder2021.corelink.page.activity.dvr;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.page.activity.BaseTabActivity_ViewBinding;

public class A60DvrFilesListActivity_ViewBinding extends BaseTabActivity_ViewBinding {
    /**
     * Set while bound; unbind clears it to null and uses that to detect a second call.
     */
    private A60DvrFilesListActivity target;

    /**
     * Each field holds the view found for one id, only so that unbind can remove its listener. The
     * names are used as they stand.
     */
    private View view7f0a02b9;
    private View view7f0a0879;
    private View view7f0a075f;
    private View view7f0a088e;
    private View view7f0a0798;
    private View view7f0a0773;
    private View view7f0a0599;
    private View view7f0a059a;

    public A60DvrFilesListActivity_ViewBinding(A60DvrFilesListActivity target) {
        // Delegates to the two-argument constructor with the decor view as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public A60DvrFilesListActivity_ViewBinding(final A60DvrFilesListActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails at bind time if the layout lacks this id. Every click goes to the
        // single onClick, which dispatches on view.getId().
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f0a02b9 = view;
        // The debouncing listener drops a second click that arrives while the first is still being
        // handled, so one tap cannot run onClick twice.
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
        view = Utils.findRequiredView(source, R.id.tv_choose, "method 'onClick'");
        view7f0a075f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_selected_all, "method 'onClick'");
        view7f0a088e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_download, "method 'onClick'");
        view7f0a0798 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
        view7f0a0773 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_video_file_front, "method 'onClick'");
        view7f0a0599 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_video_file_rear, "method 'onClick'");
        view7f0a059a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once; a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Listeners are removed before the views are dropped, so a click after unbind no longer
        // reaches the activity.
        view7f0a02b9.setOnClickListener(null);
        view7f0a02b9 = null;
        view7f0a0879.setOnClickListener(null);
        view7f0a0879 = null;
        view7f0a075f.setOnClickListener(null);
        view7f0a075f = null;
        view7f0a088e.setOnClickListener(null);
        view7f0a088e = null;
        view7f0a0798.setOnClickListener(null);
        view7f0a0798 = null;
        view7f0a0773.setOnClickListener(null);
        view7f0a0773 = null;
        view7f0a0599.setOnClickListener(null);
        view7f0a0599 = null;
        view7f0a059a.setOnClickListener(null);
        view7f0a059a = null;

        // Released last, so the base class clears its own bindings after this class's views.
        super.unbind();
    }
}
