/*
 * Shows a centered XPopup confirmation from pop_damage_commit; tapping tv_define calls the
 * OnDefineListener set through setOnDefineListener, if any, and then closes the dialog.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixbebex.recorder2021.R;

public class DamageCommitPopupView extends CenterPopupView {
    private OnDefineListener onDefineListener;

    public DamageCommitPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AppCompatTextView defineTv = findViewById(R.id.tv_define);
        // The listener runs before dismiss, so the caller acts while the dialog is still open;
        // with no listener the tap only closes it.
        defineTv.setOnClickListener(view -> {
            if (onDefineListener != null) {
                onDefineListener.onDefine();
            }
            dismiss();
        });
    }

    public void setOnDefineListener(OnDefineListener onDefineListener) {
        this.onDefineListener = onDefineListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_damage_commit;
    }

    public interface OnDefineListener {
        void onDefine();
    }
}
