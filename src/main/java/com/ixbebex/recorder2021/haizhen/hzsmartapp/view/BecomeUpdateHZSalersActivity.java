/*
 * Runs the SMS-verified application flow with a reduced form: only the account name, phone and
 * code are typed. The company and share-code rows are hidden, and those values come from an
 * HZSalerInfoEntity passed under the "hzsalerinfo" extra. onClick either requests a code through
 * the presenter or validates and submits. The presenter reports back through showMsgCode, which
 * fills verifyCode, and showRegistResult, which opens the result screen. Submit succeeds only when
 * the typed code and the space-stripped phone match what the last send recorded. A Timer locks the
 * send button for about a minute and is cancelled in onDestroy.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.base.BaseActivity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.contract.BecomeSalersConstract;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.HZSalerInfoEntity;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.presenter.BecomeSalersPresenter;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.TextUtil;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：更新成为海真时代代人
 */
@Deprecated
public class BecomeUpdateHZSalersActivity extends BaseActivity implements View.OnClickListener,
        BecomeSalersConstract.IView {

    private XNaviView nv_top = null; // 标题栏
    private EditText et_name = null; // 海真云客户端注册账号
    private EditText et_companyname = null; // 公司名称
    private EditText et_sharecode = null; // 分享码
    /**
     * Label above the company field. It is hidden in initView because this form does not ask for a
     * company.
     */
    private TextView tv_companyname = null; // 公司名称
    /**
     * Label above the share-code field, hidden for the same reason.
     */
    private TextView tv_sharecode = null; // 分享码
    private EditText et_verfycode = null; // 验证码
    private EditText et_phonenum = null; // 电话号码
    private TextView tv_verfycode_send = null; // 发送验证码
    private TextView tv_applyfor = null; // 提交申请

    /**
     * Row holding the company input. It is hidden, so et_companyname is never shown to the user.
     */
    private LinearLayout ll_companyname = null; // 公司名称布局
    private LinearLayout ll_sharecode = null; // 分享码布局

    private BecomeSalersPresenter mPresenter = null; // 申请成为代理商Presenter
    private Intent mIntent = null; // 跳转Intent

    /**
     * Replaced on each send click and set to null when the countdown completes. onDestroy cancels
     * whatever instance is current.
     */
    private Timer mTimer = null; // 倒计时时间
    /**
     * Reset on every send and set only by a successful showMsgCode. Until then, no typed code can
     * match.
     */
    private String verifyCode = ""; // 短信验证码
    /**
     * Compact phone number captured at send time. Submit compares the stripped field against it,
     * so changing the number after sending requires a new code.
     */
    private String verifyPhone = ""; // 短信验证码对应的电话号码
    /**
     * Countdown tick count shared by all sends. It returns to 0 only after reaching 60.
     */
    private int i = 0; // 短信验证码时间

    /**
     * Stays null when the extra is missing or of another type. Submit then sends empty company and
     * share-code values.
     */
    private HZSalerInfoEntity entity = null; // 传递的实体对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.become_hzsalers_layout);
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true); // 设置状态栏颜色
        initView(); // 初始化控件
        initData(); // 初始化数据
    }

    /**
     * 初始化控件
     */
    private void initView() {
        nv_top = findViewById(R.id.nv_become_hzsalers_top);
        et_name = findViewById(R.id.et_become_hzsalers_name);
        et_companyname = findViewById(R.id.et_become_hzsalers_companyname);
        et_sharecode = findViewById(R.id.et_become_hzsalers_sharecode);
        et_verfycode = findViewById(R.id.et_become_hzsalers_verfycode);
        et_phonenum = findViewById(R.id.et_become_hzsalers_phonenum);
        tv_verfycode_send = findViewById(R.id.et_become_hzsalers_phonenum_send);
        tv_applyfor = findViewById(R.id.tv_become_hzsalers_submit);
        tv_companyname = findViewById(R.id.tv_become_hzsalers_companyname);
        tv_sharecode = findViewById(R.id.tv_become_hzsalers_sharecode);
        // The layout is shared with the full application form, so the unused fields are hidden
        // here rather than left out of the layout.
        tv_companyname.setVisibility(View.GONE);
        tv_sharecode.setVisibility(View.GONE);
        ll_companyname = findViewById(R.id.ll_become_hzsalers_companyname);
        ll_sharecode = findViewById(R.id.ll_become_hzsalers_sharecode);
        ll_companyname.setVisibility(View.GONE);
        ll_sharecode.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Only the left button is wired: it finishes the screen.
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) { // 左边按钮响应
                finish();
            }

            @Override
            public void onRightClick(View v) { // 右边按钮响应

            }

            @Override
            public void onMiddleClick(View v) { // 中间按钮响应

            }
        });
        tv_applyfor.setOnClickListener(this);
        tv_verfycode_send.setOnClickListener(this);
        // The presenter calls back into this activity through the IView methods below.
        mPresenter = new BecomeSalersPresenter(this);
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("hzsalerinfo");
        // instanceof already rejects null, so a missing extra simply leaves entity null.
        if (serializable != null && serializable instanceof HZSalerInfoEntity) {
            entity = (HZSalerInfoEntity) serializable;
        }
    }

    @Override
    public void onClick(View v) {
        // Validation stops at the first failure, each with its own toast, in this order: login,
        // user id, name, phone present, phone format, code present, then code and phone matching
        // the last send.
        if (v.getId() == R.id.tv_become_hzsalers_submit) { // 提交申请
            if (!UserInfoHelper.isLogin()) { // 如果用户没有登录
                Toast.makeText(this, R.string.become_hzsaler_regist_tip1, Toast.LENGTH_SHORT).show();
                return;
            }
            String username = et_name.getText().toString().trim(); // 用户昵称
            // Company and share code are taken from the passed entity, not the hidden inputs; a
            // null or empty value becomes an empty string.
            String companyname = ""; // 公司名称
            if (entity != null && !TextUtils.isEmpty(entity.getCompany())) {
                companyname = entity.getCompany();
            }
            String sharecode = ""; // 分享码
            if (entity != null && !TextUtils.isEmpty(entity.getPromotionCode())) {
                sharecode = entity.getPromotionCode();
            }
            String phonenumber = et_phonenum.getText().toString().trim(); // 电话号码
            String verifcode = et_verfycode.getText().toString().trim(); // 短信验证码
            // A logged-in state without a user id shows the same toast as being logged out.
            if (UserInfoHelper.getLoginUserInfo() != null && !TextUtils.isEmpty(UserInfoHelper.getLoginUserInfo()
                    .getId())) {
                String userid = UserInfoHelper.getLoginUserInfo().getId();
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(this, R.string.become_hzsaler_regist_tip2, Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(phonenumber)) {
                        Toast.makeText(this, R.string.become_hzsaler_regist_tip3, Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtil.isPhoneNumber(phonenumber)) {
                            Toast.makeText(this, R.string.become_hzsaler_regist_tip4, Toast.LENGTH_SHORT).show();
                        } else {
                            if (TextUtils.isEmpty(verifcode)) {
                                Toast.makeText(this, R.string.become_hzsaler_regist_tip5, Toast.LENGTH_SHORT).show();
                            } else {
                                // The code is compared ignoring case. The phone must equal
                                // verifyPhone after spaces are stripped, so a number edited after
                                // sending fails even with a correct code.
                                if (!verifcode.equalsIgnoreCase(verifyCode)
                                        || !phonenumber.replace(" ", "").equals(verifyPhone)) { // 短信验证码校验失败
                                    Toast.makeText(this, R.string.become_hzsaler_regist_tip6, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Hidden again by showRegistResult when the presenter answers.
                                    show_Loading_Window(); // 显示加载动画
                                    // The phone goes out trimmed but with any inner spaces still
                                    // in it.
                                    mPresenter.registBecomeSalers(userid, username, phonenumber, companyname,
                                            sharecode); // 用户注册
                                }
                            }
                        }
                    }
                }
            } else {
                Toast.makeText(this, R.string.become_hzsaler_regist_tip1, Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.et_become_hzsalers_phonenum_send) {
            // Inner spaces are removed here, unlike submit, which only trims, so verifyPhone is
            // stored in compact form.
            String phonenum = et_phonenum.getText().toString().replace(" ", "");
            if (!TextUtils.isEmpty(phonenum)) {
                if (!TextUtil.isPhoneNumber(phonenum)) {
                    Toast.makeText(this, R.string.become_hzsaler_regist_tip4, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Clearing first ensures a code from an earlier send cannot satisfy a submit after
                // a new send begins.
                verifyCode = "";
                verifyPhone = phonenum;
                mPresenter.getMsgCode(phonenum); // 获取短信验证码
                mTimer = new Timer();
                // Kept unclickable for the whole countdown to block repeat sends.
                tv_verfycode_send.setClickable(false);
                // Delay 0 and period 1000 ms: i becomes 1 at once and reaches 60 about 59 seconds
                // later, when the timer cancels and the label and clickability are restored.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Timer tasks run off the main thread, so view changes are posted to the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Ticks that arrive while finishing are dropped without advancing
                                // i.
                                if (!isFinishing()) {
                                    i++;
                                    if (i >= 60) { // 倒计时结束，还原
                                        i = 0;
                                        if (mTimer != null) {
                                            mTimer.cancel();
                                        }
                                        mTimer = null;
                                        tv_verfycode_send.setClickable(true);
                                        tv_verfycode_send.setText(R.string.become_hzsaler_verificationcode_send);
                                    } else {
                                        // Shows the running count by filling the {0} placeholder
                                        // in the format string.
                                        tv_verfycode_send.setText(getString(R.string.default_unit_10).replace(
                                                "{0}", String.valueOf(i)));
                                    }
                                }
                            }
                        });
                    }
                }, 0, 1000);
                Toast.makeText(this, R.string.become_hzsaler_regist_tip8, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.become_hzsaler_regist_tip3, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 用户注册回调接口
     *
     * @param isSuccess
     * @param entity
     */
    @Override
    public void showRegistResult(boolean isSuccess, HZSalerInfoEntity entity) {
        // A result that arrives after the screen started finishing is ignored; onDestroy hides the
        // loading window.
        if (!isFinishing()) {
            hide_Loading_Window(); // 隐藏加载动画
            if (isSuccess && entity != null) {
                // The new entity is handed on with isQuery false, and this form closes so that
                // Back skips it.
                mIntent = new Intent(this, ShowSalerCodeActivity.class);
                mIntent.putExtra("hzsalerinfo", entity);
                mIntent.putExtra("isQuery", false); // 表示来自注册
                startActivity(mIntent);
                finish();
            } else {
                // Both a failed call and a success with no entity end here.
                Toast.makeText(this, R.string.become_hzsaler_tip2, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 通过用户id查找海真云代客户端账号信息
     *
     * @param isSuccess
     * @param entity
     */
    @Override
    public void showQuerySalerInfo(boolean isSuccess, HZSalerInfoEntity entity) {
        // This screen never starts a query itself, so the callback only removes the loading
        // window.
        hide_Loading_Window(); // 隐藏加载动画
    }

    /**
     * 从服务器获取短信验证码
     *
     * @param isSuccess
     */
    @Override
    public void showMsgCode(boolean isSuccess, String code) {
        // A failure leaves verifyCode empty from the send step, so submit stays blocked until a
        // later send succeeds.
        if (!isFinishing()) {
            if (isSuccess) {
                verifyCode = code;
                ToastUtil.toast(getString(R.string.get_auth_code_success));
            } else {
                ToastUtil.toast(getString(R.string.get_auth_code_fail));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hide_Loading_Window(); // 隐藏加载动画
        // Stops further ticks from touching views of a destroyed activity.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
