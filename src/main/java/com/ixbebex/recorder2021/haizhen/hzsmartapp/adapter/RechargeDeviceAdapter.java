/*
 * Lists devices for a single choice. setDataSource loads ExDeviceEntity rows, and
 * setAssistDataSource or setAssistDataSourceByIMEI later attaches extra device info to the row
 * whose getEntity1 device name equals the info's IMEI, ignoring case. Tapping a row marks it as
 * the only selected one. The select flag lives on the entities themselves, so getSelectItem reads
 * the choice straight from the list and the bound check boxes mirror it. Clicks reach onClick with
 * the position that onBindViewHolder stored in the row view's tag, and are then passed to the
 * callback as a view click.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ExDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FYDeviceInfoEntity;

import java.util.ArrayList;

/**
 *  充值选择设备 列表适配器
 */

@Deprecated
public class RechargeDeviceAdapter extends RecyclerView.Adapter<RechargeDeviceAdapter.DeviceHolder> implements View.OnClickListener {

    private ArrayList<ExDeviceEntity>  list = null;
    private LayoutInflater  mInflater = null;
    private Context  mContext = null;
    private AdapterCallback<ExDeviceEntity> callback = null;

    public RechargeDeviceAdapter(Context context){
        this.mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.choose_device_item_layout, parent, false);
        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {

        ExDeviceEntity  bean =  list.get(position);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        if (bean.getEntity1() != null) {
            holder.tv_device_name.setText(bean.getEntity1().getDeviceName());
        }else{
            holder.tv_device_name.setText(R.string.unnamed);
        }

        // The ICCID view is hidden on every bind, yet its text is still filled from getEntity2, or
        // with the unknown string when no info is attached.
        holder.tv_device_iccid.setVisibility(View.GONE);
        if (bean.getEntity2() != null){
            holder.tv_device_iccid.setText(bean.getEntity2().getIccid());
        }else{
            holder.tv_device_iccid.setText(R.string.unknown);
        }

        // The check box mirrors the entity's flag and is refreshed by notifyDataSetChanged after
        // each tap.
        holder.cb_select.setChecked(bean.isSelect());

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Only taps whose view id is ll_choose_device_item are handled; the listener is set on
        // each row's itemView, so the row root must carry that id.
        if (v.getId() == R.id.ll_choose_device_item){
            int position =(int) v.getTag();
            ExDeviceEntity  bean = null;
            // Walks every row so that only the tapped one ends up selected, e.g. tapping position
            // 2 of 4 leaves the flags false, false, true, false.
            for (int i = 0; i< list.size(); i++){
                bean = list.get(i);
                if (position == i){
                    bean.setSelect(true);
                }else {
                    bean.setSelect(false);
                }
            }

            // Full redraw, because the row that was selected before has also changed.
            notifyDataSetChanged();

            // After the loop bean holds the last row, so the tapped entity is looked up again
            // before it goes to the callback.
            bean = list.get(position);
            if (callback != null){
                callback.onViewClick(R.id.ll_choose_device_item,bean);
            }
        }
    }

    /**
     * 设置第一部分的数据
     */
    public void  setDataSource(ArrayList<ExDeviceEntity> array){
        // A null array just empties the list.
        list.clear();
        if (array != null){
            list.addAll(array);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置第二部分的数据 根据IMEI 进行匹配
     */
    public void  setAssistDataSource(FYDeviceInfoEntity entity){
        // Returns early while the list is empty; the entity argument itself must be non-null,
        // because the loop calls getImei on it.
        if (list == null || list.size() <= 0) return;
        ExDeviceEntity exEntity = null;
        for (int i=0; i<list.size(); i++){
            exEntity = list.get(i);
            // Rows without a device name, and info without an IMEI, are skipped.
            if (entity.getImei() != null && exEntity.getEntity1() != null && exEntity.getEntity1().getDeviceName() != null) {
                if (entity.getImei().equalsIgnoreCase(exEntity.getEntity1().getDeviceName())) { //判断是否是同一个设备
                    list.get(i).setEntity2(entity);
                    // Only the first matching row is updated and redrawn; the break leaves any
                    // later row with the same name holding its old info.
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    /**
     *  只IMEI 进行辅助数据进行匹配
     */
    public void  setAssistDataSourceByIMEI(FYDeviceInfoEntity entity){
        // Matches the same way as setAssistDataSource: the IMEI against the device name, ignoring
        // case, first match only.
        if (list == null || list.size() <= 0) return;
        ExDeviceEntity exEntity  = null;
        for (int i = 0; i<list.size(); i++) {
            exEntity = list.get(i);
            if (entity.getImei() != null && exEntity.getEntity1() != null && exEntity.getEntity1().getDeviceName() != null){
                if (entity.getImei().equalsIgnoreCase(exEntity.getEntity1().getDeviceName())){
                    list.get(i).setEntity2(entity);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }


    public void setCallback(AdapterCallback<ExDeviceEntity> callback1){
        this.callback = callback1;
    }


    /**
     * 选择了哪一条, 没有选择就为空
     */
    public ExDeviceEntity getSelectItem(){

        // Returns the first entity flagged as selected, or null when none is flagged; after a tap,
        // onClick leaves only one flag set.
        for (ExDeviceEntity item : this.list){
            if (item.isSelect()){
                return item;
            }
        }
        return null;
    }


    class DeviceHolder extends RecyclerView.ViewHolder{

        TextView tv_device_name;
        TextView tv_device_iccid;
        CheckBox cb_select;

        public DeviceHolder(@NonNull View itemView) {
            super(itemView);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_choose_device_name);
            tv_device_iccid = (TextView) itemView.findViewById(R.id.tv_choose_device_iccid);
            cb_select = (CheckBox) itemView.findViewById(R.id.cb_choose_device);
        }
    }
}
