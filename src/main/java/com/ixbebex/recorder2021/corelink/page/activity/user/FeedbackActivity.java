/*
 * Sends a feedback message together with a contact. initData sets the counter to 0/200 and
 * prefills the contact with the logged-in user's phone, and a watcher on the content updates the
 * counter after each edit. submit checks content, contact and login in that order. It then
 * disables the button and shows a loading dialog while ServiceImpl.postQuestion runs, re-enables
 * the button on failure, and closes on success.
 */
package com.ixbebex.recorder2021.corelink.page.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.UserEntity;
import com.ixbebex.recorder2021.corelink.page.activity.BaseActivity;
import com.ixbebex.recorder2021.corelink.utils.DeviceTools;
import com.ixbebex.recorder2021.corelink.utils.LoadingUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.UserInfoHelper;
import com.ixbebex.recorder2021.corelink.utils.net.retrofit.SimpleSubscriber;
import com.ixbebex.recorder2021.corelink.utils.net.service.ServiceImpl;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.NaviViewCallback;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.XNaviView;

import org.json.JSONObject;

/**
 * 帮助与反馈：填写问题和联系方式（手机号或邮箱，默认为登录手机号）后提交，成功后关闭。
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Shown as the limit in the counter, e.g. 12 typed characters display as 12/200.
     */
    private static final int MAX_CONTENT_LENGTH = 200;

    private XNaviView nv_top = null;
    private EditText et_content = null;
    private EditText et_contact = null;
    private TextView tv_count = null;
    private TextView tv_submit = null;

    @Override
    protected int getContentViewId() {
        return R.layout.hz_feedback_activity;
    }

    @Override
    protected void initView() {
        super.initView();
        DeviceTools.setFullScreen(this);
        DeviceTools.setLightStatusBar(this, true);
        nv_top = findViewById(R.id.nv_feedback_top);
        et_content = findViewById(R.id.et_feedback_content);
        et_contact = findViewById(R.id.et_feedback_contact);
        tv_count = findViewById(R.id.tv_feedback_count);
        tv_submit = findViewById(R.id.tv_feedback_submit);
        nv_top.setCallback(new NaviViewCallback() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw length, spaces included, while submit trims the text before
                // checking it.
                tv_count.setText(s.length() + "/" + MAX_CONTENT_LENGTH);
            }
        });
        tv_submit.setOnClickListener(v -> submit());
    }

    @Override
    protected void initData() {
        super.initData();
        tv_count.setText("0/" + MAX_CONTENT_LENGTH);
        UserEntity user = UserInfoHelper.getLoginUserInfo();
        // The phone is only a default; the user may replace it with an email or another number.
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            et_contact.setText(user.getPhone());
        }
    }

    private void submit() {
        // Both fields are trimmed, so content made only of spaces counts as empty.
        String content = et_content.getText().toString().trim();
        String contact = et_contact.getText().toString().trim();
        // Read up front but checked last, so an empty form reports the missing content first.
        UserEntity user = UserInfoHelper.getLoginUserInfo();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.toast(R.string.me_feedback_content_empty);
            return;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.toast(R.string.me_feedback_contact_empty);
            return;
        }
        if (user == null || TextUtils.isEmpty(user.getId())) {
            ToastUtil.toast(R.string.me_feedback_login_first);
            return;
        }
        // Disabled while the request runs so a second tap cannot send it twice; onFail and onError
        // turn it back on, while success finishes instead.
        tv_submit.setEnabled(false);
        LoadingUtil.showLoadingDialog();
        ServiceImpl.postQuestion(content, contact, user.getId(), new SimpleSubscriber<JSONObject>() {
            @Override
            public boolean onFail(String error) {
                LoadingUtil.hideLoadingDialog();
                tv_submit.setEnabled(true);
                ToastUtil.toast(R.string.me_feedback_submit_failed);
                return false;
            }

            @Override
            public void onSuccess(JSONObject result) {
                LoadingUtil.hideLoadingDialog();
                ToastUtil.toast(R.string.me_feedback_submit_success);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Re-enabled so the user can retry after a network error.
                tv_submit.setEnabled(true);
                ToastUtil.toast(R.string.me_feedback_submit_failed);
            }
        });
    }
}
