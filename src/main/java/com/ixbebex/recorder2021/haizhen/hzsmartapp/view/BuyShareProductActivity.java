/*
 * Shows a shared service package to a logged-in user and lets them order it by picking one of two
 * payment choices. onCreate lets the page run only when a user is logged in and MainActivity is
 * running; otherwise it saves the link's ids in GlobalVal.shareInfo, opens LoadingActivity and
 * closes itself. In the normal path, initData reads the product and share ids from the intent link
 * or from GlobalVal.shareInfo, and the first window focus asks the presenter for the product.
 * showProductInfo then fills the page or shows a tip, a pay click asks the presenter for an order,
 * and ShowOrder opens PayWithBrandActivity with that order and the chosen pay style.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.GlobalVal;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ServicePackContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayOrderEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PayResult;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.ServicePackPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.AppUtils;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.NumUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.ToastUtil;

import java.util.Map;

/**
 * 购买分享商品的页面
 */
public class BuyShareProductActivity extends BaseActivity implements View.OnClickListener,ServicePackContract.IView {

    /**
     * 打印TAG
     */
    private String Tag = getClass().getSimpleName();

    /**
     * 意图
     */
    private Intent mIntent = null;

    /**
     * 导航组件
     */
    private XNaviView nv_top = null;

    /**
     * 服务包信息布局
     */
    private RelativeLayout rl_packinfo = null;

    /**
     * 购买方式布局
     */
    private LinearLayout ll_buystyle = null;

    /**
     * 无数据的提示布局
     */
    private LinearLayout ll_nodata = null;

    /**
     * 提示文字
     */
    private TextView tv_tip_txt = null;

    /**
     * 支付宝
     */
    private LinearLayout ll_zfb = null;

    /**
     * 微信
     */
    private LinearLayout ll_wx = null;

    /**
     * 支付宝选中状态
     */
    private CheckBox cb_zfb = null;

    /**
     * 微信选中状态
     */
    private CheckBox cb_wx = null;

    /**
     * 支付
     */
    private TextView tv_pay = null;

    /**
     * 服务包名称
     */
    private TextView tv_service_pack_name = null;

    /**
     * 服务包的有效期
     */
    private TextView tv_service_pack_limit = null;

    /**
     * 服务包的价格
     */
    private TextView tv_service_pack_price = null;

    /**
     * 支付的线程
     */
    private Runnable payRunnable = null;

    /**
     * 支付回调码
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * 支付订单实体
     */
    private PayOrderEntity orderEntity = null;

    /**
     * 是否是第一次获取焦点
     */
    private boolean isFrist = false;

    /**
     * 服务包P层控制
     */
    private ServicePackContract.IPresenter mPresenter = null;

    /**
     * 分享码和产品ID
     */
    private String shareCode = "";
    /**
     * Set by Parsing or read from GlobalVal.shareInfo in initData; while it stays empty the
     * product request in onWindowFocusChanged is never made.
     */
    private String productId = "";

    /**
     * 套餐实体
     */
    private PackageEntity packageEntity = null;

    /**
     * Either builds the purchase page or redirects to the loading flow; exactly one of the two
     * branches runs, and the redirect branch never inflates the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //已登录且主界面在运行时直接展示，否则跳到加载界面
        AppUtils mAppUtils = AppUtils.getInstance();
        // Checked once here, so the page is built only when MainActivity is already in the running
        // task list at creation time.
        boolean isMain = mAppUtils.isActivityRunning(this,MainActivity.class.getName());
        // getLoginUserInfo is checked for null before its id is read; an empty id counts the same
        // as not logged in.
        if(UserInfoHelper.isLogin() && (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) && isMain){
            setContentView(R.layout.buy_share_service_pack_layout);
            //全屏并使用浅色状态栏
            DeviceTools.setFullScreen(this);
            DeviceTools.setLightStatusBar(this, true);
            initView();
            initData();
        }else{
            // Parsing also stores the ids in GlobalVal.shareInfo, which is how they outlive this
            // finished instance; initData reads them back from there when a later launch carries
            // no link data.
            GlobalVal.isShowShare = true;
            mIntent = getIntent();
            Uri uri = mIntent.getData();
            if(uri != null){
                Parsing(uri.toString());
            }
            // The new intent carries no extras, so the shared ids reach later screens only through
            // GlobalVal.
            mIntent = new Intent(this, LoadingActivity.class);
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * Focus can come back many times, for example after returning from the payment screen; isFrist
     * makes the product request happen only on the first focus with a non-empty productId.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus && !isFrist && !TextUtils.isEmpty(productId)){
            isFrist = true;
            show_Loading_Window();
            //拿到分享的产品信息
            mPresenter.getProductInfo(productId);
        }
    }

    /**
     * Must run after setContentView, because each lookup casts a view from
     * buy_share_service_pack_layout.
     */
    private void initView() {
        nv_top =(XNaviView) findViewById(R.id.nv_buy_service_pack_top);
        rl_packinfo = (RelativeLayout) findViewById(R.id.rl_buy_service_pack_info);
        ll_buystyle = (LinearLayout) findViewById(R.id.ll_buy_service_pack_style);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata_share_service_pack_tip);
        tv_tip_txt = (TextView) findViewById(R.id.tv_no_share_service_pack_tip);
        ll_zfb = (LinearLayout) findViewById(R.id.ll_pay_brand_zfb);
        ll_wx = (LinearLayout) findViewById(R.id.ll_pay_brand_wx);
        cb_zfb = (CheckBox) findViewById(R.id.cb_pay_brand_zfb);
        cb_wx = (CheckBox) findViewById(R.id.cb_pay_brand_wx);
        tv_pay =(TextView) findViewById(R.id.tv_buy_service_pack);
        tv_service_pack_name = (TextView) findViewById(R.id.tv_buy_service_pack_name);
        tv_service_pack_price = (TextView) findViewById(R.id.tv_buy_service_pack_total_price);
        tv_service_pack_limit = (TextView) findViewById(R.id.tv_buy_service_pack_limit_time);
    }

    /**
     * The presenter is created here, before any focus callback can use it; the view ids are read
     * last, so an empty productId ends with the no-data tip.
     */
    private void initData() {
        mPresenter = new ServicePackPresenter(this);
        // Pay clicks are ignored in onClick until showProductInfo has stored a packageEntity, so
        // setting the listener this early has no effect before the product loads.
        tv_pay.setOnClickListener(this);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                //回到上级页面
                BuyShareProductActivity.this.finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // Reads orderEntity, which is set only by ShowOrder, so the runnable needs an order to
        // exist before it runs. payV2 returns only when the payment flow ends, so its result map
        // goes back through mHandler with SDK_PAY_FLAG.
        payRunnable = new Runnable() {
            @Override
            public void run() {
                final Map<String,String> result = new PayTask(BuyShareProductActivity.this).payV2(orderEntity.getEncryptStr(),true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // Casts every message's obj to a result map and opens PayResultActivity with a boolean
        // payResult extra in both branches; only the toast text and that flag differ.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                //移动支付信息
                PayResult payResult = new PayResult((Map<String,String>) msg.obj);
                //支付结果状态
                String resultinfo = payResult.getResultStatus();
                // For example, a result status of "9000" takes the success branch with payResult
                // true, and any other status, including null, takes the failure branch.
                if("9000".equalsIgnoreCase(resultinfo)){
                    //转到支付结果页面
                    ToastUtil.getInstance().show(BuyShareProductActivity.this,R.string.pay_money_success);
                    mIntent = new Intent(BuyShareProductActivity.this, PayResultActivity.class);
                    mIntent.putExtra("payResult",true);
                    startActivity(mIntent);
                }else{
                    ToastUtil.getInstance().show(BuyShareProductActivity.this,R.string.pay_money_failed);
                    mIntent = new Intent(BuyShareProductActivity.this,PayResultActivity.class);
                    mIntent.putExtra("payResult",false);
                    startActivity(mIntent);
                }
            }
        };
        //微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this,null);
        String appid = "YOUR_WX_APP_ID";
        wxApi.registerApp(appid);

        //判断是否是分享的链接过来的
        mIntent = getIntent();
        // Link data takes priority; when it is present, Parsing refreshes both the fields and
        // GlobalVal.shareInfo, and the stored values are used only when there is no link.
        Uri uri = mIntent.getData();
        if(uri != null){
            Parsing(uri.toString());
        }else{
            productId = GlobalVal.shareInfo.get("productid");
            shareCode = GlobalVal.shareInfo.get("shareid");
        }
        // With no product id the page shows share_product_tip_1, the same tip used when the
        // product request fails.
        if(TextUtils.isEmpty(productId)){
            rl_packinfo.setVisibility(View.INVISIBLE);
            ll_buystyle.setVisibility(View.INVISIBLE);
            tv_tip_txt.setText(R.string.share_product_tip_1);
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits the text on '?', takes the first segment that contains "productid" in any letter
     * case, then splits it into '&' pairs and 'name=value' parts. For example,
     * "prefix?productId=12&shareId=ab" gives productId "12" and shareCode "ab". Names are matched
     * ignoring case, and pairs with no '=' are skipped. If no segment matches, params stays "" and
     * neither field changes.
     */
    private void Parsing(String paramString){
        if(!TextUtils.isEmpty(paramString))
        {
            String[] arrayOfString = paramString.split("\\?");
            String params = "";
            for(int i=0 ; i<arrayOfString.length ;i++){
                if(arrayOfString[i].toLowerCase().indexOf("productid") > -1){
                    params = arrayOfString[i];
                    break;
                }
            }
            String[] arrayOfParam = params.split("&");
            for (String str : arrayOfParam)
            {
                String[] arrayOfStr = str.split("=");
                if(arrayOfStr.length >= 2){
                    if("productid".equalsIgnoreCase(arrayOfStr[0])){
                        productId = arrayOfStr[1];
                        GlobalVal.shareInfo.put("productid",arrayOfStr[1]);
                    }else if("shareid".equalsIgnoreCase(arrayOfStr[0])){
                        shareCode = arrayOfStr[1];
                        GlobalVal.shareInfo.put("shareid",arrayOfStr[1]);
                    }
                }
            }
        }
    }


    /**
     * Tapping a payment row checks its box and clears the other, so the rows act as a single
     * choice. The pay button works only for a logged-in user with a loaded package.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_pay_brand_zfb){
            cb_zfb.setChecked(true);
            cb_wx.setChecked(false);
        }else if(v.getId() == R.id.ll_pay_brand_wx){
            cb_zfb.setChecked(false);
            cb_wx.setChecked(true);
        }else if(v.getId() == R.id.tv_buy_service_pack && UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null &&
            !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
            if(packageEntity != null){
                if(cb_zfb.isChecked() || cb_wx.isChecked()){
                    show_Loading_Window();
                    //拿到支付方式，去服务器下单，然后根据回调进行支付宝或微信支付
                    String payStyle = "";
                    // Alipay wins when both boxes are checked; "wx" is sent only when the Alipay
                    // box is clear.
                    if(cb_zfb.isChecked()){
                        payStyle = "zfb";
                    }else if(!cb_zfb.isChecked() && cb_wx.isChecked()){
                        payStyle = "wx";
                    }
                    String goodsName = "";
                    if(!TextUtils.isEmpty(packageEntity.getGoodsName())){
                        goodsName = packageEntity.getGoodsName();
                    }
                    // The order request carries the package id, user id, pay style, an empty
                    // string, the goods name (or ""), the share code and the constant 3; the
                    // answer comes back through ShowOrder.
                    mPresenter.getPackOrder(packageEntity.getId(),UserInfoHelper.getLoginUserInfo().getId(),payStyle,"",goodsName,
                            shareCode, 3);
                }else{
                    Toast.makeText(this ,R.string.pay_tip_1,Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Skipped once the activity is finishing. The checkboxes are read again at callback time, so
     * the pay style passed on is the one checked when the order returns, not when it was placed.
     */
    @Override
    public void ShowOrder(boolean isSuccess, PayOrderEntity orderEntity) {
        if(!isFinishing()){
            hide_Loading_Window();
            if(isSuccess && orderEntity != null){
                this.orderEntity = orderEntity;
                //拿到订单后跳到支付界面
                if(cb_zfb.isChecked()){
                    //支付宝支付
                    mIntent = new Intent(BuyShareProductActivity.this, com.ixbebex.recorder2021.haizhen.hzsmartapp.view.PayWithBrandActivity.class);
                    mIntent.putExtra("orderInfo",orderEntity);
                    mIntent.putExtra("payStyle", Type.PayStyle.ZFB.getVal());
                    // Both branches differ only in the payStyle extra taken from Type.PayStyle,
                    // and both use request code 258.
                    startActivityForResult(mIntent, 258);
                }else if(cb_wx.isChecked()){
                    //微信支付
                    mIntent = new Intent(BuyShareProductActivity.this, com.ixbebex.recorder2021.haizhen.hzsmartapp.view.PayWithBrandActivity.class);
                    mIntent.putExtra("orderInfo",orderEntity);
                    mIntent.putExtra("payStyle", Type.PayStyle.WX.getVal());
                    startActivityForResult(mIntent, 258);
                }
            }else{
                Toast.makeText(this, R.string.pay_tip_3, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Stores the package on success whatever its isDeleted value. A value of 0 shows the page and
     * attaches the click listeners, and 1 shows share_product_tip_2. Any other value only hides
     * the loading window.
     */
    @Override
    public void showProductInfo(boolean isSuccess, PackageEntity packageEntity) {
        if(!isFinishing()) {
            hide_Loading_Window();
            if (isSuccess && packageEntity != null) {
                this.packageEntity = packageEntity;
                //状态等于0,是上架的状态，展示内容
                if (packageEntity.getIsDeleted() == 0) {
                    rl_packinfo.setVisibility(View.VISIBLE);
                    ll_buystyle.setVisibility(View.VISIBLE);
                    ll_nodata.setVisibility(View.GONE);
                    ll_zfb.setOnClickListener(BuyShareProductActivity.this);
                    ll_wx.setOnClickListener(BuyShareProductActivity.this);
                    tv_pay.setOnClickListener(BuyShareProductActivity.this);
                    //有效期：只有周期类型为3且周期数为3时显示三年，否则显示none
                    if(packageEntity.getGoodsValidPeriodUnit() == 3){
                        if(packageEntity.getGoodsValidPeriod() == 3){
                            tv_service_pack_limit.setText(R.string.service_pack_three_years);
                        }else{
                            tv_service_pack_limit.setText(R.string.none);
                        }
                    }else{
                        tv_service_pack_limit.setText(R.string.none);
                    }
                    //展示价格
                    if (packageEntity.getGoodsPrice() > 0) {
                        tv_service_pack_price.setText(NumUtil.getInstance().float2String(packageEntity.getGoodsPrice()));
                    } else {
                        tv_service_pack_price.setText(R.string.none);
                    }
                    if (!TextUtils.isEmpty(packageEntity.getGoodsName())) {
                        tv_service_pack_name.setText(packageEntity.getGoodsName());
                    } else {
                        tv_service_pack_name.setText(R.string.none);
                    }
                }else if(packageEntity.getIsDeleted() == 1){
                    rl_packinfo.setVisibility(View.INVISIBLE);
                    ll_buystyle.setVisibility(View.INVISIBLE);
                    tv_tip_txt.setText(R.string.share_product_tip_2);
                    ll_nodata.setVisibility(View.VISIBLE);
                }
            }else{
                // Failure and a null package lead to the same no-data state as a missing product
                // id.
                rl_packinfo.setVisibility(View.INVISIBLE);
                ll_buystyle.setVisibility(View.INVISIBLE);
                tv_tip_txt.setText(R.string.share_product_tip_1);
                ll_nodata.setVisibility(View.VISIBLE);
            }
        }
    }
}
