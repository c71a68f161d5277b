/*
 * A compound input field that wraps an EditText with an optional leading icon, a clear button, a
 * right-hand tip and a password-reveal toggle, all set from XML attributes. The attribute
 * constructors read the flags in init, which must run before initView. initView inflates the
 * layout and sets each child's starting visibility from those flags. After that, typing drives
 * onTextChanged, which shows or hides the clear button and forwards the trimmed text to the
 * InputTextViewCallback. Taps on the clear button, the tip and the eye icon all route through
 * onClick.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

/**
 * 输入框布局view
 */
public class InputTextView extends LinearLayout implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LayoutInflater mInflater = null;
    private View mRootView = null;

    private Drawable leftImg = null;
    private int typeinput = 0;//输入框输入类型 0 normal 1 pwd
    private boolean isShowClear = false;
    private boolean isShowSee = false;
    private boolean isSee = false;
    private boolean isShowTip = false;
    private int typeTip = 0;

    private LayoutParams mLayoutParams = null;

    private ImageView iv_type = null;// 输入框类型标题
    private ImageView iv_clear = null;// 清空按钮
    private ImageView cb_see = null;// 查看隐藏密码
    private EditText et_content = null;// 输入框
    private TextView tv_tip = null;// 右侧提示

    /**
     * Optional receiver for text changes and tip taps; every call site checks it for null, so
     * leaving it unset is allowed.
     */
    private InputTextViewCallback callback = null;

    // config
    private boolean isTipClickable = false;// 提示是否可点击
    private String tipText = "";// 提示文字

    public InputTextView(Context context) {
        super(context);
    }

    public InputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
        this.initView(context);
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
        this.initView(context);
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init(context, attrs);
        this.initView(context);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by position within the InputTextView styleable. tipText stays null
        // when its attribute is absent, which the later isEmpty checks accept. The array is
        // recycled once every value has been copied into a field.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.InputTextView);
        leftImg = arr.getDrawable(4);
        typeinput = arr.getInt(7, 0);
        isShowClear = arr.getBoolean(1, false);
        isShowSee = arr.getBoolean(2, false);
        isSee = arr.getBoolean(0, false);
        isShowTip = arr.getBoolean(3, false);
        typeTip = arr.getInt(6, 0);
        tipText = arr.getString(5);
        arr.recycle();
    }

    private void initView(Context context) {
        // 加载布局
        mInflater = LayoutInflater.from(context);
        // Inflating with no parent and then adding the view with explicit MATCH_PARENT by
        // WRAP_CONTENT params makes the inflated root fill this layout's width, whatever its own
        // root attributes say.
        mRootView = mInflater.inflate(R.layout.input_text_view_layout, null, false);
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(mRootView, mLayoutParams);
        // 查找控件
        iv_type = (ImageView)mRootView.findViewById(R.id.iv_input_text_type);
        if(leftImg != null) {
            iv_type.setImageDrawable(leftImg);
        }
        iv_clear = (ImageView)mRootView.findViewById(R.id.iv_input_text_clear);
        iv_clear.setOnClickListener(this);
        if(!isShowClear) {
            iv_clear.setVisibility(GONE);
        }
        et_content = (EditText)mRootView.findViewById(R.id.et_input_text_content);
        et_content.addTextChangedListener(this);
        // Both branches set the plain text class; masking in password mode comes only from the
        // PasswordTransformationMethod, which the eye toggle later swaps.
        if(typeinput == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
            et_content.setTransformationMethod(new PasswordTransformationMethod());
        }else {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Checks whatever text the layout already holds, because the watcher only reacts to later
        // edits.
        if(!TextUtils.isEmpty(et_content.getText().toString().trim())) { // 存在内容清空按钮是否显示
            if(isShowClear) {
                iv_clear.setVisibility(VISIBLE);
            }else {
                iv_clear.setVisibility(GONE);
            }
        }else { // 不存在内容则清空按钮隐藏
            iv_clear.setVisibility(GONE);
        }
        tv_tip = (TextView)mRootView.findViewById(R.id.iv_input_text_tip);
        tv_tip.setOnClickListener(this);
        if(isShowTip) { // 提示显示
            // A null or empty tipText keeps whatever text the layout gives the tip view, but the
            // view is still shown.
            if(!TextUtils.isEmpty(tipText)) { // 提示文字存在就显示文字
                tv_tip.setText(tipText);
            }
            tv_tip.setVisibility(VISIBLE);
        }else { // 提示不显示
            tv_tip.setVisibility(GONE);
        }
        cb_see = (ImageView)mRootView.findViewById(R.id.cb_input_text_see);
        cb_see.setOnClickListener(this);
        // Unselected means masked, matching the password transformation set above, so the first
        // eye tap reveals the text.
        cb_see.setSelected(false);
        if(typeinput == 1) { // 密码输入
            if(isShowSee) { // 显示密码控件
                cb_see.setVisibility(VISIBLE);
            }else {
                cb_see.setVisibility(GONE);
            }
        }else { // 隐藏密码控件
            cb_see.setVisibility(GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs on every edit, including setText calls from code, so the clear button tracks the
     * current content. Whitespace-only text counts as empty: "  " hides the button and sends "" to
     * the callback.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 判断是否显示清楚内容按钮
        if(isShowClear) { // 清空功能开启
            if(!TextUtils.isEmpty(s.toString().trim())) { // 存在内容時
                iv_clear.setVisibility(VISIBLE);
            }else {
                iv_clear.setVisibility(GONE);
            }
        }else {
            iv_clear.setVisibility(GONE);
        }
        if(callback != null) {
            callback.onInputChange(s.toString().trim());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_input_text_clear) { // 清空输入框中的输入内容
            // Setting empty text fires onTextChanged, which hides the clear button and reports an
            // empty string to the callback.
            et_content.setText("");
        }else if(v.getId() == R.id.iv_input_text_tip) { // 点击提示触发动作
            // isTipClickable starts false, so tip taps are ignored until setTipClickable(true) is
            // called.
            if(isTipClickable) { // 提示可点击才去触发动作
                if(callback != null) {
                    callback.onTipClick();
                }
            }
        }else if(v.getId() == R.id.cb_input_text_see) { // 是否显示明文
            // The eye icon's selection state records whether the text is shown. Selecting it
            // switches to HideReturnsTransformationMethod, which displays the characters, and
            // deselecting it restores the password mask.
            if(cb_see.isSelected()) {
                cb_see.setSelected(false);
                et_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else {
                cb_see.setSelected(true);
                et_content.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    /**
     * 密码是否可以显示
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_input_text_see) { // 密码是否显示明文切换
            if(isChecked) { // 密码隐藏
                et_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else { // 密码显示
                et_content.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
        }
    }

    /**
     * 获取输入框内容
     */
    public String getText() {
        // Trimmed in the same way as the callback value, so "  ab " returns "ab".
        return et_content.getText().toString().trim();
    }

    /**
     * 设置输入框提示
     */
    public void setContentHint(String text) {
        et_content.setHint(text);
    }

    /**
     * 设置提示内容
     */
    public void setTipText(String tip) {
        // With the tip disabled, the call changes nothing; null or empty input clears the tip
        // text.
        if(isShowTip) { // 開啟顯示功能
            if(!TextUtils.isEmpty(tip)) { // 存在时显示
                tv_tip.setText(tip);
            }else { // 不存在显示空白
                tv_tip.setText("");
            }
        }
    }

    /**
     * 设置提示是否可点击
     */
    public void setTipClickable(boolean clickable) {
        this.isTipClickable = clickable;
    }

    /**
     * 设置回掉
     */
    public void setCallback(InputTextViewCallback callback) {
        this.callback = callback;
    }
}
