/*
 * Lists devices as selectable rows labelled by device name and status, and reports row taps to an
 * optional listener that is read at click time.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.view.View;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;

import java.util.List;

public class DeviceNameListAdapter extends BaseRecyclerAdapter<DeviceInfoBean> {

    private OnItemClickListener onItemClickListener;

    public DeviceNameListAdapter(Context context, List<DeviceInfoBean> data) {
        super(context, data, R.layout.hz_item_device_name_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfoBean item) {
        // The label format is name(status); for example, device "A" with status "X" shows "A(X)",
        // and a null status is concatenated as "null".
        helper.setText(R.id.tv_device_name, item.getDeviceName()+"("+item.getStatusName()+")");
        // The mark mirrors isSelected; this adapter never changes that flag.
        helper.setVisible(R.id.iv_select_status, item.isSelected());
        helper.setOnClickListener(R.id.cl_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceInfoBean deviceInfoBean);
    }
}
