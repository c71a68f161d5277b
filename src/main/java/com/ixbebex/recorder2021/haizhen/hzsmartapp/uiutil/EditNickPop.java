/*
 * Bottom popup for entering a nickname. onCreate binds the layout's edit field and two buttons:
 * cancel dismisses, and confirm hands the typed text to the registered nickNameInterface.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.uiutil;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixmenix.baselib.utils.ToastUtils;
import com.ixbebex.recorder2021.R;

public class EditNickPop extends BottomPopupView {
    private  String nickName;
    private TextView tvSure;
    private TextView tvCancel;
    private EditText editText;

    public EditNickPop(@NonNull Context context, String nickName) {
        super(context);
        this.nickName = nickName;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        editText = findViewById(R.id.edNickName);
        tvSure = findViewById(R.id.tvSure);
        tvCancel = findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(view -> dismiss());
        // Empty input shows a toast and stops; anything else, even spaces only, is passed on.
        // Confirm never dismisses, so with no interface set the tap has no visible effect.
        tvSure.setOnClickListener(view -> {
            if (TextUtils.isEmpty(editText.getText().toString())){
                ToastUtils.showToast("请输入昵称");
                return;
            }
            if (nickNameInterface!=null){
                nickNameInterface.setNickName(editText.getText().toString());
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.editnick_pop;
    }

    private  nickNameInterface nickNameInterface;

    /**
     * Must be set before confirm is tapped, otherwise the entered name is dropped.
     */
    public void setNickNameInterface(EditNickPop.nickNameInterface nickNameInterface) {
        this.nickNameInterface = nickNameInterface;
    }

    public  interface  nickNameInterface{
        public void  setNickName(String name);
    }
}
