/*
 * Binds devices to selectable rows that show a nickname, the device name, a status icon and a
 * selection mark, and reports row taps through a listener set after construction. This adapter
 * never changes isSelected itself, so the mark moves only when the caller updates the beans and
 * rebinds.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;

import java.util.List;

public class BindDeviceNameListAdapter extends BaseRecyclerAdapter<DeviceInfoBean> {

    private BindDeviceNameListAdapter.OnItemClickListener onItemClickListener;
    /**
     * Used only to load the fallback string for rows without a nickname.
     */
    private Context context = null;

    public BindDeviceNameListAdapter(Context context, List<DeviceInfoBean> data) {
        super(context, data, R.layout.bind_device_item_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfoBean item) {

        // A null or empty nickname shows the unnamed placeholder; the device name always goes to
        // the hint line.
        helper.setText(R.id.tv_bind_device_name,TextUtils.isEmpty(item.getNickName())
                ? context.getString(R.string.unnamed)
                : item.getNickName()).setText(R.id.tv_bind_device_hint, item.getDeviceName());
        // INVISIBLE rather than GONE keeps the mark's space, so the row text does not shift when
        // the selection changes.
        helper.getView(R.id.iv_bind_device_select).setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        int imgResId;
        // A switch on a String throws NullPointerException if the status name is null; an unknown
        // name falls back to the same icon as the third case.
        switch (item.getStatusName()) {
            case "在线":
                imgResId = R.drawable.device_list_img_zaixian;
                break;
            case "离线":
                imgResId = R.drawable.device_list_img_lixian;
                break;
            case "休眠":
                imgResId = R.drawable.device_list_img_xiumian;
                break;
            default:
                imgResId = R.drawable.device_list_img_xiumian;
                break;

        }
        helper.setImageResource(R.id.iv_bind_device_icon,imgResId);


        helper.setOnClickListener(R.id.ll_bind_device_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks; with none set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });

    }


    public void setOnItemClickListener(BindDeviceNameListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceInfoBean deviceInfoBean);
    }
}
