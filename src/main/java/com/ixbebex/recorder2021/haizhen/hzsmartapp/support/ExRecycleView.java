/*
 * Subclasses RecyclerView without adding behaviour. Each of its three constructors passes its
 * arguments unchanged to the matching RecyclerView constructor, so it can be created from code or
 * declared in a layout XML.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ExRecycleView extends RecyclerView {
    public ExRecycleView(@NonNull Context context) {
        super(context);
    }

    public ExRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
