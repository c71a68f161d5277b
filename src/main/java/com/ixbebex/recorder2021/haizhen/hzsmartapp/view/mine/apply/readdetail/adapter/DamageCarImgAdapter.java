/*
 * Shows a grid of photo URLs and puts a caption under each one based on its position. The set of
 * captions depends on the type string given to setType. Tapping an image opens it enlarged through
 * BigPicUtils. setType has to be called before any item is bound, because convert calls
 * type.equals.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.readdetail.adapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.BigPicUtils;

import java.util.List;

public class DamageCarImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * A value of "0" selects the caption set with a frame-number photo at position 2. Any other
     * value selects the shorter set. A null value makes convert throw.
     */
    private String type;

    public DamageCarImgAdapter(List<String> data) {
        super(R.layout.adapter_filter_image, data);
    }

    /**
     * Redraws every item so the captions follow the new type.
     */
    public void setType(String type){
        this.type = type;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Example: with type "0", position 2 gets the frame-number caption and position 3 gets the
        // loss caption. With type "1", positions 2 and 3 both fall to the default loss caption.
        if(type.equals("0")){
            switch (helper.getAdapterPosition()) {
                case 0:
                    helper.setText(R.id.tv_success, "现场全景（前）");
                    break;
                case 1:
                    helper.setText(R.id.tv_success, "现场全景（后）");
                    break;
                case 2:
                    helper.setText(R.id.tv_success, "车架号照片 ");
                    break;
                default :
                    helper.setText(R.id.tv_success, "损失部位");
                    break;
            }
        }else{
            switch (helper.getAdapterPosition()) {
                case 0:
                    helper.setText(R.id.tv_success, "现场全景（前）");
                    break;
                case 1:
                    helper.setText(R.id.tv_success, "现场全景（后）");
                    break;
                default :
                    helper.setText(R.id.tv_success, "损失部位");
                    break;
            }
        }

        AppCompatImageView iv_fiv = helper.getView(R.id.iv_fiv);
        // The listener is replaced on every bind, so a recycled view opens the URL of the item it
        // currently shows.
        iv_fiv.setOnClickListener(view -> new BigPicUtils().bigOnePhoto(mContext, iv_fiv, item));
        ImageLoader.loadRoundedCircleDefault(mContext, item, helper.getView(R.id.iv_fiv), 5);

    }
}
