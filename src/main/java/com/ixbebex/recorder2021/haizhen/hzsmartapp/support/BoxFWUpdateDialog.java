/*
 * A dialog that cannot be cancelled, built from update_box_version_layout, with an update button
 * and a close image. Clicks on both go to onClick, where the close image dismisses the dialog.
 * getVersionTV exposes the update button's TextView to the caller. A Callback with a single
 * onUpdate method can be stored through setCallback.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbebex.recorder2021.R;

public class BoxFWUpdateDialog extends Dialog implements View.OnClickListener {

    private LayoutInflater mInflater = null;
    private View mView = null;
    private TextView tv_update_box_version = null;
    private ImageView iv_update_box_close = null;

    public BoxFWUpdateDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        initView(context);
    }

    public BoxFWUpdateDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.DialogTheme);
        initView(context);
    }

    protected BoxFWUpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.DialogTheme);
        initView(context);
    }

    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.update_box_version_layout, null, false);
        tv_update_box_version = (TextView) mView.findViewById(R.id.tv_update_box_version_btn);
        iv_update_box_close = (ImageView) mView.findViewById(R.id.update_box_version_close);
        setContentView(mView);
        // With both cancel options off, neither the back key nor an outside tap closes the dialog,
        // so the close image is its own way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        tv_update_box_version.setOnClickListener(this);
        iv_update_box_close.setOnClickListener(this);
    }

    /**
     * Returns the same TextView that has this dialog set as its click listener.
     */
    public TextView getVersionTV() {
        return tv_update_box_version;
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by view id against the close image.
        if (v.getId() == R.id.update_box_version_close) {
            dismiss();
        }
    }

    private Callback mCallback = null;

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public interface Callback {
        void onUpdate();
    }


}
