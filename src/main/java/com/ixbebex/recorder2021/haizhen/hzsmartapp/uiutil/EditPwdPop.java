/*
 * Bottom popup for changing a password. Confirm checks three fields in turn and, once they pass,
 * reports the old and new password through the registered PwdInterface; cancel only dismisses.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;

public class EditPwdPop extends BottomPopupView {
    private TextView tvCancel;
    private TextView tvSure;
    private EditText edOldPwd;
    private EditText edNewPwd;
    private EditText edSurePwd;


    public EditPwdPop(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvCancel = findViewById(R.id.tvCancel);
        tvSure = findViewById(R.id.tvSure);
        edOldPwd = findViewById(R.id.edOldPwd);
        edNewPwd = findViewById(R.id.edNewPwd);
        edSurePwd = findViewById(R.id.edSurePwd);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Checks run in order and stop at the first failure, each with its own toast: old empty,
        // new empty, confirmation empty, then new and confirmation differing. Example: new "abc1"
        // and confirmation "abc2" pass the three empty checks and fail the match. Only length-zero
        // text counts as empty.
        tvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edOldPwd.getText().toString())){
                    ToastUtils.showToast("请输入旧密码");
                    return;
                }
                if (TextUtils.isEmpty(edNewPwd.getText().toString())){
                    ToastUtils.showToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(edSurePwd.getText().toString())){
                    ToastUtils.showToast("请确认新密码");
                    return;
                }
                if (!edNewPwd.getText().toString().equals(edSurePwd.getText().toString()) ){
                    ToastUtils.showToast("两次输入密码不一致");
                    return;
                }
                // Receives the old password, then the new one. The popup stays open after the
                // call, and with no interface set, valid input is discarded.
                if (pwdInterface!=null){
                    pwdInterface.setNickName(edOldPwd.getText().toString(),edNewPwd.getText().toString());
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.edit_pwd_pop;
    }

    private PwdInterface pwdInterface;

    /**
     * Replaces any earlier receiver, so only the last one set is called.
     */
    public void setPwdInterface(EditPwdPop.PwdInterface pwdInterface) {
        this.pwdInterface = pwdInterface;
    }

    public interface PwdInterface{
        public  void setNickName(String oldPwd,String newPwd);

    }
}
