/*
 * Shows a grid of photo tiles, one per path in list, followed by an "add photo" tile while the
 * count is below selectMax. The first few tiles are fixed, labelled slots that cannot be deleted;
 * which slots appear depends on the type and travel strings. Later tiles are user photos with a
 * delete icon. Clicks go out through AddPicClickListener and OnItemClickListener. The adapter
 * never edits list itself, so a delete shows only after the owner changes the data and calls
 * setDatas. isUser and isTravel must be called before the first bind.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.subsidy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;

import java.util.ArrayList;
import java.util.List;

public class GridImgAdapter extends RecyclerView.Adapter<GridImgAdapter.ImageViewHolder> {

    /**
     * TYPE_CAMERA marks the trailing add tile and TYPE_PICTURE marks every other tile. Both use
     * the same layout; only the binding differs.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private LayoutInflater mInflater;
    /**
     * Image paths, one per picture tile. An empty or null entry in a fixed slot shows that slot's
     * placeholder drawable.
     */
    private List<String> list = new ArrayList<>();
    /**
     * The cap is compared with list.size(). With the default of 9, a list of 9 paths shows no add
     * tile.
     */
    private int selectMax = 9;//最大图片展示
    private Context context;
    private AddPicClickListener AddPicClickListener;
    private OnItemClickListener mItemClickListener;
    /**
     * "0" or "1": picks how many fixed slots lead the grid. It is read with equals on every
     * picture bind.
     */
    private String type;
    /**
     * "1" picks the layout that has no loss-area slot. It is dereferenced on every picture bind,
     * so it must be set first.
     */
    private String travel;


    public GridImgAdapter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        list = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setAddPicClickListener(AddPicClickListener addPicClickListener) {
        AddPicClickListener = addPicClickListener;
    }

    /**
     * 刷新数据
     */
    public void setDatas(List<String> list) {
        // Keeps the caller's list object itself. notifyDataSetChanged then rebinds every tile,
        // which also recomputes whether the add tile appears.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 设置选择最大值
     */
    public void setSelectMax(int selectMax) {
        // Does not notify, so the new cap applies from the next getItemCount call. Set it before
        // setDatas or before the adapter is attached, or notify afterwards.
        this.selectMax = selectMax;
    }

    /**
     * 是否是用户车还是三者车
     */
    public void isUser(String type) {
        // With "0" the grid has one more fixed slot, the frame-number photo, than with "1", in
        // both layouts.
        this.type = type;
    }

    /**
     * 设置照片布局类型（"1" 时不显示损失部位）
     */
    public void isTravel(String travel) {
        // Any value other than "1" adds the loss-area slot after the two scene panoramas.
        this.travel = travel;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every tile shares one layout. onBindViewHolder sets
        // visibility, text and listeners on each bind.
        View view = mInflater.inflate(R.layout.adapter_filter_image, parent, false);
        ImageViewHolder imgViewHolder = new ImageViewHolder(view);
        return imgViewHolder;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder imgViewHolder, final int position) {
        //少于最大选择图片数量时，最后一个显示添加图片
        if (getItemViewType(position) == TYPE_CAMERA) {
            // The add tile hides the delete icon and reports its click only to
            // AddPicClickListener, never to the item listener.
            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_add_pic);
            imgViewHolder.ivDelete.setVisibility(View.GONE);
            imgViewHolder.tvSuccess.setText("补充其他照片");
            imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AddPicClickListener != null) {
                        AddPicClickListener.onAddPicClick();
                    }
                }
            });
        } else { //显示具体图片
            // Fixed slots by layout: travel "1" with type "0" gives front, rear, frame number
            // (positions 0-2); travel "1" with type "1" gives front, rear (0-1). Other travel
            // values with type "0" give front, rear, loss area, frame number (0-3); with type "1"
            // they give front, rear, loss area (0-2). User photos start right after the fixed
            // slots.
            if (travel.equals("1")){
                if (type.equals("0")){
                    // Fixed slots hide the delete icon, so they cannot be removed and keep their
                    // positions. Their listeners can therefore report the bind-time position
                    // through onCarItemClick.
                    if (position == 0){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        // TextUtils.isEmpty is true for null as well as "", so an unfilled slot
                        // shows its placeholder drawable instead of loading an image.
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_front);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("现场全景（前）");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else if (position == 1){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_behind);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("现场全景（后）");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else if(position == 2){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_frame_nummber);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("车架号照片");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else {
                        // First user-added photo in this layout is at position 3. The delete icon
                        // is set visible here explicitly, because a recycled holder may come from
                        // a fixed slot where it was hidden.
                        ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        imgViewHolder.ivDelete.setVisibility(View.VISIBLE);
                        imgViewHolder.tvSuccess.setVisibility(View.VISIBLE);
                        imgViewHolder.ivDelete.setOnClickListener(view -> {
                            // The position is read at click time rather than taken from the
                            // bind-time argument, so it matches the list even after earlier tiles
                            // were removed without a full rebind. RecyclerView can return
                            // NO_POSITION (-1) while an update is pending, and that value is
                            // passed on unchanged.
                            int adapterPosition = imgViewHolder.getAdapterPosition();
                            mItemClickListener.onDeteleItem(adapterPosition);
                        });
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    // Example: travel "1", type "0", 5 paths and a cap of 100 give
                                    // 6 tiles. Positions 3 and 4 come here, and position 5 is the
                                    // add tile.
                                    mItemClickListener.onItemClick(imgViewHolder.getAdapterPosition(), v);
                                }
                            }
                        });
                    }
                }else if (type.equals("1")){
                    // Type "1" has only the two panorama slots here, so user photos start at
                    // position 2.
                    if (position == 0){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_front);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("现场全景（前）");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else if (position ==1 ){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_behind);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("现场全景（后）");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else {
                        // First user-added photo for this type is at position 2. The visibility is
                        // set again for the same recycling reason as the type "0" branch.
                        ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        imgViewHolder.ivDelete.setVisibility(View.VISIBLE);
                        imgViewHolder.tvSuccess.setVisibility(View.VISIBLE);
                        imgViewHolder.ivDelete.setOnClickListener(view -> {
                            int adapterPosition = imgViewHolder.getAdapterPosition();
                            mItemClickListener.onDeteleItem(adapterPosition);
                        });
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onItemClick(imgViewHolder.getAdapterPosition(), v);
                                }
                            }
                        });
                    }
                }
            }else {
                // This layout adds the loss-area slot at position 2, which pushes the frame-number
                // slot to position 3.
                if (type.equals("0")){
                    if (position == 0){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_front);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("现场全景（前）");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else if(position ==1 ){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_behind);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("现场全景（后）");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else if (position ==2 ){
                        // The loss-area slot appears only when travel is not "1".
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_center);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("损失部位");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else if (position ==3 ){
                        // The frame-number slot is at position 3 here, against position 2 when
                        // travel is "1".
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_frame_nummber);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("车架号照片");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else {
                        // With four fixed slots, user photos start at position 4.
                        ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        imgViewHolder.ivDelete.setVisibility(View.VISIBLE);
                        imgViewHolder.tvSuccess.setVisibility(View.VISIBLE);
                        imgViewHolder.ivDelete.setOnClickListener(view -> {
                            int adapterPosition = imgViewHolder.getAdapterPosition();
                            mItemClickListener.onDeteleItem(adapterPosition);
                        });
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onItemClick(imgViewHolder.getAdapterPosition(), v);
                                }
                            }
                        });
                    }
                }else if (type.equals("1")){
                    // Type "1" in this layout has front, rear and loss area, so user photos start
                    // at position 3.
                    if (position == 0){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_front);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("现场全景（前）");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else if (position ==1){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_behind);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("现场全景（后）");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else if (position ==2){
                        imgViewHolder.ivDelete.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(list.get(position))) {
                            imgViewHolder.mImg.setImageResource(R.drawable.runo_damage_center);
                        } else {
                            ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        }
                        imgViewHolder.tvSuccess.setText("损失部位");
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onCarItemClick(position, v);
                                }
                            }
                        });
                    }else {
                        // This branch sets its own click listener on the image, reporting the
                        // current adapter position.
                        ImageLoader.loadRoundedCircleDefault(context, list.get(position), imgViewHolder.mImg, 5);
                        imgViewHolder.ivDelete.setVisibility(View.VISIBLE);
                        imgViewHolder.tvSuccess.setVisibility(View.VISIBLE);
                        imgViewHolder.ivDelete.setOnClickListener(view -> {
                            int adapterPosition = imgViewHolder.getAdapterPosition();
                            mItemClickListener.onDeteleItem(adapterPosition);
                        });
                        imgViewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mItemClickListener != null) {
                                    mItemClickListener.onItemClick(imgViewHolder.getAdapterPosition(), v);
                                }
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * 判断当前要不要处理添加图片
     */
    private boolean isShowAddItem(int position) {
        // Both arms of the conditional yield list.size(), so the add tile is the position just
        // past the last path. For example, 3 paths put it at position 3.
        int size = list.size() == 0 ? 0 : list.size();
        return position == size;
    }

    @Override
    public int getItemCount() {
        // One extra tile is added while the list is below the cap. With selectMax 9, 8 paths give
        // 9 tiles with the add tile at 8, and 9 paths give 9 tiles with no add tile, so
        // isShowAddItem is never true then.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The add tile is chosen only by position, never by the content of the list.
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }

    }

    /**
     * Looks up the image, delete icon and label once for each inflated tile. Binding then
     * overwrites their state and listeners every time the holder is reused.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        ImageView ivDelete;
        private AppCompatTextView tvSuccess;

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.iv_fiv);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete);
            tvSuccess = itemView.findViewById(R.id.tv_success);

        }
    }

    /**
     * Called only from a click on the add tile's image, and only if a listener was set.
     */
    public interface AddPicClickListener {
        void onAddPicClick();
    }


    /**
     * onCarItemClick reports fixed slots with their bind-time position, and onItemClick reports
     * user photos with their current adapter position. onDeteleItem comes from the delete icon.
     * None of them changes list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);

        void onDeteleItem(int position);

        void onCarItemClick(int position, View v);
    }
}
