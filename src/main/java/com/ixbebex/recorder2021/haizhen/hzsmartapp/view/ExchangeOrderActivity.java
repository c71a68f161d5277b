/*
 * Runs the checkout screen for redeeming one mall product with points. initData reads the product
 * and the saler entity from the launching Intent, shows the name, first image and whole-number
 * price, and compares the saler entity's usable score with the price to show either the price or
 * the not-enough hint. The user picks a delivery address through SelectAddressActivity; the result
 * returns in onActivityResult and showAddress stores it in addressbean. The exchange button checks
 * login, product, address and score, then calls the presenter. The presenter answers through
 * showOrderResult, which opens ExchangeResultActivity on success.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.ExchangeOrderContract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MallProductEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ResponeEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.ExchangeOrderPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.MallProductImgEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.io.Serializable;

/**
 * 商品兑换订单Activity
 */
public class ExchangeOrderActivity extends BaseActivity implements View.OnClickListener, ExchangeOrderContract.IView {
    //顶部导航
    private XNaviView nv_top = null;

    //商品缩略图
    private ImageView iv_product_img = null;

    //商品名称
    private TextView tv_product_name = null;

    //商品
    private MallProductEntity productentity = null;

    //商品积分
    private TextView tv_product_price = null;

    //积分不足文字提示
    private TextView tv_bean_notenough = null;

    //立即兑换
    private TextView tv_exchange_now = null;

    //收货人姓名手机号
    private TextView tv_name_phone = null;

    //收货人全地址
    private TextView tv_address_all = null;

    //未选择收货地址提示
    private TextView tv_no_address = null;







    /**
     * The layout must be set before initView looks up views, and initView must run before
     * initData, which writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_order_layout);

        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);

        initView();
        initData();
    }


    /**
     * Both the address row and the "no address" hint open the address picker. The exchange
     * button's listener is set later in initData, and only when valid product info arrived.
     */
    private void initView() {
        nv_top = (XNaviView)findViewById(R.id.nv_exchange_order_top);

        iv_product_img = (ImageView)findViewById(R.id.iv_exchange_order_product_img);
        tv_product_name = (TextView)findViewById(R.id.tv_exchange_order_product_name);
        tv_product_price = (TextView)findViewById(R.id.tv_exchange_order_pay_price);
        tv_bean_notenough = (TextView)findViewById(R.id.tv_exchange_order_pay_notenough);

        tv_exchange_now = (TextView)findViewById(R.id.ll_exchange_order_now);

        tv_name_phone = (TextView)findViewById(R.id.tv_exchange_order_address_name_phone);
        tv_address_all = (TextView)findViewById(R.id.tv_exchange_order_address_all_address);

        tv_no_address = (TextView)findViewById(R.id.tv_exchange_order_address_add);
        tv_no_address.setOnClickListener(this);

        rl_exchange_order_address = (RelativeLayout)findViewById(R.id.rl_exchange_order_address);
        rl_exchange_order_address.setOnClickListener(this);
    }

    /**
     * The presenter is created first so it exists before any click can reach onClick. When the
     * "mallproduct" extra is missing or of another type, the screen shows a toast and finishes, so
     * the order path only runs with productentity set.
     */
    private void initData() {
        mPresenter = new ExchangeOrderPresenter(this);

        //设置顶部点击回调
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onMiddleClick(View view) {

            }
        });

        //积分不足提示默认隐藏
        tv_bean_notenough.setVisibility(View.GONE);

        //获取传递过来的商品信息
        Serializable productinfo = getIntent().getSerializableExtra("mallproduct");
        if(productinfo != null && productinfo instanceof MallProductEntity) {
            //默认没有收货地址
            tv_name_phone.setVisibility(View.INVISIBLE);
            tv_address_all.setVisibility(View.INVISIBLE);
            tv_no_address.setVisibility(View.VISIBLE);

            //商品信息
            productentity = (MallProductEntity) productinfo;

            Serializable salerinfo = getIntent().getSerializableExtra("salerinfo");
            // Without a usable "salerinfo" extra, an empty HZSalerInfoEntity is used instead.
            // After this, salerentity is not null, and the score comparison below uses the empty
            // entity's usable score.
            if(salerinfo != null && salerinfo instanceof HZSalerInfoEntity) {
                salerentity = (HZSalerInfoEntity) salerinfo;

            } else {
                salerentity = new HZSalerInfoEntity();
            }

            //立即兑换触发事件
            tv_exchange_now.setOnClickListener(this);

            //商品名称
            if(!TextUtils.isEmpty(productentity.getGoodsName())) {
                tv_product_name.setText(productentity.getGoodsName());
            } else {
                tv_product_name.setText(R.string.none);
            }

            //商品图片
            if(productentity.getUploadFileList() != null && productentity.getUploadFileList().size() > 0) {
                // Only the first uploaded file is used as the thumbnail. The default drawable is
                // both the loading placeholder and the error image. It is also set directly when
                // the list is empty or the first URL is blank.
                MallProductImgEntity imgent = productentity.getUploadFileList().get(0);

                if(imgent != null && !TextUtils.isEmpty(imgent.getFileUrl())) {
                    XGlideUtil.getInstance().loadImage(this,iv_product_img,imgent.getFileUrl(),R.drawable.img_default_3,R.drawable.img_default_3);

                } else {
                    iv_product_img.setImageResource(R.drawable.img_default_3);
                }
            } else {
                iv_product_img.setImageResource(R.drawable.img_default_3);
            }

            //商品价格
            if(productentity.getGoodsPrice() > 0) {
                // The price is cast to int for display, which drops the fraction: a price of 99.8
                // shows "99". A price of zero or below shows the "none" string instead.
                tv_product_price.setText(String.valueOf(((int)productentity.getGoodsPrice())));

            } else {
                tv_product_price.setText(R.string.none);
            }

            //是否满足兑换条件
            if(salerentity.getUsableScore() >= productentity.getGoodsPrice()) {
                tv_product_price.setVisibility(View.VISIBLE);
                tv_bean_notenough.setVisibility(View.GONE);

                tv_exchange_now.setSelected(false);
            } else {
                tv_product_price.setVisibility(View.GONE);
                tv_bean_notenough.setVisibility(View.VISIBLE);

                tv_exchange_now.setSelected(true);
            }


            // Starts with no address chosen. This clears addressbean and shows the add-address
            // hint, so ordering is refused until one is picked.
            showAddress(null);

            tv_exchange_now.setOnClickListener(this);

        } else {
            Toast.makeText(this,R.string.product_info_error,Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result for request code 260, the code passed in onClick, with RESULT_OK is
        // handled. A cancelled picker, or data without a UserAddressBean under "selectaddress",
        // leaves the current address as it was.
        if(requestCode == 260 && resultCode == RESULT_OK) {
            Serializable selectaddress = data.getSerializableExtra("selectaddress");
            if(selectaddress != null && selectaddress instanceof UserAddressBean) {
                showAddress((UserAddressBean) selectaddress);
            }
        }
    }

    //收货地址按钮

    private Intent mIntent = null;
    private RelativeLayout rl_exchange_order_address = null;

    @Override
    public void onClick(View view) {
        // The address row and the hint both start SelectAddressActivity with request code 260,
        // which onActivityResult matches.
        if(view.getId() == R.id.rl_exchange_order_address || view.getId() == R.id.tv_exchange_order_address_add) {
            //选择地址

            mIntent = new Intent(this, SelectAddressActivity.class);
            startActivityForResult(mIntent,260);

        } else if(view.getId() == R.id.ll_exchange_order_now) {
            // The checks run in a fixed order: a logged-in user with a non-empty id, then
            // salerentity, then the product id, then the address id, then score against price. The
            // first check that fails shows its own toast, and no request is sent.
            if(UserInfoHelper.isLogin() && UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo().getId())) {
                //已经登录

                //判断是否已经获取到海贝账户
                if(salerentity == null) {
                    Toast.makeText(this,R.string.exchange_order_tip2,Toast.LENGTH_SHORT).show();

                } else if(productentity == null || TextUtils.isEmpty(productentity.getId())) {
                    //商品信息

                    Toast.makeText(this,R.string.exchange_order_tip3,Toast.LENGTH_SHORT).show();

                } else if(addressbean == null || TextUtils.isEmpty(addressbean.getId())) {
                    //收货地址

                    Toast.makeText(this,R.string.exchange_order_tip5,Toast.LENGTH_SHORT).show();

                } else if(salerentity.getUsableScore() >= productentity.getGoodsPrice()) {
                    //海贝满足购买条件

                    show_Loading_Window();

                    String cutomerId = UserInfoHelper.getLoginUserInfo().getId();


                    String goodid = productentity.getId();
                    String remarks = "海豆兑换";
                    // A null product name is sent as an empty string in the argument named moblis.
                    String moblis = productentity.getGoodsName() == null ? "" : productentity.getGoodsName();

                    //地址ID
                    String addressid = addressbean.getId();

                    // Quantity is fixed at 1. The loading window shown just before this stays up
                    // until showOrderResult hides it.
                    mPresenter.exchangeOrder(goodid,cutomerId,1,moblis,remarks,addressid);

                } else {
                    Toast.makeText(this,R.string.exchange_order_tip4,Toast.LENGTH_SHORT).show();

                }


            } else {
                //没有登录

                Toast.makeText(this,R.string.exchange_order_tip1,Toast.LENGTH_SHORT).show();
            }
        }
    }

    //地址
    private UserAddressBean addressbean = null;

    /**
     * A non-null bean is stored and shown. A null clears addressbean and shows the hint, which
     * makes onClick refuse to order. Empty parts are skipped, and each non-empty part except the
     * last is followed by two spaces. Province "A", empty city, district "C" and address "D" give
     * "A  C  D".
     */
    private void showAddress(UserAddressBean bean) {
        if(bean != null) {
            addressbean = bean;

            //显示收货地址
            tv_name_phone.setVisibility(View.VISIBLE);
            tv_address_all.setVisibility(View.VISIBLE);

            tv_no_address.setVisibility(View.GONE);

            StringBuilder namephone = new StringBuilder();
            if(!TextUtils.isEmpty(bean.getName())) {
                namephone.append(bean.getName());
                namephone.append("  ");
            } else {
                namephone.append("");
            }

            if(!TextUtils.isEmpty(bean.getMobile())) {
                namephone.append(bean.getMobile());
            } else {
                namephone.append(bean.getMobile());
            }
            tv_name_phone.setText(namephone.toString());


            StringBuilder alladdress = new StringBuilder();
            if(!TextUtils.isEmpty(bean.getProvince())) {
                alladdress.append(bean.getProvince());
                alladdress.append("  ");
            } else {
                alladdress.append("");
            }

            if(!TextUtils.isEmpty(bean.getCity())) {
                alladdress.append(bean.getCity());
                alladdress.append("  ");
            } else {
                alladdress.append("");
            }

            if(!TextUtils.isEmpty(bean.getDistincts())) {
                alladdress.append(bean.getDistincts());
                alladdress.append("  ");
            } else {
                alladdress.append("");
            }

            if(!TextUtils.isEmpty(bean.getAddress())) {
                alladdress.append(bean.getAddress());
            } else {
                alladdress.append("");
            }

            tv_address_all.setText(alladdress.toString());
        } else {
            addressbean = null;

            //未添加收货地址
            tv_name_phone.setVisibility(View.INVISIBLE);
            tv_address_all.setVisibility(View.INVISIBLE);

            tv_no_address.setVisibility(View.VISIBLE);

            tv_name_phone.setText("");
            tv_address_all.setText("");
        }
    }

    //返回订单提交结果
    @Override
    public void showOrderResult(boolean isok, ResponeEntity entity) {
        // When the screen is already finishing, the answer is dropped. Success needs both isok and
        // entity.isResult(). Either failure shows the same tip6 toast and leaves the screen open
        // with its current selections.
        if(!isFinishing()) {
            hide_Loading_Window();

            if(isok) {
                if(entity.isResult()) {
                    Toast.makeText(this, R.string.exchange_order_tip7, Toast.LENGTH_SHORT).show();

                    //跳转到兑换结果页面
                    mIntent = new Intent(this, ExchangeResultActivity.class);
                    startActivity(mIntent);

                    finish();

                } else {
                    Toast.makeText(this,R.string.exchange_order_tip6,Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this,R.string.exchange_order_tip6,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Created in initData and used only by the exchange click.
     */
    private ExchangeOrderContract.IPresenter mPresenter = null;

    /**
     * Set in initData, and after a valid product it is never null.
     */
    private HZSalerInfoEntity salerentity = null;
}
