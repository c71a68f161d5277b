/*
 * Shows a grid of image URLs with a caption under each one and opens any tapped image enlarged
 * through BigPicUtils. The caption comes from two flags: damage mode gives captions by position,
 * sign mode gives one fixed caption, and neither gives an upload-success caption. The setters do
 * not refresh the list, so the flags should be set before the data is bound.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigPicUtils;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(List<String> data) {
        super(R.layout.adapter_filter_image, data);
    }

    /**
     * When both flags are true, the damage captions win, because isDamage is checked first.
     */
    private boolean isDamage = false;
    private boolean isSign = false;

    /**
     * There is no notifyDataSetChanged call here, so items already bound keep their old captions
     * until they are rebound.
     */
    public void isDamage(boolean isDamage) {
        this.isDamage = isDamage;
    }
    public void isSign(boolean isSign) {
        this.isSign = isSign;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (isDamage) {
            // Positions 0 and 1 get the panorama captions, 2 gets the loss caption, and 3 gets the
            // frame-number caption. Position 4 and above get the loss caption again. Unlike
            // DamageCarImgAdapter, the frame-number photo here sits at position 3.
            switch (helper.getAdapterPosition()) {
                case 0:
                    helper.setText(R.id.tv_success, "现场全景（前）");
                    break;
                case 1:
                    helper.setText(R.id.tv_success, "现场全景（后）");
                    break;
                case 2:
                    helper.setText(R.id.tv_success, "损失部位 ");
                    break;
                case 3:
                    helper.setText(R.id.tv_success, " 车架号照片");
                    break;
                default :
                    helper.setText(R.id.tv_success, "损失部位");
                    break;
            }
        } else if (isSign) {
            // Every item gets the same caption, whatever its position.
            helper.setText(R.id.tv_success, "告知书");
        } else {
            helper.setText(R.id.tv_success, "上传成功");
        }
        AppCompatImageView iv_fiv = helper.getView(R.id.iv_fiv);
        // A new listener is set on every bind, so a recycled view enlarges its current URL instead
        // of an earlier one.
        iv_fiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BigPicUtils().bigOnePhoto(mContext, iv_fiv, item);
            }
        });
        ImageLoader.loadRoundedCircleDefault(mContext, item, helper.getView(R.id.iv_fiv), 5);

    }
}
