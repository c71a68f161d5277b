/*
 * Shows coupon cards, each row with description, validity window, face value and a use button
 * whose look follows the used state and the end date. Unused coupons with a future end date get an
 * active button that reports taps to the AdapterCallback, plus a tip when they end within 24
 * hours. Unused coupons that are past their end date or have none, and used coupons, get greyed or
 * used styles, and their button is not clickable. The list can be replaced, appended to, or have
 * one coupon marked used by id, and each change that takes effect is followed by a full redraw.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BagCouponEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.NumUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;

import java.util.ArrayList;
import java.util.Date;

public class BagCouponAdapter extends RecyclerView.Adapter<BagCouponAdapter.MyHolder> implements View.OnClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * The constructor holds the caller's list directly when one is given, so setDataSource,
     * addDataSource and changeUsedStatus also change that caller's list.
     */
    private ArrayList<BagCouponEntity> list = null;
    private AdapterCallback<BagCouponEntity> callback = null;

    /**
     * A null list becomes a new empty list, so list is never null afterward.
     */
    public BagCouponAdapter(Context c, ArrayList<BagCouponEntity> l){
        mContext = c;
        mInflater = LayoutInflater.from(c);
        if(l != null){
            list = l;
        }else {
            list = new ArrayList<>();
        }
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.my_card_bag_item_layout, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        BagCouponEntity entity = list.get(position);
        Date now = new Date();
        // An empty or null description shows the none string.
        if(!TextUtils.isEmpty(entity.getDescription())){
            holder.tv_coupon_name.setText(entity.getDescription());
        }else {
            holder.tv_coupon_name.setText(R.string.none);
        }

        // The resource string is a template with {0} for the start and {1} for the end. Each
        // placeholder is filled with the formatted date, or with an empty string when that date is
        // missing.
        String timeLimit = mContext.getString(R.string.money_deduct_card_time_limit);
        if(!TextUtils.isEmpty(entity.getValidDateStart())){
            timeLimit = timeLimit.replace("{0}", TimeUtil.getInstance().string2TimeString(entity.getValidDateStart()));
        }else {
            timeLimit = timeLimit.replace("{0}", "");
        }

        if(!TextUtils.isEmpty(entity.getValidDateEnd())){
            timeLimit = timeLimit.replace("{1}", TimeUtil.getInstance().string2TimeString(entity.getValidDateEnd()));
        }else {
            timeLimit = timeLimit.replace("{1}", "");
        }
        holder.tv_coupon_timelimit.setText(timeLimit);

        // Zero counts as a real value; only a negative face value falls back to the none string.
        if(entity.getFaceValue() >= 0){
            String priceText = mContext.getString(R.string.money_deduct_card_price);
            priceText = priceText.replace("{0}", NumUtil.getInstance().float2String(entity.getFaceValue()));
            holder.tv_coupon_price.setText(priceText);
        }else {
            holder.tv_coupon_price.setText(R.string.none);
        }

        // The position tag is set on every bind, but the adapter is attached as listener only in
        // the usable-coupon branch below.
        holder.tv_coupon_use.setTag(position);
        // State 0 is unused and 1 is used; the background set on the next line is set again in
        // each branch below.
        if(entity.getUsedState() == 0){
            //未使用
            holder.cl_coupon_item.setBackgroundResource(R.drawable.coupon_bg_wsy);

            if(!TextUtils.isEmpty(entity.getValidDateEnd())){
                Date limit = TimeUtil.getInstance().string2Time(entity.getValidDateEnd());
                // Compares the end time with the moment of binding, so a coupon that expires while
                // on screen keeps its active look until the row is bound again.
                if(limit.getTime() - now.getTime() > 0){
                    //未过期
                    holder.cl_coupon_item.setBackgroundResource(R.drawable.coupon_bg_wsy);
                    holder.tv_coupon_name.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                    //24小时内到期时显示提示
                    if(TimeUtil.getInstance().string2Time(entity.getValidDateEnd()).getTime() - now.getTime() <= 24 * 60 * 60 * 1000 &&
                            TimeUtil.getInstance().string2Time(entity.getValidDateEnd()).getTime() - now.getTime() > 0){
                        holder.tv_coupon_tip.setVisibility(View.VISIBLE);
                    }else {
                        holder.tv_coupon_tip.setVisibility(View.GONE);
                    }
                    holder.tv_coupon_timelimit.setTextColor(mContext.getResources().getColor(R.color.gray_3));
                    holder.tv_coupon_describe.setTextColor(mContext.getResources().getColor(R.color.gray_2));
                    holder.tv_coupon_price.setTextColor(mContext.getResources().getColor(R.color.blue_1));
                    holder.tv_coupon_use.setBackgroundResource(R.drawable.use_btn_bg1);
                    // This is the only branch that makes the button clickable and attaches the
                    // adapter as its listener, so only these taps reach onClick.
                    holder.tv_coupon_use.setClickable(true);
                    holder.tv_coupon_use.setOnClickListener(this);
                    holder.tv_coupon_use.setText(R.string.money_deduct_card_use_now);
                }else {
                    //已过期
                    holder.cl_coupon_item.setBackgroundResource(R.drawable.coupon_bg_ygq);
                    holder.tv_coupon_name.setTextColor(mContext.getResources().getColor(R.color.gray_26));
                    holder.tv_coupon_tip.setVisibility(View.GONE);
                    holder.tv_coupon_timelimit.setTextColor(mContext.getResources().getColor(R.color.gray_26));
                    holder.tv_coupon_describe.setTextColor(mContext.getResources().getColor(R.color.gray_26));
                    holder.tv_coupon_price.setTextColor(mContext.getResources().getColor(R.color.gray_26));
                    holder.tv_coupon_use.setBackgroundResource(R.drawable.use_btn_bg2);
                    // The text stays the use label, but clickable false keeps taps from reaching
                    // onClick, even if an earlier bind of this recycled holder attached the
                    // listener.
                    holder.tv_coupon_use.setClickable(false);
                    holder.tv_coupon_use.setText(R.string.money_deduct_card_use_now);
                }
            }else {
                //无截止时间，按已过期显示
                holder.cl_coupon_item.setBackgroundResource(R.drawable.coupon_bg_ygq);
                holder.tv_coupon_name.setTextColor(mContext.getResources().getColor(R.color.gray_26));
                holder.tv_coupon_tip.setVisibility(View.GONE);
                holder.tv_coupon_timelimit.setTextColor(mContext.getResources().getColor(R.color.gray_26));
                holder.tv_coupon_describe.setTextColor(mContext.getResources().getColor(R.color.gray_26));
                holder.tv_coupon_price.setTextColor(mContext.getResources().getColor(R.color.gray_26));
                holder.tv_coupon_use.setBackgroundResource(R.drawable.use_btn_bg2);
                holder.tv_coupon_use.setClickable(false);
                holder.tv_coupon_use.setText(R.string.money_deduct_card_use_now);
            }
        }else if(entity.getUsedState() == 1){
            //已使用
            holder.cl_coupon_item.setBackgroundResource(R.drawable.coupon_bg_ysy);
            holder.tv_coupon_name.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            holder.tv_coupon_tip.setVisibility(View.GONE);
            holder.tv_coupon_timelimit.setTextColor(mContext.getResources().getColor(R.color.gray_3));
            holder.tv_coupon_describe.setTextColor(mContext.getResources().getColor(R.color.gray_2));
            holder.tv_coupon_price.setTextColor(mContext.getResources().getColor(R.color.gray_27));
            holder.tv_coupon_use.setBackgroundResource(R.drawable.use_btn_bg3);
            holder.tv_coupon_use.setClickable(false);
            // Used coupons show the used label instead of the use label.
            holder.tv_coupon_use.setText(R.string.money_deduct_card_used);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Handles only the use button. The null tag check skips views that were never tagged, and
        // the callback receives the button id, the position and the coupon.
        if(v.getId() == R.id.tv_my_card_item_use){
            Object tag =v.getTag();
            if(tag != null && callback != null){
                int position = (Integer) tag;
                callback.onViewClick(R.id.tv_my_card_item_use, position, list.get(position));
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{

        ConstraintLayout cl_coupon_item = null;
        TextView tv_coupon_name = null, tv_coupon_tip = null, tv_coupon_timelimit = null, tv_coupon_describe = null,
                tv_coupon_price = null, tv_coupon_use = null;

        public MyHolder(@NonNull View view) {
            super(view);
            cl_coupon_item = view.findViewById(R.id.ll_my_card_bag_item);
            tv_coupon_name = view.findViewById(R.id.tv_my_card_item_name);
            tv_coupon_tip = view.findViewById(R.id.tv_my_card_item_tip);
            tv_coupon_timelimit = view.findViewById(R.id.tv_my_card_item_time_limit);
            tv_coupon_describe = view.findViewById(R.id.tv_my_card_item_describe);
            tv_coupon_price = view.findViewById(R.id.tv_my_card_item_price);
            tv_coupon_use = view.findViewById(R.id.tv_my_card_item_use);
        }
    }

    public void setCallback(AdapterCallback<BagCouponEntity> callback) {
        this.callback = callback;
    }

    /**
     * Null or empty input leaves the list empty but still redraws, so previously shown rows
     * disappear.
     */
    public void setDataSource(ArrayList<BagCouponEntity> l){
        list.clear();
        if(l != null && l.size() > 0){
            list.addAll(l);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing. Null or empty input changes nothing and skips the redraw.
     */
    public void addDataSource(ArrayList<BagCouponEntity> l) {
        if(l != null && l.size() > 0){
            list.addAll(l);
            notifyDataSetChanged();
        }
    }

    /**
     * Finds the first coupon whose id matches, ignoring case. The id argument must not be null,
     * because equalsIgnoreCase is called on it; a coupon with a null id simply does not match.
     */
    public void changeUsedStatus(String id) {
        int pos = -1;
        for(int i = 0 ; i < list.size() ; i ++){
            if(id.equalsIgnoreCase(list.get(i).getId())){
                pos = i;
                break;
            }
        }

        // With no match, pos stays -1 and nothing is changed or redrawn. Otherwise the coupon is
        // set to state 1, and the redraw shows it with the used style.
        if(pos > -1){
            list.get(pos).setUsedState(1);
            notifyDataSetChanged();
        }
    }
}
