/*
 * Builds a top navigation bar from XML attributes. The constructors that take attributes first
 * read the NaviView styleable into fields. They then inflate a fixed layout, choose which left,
 * middle and right child views to show from those fields, and add the inflated layout to this
 * view. Taps on the shown parts go through this view's onClick to a NaviViewCallback supplied
 * later with setCallback. The text setters only write to the child view that the chosen middle or
 * right style made visible, so the style numbers read at construction still decide which view a
 * setter changes.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

public class XNaviView extends LinearLayout implements View.OnClickListener {

    private boolean isNormal;               // 是否是常规样式
    private String leftTxt = "";            // 左侧文本
    private int rightStyle = 0;             // 右侧样式，0时不显示，1时显示图片，2时显示为文本按钮，3时显示文本，4时显示页数文本
    private String rightTxt = "";           // 右侧按钮文字
    private int middleStyle = 0;            // 中间样式，0时不显示，1时中间区域直接显示文字，2时显示可点击的文字区域
    private String middleTxt = "";          //中间名称
    private int middleTxtColor;             // 中间文字颜色
    private int rightTxtColor;              // 右侧按钮文字颜色
    private Drawable rightImg = null;       // 右视图展示的资源图
    private int bgColor;                    // 背景颜色
    /**
     * When true the left back area is shown. When false it is set GONE, so it frees its space,
     * unlike the other hidden parts.
     */
    private boolean isShowLeft = true;


    private LayoutInflater mInflater = null;
    private View mRootView = null;
    /**
     * Receives the routed clicks. It stays null until setCallback is called, and while it is null
     * every click is dropped.
     */
    private NaviViewCallback callback = null;

    /**
     * Created in init and used in iniView. The layout is inflated without a parent, so its own
     * root layout params are not applied and this width-fill, height-wrap pair is used instead.
     */
    private LayoutParams mLayoutParams = null;

    /**
     * Skips both init and iniView, so nothing is inflated and the child-view fields stay null,
     * while the setters below dereference those fields.
     */
    public XNaviView(Context context) {
        super(context);
    }

    public XNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before iniView, because iniView reads every style field that init sets.
        init(context, attrs);
        iniView(context);
    }

    public XNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        iniView(context);
    }

    public XNaviView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
        iniView(context);
    }

    private void init(Context context, AttributeSet attrs) {
        // Reads each attribute with its default: isNormal and isShowLeft are true, both styles are
        // 0 (nothing shown), text colors are black and the background is white. String and
        // drawable attributes are null when absent. The TypedArray is recycled right after
        // reading, as the platform requires.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.NaviView);
        isNormal = t.getBoolean(R.styleable.NaviView_isNormal, true);
        leftTxt = t.getString(R.styleable.NaviView_leftTxt);
        rightStyle = t.getInt(R.styleable.NaviView_rightStyle, 0);
        rightTxt = t.getString(R.styleable.NaviView_rightTxt);
        middleStyle = t.getInt(R.styleable.NaviView_middleStyle, 0);
        middleTxt = t.getString(R.styleable.NaviView_middleTxt);
        rightTxtColor = t.getColor(R.styleable.NaviView_rightTxtColor, Color.BLACK);
        rightImg = t.getDrawable(R.styleable.NaviView_rightImg);
        middleTxtColor = t.getColor(R.styleable.NaviView_middleTxtColor, Color.BLACK);
        bgColor = t.getColor(R.styleable.NaviView_bgColor, Color.WHITE);
        isShowLeft = t.getBoolean(R.styleable.NaviView_isShowLeft, true);
        t.recycle();
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Child views found in the inflated layout; all of them are null until iniView runs.
     */
    private RelativeLayout rl_root = null;
    private LinearLayout ll_left = null;
    private ImageView iv_left_back_img = null;
    private TextView tv_left_back_txt = null;

    private RelativeLayout rl_middle = null;
    private TextView tv_middle_txt = null;

    private TextView tv_center_txt = null;
    private TextView tv_right_button = null;
    private TextView tv_right_page_txt = null;
    private TextView tv_right_txt = null;
    private ImageView iv_right_img = null;
    private LinearLayout ll_right = null;

    /**
     * Inflates the layout and starts every optional middle and right view INVISIBLE. It then makes
     * only the view matching each style visible and clickable. Hidden parts use INVISIBLE, so they
     * still take up their space in the bar.
     */
    private void iniView(Context context){
        mInflater = LayoutInflater.from(context);
        mRootView = mInflater.inflate(R.layout.xnavi_view_layout, null, false);

        rl_root = mRootView.findViewById(R.id.rl_naviview_root);
        ll_left = mRootView.findViewById(R.id.ll_naviview_left);
        // The left area always gets this view as its listener; it is the only part wired
        // regardless of style.
        ll_left.setOnClickListener(this);
        iv_left_back_img = mRootView.findViewById(R.id.iv_naviview_left_img);
        tv_left_back_txt = mRootView.findViewById(R.id.tv_naviview_left_txt);
        rl_middle = mRootView.findViewById(R.id.rl_naviview_middle);
        if (isShowLeft){
            ll_left.setVisibility(VISIBLE);
        }else{
            ll_left.setVisibility(GONE);
        }
        rl_middle.setVisibility(INVISIBLE);
        tv_middle_txt = mRootView.findViewById(R.id.tv_naviview_middle_txt);
        tv_center_txt = mRootView.findViewById(R.id.tv_naviview_center_txt);
        tv_center_txt.setVisibility(INVISIBLE);

        tv_right_button = mRootView.findViewById(R.id.tv_naviview_right_button);
        tv_right_button.setVisibility(INVISIBLE);

        tv_right_txt = mRootView.findViewById(R.id.tv_naviview_right_txt);
        tv_right_txt.setVisibility(INVISIBLE);

        tv_right_page_txt = mRootView.findViewById(R.id.tv_naviview_right_pagetxt);
        iv_right_img = mRootView.findViewById(R.id.iv_naviview_right_img);
        iv_right_img.setVisibility(INVISIBLE);

        ll_right = mRootView.findViewById(R.id.ll_naviview_right_page);
        ll_right.setVisibility(INVISIBLE);

        // The normal style uses the return icon and bgColor. The other style ignores bgColor,
        // makes the background transparent and turns the left text white.
        if (isNormal){
            iv_left_back_img.setImageResource(R.drawable.app_icon_return);
            rl_root.setBackgroundColor(bgColor);
        }else{
            iv_left_back_img.setImageResource(R.drawable.community_subject_icon_return);
            rl_root.setBackgroundResource(R.color.transparent);
            tv_left_back_txt.setTextColor(Color.WHITE);
        }
        tv_left_back_txt.setText(leftTxt);
        // Chooses at most one right view. Example: rightStyle 2 with rightTxt "Save" shows
        // tv_right_button in rightTxtColor and routes its tap to onRightClick. Any value outside 0
        // to 4 leaves all four right views hidden.
        switch (rightStyle){
            case 0 :
                break;
            case 1 :
                // Without a rightImg attribute, the image keeps whatever source the layout gives
                // it, but it still becomes visible and clickable.
                if (null != rightImg){
                    iv_right_img.setImageDrawable(rightImg);
                }
                iv_right_img.setVisibility(VISIBLE);
                iv_right_img.setOnClickListener(this);
                break;
            case 2 :
                tv_right_button.setVisibility(VISIBLE);
                tv_right_button.setText(rightTxt);
                tv_right_button.setTextColor(rightTxtColor);
                tv_right_button.setOnClickListener(this);
                break;
            case 3 :
                tv_right_txt.setVisibility(VISIBLE);
                tv_right_txt.setText(rightTxt);
                tv_right_txt.setTextColor(rightTxtColor);
                tv_right_txt.setOnClickListener(this);
                break;
            // Style 4 shows the whole page container and puts the text in the label inside it; the
            // container, not the label, takes the click.
            case 4 :
                ll_right.setVisibility(VISIBLE);
                tv_right_page_txt.setText(rightTxt);
                tv_right_page_txt.setTextColor(rightTxtColor);
                ll_right.setOnClickListener(this);
                break;
        }

        // Style 1 shows plain center text with no listener. Only style 2 shows the clickable
        // middle area, which is wired to onMiddleClick.
        switch (middleStyle){
            case 0:
                break;
            case 1:
                tv_center_txt.setVisibility(VISIBLE);
                tv_center_txt.setText(middleTxt);
                tv_center_txt.setTextColor(middleTxtColor);
                break;
            case 2:
                rl_middle.setVisibility(VISIBLE);
                tv_middle_txt.setText(middleTxt);
                tv_middle_txt.setTextColor(middleTxtColor);
                rl_middle.setOnClickListener(this);
                break;
        }
        // Adds the inflated bar as a child, using the width-fill, height-wrap params from init.
        this.addView(mRootView, mLayoutParams);
    }


    /**
     * 设置回调监听
     */
    public void setCallback(NaviViewCallback callback){
        this.callback = callback;
    }

    /**
     * Dispatches by view id: the left area goes to onLeftClick, the clickable middle area to
     * onMiddleClick, and all four right views to onRightClick. Views not listed, such as the plain
     * center text, never get this listener.
     */
    @Override
    public void onClick(View view) {
        // 防止空指针捕获
        if (null == callback){
            return;
        }

        if (view.getId() == R.id.ll_naviview_left){
            callback.onLeftClick(view);
        }else if (view.getId() == R.id.rl_naviview_middle){
            callback.onMiddleClick(view);
        }else if(view.getId() == R.id.tv_naviview_right_button){
            callback.onRightClick(view);
        }else if(view.getId() == R.id.tv_naviview_right_txt){
            callback.onRightClick(view);
        }else if(view.getId() == R.id.ll_naviview_right_page){
            callback.onRightClick(view);
        }else if(view.getId() == R.id.iv_naviview_right_img){
            callback.onRightClick(view);
        }

    }

    /**
     * A null argument is ignored and the current left text is kept. The color overload below also
     * applies its color only when the text is non-null.
     */
    public void setLeftText(String txt){
        if (null != txt){
            tv_left_back_txt.setText(txt);
        }
    }

    public void setLeftText(String txt, int color){
        if (null != txt){
            tv_left_back_txt.setText(txt);
            tv_left_back_txt.setTextColor(color);
        }
    }

    /**
     * Writes to the center text for middleStyle 1 or to the clickable middle text for style 2.
     * With style 0 or null text nothing changes. Visibility is never touched, so a hidden middle
     * stays hidden.
     */
    public void setMiddleTxt(String middletxt,int color){
        if (null != middletxt){
            if (middleStyle==1){
                tv_center_txt.setText(middletxt);
                tv_center_txt.setTextColor(color);
            }else if (middleStyle==2){
                tv_middle_txt.setText(middletxt);
                tv_middle_txt.setTextColor(color);
            }
        }
    }

    public void setMiddleTxt(String middletxt){
        if (null != middletxt){
            if (middleStyle==1){
                tv_center_txt.setText(middletxt);
            }else if (middleStyle==2){
                tv_middle_txt.setText(middletxt);
            }
        }
    }

    /**
     * Targets the right view picked by rightStyle: 2 is the button, 3 the plain text and 4 the
     * page label. Styles 0 and 1 have no text view, so the call does nothing. Unlike the left and
     * middle setters, this one passes null straight to setText.
     */
    public void setRightTxt(String middletxt){
        if (rightStyle == 2){
            tv_right_button.setText(middletxt);
        }else if (rightStyle == 3 ){
            tv_right_txt.setText(middletxt);
        }else if (rightStyle == 4){
            tv_right_page_txt.setText(middletxt);
        }
    }

    /**
     * Same routing as the one-argument version, and also sets the text color on that same view.
     */
    public void setRightTxt(String middletxt,int color){
        if (rightStyle == 2){
            tv_right_button.setText(middletxt);
            tv_right_button.setTextColor(color);
        }else if (rightStyle == 3 ){
            tv_right_txt.setText(middletxt);
            tv_right_txt.setTextColor(color);

        }else if (rightStyle == 4){
            tv_right_page_txt.setText(middletxt);
            tv_right_page_txt.setTextColor(color);

        }
    }
}
