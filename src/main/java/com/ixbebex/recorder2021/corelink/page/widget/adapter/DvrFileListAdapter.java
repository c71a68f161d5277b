/*
 * Shows DVR files grouped by day. Each outer row is one Date key of a TreeMap and holds the
 * formatted day, a label to select or clear that day, and a nested 4-column grid driven by
 * DvrFilesListDataAdapter. The map is the shared source of data: refresh swaps it and rebuilds the
 * row list, and each convert reads it again to set the label and fill the grid. Choose mode and
 * the item listener are passed down to each nested adapter when its row is bound.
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
import java.util.Locale;
import java.util.TreeMap;
import java.util.TreeSet;

public class DvrFileListAdapter extends BaseRecyclerAdapter<Date> {
    private boolean isShowChoose;
    /**
     * Per-day file lists keyed by date. Every Date in the adapter's data must be a key here,
     * because convert reads its list without a null check.
     */
    private TreeMap<Date,ArrayList<FileNode>> dataHashMap;
    private DvrFilesListDataAdapter.OnItemClickListener listener;
    private OnClickListener onClickListener;
    /**
     * Scratch flag that is recomputed on each bind, so it only holds the result for the last bound
     * day.
     */
    private boolean isSelectedAll;
    private boolean isDownloadFragment;

    /**
     * One decoration instance is shared by all nested grids. It is added only when a grid first
     * gets its adapter, so recycled rows don't stack duplicate spacing.
     */
    RecyclerView.ItemDecoration itemDecoration;

    public DvrFileListAdapter(Context context, List<Date> data, TreeMap<Date,ArrayList<FileNode>> dataHashMap,boolean isDownloadFragment) {
        super(context, data, R.layout.hz_item_dvr_files_list);
        this.isDownloadFragment = isDownloadFragment;
        itemDecoration = ItemDecorationUtil.getGridDivider(0, 0, 10, 4, 0x0);
        this.dataHashMap = dataHashMap;
    }

    /**
     * Replaces the map and the row list together. The keys are taken in the map's order and then
     * reversed, so under natural Date ordering the newest day is the first row.
     */
    public void refresh(TreeMap<Date,ArrayList<FileNode>> dataHashMap,boolean isLoadMore){
        this.dataHashMap = dataHashMap;
        getData().clear();
        getData().addAll(dataHashMap.keySet());
        Collections.reverse(getData());
        notifyDataChangeAfterLoadMore(isLoadMore);
    }

    /**
     * Redraws every row, and each rebind pushes the new flag into that row's nested grid adapter.
     */
    public void setChooseStatus(boolean isShowChoose) {
        this.isShowChoose = isShowChoose;
        notifyDataSetChanged();
    }

    public void setListener(DvrFilesListDataAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Date item) {
        holder.setText(R.id.tv_date, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(item));
        final TextView cancleTv = holder.getView(R.id.tv_cancle);
        cancleTv.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        cancleTv.setVisibility(View.INVISIBLE);
        // Starts true and turns false at the first unselected file. A day with no files therefore
        // counts as fully selected and shows the cancel label.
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
            cancleTv.setText(mContext.getString(R.string.select_all));
        }
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) {
                    return;
                } else {
                    // The label's current text acts as the state: if it reads cancel, the day is
                    // cleared; otherwise select-all is requested for it.
                    if (cancleTv.getText().toString().equals(mContext.getString(R.string.cancel))) {
                        onClickListener.onCancle(item);
                    } else {
                        onClickListener.onSelectedAll(item);
                    }
                }
            }
        });
        RecyclerView recyclerView = holder.getView(R.id.rv_content);

        // The nested grid gives up focus and nested scrolling, so the outer list does the
        // scrolling.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemViewCacheSize(600);

        // The TreeSet orders the day's files by FileNode's natural ordering and drops any that
        // compare equal. The grid shows this copy, while the map keeps its own list.
        TreeSet<FileNode> fileNodeTreeSet = new TreeSet<>();
        fileNodeTreeSet.addAll(dataHashMap.get(item));
        ArrayList<FileNode> fileNodeAL = new ArrayList<>();
        fileNodeAL.addAll(fileNodeTreeSet);

        // A recycled row keeps its grid adapter, so layout, decoration and listener are set only
        // on the first bind. Later binds update only choose mode and data.
        if (recyclerView.getAdapter()==null){
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
            recyclerView.addItemDecoration(itemDecoration);
            DvrFilesListDataAdapter adapter = new DvrFilesListDataAdapter(mContext, fileNodeAL);
            adapter.setDownloadFragment(isDownloadFragment);
            adapter.setChooseStatus(isShowChoose);
            adapter.openLoadAnimation(false);
            if (listener != null) {
                adapter.setListener(listener);
            }
            recyclerView.setAdapter(adapter);
        }else {
            DvrFilesListDataAdapter adapter = (DvrFilesListDataAdapter)recyclerView.getAdapter();
            adapter.setChooseStatus(isShowChoose);
            adapter.setData(fileNodeAL);
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callbacks for the per-day label, each given that day's Date key.
     */
    public interface OnClickListener{
        void onSelectedAll(Date callback);
        void onCancle(Date callback);
    }
}
