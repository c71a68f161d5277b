/*
 * Lists MappingLocationEntity rows that each wrap a map-search PoiItem, showing its title, a
 * joined address and a check box, and keeps exactly one row checked after a click. setDataSource
 * copies results into the adapter's list. onBindViewHolder fills rows from the PoiItem and tags
 * clickable rows with their position. onClick reads that tag, moves the check to the tapped row,
 * refreshes only the rows whose state changed, and then reports the index and entity to the
 * OnAdapterItemClick listener if one is set.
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

import com.amap.api.services.core.PoiItem;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.MappingLocationEntity;

import java.util.ArrayList;

public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationHolder>
        implements View.OnClickListener {

    String Tag = this.getClass().getSimpleName();
    private Context mContext = null;
    private ArrayList<MappingLocationEntity> list = null;
    private LayoutInflater mInflater = null;
    /**
     * Holds the PoiItem of the row bound last; it is overwritten on every bind.
     */
    private PoiItem item = null;
    private OnAdapterItemClick<MappingLocationEntity> listener = null;

    public LocationAdapter(Context context){
        this.mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public LocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.location_item_layout, parent, false);
        LocationHolder holder = new LocationHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull LocationHolder holder, int position) {
        // Rows whose entity has no PoiItem are cleared and made unclickable before returning
        // early, so a recycled holder keeps nothing of the previous row.
        item = list.get(position).getItem();
        if (item == null) {
            holder.tv_position.setText("");
            holder.tv_address.setText("");
            holder.cb_select.setChecked(list.get(position).isCheck());
            holder.itemView.setTag(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The divider line is hidden on the last row only.
        if (position == getItemCount() - 1) {
            holder.v_line.setVisibility(View.GONE);
        } else {
            holder.v_line.setVisibility(View.VISIBLE);
        }
        // A null title leaves the previous text in place.
        if (item.getTitle() != null) {
            holder.tv_position.setText(item.getTitle());
        }
        // The address parts are joined with no separator, so a city name "A" and district name "B"
        // give "AB"; null parts are skipped.
        StringBuilder addressBuilder = new StringBuilder();
        if (item.getCityName() != null) {
            addressBuilder.append(item.getCityName());
        }
        if (item.getAdName() != null) {
            addressBuilder.append(item.getAdName());
        }
        if (item.getBusinessArea() != null) {
            addressBuilder.append(item.getBusinessArea());
        }
        if (item.getSnippet() != null) {
            addressBuilder.append(item.getSnippet());
        }
        holder.tv_address.setText(addressBuilder.toString());
        holder.cb_select.setChecked(list.get(position).isCheck());
        // The position tag is what onClick uses as the index.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        // Needs no null check because the constructor always creates the list.
        return list.size();
    }

    @Override
    public void onClick(View view) {
        // Only rows with a PoiItem get a click listener, so the tag read here is always the index
        // set in onBindViewHolder.
        int index = (int) view.getTag();
        // Only the tapped row and any row that was checked before are refreshed, rather than the
        // whole list.
        for (int i = 0; i < list.size(); i++) {
            if (i == index) {
                list.get(i).setCheck(true);
                notifyItemChanged(i);
            } else {
                MappingLocationEntity entity = list.get(i);
                if (entity.isCheck()) {
                    entity.setCheck(false);
                    notifyItemChanged(i);
                }
            }
        }
        if (listener != null) {
            // The listener gets the entity after its check flag has already been set.
            listener.onItemClick(index, list.get(index));
        }
    }

    class LocationHolder extends RecyclerView.ViewHolder{
        TextView tv_position;
        TextView tv_address;
        View v_line;
        CheckBox cb_select;
        public LocationHolder(@NonNull View itemView) {
            super(itemView);
            tv_position = itemView.findViewById(R.id.tv_location_item_location);
            tv_address = itemView.findViewById(R.id.tv_location_item_address);
            v_line = itemView.findViewById(R.id.v_location_item_line);
            cb_select = itemView.findViewById(R.id.cb_location_item_select);
        }
    }

    public void setDataSource(ArrayList<MappingLocationEntity> ls){
        list.clear();
        if(ls != null){
            // An empty list gives the same result as null: no rows, followed by a full redraw.
            if (ls.size() > 0) {
                list.addAll(ls);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnAdapterItemClick(OnAdapterItemClick<MappingLocationEntity> onItemClick) {
        this.listener = onItemClick;
    }

}
