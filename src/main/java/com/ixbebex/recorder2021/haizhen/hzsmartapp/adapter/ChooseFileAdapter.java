/*
 * Shows local image and video files as thumbnails with check boxes. The view type comes from each
 * entity's file type, and FileHolder looks up the view ids that match that type. Clicks report
 * only the row position through OnAdapterItemClick; the adapter never flips selection itself, so
 * the listener must update the entities and refresh. getSelectFile gathers the entities currently
 * flagged selected.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择文件适配器
 */
public class ChooseFileAdapter extends RecyclerView.Adapter<ChooseFileAdapter.FileHolder> implements View.OnClickListener {


    class FileHolder extends RecyclerView.ViewHolder {

        ImageView iv_img;
        CheckBox cb_select;

        /**
         * For any type other than Img or Video neither view is looked up, so both fields stay null
         * and binding skips them.
         */
        public FileHolder(View view, int viewType) {
            super(view);
            if (viewType == Type.FileType.Img.getVal()) {
                iv_img = view.findViewById(R.id.iv_choose_file_img);
                cb_select = view.findViewById(R.id.cb_choose_file_img);
            } else if (viewType == Type.FileType.Video.getVal()) {
                iv_img = view.findViewById(R.id.iv_choose_file_video);
                cb_select = view.findViewById(R.id.cb_choose_file_video);
            }
        }
    }

    String Tag = getClass().getSimpleName();

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ArrayList<FileEntity> list = null;
    private OnAdapterItemClick mItemClick = null;
    /**
     * One list reused by every getSelectFile call.
     */
    private ArrayList<FileEntity> selectList = null;

    public ChooseFileAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        list = new ArrayList<>();

        selectList = new ArrayList<>();
    }

    @Override
    public FileHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        FileHolder holder = null;
        View view = null;
        if (position == 1) {//图片
            view = mInflater.inflate(R.layout.choose_file_img_item_layout, viewGroup, false);
            holder = new FileHolder(view, position);
        } else if (position == 2) {//视频
            view = mInflater.inflate(R.layout.choose_file_video_item_layout, viewGroup, false);
            holder = new FileHolder(view, position);
        } else {
            // Any other view type, including Unknow, gets an empty placeholder view.
            view = new View(mContext);
            holder = new FileHolder(view, position);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {

        FileEntity data = list.get(position);

        // The bound position is read back in onClick.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        if (getItemViewType(position) == Type.FileType.Img.getVal()) {
            holder.cb_select.setChecked(data.isSelected());
            // Images load straight from the file path through Glide.
            Glide.with(mContext).load(new File(data.getPath())).into(holder.iv_img);
        } else if (getItemViewType(position) == Type.FileType.Video.getVal()) {
            holder.cb_select.setChecked(data.isSelected());
            // Video rows only start a load when a thumbnail value exists; the default drawable
            // shows while loading and when the load fails.
            if (data.getThumbnail() != null && !"".equals(data.getThumbnail())) {
                Glide.with(mContext).load(data.getThumbnail()).error(R.drawable.img_default_2).placeholder(R.drawable.img_default_2).into(holder.iv_img);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Types are compared by identity, so any type other than Img or Video, including null,
        // maps to Unknow.
        FileEntity entity = list.get(position);
        if (Type.FileType.Img == entity.getType()) {
            return Type.FileType.Img.getVal();
        } else if (Type.FileType.Video == entity.getType()) {
            return Type.FileType.Video.getVal();
        } else {
            return Type.FileType.Unknow.getVal();
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the bound position; the listener receives only this index and must look
        // the entity up itself, for example through getDataSource.
        int position = (int) v.getTag();
        if (mItemClick != null) {
            mItemClick.onItemClick(position);
        }
    }

    /**
     * 设置数据源
     *
     * @param list
     */
    public void setDataSource(ArrayList<FileEntity> list) {
        // Clears the current list before a non-null source replaces the reference, so a list
        // handed in earlier by a caller is emptied too, unless the same list is passed back.
        if (list != this.list) {
            this.list.clear();
        }
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it appear after the next notify.
     */
    public ArrayList<FileEntity> getDataSource() {
        return list;
    }

    /**
     * 获取选中文件
     *
     * @return
     */
    public ArrayList<FileEntity> getSelectFile() {
        // The same list object is cleared and refilled, so a list returned by an earlier call
        // changes too; callers that need to keep it must copy it. Entries keep the order of the
        // data list.
        selectList.clear();
        for (FileEntity entity : list) {
            if (entity.isSelected()) {
                selectList.add(entity);
            }
        }
        return selectList;
    }

    public void setOnAdapterItemClick(OnAdapterItemClick itemClick) {
        this.mItemClick = itemClick;
    }
}
