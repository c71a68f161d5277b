/*
 * Binds car entries to rows from the car manager layout; only the edit button is wired to a
 * callback, which receives the row's entity.
 */
package com.ixbebex.recorder2021.corelink.page.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.CarInfoEntity;

import java.util.List;

public class CarManagerAdapter extends BaseRecyclerAdapter<CarInfoEntity> {
    private OnItemClickListener listener;

    public CarManagerAdapter(Context context, List<CarInfoEntity> data) {
        super(context, data, R.layout.runo_item_car_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarInfoEntity item) {
        ImageView ivHead=helper.getView(R.id.iv_head);

        TextView tvCarNumber=helper.getView(R.id.tv_car_number);
        TextView tvCarType=helper.getView(R.id.tv_car_type);
        TextView tvImei=helper.getView(R.id.tv_imei);

        TextView btnInterests=helper.getView(R.id.btn_interests);
        TextView btnEdit=helper.getView(R.id.btn_edit);

        helper.setOnClickListener(R.id.btn_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null-checked at click time, so taps before setListener are ignored, and a later
                // listener takes effect without rebinding.
                if (listener!=null){
                    listener.toCarInfoSetting(item);
                }
            }
        });

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the edit button, given the entity bound to that row.
     */
    public interface OnItemClickListener{
        void toCarInfoSetting(CarInfoEntity bean);
    }
}
