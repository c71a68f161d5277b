/*
 * Binds each SubsidyDetailEntity into an item_apply_recorder_layout row. convert turns the status
 * code into a review label, loads the car picture from the entity's uri, and then fills the row in
 * one of two ways by entity type. Type "1" rows show the address and category rows with
 * fault-event labels; every other type hides those rows and shows the application code and submit
 * time instead.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view.mine.apply.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.SubsidyDetailEntity;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ApplyRecordListAdapter extends BaseQuickAdapter<SubsidyDetailEntity, BaseViewHolder> {

    private int mType;

    public ApplyRecordListAdapter(@Nullable List<SubsidyDetailEntity> data) {
        super(R.layout.item_apply_recorder_layout, data);
    }


    public void setType(int type) {
        this.mType = type;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, SubsidyDetailEntity item) {
        String status = item.getStatus();
        // getStatus() must be non-null. Codes 1 and 2 share one label, and 3, 5, 6 and 10 share
        // another; 4 and 15 each have their own. Any other code sets no text, so a recycled row
        // keeps whatever label it showed before.
        if (status.equals("1")) {
            helper.setText(R.id.tvStatus, "审核中");
        } else if (status.equals("2")) {
            helper.setText(R.id.tvStatus, "审核中");
        } else if (status.equals("3")) {
            helper.setText(R.id.tvStatus, "审核通过");
        } else if (status.equals("4")) {
            helper.setText(R.id.tvStatus, "审核未通过");
        } else if (status.equals("5")) {
            helper.setText(R.id.tvStatus, "审核通过");
        } else if (status.equals("15")) {
            helper.setText(R.id.tvStatus, "补贴完成");
        } else if (status.equals("6")) {
            helper.setText(R.id.tvStatus, "审核通过");
        } else if (status.equals("10")) {
            helper.setText(R.id.tvStatus, "审核通过");
        }

        ImageLoader.load(mContext, item.getUri(), helper.getView(R.id.imgCar), R.drawable.runo_replace_car);
        // getType() must be non-null. setGone(id, true) makes the view visible here, so type 1
        // rows show the area and category rows that the else branch hides.
        if (item.getType().equals("1")) {
            helper.setGone(R.id.llArea, true);
            helper.setGone(R.id.llCategory, true);
            helper.setText(R.id.tvCarNum, item.getPlateNo()).setText(R.id.idCardNum, item.getEventCode())
                    .setText(R.id.idArea, item.getFaultAddress())
                    .setText(R.id.idTime,  item.getFaultTime() + "")
                    .setText(R.id.timeName, "出险时间:")
                    .setText(R.id.codeName, "事故编号:")
                    .setText(R.id.idCategory, item.getFaultTypeName());
        } else {
            helper.setGone(R.id.llArea, false);
            helper.setGone(R.id.llCategory, false);
            helper.setText(R.id.tvCarNum,  item.getPlateNo())
                    .setText(R.id.idCardNum, item.getEventCode())
                    .setText(R.id.idTime, item.getCreateTime())
                    .setText(R.id.codeName, "申请编号:")
                    .setText(R.id.timeName, "申请提交时间:");
        }
    }
}
