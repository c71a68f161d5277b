/*
 * Shows one order's detail. initView takes the order id from the launch bundle, and loadData opens
 * a dialog and asks the presenter for that order. The presenter answers through showOrderDetail,
 * which closes the dialog and fills the labels. Tapping the phone label starts a call through
 * CallPhoneUtil. The list and login callbacks of the shared view contract do nothing here.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.tuanyou.order;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.utils.DateUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.TuanyouOrderContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DvrLoginEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderDetailEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.TuanyouOrderListEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.TuanyouOrderPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.HzBaseTopView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.CallPhoneUtil;

import java.util.List;

/**
 * @Description : 团油订单详情
 */
public class TuanyouOrderDetailActivity extends BaseMvpActivity<TuanyouOrderPresenter> implements TuanyouOrderContract.IView {
    @BindView(R.id.top_view)
    HzBaseTopView topView;
    @BindView(R.id.tv_status)
    AppCompatTextView tvStatus;
    @BindView(R.id.iv_head)
    AppCompatImageView ivHead;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_qiang)
    AppCompatTextView tvQiang;
    @BindView(R.id.tv_hao)
    AppCompatTextView tvHao;
    @BindView(R.id.tv_price)
    AppCompatTextView tvPrice;
    @BindView(R.id.tv_discount)
    AppCompatTextView tvDiscount;
    @BindView(R.id.tv_actual)
    AppCompatTextView tvActual;
    @BindView(R.id.tv_order_num)
    AppCompatTextView tvOrderNum;
    @BindView(R.id.tv_order_time)
    AppCompatTextView tvOrderTime;
    @BindView(R.id.tv_order_pay)
    AppCompatTextView tvOrderPay;
    @BindView(R.id.tv_order_service)
    AppCompatTextView tvOrderService;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;

    /**
     * Filled only from the "orderId" extra, and null when no bundle was supplied. It is both the
     * request key and the text shown as the order number.
     */
    private String orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without this check a launch with no extras would fail here. Instead the id stays null
        // and null is what the presenter receives.
        if (mBundleExtra != null) {
            orderId = mBundleExtra.getString("orderId");
        }
    }

    @Override
    protected void initEvent() {
        tvPhone.setOnClickListener(view -> {
            CallPhoneUtil callPhone = new CallPhoneUtil();
            callPhone.callPhone(this);
        });
    }

    @Override
    protected void loadData() {
        showDialog();
        // The result comes back in showOrderDetail, where the dialog opened above is closed.
        mPresenter.getOrderDetail(orderId);
    }

    @Override
    protected TuanyouOrderPresenter createPresenter() {
        return new TuanyouOrderPresenter();
    }

    @Override
    public void dvrLoginSuccess(DvrLoginEntity entity) {

    }

    @Override
    public void showOrderList(List<TuanyouOrderListEntity> list) {

    }

    @Override
    public void showOrderDetail(TuanyouOrderDetailEntity entity) {
        // The dialog is closed before the null check, so an empty result still removes it and
        // leaves the labels as they were.
        closeDialog();
        if (entity == null) {
            return;
        }
        tvStatus.setText(entity.getOrderStatusName());
        tvName.setText(entity.getGasName());
        tvQiang.setText(entity.getGunNo() + "号枪");
        tvHao.setText(entity.getOilNo() + "#");
        // Amounts are joined to the currency sign exactly as the getters return them, so a value
        // of 25.5 shows as "¥25.5". The discount gets an extra leading minus sign.
        tvPrice.setText("¥" + entity.getAmountGun());
        tvDiscount.setText("-¥" + entity.getAmountDiscounts());
        tvActual.setText("¥" + entity.getAmountPay());
        // The number shown is the id this screen was opened with, not a field of the returned
        // entity.
        tvOrderNum.setText(orderId);
        // The pay time is turned into a date with no time of day by DateUtil and the "yyyy-MM-dd"
        // pattern.
        tvOrderTime.setText(DateUtil.longToString(entity.getPayTime(), "yyyy-MM-dd"));
        tvOrderPay.setText(entity.getPayType());
        tvOrderService.setText("团油");
    }


    @Override
    protected int contentResId() {
        return R.layout.activity_tuanyou_order_detail;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }
}
