/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: the centre list built by
 * XPopup.Builder.asCenterList. It shows an optional title and one row per entry (built in code);
 * tapping a row reports its index and text, then dismisses.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends CenterPopupView {

    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;

    public CenterListPopupView(@NonNull Context context, CharSequence title, String[] data,
                               OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected int getMaxHeight() {
        return (int) (getResources().getDisplayMetrics().heightPixels * 0.7f);
    }

    @Override
    protected View createPopupImplView(ViewGroup container) {
        View list = ListPopupContent.build(getContext(), title, data, new ListPopupContent.OnRowClick() {
            @Override
            public void onRowClick(int position) {
                if (selectListener != null) {
                    selectListener.onSelect(position, data[position]);
                }
                dismiss();
            }
        });
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * getResources().getDisplayMetrics().density);
        list.setBackground(bg);
        list.setLayoutParams(new ViewGroup.LayoutParams(getMaxWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return list;
    }
}
