/*
 * Builds an Android dialog from either a supplied View or a layout inflated from a resource id. It
 * fills in an optional title, message, button labels and close-button visibility by looking up
 * fixed view ids. The chained setters only store values, and nothing is applied until build()
 * runs. build() creates the dialog once and reuses it on later calls, resetting its content view,
 * cancel flags and window size each time. dismiss() and isShowing() act on that last-built dialog.
 */
package com.ixbebex.recorder2021.corelink.page.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

public class BaseDialogBuilder {


    protected Context context;

    /**
     * When set by the caller it is used as is; otherwise it is inflated from contentViewId on the
     * first build and kept, so later builds reuse that same view.
     */
    protected View contentView;
    private int contentViewId;
    /**
     * Read only when BaseDialog is constructed, which happens once, so changes after the first
     * build have no effect on the reused dialog.
     */
    private int styleResId = R.style.BaseDialog;

    /**
     * Zero keeps the window's own size, and any other value is written as is; for example
     * setWidth(600) gives a 600 pixel window, and LayoutParams.MATCH_PARENT (-1) also passes.
     */
    private int width = 0;
    private int height = 0;

    private String title;
    private String content;
    //确认按钮文字
    private String positiveStr;
    //取消按钮文字
    private String negativeStr;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    private boolean isCancelable = true;
    //点击窗口以外是否取消
    private boolean isCanceledOnTouchOutside = true;
    //是否显示关闭按钮
    private boolean isCloseShow = true;
    private View closeView;

    private BaseDialog dialog;

    /**
     * Each of these is null when the layout lacks the matching id, and every use below checks for
     * that.
     */
    private TextView titleTv;
    protected TextView contentTv;
    private TextView positiveTv;
    private TextView negativeTv;


    public BaseDialogBuilder(Context context) {
        this.context = context;
    }

    public BaseDialog build() {

        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(contentViewId, null);
        }

        titleTv = contentView.findViewById(R.id.tv_title);
        contentTv = contentView.findViewById(R.id.tv_msg);
        positiveTv = contentView.findViewById(R.id.tv_positive);
        negativeTv = contentView.findViewById(R.id.tv_negative);
        closeView = contentView.findViewById(R.id.iv_close);


        // Null strings are skipped, so a label whose setter was never called keeps the text from
        // the layout.
        setText(titleTv, title);
        setText(contentTv, content);
        setText(positiveTv, positiveStr);
        setText(negativeTv, negativeStr);

        // Without a caller listener the button just dismisses; a supplied listener replaces that
        // default, so it must dismiss itself if the dialog should close.
        if (positiveTv != null) {
            if (positiveListener != null) {
                positiveTv.setOnClickListener(positiveListener);
            } else {
                positiveTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dismiss();
                    }
                });
            }
        }

        if (negativeTv != null) {
            if (negativeListener != null) {
                negativeTv.setOnClickListener(negativeListener);
            } else {
                negativeTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
        // Only visibility is set here; no click handler is attached to the close view.
        if (closeView != null) {
            if (isCloseShow) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                closeView.setVisibility(View.GONE);
            }
        }

        // Created on the first build only, so repeated builds update one dialog instead of making
        // new ones.
        if (dialog == null) {
            dialog = new BaseDialog(context);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);

        // The attributes are read, changed and written back so the window picks up the new size.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();

        if (width != 0) {
            attributes.width = width;
        }
        if (height != 0) {
            attributes.height = height;
        }

        dialog.getWindow().setAttributes(attributes);

        return dialog;
    }

    /**
     * Leaves the view untouched when either the view or the text is missing.
     */
    private void setText(TextView tv, String str) {
        if (tv == null || str == null) {
            return;
        }
        tv.setText(str);
    }

    /**
     * The dismissal is posted to the main looper, so it runs later, and isShowing() can still be
     * true right after this returns; before any build it does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });

        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    /**
     * An inner class, so its constructor reads the builder's styleResId at the moment the dialog
     * is created.
     */
    public class BaseDialog extends Dialog {
        public BaseDialog(Context context) {
            super(context, styleResId);
        }

    }

    /**
     * 自定义布局，如果要使用默认布局， 不要选择这个
     */
    public BaseDialogBuilder setContentView(View contentView) {
        // A view set here wins over setContentViewId, because build() only inflates when no view
        // is present.
        this.contentView = contentView;
        return this;
    }

    /**
     * 自定义布局ID, 布局里的控件按如下id查找
     * <p>
     * android:id="@+id/tv_title"
     * android:id="@+id/tv_msg"
     * android:id="@+id/tv_positive"
     * android:id="@+id/tv_negative"
     * android:id="@+id/iv_close"
     */
    public BaseDialogBuilder setContentViewId(int contentViewId) {
        this.contentViewId = contentViewId;
        return this;
    }


    /**
     * 自定义dialog样式， 不填默认采用R.style.BaseDialog
     */
    public BaseDialogBuilder setStyleResId(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }

    /**
     * 标题
     */
    public BaseDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 消息
     */
    public BaseDialogBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public BaseDialogBuilder setPositiveStr(String positiveStr) {
        this.positiveStr = positiveStr;
        return this;
    }

    public BaseDialogBuilder setNegativeStr(String negativeStr) {
        this.negativeStr = negativeStr;
        return this;
    }

    /**
     * Replaces the default dismiss-on-click behaviour of the positive button.
     */
    public BaseDialogBuilder setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
        return this;
    }

    public BaseDialogBuilder setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
        return this;
    }

    public BaseDialogBuilder setCancelable(boolean cancelable) {
        isCancelable = cancelable;
        return this;
    }

    public BaseDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        isCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public BaseDialogBuilder setCloseShow(boolean closeShow) {
        isCloseShow = closeShow;
        return this;
    }

    /**
     * Passing 0 leaves the window width as the style defines it.
     */
    public BaseDialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialogBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public View getContentView() {
        return contentView;
    }
}
