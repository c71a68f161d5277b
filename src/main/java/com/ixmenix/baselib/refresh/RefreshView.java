/*
 * Wires a SmartRefreshLayout and a RecyclerView to a paged list. Pull-to-refresh and load-more
 * gestures set a busy flag, adjust pageIndex and ask the listener (pullAndPush) to fetch. The
 * caller then hands the results to setViewList, which finishes the gesture, merges the items into
 * the shared list and updates the no-more-data footer. Item clicks from the adapter go to the same
 * listener. isRefresh and isLoadMore allow only one fetch at a time, so each fetch should end with
 * setViewList or resetRefreshViewState.
 */
package com.ixmenix.baselib.refresh;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.adapter.BaseListAdapter;
import com.ixmenix.baselib.helper.RefreshHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装SmartRefreshLayout
 *
 * @param <T> 具体的bean
 */
public class RefreshView<T> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Page to request next; 1 means the first page, which also decides how an empty result is
     * treated in setViewList.
     */
    public int pageIndex = 1;
    private BaseListAdapter<T> adapter;
    private OnHelperLoadListener<T> mOnHelperLoadListener;
    private List<T> objectList;
    /**
     * At most one of these two flags is set by the gesture handlers, because both handlers ignore
     * new gestures while either flag is true.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    private SmartRefreshLayout mSmartRefreshLayout;
    public RecyclerView mRecyclerView;

    private RefreshView(Builder<T> builder) {
        this.objectList = builder.objectList;
        this.adapter = builder.adapter;
        this.mOnHelperLoadListener = builder.mOnHelperLoadListener;
        this.mSmartRefreshLayout = builder.mSmartRefreshLayout;
        this.mRecyclerView = builder.mRecyclerView;

        // Only the refresh layout is checked here; the adapter, recycler view and layout manager
        // must also be set on the builder, because they are used below without checks.
        if (mSmartRefreshLayout == null) {
            throw new IllegalArgumentException("SmartRefreshLayout 不能为空");
        }

        // Without a listener no fetch could be requested, so this object is not registered for the
        // gestures.
        if (mOnHelperLoadListener != null) {
            mSmartRefreshLayout.setOnRefreshListener(this);
            mSmartRefreshLayout.setOnLoadMoreListener(this);
        }

        // Keeps objectList non-null for the clear and addAll calls made later.
        if (objectList == null) {
            objectList = new ArrayList<>();
        }

        RefreshHelper.setSmartRefreshSet(mSmartRefreshLayout);
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<T>() {
            @Override
            public void onItemClick(BaseListAdapter adapter, View view, int position, T item) {
                if (mOnHelperLoadListener != null) {
                    mOnHelperLoadListener.onItemClick(adapter, view, position, item);
                }
            }
        });

        adapter.setItemLongClickListener(new BaseListAdapter.ItemLongClickListener<T>() {
            @Override
            public void onItemLongClick(BaseListAdapter adapter, View view, int position, T item) {
                if (mOnHelperLoadListener != null) {
                    mOnHelperLoadListener.onItemLongClick(adapter, view, position, item);
                }
            }
        });

        mRecyclerView.setLayoutManager(builder.mLayoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    public void addOnScrollListener(RecyclerView.OnScrollListener l) {
        if (mRecyclerView != null && l != null) {
            mRecyclerView.addOnScrollListener(l);
        }
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * Resets to page 1 and empties the list without touching the gesture flags or the layout
     * state.
     */
    public void initPageIndex() {
        pageIndex = 1;
        objectList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 手动调用来重置下拉刷新控件
     */
    public void resetRefreshViewState() {
        resetRefreshViewState(false);
    }

    /**
     * Ends whichever gesture is active. clearData only affects a refresh, so stale items are
     * dropped before the new first page is appended, while a load-more keeps the items already
     * shown.
     */
    public void resetRefreshViewState(boolean clearData) {
        if (isLoadMore) {
            mSmartRefreshLayout.finishLoadMore();
            isLoadMore = false;
        } else if (isRefresh) {
            if (clearData) {
                objectList.clear();
            }
            mSmartRefreshLayout.finishRefresh();
            isRefresh = false;
        }
    }

    public boolean listIsEmpty() {
        return objectList == null || objectList.size() <= 0;
    }

    public List<T> getViewList(){
        return objectList == null ? new ArrayList<T>() : objectList;
    }

    /**
     * Example: a refresh that returns 10 items clears the list, which then holds those 10. A
     * load-more on page 3 that returns nothing keeps the items and marks no more data. An empty
     * page 1 empties the list and calls noOneData.
     */
    public void setViewList(List<T> list) {
        // Lifts any earlier no-more-data state so a new delivery can page again; it is set again
        // below only for an empty later page.
        setNoMoreData(false);
        resetRefreshViewState(true);
        if (list != null && list.size() > 0) {
            objectList.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex == 1) {
                objectList.clear();
                adapter.notifyDataSetChanged();
                if (mOnHelperLoadListener != null) {
                    mOnHelperLoadListener.noOneData();
                }
            } else {
                setNoMoreData(true);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!isRefresh && !isLoadMore) {
            isRefresh = true;
            pageIndex = 1;
            if (mOnHelperLoadListener != null) {
                mOnHelperLoadListener.pullAndPush();
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!isRefresh && !isLoadMore) {
            // The page is advanced before the fetch, so the listener reads the page to load from
            // pageIndex.
            pageIndex++;
            isLoadMore = true;
            if (mOnHelperLoadListener != null) {
                mOnHelperLoadListener.pullAndPush();
            }
        }
    }

    public void setEnableRefresh(boolean isEnable) {
        mSmartRefreshLayout.setEnableRefresh(isEnable);
    }

    public void setNoMoreData(boolean isEnable) {
        mSmartRefreshLayout.setNoMoreData(isEnable);
    }

    public void setEnableLoadMore(boolean isEnable) {
        mSmartRefreshLayout.setEnableLoadMore(isEnable);
    }


    public interface OnHelperLoadListener<T> {
        void noOneData();

        void pullAndPush();

        void onItemClick(BaseListAdapter adapter, View view, int position, T item);

        void onItemLongClick(BaseListAdapter adapter, View view, int position, T item);
    }

    public static class Builder<T> {
        private SmartRefreshLayout mSmartRefreshLayout;
        private RecyclerView mRecyclerView;
        private BaseListAdapter<T> adapter;
        private OnHelperLoadListener mOnHelperLoadListener;
        private List<T> objectList;
        private RecyclerView.LayoutManager mLayoutManager;

        public Builder setObjectList(List<T> list) {
            this.objectList = list;
            return this;
        }

        public Builder setRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
            this.mSmartRefreshLayout = smartRefreshLayout;
            // Applied as soon as the layout is set, so these settings hold even before build is
            // called.
            this.mSmartRefreshLayout.setEnableOverScrollBounce(false);
            this.mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.mRecyclerView = recyclerView;
            return this;
        }


        public Builder setBaseListAdapter(BaseListAdapter listAdapter) {
            this.adapter = listAdapter;
            return this;
        }


        public Builder setLayoutManager(RecyclerView.LayoutManager layoutManager) {
            this.mLayoutManager = layoutManager;
            return this;
        }

        public Builder setOnHelperLoadListener(OnHelperLoadListener onHelperLoadListener) {
            this.mOnHelperLoadListener = onHelperLoadListener;
            return this;
        }

        /**
         * Each call creates a new RefreshView that registers itself as the layout's listeners and
         * replaces the adapter's click listeners.
         */
        public RefreshView build() {
            return new RefreshView(this);
        }
    }
}
