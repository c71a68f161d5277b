/*
 * Wraps a SmartRefreshLayout and a RecyclerView to load a list page by page. The Builder collects
 * the views, layout manager, adapter, listener, page size and the enabled gestures, and the
 * private constructor wires them together. A pull-down or pull-up marks the view busy and asks the
 * listener for a page with pageIndex and pageSize. The caller then passes the response to
 * setDatas, which replaces or appends the adapter data, advances pageIndex and ends the gesture
 * animation. The flags isRefresh and isLoadMore are shared state: at most one is set at a time,
 * and both are cleared by setDatas or resetRefreshAndLoadState.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * RefreshSView
 */
public class RefreshSView<T> {

    private static final int BASE_PAGE_SIZE = 10;//默认一页显示10条数据
    private static final int BASE_PAGE_INDEX = 1;//默认接口从第一页开始传
    /**
     * Because this starts true, the view counts as busy from construction: gestures are ignored
     * and the first setDatas call is handled as a refresh.
     */
    private boolean isRefresh = true;//默认处于刷新状态
    private boolean isLoadMore;//是否正在加载更多
    private List<T> datas;//声明一个列表datas
    private int pageIndex = BASE_PAGE_INDEX;//默认从第一页开始
    private int pageSize = BASE_PAGE_SIZE;//一页显示的数据大小为10

    private OnRefreshLoadMoreListener listener;//设置监听器listener

    private SmartRefreshLayout srl;

    private RecyclerView rv;
    private RecyclerView.LayoutManager manager;//设置布局管理器
    private RefreshSAdapter<T> adapter;//设置泛型的adapter

    /**
     * A missing RecyclerView or SmartRefreshLayout throws here. A page size of zero or less,
     * including the Builder default of 0 when setPageSize is never called, falls back to 10.
     */
    private RefreshSView(Builder builder) {
        //泛型的adapter赋值
        adapter = builder.adapter;
        rv = builder.rv;
        //smartrefreshlayout赋值
        srl = builder.srl;
        manager = builder.manager;//给布局管理器赋值
        listener = builder.listener;//将监听器赋值
        pageSize = builder.pageSize;
        if (rv == null) {//RefreshSView这个页面必须要有RcyclerView
            throw new IllegalArgumentException("RecyclerView不能为null");
        }
        if (srl == null) {//RefreshSView这个页面必须要有SmartRefreshLayout
            throw new IllegalArgumentException("SmartRefreshLayout不能为null");
        }
        if (pageSize <= 0) {
            pageSize = BASE_PAGE_SIZE;
        }
        //3.设置横向或纵向分布
        rv.setLayoutManager(manager);//设置布局管理器
        //4.设置适配器
        rv.setAdapter(adapter);
        //5.是否需要刷新或者加载
        srl.setEnableRefresh(builder.refreshEnabled);
        srl.setEnableLoadMore(builder.loadMoreEnabled);
        srl.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // While a request is out, a new pull-up only closes the footer and asks for
                // nothing.
                if (!isBusy()) {
                    resetRefreshAndLoadState();
                    isLoadMore = true;
                    if (null != listener) {
                        listener.onLoadMore(refreshLayout, pageIndex, pageSize);
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (!isBusy()) {
                    resetRefreshAndLoadState();
                    isRefresh = true;
                    // A refresh always requests page 1 again, whatever page had been reached.
                    pageIndex = BASE_PAGE_INDEX;
                    if (null != listener) {
                        listener.onRefresh(refreshLayout, pageIndex, pageSize);
                    }
                }
            }
        });
    }

    //设置请求返回的数据
    public void setDatas(List<T> list) {
        // Null and empty responses are handled the same way. After a refresh, the list is cleared.
        // After a load more, the footer switches to its no-more-data state. pageIndex does not
        // move in either case.
        if (null == list || list.isEmpty()) {//判断list是否为空
            if (isRefresh) {//判断isRefresh是否为真，true则需要刷新
                adapter.clearData();//清除adapter的data
                if (null != listener) {//判断监听器是否为空
                    listener.onRefreshNoData();//通知刷新无数据
                }
            } else if (isLoadMore) {//如果不为true则需要加载更多
                if (null != listener) {//判断监听器是否为空
                    listener.onLoadMoreNoData();//无更多数据可加载
                }
                srl.setNoMoreData(true);//显示：没有数据了
            }
        } else {
            if (isRefresh) {
                resetRefresh();
                adapter.setData(list);
            } else if (isLoadMore) {//加载更多
                resetLoadMore();
                adapter.addData(list);//增加数据到集合上
            }
            // Trace: refresh asks for page 1, and 10 rows set the data and move pageIndex to 2.
            // Load more then asks for page 2, and 10 rows are appended, making it 3. An empty
            // reply leaves it at 3.
            ++pageIndex;//页面索引加1
        }
        // Clears whichever flag is still set and ends its animation; an empty refresh, for
        // example, is finished here.
        resetRefreshAndLoadState();//重置刷新和加载状态
    }


    //重置刷新和加载状态的结束
    public void resetRefreshAndLoadState() {
        resetRefresh();
        resetLoadMore();
    }

    //重置刷新状态
    public void resetRefresh() {
        // Each flag is checked first, so calling this again when nothing is pending does nothing.
        if (isRefresh) {
            isRefresh = false;//完成刷新
            srl.finishRefresh();
        }
    }

    //重置加载更多状态
    public void resetLoadMore() {
        if (isLoadMore) {
            isLoadMore = false;
            srl.finishLoadMore();//结束加载更多
        }
    }

    //是否正在刷新或者加载，表述忙碌的状态
    public boolean isBusy() {
        // True from construction until the first reset, and again while a refresh or load more
        // waits for setDatas.
        return isRefresh || isLoadMore;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getBasePageIndex() {
        return BASE_PAGE_INDEX;
    }

    //建造者模式用来设置属性
    public static class Builder<T> {

        private boolean loadMoreEnabled;//有它的set方法
        private boolean refreshEnabled;//有它的set方法
        private SmartRefreshLayout srl;//有它的set方法
        private RecyclerView rv;
        private RecyclerView.LayoutManager manager;//设置布局管理器
        private RefreshSAdapter<T> adapter;//有它的set方法
        private OnRefreshLoadMoreListener listener;//有它的set方法
        private int pageSize;//一页有多少条数据

        public Builder setSmartRefreshLayout(SmartRefreshLayout srl) {
            this.srl = srl;
            return this;
        }

        public Builder setRecyclerView(RecyclerView rv) {
            this.rv = rv;
            return this;
        }

        //设置布局管理器
        public Builder setLayoutManager(RecyclerView.LayoutManager manager) {
            this.manager = manager;
            return this;
        }

        //设置泛型的adapter
        public Builder setAdapter(RefreshSAdapter<T> adapter) {
            this.adapter = adapter;
            return this;
        }

        //设置监听
        public Builder setListener(OnRefreshLoadMoreListener listener) {
            this.listener = listener;//如果设置了下拉和上拉加载的监听接口，并且在实现这个接口的页面处重写了四个方法，就可以实时监听，在对应点下拉或加载时，去做相应的事会请求的接口等
            return this;
        }

        //设置刷新
        public Builder setRefresh(boolean refreshEnabled) {
            this.refreshEnabled = refreshEnabled;
            return this;
        }

        //设置加载更多
        public Builder setLoadMore(boolean loadMoreEnabled) {
            this.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        //设置下拉刷新和上拉加载
        public Builder setRefreshLoadMore(boolean refreshEnabled, boolean loadMoreEnabled) {
            this.refreshEnabled = refreshEnabled;
            this.loadMoreEnabled = loadMoreEnabled;
            return this;
        }

        public Builder setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        //build方法传入this（rv、srl等）创建RefreshSView
        public RefreshSView build() {
            // Passes the collected settings to the constructor, which validates them and attaches
            // the adapter and listener.
            return new RefreshSView(this);
        }
    }

    //实现接口的地方重写这四个方法，并实现刷新或加载的逻辑
    public interface OnRefreshLoadMoreListener {
        void onLoadMore(RefreshLayout refreshLayout, int pageIndex, int pageSize);

        void onLoadMoreNoData();

        void onRefresh(RefreshLayout refreshLayout, int pageIndex, int pageSize);

        void onRefreshNoData();
    }
}
