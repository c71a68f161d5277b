/*
 * Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: builds the title and rows
 * shared by the centre and bottom list popups.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

final class ListPopupContent {

    interface OnRowClick {
        void onRowClick(int position);
    }

    private ListPopupContent() {
    }

    static View build(Context context, CharSequence title, String[] data, final OnRowClick onRowClick) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(0xFF333333);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            column.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * density)));
        }
        int count = data == null ? 0 : data.length;
        for (int i = 0; i < count; i++) {
            if (i > 0 || !TextUtils.isEmpty(title)) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFEEEEEE);
                column.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Math.max(1, (int) (0.5f * density))));
            }
            TextView row = new TextView(context);
            row.setText(data[i]);
            row.setTextColor(0xFF333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER);
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRowClick.onRowClick(position);
                }
            });
            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (50 * density)));
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }
}
