/*
 * Shows short toasts with a custom layout inflated from the app context in ContextUtils, keeping
 * the latest one in a static field so each new toast cancels the previous one and cancel() can
 * remove it.
 */
package com.ixmenix.baselib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixmenix.baselib.R;

/**
 * Toast封装
 */
public class ToastUtils {
    /**
     * Holds only the most recently shown toast; older ones are cancelled before being replaced.
     */
    private static Toast lastToast;

    /**
     * 显示自定义布局的Toast，并取消上一个
     *
     * @param content 显示的文字
     */

    public static void showToast(String content) {
        Toast toast = Toast.makeText(ContextUtils.getApp(), content, Toast.LENGTH_SHORT);
        LayoutInflater inflater = (LayoutInflater) ContextUtils.getApp().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast_layout, null);
        AppCompatTextView textView = view.findViewById(R.id.toast_text);
        textView.setText(content);
        toast.setView(view);
        // Cancelling before replacing means rapid calls show only the newest text instead of
        // queueing.
        if (lastToast != null)
            lastToast.cancel();
        lastToast = toast;
        lastToast.show();
    }


    /**
     * 取消显示Toast
     */
     static void cancel() {
        if (lastToast != null) {
            lastToast.cancel();
            // Cleared after cancelling so a second call does nothing.
            lastToast = null;
        }
    }
}
