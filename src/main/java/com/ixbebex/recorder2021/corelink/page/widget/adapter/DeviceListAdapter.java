/*
 * Shows recorder devices as rows with a name, an IP address and a selection mark. Taps are split
 * into two callbacks: a row tap goes through OnItemClickListener, and a tap on the rename icon
 * goes through OnViewClickListener, which also passes the tapped view's id. Both listeners are
 * optional and are read at click time.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;

import java.util.List;

public class DeviceListAdapter extends BaseRecyclerAdapter<DvrDeviceEntity> {

    private OnItemClickListener onItemClickListener;
    private OnViewClickListener onViewClickListener;

    public DeviceListAdapter(Context context, List<DvrDeviceEntity> data) {
        super(context, data, R.layout.new_hz_item_device_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DvrDeviceEntity item) {
        // With no recorder name, the MAC address is shown instead, so an unnamed device still gets
        // a distinct label.
        if (TextUtils.isEmpty(item.getDvrname())){
            helper.setText(R.id.tv_device_name,item.getMacAddress());
        }else {
            helper.setText(R.id.tv_device_name,item.getDvrname());
        }


        helper.setText(R.id.tv_device_ip,item.getIpAddressString());
        // The mark only reflects isSelected; this adapter never changes that flag, so the mark
        // follows it on the next bind.
        helper.setVisible(R.id.iv_select_status, item.isSelected());

        helper.getView(R.id.cl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onClick(item);
                }

            }
        });


        // The rename icon has its own handler, separate from the row's, so a tap on it reaches
        // OnViewClickListener rather than the row callback.
        helper.getView(R.id.iv_update_dvrname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null){
                    onViewClickListener.onClick(R.id.iv_update_dvrname,item);
                }

            }
        });

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnItemClickListener {
        void onClick(DvrDeviceEntity device);
    }

    /**
     * Receives the id of the tapped view so that one implementation can tell several row controls
     * apart; here only the rename icon sends it.
     */
    public interface OnViewClickListener {
        void onClick(int viewId, DvrDeviceEntity device);
    }
}
