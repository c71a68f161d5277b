/*
 * Shows device events grouped by day: each outer row is a date, newest first, and holds a nested
 * list of that day's events. refresh copies the caller's date-to-events map and rebuilds the date
 * list from its keys. convert then looks each date up in that copy to fill the inner list. The
 * detail-click listener set here is handed to each inner adapter when that adapter is first
 * created.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.EventEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class DeviceMonitorAdapter extends BaseRecyclerAdapter<Date> {

    /**
     * Private copy of the grouped events; after refresh, every date in the outer list is a key
     * here.
     */
    private TreeMap<Date, TreeSet<EventEntity>> dataTreeMap = new TreeMap<>();

    private DeviceMonitorDetailAdapter.OnItemClickListener listener;

    public DeviceMonitorAdapter(Context context, List<Date> data) {
        super(context, data, R.layout.hz_item_device_monitor);
    }

    public void refresh(TreeMap<Date, TreeSet<EventEntity>> dataTreeMap, boolean isLoadMore) {
        this.dataTreeMap.clear();
        this.dataTreeMap.putAll(dataTreeMap);
        getData().clear();
        getData().addAll(this.dataTreeMap.keySet());
        // TreeMap keys iterate oldest first, so reversing puts the latest date at the top.
        Collections.reverse(getData());
        notifyDataChangeAfterLoadMore(isLoadMore);
    }


    @Override
    protected void convert(BaseViewHolder helper, Date item) {
        helper.setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd").format(item));
        RecyclerView recyclerView = helper.getView(R.id.rv_content);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // A recycled row keeps its inner adapter and only gets new data; a fresh row creates its
        // adapter once.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                    // An IndexOutOfBoundsException during layout is printed and swallowed instead
                    // of ending the app.
                    try {
                        super.onLayoutChildren(recycler, state);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            });
            // A date passed to the constructor but absent from the map gives null here, and
            // copying null throws, so the rows should come from refresh. The listener is passed on
            // only at creation, so setListener must be called before the first bind.
            ArrayList<EventEntity> data = new ArrayList<>(dataTreeMap.get(item));
            DeviceMonitorDetailAdapter adapter = new DeviceMonitorDetailAdapter(mContext, data);
            adapter.setListener(listener);
            adapter.openLoadAnimation(false);
            recyclerView.setAdapter(adapter);
        } else {
            ArrayList<EventEntity> data = new ArrayList<>(dataTreeMap.get(item));
            ((DeviceMonitorDetailAdapter) recyclerView.getAdapter()).putData(data);
        }
    }

    public void setListener(DeviceMonitorDetailAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
