/*
 * Shows a single-choice list of brand or type names, each with a selection icon. A row tap selects
 * only that row, sends its entity to the callback and redraws the list. The constructor keeps a
 * non-empty list it is given as its own, so that list object is shared with the caller, and
 * setData refills it in place.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.CarBrandEntityOld;

import java.util.ArrayList;

/**
 * 品牌和类型选择适配器
 */
public class CarBrandAdapter extends RecyclerView.Adapter<CarBrandAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<CarBrandEntityOld> list = null;
    private AdapterCallback<CarBrandEntityOld> callback = null;

    /**
     * A null or empty d1 gets a new list instead, so list is never null afterwards.
     */
    public CarBrandAdapter(Context context,ArrayList<CarBrandEntityOld> d1){
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        if(d1 != null && d1.size() > 0){
            list = d1;
        }else{
            list = new ArrayList<>();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CarBrandAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_brand_type_item_layout,null,false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CarBrandAdapter.MyHolder holder, int position) {
        CarBrandEntityOld item = list.get(position);
        // The position tag is read by onClick and set again on every bind because holders are
        // reused.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if(!TextUtils.isEmpty(item.getName())){
            holder.tv_name.setText(item.getName());
        }else{
            holder.tv_name.setText(R.string.none);
        }
        holder.iv_select.setSelected(item.isSelect());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only clicks from a view with id ll_brand_type_item are handled, so the item layout's
        // root must carry that id.
        if(id == R.id.ll_brand_type_item){
            int position = (int)v.getTag();
            // All other rows are cleared so exactly one is selected; the callback then sees the
            // updated flags before the redraw.
            for(int i = 0 ; i < list.size() ; i++){
                if(position == i){
                    list.get(i).setSelect(true);
                }else{
                    list.get(i).setSelect(false);
                }
            }
            if(callback != null){
                callback.onViewClick(R.id.ll_brand_type_item,list.get(position));
            }
            notifyDataSetChanged();
        }
    }

    public void setCallback(AdapterCallback<CarBrandEntityOld> callback){
        this.callback = callback;
    }

    public void setData(ArrayList<CarBrandEntityOld> data){
        // When data is the adapter's own list, a copy is taken first; without it, clear() would
        // empty the source and addAll would add nothing. A null or empty argument leaves the list
        // empty, and a list shared through the constructor changes as well.
        data = data == list ? new ArrayList<>(data) : data;
        list.clear();
        if(data != null && data.size() > 0){
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder{

        ImageView iv_select;
        TextView tv_name;

        public MyHolder(View itemView) {
            super(itemView);

            iv_select = (ImageView)itemView.findViewById(R.id.iv_brand_type_icon);
            tv_name = (TextView)itemView.findViewById(R.id.tv_brand_type_name);
        }
    }
}
