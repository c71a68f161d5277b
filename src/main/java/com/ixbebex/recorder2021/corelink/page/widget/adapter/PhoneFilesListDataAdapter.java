/*
 * Binds one local phone file tile: clock time, size, a play icon for non-jpeg files, a thumbnail
 * loaded from downFilePath, and a selection marker in choose mode. Taps reach the listener as a
 * selection or a plain click, depending on that mode.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.FileNode;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.GlideHelper;

import java.io.File;
import java.util.List;

public class PhoneFilesListDataAdapter extends BaseRecyclerAdapter<FileNode> {
    private boolean isShowChoose;
    private OnItemClickListener listener;

    public PhoneFilesListDataAdapter(Context context, List<FileNode> data) {
        super(context, data, R.layout.hz_item_phone_files);
    }

    @Override
    protected void convert(BaseViewHolder holder, final FileNode item) {
        String size = DpPxUtils.formatFileSize(item.mSize);
        // mTime must contain a space; the text after it is shown as the time.
        holder
                .setText(R.id.tv_duration, item.mTime.split(" ")[1])
                .setText(R.id.tv_size, size);
        holder.setBackgroundColor(R.id.iv_content, Color.GRAY);
        // Only jpeg hides the play icon and takes the plain image load below.
        holder.setVisible(R.id.iv_play, item.mFormat != FileNode.Format.jpeg);
        ImageView iv_content = holder.getView(R.id.iv_content);
        File file = new File(item.downFilePath);
        if (item.mFormat == FileNode.Format.jpeg) {
            GlideHelper.loadFile(mContext,file,iv_content);
        } else {
            // Other formats load with request options built by loadVideoScreenshotRequestOptions
            // for 1L.
            RequestOptions requestOptions = GlideHelper.loadVideoScreenshotRequestOptions(mContext, 1L);
            GlideHelper.loadFile(mContext, file, requestOptions, iv_content);
        }
        ImageView iv_select_status = holder.getView(R.id.iv_select_status);
        iv_select_status.setVisibility(isShowChoose ? View.VISIBLE : View.GONE);
        // The selection marker mirrors mSelected and is shown only in choose mode.
        iv_select_status.setSelected(item.mSelected);
        holder.getView(R.id.cl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (isShowChoose) {
                        listener.onSelectItem(item);
                    } else {
                        listener.onItemClick(item);
                    }
                }
            }
        });
    }

    /**
     * Only stores the flag; the parent list sets it on rebind before supplying data.
     */
    public void setChooseStatus(boolean isShowChoose) {
        this.isShowChoose = isShowChoose;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(FileNode item);

        void onSelectItem(FileNode item);
    }
}
