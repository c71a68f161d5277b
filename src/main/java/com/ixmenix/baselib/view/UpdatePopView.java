/*
 * Shows a centered XPopup dialog from the pop_update layout with a version title and update notes,
 * and passes button taps to an optional UpdateInterface. The constructors store the text and the
 * forced flag, and onCreate, run by the popup library when the view is built, binds them to the
 * views and wires both buttons. In forced mode the cancel button and its divider are hidden, and
 * the update button does not send the dismiss callback, though the popup itself still closes.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixmenix.baselib.R;

public class UpdatePopView extends CenterPopupView {
    private String updateContent;//更新内容
    private String versionStr;
    private boolean isForce;
    /**
     * Optional; each tap checks it for null, so it can be set any time before a button is pressed.
     */
    private UpdateInterface updateInterface;

    public interface UpdateInterface {
        void dismiss();

        void update();
    }

    public UpdatePopView(@NonNull Context context) {
        super(context);
    }

    /**
     * Leaves versionStr null, so the title view receives null.
     */
    public UpdatePopView(Context context, String content, boolean isForce) {
        this(context);
        this.updateContent = content;
        this.isForce = isForce;
    }

    public UpdatePopView(Context context, String content, String versionStr, boolean isForce) {
        this(context);
        this.updateContent = content;
        this.versionStr = versionStr;
        this.isForce = isForce;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_update;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        AppCompatTextView updateText = findViewById(R.id.tv_update_content);//更新内容的Tv
        AppCompatTextView cancelText = findViewById(R.id.tv_update_cancel);//左边取消
        View centralline = findViewById(R.id.view_mid);
        AppCompatTextView rightText = findViewById(R.id.tv_update_now);//立即更新
        AppCompatTextView titleText = findViewById(R.id.tv_version);
        titleText.setText(versionStr);
        updateText.setText(updateContent);
        // Hiding both leaves the update button alone in the row.
        if (isForce) {
            centralline.setVisibility(GONE);
            cancelText.setVisibility(GONE);
        }
        cancelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateInterface != null) {
                    // The listener hears of the cancel before the popup closes.
                    updateInterface.dismiss();
                }
                dismiss();
            }
        });
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateInterface != null) {
                    updateInterface.update();
                }
                // In forced mode only update() is reported; otherwise dismiss() follows it, so the
                // listener gets both calls.
                if (!isForce) {
                    if (updateInterface != null) {
                        updateInterface.dismiss();
                    }
                }
                dismiss();

            }
        });
    }

    public void setUpdateInterface(UpdateInterface updateInterface) {
        this.updateInterface = updateInterface;
    }
}
