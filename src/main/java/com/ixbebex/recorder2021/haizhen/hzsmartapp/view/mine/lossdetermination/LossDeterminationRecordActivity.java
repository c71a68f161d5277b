/*
 * Lists the current user's damage assessments through LossFaultPresenter, with pull-to-refresh and
 * load-more paging. Every request goes through request(), which sends the stored user id with
 * pageNo and PAGE_SIZE. Refresh and the first load reset pageNo to 1 and clear isLoadMore, while
 * load-more keeps both as they are. getLossFaultSuccess reads isLoadMore to decide between
 * replacing and appending rows, and it advances pageNo only when a page brought records, so an
 * empty or failed load-more asks for the same page again. The reply and every error path close
 * both refresh indicators.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.lossdetermination;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.SpUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AssessmentAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.LossFaultConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.LossFaultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.LossFaultPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage.DamageResultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定损记录: the user's damage assessments, newest first, ten per page. A finished one opens its
 * report.
 */
public class LossDeterminationRecordActivity extends BaseMvpActivity<LossFaultPresenter> implements LossFaultConstract.IView {

    private static final int PAGE_SIZE = 10;

    private SmartRefreshLayout srlLoss;
    private RecyclerView rvLoss;
    private ConstraintLayout clNoData;
    private AssessmentAdapter adapter;
    private String userId;
    /**
     * Next page to request, starting at 1; it only moves forward after a page returns records.
     */
    private int pageNo = 1;
    /**
     * Set just before each request and read when the reply arrives, to tell an appended page from
     * a replacement.
     */
    private boolean isLoadMore;

    @Override
    protected int contentResId() {
        return R.layout.activity_loss_determination_record;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected LossFaultPresenter createPresenter() {
        return new LossFaultPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read once from the "userKeyId" preference and sent unchanged with every page request.
        userId = SpUtil.getInstance().getString("userKeyId");
        srlLoss = findViewById(R.id.srl_loss);
        rvLoss = findViewById(R.id.rv_loss);
        clNoData = findViewById(R.id.cl_no_data);
        adapter = new AssessmentAdapter();
        rvLoss.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvLoss.setAdapter(adapter);
        srlLoss.setEnableRefresh(true);
        srlLoss.setEnableLoadMore(true);
    }

    @Override
    protected void initEvent() {
        // A tapped row opens DamageResultActivity with the record's id under "faultId".
        adapter.setOnclickListener(record -> {
            Bundle bundle = new Bundle();
            bundle.putString("faultId", record.getId());
            startActivity(DamageResultActivity.class, bundle);
        });
        srlLoss.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = false;
                pageNo = 1;
                request();
            }
        });
        srlLoss.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoadMore = true;
                request();
            }
        });
    }

    @Override
    protected void loadData() {
        isLoadMore = false;
        pageNo = 1;
        showDialog();
        request();
    }

    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("userKeyId", userId);
        params.put("pageNo", pageNo);
        params.put("pageSize", PAGE_SIZE);
        mPresenter.getLossFault(params);
    }

    @Override
    public void getLossFaultSuccess(LossFaultEntity data) {
        closeDialog();
        srlLoss.finishRefresh();
        srlLoss.finishLoadMore();
        // A null reply and null records are both treated as an empty page.
        List<LossFaultEntity.RecordsBean> records = data == null ? null : data.getRecords();
        boolean empty = records == null || records.isEmpty();
        if (isLoadMore) {
            if (!empty) {
                adapter.addDatas(records);
                pageNo++;
            }
        } else {
            // On a first page or a refresh, the no-data view appears only when nothing came back,
            // and the list is replaced, with an empty list in that case.
            clNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
            adapter.setDatas(empty ? new ArrayList<>() : records);
            if (!empty) {
                pageNo++;
            }
        }
        // A short page is the last one: the list shows its end line and stops paging.
        boolean last = empty || records.size() < PAGE_SIZE;
        srlLoss.setEnableLoadMore(!last);
        // Example: 23 records arrive as pages of 10, 10 and 3; the third page is short, so
        // load-more is switched off and the end marker is set. With exactly 20 records, the empty
        // third page ends paging the same way. The marker is skipped when the list is empty.
        if (last && adapter.getItemCount() > 0) {
            adapter.setLast(true);
        }
    }

    @Override
    public void onCustomError(String msg) {
        // Stops both spinners after a failure. pageNo is left unchanged, so the next pull requests
        // the same page.
        super.onCustomError(msg);
        srlLoss.finishRefresh();
        srlLoss.finishLoadMore();
    }

    @Override
    public void showNetWorkError() {
        super.showNetWorkError();
        srlLoss.finishRefresh();
        srlLoss.finishLoadMore();
    }

    @Override
    public void showError() {
        super.showError();
        srlLoss.finishRefresh();
        srlLoss.finishLoadMore();
    }
}
