/*
 * Phone-side day-grouped list. Each row is one Date key of a TreeMap of local files and shows the
 * day, a label for selecting or clearing that day, and a nested 2-column grid driven by
 * PhoneFilesListDataAdapter. refresh replaces the map and the row list, and every bind reads the
 * map again to set the label and rebuild the grid's data.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.utils.ItemDecorationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

public class PhoneFileListAdapter extends BaseRecyclerAdapter<Date> {
    private boolean isShowChoose;
    private TreeMap<Date,ArrayList<FileNode>> dataHashMap;
    private PhoneFilesListDataAdapter.OnItemClickListener listener;
    private OnClickListener onClickListener;
    /**
     * Reused scratch flag that is rewritten on every bind.
     */
    private boolean isSelectedAll;

    /**
     * Shared by every nested grid and attached only when a grid is first set up, so recycled rows
     * gain no extra spacing.
     */
    RecyclerView.ItemDecoration itemDecoration = ItemDecorationUtil.getGridDivider(0, 0, 10, 6, 0x0);

    public PhoneFileListAdapter(Context context, List<Date> data, TreeMap<Date,ArrayList<FileNode>> dataHashMap) {
        super(context, data, R.layout.hz_item_phone_files_list);
        this.dataHashMap = dataHashMap;
    }

    /**
     * Rows follow the map's key order reversed, which puts the newest day first under natural Date
     * order. The whole list is then redrawn.
     */
    public void refresh(TreeMap<Date,ArrayList<FileNode>> dataHashMap){
        this.dataHashMap = dataHashMap;
        getData().clear();
        getData().addAll(dataHashMap.keySet());
        Collections.reverse(getData());
        notifyDataSetChanged();
    }

    public void setChooseStatus(boolean isShowChoose) {
        this.isShowChoose = isShowChoose;
        notifyDataSetChanged();
    }

    public void setListener(PhoneFilesListDataAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Date item) {
        // The date text uses the device's default locale.
        holder.setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd").format(item));
        final TextView cancleTv = holder.getView(R.id.tv_cancle);
        cancleTv.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        // Any unselected file turns this off. A day with no files stays fully selected and shows
        // cancel.
        isSelectedAll = true;
        ArrayList<FileNode> data = dataHashMap.get(item);
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).mSelected) {
                isSelectedAll = false;
            }
        }
        if (isSelectedAll) {
            cancleTv.setText(mContext.getString(R.string.cancel));
        } else {
            cancleTv.setText(mContext.getString(R.string.select_this_day_all));
        }
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onClickListener == null) {
                    return;
                } else {
                    // Decides by the label shown: cancel clears the day, and the select-all label
                    // selects it.
                    if (cancleTv.getText().toString().equals(mContext.getString(R.string.cancel))) {
                        onClickListener.onCancle(item);
                    } else {
                        onClickListener.onSelectedAll(item);
                    }
                }
            }
        });
        RecyclerView recyclerView = holder.getView(R.id.rv_content);


        // Builds a sorted copy by FileNode's ordering, with entries that compare equal removed.
        // The map's list is left unchanged.
        TreeSet<FileNode> fileNodeTreeSet = new TreeSet<>();
        fileNodeTreeSet.addAll(dataHashMap.get(item));
        ArrayList<FileNode> fileNodeAL = new ArrayList<>();
        fileNodeAL.addAll(fileNodeTreeSet);


        // The first bind of a row creates the grid. A recycled row reuses its adapter and only
        // refreshes choose mode and data.
        if (recyclerView.getAdapter()==null){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.addItemDecoration(itemDecoration);
            PhoneFilesListDataAdapter adapter = new PhoneFilesListDataAdapter(mContext, fileNodeAL);
            adapter.setChooseStatus(isShowChoose);
            adapter.openLoadAnimation(false);
            if (listener != null) {
                adapter.setListener(listener);
            }
            recyclerView.setAdapter(adapter);
        }else{
            PhoneFilesListDataAdapter adapter = (PhoneFilesListDataAdapter)recyclerView.getAdapter();
            adapter.setChooseStatus(isShowChoose);
            adapter.setData(fileNodeAL);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void onSelectedAll(Date callback);
        void onCancle(Date callback);
    }

}
