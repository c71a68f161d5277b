/*
 * Shows a centered XPopup update dialog from layout_update_app with a formatted version line,
 * HTML-rendered notes, an update button and, unless the update is forced, a cancel button.
 * Everything comes in through the constructor and is bound in onCreate, which the popup library
 * calls when the view is built. Each button closes the popup first and then tells the
 * OnUpdateConfirmListener which choice was made.
 */
package com.ixmenix.baselib.view;

import android.content.Context;
import android.text.Html;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.ixmenix.baselib.R;
import com.ixmenix.baselib.utils.TextTools;

public class UpdatePopup extends CenterPopupView {

    private String versionName;
    private String updateContent;
    private boolean isForce;
    private OnUpdateConfirmListener updateConfirmListener;
    /**
     * Kept so onCreate can read the version format string.
     */
    private Context context;

    public UpdatePopup(@NonNull Context context, String versionName, String updateContent, boolean isForce, OnUpdateConfirmListener updateConfirmListener) {
        super(context);
        this.context = context;
        this.isForce = isForce;
        this.versionName = versionName;
        this.updateContent = updateContent;
        this.updateConfirmListener = updateConfirmListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_update_app;
    }


    /**
     * 初始化操作，比如：找view，设置数据
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        AppCompatTextView tvVersion = findViewById(R.id.tv_update_version);
        // When TextTools.checkIsEmpty reports the name empty, the view keeps whatever text the
        // layout gives it.
        if (!TextTools.checkIsEmpty(versionName)) {
            tvVersion.setText(String.format(context.getString(R.string.version), versionName));
        }

        AppCompatTextView tvContent = findViewById(R.id.tv_update_content);
        if (!TextTools.checkIsEmpty(updateContent)) {
            // The notes pass through TextTools.formatHtmlP and are then parsed as HTML, so tags in
            // the text are rendered rather than shown.
            tvContent.setText(Html.fromHtml(TextTools.formatHtmlP(updateContent, false)));
        }

        AppCompatTextView tvCancel = findViewById(R.id.tv_update_cancel);
        // The cancel button is made visible and wired only when the update is optional.
        if (!isForce) {
            tvCancel.setVisibility(View.VISIBLE);

            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener a tap does nothing, not even closing the popup.
                    if (updateConfirmListener != null) {
                        dismiss();
                        updateConfirmListener.onCancel();
                    }
                }
            });
        }

        findViewById(R.id.tv_update_now).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (updateConfirmListener != null) {
                    dismiss();
                    updateConfirmListener.onConfirmUpdate();
                }
            }
        });
    }

    /**
     * These three overrides only return CenterPopupView's defaults.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    public interface OnUpdateConfirmListener {

        void onConfirmUpdate();

        void onCancel();
    }
}
