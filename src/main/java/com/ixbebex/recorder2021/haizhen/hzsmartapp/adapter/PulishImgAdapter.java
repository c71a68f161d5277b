/*
 * Manages the image grid for a post. The list holds image entries followed by a placeholder entry
 * of type Unknow, which is drawn as the add button. A tap on a row's container reports -1 to the
 * listener, but only while the last entry is the placeholder. A tap on an image's delete icon
 * removes that image and brings the placeholder back when it is missing. setDataSource loads
 * images and appends the placeholder only below nine entries, which caps the grid at nine images.
 * getDataSource returns the image entries without the placeholder.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FileEntity;

import java.io.File;
import java.util.ArrayList;

public class PulishImgAdapter extends RecyclerView.Adapter<PulishImgAdapter.ImgHolder> implements View.OnClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Entries in display order. When a placeholder is present, it is kept as the last entry.
     */
    private ArrayList<FileEntity> imgList = null;
    private OnAdapterItemClick mItemClick = null;

    public PulishImgAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        imgList = new ArrayList<>();
        //添加新建按钮
        FileEntity entity = new FileEntity();
        entity.setType(Type.FileType.Unknow);
        imgList.add(entity);
    }

    @NonNull
    @Override
    public ImgHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = mInflater.inflate(R.layout.img_item_layout, viewGroup, false);
        return new ImgHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImgHolder imgHolder, int pos) {
        FileEntity entity = imgList.get(pos);
        // Each clickable view gets the current position as its tag; the delete handler reads that
        // tag to know which entry to remove.
        imgHolder.itemView.setTag(Integer.valueOf(pos));
        imgHolder.itemView.setOnClickListener(this);

        // Only entries of type Img load their file and show a delete icon; every other type is
        // drawn as the add button.
        if (entity.getType() == Type.FileType.Img) {
            Glide.with(mContext).load(new File(entity.getPath())).into(imgHolder.iv_img);
            imgHolder.iv_delete.setVisibility(View.VISIBLE);
        } else {
            imgHolder.iv_img.setImageResource(R.drawable.community_post_bg_add);
            //最后一个为添加图标，所以不需要显示删除按钮
            imgHolder.iv_delete.setVisibility(View.GONE);
        }
        imgHolder.iv_delete.setTag(Integer.valueOf(pos));
        imgHolder.iv_delete.setOnClickListener(this);

        imgHolder.cl_item.setTag(Integer.valueOf(pos));
        imgHolder.cl_item.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return imgList.size();
    }

    @Override
    public void onClick(View view) {
        if (mItemClick != null) {
            if (view.getId() == R.id.cl_publish_img_item) {
                // The listener receives -1 rather than a position, meaning "add a new image".
                if (imgList.get(imgList.size() - 1).getType() == Type.FileType.Unknow) {
                    //只有在最后一个功能按钮下才能进行添加图片
                    mItemClick.onItemClick(-1);
                }
            } else if (view.getId() == R.id.iv_publish_img_delete) {
                // A grid full at nine images gets its add placeholder back when one is removed.
                int pos = (int) view.getTag();
                // pos is a primitive int, so this call removes by index rather than by matching an
                // object.
                imgList.remove(pos);
                notifyItemRemoved(pos);
                // For example, with nine images and no placeholder, deleting one leaves eight and
                // the last entry is an image, so a placeholder is appended, giving nine entries.
                // If the placeholder is already last, nothing is added.
                if (imgList.size() < 9 && imgList.get(imgList.size() - 1).getType() != Type.FileType.Unknow) {
                    FileEntity entity = new FileEntity();
                    entity.setType(Type.FileType.Unknow);
                    imgList.add(entity);
                    notifyItemInserted(imgList.size() - 1);
                }
                //刷新后续项，使其位置标记保持正确
                notifyItemRangeChanged(pos, imgList.size() - pos);
            }
        }
    }

    class ImgHolder extends RecyclerView.ViewHolder {

        ImageView iv_img = null;
        ImageView iv_delete = null;
        ConstraintLayout cl_item = null;

        public ImgHolder(@NonNull View itemView) {
            super(itemView);

            iv_img = itemView.findViewById(R.id.iv_publish_img_item);
            iv_delete = itemView.findViewById(R.id.iv_publish_img_delete);
            cl_item = itemView.findViewById(R.id.cl_publish_img_item);
        }
    }

    public void setOnAdapterItemClick(OnAdapterItemClick itemClick) {
        mItemClick = itemClick;
    }

    /**
     * Replaces all entries, then appends the placeholder only when fewer than nine remain. For
     * example, 3 images give 4 entries. With 9 or more images there is no placeholder, so add taps
     * do nothing.
     */
    public void setDataSource(ArrayList<FileEntity> list) {
        imgList.clear();
        if (list != null) {
            imgList.addAll(list);
        }

        if (imgList.size() < 9) {
            FileEntity entity = new FileEntity();
            entity.setType(Type.FileType.Unknow);
            imgList.add(entity);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a new list that holds the same entry objects, not copies, with the placeholder
     * skipped.
     */
    public ArrayList<FileEntity> getDataSource() {
        ArrayList<FileEntity> list = new ArrayList<>();
        //添加功能按钮不需要
        for (int i = 0; i < imgList.size(); i ++) {
            if (imgList.get(i).getType() == Type.FileType.Unknow) {
                continue;
            }
            // Copies each entry's local path into its upload path on the adapter's own entries, so
            // the change stays after this call returns.
            imgList.get(i).setUploadPath(imgList.get(i).getPath());
            list.add(imgList.get(i));
        }
        return list;
    }
}
