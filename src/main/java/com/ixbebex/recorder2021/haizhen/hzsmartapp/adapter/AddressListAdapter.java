/*
 * Shows user addresses in a RecyclerView, one row per bean: name and mobile, the joined address
 * parts, and a selected state for the default entry. Each row's default, edit and delete areas
 * carry their position as a tag and share this adapter as click listener. onClick maps the view id
 * back to the bean and forwards id, position and bean to the AdapterCallback. Callers replace the
 * list with setDataSource or drop one row with rmItem, and both redraw every row.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;

import java.util.ArrayList;

/**
 * 地址列表
 */
public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.MyHolder> implements View.OnClickListener {

    /**
     * The constructor keeps the caller's list itself rather than a copy, so setDataSource and
     * rmItem also change that caller's list.
     */
    private ArrayList<UserAddressBean> list = null;
    private Context context = null;
    private LayoutInflater mInflater = null;

    /**
     * Receives row clicks; while it is null, taps on the row areas are ignored.
     */
    private AdapterCallback<UserAddressBean> callback = null;

    /**
     * A null list is replaced by an empty one, so list is never null after construction.
     */
    public AddressListAdapter(Context c, ArrayList<UserAddressBean> l){
        context = c;
        mInflater = LayoutInflater.from(c);
        if(l == null){
            list = new ArrayList<>();
        }else {
            list = l;
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.address_list_item_layout, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        UserAddressBean bean = list.get(position);
        // Missing fields show as empty strings, because string concatenation would otherwise print
        // the text null.
        String name = bean.getName() == null ? "" : bean.getName();
        String phone = bean.getMobile() == null ? "" : bean.getMobile();
        holder.tv_name_phone.setText(name + "  " + phone);

        String province = bean.getProvince() == null ? "" : bean.getProvince();
        String city = bean.getCity() == null ? "" : bean.getCity();
        String distinct = bean.getDistincts() == null ? "" : bean.getDistincts();
        String detail = bean.getAddress() == null ? "" : bean.getAddress();
        holder.tv_all_address.setText(province + "  " + city + "  " + distinct + "  " + detail);

        // Only isDefault equal to 1 marks the row as default; any other value, such as 0 or 2,
        // shows it unselected.
        holder.iv_default.setSelected(bean.getIsDefault() == 1 ? true : false);
        holder.tv_default.setSelected(bean.getIsDefault() == 1 ? true : false);

        // The tag holds the bind-time position, which onClick reads back. It stays correct because
        // every list change here calls notifyDataSetChanged, which rebinds and re-tags each row.
        holder.ll_default.setTag(position);
        holder.ll_default.setOnClickListener(this);

        holder.ll_edit.setTag(position);
        holder.ll_edit.setOnClickListener(this);

        holder.ll_delete.setTag(position);
        holder.ll_delete.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Dispatches by view id. Each branch reads the position tag, looks up the bean and calls the
     * three-argument onViewClick with that id, so the callback tells default, delete and edit
     * apart by the id it receives.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_address_item_default){
            if(callback != null){
                int position = (Integer) v.getTag();
                callback.onViewClick(R.id.ll_address_item_default, position, list.get(position));
            }
        }else if(v.getId() == R.id.ll_address_item_delete){
            if(callback != null){
                int position = (Integer) v.getTag();
                callback.onViewClick(R.id.ll_address_item_delete, position, list.get(position));
            }
        }else if(v.getId() == R.id.ll_address_item_edit){
            if(callback != null){
                int position = (Integer) v.getTag();
                callback.onViewClick(R.id.ll_address_item_edit, position, list.get(position));
            }
        }
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the view tree each
     * time.
     */
    public class MyHolder extends RecyclerView.ViewHolder{

        TextView tv_name_phone = null, tv_all_address = null;
        LinearLayout ll_default = null, ll_delete = null, ll_edit = null;
        ImageView iv_default = null;
        TextView tv_default = null;
        public MyHolder(@NonNull View itemView) {
            super(itemView);

            tv_name_phone = itemView.findViewById(R.id.tv_address_item_name_phone);
            tv_all_address = itemView.findViewById(R.id.tv_address_item_address_all);
            iv_default = itemView.findViewById(R.id.iv_address_item_default);
            tv_default = itemView.findViewById(R.id.tv_address_item_default);
            ll_default = itemView.findViewById(R.id.ll_address_item_default);
            ll_delete = itemView.findViewById(R.id.ll_address_item_delete);
            ll_edit = itemView.findViewById(R.id.ll_address_item_edit);
        }
    }

    /**
     * Copies the items into the existing list rather than swapping the reference. Null clears the
     * list and leaves it empty, and the call still redraws.
     */
    public void setDataSource(ArrayList<UserAddressBean> l){
        list.clear();
        if(l != null){
            list.addAll(l);
        }
        notifyDataSetChanged();
    }

    public void setCallback(AdapterCallback<UserAddressBean> callback) {
        this.callback = callback;
    }

    /**
     * Positions outside 0 to size-1 are ignored. For example, with three items rmItem(3) does
     * nothing, while rmItem(2) removes the last item and redraws.
     */
    public void rmItem(int position) {
        if(position > -1 && position < list.size()){
            list.remove(position);
            notifyDataSetChanged();
        }
    }
}
