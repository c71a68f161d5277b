/*
 * Shows the users bound to a device as a list that is filled in two steps: setDatasource first
 * builds one row per bind record, keyed by user key and with no user details yet, and
 * setAttachDatasource later fills in a row's details by matching the user id, ignoring case.
 * setDatasource clears every row, so any details attached earlier must be attached again after it
 * runs. When the logged-in user holds the admin record, every filled row shows an unbind control;
 * otherwise only the user's own row does. Tapping the control passes that row's user details to
 * the registered callback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.BindDeviceEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.XGlideUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

public class OnlineDeviceInfoAdapter extends RecyclerView.Adapter<OnlineDeviceInfoAdapter.MyHolder> implements View.OnClickListener {

    /**
     * Rows in display order. The key is the user key from the bind record, and the value is the
     * user details, which stay null until setAttachDatasource supplies them.
     */
    private ArrayList<AbstractMap.SimpleEntry<String, UserEntity>> mList = null;
    /**
     * Bind records keyed by user key; when a key repeats, the later record replaces the earlier
     * one.
     */
    private HashMap<String, BindDeviceEntity> mMap = null;
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * True only when the logged-in user's own bind record has its admin flag equal to 1; each
     * setDatasource call resets and recomputes it.
     */
    private boolean isOwner = false;
    /**
     * Set at any time, because onClick reads it only when a tap happens; while it is null, taps on
     * unbind are ignored.
     */
    private AdapterCallback<UserEntity> mCallback = null;

    public OnlineDeviceInfoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        mList = new ArrayList<>();
        mMap = new HashMap<>();
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View v = mInflater.inflate(R.layout.online_bind_user_item_layout, viewGroup, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder myHolder, int position) {
        AbstractMap.SimpleEntry<String, UserEntity> entry = mList.get(position);
        // Rows whose user details have not arrived yet are reset to an empty state with the
        // unbind button hidden.
        if (entry.getValue() != null) {
            UserEntity userEntity = entry.getValue();

            //显示头像
            String url = userEntity.getAvatarUrl();
            if (!TextUtils.isEmpty(url)) {
                XGlideUtil.getInstance().loadImageWithCircle(mContext, myHolder.iv_user_icon, url, R.drawable.img_default_5);
            } else {
                myHolder.iv_user_icon.setImageResource(R.drawable.img_default_5);
            }

            //显示名称
            String name = "";
            // The display name falls back in order: nickname, then phone, then the "none" string.
            // For example, a user with an empty nickname but a phone shows the phone.
            if (!TextUtils.isEmpty(userEntity.getNickName())) {
                name = userEntity.getNickName();
            } else if (!TextUtils.isEmpty(userEntity.getPhone())) {
                name = userEntity.getPhone();
            } else {
                name = mContext.getString(R.string.none);
            }
            myHolder.tv_user_account.setText(name);

            //显示解绑状态
            myHolder.tv_user_unbind.setTag(Integer.valueOf(position));
            myHolder.tv_user_unbind.setOnClickListener(this);
            if (isOwner) {
                //如果本身是绑定管理，那么所有的用户都可解绑
                myHolder.tv_user_unbind.setVisibility(View.VISIBLE);
            } else {
                //如果ID匹配，那么只能解自身
                if (!TextUtils.isEmpty(userEntity.getId()) && UserInfoHelper.getLoginUserInfo() != null &&
                        userEntity.getId().equalsIgnoreCase(UserInfoHelper.getLoginUserInfo().getId())) {
                    // A non-owner sees unbind only on the row whose id matches the logged-in
                    // user's id, ignoring case.
                    myHolder.tv_user_unbind.setVisibility(View.VISIBLE);
                } else {
                    myHolder.tv_user_unbind.setVisibility(View.GONE);
                }
            }

        } else {
            myHolder.iv_user_icon.setImageResource(R.drawable.img_default_5);
            myHolder.tv_user_account.setText("");
            // A null tag makes onClick skip the callback, so a tap on a row without details does
            // nothing.
            myHolder.tv_user_unbind.setTag(null);
            myHolder.tv_user_unbind.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_online_unbind_user) {
            if (mCallback != null) {
                Object obj = view.getTag();
                if (obj != null) {
                    // Unboxes the Integer tag set in onBindViewHolder; only rows with user details
                    // carry a tag.
                    int pos = (int) obj;
                    mCallback.onViewClick(R.id.tv_online_unbind_user, mList.get(pos).getValue());
                }
            }
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public ImageView iv_user_icon = null;
        public TextView tv_user_account = null;
        public TextView tv_user_unbind = null;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            iv_user_icon = itemView.findViewById(R.id.iv_online_bind_user_item_icon);
            tv_user_account = itemView.findViewById(R.id.iv_online_bind_user_account);
            tv_user_unbind = itemView.findViewById(R.id.tv_online_unbind_user);
        }
    }

    /**
     * Rebuilds the rows from bind records, dropping any record without a user key; with duplicate
     * keys the map keeps the last record but the list keeps both. The logged-in user is the owner
     * when their own record is the admin's. Notifies so the list refreshes at once.
     */
    public void setDatasource(ArrayList<BindDeviceEntity> list) {
        mList.clear();
        mMap.clear();
        isOwner = false;

        if (list != null) {
            for (BindDeviceEntity entity : list) {
                if (!TextUtils.isEmpty(entity.getUserKeyid())) {//需要过滤信息不完整的数据，避免异常
                    AbstractMap.SimpleEntry<String, UserEntity> simple = new AbstractMap.SimpleEntry<>(entity.getUserKeyid(), null);
                    mList.add(simple);
                    mMap.put(entity.getUserKeyid(), entity);
                    // Ownership needs both the admin flag and a key equal to the logged-in user's
                    // id, ignoring case; when no user is logged in, the result stays false.
                    if (entity.getIsAdmin() == 1 && UserInfoHelper.getLoginUserInfo() != null &&
                            entity.getUserKeyid().equalsIgnoreCase(UserInfoHelper.getLoginUserInfo().getId())) {
                        isOwner = true;
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the details into the first row whose key equals the user's id, ignoring case, then
     * stops. An empty id or no matching row changes nothing but still refreshes the list; a null
     * user neither changes nor refreshes.
     */
    public void setAttachDatasource(UserEntity userEntity) {
        if (userEntity != null && mList != null) {

            for(AbstractMap.SimpleEntry<String, UserEntity> entry : mList) {
                if (!TextUtils.isEmpty(userEntity.getId()) && userEntity.getId().equalsIgnoreCase(entry.getKey())) {
                    entry.setValue(userEntity);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setAdapterCallback(AdapterCallback<UserEntity> callback) {
        mCallback = callback;
    }
}
