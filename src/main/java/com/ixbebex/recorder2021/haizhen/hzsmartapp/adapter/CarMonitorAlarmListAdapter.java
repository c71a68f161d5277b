/*
 * Shows device alarm records in a RecyclerView grouped under date header rows. Entries come in
 * through addDataSource or addSingleDataSource, which file each one under its transformed date in
 * a map, keep the date list and a flat list of all entries in reverse sorted order, and then
 * rebuild the mixed display list with compositeData before notifying the view. The display list
 * holds date strings and alarm entities side by side, and getItemViewType tells them apart by
 * class. Clicks on alarm rows are passed to the callback set with setCallback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceAlarmInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class CarMonitorAlarmListAdapter extends RecyclerView.Adapter<CarMonitorAlarmListAdapter.MyHolder> implements View.OnClickListener {

    /**
     * Holds either the date view or the alarm views, never both; the fields for the other row kind
     * stay null, so binding must use the same view type the holder was built with.
     */
    class MyHolder extends RecyclerView.ViewHolder {

        private TextView tv_event_date = null;//日期

        private TextView tv_alarm_time = null;//时间
        private ImageView iv_alarm_icon = null;//报警图标
        private TextView tv_alarm_status = null;//报警类型

        public MyHolder(@NonNull View itemView, int type) {
            super(itemView);
            if (type == Type_Time) {
                tv_event_date = itemView.findViewById(R.id.tv_car_monitor_date);
            } else if (type == Type_Alarm) {
                tv_alarm_time = itemView.findViewById(R.id.tv_time);
                iv_alarm_icon = itemView.findViewById(R.id.iv_status_icon);
                tv_alarm_status = itemView.findViewById(R.id.tv_status);
            }
        }
    }

    /**
     * View type for a date header row; it must differ from Type_Alarm because RecyclerView picks
     * layouts and pools holders by this number.
     */
    private final int Type_Time = 1;//日期

    private final int Type_Alarm = 2;//报警
    /**
     * Display list built by compositeData: each date string followed by that date's entities, in
     * the order of mDateList.
     */
    private ArrayList<Object> mlist = null;
    private LayoutInflater mInflater = null;
    /**
     * Distinct transformed dates, kept in reverse sorted order so the group that sorts last is
     * laid out first.
     */
    private ArrayList<String> mDateList = null;
    /**
     * Entities grouped by transformed date; each list is kept in reverse of the entity's natural
     * order.
     */
    private HashMap<String, ArrayList<DeviceAlarmInfoEntity>> mMap = null;
    /**
     * Every added entity in one flat list without header rows, also in reverse order, so its
     * indexes are not adapter positions.
     */
    private ArrayList<DeviceAlarmInfoEntity> mreallist = null;
    private AdapterCallback<Object> mCallback = null;

    public CarMonitorAlarmListAdapter(Context mContext) {
        mlist = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        mMap = new HashMap<>();
        mDateList = new ArrayList<>();
        mreallist = new ArrayList<>();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == Type_Time) {
            view = mInflater.inflate(R.layout.car_monitor_event_time_layout, parent, false);
        } else if (viewType == Type_Alarm) {
            view = mInflater.inflate(R.layout.car_monitor_event_content_layout, parent, false);
        }
        return new MyHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        int type = getItemViewType(position);
        Object obj = mlist.get(position);

        if (type == Type_Time) {
            holder.tv_event_date.setText((String) obj);
        } else if (type == Type_Alarm) {
            DeviceAlarmInfoEntity value = (DeviceAlarmInfoEntity) obj;
            holder.tv_alarm_time.setText(value.getTransformTime());
            // Starting values: the final else switches to the photo icon but keeps the tack_pic
            // text, and the voice branch keeps this video icon when the file is not an image.
            int resId = R.drawable.vehicle_monitor_icon_video;
            int str = R.string.tack_pic;

            // Alarm types are compared ignoring case, and the first match wins.
            if (Type.AlarmType.TYPE_POWER_ON.getVal().equalsIgnoreCase(value.getAlarmType())) {
                resId = R.drawable.vehicle_monitor_icon_star;
                str = R.string.power_on;
            } else if (Type.AlarmType.TYPE_POWER_OFF.getVal().equalsIgnoreCase(value.getAlarmType())) {
                resId = R.drawable.vehicle_monitor_icon_stop;
                str = R.string.power_off;
            } else if (Type.AlarmType.TYPE_EMERG.getVal().equalsIgnoreCase(value.getAlarmType())) {
                resId = R.drawable.vehicle_monitor_icon_vibrate;
                str = R.string.emergency;
            } else if (Type.AlarmType.TYPE_PIC_CAPTURE.getVal().equalsIgnoreCase(value.getAlarmType())) {
                resId = R.drawable.vehicle_monitor_icon_photo;
                str = R.string.tack_pic;
            } else if (Type.AlarmType.TYPE_VIDEO_CAPTURE.getVal().equalsIgnoreCase(value.getAlarmType())) {
                resId = R.drawable.vehicle_monitor_icon_video;
                str = R.string.take_video;
            } else if (Type.AlarmType.TYPE_VOICE_CAPTURE.getVal().equalsIgnoreCase(value.getAlarmType())
                    && value.getFileType() != null) {
                boolean bool = false;
                if (value.getFileType() != null) {
                    // The file counts as an image when any entry of Config.ImgSuffix contains the
                    // file type, both lowered; for example, an entry "JPG" becomes "jpg", contains
                    // "jpg", and sets bool to true.
                    for (String sub : Config.ImgSuffix) {
                        if (sub.toLowerCase().lastIndexOf(value.getFileType().toLowerCase()) > -1) {
                            bool = true;
                            break;
                        }
                    }
                }

                if (bool) {
                    resId = R.drawable.vehicle_monitor_icon_photo;
                    str = R.string.voice_take_pic;
                } else {
                    str = R.string.voice_take_video;
                }
            } else {
                resId = R.drawable.vehicle_monitor_icon_photo;
            }

            holder.iv_alarm_icon.setImageResource(resId);
            holder.tv_alarm_status.setText(str);
            // The entity is stored as the tag so onClick can hand it to the callback without a
            // position lookup.
            holder.itemView.setTag(obj);
            holder.itemView.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // compositeData adds only String headers and DeviceAlarmInfoEntity rows, so one of the
        // first two branches covers every item it builds.
        if (mlist.get(position) instanceof String) {//日期
            return Type_Time;
        } else if (mlist.get(position) instanceof DeviceAlarmInfoEntity) {//报警
            return Type_Alarm;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on a view with id cl_parent are forwarded, and only when a callback is set
        // and the tag holds an entity; date rows never get a listener.
        if (v.getId() == R.id.cl_parent) {
            if (mCallback != null) {
                Object tag = v.getTag();
                if (tag != null) {
                    if (tag instanceof DeviceAlarmInfoEntity) {
                        mCallback.onViewClick(tag);
                    }
                }
            }
        }
    }

    /**
     * 一次添加多条数据
     *
     * @param dataSource
     */
    public void addDataSource(ArrayList<DeviceAlarmInfoEntity> dataSource) {
        // Null or empty input does nothing, not even a refresh. The display list is rebuilt once
        // after all entries are filed, not once per entry.
        if (dataSource != null && dataSource.size() > 0) {
            for (DeviceAlarmInfoEntity entity : dataSource) {
                addDataSource(entity);
            }
            compositeData();
            notifyDataSetChanged();
        }
    }

    /**
     * 一次添加一条数据
     *
     * @param data
     */
    public void addSingleDataSource(DeviceAlarmInfoEntity data) {
        // A null entry is ignored by addDataSource, but the rebuild and refresh still run.
        addDataSource(data);
        compositeData();
        notifyDataSetChanged();
    }

    /**
     * Files one entry without touching the display list, so callers must run compositeData and
     * notifyDataSetChanged afterwards, as both add methods do. Sorting needs DeviceAlarmInfoEntity
     * to be Comparable, and reversing after each sort puts the largest element first. Duplicates
     * are not checked, so adding the same entry twice lists it twice.
     */
    public void addDataSource(DeviceAlarmInfoEntity data) {
        if (data != null) {
            if (mMap.containsKey(data.getTransformDate())) {
                ArrayList<DeviceAlarmInfoEntity> list = mMap.get(data.getTransformDate());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(data);
                // The list is sorted in place and is the same object held in the map, so the new
                // order shows at the next compositeData.
                Collections.sort(list);
                Collections.reverse(list);
            } else {
                ArrayList<DeviceAlarmInfoEntity> list = new ArrayList<>();
                list.add(data);
                mMap.put(data.getTransformDate(), list);
                mDateList.add(data.getTransformDate());
                // Dates are compared as plain strings: "10" sorts before "9", so after the reverse
                // "9" comes first.
                Collections.sort(mDateList);
                Collections.reverse(mDateList);
            }
            mreallist.add(data);
            Collections.sort(mreallist);
            Collections.reverse(mreallist);
        }
    }

    /**
     * Returns the entry at an index of the flat list, or null when the list is empty or the index
     * is out of range; the index counts only alarm entries, not header rows.
     */
    public DeviceAlarmInfoEntity getRealItemByPosition(int position){
        if(mreallist!=null&&mreallist.size()>0){
            if(position>=0&&position<mreallist.size()){
                return mreallist.get(position);
            }
        }
        return null;
    }

    //整理数据
    private void compositeData() {
        // Rebuilt from scratch every time: dates [d2, d1] with two and one entries give five rows,
        // d2, its two entries, d1, then its entry.
        mlist.clear();
        for (String str : mDateList) {
            mlist.add(str);
            if (mMap.get(str) != null) {
                for (DeviceAlarmInfoEntity sub : mMap.get(str)) {
                    mlist.add(sub);
                }
            }
        }
    }


    /**
     * Same lookup and null rules as getRealItemByPosition.
     */
    public DeviceAlarmInfoEntity getRealAlarmEntity(int position) {
        if (mreallist != null && mreallist.size() > 0) {
            if (position >= 0 && position < mreallist.size()) {
                return mreallist.get(position);
            }
        }
        return null;
    }


    /**
     * Empties all four collections so later adds start fresh, then refreshes the view.
     */
    public void clear() {
        if (mlist != null) {
            mlist.clear();
        }
        if (mreallist != null) {
            mreallist.clear();
        }
        if (mMap != null) {
            mMap.clear();
        }
        if (mDateList != null) {
            mDateList.clear();
        }
        notifyDataSetChanged();
    }

    public void setCallback(AdapterCallback<Object> mCallback) {
        this.mCallback = mCallback;
    }
}
