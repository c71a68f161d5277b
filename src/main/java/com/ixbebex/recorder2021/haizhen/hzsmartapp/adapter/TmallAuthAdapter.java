/*
 * Lists IoT devices for Tmall authorization, each row with a status icon, a code, a name, an
 * authorization mark and a selection checkbox, and lets the user pick one device at a time.
 * setDataSource copies entries into the adapter's own list. Tapping a row flips its check flag,
 * clears every other row, refreshes the list and passes the tapped entity to the AdapterCallback.
 * getSelectEntity then returns the chosen device. The three status bitmaps are decoded once in the
 * constructor and shared by all rows.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceIotEntity;

import java.util.ArrayList;

/**
 * 天猫授权。
 */

public class TmallAuthAdapter extends RecyclerView.Adapter<TmallAuthAdapter.TmallHolder>
        implements View.OnClickListener{
    private Context mContext=null;
    private LayoutInflater mInflater=null;
    private ArrayList<DeviceIotEntity> list=null;
    private AdapterCallback<DeviceIotEntity> callback=null;
    private Bitmap bitmapSleep;
    private Bitmap bitmapOnline;
    private Bitmap bitmapOffline;

    public TmallAuthAdapter(Context c){
        this.mContext=c;
        this.mInflater=LayoutInflater.from(c);
        this.list=new ArrayList<DeviceIotEntity>();
        // Decoding here once means binding only assigns a ready bitmap instead of decoding one per
        // row.
        this.bitmapSleep = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.hz_device_icon_dormancy);
        this.bitmapOnline = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.hz_device_icon_on_line);
        this.bitmapOffline = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.hz_device_icon_off_line);
    }

    @Override
    public TmallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.tmall_iot_item_layout,parent,false);
        return new TmallHolder(view);
    }

    @Override
    public void onBindViewHolder(TmallHolder holder, int position) {
        DeviceIotEntity iot=list.get(position);
        // The position tag lets onClick find the entity. The checkbox tag, "checkbox-" plus the
        // position, lets onClick find this row's checkbox.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.cb_select.setTag("checkbox-"+position);
        // The status icon is picked by matching the entity's status against the sleep, offline and
        // online values.
        if(iot.getStatus()==Type.DeviceStatus.SLEEP.getVal()){
            holder.iv_status.setImageBitmap(this.bitmapSleep);
        }else if(iot.getStatus()==Type.DeviceStatus.OFFLINE.getVal()){
            holder.iv_status.setImageBitmap(this.bitmapOffline);
        }else if(iot.getStatus()==Type.DeviceStatus.ONLINE.getVal()){
            holder.iv_status.setImageBitmap(this.bitmapOnline);
        }

        // A null device name gives an empty code, and a null product name falls back to the
        // unnamed string.
        if(iot.getDeviceName()!=null){
            holder.tv_deviceCode.setText(iot.getDeviceName());
        }else{
            holder.tv_deviceCode.setText("");
        }
        if(iot.getProductName()!=null){
            holder.tv_deviceName.setText(iot.getProductName());
        }else{
            holder.tv_deviceName.setText(mContext.getString(R.string.unnamed));
        }
        // The checkbox is shown only for a checked entity, and hidden checkboxes keep their space
        // through INVISIBLE.
        if(iot.isCheck()){
            holder.cb_select.setVisibility(View.VISIBLE);
        }else{
            holder.cb_select.setVisibility(View.INVISIBLE);
        }

        if(iot.getTmallStatus() == Type.IotStatus.AUTHORIZATION.getVal()){
            holder.iv_tmallStatus.setVisibility(View.VISIBLE);
        }else if(iot.getTmallStatus() == Type.IotStatus.UNAUTHORIZED.getVal()){
            holder.iv_tmallStatus.setVisibility(View.INVISIBLE);
        }
        // Binding the last row, for example position 4 of five, calls loadTmallInfo.
        if(position==(list.size()-1)){
            loadTmallInfo();
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // The listener is set on itemView, so this id check matches only when the row's root view
        // carries ll_tmall_iot_item.
        if(v.getId()==R.id.ll_tmall_iot_item){
            // Unboxes the Integer position tag set during binding.
            int pos=(int)v.getTag();
            DeviceIotEntity iot=list.get(pos);
            // This gives single selection: the tapped row toggles and every other row is cleared.
            // With rows 0 to 2 and row 1 checked, tapping row 2 leaves only row 2 checked, and
            // tapping it again leaves none.
            for(int i=0;i<getItemCount();i++){
                DeviceIotEntity ii=list.get(i);
                if(i==pos){
                    ii.setCheck(!ii.isCheck());
                }else{
                    ii.setCheck(false);
                }
            }
            notifyDataSetChanged();
            // findViewWithTag searches v and its descendants, so the tapped row's checkbox is
            // updated at once as well as by the refresh.
            View view=v.findViewWithTag("checkbox-"+pos);
            if(view!=null){
                CheckBox cb=(CheckBox)view;
                if(iot.isCheck()){
                    cb.setVisibility(View.VISIBLE);
                }else{
                    cb.setVisibility(View.INVISIBLE);
                }
            }
            if(this.callback!=null){
                this.callback.onViewClick(R.id.ll_tmall_iot_item,iot);
            }
        }
    }

    public void setDataSource(ArrayList<DeviceIotEntity> list){
        this.list.clear();
        // Entries are copied, so later changes to the caller's list do not reach the adapter, and
        // a null or empty argument leaves it empty.
        if(list!=null&&list.size()>0){
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setAdapterCallback(AdapterCallback callback){
        this.callback=callback;
    }

    public ArrayList<DeviceIotEntity> getList(){
        // Returns the adapter's own list, so changes made through it show only after the adapter
        // is told to refresh.
        return this.list;
    }

    public void loadTmallInfo(){

    }

    public DeviceIotEntity getSelectEntity(){
        // Returns the first checked entity in list order, or null when none is checked, and row
        // clicks keep at most one checked.
        for(DeviceIotEntity ii:list){
            if(ii.isCheck()){
                return ii;
            }
        }
        return null;
    }

    class TmallHolder extends RecyclerView.ViewHolder{
        LinearLayout ll_item;
        ImageView iv_status;
        TextView tv_deviceCode;
        TextView tv_deviceName;
        ImageView iv_tmallStatus;
        CheckBox cb_select;
        public TmallHolder(View itemView) {
            super(itemView);
            this.ll_item=(LinearLayout)itemView.findViewById(R.id.ll_tmall_iot_item);
            this.iv_status=(ImageView)itemView.findViewById(R.id.iv_tmall_iot_device_status);
            this.tv_deviceCode=(TextView)itemView.findViewById(R.id.tv_tmall_iot_item_device_code);
            this.tv_deviceName=(TextView)itemView.findViewById(R.id.tv_tmall_iot_item_device_name);
            this.iv_tmallStatus=(ImageView)itemView.findViewById(R.id.iv_tmall_iot_autho_status);
            this.cb_select=(CheckBox)itemView.findViewById(R.id.cb_tmall_iot_autho_status);
        }
    }
}
