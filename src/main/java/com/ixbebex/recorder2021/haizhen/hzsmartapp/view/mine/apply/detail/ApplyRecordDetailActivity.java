/*
 * Shows the detail of one subsidy application, looked up by an id taken from the launching bundle.
 * loadData asks the presenter for the record, and getSubsidyDetailSuccess draws the result. It
 * first hides all five status panels, then fills the header by type, and then reveals one panel by
 * status code. That step also wires buttons that open read-only or edit screens, and the edit
 * buttons finish this screen. Tapping the refresh icon in the top bar spins it once and then
 * requests the same record again.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.DateUtil;
import com.ixmenix.baselib.view.BaseTopView;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ApplyRecorderDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigDecimalUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextSpanUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.ReadLossSubsidyDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.ReadTravelSubsidyDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.TravelSubsidyDetailActivity;

@SuppressLint("NonConstantResourceId")
public class ApplyRecordDetailActivity extends BaseMvpActivity<ApplyRecordDetailPresenter> implements ApplyRecordDetailContract.IView {

    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.tvApplyStatus)
    TextView tvApplyStatus;
    @BindView(R.id.tvApplyTime)
    TextView tvApplyTime;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.idTime)
    TextView idTime;
    @BindView(R.id.tvIdCardNum)
    TextView tvIdCardNum;
    @BindView(R.id.idCardNum)
    TextView idCardNum;
    @BindView(R.id.llTime)
    LinearLayout llTime;
    @BindView(R.id.llIdCard)
    LinearLayout llIdCard;
    @BindView(R.id.apply)
    ConstraintLayout apply;
    @BindView(R.id.applyRunning)
    ConstraintLayout applyRunning;
    @BindView(R.id.applyApproved)
    ConstraintLayout applyApproved;
    @BindView(R.id.applyfail)
    ConstraintLayout applyfail;
    @BindView(R.id.base_top)
    BaseTopView baseTop;
    /**
     * This field is not bound by ButterKnife; initView takes it from baseTop and uses it as the
     * refresh button.
     */
    AppCompatImageView ivFirstEnd;
    @BindView(R.id.imgStatus)
    ImageView imgStatus;
    @BindView(R.id.tvApplyTimes)
    TextView tvApplyTimes;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvChange)
    TextView tvChange;
    @BindView(R.id.tvRunningMoney)
    TextView tvRunningMoney;
    @BindView(R.id.tvApplyRunningTime)
    TextView tvApplyRunningTime;
    @BindView(R.id.imgApproved)
    ImageView imgApproved;
    @BindView(R.id.tvApprovedMoney)
    TextView tvApprovedMoney;
    @BindView(R.id.tvApplyApprovedStatus)
    TextView tvApplyApprovedStatus;
    @BindView(R.id.tvApplyApprovedTime)
    TextView tvApplyApprovedTime;
    @BindView(R.id.llMoney)
    LinearLayout llMoney;
    @BindView(R.id.imgFail)
    ImageView imgFail;
    @BindView(R.id.tvApplyFailStatus)
    TextView tvApplyFailStatus;
    @BindView(R.id.tvFailContent)
    TextView tvFailContent;
    @BindView(R.id.tvFailChange)
    TextView tvFailChange;

    /**
     * The "id" value from the launching bundle, which stays null if there is no extra. It is sent
     * on both the first load and each refresh, and it is passed to every screen opened from here.
     */
    private String id;
    @BindView(R.id.tvSuccessMoney)
    TextView tvSuccessMoney;
    @BindView(R.id.applySuccess)
    ConstraintLayout applySuccess;
    @BindView(R.id.tvApplySuccessTime)
    TextView tvApplySuccessTime;
    @BindView(R.id.tvApplySuccessStatus)
    TextView tvApplySuccessStatus;
    @BindView(R.id.tvApplySuccessContent)
    TextView tvApplySuccessContent;
    @BindView(R.id.llArea)
    LinearLayout llArea;
    @BindView(R.id.llCategory)
    LinearLayout llCategory;
    @BindView(R.id.idCategory)
    TextView idCategory;
    @BindView(R.id.idArea)
    TextView idArea;
    /**
     * A new animator replaces this one on each refresh tap. A tap during a spin therefore starts a
     * second animator with its own listener, and each spin that finishes triggers its own reload.
     */
    ObjectAnimator objectAnimator;

    @Override
    protected void initView(Bundle bundle) {
        // Without extras, id stays null and is still sent to the presenter.
        if (mBundleExtra != null) {
            id = mBundleExtra.getString("id");
        }
        ivFirstEnd = baseTop.getIvFirstEnd();
        ivFirstEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAnimator();
            }
        });
    }

    // Spins the refresh icon once, then reloads the detail
    private void setAnimator() {
        // One full turn, from 0 to 360 degrees, over 1000 ms.
        objectAnimator = ObjectAnimator.ofFloat(ivFirstEnd, "rotation", 0f, 360f);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
        // The blue icon is set directly as well as in onAnimationStart, because the listener is
        // attached only after start().
        ivFirstEnd.setImageResource(R.mipmap.ic_blue_refresh);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivFirstEnd.setImageResource(R.mipmap.ic_refresh);
                // The reload reuses the same id but calls no showDialog, unlike loadData.
                mPresenter.getSubsidyDetail(id);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                ivFirstEnd.setImageResource(R.mipmap.ic_blue_refresh);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // The dialog opened here is closed as the first step of getSubsidyDetailSuccess.
        showDialog();
        mPresenter.getSubsidyDetail(id);
    }

    @Override
    protected ApplyRecordDetailPresenter createPresenter() {
        return new ApplyRecordDetailPresenter();
    }

    @Override
    protected int contentResId() {
        return R.layout.activity_apply_record_detail;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are null until this bind runs after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    public void getSubsidyDetailSuccess(ApplyRecorderDetailEntity entity) {
        closeDialog();
        // Every panel is hidden first, so a refresh whose status has changed does not leave the
        // old panel showing next to the new one.
        apply.setVisibility(View.GONE);
        applyRunning.setVisibility(View.GONE);
        applyApproved.setVisibility(View.GONE);
        applyfail.setVisibility(View.GONE);
        applySuccess.setVisibility(View.GONE);
        // type must be non-null. The header tests only for "2"; every other value, including "1",
        // gets the fault header with category, time and address.
        String type = entity.getType();
        if (type.equals("2")) {
            llArea.setVisibility(View.GONE);
            llCategory.setVisibility(View.GONE);
            tvIdCardNum.setText("申请编号:");
            tvApplyTime.setText("申请时间:");
            // createTime is a string of epoch milliseconds that is parsed before formatting. A
            // null or non-numeric value makes Long.parseLong throw NumberFormatException.
            idTime.setText(DateUtil.longToString(Long.parseLong(entity.getCreateTime()), "yyyy-MM-dd HH:mm:ss"));
            idCardNum.setText(entity.getEventCode());
            // The read-only screens receive the id under the key "Id", while the edit screens
            // below receive it under "id".
            tvStatus.setOnClickListener((view -> {
                Bundle bundle = new Bundle();
                bundle.putString("Id", id);
                startActivity(ReadLossSubsidyDetailActivity.class, bundle);
            }));
        } else {
            // An empty or null fault type leaves idCategory unchanged. Codes 1, 2 and 3 set
            // single-party, multi-party and other, and any other code also leaves the text as it
            // was.
            if (!TextUtils.isEmpty(entity.getFaultType())) {
                String faultType = entity.getFaultType();
                if (faultType.equals("1")) {
                    idCategory.setText("单方事故");
                } else if (faultType.equals("2")) {
                    idCategory.setText("多方事故");
                } else if (faultType.equals("3")) {
                    idCategory.setText("其他");
                }
            }
            // getFaultTime() is passed straight to longToString, with no string parsing as for
            // createTime.
            idTime.setText(DateUtil.longToString(entity.getFaultTime(), "yyyy-MM-dd HH:mm:ss"));
            idCardNum.setText(entity.getEventCode());
            idArea.setText(entity.getFaultAddress());
            tvStatus.setOnClickListener((view -> {
                Bundle bundle = new Bundle();
                bundle.putString("Id", id);
                startActivity(ReadTravelSubsidyDetailActivity.class, bundle);
            }));
        }
        // status must be non-null. Codes 1 and 2 show the apply panel; 3, 5, 6 and 10 show the
        // approved panel; 4 shows the fail panel; 15 shows the success panel. An unknown code
        // leaves all five panels hidden, although the header is still filled.
        String status = entity.getStatus();
        if (status.equals("1")) {
            apply.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.mipmap.ic_apply_apply_bg);
            tvApplyTimes.setText("受理日期:" + DateUtil.longToString(Long.parseLong(entity.getCreateTime()), "yyyy-MM-dd"));
            if (type.equals("1")) {
                // Only the value "0" shows the prompt and the edit button; any other value hides
                // both. Unlike the else branch, this branch sets no text on tvContent, so
                // tvContent keeps its existing text.
                if (entity.getResponsibilityLetterUpload().equals("0")) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvChange.setVisibility(View.VISIBLE);
                    tvChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            startActivity(TravelSubsidyDetailActivity.class, bundle);
                            // Finishing means that going back from the edit screen does not return
                            // to this detail, which would now be out of date.
                            finish();
                        }
                    });
                } else {
                    tvContent.setVisibility(View.GONE);
                    tvChange.setVisibility(View.GONE);
                }
            } else {
                // For non-"1" types the prompt text is set explicitly before the edit button,
                // which opens LossSubsidyDetailActivity, is shown.
                if (entity.getLossOrderUpload().equals("0")) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText("定损单未提供");
                    tvChange.setVisibility(View.VISIBLE);
                    tvChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            startActivity(LossSubsidyDetailActivity.class, bundle);
                            finish();
                        }
                    });
                } else {
                    tvContent.setVisibility(View.GONE);
                    tvChange.setVisibility(View.GONE);
                }
            }
        } else if (status.equals("2")) {
            // This branch repeats the status "1" branch step for step, so a change to either one
            // must be copied to the other.
            apply.setVisibility(View.VISIBLE);
            imgStatus.setImageResource(R.mipmap.ic_apply_apply_bg);
            tvApplyTimes.setText("受理日期:" + DateUtil.longToString(Long.parseLong(entity.getCreateTime()), "yyyy-MM-dd"));
            if (type.equals("1")) {
                if (entity.getResponsibilityLetterUpload().equals("0")) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvChange.setVisibility(View.VISIBLE);
                    tvChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            startActivity(TravelSubsidyDetailActivity.class, bundle);
                            finish();
                        }
                    });
                } else {
                    tvContent.setVisibility(View.GONE);
                    tvChange.setVisibility(View.GONE);
                }
            } else {
                if (entity.getLossOrderUpload().equals("0")) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText("定损单未提供");
                    tvChange.setVisibility(View.VISIBLE);
                    tvChange.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            startActivity(LossSubsidyDetailActivity.class, bundle);
                            finish();
                        }
                    });
                } else {
                    tvContent.setVisibility(View.GONE);
                    tvChange.setVisibility(View.GONE);
                }
            }
        } else if (status.equals("3")) {
            imgStatus.setImageResource(R.mipmap.ic_apply_pass_bg);

            applyApproved.setVisibility(View.VISIBLE);
            // The completion date comes from the last audit time and is formatted as a date only,
            // with no time of day.
            tvApplyApprovedTime.setText("完成日期：" + DateUtil.longToString(entity.getLastAuditTime(), "yyyy-MM-dd"));
        } else if (status.equals("4")) {
            imgStatus.setImageResource(R.mipmap.ic_apply_fail_bg);
            applyfail.setVisibility(View.VISIBLE);
            tvFailContent.setText("审核不通过原因：" + entity.getLastAuditMsg());
            tvFailChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    // This tests for "1", while the header choice above tests for "2". A type that
                    // is neither therefore gets the fault header but opens
                    // LossSubsidyDetailActivity when this button is tapped.
                    if (type.equals("1")) {
                        startActivity(TravelSubsidyDetailActivity.class, bundle);
                    } else {
                        startActivity(LossSubsidyDetailActivity.class, bundle);
                    }
                    finish();
                }
            });
        } else if (status.equals("5") || status.equals("6") || status.equals("10")) {
            imgStatus.setImageResource(R.mipmap.ic_apply_pass_bg);
            applyApproved.setVisibility(View.VISIBLE);
            // These codes reuse the status 3 panel and date unchanged.
            tvApplyApprovedTime.setText("完成日期：" + DateUtil.longToString(entity.getLastAuditTime(), "yyyy-MM-dd"));
        } else if (status.equals("15")) {
            imgStatus.setImageResource(R.mipmap.ic_apply_success_bg);
            applySuccess.setVisibility(View.VISIBLE);
            // The real amount is formatted by BigDecimalUtils.twoDecimalStr and prefixed with a
            // currency sign, and the span builder then writes the result into tvSuccessMoney.
            String mon = "¥" + BigDecimalUtils.twoDecimalStr(entity.getRealMoney());
            TextSpanUtils.getBuilder().append(mon).newBigdicemal(tvSuccessMoney);
            tvApplySuccessContent.setText(entity.getPayMsg());
            tvApplySuccessTime.setText("完成日期：" + DateUtil.longToString(entity.getLastAuditTime(), "yyyy-MM-dd"));
        }

    }
}
