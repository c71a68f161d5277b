/*
 * Lists the user's insurance services in a paged list with pull-to-refresh and load-more. The
 * refresh and load-more listeners set the isRefresh/isLoadMore flags and ask the presenter for a
 * page, keyed by the stored user id. The presenter reports back through getInsuranceSuccess, which
 * first ends whichever spinner is running and then replaces or appends the adapter data, using the
 * same flags. Tapping an item opens a subsidy detail or record screen chosen by the item's id, but
 * only when its claim flag is "0". The see action opens rule text with a title derived from the
 * id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixmenix.baselib.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.InsuranceAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.InsuranceManagerConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.InsuranceManagerEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.InsuranceMangerPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.lossdetermination.LossDeterminationRecordActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceManagerActivity extends BaseMvpActivity<InsuranceMangerPresenter> implements
        InsuranceManagerConstract.IView {

    public static final String CAR_NUMBER = "insuranceManagerActivity_car_number";
    @BindView(R.id.btv_insurance_title)
    HzBaseTopView baseTopView;
    @BindView(R.id.srl_insurance)
    SmartRefreshLayout srlInsurance;
    @BindView(R.id.rv_insurance)
    RecyclerView rvInsurance;
    @BindView(R.id.cl_no_data)
    ConstraintLayout clNoData;
    private String userId;
    private InsuranceAdapter adapter;
    /**
     * Item ids are compared against these two codes to pick both the target screen and the rule
     * page title.
     */
    private final String TYPE_DRIVE = "CXWY-01";
    private final String TYPE_SUBSIDY = "CXWY-02";

    @Override
    protected int contentResId() {
        return R.layout.activity_insurance_manager;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected InsuranceMangerPresenter createPresenter() {
        return new InsuranceMangerPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read once per screen and sent as the "userid" parameter of every page request.
        userId = SpUtil.getInstance().getString("userKeyId");
        adapter = new InsuranceAdapter();
        adapter.setOnClickListener(new InsuranceAdapter.OnClickListener() {
            @Override
            public void onClick(InsuranceManagerEntity managerEntity) {
                // Items whose claim flag is anything other than "0" only show a toast saying the
                // service is outside its validity period. A "0" item whose id matches neither type
                // does nothing.
                if (managerEntity.getIsClaim().equals("0")) {
                    if (TYPE_SUBSIDY.equals(managerEntity.getId())) {
                        Bundle bundle = new Bundle();
                        // The whole entity is passed to the detail screen as a Parcelable under
                        // the "insurance_data" key.
                        bundle.putParcelable("insurance_data", managerEntity);
                        startActivity(LossSubsidyDetailActivity.class, bundle);
                    } else if (TYPE_DRIVE.equals(managerEntity.getId())) {
                        startActivity(LossDeterminationRecordActivity.class);
                    }

                } else {
                    ToastUtils.showToast("该服务不在有效期内");
                }
            }

            @Override
            public void onSee(InsuranceManagerEntity entity) {
                String ruleCode = entity.getRuleCode();
                // An id matching neither type gets an empty title.
                String title = TYPE_SUBSIDY.equals(entity.getId()) ? "折价损失补贴" : TYPE_DRIVE.equals(entity.getId()) ? "出行费用补贴" : "";
                Bundle bundle = new Bundle();
                bundle.putString("RuleCodeActivity_rule_code", ruleCode);
                bundle.putString("RuleCodeActivity_rule_code_title", title);
                startActivity(RuleCodeActivity.class, bundle);
            }
        });
        rvInsurance.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        rvInsurance.setAdapter(adapter);
        srlInsurance.setEnableLoadMore(true);
        srlInsurance.setEnableRefresh(true);
        srlInsurance.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, and the flags make the response replace the list
                // rather than append to it.
                isRefresh = true;
                isLoadMore = false;
                pageNo = 1;
                setPageAndLoad(pageNo);
            }
        });
        srlInsurance.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                isRefresh = false;
                // pageNo already points past the last loaded page. For example, after page 1
                // arrives it is 2, so load-more requests page 2.
                setPageAndLoad(pageNo);
            }
        });
        // These initial flags make the first loadData response count as a refresh: it replaces the
        // list and can show the no-data view.
        isRefresh = true;
        isLoadMore = false;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        setPageAndLoad(pageNo);
    }

    @Override
    public void getInsuranceSuccess(List<InsuranceManagerEntity> entity) {
        resetState();
        setViewAndData(entity);
    }

    /**
     * The next page number to request. It only advances when a non-empty page arrives.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    private void setPageAndLoad(int pageNumber) {
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("pageNo", pageNumber);
        params.put("pageSize", pageSize);
        mPresenter.getInsurance(params);
    }


    private void resetState() {
        // Only one flag is true at a time, so exactly one spinner is finished, or none if neither
        // flag is set.
        if (isLoadMore) {
            srlInsurance.finishLoadMore();
        } else {
            if (isRefresh) {
                srlInsurance.finishRefresh();
            }
        }
    }

    private void setViewAndData(List<InsuranceManagerEntity> data) {
        // A non-empty page advances pageNo on both paths. A refresh of page 1 leaves pageNo at 2.
        if (data != null && data.size() > 0) {
            clNoData.setVisibility(View.GONE);
            if (isLoadMore) {
                pageNo = pageNo + 1;
                adapter.addInsuranceData(data);
            } else if (isRefresh) {
                pageNo = pageNo + 1;
                adapter.setInsuranceData(data);
            }
        } else {
            // An empty or null load-more result leaves pageNo unchanged, so the next load-more
            // asks for the same page again. The no-data view is only shown when a refresh comes
            // back empty.
            if (isRefresh) {
                clNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isLoadMore;
    private boolean isRefresh;
}
