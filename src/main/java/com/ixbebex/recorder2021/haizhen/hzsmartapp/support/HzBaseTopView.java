/*
 * A reusable title bar that inflates a fixed layout into itself and sets it up once from XML
 * attributes. The three-argument constructor copies every styleable value into fields and recycles
 * the TypedArray. It then calls initView, which binds the child views with ButterKnife and applies
 * those fields. After construction, only the two text colors are read again, by setCenterText and
 * setEndText. The getters hand out the bound children so callers can change them directly.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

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

import com.ixmenix.baselib.utils.StackManager;
import com.ixmenix.baselib.utils.TextTools;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.CallPhoneUtil;

/**
 * 通用头部标题栏
 */
public class HzBaseTopView extends FrameLayout {

    /**
     * Filled by ButterKnife.bind in initView, so these stay null until the constructor has run
     * initView.
     */
    @BindView(R.id.base_start_iv)
    public AppCompatImageView ivStart;
    @BindView(R.id.base_start_tv)
    public AppCompatTextView tvStart;
    @BindView(R.id.base_center_tv)
    public AppCompatTextView tvCenter;
    @BindView(R.id.base_end_tv)
    public AppCompatTextView tvEnd;
    @BindView(R.id.base_end_first_iv)
    public AppCompatImageView ivFirstEnd;
    @BindView(R.id.base_end_second_iv)
    public AppCompatImageView ivSecondEnd;
    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;

    /**
     * Set by the one- and two-argument constructors only after the chained constructor returns.
     * The end-image click listener reads it at click time, so it sees that assignment.
     */
    private Context context;
    private int bgColor;//根布局颜色

    private int startImage;//左侧第一张图片的icon
    private String startTitleStr;//左标题
    private int startTitleColor;//左标题颜色
    private boolean startTitleBold;//是否加粗
    private boolean startImageGone;//是否隐藏图片

    private String centerTitle;//标题栏中间的文字
    private int centerTitleColor;//标题栏中间文字颜色

    private String endTitle;//标题栏右侧的文字
    private int endTitleColor;//结束文字颜色

    private int endFirstImg;//右侧第一个图
    private int endSecondImg;//右侧第二个图

    public HzBaseTopView(Context context) {
        this(context, null);
        this.context = context;

    }

    public HzBaseTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public HzBaseTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // When an attribute is absent, each read returns the default given in its call; the
        // one-argument constructor passes a null attrs set. The two end images default to 0,
        // meaning none.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseTopView);
        bgColor = typedArray.getInteger(R.styleable.BaseTopView_topBgColor, Color.parseColor("#FFFFFF"));

        startImage = typedArray.getResourceId(R.styleable.BaseTopView_startImg, R.mipmap.ic_black_back);
        startTitleStr = typedArray.getString(R.styleable.BaseTopView_startTitle);
        startTitleColor = typedArray.getInteger(R.styleable.BaseTopView_startTitleColor, Color.parseColor("#101010"));
        startTitleBold = typedArray.getBoolean(R.styleable.BaseTopView_startTitleBold, false);
        startImageGone = typedArray.getBoolean(R.styleable.BaseTopView_startImgGone, false);

        centerTitle = typedArray.getString(R.styleable.BaseTopView_centerTitle);//标题栏文字
        centerTitleColor = typedArray.getInteger(R.styleable.BaseTopView_centerTitleColor, Color.parseColor("#101010"));

        endTitle = typedArray.getString(R.styleable.BaseTopView_endTitle);//标题栏文字
        endTitleColor = typedArray.getInteger(R.styleable.BaseTopView_endTitleColor, Color.parseColor("#101010"));

        endFirstImg = typedArray.getResourceId(R.styleable.BaseTopView_endFirstImg, 0);
        endSecondImg = typedArray.getResourceId(R.styleable.BaseTopView_endSecondImg, 0);

        // Every value initView needs is already copied into fields, so the array can be recycled
        // before the view is built.
        typedArray.recycle();
        initView();
    }

    private void initView() {

        // Inflates with this view as parent, which attaches the layout, then binds the annotated
        // fields against it. Every step below depends on this binding.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.layout_hz_common_top, this));

        if (startImage != 0) {
            ivStart.setVisibility(VISIBLE);
            ivStart.setImageResource(startImage);
            // The start icon and the start text both finish whatever
            // StackManager.currentActivity() returns, and do nothing when it is null.
            ivStart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = StackManager.currentActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        tvStart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = StackManager.currentActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });


        // Wired whether or not endFirstImg was given, so a click works even if no image attribute
        // was set.
        ivFirstEnd.setOnClickListener(view -> new CallPhoneUtil().callPhone(context));

        // Null or empty titles leave the inflated text untouched. A supplied title is shown with
        // the color read from its attribute.
        if (!TextTools.checkIsEmpty(startTitleStr)) {
            tvStart.setVisibility(VISIBLE);
            tvStart.setText(startTitleStr);
            tvStart.setTextColor(startTitleColor);
        }

        if (!TextTools.checkIsEmpty(centerTitle)) {
            tvCenter.setText(centerTitle);
            tvCenter.setTextColor(centerTitleColor);
        }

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

        if (startTitleBold) {
            tvStart.getPaint().setFakeBoldText(true);
        }

        // A color of exactly 0 skips the call, so an attribute value of 0 leaves the layout's own
        // background in place.
        if (bgColor != 0) {
            clRoot.setBackgroundColor(bgColor);
        }

        // Runs after the icon setup, so it overrides the VISIBLE set above. INVISIBLE keeps the
        // icon's space in the layout.
        if (startImageGone) {
            ivStart.setVisibility(INVISIBLE);
        }


    }

    /**
     * Ignores empty input and keeps the previous text. The color applied is always the one read
     * from attributes.
     */
    public void setCenterText(String centerText) {
        if (!TextTools.checkIsEmpty(centerText)) {
            tvCenter.setText(centerText);
            tvCenter.setTextColor(centerTitleColor);
        }
    }

    /**
     * Works like setCenterText, but also makes the end text visible.
     */
    public void setEndText(String endText) {
        if (!TextTools.checkIsEmpty(endText)) {
            tvEnd.setVisibility(VISIBLE);
            tvEnd.setText(endText);
            tvEnd.setTextColor(endTitleColor);
        }
    }

    /**
     * Changes only the start text view's text, not its visibility or color, and ignores empty
     * input.
     */
    public void setIvStart(String text) {
        if (!TextTools.checkIsEmpty(text)) {
            tvStart.setText(text);
        }
    }

    /**
     * 设置背景颜色
     */
    @Override
    public void setBackgroundColor(int bgColor) {
        // Paints the bound root layout instead of this FrameLayout, so callers see the color on
        // the visible bar.
        clRoot.setBackgroundColor(bgColor);
    }

    /**
     * These getters give callers direct access to the bound children, for changes the setters do
     * not cover.
     */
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

    public AppCompatImageView getIvStart() {
        return ivStart;
    }

}
