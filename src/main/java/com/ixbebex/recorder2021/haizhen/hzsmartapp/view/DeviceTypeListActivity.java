/*
 * Lists addable device types in a vertical RecyclerView and routes a row tap by its position
 * alone: position 0 opens DvrFirstPageNewActivity, position 1 opens Dvr4gFirstPageActivity, and
 * any other position does nothing. This list is not finished when a page opens, so backing out of
 * that page returns here.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.AdapterCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter.DeviceTypeListAdapter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceTypeInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.device.connect.DvrFirstPageNewActivity;
import com.ixmenix.baselib.view.BaseTopView;

/**
 * 添加设备: the device families that can be added. The Wi-Fi recorder (row 0) goes to the
 * first-connection guide, the 4G recorder (row 1) to its binding page.
 */
public class DeviceTypeListActivity extends BaseActivity {

    /**
     * These are row positions, not ids read from an entity. The adapter's rows must stay in this
     * order for a tap to reach the right page.
     */
    private static final int TYPE_WIFI_DVR = 0;
    private static final int TYPE_4G_DVR = 1;

    private BaseTopView btv_top = null;
    private RecyclerView rv_list = null;
    private DeviceTypeListAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_type_list_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        initView();
    }

    private void initView() {
        btv_top = findViewById(R.id.btv_device_type_title);
        btv_top.getIvStart().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only finishes; no result is set.
                finish();
            }
        });
        rv_list = findViewById(R.id.rv_device_type_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DeviceTypeListAdapter(this);
        // The callback uses only the position and never reads the row's entity, so routing depends
        // entirely on the order of the adapter's rows.
        mAdapter.setCallback(new AdapterCallback<DeviceTypeInfoEntity>() {
            @Override
            public void onItemClick(int position) {
                if (position == TYPE_WIFI_DVR) {
                    startActivity(new Intent(DeviceTypeListActivity.this, DvrFirstPageNewActivity.class));
                } else if (position == TYPE_4G_DVR) {
                    startActivity(new Intent(DeviceTypeListActivity.this, Dvr4gFirstPageActivity.class));
                }
            }
        });
        rv_list.setAdapter(mAdapter);
    }
}
