/*
 * Lets the user type a single text value and returns it to the calling activity. The overridden
 * setup methods do nothing or return null, so no presenter or loading view is supplied. All the
 * work happens in onClick for the commit button: a non-empty trimmed input is sent back with
 * RESULT_OK and the screen closes.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmenix.baselib.base.BaseMvpActivity;
import com.ixmenix.baselib.base.BaseMvpPresenter;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;

public class UserInfoEditActivity extends BaseMvpActivity {

    @BindView(R.id.et_user_info)
    AppCompatEditText etUserInfo;
    @BindView(R.id.tv_commit)
    AppCompatTextView tvCommit;
    private String data;

    @Override
    protected int contentResId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected BaseMvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected View loadingStatusView() {
        return null;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initEvent() {

    }

    @OnClick(R.id.tv_commit)
    public void onClick(View view) {
        if (view.getId() == R.id.tv_commit) {
            // Trimming first means input made only of spaces counts as empty. It is rejected with
            // a toast and the screen stays open.
            data = etUserInfo.getText().toString().trim();
            if (TextUtils.isEmpty(data)) {
                ToastUtils.showToast("输入内容不能为空！");
                return;
            }
            Intent intent = new Intent();
            // The caller reads the text back from the result intent under this key, and only after
            // a RESULT_OK result.
            intent.putExtra("ServiceDetailActivity_user_info", data);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
