/*
 * A custom bottom tab bar that inflates bottom_view_layout into itself and turns clicks into tab
 * indexes for an OnTabClickListener. The clickable parts are the home, record and self areas and
 * the central record image. Each click first resets every icon and label to the unselected look
 * through setDefault. For the three tab areas, it then highlights the chosen tab and reports index
 * 0, 2 or 4. The record image resets the tabs and reports 2 without highlighting any of them.
 * activeTabClick reports 2 without changing the visuals. The listener is optional, so without one,
 * clicks change only the visuals.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixbebex.recorder2021.R;

public class BottomView extends ConstraintLayout implements View.OnClickListener {

    private View mView = null;
    private LayoutInflater mInflater = null;
    private ViewGroup.LayoutParams mParams = null;

    private OnTabClickListener mTabClickListener = null;

    private ConstraintLayout cl_home = null;
    private ConstraintLayout cl_realrecord = null;
    private ConstraintLayout cl_self = null;
    private AppCompatImageView ivrecord;
    private ImageView iv_index = null;
    private ImageView iv_device = null;
    private ImageView iv_self = null;
    private TextView tv_index = null;
    private TextView tv_device = null;
    private TextView tv_self = null;

    public BottomView(Context context) {
        super(context);
        initView(context);
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so its layout params, a MATCH_PARENT width and a
        // WRAP_CONTENT height, are set explicitly before addView.
        mView = mInflater.inflate(R.layout.bottom_view_layout, null, false);
        mParams = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        mView.setLayoutParams(mParams);
        addView(mView);
        cl_home = (ConstraintLayout) mView.findViewById(R.id.cl_bottom_index);
        // The three tab containers and the record image all share onClick, which tells them apart
        // by view id.
        cl_home.setOnClickListener(this);
        cl_realrecord = (ConstraintLayout) mView.findViewById(R.id.cl_bottom_realrecord);
        cl_realrecord.setOnClickListener(this);
        cl_self = (ConstraintLayout) mView.findViewById(R.id.cl_bottom_self);
        cl_self.setOnClickListener(this);
        ivrecord= (AppCompatImageView) mView.findViewById(R.id.iv_record);
        ivrecord.setOnClickListener(this);

        iv_index = (ImageView) mView.findViewById(R.id.iv_bottom_view_index);
        iv_device = (ImageView) mView.findViewById(R.id.iv_bottom_view_record);
        // This lookup runs on this view rather than on mView, and it finds the child only because
        // mView was added through addView above.
        iv_self = (ImageView) findViewById(R.id.iv_bottom_view_self);

        tv_index = (TextView) mView.findViewById(R.id.tv_bottom_view_index);
        tv_device = (TextView) mView.findViewById(R.id.tv_bottom_view_record);
        tv_self = (TextView) findViewById(R.id.tv_bottom_view_self);
    }

    public void setTabClickListener(OnTabClickListener mTabClickListener) {
        this.mTabClickListener = mTabClickListener;
    }

    public interface OnTabClickListener {

        void onTabClick(int tab);

    }

    /**
     * Reports the record tab index, 2, to the listener without touching any icon or label.
     */
    public void activeTabClick() {
        if (mTabClickListener != null) {
            mTabClickListener.onTabClick(2);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener only ever receives 0, 2 or 4 from this view; 1 and 3 are never sent.
        if (v.getId() == R.id.cl_bottom_index) {
            setDefault();
            iv_index.setImageResource(R.drawable.new_tabbar_icon_home_p);
            tv_index.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3d51C3));
            if (mTabClickListener != null) {
                mTabClickListener.onTabClick(0);
            }
        } else if (v.getId() == R.id.cl_bottom_realrecord) {
            setDefault();
            iv_device.setImageResource(R.drawable.new_tabbar_icon_device_p);
            tv_device.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3d51C3));
            if (mTabClickListener != null) {
                mTabClickListener.onTabClick(2);
            }
        } else if (v.getId()==R.id.iv_record) {
            setDefault();
            if (mTabClickListener != null) {
                mTabClickListener.onTabClick(2);
            }
        } else if (v.getId() == R.id.cl_bottom_self) {
            setDefault();
            iv_self.setImageResource(R.drawable.new_tabbar_icon_my_p);
            tv_self.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3d51C3));
            if (mTabClickListener != null) {
                mTabClickListener.onTabClick(4);
            }
        }
    }

    /**
     * The unselected colors differ: the device label uses gray_37, while the home and self labels
     * use color_999999.
     */
    public void setDefault() {
        iv_index.setImageResource(R.drawable.new_tabbar_icon_home_n);
        tv_index.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        iv_device.setImageResource(R.drawable.new_tabbar_icon_device_n);
        tv_device.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_37));
        iv_self.setImageResource(R.drawable.new_tabbar_icon_my_n);
        tv_self.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
    }
}
