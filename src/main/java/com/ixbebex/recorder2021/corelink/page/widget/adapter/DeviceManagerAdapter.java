/*
 * Lists devices as rows that slide sideways to reveal rename and delete actions, and forwards taps
 * on the content, rename and delete areas to one listener. As ItemSlideHelper's callback, it tells
 * the helper how far a row may slide and which row lies under a touch point. The helper is created
 * and registered only when the adapter is attached to a RecyclerView, so sliding and the more
 * button depend on that attachment.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.ItemSlideHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DeviceInfoBean;

import java.util.List;

public class DeviceManagerAdapter extends BaseRecyclerAdapter<DeviceInfoBean> implements ItemSlideHelper.Callback {
    private DeviceManagerAdapter.OnItemClickListener onItemClickListener;
    /**
     * Null until onAttachedToRecyclerView runs; the more button's click handler relies on it being
     * set.
     */
    private ItemSlideHelper itemSlideHelper;
    private Context context = null;
    /**
     * The RecyclerView this adapter is attached to, used to resolve holders and the row under a
     * touch point.
     */
    private RecyclerView mRecyclerView = null;

    public DeviceManagerAdapter(Context context, List<DeviceInfoBean> data) {
        super(context, data, R.layout.hz_item_device_manager);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceInfoBean item) {
        // A null or empty nickname shows the unnamed placeholder; the device name goes to the hint
        // line.
        helper.setText(R.id.tv_device_name, TextUtils.isEmpty(item.getNickName()) ? context.getString(R.string.unnamed) : item.getNickName()).setText(R.id.tv_device_hint, item.getDeviceName());
        helper.setVisible(R.id.iv_selected_status, item.isSelected());
        int imgResId;
        // The String switch throws NullPointerException on a null status name; unknown names use
        // the third case's icon.
        switch (item.getStatusName()) {
            case "在线":
                imgResId = R.drawable.device_list_img_zaixian;
                break;
            case "离线":
                imgResId = R.drawable.device_list_img_lixian;
                break;
            case "休眠":
                imgResId = R.drawable.device_list_img_xiumian;
                break;
            default:
                imgResId = R.drawable.device_list_img_xiumian;
                break;

        }
        helper.setImageResource(R.id.iv_connect_status_icon, imgResId);
        helper.setOnClickListener(R.id.fl_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteClick(item);
                }
            }
        });
        helper.setOnClickListener(R.id.fl_rename, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRenameClick(item);
                }
            }
        });
        helper.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
        helper.setOnClickListener(R.id.iv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slides this row on a click instead of a drag, through the helper created at
                // attachment.
                itemSlideHelper.smoothHorizontalByClick(helper.itemView);
            }
        });
    }

    public void setOnItemClickListener(DeviceManagerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(DeviceInfoBean deviceInfoBean);

        void onDeleteClick(DeviceInfoBean deviceInfoBean);

        void onRenameClick(DeviceInfoBean deviceInfoBean);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
        // The adapter passes itself as the callback, so the helper queries getHorizontalRange,
        // getChildViewHolder and findTargetView below.
        itemSlideHelper = new ItemSlideHelper(mRecyclerView.getContext(), this);
        // As an item touch listener, the helper sees touches before the rows do, which lets it
        // handle horizontal drags.
        mRecyclerView.addOnItemTouchListener(itemSlideHelper);
    }

    @Override
    public int getHorizontalRange(RecyclerView.ViewHolder holder) {
        // The slide range is the declared width of the root's second child, the action area. It
        // must be a fixed pixel width, because MATCH_PARENT or WRAP_CONTENT would give -1 or -2.
        // Any root that is not a LinearLayout returns 0.
        if (holder.itemView instanceof LinearLayout) {
            return ((ViewGroup) holder.itemView).getChildAt(1).getLayoutParams().width;//获取按钮的宽度
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Maps a row view back to its holder through the attached RecyclerView.
        return mRecyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findTargetView(float x, float y) {
        // Returns the topmost row under the point, in RecyclerView coordinates, or null over empty
        // space.
        return mRecyclerView.findChildViewUnder(x, y);
    }

}
