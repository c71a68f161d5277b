/*
 * Lists recharge packages, each with a formatted price, a name and a button labelled receive for
 * bag type 1 and pay otherwise. Only the button listens for clicks. Its tag carries the row
 * position, and onClick hands the package at that position to the callback together with the
 * button's view id.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RechargePackageListAdapter extends RecyclerView.Adapter<RechargePackageListAdapter.RechargeHolder> implements View.OnClickListener {

    private ArrayList<PackageEntity> list = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * The pattern #0.00 always gives two decimals and at least one integer digit, e.g. 5 becomes
     * 5.00 and 0.5 becomes 0.50.
     */
    private DecimalFormat format = null; //保留小数点
    private String basePrice = "";
    //item 回调
    private AdapterCallback<PackageEntity> callback = null;

    public RechargePackageListAdapter(Context context){
        this.mContext = context;
        mInflater = LayoutInflater.from(this.mContext);
        list = new ArrayList<>();
        format = new DecimalFormat("#0.00");

        // The template is read once; its {0} is replaced with the formatted price at bind time.
        basePrice = context.getString(R.string.recharge_price);
    }

    @NonNull
    @Override
    public RechargeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.recharge_package_item_layout, parent, false);
        return new RechargeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeHolder holder, int position) {

        PackageEntity bean = list.get(position);
        // E.g. a price of 30 puts 30.00 in place of {0}.
        holder.tv_price.setText(basePrice.replace("{0}",format.format(bean.getGoodsPrice())));
        holder.tv_package_name.setText(bean.getGoodsName()); //套餐描述
        // The position is stored on the button, not on the row, because only the button triggers
        // the callback.
        holder.tv_pay_money.setTag(position);
        holder.tv_pay_money.setOnClickListener(this);
        // Bag type 1 gets the receive label; any other value, including 0, gets pay.
        if (bean.getGoodsBagType() == 1){
            holder.tv_pay_money.setText(R.string.receive);
        }else {
            holder.tv_pay_money.setText(R.string.pay);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void  setDataSource(ArrayList<PackageEntity> array){
        list.clear();
        // A null array leaves the list empty.
        if (array != null){
            list.addAll(array);
        }
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_recharge_package_pay_money){

            if (callback != null){
                // Reads back the boxed position set in onBindViewHolder; taps are ignored while no
                // callback is set.
                Integer position = (Integer) v.getTag();
                callback.onViewClick(R.id.tv_recharge_package_pay_money,list.get(position));
            }
        }
    }


    public void setAdapterCallback(AdapterCallback<PackageEntity> callback){
        this.callback = callback;
    }


    class RechargeHolder extends RecyclerView.ViewHolder{

        TextView tv_price;  //价格
        TextView tv_package_name; // 套餐描述
        TextView tv_pay_money;  //支付

        public RechargeHolder(@NonNull View itemView) {
            super(itemView);
            tv_price = (TextView) itemView.findViewById(R.id.tv_recharge_package_price);
            tv_package_name = (TextView) itemView.findViewById(R.id.recharge_package_name);
            tv_pay_money = (TextView) itemView.findViewById(R.id.tv_recharge_package_pay_money);

        }
    }
}
