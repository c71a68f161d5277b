/*
 * Lists the user's saved addresses so one can be picked. Each row shows name and phone, then
 * province, city, district and street address joined by two spaces, with a select icon that
 * reflects the bean's flag. Tapping a row that is not already selected makes it the only selected
 * one and redraws the list, and selectAddress returns that bean. The selection lives on the
 * UserAddressBean objects themselves.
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
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;

import java.util.ArrayList;

/**
 *  选择地址的适配器
 */
public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressAdapter.MyHolder> implements View.OnClickListener {

    private  ArrayList<UserAddressBean> list = null;
    private  Context  context = null;
    private  LayoutInflater  mInflater = null;
    private AdapterCallback<UserAddressBean> callback = null;

    /**
     * A non-null array is kept as the backing list rather than copied, so changes made here show
     * up in the caller's list.
     */
    public  SelectAddressAdapter(Context context1, ArrayList<UserAddressBean> array){
        this.context = context1;
        mInflater = LayoutInflater.from(this.context);
        if (array == null){
            list = new ArrayList<>();
        }else {
            list = array;
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.select_address_item_layout,parent,false);
        return  new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {

        UserAddressBean  bean = list.get(position);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        // Null parts become empty strings, so the joined text never contains the word null; e.g.
        // name A with a null phone gives A followed by two spaces.
        String  name = (bean.getName() == null) ? "" : bean.getName();
        String  phone = (bean.getMobile() == null) ? "" : bean.getMobile();
        holder.tv_name_phone.setText(name + "  " + phone);

        String province = (bean.getProvince() == null) ? "" : bean.getProvince();
        String  city = (bean.getCity() == null) ?"" : bean.getCity();
        String district = (bean.getDistincts() == null) ? "" : bean.getDistincts();
        String address = (bean.getAddress() == null) ? "" : bean.getAddress();

        holder.tv_all_address.setText(province + "  " + city + "  " + district + "  " + address);

        // The bean's flag sets the icon view's selected state on every bind, so recycled rows do
        // not keep an old state.
        holder.iv_default.setSelected(bean.isSelect());

    }

    @Override
    public int getItemCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {

        // Handles only views with the row id; the listener is attached to itemView, so the row
        // root must have ll_select_address_item as its id.
        if (v.getId() == R.id.ll_select_address_item){
            int position = (int) v.getTag();
            // A tap on the row that is already selected does nothing. Otherwise the loop clears
            // every other flag, e.g. tapping row 1 of 3 gives false, true, false.
            if (!list.get(position).isSelect()){
                for (int i=0; i< list.size(); i++){
                    if (i == position){
                        list.get(i).setSelect(true);
                    }else {
                        list.get(i).setSelect(false);
                    }
                }
                notifyDataSetChanged();
            }

        }
    }


    public void setDataSource(ArrayList<UserAddressBean> array){
        // Clears the list and then copies the array in; a null array just empties it.
        list.clear();
        if (array != null){
            list.addAll(array);
        }

        notifyDataSetChanged();
    }


    public void  setCallback(AdapterCallback<UserAddressBean> callback1){
        this.callback = callback1;
    }


    /**
     * 获得选择的地址
     */
    public UserAddressBean selectAddress(){
        // Returns the first bean flagged as selected, or null when the list is empty or nothing is
        // flagged.
        if (list != null && list.size() > 0){
            for (int i =0; i<list.size();i++){
                if (list.get(i).isSelect()){
                    return list.get(i);
                }
            }
        }
        return null;
    }


    public class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_name_phone = null;
        TextView  tv_all_address = null;
        ImageView iv_default = null;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tv_name_phone = (TextView) itemView.findViewById(R.id.tv_address_item_name_phone);
            tv_all_address = (TextView) itemView.findViewById(R.id.tv_address_item_address_all);
            iv_default = (ImageView) itemView.findViewById(R.id.iv_address_item_select);

        }
    }
}
