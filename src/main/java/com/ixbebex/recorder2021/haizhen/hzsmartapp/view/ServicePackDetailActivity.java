/*
 * Shows the name, price and description of a service package handed in as a serializable
 * PackageEntity under the "buyservicepack" intent extra. initData reads the extra first and
 * finishes with a toast when it is missing, returning before any field is read. Otherwise it wires
 * the back button and fills the three text views, falling back to the none string for an empty
 * name, a non-positive price or an empty description.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.NumUtil;

import java.io.Serializable;

//服务包详情页面
public class ServicePackDetailActivity extends BaseActivity {

    private XNaviView nv_top = null;
    private TextView tv_service_name = null;
    private TextView tv_service_price = null;
    private TextView tv_service_content = null;
    private PackageEntity entity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_pack_detail_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        initView();
        initData();
    }

    private void initView(){
        nv_top = (XNaviView) findViewById(R.id.nv_service_pack_detail_top);
        tv_service_name = (TextView) findViewById(R.id.tv_buy_service_pack_name);
        tv_service_price = (TextView) findViewById(R.id.tv_buy_service_pack_total_price);
        tv_service_content = (TextView) findViewById(R.id.tv_service_pack_detail);
    }

    private void initData(){
        Intent mIntent = getIntent();
        Serializable payinfo = mIntent.getSerializableExtra("buyservicepack");
        if(payinfo != null){
            // Any other serializable type stored under this key would fail this cast with a
            // ClassCastException.
            entity = (PackageEntity) payinfo;
        }else{
            Toast.makeText(this,R.string.pay_tip_2,Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }
        });

        if(!TextUtils.isEmpty(entity.getGoodsName())){
            tv_service_name.setText(entity.getGoodsName());
        }else{
            tv_service_name.setText(R.string.none);
        }

        // A price of 0 or below shows the none string rather than a formatted zero; positive
        // values are formatted by NumUtil.float2String.
        if(entity.getGoodsPrice() > 0){
            tv_service_price.setText(NumUtil.getInstance().float2String(entity.getGoodsPrice()));
        }else{
            tv_service_price.setText(R.string.none);
        }

        if(!TextUtils.isEmpty(entity.getGoodsDetail())) {
            // The description is treated as HTML, so its markup is rendered as styled text rather
            // than shown literally.
            tv_service_content.setText(Html.fromHtml(entity.getGoodsDetail()));
        }else{
            tv_service_content.setText(R.string.none);
        }
    }
}
