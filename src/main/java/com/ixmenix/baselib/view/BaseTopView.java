/*
 * Builds a title bar from one layout: a start image and start text, a centre title, an end text
 * and up to two end images. The three-argument constructor reads the BaseTopView XML attributes
 * into fields. initView then inflates the layout, binds the views through ButterKnife and applies
 * those fields, showing each optional part only when its attribute was set. Tapping the start
 * image finishes the activity StackManager reports as current, and tapping the start text finishes
 * the context field when it holds an Activity. Public setters and getters let callers change texts
 * and reach the child views later.
 */
package com.ixmenix.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmenix.baselib.R;
import com.ixmenix.baselib.R2;
import com.ixmenix.baselib.utils.StackManager;
import com.ixmenix.baselib.utils.TextTools;

public class BaseTopView extends FrameLayout {
    /**
     * ButterKnife binds these fields from layout_common_top inside initView, during construction.
     */
    @BindView(R2.id.base_start_iv)
    public  AppCompatImageView    ivStart;
    @BindView(R2.id.base_start_tv)
    public  AppCompatTextView     tvStart;
    @BindView(R2.id.base_center_tv)
    public  AppCompatTextView     tvCenter;
    @BindView(R2.id.base_end_tv)
    public  AppCompatTextView     tvEnd;
    @BindView(R2.id.base_end_first_iv)
    public  AppCompatImageView ivFirstEnd;
    @BindView(R2.id.base_end_second_iv)
    public  AppCompatImageView ivSecondEnd;
    @BindView(R2.id.clRoot)
    ConstraintLayout clRoot;

    /**
     * Attribute values are read in the constructor and applied once in initView; later setters use
     * only centerTitleColor and endTitleColor.
     */
    private int        bgColor;
    // 和title统一 定义为开始
    private int        startImage;
    private String     startTitleStr;
    private int        startTitleColor;
    private boolean    startTitleBold;
    private boolean    startImageGone;
    private String     centerTitle;
    private int        centerTitleColor;
    private String     endTitle;
    private int        endTitleColor;
    // 定义结尾图片 注意只支持2张图片
    private int        endFirstImg;
    private int        endSecondImg;
    /**
     * Set only by the one- and two-argument constructors, after the chained constructor has
     * already run initView; the three-argument constructor leaves it null.
     */
    private Context context;

    public BaseTopView(Context context) {
        this(context, null);
        this.context = context;
    }

    public BaseTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public BaseTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are a white background, the ic_black_back start image, #101010 for all three
        // text colors, and 0, meaning no image, for both end images.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BaseTopView);
        //背景颜色
        bgColor = array.getInteger(R.styleable.BaseTopView_topBgColor, Color.parseColor("#FFFFFF"));
        //左侧图片
        startImage = array.getResourceId(R.styleable.BaseTopView_startImg, R.mipmap.ic_black_back);
        //左侧标题
        startTitleStr = array.getString(R.styleable.BaseTopView_startTitle);
        //左侧标题颜色
        startTitleColor = array.getInteger(R.styleable.BaseTopView_startTitleColor, Color.parseColor("#101010"));
        //左侧标题是否粗体
        startTitleBold = array.getBoolean(R.styleable.BaseTopView_startTitleBold, false);
        //左侧图片是否显示
        startImageGone = array.getBoolean(R.styleable.BaseTopView_startImgGone, false);
        //中间文字
        centerTitle = array.getString(R.styleable.BaseTopView_centerTitle);
        //中间文字颜色
        centerTitleColor = array.getInteger(R.styleable.BaseTopView_centerTitleColor, Color.parseColor("#101010"));
        //最右侧标题
        endTitle = array.getString(R.styleable.BaseTopView_endTitle);
        //最右侧标题颜色
        endTitleColor = array.getInteger(R.styleable.BaseTopView_endTitleColor, Color.parseColor("#101010"));
        //最右侧第一个图片
        endFirstImg = array.getResourceId(R.styleable.BaseTopView_endFirstImg, 0);
        //最右侧第二个图片
        endSecondImg = array.getResourceId(R.styleable.BaseTopView_endSecondImg, 0);
        // Recycled before initView, which uses only the copied fields.
        array.recycle();
        initView();
    }


    private void initView() {
        // Inflates layout_common_top into this FrameLayout and binds the annotated fields; every
        // later step needs these views to be non-null.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_common_top, this));

        //左侧图片
        if (startImage != 0) {
            // startImage defaults to the back icon, so the start image is shown unless the
            // attribute gives 0.
            ivStart.setVisibility(VISIBLE);
            ivStart.setImageResource(startImage);
            ivStart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes whichever activity StackManager.currentActivity returns; nothing
                    // happens when it returns null.
                    Activity activity = StackManager.currentActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        // 都显示
        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = StackManager.currentActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        //左侧文字
        if (!TextTools.checkIsEmpty(startTitleStr)) {
            // The start text and end text are made visible only when they are non-empty; otherwise
            // the layout decides their visibility.
            tvStart.setVisibility(VISIBLE);
            tvStart.setText(startTitleStr);
            tvStart.setTextColor(startTitleColor);
        }

        //中间
        if (!TextTools.checkIsEmpty(centerTitle)) {
            // The centre view's visibility is not changed here, so the layout's setting stays.
            tvCenter.setText(centerTitle);
            tvCenter.setTextColor(centerTitleColor);
        }
        //最右侧
        if (!TextTools.checkIsEmpty(endTitle)) {
            tvEnd.setVisibility(VISIBLE);
            tvEnd.setText(endTitle);
            tvEnd.setTextColor(endTitleColor);
        }

        if (endFirstImg != 0) {
            ivFirstEnd.setVisibility(VISIBLE);
            ivFirstEnd.setImageResource(endFirstImg);
        }

        if (endSecondImg != 0) {
            ivSecondEnd.setVisibility(VISIBLE);
            ivSecondEnd.setImageResource(endSecondImg);
        }

        // Bold is faked on the paint instead of being set through a typeface.
        if (startTitleBold) {
            tvStart.getPaint().setFakeBoldText(true);
        }
        // A color of 0, fully transparent, is skipped and the layout's own background is kept.
        if (bgColor != 0) {
            clRoot.setBackgroundColor(bgColor);
        }
        if (startImageGone) {
            // Checked after the start image was shown, so startImgGone takes priority. INVISIBLE
            // keeps the image's space in the row.
            ivStart.setVisibility(INVISIBLE);
        }
        // A view holds one click listener, so this replaces the listener set above. Tapping the
        // start text now finishes the context field when it is an Activity, and does nothing while
        // that field is null.
        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    /**
     * @Description 设置中间文字
     */
    public void setCenterText(String centerText) {
        // Text rejected by TextTools.checkIsEmpty is ignored and the old title stays; the color is
        // reset to the XML value.
        if (!TextTools.checkIsEmpty(centerText)) {
            tvCenter.setText(centerText);
            tvCenter.setTextColor(centerTitleColor);
        }
    }


    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setIvStartVisible(int visible) {
        if (ivStart != null)
            ivStart.setVisibility(visible);
    }

    /**
     * @Description 设置右侧文字
     */
    public void setEndText(String endText) {
        if (!TextTools.checkIsEmpty(endText)) {
            // Shows the end text as well as setting it, so this works even when the XML left it
            // hidden.
            tvEnd.setVisibility(VISIBLE);
            tvEnd.setText(endText);
            tvEnd.setTextColor(endTitleColor);
        }
    }

    /**
     * @Description 设置左侧文字
     */
    public void setIvStart(String startText) {
        if (!TextTools.checkIsEmpty(startText)) {
            // Sets the start text view's text; its color and visibility stay as they are.
            tvStart.setText(startText);
        }
    }

    public AppCompatImageView getIvStart() {
        return ivStart;
    }

    /**
     * Redirected to the inner root, so the color covers the bound layout instead of this
     * FrameLayout's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        clRoot.setBackgroundColor(color);
    }

    public AppCompatTextView getTvCenter() {
        return tvCenter;
    }

    public AppCompatTextView getTvStart() {
        return tvStart;
    }

    public AppCompatImageView getIvFirstEnd() {
        return ivFirstEnd;
    }

    public ConstraintLayout getClRoot() {
        return clRoot;
    }

    public AppCompatTextView getTvEnd() {
        return tvEnd;
    }

    public AppCompatImageView getIvSecondEnd() {
        return ivSecondEnd;
    }
}
