/*
 * Stand-in for Gloading (com.billy.android.loading), which no registry here serves. It does the
 * library's work: wraps a view in a frame and shows, above it, the status view that the app's
 * Adapter builds for loading / failed / empty, and removes it again on success.
 * Only the members the app calls are here.
 */
package com.billy.android.loading;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Gloading {

    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAILED = 3;
    public static final int STATUS_EMPTY_DATA = 4;

    private static volatile Gloading defaultGloading;

    private final Adapter adapter;

    /** Builds the view shown for a status; convertView is the one built before for it, or null. */
    public interface Adapter {
        View getView(Holder holder, View convertView, int status);
    }

    private Gloading(Adapter adapter) {
        this.adapter = adapter;
    }

    public static void initDefault(Adapter adapter) {
        defaultGloading = new Gloading(adapter);
    }

    public static Gloading getDefault() {
        if (defaultGloading == null) {
            throw new IllegalStateException("Gloading.initDefault has not been called");
        }
        return defaultGloading;
    }

    /** Puts the view into a frame at its place in its parent; status views go into that frame. */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(wrapper, index, params);
        } else if (params != null) {
            wrapper.setLayoutParams(params);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new Holder(adapter, view.getContext(), wrapper);
    }

    public static class Holder {
        private final Adapter adapter;
        private final Context context;
        private final ViewGroup wrapper;
        private final SparseArray<View> statusViews = new SparseArray<>();
        private Runnable retryTask;
        private View current;

        Holder(Adapter adapter, Context context, ViewGroup wrapper) {
            this.adapter = adapter;
            this.context = context;
            this.wrapper = wrapper;
        }

        public Holder withRetry(Runnable task) {
            retryTask = task;
            return this;
        }

        public void showLoadSuccess() {
            showLoadingStatus(STATUS_LOAD_SUCCESS);
        }

        public void showLoadFailed() {
            showLoadingStatus(STATUS_LOAD_FAILED);
        }

        public void showEmpty() {
            showLoadingStatus(STATUS_EMPTY_DATA);
        }

        private void showLoadingStatus(int status) {
            View view = adapter.getView(this, statusViews.get(status), status);
            if (current != null && current != view) {
                wrapper.removeView(current);
            }
            current = null;
            if (view == null) {
                return;
            }
            statusViews.put(status, view);
            if (view.getParent() != wrapper) {
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                wrapper.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            current = view;
        }

        public Context getContext() {
            return context;
        }

        public Runnable getRetryTask() {
            return retryTask;
        }

        /** No caller attaches data to a holder here. */
        public Object getData() {
            return null;
        }
    }
}
