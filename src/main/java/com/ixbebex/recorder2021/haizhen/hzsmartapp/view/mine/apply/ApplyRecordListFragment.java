/*
 * Paged list of the user's subsidy application records. loadData sends pageNo, the logged-in
 * user's id and a page size of 10 to the presenter, and getSubsidyListSuccess either replaces or
 * appends the returned records depending on isRefresh. Pull-to-refresh resets to page 1, the
 * adapter's load-more moves to the next page, and tapping an item opens its detail screen with the
 * record id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixmenix.baselib.base.BaseMvpFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.RecordEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.SubsidyDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil.CustomLoadMoreView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil.EmptyView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.adapter.ApplyRecordListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.detail.ApplyRecordDetailActivity;

import java.util.HashMap;

/**
 * 申请补贴记录
 */
public class ApplyRecordListFragment extends BaseMvpFragment<ApplyRecordListPresenter> implements ApplyRecordListContract.IView {
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.sm_course)
    SmartRefreshLayout smCourse;

    private int mPosition;
    private int pageNo = 1;
    /**
     * Decides in getSubsidyListSuccess whether a result replaces the list or is appended; starts
     * true so the first page replaces.
     */
    private boolean isRefresh = true;
    /**
     * Created with no data; the same adapter instance is given its listeners in initEvent and its
     * data in getSubsidyListSuccess.
     */
    private ApplyRecordListAdapter recordListAdapter = new ApplyRecordListAdapter(null);

    /**
     * Factory that stores the given position in the arguments bundle under "position".
     */
    public static Fragment getInstance(int position) {
        ApplyRecordListFragment instance = new ApplyRecordListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        instance.setArguments(bundle);
        return instance;
    }


    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rvCourse.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rvCourse.setAdapter(recordListAdapter);
        recordListAdapter.setLoadMoreView(new CustomLoadMoreView());
        recordListAdapter.setEmptyView(new EmptyView(getActivity(), R.mipmap.empty_email_list, "您还没有申请补贴记录"));
        // Paging is driven by the adapter's load-more listener rather than by the refresh layout.
        smCourse.setEnableLoadMore(false);
    }

    @Override
    protected void initEvent() {
        smCourse.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Hides the refresh indicator at once; getSubsidyListSuccess calls finishRefresh
                // again when data arrives.
                refreshLayout.finishRefresh();
                pageNo = 1;
                loadData();
                isRefresh = true;
            }
        });

        recordListAdapter.setOnItemClickListener((adapter, view, position) -> {

            Bundle bundle = new Bundle();
            // Assumes every adapter item is a SubsidyDetailEntity and that position indexes
            // getData directly.
            bundle.putString("id", ((SubsidyDetailEntity) recordListAdapter.getData().get(position)).getId());
            startActivity(ApplyRecordDetailActivity.class, bundle);

        });

        recordListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // After a full first page of 10 records, scrolling to the end requests pageNo 2.
                pageNo++;
                loadData();
                isRefresh = false;
            }
        }, rvCourse);
    }

    @Override
    public void loadData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        // Needs a logged-in user; getLoginUserInfo must return non-null.
        map.put("userId", UserInfoHelper.getLoginUserInfo().getId());
        // Must match the 10 used in getSubsidyListSuccess to decide whether more pages exist.
        map.put("pageSize", 10);
        mPresenter.getSubsidyList(map);
    }

    @Override
    protected int contentResId() {
        return R.layout.mywallet_fragment_list;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected ApplyRecordListPresenter createPresenter() {
        return new ApplyRecordListPresenter();
    }

    @Override
    public void getSubsidyListSuccess(RecordEntity courseCategoryEntity) {
        // Stops both refresh and load-more indicators, whichever request produced this result.
        smCourse.finishRefresh();
        smCourse.finishLoadMore();

        if (isRefresh) {
            recordListAdapter.setNewData(courseCategoryEntity.getRecords());
        } else {
            recordListAdapter.addData(courseCategoryEntity.getRecords());
        }

        // getRecords must not be null. A page of 7 ends load-more for good, while a page of
        // exactly 10 allows another request, so a final full page leads to one more request that
        // returns fewer.
        if (courseCategoryEntity.getRecords().size() < 10) {
            recordListAdapter.loadMoreEnd();
        } else {
            recordListAdapter.loadMoreComplete();
        }
    }
}
