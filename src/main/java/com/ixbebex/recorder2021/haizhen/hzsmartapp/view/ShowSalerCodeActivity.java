/*
 * Shows a salesperson's promotion code taken from the launching intent and lets the user copy it.
 * initData reads the "hzsalerinfo" extra, and only an HZSalerInfoEntity with a non-empty code
 * fills the label. The "isQuery" extra decides whether the submit button shows. Tapping the code
 * puts it on the clipboard, while the submit button and the back arrow close the screen.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;

import java.io.Serializable;

/**
 * 显示业务员推荐码
 * **/
public class ShowSalerCodeActivity extends BaseActivity implements View.OnClickListener{
    private XNaviView nv_top=null;
    private TextView tv_sharecode=null;
    private TextView tv_complate=null;
    private Intent mIntent=null;

    /**
     * Stays null when the extra is missing or of another type, and onClick then ignores taps on
     * the code.
     */
    private HZSalerInfoEntity entity=null;
    /**
     * Defaults to false when the extra is absent, which hides the submit button.
     */
    private boolean isQuery=false;
    private ClipboardManager manager=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_saler_code_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this,true);
        initView();
        initData();
    }

    private void initView(){
        nv_top=(XNaviView)findViewById(R.id.nv_hzsalers_info_top);
        tv_sharecode=(TextView)findViewById(R.id.tv_show_saler_code);
        tv_complate=(TextView)findViewById(R.id.tv_become_hzsalers_submit);
    }

    private void initData(){
        manager=(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        mIntent=getIntent();
        isQuery=mIntent.getBooleanExtra("isQuery",false);
        Serializable serializable=mIntent.getSerializableExtra("hzsalerinfo");
        if(serializable!=null){
            // The instanceof check keeps a different Serializable under the same key from causing
            // a ClassCastException; with an empty code, the layout's own text is left in place.
            if(serializable instanceof HZSalerInfoEntity){
                entity=(HZSalerInfoEntity)serializable;
                if(!TextUtils.isEmpty(entity.getPromotionCode())){
                    tv_sharecode.setText(entity.getPromotionCode());
                }
            }
        }

        if(!isQuery){
            tv_complate.setVisibility(View.GONE);
        }

        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        tv_sharecode.setOnClickListener(this);
        tv_complate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_become_hzsalers_submit){
            finish();
        }else if(v.getId()==R.id.tv_show_saler_code){
            if(entity!=null){
                if(!TextUtils.isEmpty(entity.getPromotionCode())){
                    // Copies the code as plain text with a null label, replacing the clipboard's
                    // current clip, then confirms with a toast; without an entity or with an empty
                    // code the tap does nothing.
                    ClipData mData= ClipData.newPlainText(null,entity.getPromotionCode());
                    manager.setPrimaryClip(mData);
                    Toast.makeText(this,R.string.hzsaler_info_sharecode_copy,Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
