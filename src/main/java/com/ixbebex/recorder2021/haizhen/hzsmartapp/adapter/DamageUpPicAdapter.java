/*
 * Drives a picture-picking grid. The grid shows the selected LocalMedia items and then one add
 * tile, as long as fewer than selectMax pictures (9 by default) are chosen. getItemCount and
 * getItemViewType together put the add tile at index list.size(). With 3 pictures there are 4
 * cells and cell 3 is the add tile; with 9 of 9 there is no add tile. Taps on the add tile go to
 * AddPicClickListener. Taps on pictures and on their delete icons go to OnItemClickListener with
 * the adapter position. The adapter removes nothing itself; the caller changes the list.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.entity.LocalMedia;
import com.ixbebex.recorder2021.R;

import java.util.ArrayList;
import java.util.List;

public class DamageUpPicAdapter extends RecyclerView.Adapter<DamageUpPicAdapter.ImageViewHolder> {
    private Context context;

    private List<LocalMedia> list;
    /**
     * Upper bound on the number of pictures. The add tile appears only while the list is shorter
     * than this.
     */
    private int selectMax = 9;
    private AddPicClickListener AddPicClickListener;

    public void setAddPicClickListener(DamageUpPicAdapter.AddPicClickListener addPicClickListener) {
        AddPicClickListener = addPicClickListener;
    }

    /**
     * 点击添加图片跳转
     */
    public interface AddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Callbacks for picture cells: onItemClick for a tap on the image and onDeteleItem for a tap
     * on its delete icon. Both receive the holder's adapter position as read at click time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onDeteleItem(int pos);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }


    private LayoutInflater mInflater;
    private final static int TYPE_CAMERA = 1;
    private final static int TYPE_PICTURE = 2;

    /**
     * Set by the caller. When true and the media has an Android Q path, that path replaces the one
     * chosen from the crop and compress state.
     */
    private boolean isAndroidQ;

    public DamageUpPicAdapter(Context context, boolean isAndroidQ) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = new ArrayList<LocalMedia>();
        this.isAndroidQ = isAndroidQ;
    }

    /**
     * Replaces the list by reference and redraws every cell. Later edits to the same list object
     * need their own notify call before the grid shows them.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Sends no notify, so the new limit changes the cell count only at the next refresh.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setDatas(List<String> list) {


    }


    @Override
    public DamageUpPicAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_filter_image, parent, false);
        DamageUpPicAdapter.ImageViewHolder viewHolder = new DamageUpPicAdapter.ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DamageUpPicAdapter.ImageViewHolder imgViewHolder, int position) {
        // Both cell types share one holder layout, so each branch sets the visibility of the
        // delete icon and the text view explicitly. This stops a recycled holder from keeping the
        // other type's state. The add tile routes image taps to AddPicClickListener.
        if (getItemViewType(position) == TYPE_CAMERA) {
            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_add_pic);
            imgViewHolder.ivDelete.setVisibility(View.GONE);
            imgViewHolder.tvSuccess.setVisibility(View.GONE);

            imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AddPicClickListener != null) {
                        AddPicClickListener.onAddPicClick();
                    }
                }
            });

        } else {
            imgViewHolder.ivDelete.setVisibility(View.VISIBLE);
            imgViewHolder.tvSuccess.setVisibility(View.VISIBLE);
            // Picks the path from the crop and compress state. A cropped item that is not
            // compressed uses the crop path. Any compressed item uses the compress path; for
            // example, isCut true with isCompressed true gives the compress path. Everything else
            // uses the original path.
            LocalMedia media = list.get(position);
            String path;
            if (media.isCut() && !media.isCompressed()) {
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            if (isAndroidQ && !TextUtils.isEmpty(media.getAndroidQToPath())) {
                path = media.getAndroidQToPath();
            }


            // Thumbnails skip Glide's memory and disk caches, so every bind reloads the file. The
            // primary colour shows while the image loads.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.colorPrimary)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(imgViewHolder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(imgViewHolder.mImg);
        }


        // When an item listener is set, image cells get item click handlers; the add tile keeps
        // its onAddPicClick handler.
        if (mItemClickListener != null && getItemViewType(position) != TYPE_CAMERA) {
            imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after items are inserted or removed.
                    int pos = imgViewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(pos, v);
                }
            });

            imgViewHolder.ivDelete.setOnClickListener(v -> {
                int pos = imgViewHolder.getAdapterPosition();
                mItemClickListener.onDeteleItem(pos);
            });
        }


    }


    /**
     * True only for the index just past the last picture. When the list is full, getItemCount
     * never reaches that index, so the add tile never appears.
     */
    private boolean isShowAddItem(int position) {
        int size = list.size();
        return position == size;
    }


    @Override
    public int getItemCount() {
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }

    }


    /**
     * Every index below the list size is a picture, and index list.size() is the add tile.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }

    }


    /**
     * One layout serves both cell types. The delete icon and tvSuccess are shown on picture cells
     * and hidden on the add tile.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        ImageView ivDelete;
        private AppCompatTextView tvSuccess;

        public ImageViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.iv_fiv);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvSuccess = (AppCompatTextView) view.findViewById(R.id.tv_success);
        }
    }


}
