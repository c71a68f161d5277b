/*
 * Placeholder view that shows an image and a hint text. Every constructor funnels into the
 * three-argument one, which inflates the empty-state layout into this view and keeps its image and
 * text views for the setters.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbebex.recorder2021.R;

public class EmptyView extends ConstraintLayout {
    private ImageView imgPic;
    private TextView txtHint;

    /**
     * Calls the chained constructor first, so the child views exist by the time setStyle fills
     * them.
     */
    public EmptyView(Context context, int pic, String hint) {
        this(context);
        setStyle(pic, hint);
    }

    public EmptyView(@NonNull Context context) {
        this(context, null);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        // Because the layout is attached to this view, the returned view is this view itself, and
        // the lookups search the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_view, this, true);

        imgPic = view.findViewById(R.id.imgPic);
        txtHint = view.findViewById(R.id.txtContent);
    }

    public void setStyle(@DrawableRes int pic, String hint) {
        setImgPic(pic);
        setTxtHint(hint);
    }

    public void setImgPic(@DrawableRes int pic) {
        imgPic.setImageResource(pic);
    }

    public void setTxtHint(String hint) {
        txtHint.setText(hint);
    }
}
