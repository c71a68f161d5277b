/*
 * A vertical, centered LinearLayout inflated from view_global_loading_status that shows an image,
 * a tip text and a retry button for a load status. setStatus maps a Gloading status to the tip,
 * image and button state, and hides the whole view on success. setMsgViewVisibility toggles only
 * the tip text. The retry button runs the task handed to the two-argument constructor.
 */
package com.ixmenix.baselib.view.global;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.billy.android.loading.Gloading;
import com.google.android.material.button.MaterialButton;
import com.ixmenix.baselib.R;

public class GlobalLoadingStatusView extends LinearLayout {
    private MaterialButton btnReTry;
    private ImageView image;
    private TextView mTextView;
    private Runnable mRetryTask;

    /**
     * Only this constructor inflates the layout and looks up the child views, so setStatus and
     * setMsgViewVisibility need an instance built here.
     */
    public GlobalLoadingStatusView(Context context, Runnable retryTask) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this, true);
        mTextView = this.findViewById(R.id.text);
        btnReTry = this.findViewById(R.id.btnReTry);
        image = this.findViewById(R.id.image);
        LinearLayout ll_main = this.findViewById(R.id.ll_main);
        // An empty listener still makes ll_main clickable, so taps on it are consumed here and do
        // not reach views underneath.
        ll_main.setOnClickListener(v -> {

        });
        mRetryTask = retryTask;
        // Opaque ARGB color, so content behind this view is covered.
        setBackgroundColor(0xfff0f0f0);
    }

    public void setMsgViewVisibility(boolean visible) {
        mTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStatus(int status) {
        // Zero hides the whole view; any other value shows it.
        int visible;
        int tipRes;
        switch (status) {
            // Success sets a tip anyway but hides the view, so none of it shows.
            case Gloading.STATUS_LOAD_SUCCESS:
                tipRes = R.string.no_net;
                visible = 0;
                break;
            // Loading leaves the image and retry button as an earlier status set them; for
            // example, after a failure the button stays visible.
            case Gloading.STATUS_LOADING:
                tipRes = R.string.global_loading;
                visible = 1;
                break;
            case Gloading.STATUS_LOAD_FAILED:
                tipRes = R.string.no_net;
                image.setImageResource(R.mipmap.ic_no_network);
                btnReTry.setVisibility(VISIBLE);
                // The listener is replaced on every failed status and calls the task passed to the
                // constructor.
                btnReTry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRetryTask.run();
                    }
                });
                visible = 1;
                break;
            case Gloading.STATUS_EMPTY_DATA:
                tipRes = R.string.global_no_data;
                image.setImageResource(R.mipmap.ic_no_data);
                btnReTry.setVisibility(GONE);
                visible = 1;
                break;
            // Unknown statuses show the no_net tip and leave the image and button unchanged.
            default:
                tipRes = R.string.no_net;
                visible = 1;
        }
        mTextView.setText(tipRes);
        setVisibility(visible == 0 ? GONE : VISIBLE);
    }

    public GlobalLoadingStatusView(Context context) {
        super(context);
    }

    /**
     * Works on the children of the given view, found by ID, not on this view's own fields; this
     * view's resources are used only to read the no-data string.
     */
    public void setViewShow(View view) {
        ImageView image = view.findViewById(R.id.image);
        TextView mTextView = view.findViewById(R.id.text);
        view.findViewById(R.id.btnReTry).setVisibility(GONE);
        mTextView.setText(getResources().getString(R.string.global_no_data));
    }
}
