/*
 * Renders one row per device event, with its time of day, an icon and label chosen from the alarm
 * type, and a detail link coloured by read state. A tap anywhere on the row goes to the listener.
 * putData lets the owning day row swap in a new event list while keeping this adapter.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.AlarmData;
import com.ixbebex.recorder2021.corelink.entity.EventEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeviceMonitorDetailAdapter extends BaseRecyclerAdapter<EventEntity> {

    private OnItemClickListener listener;

    public DeviceMonitorDetailAdapter(Context context, List<EventEntity> data) {
        super(context, data, R.layout.hz_item_device_monitor_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, EventEntity item) {
        AlarmData alarmData = item.getData();
        // The alarm time is taken as milliseconds since the epoch and formatted in the default
        // time zone.
        Date date = new Date(alarmData.getTime());
        helper.setText(R.id.tv_time, new SimpleDateFormat("HH:mm:ss").format(date));
        int icon;
        int text;
        // Types 1, 2, 3, 5, 6 and 7 have fixed icon and label pairs, and 5 and 7 share the video
        // icon. Any other type apart from 100, including 4, falls to the default photo pair.
        switch (alarmData.getAlarmType()) {
            case 1:
                icon = R.mipmap.hz_car_monitor_icon_star;
                text = R.string.power_on;
                break;
            case 2:
                icon = R.mipmap.hz_car_monitor_icon_stop;
                text = R.string.power_off;
                break;
            case 3:
                icon = R.mipmap.hz_car_monitor_icon_vibrate;
                text = R.string.emergency;
                break;
            case 5:
                icon = R.mipmap.hz_car_monitor_icon_video;
                text = R.string.take_video;
                break;
            case 6:
                icon = R.mipmap.hz_car_monitor_icon_photo;
                text = R.string.voice_captrue_pic;
                break;
            case 7:
                icon = R.mipmap.hz_car_monitor_icon_video;
                text = R.string.voice_captrue_video;
                break;
            // Type 100 picks photo or video by file extension; a missing extension counts as a
            // plain photo.
            case 100:
                if (alarmData.getFileExt() == null) {
                    icon = R.mipmap.hz_car_monitor_icon_photo;
                    text = R.string.tack_pic;
                } else {
                    boolean isImage = false;
                    if (alarmData.getFileExt() != null) {
                        for (String ext : Config.ImgSuffix) {
                            // Matches when a configured suffix contains the extension anywhere,
                            // ignoring case; for example, a suffix ".JPG" contains "jpg", so that
                            // event counts as an image. An extension that matches no suffix is
                            // treated as video.
                            if (ext.toLowerCase().lastIndexOf(alarmData.getFileExt().toLowerCase()) > -1) {
                                isImage = true;
                                break;
                            }
                        }
                    }
                    if (isImage) {

                        icon = R.mipmap.hz_car_monitor_icon_photo;
                        text = R.string.voice_take_pic;
                    } else {

                        icon = R.mipmap.hz_car_monitor_icon_video;
                        text = R.string.voice_take_video;
                    }
                }
                break;
            default:
                icon = R.mipmap.hz_car_monitor_icon_photo;
                text = R.string.tack_pic;
                break;
        }
        helper.setText(R.id.tv_status, text).setImageResource(R.id.iv_status_icon, icon);
        // Unread events colour the detail link red and read ones grey; the resource id is turned
        // into a colour with the adapter's context.
        int color = item.isUnRead() ? R.color.red_f01627 : R.color.gray_888888;
        helper.setTextColor(R.id.tv_to_detail, ContextCompat.getColor(mContext, color));
        helper.setOnClickListener(R.id.cl_parent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetailClick(item);
                }
            }
        });
    }

    /**
     * Replaces all rows in place and redraws the whole list; DeviceMonitorAdapter calls it when a
     * recycled day row is rebound.
     */
    public void putData(ArrayList<EventEntity> data) {
        getData().clear();
        getData().addAll(data);
        notifyDataSetChanged();
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onDetailClick(EventEntity eventEntity);
    }
}
