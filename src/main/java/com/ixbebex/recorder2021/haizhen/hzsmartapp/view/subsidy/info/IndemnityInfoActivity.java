/*
 * Collects the payee's bank account for a subsidy application that earlier screens built and
 * passed in, checks the three fields, writes them into that application and submits it. The
 * bundle's type decides which presenter call sends it. The loading dialog opened on submit is
 * closed in addDiscountAskSuccess, which also posts the DISCOUNTASK event, opens the result page
 * and closes this screen.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DiscountAskEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.EmptyEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UpLoadFileEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.EventUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.ResultActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.detail.LossSubsidyDetailPresenter;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 赔款信息, the last step of a subsidy application: the payee's account (holder, bank, card
 * number) is added to the application built by the earlier steps (bundle "addDiscountAsk") and
 * the whole is submitted. Bundle "type": "1" 折价损失补贴, "2" 出行费用补贴. On success the earlier
 * steps are closed through the "DiscountAsk" event and the result page opens.
 */
public class IndemnityInfoActivity extends BaseMvpActivity<LossSubsidyDetailPresenter> implements LossSubsidyDetailContract.IView {

    /**
     * Only this exact value submits as a travel claim; "1", any other value or a missing type goes
     * through addDiscountAsk.
     */
    private static final String TYPE_TRAVEL = "2";

    private EditText edBankUser;
    private EditText edBankName;
    private EditText edBankCard;
    private TextView tvSubmit;
    /**
     * The application handed over by the earlier steps; submit writes the account into this same
     * object before sending it.
     */
    private DiscountAskEntity discountAskEntity;
    private String type;

    @Override
    protected int contentResId() {
        return R.layout.activity_indemnity_info;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }

    @Override
    protected LossSubsidyDetailPresenter createPresenter() {
        return new LossSubsidyDetailPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        edBankUser = findViewById(R.id.ed_bank_user);
        edBankName = findViewById(R.id.ed_bank_name);
        edBankCard = findViewById(R.id.ed_bank_card);
        tvSubmit = findViewById(R.id.tv_submit);
        // mBundleExtra is filled by BaseActivity.onCreate from the PARAMS_BUNDLE extra, so it can
        // be null when the screen is started without a bundle.
        if (mBundleExtra != null) {
            discountAskEntity = mBundleExtra.getParcelable("addDiscountAsk");
            type = mBundleExtra.getString("type");
        }
        // Without an application there is nothing to add the account to, so the screen closes at
        // once instead of failing later on setText or in submit.
        if (discountAskEntity == null) {
            ToastUtils.showToast("申请信息有误，请重新填写");
            finish();
            return;
        }
        // An application sent back for changes already holds the account.
        edBankUser.setText(discountAskEntity.getBankUser());
        edBankName.setText(discountAskEntity.getBankName());
        edBankCard.setText(discountAskEntity.getBackCard());
    }

    @Override
    protected void initEvent() {
        tvSubmit.setOnClickListener(v -> submit());
    }

    @Override
    protected void loadData() {

    }

    private void submit() {
        String bankUser = edBankUser.getText().toString().trim();
        String bankName = edBankName.getText().toString().trim();
        // The card number loses every space, not just the outer ones, so a grouped entry like
        // "6222 0200 1234" is sent as "622202001234"; the two names are only trimmed.
        String bankCard = edBankCard.getText().toString().replace(" ", "");
        // The checks run in screen order and stop at the first empty field, so only one message
        // shows at a time.
        if (TextUtils.isEmpty(bankUser)) {
            ToastUtils.showToast("请输入开户人姓名");
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            ToastUtils.showToast("请输入开户银行");
            return;
        }
        if (TextUtils.isEmpty(bankCard)) {
            ToastUtils.showToast("请输入银行卡号");
            return;
        }
        // The entity is changed only after all three checks pass, so a rejected entry leaves it as
        // it was.
        discountAskEntity.setBankUser(bankUser);
        discountAskEntity.setBankName(bankName);
        discountAskEntity.setBackCard(bankCard);
        // The dialog opens before the request is started so it is already up if the reply comes
        // back quickly.
        showDialog();
        // Calling equals on the constant keeps a null type safe; null falls into the discount
        // branch.
        if (TYPE_TRAVEL.equals(type)) {
            mPresenter.addTravelAsk(discountAskEntity);
        } else {
            mPresenter.addDiscountAsk(discountAskEntity);
        }
    }

    @Override
    public void addDiscountAskSuccess(EmptyEntity emptyEntity) {
        closeDialog();
        ToastUtils.showToast("提交成功");
        // The constant is both the posted value and the tag, so subscribers to that tag on the
        // earlier screens get the event.
        EventBus.getDefault().post(EventUtil.DISCOUNTASK, EventUtil.DISCOUNTASK);
        // Started without a bundle, so the result page gets no PARAMS_BUNDLE extra.
        startActivity(ResultActivity.class);
        finish();
    }

    /**
     * This and the three callbacks below belong to the shared LossSubsidyDetailContract.IView and
     * stay empty here.
     */
    @Override
    public void upLoadFileSuccess(UpLoadFileEntity upLoadFileEntity) {

    }

    @Override
    public void getDisCountDetailSuccess(DiscountAskEntity discountAskEntity) {

    }

    @Override
    public void getLossCarInfo(DiscountAskEntity discountAskEntity) {

    }

    @Override
    public void getSignListSuccess(List<String> signList) {

    }
}
