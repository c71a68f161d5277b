/*
 * Lets a signed-in user pay for one product, passed in as a serialized PackageEntity under
 * "buyservicepack", with an optional "iccid" extra that is forwarded with the order. initData
 * renders the name, price and validity labels. onClick then keeps the two pay-method boxes
 * exclusive and, on the pay button, asks ServicePackPresenter.getPackOrder for an order. When
 * ShowOrder receives a successful order, it stores it and opens PayWithBrandActivity with the
 * chosen pay style. The class also holds an Alipay runnable and handler pair that report to
 * PayResultActivity, plus WeChat request and response callbacks that toast the payment outcome.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ServicePackContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayResult;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.ServicePackPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.NumUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.ToastUtil;

import java.io.Serializable;
import java.util.Map;

/**************************************************************
 *
 * 购买服务包界面；
 * 提供购买流量包、设备；
 *
 **************************************************************/
public class BuyHZProductActivity extends BaseActivity implements View.OnClickListener,ServicePackContract.IView, IWXAPIEventHandler {

    private Intent mIntent = null;                     //意图；
    private XNaviView nv_top = null;                     //标题栏；
    /**
     * Set only from the launching Intent. When that extra is missing, initData finishes the screen
     * before any click listener is attached, so the click handlers always see a non-null product.
     */
    private PackageEntity entity = null;               //服务包实体；

    private LinearLayout ll_zfb = null;     //支付宝支付；
    private LinearLayout ll_wx = null;      //微信支付；
    /**
     * onClick keeps these two boxes mutually exclusive. The checked one decides both the payWay
     * sent with the order and the payStyle passed on in ShowOrder.
     */
    private CheckBox cb_zfb = null;         //支付宝支付复选框；
    private CheckBox cb_wx = null;          //微信支付复选框；
    private TextView tv_pay = null;
    private TextView tv_service_pack_name = null;
    private TextView tv_service_pack_limit = null;
    private TextView tv_service_pack_price = null;

    /**
     * Calls the Alipay SDK with orderEntity's encrypted string and posts the result map to
     * mHandler as SDK_PAY_FLAG. PayTask.payV2 blocks until the payment flow returns.
     */
    private Runnable payRunnable = null;                //支付线程；
    private static final int SDK_PAY_FLAG = 1;          //支付；
    private static final int SDK_AUTH_FLAG = 2;         //授权；
    private Handler mHandler = null;                    //消息处理器；
    /**
     * Assigned by ShowOrder on success. payRunnable reads it, so it must be set before that
     * runnable runs.
     */
    private PayOrderEntity orderEntity = null;          //生成的订单；
    private IWXAPI mIWXAPI = null;                      //微信api接口

    private ServicePackContract.IPresenter mPresenter = null;       //MVP-P层；
    /**
     * Reset to empty in initData and passed unchanged to getPackOrder.
     */
    private String shareCode = "";                  //分享码；

    //是否需要iccid信息，如果是购买流量包就需要该信息；
    private String iccid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_service_pack_layout);

        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);

        // setContentView must come before initView so the lookups find views, and initData depends
        // on those views being bound.
        initView();
        initData();
    }

    private void initView() {
        nv_top = findViewById(R.id.nv_buy_service_pack_top);
        ll_zfb = findViewById(R.id.ll_pay_brand_zfb);
        ll_wx = findViewById(R.id.ll_pay_brand_wx);
        cb_zfb = findViewById(R.id.cb_pay_brand_zfb);
        cb_wx = findViewById(R.id.cb_pay_brand_wx);
        tv_pay = findViewById(R.id.tv_buy_service_pack);
        tv_service_pack_name = findViewById(R.id.tv_buy_service_pack_name);
        tv_service_pack_price = findViewById(R.id.tv_buy_service_pack_total_price);
        tv_service_pack_limit = findViewById(R.id.tv_buy_service_pack_limit_time);
    }

    /**
     * Reads the Intent, wires listeners, renders the product and builds the Alipay runnable and
     * its result handler. It returns early after finishing when no product was passed, leaving the
     * listeners, runnable and handler unset.
     */
    @SuppressLint("HandlerLeak")
    private void initData() {
        mPresenter = new ServicePackPresenter(this);
        shareCode = "";

        // A missing extra is normalised to "" so the order request never receives null for the
        // iccid.
        iccid = getIntent().getStringExtra("iccid");
        if (iccid == null) {
            iccid = "";
        }
        //隐藏有效期显示；
        tv_service_pack_limit.setVisibility(View.GONE);

        // The caller must put a PackageEntity under this key, because the cast below throws
        // ClassCastException for any other Serializable type.
        Serializable niceBundle = getIntent().getSerializableExtra("buyservicepack");
        if(niceBundle != null) {
            entity = (PackageEntity) niceBundle;
        } else {
            // With no product there is nothing to show or buy, so the screen toasts and closes.
            // The return keeps the remaining setup from dereferencing the null entity.
            Toast.makeText(BuyHZProductActivity.this, R.string.pay_tip_2, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //设置标题栏按钮的监听；
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                BuyHZProductActivity.this.finish();
            }
            @Override
            public void onMiddleClick(View v) {}
            @Override
            public void onRightClick(View v) {
            }
        });

        ll_zfb.setOnClickListener(this);
        ll_wx.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        //显示产品有效期限；
        if(entity.getGoodsValidPeriodUnit() == 3 && entity.getGoodsValidPeriod() == 3) {
            // Reached only for the exact pair of unit 3 and period 3; any other pair falls through
            // to the none text.
            tv_service_pack_limit.setText(R.string.service_pack_three_years);       //显示为3年；
        } else {
            tv_service_pack_limit.setText(R.string.none);
        }
        //显示产品的价格；
        if(entity.getGoodsPrice() > 0) {
            // Zero or negative prices show the none text. Positive prices are formatted by
            // NumUtil, e.g. a price of 99.0 goes through float2String.
            tv_service_pack_price.setText(NumUtil.getInstance().float2String(entity.getGoodsPrice()));
        } else {
            tv_service_pack_price.setText(R.string.none);
        }
        //显示产品的名称；
        if(!TextUtils.isEmpty(entity.getGoodsName())) {
            tv_service_pack_name.setText(entity.getGoodsName());
        } else {
            tv_service_pack_name.setText(R.string.none);
        }

        payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(BuyHZProductActivity.this);
                // orderEntity must already hold the order stored by ShowOrder, otherwise this
                // dereference fails.
                Map<String,String> result = alipay.payV2(orderEntity.getEncryptStr(), true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // Created without a Looper argument, so it binds to the thread running initData, the main
        // thread. handleMessage therefore runs there even when payRunnable posts from another
        // thread.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Wraps the Alipay result map. Only the status "9000" counts as success, and every
                // other status, including null, is treated as failure.
                PayResult payResult = new PayResult((Map<String, String>)msg.obj);
                //支付宝返回码；
                String resultStatus = payResult.getResultStatus();
                //判断返回码是否一样；
                if(TextUtils.equals(resultStatus, "9000")) {
                    //支付成功；
                    ToastUtil.getInstance().show(BuyHZProductActivity.this, R.string.pay_money_success);
                    // Both outcomes open PayResultActivity, differing only in the boolean
                    // payResult extra.
                    mIntent = new Intent(BuyHZProductActivity.this, PayResultActivity.class);
                    mIntent.putExtra("payResult", true);
                    startActivity(mIntent);
                } else {
                    //支付失败；
                    ToastUtil.getInstance().show(BuyHZProductActivity.this, R.string.pay_money_failed);
                    mIntent = new Intent(BuyHZProductActivity.this, PayResultActivity.class);
                    mIntent.putExtra("payResult", false);
                    startActivity(mIntent);
                }
            }
        };

        //获取支付接口的实例并注册appid到微信；
        WXAPIFactory.createWXAPI(this, null).registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Tapping a pay row checks its box and unchecks the other. Tapping pay while no user is signed
     * in, or when the user has an empty id, does nothing at all.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_pay_brand_zfb) {
            cb_zfb.setChecked(true);
            cb_wx.setChecked(false);
        } else if(v.getId() == R.id.ll_pay_brand_wx) {
            cb_zfb.setChecked(false);
            cb_wx.setChecked(true);
        } else if(v.getId() == R.id.tv_buy_service_pack) {
            if(UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null
                    && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                if(cb_zfb.isChecked() || cb_wx.isChecked()) {
                    // The loading window stays up until ShowOrder hides it.
                    show_Loading_Window();
                    // If both boxes were checked, payWay would become "zfb", since the Alipay box
                    // is tested first.
                    String payWay = "";
                    if (cb_zfb.isChecked()) {
                        payWay = "zfb";
                    } else if (!cb_zfb.isChecked() && cb_wx.isChecked()) {
                        payWay = "wx";
                    }

                    // Falls back to "" when the product has no name.
                    String desc = "";
                    if (!TextUtils.isEmpty(entity.getGoodsName())) {
                        desc = entity.getGoodsName();
                    }

                    // Sends the product id, user id, iccid, payWay, an empty field, desc,
                    // shareCode and the literal 2. BuyServicePackActivity makes the same call
                    // without iccid and with 3.
                    mPresenter.getPackOrder(entity.getId(), UserInfoHelper.getLoginUserInfo().getId(),
                            iccid, payWay, "", desc, shareCode, 2);
                } else {
                    //没有选择支付方式；
                    Toast.makeText(BuyHZProductActivity.this, R.string.pay_tip_1, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void showProductInfo(boolean isSuccess, PackageEntity entity) {

    }

    /**
     * Ignored once the activity is finishing, so a late result does not touch a closing screen. On
     * success the order is kept and sent with the pay style to PayWithBrandActivity under request
     * code 258. A failure or a null order only shows a toast.
     */
    @Override
    public void ShowOrder(boolean isSuccess, PayOrderEntity entity) {
        if(!isFinishing()) {
            hide_Loading_Window();
            if(isSuccess && entity != null) {
                this.orderEntity = entity;
                // The choice is read from the box state now rather than from the payWay sent
                // earlier. Because onClick keeps the boxes exclusive, the two agree.
                if(cb_zfb.isChecked()) {
                    //支付宝支付；
                    mIntent = new Intent(BuyHZProductActivity.this, PayWithBrandActivity.class);
                    mIntent.putExtra("orderInfo", entity);
                    mIntent.putExtra("payStyle", Type.PayStyle.ZFB.getVal());
                    startActivityForResult(mIntent, 258);
                } else if(cb_wx.isChecked()) {
                    //微信支付；
                    mIntent = new Intent(BuyHZProductActivity.this, PayWithBrandActivity.class);
                    mIntent.putExtra("orderInfo", entity);
                    mIntent.putExtra("payStyle", Type.PayStyle.WX.getVal());
                    startActivityForResult(mIntent, 258);
                }
            } else {
                Toast.makeText(BuyHZProductActivity.this, R.string.pay_tip_3, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Every branch breaks without action, so incoming WeChat requests are accepted and
        // ignored.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are handled. A common error or a user cancel closes the screen and
        // toasts, ERR_OK only toasts and leaves the screen open, and the other codes are ignored.
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_COMM:
                    BuyHZProductActivity.this.finish();
                    ToastUtil.getInstance().show(BuyHZProductActivity.this, R.string.pay_result_failed);
                    break;
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    break;
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    ToastUtil.getInstance().show(BuyHZProductActivity.this, R.string.pay_result_success);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    BuyHZProductActivity.this.finish();
                    ToastUtil.getInstance().show(BuyHZProductActivity.this, R.string.pay_result_cancel);
                    break;
                default:
                    break;
            }
        }
    }
}
