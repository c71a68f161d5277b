/*
 * Backs a grid of picture thumbnails that ends with an add tile while fewer than selectMax
 * pictures are held. getItemCount adds one slot for that tile, and getItemViewType marks the slot
 * at index list.size() as TYPE_CAMERA. onBindViewHolder then draws either the add tile, which
 * reports to AddPicClickListener, or a picture with a caption and a delete icon, which report to
 * OnItemClickListener. Both kinds share one layout and one holder class. The flag setters only
 * store values, so their effect shows on the next bind, such as after setDatas.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;

import java.util.ArrayList;
import java.util.List;

public class DamageUpPicUrlAdapter extends RecyclerView.Adapter<DamageUpPicUrlAdapter.ImageViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private LayoutInflater mInflater;
    private Context context;
    private AddPicClickListener AddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /**
     * Upper bound on pictures; once list holds this many, the add tile is left out of the count.
     */
    private int selectMax = 9;
    private List<String> list;
    /**
     * isAdd picks the add tile's image, and isSuccess and isSign together pick the caption under
     * each picture.
     */
    private boolean isAdd = false;
    private boolean isSuccess = false;
    private boolean isSign = false;

    /**
     * 点击添加图片跳转
     */
    public interface AddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onDeteleItem(int position);
    }


    public DamageUpPicUrlAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    public void setAddPicClickListener(AddPicClickListener AddPicClickListener) {
        this.AddPicClickListener = AddPicClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setIsSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setIsSign(boolean isSign) {
        this.isSign = isSign;
    }

    /**
     * 设置数据集
     *
     * @param list 数据集合
     */
    public void setDatas(List<String> list) {
        // The caller's list is kept, not copied, so later changes to it show after the next
        // notify. It must not be null, because getItemCount calls size() on it.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 设置添加按钮样式
     *
     * @param isAdd 是否是添加按钮
     */
    public void setisAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * 设置最大数量
     *
     * @param selectMax
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both view types; onBindViewHolder hides or shows the delete icon and
        // caption per type.
        View view = mInflater.inflate(R.layout.adapter_filter_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder imgViewHolder, final int position) {
        int type = getItemViewType(position);
        // The add tile sits at index list.size(), where list.get(position) would be out of range,
        // so this branch reads no image URL.
        if (type == TYPE_CAMERA) {
            if (isAdd) {
                imgViewHolder.mImg.setImageResource(R.mipmap.ic_example_diafram_bg);
            } else {
                imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_add_pic);
            }
            imgViewHolder.ivDelete.setVisibility(View.GONE);
            imgViewHolder.tvSuccess.setVisibility(View.GONE);
            imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, tapping the add tile does nothing.
                    if (AddPicClickListener != null) {
                        AddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else {
            imgViewHolder.ivDelete.setVisibility(View.VISIBLE);
            // Caption choice: isSuccess false gives "损失部位"; isSuccess true gives "告知书" when isSign
            // is set and "上传成功" otherwise.
            if (isSuccess) {
                if (isSign) {
                    imgViewHolder.tvSuccess.setText("告知书");
                } else {
                    imgViewHolder.tvSuccess.setText("上传成功");
                }
            } else {
                imgViewHolder.tvSuccess.setText("损失部位");
            }
            imgViewHolder.tvSuccess.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
            // 自定义的接口，用于每一个item的点击事件
            if (null != mItemClickListener) {
                imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the callback gets the row's
                        // current index even if items moved after the bind.
                        int adapterPosition = imgViewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
                imgViewHolder.ivDelete.setOnClickListener(view -> {
                    int adapterPosition = imgViewHolder.getAdapterPosition();
                    mItemClickListener.onDeteleItem(adapterPosition);
                });
            }
        }
    }

    private boolean isShowAddItem(int position) {
        // Both branches give list.size(), so the add tile sits right after the last picture; for
        // example, 3 pictures put it at position 3.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView mImg, ivDelete;
        private AppCompatTextView tvSuccess;

        public ImageViewHolder(View view) {
            super(view);

            mImg = (AppCompatImageView) view.findViewById(R.id.iv_fiv);
            ivDelete = view.findViewById(R.id.iv_delete);
            tvSuccess = view.findViewById(R.id.tv_success);
        }
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, 3 pictures give 4 rows with the add tile last, and 9 pictures give 9
        // rows with no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }
}
