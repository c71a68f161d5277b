/*
 * Shows one mall product, passed with its seller info in the launching intent, as an image pager
 * with a name and a price. Tapping buy hands both objects on to ExchangeOrderActivity. Both extras
 * must be present and of the right types; otherwise a toast is shown and the screen closes at
 * once. Each upload file of the product becomes a full-size ImageView loaded through XGlideUtil
 * and paged by ExchangeProductImgAdapter.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.ExchangeProductImgAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MallProductEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.MallProductImgEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class ExChangeProductInfoActivity extends BaseActivity implements View.OnClickListener {
    private XNaviView nv_top = null;
    private ViewPager vp_images = null;
    private TextView tv_name = null;
    private TextView tv_price = null;
    private TextView tv_buy = null;

    /**
     * Both are assigned only when the two extras are valid. onClick can rely on them because the
     * buy listener is attached only in that case.
     */
    private MallProductEntity entity = null;
    private HZSalerInfoEntity salerentity = null;

    private ExchangeProductImgAdapter imgAdapter = null;
    private Intent mIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_product_info_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        iniView();
        // iniView must run first so initData can fill the views it looks up.
        initData();
    }

    private void iniView() {
        nv_top = (XNaviView) findViewById(R.id.nv_exchange_productinfo_top);
        vp_images = (ViewPager) findViewById(R.id.vp_exchange_productinfo_imgs);
        tv_name = (TextView) findViewById(R.id.tv_exchange_productinfo_name);
        tv_price = (TextView) findViewById(R.id.exchange_product_info_price);
        tv_buy = (TextView) findViewById(R.id.exchange_product_info_buy);

    }

    private void initData() {
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View leftView) {
                finish();
            }

            @Override
            public void onMiddleClick(View middleView) {

            }

            @Override
            public void onRightClick(View rightView) {

            }
        });
        Serializable obj = getIntent().getSerializableExtra("mallproduct");
        Serializable obj2 = getIntent().getSerializableExtra("salerinfo");
        // The product and the seller info are both required. Without either one the screen does
        // not show partial data.
        if (obj != null && obj instanceof MallProductEntity&&obj2 != null && obj2 instanceof HZSalerInfoEntity) {
            entity = (MallProductEntity) obj;
            salerentity = (HZSalerInfoEntity) obj2;
            ArrayList<ImageView> viewlist = new ArrayList<>();
            // A null image list gives the adapter an empty view list, so the pager shows no pages.
            ArrayList<MallProductImgEntity> list = entity.getUploadFileList();
            if (list != null) {
                // One LayoutParams instance is shared by every created ImageView.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                for (MallProductImgEntity item : list) {
                    ImageView view = new ImageView(this);
                    view.setLayoutParams(lp);
                    viewlist.add(view);
                    // img_default_3 is passed along as the default image for each load.
                    XGlideUtil.getInstance().loadImage(this,view,item.getFileUrl(),R.drawable.img_default_3);
                }
            }
            imgAdapter = new ExchangeProductImgAdapter(viewlist);
            vp_images.setAdapter(imgAdapter);
            if (!TextUtils.isEmpty(entity.getGoodsName())) {
                tv_name.setText(entity.getGoodsName());
            } else {
                tv_name.setText(R.string.none);
            }
            // The cast drops the fraction, so 19.9 shows "19". A price of 0 or less shows the
            // "none" text.
            if (entity.getGoodsPrice() > 0.0F) {
                tv_price.setText(String.valueOf((int)entity.getGoodsPrice()));
            } else {
                tv_price.setText(R.string.none);
            }

            tv_buy.setOnClickListener(this);

        } else {
            Toast.makeText(this,R.string.product_info_error,Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.exchange_product_info_buy) {
            //跳转兑换确认订单页
            mIntent = new Intent(this,ExchangeOrderActivity.class);
            mIntent.putExtra("mallproduct",entity);
            mIntent.putExtra("salerinfo",salerentity);
            startActivity(mIntent);
            finish();
        }
    }
}
