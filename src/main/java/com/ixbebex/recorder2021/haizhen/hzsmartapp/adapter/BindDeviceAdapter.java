/*
 * Shows a single-choice list of bound devices, each row with a nickname, a device name as hint, a
 * status icon and a check mark on the selected row. setDataSource copies rows into the adapter's
 * own list. setAssistDataSource later attaches a second info record to the row whose device name
 * matches its IMEI. A row tap marks only that row as selected, redraws the list and passes the
 * entity to the callback, and getSelectItem reads the selected entity back at any time.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ExDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FYDeviceInfoEntity;

import java.util.ArrayList;

/**
 * 绑定设备列表
 */
public class BindDeviceAdapter extends RecyclerView.Adapter<BindDeviceAdapter.MyViewHolder> implements View.OnClickListener {

    /**
     * The adapter's own row list; never null, since the constructor creates it and setDataSource
     * only clears and refills it.
     */
    private ArrayList<ExDeviceEntity> list = null;
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Receives the tapped entity from onClick; while it is null, taps still change the selection
     * but notify no one.
     */
    private AdapterCallback<ExDeviceEntity> callback = null;

    public BindDeviceAdapter(Context context){
        this.mContext = context;
        this.list = new ArrayList<>();
        this.mInflater = LayoutInflater.from(mContext);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_device_status;
        TextView tv_device_name;
        TextView tv_device_hint;
        ImageView iv_bind_select;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_device_status = (ImageView)itemView.findViewById(R.id.iv_bind_device_icon);
            tv_device_name = (TextView)itemView.findViewById(R.id.tv_bind_device_name);
            tv_device_hint = (TextView)itemView.findViewById(R.id.tv_bind_device_hint);
            iv_bind_select = (ImageView)itemView.findViewById(R.id.iv_bind_device_select);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bind_device_item_layout,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ExDeviceEntity entity = list.get(position);
        // The position is stored as the tag so onClick can find the entity; it is set again on
        // every bind because holders are reused for other rows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // A missing first entity and an empty nickname both fall back to the unnamed string.
        if(entity.getEntity1() != null && !TextUtils.isEmpty(entity.getEntity1().getNickName())){
            holder.tv_device_name.setText(entity.getEntity1().getNickName());
        }else{
            holder.tv_device_name.setText(R.string.unnamed);
        }
        if(entity.getEntity1() != null && !TextUtils.isEmpty(entity.getEntity1().getDeviceName())){
            holder.tv_device_hint.setText(entity.getEntity1().getDeviceName());
        }else{
            holder.tv_device_hint.setText(R.string.unnamed);
        }

        // The dormancy icon is the default. Any status other than 在线 or 离线 keeps it, including a
        // null first entity and the 休眠 case; for example, a status name of 离线 switches to
        // hz_device_icon_off_line.
        int resId = R.mipmap.hz_device_icon_dormancy;
        if(entity.getEntity1() != null && "在线".equalsIgnoreCase(entity.getEntity1().getStatusName())){
            resId = R.mipmap.hz_device_icon_on_line;
        }else if(entity.getEntity1() != null && "离线".equalsIgnoreCase(entity.getEntity1().getStatusName())){
            resId = R.mipmap.hz_device_icon_off_line;
        }else if(entity.getEntity1() != null && "休眠".equalsIgnoreCase(entity.getEntity1().getStatusName())){
            //休眠沿用默认图标
        }

        // The icon is decoded from resources on every bind, so each time a row is shown a new
        // Bitmap is made.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),resId);
        holder.iv_device_status.setImageBitmap(bitmap);

        // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
        // shift when the selection changes.
        holder.iv_bind_select.setVisibility(entity.isSelect() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // The listener is set on itemView, so clicks are handled only when the item layout's root
        // view has the id ll_bind_device_parent.
        int id = v.getId();
        if(id == R.id.ll_bind_device_parent){
            int position = (int)v.getTag();
            // Every other row is cleared so at most one entity is selected; for example, tapping
            // position 2 of 4 leaves only entity 2 flagged.
            for(int i = 0 ; i < list.size() ; i++){
                ExDeviceEntity entity = list.get(i);
                if(position == i){
                    entity.setSelect(true);
                }else{
                    entity.setSelect(false);
                }
            }
            // A full redraw is used because any row's check mark may have changed.
            notifyDataSetChanged();
            ExDeviceEntity entity = list.get(position);
            if(callback != null){
                callback.onViewClick(R.id.ll_bind_device_parent,entity);
            }
        }
    }

    /**
     * Replaces all rows with the entries of data; a null argument leaves the list empty.
     */
    public void setDataSource(ArrayList<ExDeviceEntity> data){
        list.clear();
        if(data != null){
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets entity as the second record of the first row whose first record's device name equals
     * entity's IMEI, ignoring case, and redraws only that row. Rows with no first record or no
     * device name are skipped, a null IMEI skips every row, and no match changes nothing.
     */
    public void setAssistDataSource(FYDeviceInfoEntity entity){
        if(list != null && list.size() > 0){
            for(int i = 0 ; i < list.size(); i++){
                ExDeviceEntity entity1 = list.get(i);
                if(entity.getImei() == null || entity1.getEntity1() == null || entity1.getEntity1().getDeviceName() == null){
                    continue;
                }
                if(entity.getImei().equalsIgnoreCase(entity1.getEntity1().getDeviceName())){
                    list.get(i).setEntity2(entity);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void setCallback(AdapterCallback<ExDeviceEntity> callback){
        this.callback = callback;
    }

    /**
     * Returns the first row whose select flag is set, or null if none is; the flag is set by
     * onClick, so right after setDataSource a row is selected only if its entity came in already
     * flagged.
     */
    public ExDeviceEntity getSelectItem(){
        for(ExDeviceEntity item : list){
            if(item.isSelect()){
                return item;
            }
        }
        return null;
    }
}
