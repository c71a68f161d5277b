package com.ixmenix.baselib.helper;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Shared settings for the app's SmartRefreshLayouts.
 */
public class RefreshHelper {

    /**
     * Gives the layout a header and footer when its XML has none, loads the next page when the
     * list is scrolled to the end, and offers load-more only once the content fills the view.
     */
    public static void setSmartRefreshSet(SmartRefreshLayout refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        Context context = refreshLayout.getContext();
        // A header or footer declared in XML is kept; only missing ones are filled in.
        if (refreshLayout.getRefreshHeader() == null) {
            refreshLayout.setRefreshHeader(new MaterialHeader(context));
        }
        if (refreshLayout.getRefreshFooter() == null) {
            refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        }
        refreshLayout.setEnableAutoLoadMore(true);
        // When the rows don't fill the view, pulling up starts no load more.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // After a load more, the content scrolls to show the new rows.
        refreshLayout.setEnableScrollContentWhenLoaded(true);
    }
}
