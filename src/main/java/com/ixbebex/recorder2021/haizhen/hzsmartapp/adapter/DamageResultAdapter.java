/*
 * Renders each vehicle of a damage assessment result as a card. A card holds an owner label, the
 * vehicle logo, the plate, the VIN, model facts, a three-column picture grid and a nested list of
 * repair items. Each bind builds new inner adapters: a DamageRepairAdapter, which itself nests
 * DamageLossAdapter, and a DamageResultPicAdapter, so a card shows up to three levels of lists.
 * Tapping a picture opens an XPopup image viewer over the card's pictures. The viewer is given the
 * grid cell at each index so it can link back to the matching thumbnail.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.ixmenix.baselib.utils.ImageLoader;
import com.ixmenix.baselib.view.XpopImageLoader;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.DamageResultEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.BaseListsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 核损信息结果
 */
public class DamageResultAdapter extends BaseListsAdapter<DamageResultAdapter.DamageViewHolder, DamageResultEntity.ListBean> {


    /**
     * The list starts empty. Cards appear only after the base adapter's dataList is filled and the
     * adapter is notified.
     */
    public DamageResultAdapter(Context context) {
        this.context = context;
        dataList = new ArrayList<>();
    }

    @Override
    public DamageResultAdapter.DamageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_damage_result, parent, false);
        return new DamageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DamageViewHolder holder, int position) {
        DamageResultEntity.ListBean info = dataList.get(position);
        // A null or empty repair list hides the nested list and creates no inner adapter.
        // Otherwise the list is made visible again, which matters when a recycled card was hidden
        // for an earlier item.
        if (info.getRepairEntities() == null || info.getRepairEntities().isEmpty()) {
            holder.rvRepair.setVisibility(View.GONE);
        } else {
            holder.rvRepair.setVisibility(View.VISIBLE);
            DamageRepairAdapter repairAdapter = new DamageRepairAdapter(context, info.getRepairEntities());
            holder.rvRepair.setLayoutManager(new LinearLayoutManager(context));
            holder.rvRepair.setAdapter(repairAdapter);
        }
        // Only carFrom 1 selects the first fixed label; every other value selects the second.
        if (info.getCarFrom() == 1) {
            holder.mycar.setText("第三者车");
        } else {
            holder.mycar.setText("用户车");
        }
        // With no pictures the picture list is hidden, so a recycled row does not show the
        // pictures of an earlier item.
        if (info.getPics() == null || info.getPics().isEmpty()) {
            holder.rvPic.setVisibility(View.GONE);
        } else {
            holder.rvPic.setVisibility(View.VISIBLE);
            DamageResultPicAdapter picResultAdapter = new DamageResultPicAdapter(context, info.getPics());
            holder.rvPic.setLayoutManager(new GridLayoutManager(context, 3));
            holder.rvPic.setAdapter(picResultAdapter);
            // At tap time the listener reads the item again through getLayoutPosition instead of
            // capturing info, so the viewer opens on whatever item the card shows at that moment.
            // The pictures are copied into a List<Object> because asImageViewer takes that type.
            // For each index the viewer is given the grid child at the same index as its source
            // view.
            picResultAdapter.setOnImgListener((iv, index) -> {
                List<Object> pics = new ArrayList<>(dataList.get(holder.getLayoutPosition()).getPics());
                new XPopup.Builder(context)
                        .asImageViewer(iv, index, pics, (OnSrcViewUpdateListener) (popupView, position1) -> popupView.updateSrcView((AppCompatImageView) holder.rvPic.getChildAt(position1)), new XpopImageLoader())
                        .show();
            });
        }
        // The logo is loaded through ImageLoader, with runo_replace_car passed as its drawable
        // argument. The text fields below are set straight from the entity, with no check for null
        // or empty values.
        ImageLoader.load(context, info.getLogo(), holder.ivCar, R.drawable.runo_replace_car);
        holder.tvCarNumber.setText(info.getPlateNo());
        // The VIN field shows the VIN only.
        holder.tvVin.setText(info.getVinNo());
        holder.tvBrand.setText(info.getCarBrand());
        holder.tvService.setText(info.getCarType());
        holder.tvTime.setText(info.getCarTime());
        holder.tvType.setText(info.getCarModel());
        holder.tvCase.setText(info.getGearBox());
        holder.tvFormation.setText(info.getCarBody());


    }

    /**
     * Looks up every view of the card once, when it is created, so each bind only sets content.
     */
    class DamageViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView mycar;
        private AppCompatImageView ivCar;
        private AppCompatTextView tvCarNumber;
        private AppCompatTextView tvVin;
        private AppCompatTextView tvBrand;
        private AppCompatTextView tvService;
        private AppCompatTextView tvTime;
        private AppCompatTextView tvType;
        private AppCompatTextView tvCase;
        private AppCompatTextView tvFormation;
        private RecyclerView rvPic;
        private LinearLayout llRepair;
        private AppCompatTextView tvPrice;
        private RecyclerView rvRepair;
        private AppCompatTextView tvRepair;

        public DamageViewHolder(View view) {
            super(view);
            mycar = view.findViewById(R.id.mycar);
            ivCar = (AppCompatImageView) view.findViewById(R.id.iv_car);
            tvCarNumber = (AppCompatTextView) view.findViewById(R.id.tv_car_number);
            tvVin = (AppCompatTextView) view.findViewById(R.id.tv_vin);
            tvBrand = (AppCompatTextView) view.findViewById(R.id.tv_brand);
            tvService = (AppCompatTextView) view.findViewById(R.id.tv_service);
            tvTime = (AppCompatTextView) view.findViewById(R.id.tv_time);
            tvType = (AppCompatTextView) view.findViewById(R.id.tv_type);
            tvCase = (AppCompatTextView) view.findViewById(R.id.tv_case);
            tvFormation = (AppCompatTextView) view.findViewById(R.id.tv_formation);
            rvPic = (RecyclerView) view.findViewById(R.id.rv_pic);
            llRepair = (LinearLayout) view.findViewById(R.id.ll_repair);
            tvPrice = (AppCompatTextView) view.findViewById(R.id.tv_price);
            rvRepair = (RecyclerView) view.findViewById(R.id.rv_repair);
            tvRepair = (AppCompatTextView) view.findViewById(R.id.tv_repair);
        }
    }
}
