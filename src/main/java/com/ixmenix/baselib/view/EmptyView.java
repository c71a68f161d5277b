/*
 * Placeholder view for empty content. Each constructor inflates layout_empty into itself and keeps
 * its image and text views; setStyle, setImgPic and setTxtHint set the picture resource and the
 * hint text. The code-only constructor applies both at once.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmenix.baselib.R;

/**
 * 空白类
 */

public class EmptyView extends ConstraintLayout {


    public EmptyView(Context context, int resId, String contentHint) {
        // Chains to the one-argument constructor first, so the views exist before setStyle uses
        // them.
        this(context);
        setStyle(resId, contentHint);
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private ImageView imgPic;
    private TextView txtHint;

    /**
     * @Description 初始化视图
     */
    private void init() {
        // Attached to this layout at once; imgPic and txtHint come from the ids imgPic and
        // txtContent in that layout.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, this, true);
        imgPic = v.findViewById(R.id.imgPic);
        txtHint = v.findViewById(R.id.txtContent);
    }

    /**
     * @Description 设置样式
     */
    public void setStyle(int resId, String contentHint) {
        setImgPic(resId);
        setTxtHint(contentHint);
    }

    /**
     * @Description 设置图片--
     */
    public void setImgPic(int resId) {
        imgPic.setImageResource(resId);
    }

    /**
     * @Description 设置描述
     */
    public void setTxtHint(String contentHint) {
        txtHint.setText(contentHint);
    }
}
