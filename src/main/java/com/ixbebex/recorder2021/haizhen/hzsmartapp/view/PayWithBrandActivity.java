/*
 * Starts a payment for the order passed in the launching intent and hands the outcome back to the
 * caller through setResult with a boolean "payResult" extra. onCreate checks the order and picks a
 * path from the payStyle extra. The Alipay path blocks on a worker thread and shows
 * PayResultActivity; that screen's own "payResult" extra becomes this screen's result in
 * onActivityResult. The WeChat path builds a PayReq from the order's JSON string, sends it, and
 * finishes at once with a not-paid result. Each failure path either finishes with false or shows
 * the result page with false.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * 支付：用选定的方式（"payStyle"，Type.PayStyle）支付订单（"orderInfo"，PayOrderEntity）。
 * 支付宝：订单的签名串交给支付宝，完成后打开支付结果页，结果页关闭时本页把结果（"payResult"）交回调用方。
 * 微信：签名串是微信的支付参数（JSON），交给微信客户端；没有安装微信时按支付失败处理。
 */
public class PayWithBrandActivity extends BaseActivity {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Request code for PayResultActivity. onActivityResult acts only on this code, so a result for
     * any other request leaves this screen open.
     */
    private static final int REQUEST_PAY_RESULT = 0x103;

    /**
     * Carries the Alipay outcome from the worker thread back to the main thread, where views may
     * be touched and activities started.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only after onCreate's check passes, so both pay methods can rely on a non-null order
     * with a non-empty sign string.
     */
    private PayOrderEntity orderEntity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_with_brand_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        Serializable order = getIntent().getSerializableExtra("orderInfo");
        int payStyle = getIntent().getIntExtra("payStyle", Type.PayStyle.UNKNONW.getVal());
        // Rejects a missing extra, an object of another type, or an order whose sign string is
        // null or empty. In each case the caller gets RESULT_CANCELED with payResult false.
        if (!(order instanceof PayOrderEntity) || TextUtils.isEmpty(((PayOrderEntity) order).getEncryptStr())) {
            Toast.makeText(this, R.string.pay_tip_3, Toast.LENGTH_SHORT).show();
            finishWithResult(false);
            return;
        }
        orderEntity = (PayOrderEntity) order;
        if (payStyle == Type.PayStyle.ZFB.getVal()) {
            payWithAlipay();
        } else if (payStyle == Type.PayStyle.WX.getVal()) {
            payWithWeChat();
        } else {
            Toast.makeText(this, R.string.pay_tip_1, Toast.LENGTH_SHORT).show();
            finishWithResult(false);
        }
    }

    /**
     * PayTask blocks until the payment flow ends, so it runs off the main thread.
     */
    private void payWithAlipay() {
        show_Loading_Window();
        final String orderInfo = orderEntity.getEncryptStr();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks this thread until the Alipay flow ends. Passing true lets the SDK
                // show its own loading UI while it works.
                Map<String, String> result = new PayTask(PayWithBrandActivity.this).payV2(orderInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The screen may have closed during payment. If so, neither the loading
                        // window nor the result page is touched.
                        if (isFinishing()) {
                            return;
                        }
                        hide_Loading_Window();
                        PayResult payResult = new PayResult(result);
                        // Only a resultStatus of exactly "9000" counts as paid. Any other value,
                        // including null, shows the not-paid result.
                        showPayResult(TextUtils.equals(payResult.getResultStatus(), "9000"));
                    }
                });
            }
        }, "alipay").start();
    }

    private void payWithWeChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, R.string.install_non_wx, Toast.LENGTH_LONG).show();
            showPayResult(false);
            return;
        }
        PayReq req = new PayReq();
        try {
            JSONObject params = new JSONObject(orderEntity.getEncryptStr());
            // appid falls back to WX_APP_ID and package falls back to "Sign=WXPay" when absent.
            // The other five keys are required: getString throws for a missing one, which lands in
            // the catch below.
            req.appId = params.optString("appid", WX_APP_ID);
            req.partnerId = params.getString("partnerid");
            req.prepayId = params.getString("prepayid");
            req.packageValue = params.optString("package", "Sign=WXPay");
            req.nonceStr = params.getString("noncestr");
            req.timeStamp = params.getString("timestamp");
            req.sign = params.getString("sign");
        } catch (Exception e) {
            Toast.makeText(this, R.string.pay_tip_3, Toast.LENGTH_SHORT).show();
            showPayResult(false);
            return;
        }
        // Registers with the app id actually placed in the request, which may come from the order
        // JSON rather than the constant.
        api.registerApp(req.appId);
        // A false return means the request never reached WeChat, so the user sees the not-paid
        // result page.
        if (!api.sendReq(req)) {
            showPayResult(false);
            return;
        }
        // WeChat reports the outcome to its own callback screen, not back here.
        finishWithResult(false);
    }

    private void showPayResult(boolean isPaid) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("payResult", isPaid);
        startActivityForResult(intent, REQUEST_PAY_RESULT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY_RESULT) {
            // Missing data from the result page counts as not paid.
            finishWithResult(data != null && data.getBooleanExtra("payResult", false));
        }
    }

    /**
     * Every exit returns the same boolean extra. RESULT_OK is used only when paid, so callers may
     * check either the code or the extra.
     */
    private void finishWithResult(boolean isPaid) {
        Intent data = new Intent();
        data.putExtra("payResult", isPaid);
        setResult(isPaid ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
