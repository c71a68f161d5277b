/*
 * Loads one accident's loss assessment by the faultId in the bundle and lays it out: header texts,
 * a total price, an optional claim message and remark, and two lists fed the same cars. Before the
 * lists are filled, each car's raw repair lines are regrouped by groupRepairs into named groups
 * stored back on the car. The last result is kept in a field. The apply button uses it to choose
 * between opening the existing application and starting a new one, and either choice closes this
 * screen.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.damage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.DamagePriceAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.DamageResultAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.DamageResultContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageRepairEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageResultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.DamageResultPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.detail.ApplyRecordDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.TravelSubsidyDetailActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 定损报告: the assessment of one accident (bundle "faultId"): result, total amount, the amount per
 * car, each car's details and repair items. From here the user applies for the subsidy, or opens
 * the application already made.
 */
public class DamageResultActivity extends BaseMvpActivity<DamageResultPresenter> implements DamageResultContract.IView {

    private AppCompatTextView tvEventCode;
    private AppCompatTextView tvResultType;
    private AppCompatTextView tvTotalPrice;
    private AppCompatTextView tvClaimMsg;
    private AppCompatTextView tvRemark;
    private AppCompatTextView tvApply;
    private RecyclerView rvPrice;
    private RecyclerView rvResult;

    private DamagePriceAdapter priceAdapter;
    private DamageResultAdapter resultAdapter;
    /**
     * Read from the bundle. An empty or missing value makes loadData close the screen without a
     * request.
     */
    private String faultId;
    /**
     * The last reply shown. It is null until showResult gets data, and while null the apply button
     * does nothing.
     */
    private DamageResultEntity result;

    @Override
    protected int contentResId() {
        return R.layout.activity_damage_result;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected DamageResultPresenter createPresenter() {
        return new DamageResultPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (mBundleExtra != null) {
            faultId = mBundleExtra.getString("faultId");
        }
        tvEventCode = findViewById(R.id.tv_event_code);
        tvResultType = findViewById(R.id.tv_result_type);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvClaimMsg = findViewById(R.id.tv_claim_msg);
        tvRemark = findViewById(R.id.tv_remark);
        tvApply = findViewById(R.id.tv_apply);
        rvPrice = findViewById(R.id.rv_price);
        rvResult = findViewById(R.id.rv_result);

        priceAdapter = new DamagePriceAdapter(this);
        rvPrice.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off on both lists, leaving scroll handling to their parent.
        rvPrice.setNestedScrollingEnabled(false);
        rvPrice.setAdapter(priceAdapter);
        resultAdapter = new DamageResultAdapter(this);
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.setNestedScrollingEnabled(false);
        rvResult.setAdapter(resultAdapter);
        // Hidden until showResult knows whether an application exists or the case has been
        // assessed.
        tvApply.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        tvApply.setOnClickListener(v -> {
            if (result == null) {
                return;
            }
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(result.getSubsidyId())) {
                // An application already exists: show it.
                bundle.putString("id", result.getSubsidyId());
                startActivity(ApplyRecordDetailActivity.class, bundle);
            } else {
                // A new application starts from the accident's cars.
                bundle.putString("faultId", faultId);
                startActivity(TravelSubsidyDetailActivity.class, bundle);
            }
            // The screen closes after either jump, so going back from the next screen skips this
            // report.
            finish();
        });
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(faultId)) {
            ToastUtils.showToast("未找到定损记录");
            finish();
            return;
        }
        showDialog();
        mPresenter.getDamageResult(faultId);
    }

    @Override
    public void showResult(DamageResultEntity entity) {
        closeDialog();
        // A null reply only closes the dialog, keeping any earlier content and button state.
        if (entity == null) {
            return;
        }
        result = entity;
        // A null event code shows the label on its own.
        tvEventCode.setText("事故编号：" + (entity.getEventCode() == null ? "" : entity.getEventCode()));
        tvResultType.setText(resultTypeName(entity.getLossResultType()));
        // A missing amount shows "--". Otherwise the amount is formatted to two decimals after ¥
        // and styled by TextSpanUtils.
        if (entity.getFixedLossAmount() == null) {
            tvTotalPrice.setText("--");
        } else {
            TextSpanUtils.getBuilder()
                    .append("¥" + BigDecimalUtils.twoDecimalStr(entity.getFixedLossAmount()))
                    .newBigdicemal(tvTotalPrice);
        }
        DamageResultEntity.ClaimBean claim = entity.getRunoClaimMsg();
        // The view is hidden when there is no message, so text from an earlier result does not
        // stay visible.
        if (claim != null && !TextUtils.isEmpty(claim.getMsg())) {
            tvClaimMsg.setVisibility(View.VISIBLE);
            tvClaimMsg.setText(claim.getMsg());
        } else {
            tvClaimMsg.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.getRemark())) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText("说明：" + entity.getRemark());
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        List<DamageResultEntity.ListBean> cars = entity.getList();
        // A null list becomes an empty one, so both adapters are still reset instead of keeping
        // old rows.
        if (cars == null) {
            cars = new ArrayList<>();
        }
        for (DamageResultEntity.ListBean car : cars) {
            // Each car gets a new group list built from its raw lines every time a result is
            // shown.
            car.setRepairEntities(groupRepairs(car.getRepairDetail()));
        }
        priceAdapter.setDataList(cars);
        resultAdapter.setDataList(cars);

        // An existing application takes priority over the type: with a subsidyId the button opens
        // it whatever lossResultType is.
        if (!TextUtils.isEmpty(entity.getSubsidyId())) {
            tvApply.setVisibility(View.VISIBLE);
            tvApply.setText("查看补贴申请");
        } else if (entity.getLossResultType() == 1) {
            // Only a finished assessment can be used for an application.
            tvApply.setVisibility(View.VISIBLE);
            tvApply.setText("申请补贴");
        } else {
            tvApply.setVisibility(View.GONE);
        }
    }

    /**
     * 0 未定损, 1 已定损, 2 零齿, 3 全损, 4 机修.
     */
    private String resultTypeName(int lossResultType) {
        // Any code outside 1–4, such as 0 or a value not listed, falls to the default text.
        switch (lossResultType) {
            case 1:
                return "已定损";
            case 2:
                return "零齿";
            case 3:
                return "全损";
            case 4:
                return "机修";
            default:
                return "未定损";
        }
    }

    /**
     * Splits a car's repair lines into parts to replace (detailType 1) and repair work (the
     * rest), keeping the order of the lines in each group.
     */
    private List<DamageRepairEntity> groupRepairs(List<DamageResultEntity.ListBean.RepairDetailBean> details) {
        List<DamageRepairEntity> groups = new ArrayList<>();
        // Null or empty input returns an empty list rather than null, so the caller can store it
        // directly.
        if (details == null || details.isEmpty()) {
            return groups;
        }
        // LinkedHashMap keeps groups in the order their first line appears. For lines with types
        // 2, 1, 3 the result is 维修项目 holding [2, 3], then 更换配件 holding [1].
        Map<String, List<DamageResultEntity.ListBean.RepairDetailBean>> byName = new LinkedHashMap<>();
        for (DamageResultEntity.ListBean.RepairDetailBean detail : details) {
            // Any type other than 1 goes to 维修项目, so at most two groups result.
            String name = detail.getDetailType() == 1 ? "更换配件" : "维修项目";
            List<DamageResultEntity.ListBean.RepairDetailBean> lines = byName.get(name);
            if (lines == null) {
                lines = new ArrayList<>();
                byName.put(name, lines);
            }
            lines.add(detail);
        }
        for (Map.Entry<String, List<DamageResultEntity.ListBean.RepairDetailBean>> entry : byName.entrySet()) {
            DamageRepairEntity group = new DamageRepairEntity();
            group.setName(entry.getKey());
            group.setRepairDetail(entry.getValue());
            groups.add(group);
        }
        return groups;
    }
}
