/*
 * DialogFragment showing a fixed layout with cancel and confirm buttons, which back presses and
 * outside touches cannot close. The fragment is itself the click handler of both buttons and
 * forwards each tap to the OnClickListener given through setOnClickListener, which should be set
 * before the dialog is shown. With a listener set, a tap leaves the dialog open; without one, any
 * tap simply dismisses it.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixbebex.recorder2021.R;

/**
 * Asks the user to turn on location (the location service or the app's location permission).
 * The two buttons are reported to the OnClickListener, which also decides when to dismiss.
 */
public class LocationDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Null until setOnClickListener; onClick then falls back to dismissing.
     */
    private OnClickListener onClickListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the buttons close the dialog, so the caller always learns the user's choice.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Styles the window before the content view exists: no title bar and a transparent window
        // background, so only the layout's own background shows.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_location_layout, container, false);
        TextView tvCancel = view.findViewById(R.id.tv_location_dialog_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_location_dialog_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        return view;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener == null) {
            dismiss();
            return;
        }
        // The dialog stays open here; the listener must dismiss it once it has acted on the
        // choice.
        if (v.getId() == R.id.tv_location_dialog_confirm) {
            onClickListener.onConfirm();
        } else if (v.getId() == R.id.tv_location_dialog_cancel) {
            onClickListener.onCancel();
        }
    }

    public interface OnClickListener {

        void onConfirm();

        void onCancel();
    }
}
