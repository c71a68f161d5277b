/*
 * Lists map search results (AMap POI items), each with a name and a second line made of an
 * optional distance and the item's address snippet, and reports taps through OnPoiClickListener.
 * Data can be replaced or appended, optionally with a center point. The center is used only when
 * an item carries no positive distance of its own; a straight-line distance is then computed from
 * the item's coordinates.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.ixbebex.recorder2021.R;

import java.util.ArrayList;
import java.util.List;

public class SearchLocationAdapter extends RecyclerView.Adapter<SearchLocationAdapter.ViewHolder> {

    private OnPoiClickListener clickListener;
    private List<PoiItem> datas;
    /**
     * Reference point for the distance of items whose getDistance is not positive; it is set by
     * the two-argument data methods.
     */
    private LatLng centerPoint;

    public SearchLocationAdapter() {
        this.datas = new ArrayList<>();
    }

    /**
     * The passed list becomes the backing store, so setDataSource, addDataSource and clearData
     * change the caller's list too.
     */
    public SearchLocationAdapter(List<PoiItem> datas) {
        this.datas = datas;
    }

    /**
     * Replaces the contents; items must not be null, because addAll throws NullPointerException on
     * null.
     */
    public void setDataSource(List<PoiItem> items) {
        datas.clear();
        this.datas.addAll(items);
        notifyDataSetChanged();
    }

    public void setDataSource(List<PoiItem> data, LatLng centerPoint) {
        this.setDataSource(data);
        this.centerPoint = centerPoint;
    }

    /**
     * Appends after the existing items and then redraws everything.
     */
    public void addDataSource(List<PoiItem> items) {
        this.datas.addAll(items);
        notifyDataSetChanged();
    }

    public void addDataSource(List<PoiItem> data, LatLng centerPoint) {
        this.addDataSource(data);
        this.centerPoint = centerPoint;
    }

    public void clearData() {
        datas.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_search, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final PoiItem data = datas.get(position);

        holder.tvLocationName.setText(data.getTitle());
        int distance = data.getDistance();
        // A non-positive distance from the POI falls back to the straight-line distance between
        // its coordinates and centerPoint, truncated to whole meters.
        if (distance <= 0) {
            LatLonPoint latLonPoint = data.getLatLonPoint();
            if( latLonPoint != null ){
                LatLng point = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                distance = (int) AMapUtils.calculateLineDistance(point, centerPoint);
            }
        }
        String tag = "以内";
        // Below 1000 m the distance shows in meters, e.g. 850 gives "850m以内 | ". From 1000 up it
        // shows whole kilometers by integer division, e.g. 2500 gives "2km以内 | ". Zero or a
        // negative value shows no distance, only the address.
        String distanceStr = distance > 0 && distance < 1000 ? distance + "m"+tag+" | " : distance >= 1000 ? distance/1000+ "km"+tag+" | " : "";
        String addressStr = data.getSnippet();
        holder.tvLocation.setText(distanceStr + addressStr);

        // A new listener on each bind captures this row's PoiItem, so no position tag is needed.
        holder.clLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(data);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setClickListener(OnPoiClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnPoiClickListener {
        void onClick(PoiItem item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clLocation; //地址
        AppCompatTextView tvLocationName; //名称
        AppCompatTextView tvLocation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clLocation = (ConstraintLayout) itemView.findViewById(R.id.cl_location);
            tvLocationName = (AppCompatTextView) itemView.findViewById(R.id.tv_location_item_name);
            tvLocation = (AppCompatTextView) itemView.findViewById(R.id.tv_location_item_location);

        }
    }
}
