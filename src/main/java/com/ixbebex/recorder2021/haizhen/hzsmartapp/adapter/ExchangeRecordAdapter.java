/*
 * Shows exchange records and joins each one with a product and a delivery address, found by id in
 * two caches held by the adapter. When onBindViewHolder finds no cached entry for a record's goods
 * or address id, it shows placeholders and asks the ExchangeRecordAdapterCallback to load that id.
 * The caller then passes the result to addProduct or addAddress, which store it once per id and
 * call notifyDataSetChanged, so the rows bind again with real data. Logistics fields are shown or
 * hidden according to the record's order status. Row clicks pass through the adapter's own onClick
 * to an AdapterCallback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ExchangeRecordEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.PackageEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.UserAddressBean;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.MallProductImgEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TimeUtil;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.ArrayList;

/**
 * 描述：兑换记录适配器
 */
public class ExchangeRecordAdapter extends RecyclerView.Adapter <ExchangeRecordAdapter.MyHolder> implements View.OnClickListener{

    private Context mContext = null;
    private LayoutInflater mInflater = null;

    private ArrayList<ExchangeRecordEntity> list = null;

    private AdapterCallback<ExchangeRecordEntity> callback = null;

    /**
     * Caches of products and addresses fetched on demand. They are matched to record ids without
     * regard to case, and they only grow, since nothing here removes entries.
     */
    private ArrayList<PackageEntity> productlist = null;
    private ArrayList<UserAddressBean> addresslist = null;

    private ExchangeRecordAdapterCallback adapterCallback = null;

    public ExchangeRecordAdapter(Context context, ArrayList<ExchangeRecordEntity> list){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        if(list == null){
            this.list = new ArrayList <>();
        } else {
            // The caller's list is kept, so setDataSource and addDataSource change that same list
            // object.
            this.list = list;
        }
        this.productlist = new ArrayList <>();
        this.addresslist = new ArrayList <>();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.exchange_record_item_layout,null,false);

        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {

        ExchangeRecordEntity entity = this.list.get(position);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        PackageEntity productInfo = null;
        UserAddressBean addressInfo = null;

        // Records with an empty goods id skip the product section entirely.
        if(!TextUtils.isEmpty(entity.getGoodsId())){
            // The loop has no break, so the last matching entry wins; addProduct keeps ids unique,
            // so normally at most one entry matches.
            for(PackageEntity item : this.productlist){
                if(entity.getGoodsId().equalsIgnoreCase(item.getId())){
                    productInfo = item;
                }
            }

            if(productInfo != null){
                if(!TextUtils.isEmpty(productInfo.getGoodsName())) {
                    holder.tv_product_name.setText(productInfo.getGoodsName());
                } else {
                    holder.tv_product_name.setText(R.string.none);
                }

                // The price shows only when it is above zero; zero or a negative value shows the
                // none text.
                if(productInfo.getGoodsPrice() > 0.00f){
                    holder.tv_product_price.setText(String.valueOf(productInfo.getGoodsPrice()));
                } else {
                    holder.tv_product_price.setText(R.string.none);
                }

                String time_ex = mContext.getString(R.string.exchange_record_time);
                // The "{0}" placeholder in the string resource is replaced with the record's
                // creation time, formatted by TimeUtil.
                holder.tv_product_time.setText(time_ex.replace("{0}",TimeUtil.getInstance().long2SysTime(entity.getCreateTs())));

                if(productInfo.getUploadFileList() != null && productInfo.getUploadFileList().size() > 0){

                    // Only the first uploaded file is used as the thumbnail, cast to
                    // MallProductImgEntity; a blank URL falls back to the default image.
                    if(!TextUtils.isEmpty(((MallProductImgEntity) productInfo.getUploadFileList().get(0)).getFileUrl())){

                        XGlideUtil.getInstance().loadImage(mContext,holder.iv_product_img,((MallProductImgEntity) productInfo.getUploadFileList().get(0)).getFileUrl(),R.drawable.img_default_3,R.drawable.img_default_3);
                    } else {
                        holder.iv_product_img.setImageResource(R.drawable.img_default_3);
                    }
                } else {
                    holder.iv_product_img.setImageResource(R.drawable.img_default_3);
                }

            } else {
                // The fields are reset on this path, so a recycled holder shows no stale product
                // text or image until the product arrives.
                holder.tv_product_name.setText(R.string.none);
                holder.tv_product_price.setText(R.string.none);
                holder.tv_product_time.setText(R.string.none);
                holder.iv_product_img.setImageResource(R.drawable.img_default_3);
                // This request is made on every bind of the row until the product is cached, so
                // the callback may receive the same id several times; addProduct ignores ids it
                // already holds.
                if(adapterCallback != null){
                    adapterCallback.loadProductInfo(entity.getGoodsId());
                }
            }
        }

        if(!TextUtils.isEmpty(entity.getAddressId())){
            for(UserAddressBean bean : this.addresslist){
                if(entity.getAddressId().equalsIgnoreCase(bean.getId())){
                    addressInfo = bean;
                }
            }

            if(addressInfo != null){
                String userinfo = "";
                // Name and mobile are joined with a space; for example, name "N" and mobile "M"
                // give "N M", and a missing name gives just "M".
                StringBuilder builder1 = new StringBuilder();
                if(!TextUtils.isEmpty(addressInfo.getName())){
                    builder1.append(addressInfo.getName());
                    builder1.append(" ");
                }
                if(!TextUtils.isEmpty(addressInfo.getMobile())){
                    builder1.append(addressInfo.getMobile());
                }
                userinfo = builder1.toString();
                if(!TextUtils.isEmpty(userinfo)) {
                    holder.tv_name_phone.setText(userinfo);
                } else {
                    holder.tv_name_phone.setText(R.string.none);
                }

                String addrinfo = "";
                // Province, city, district and street are joined with spaces and empty parts are
                // skipped; a missing later part leaves a trailing space, so a province "P" alone
                // gives "P ".
                StringBuilder builder2 = new StringBuilder();
                if(!TextUtils.isEmpty(addressInfo.getProvince())){
                    builder2.append(addressInfo.getProvince());
                    builder2.append(" ");
                }
                if(!TextUtils.isEmpty(addressInfo.getCity())){
                    builder2.append(addressInfo.getCity());
                    builder2.append(" ");
                }
                if(!TextUtils.isEmpty(addressInfo.getDistincts())){
                    builder2.append(addressInfo.getDistincts());
                    builder2.append(" ");
                }
                if(!TextUtils.isEmpty(addressInfo.getAddress())){
                    builder2.append(addressInfo.getAddress());
                }
                addrinfo = builder2.toString();
                if(!TextUtils.isEmpty(addrinfo)) {
                    holder.tv_all_address.setText(addrinfo);
                } else {
                    holder.tv_all_address.setText(R.string.none);
                }
            } else {
                holder.tv_name_phone.setText(R.string.none);
                holder.tv_all_address.setText(R.string.none);

                // As with products, the address is requested again on each bind until addAddress
                // supplies it.
                if(adapterCallback != null){
                    adapterCallback.loadUserAddress(entity.getAddressId());
                }
            }
        }

        // A null or any other status counts as not yet traded, because equalsIgnoreCase on the
        // literal returns false for null.
        if(!"TRADE_SUCCESS".equalsIgnoreCase(entity.getOrderLogisticsStatus())){
            // The delivery block shows only when both company and number are present; otherwise
            // only the status text shows.
            if(!TextUtils.isEmpty(entity.getLogisticsCompany()) && !TextUtils.isEmpty(entity.getLogisticsNumber())){
                String logistics_company = mContext.getString(R.string.exchange_record_express_delivery_company);
                String logistics_number = mContext.getString(R.string.exchange_record_express_delivery_code);
                holder.tv_express_delivery_company.setText(logistics_company.replace("{0}",entity.getLogisticsCompany()));
                holder.tv_express_delivery_code.setText(logistics_number.replace("{0}",entity.getLogisticsNumber()));
                holder.ll_express_delivery_info.setVisibility(View.VISIBLE);
                holder.tv_express_delivery_status.setVisibility(View.GONE);
            } else {
                holder.ll_express_delivery_info.setVisibility(View.GONE);
                holder.tv_express_delivery_status.setVisibility(View.VISIBLE);
            }
        } else {
            // For TRADE_SUCCESS, both the delivery block and the status text are hidden.
            holder.ll_express_delivery_info.setVisibility(View.GONE);
            holder.tv_express_delivery_status.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.list != null ? this.list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // Only a view with this id is handled; the index from its tag also selects the record
        // passed to the callback.
        if(v.getId() == R.id.ll_order_item_bind){
            if(callback != null){
                // The Integer position tag is set on the row in onBindViewHolder.
                int idx = (int) v.getTag();

                callback.onViewClick(R.id.ll_order_item_bind,idx,list.get(idx));
            }
        }
    }

    public void setCallback(AdapterCallback<ExchangeRecordEntity> callback) {
        this.callback = callback;
    }

    public void setDataSource(ArrayList<ExchangeRecordEntity> ls){
        // The list is cleared first, so a null or empty ls leaves the adapter empty and still
        // refreshes it.
        this.list.clear();
        if(ls != null && ls.size() > 0){
            this.list.addAll(ls);
        }
        this.notifyDataSetChanged();
    }

    public void addDataSource(ArrayList<ExchangeRecordEntity> ls){
        // Null or empty input adds nothing and triggers no refresh.
        if(ls != null && ls.size() > 0){
            this.list.addAll(ls);
            this.notifyDataSetChanged();
        }
    }

    public void addAddress(UserAddressBean bean){
        if(bean != null){
            boolean haveinlist = false;

            // Ids are compared without regard to case, so ids that differ only in case count as
            // the same address; the refresh rebinds rows that were waiting for this address.
            for(UserAddressBean item : this.addresslist){
                if(item.getId().equalsIgnoreCase(bean.getId())){
                    haveinlist = true;
                    break;
                }
            }

            if(!haveinlist){
                this.addresslist.add(bean);
                this.notifyDataSetChanged();
            }
        }
    }

    public void addAddress(ArrayList<UserAddressBean> ls){
        if(ls != null && ls.size() > 0){
            // If any id in ls already exists in the cache, no entry of ls is added; only a batch
            // whose ids are all new is appended, and repeats within ls itself are not checked.
            boolean haveinlist = false;

            for(UserAddressBean item : this.addresslist){
                for(UserAddressBean bean : ls){
                    if(item.getId().equalsIgnoreCase(bean.getId())){
                        haveinlist = true;
                        break;
                    }
                }
            }

            if(!haveinlist){
                this.addresslist.addAll(ls);
                this.notifyDataSetChanged();
            }
        }
    }

    public void addProduct(PackageEntity entity){
        if(entity != null){
            boolean haveinlist = false;

            // Same rule as the single-address addAddress: one entry per id, compared without
            // regard to case, with a refresh only when something new is stored.
            for(PackageEntity item : this.productlist){
                if(item.getId().equalsIgnoreCase(entity.getId())){
                    haveinlist = true;
                    break;
                }
            }

            if(!haveinlist){
                this.productlist.add(entity);
                this.notifyDataSetChanged();
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder{
        TextView tv_name_phone = null;
        TextView tv_all_address = null;
        ImageView iv_product_img = null;
        TextView tv_product_name = null;
        TextView tv_product_price = null;
        TextView tv_product_time = null;
        LinearLayout ll_express_delivery_info = null;
        TextView tv_express_delivery_company = null;
        TextView tv_express_delivery_code = null;
        TextView tv_express_delivery_status = null;

        public MyHolder(View itemView) {
            super(itemView);

            this.tv_name_phone = itemView.findViewById(R.id.tv_exchange_record_name_phone);

            this.tv_all_address = itemView.findViewById(R.id.tv_exchange_record_all_address);

            this.iv_product_img = itemView.findViewById(R.id.iv_exchange_record_product_img);

            this.tv_product_name = itemView.findViewById(R.id.tv_exchange_record_product_name);

            this.tv_product_price = itemView.findViewById(R.id.tv_exchange_record_product_price);

            this.tv_product_time = itemView.findViewById(R.id.tv_exchange_record_time);

            this.ll_express_delivery_info = itemView.findViewById(R.id.ll_exchange_record_express_delivery_info);

            this.tv_express_delivery_company = itemView.findViewById(R.id.tv_exchange_record_express_delivery_company);

            this.tv_express_delivery_code = itemView.findViewById(R.id.tv_exchange_record_express_delivery_code);

            this.tv_express_delivery_status = itemView.findViewById(R.id.tv_exchange_record_express_delivery_status);
        }
    }

    /**
     * On-demand loading depends on this callback; without it, missing products and addresses stay
     * as placeholders.
     */
    public void setAdapterCallback(ExchangeRecordAdapterCallback callback) {
        this.adapterCallback = callback;
    }
}
