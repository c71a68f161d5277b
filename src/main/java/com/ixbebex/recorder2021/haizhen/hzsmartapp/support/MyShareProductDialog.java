/*
 * Dialog that sits full-width along the bottom edge. The constructor inflates its layout, hides
 * the WeChat friend or Moments entry as the two flags ask, and registers itself for both entries
 * and for cancel. onClick sends the stored link, title and description through WxShareUtils, to a
 * friend or to Moments, using the launcher icon as the card image, and dismisses after every tap.
 * Until setShareUrl is called, empty strings are what gets shared.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.WxShareUtils;

/**
 * Bottom sheet for sharing a product link to WeChat: to a friend and/or to Moments (which of the
 * two are offered is chosen when building it), plus cancel. setShareUrl sets what is shared.
 */
public class MyShareProductDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    /**
     * Starts empty rather than null, so the share calls never receive null even when setShareUrl
     * is never called.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    private String shareDesc = "";

    public MyShareProductDialog(Context context, boolean isShowFriend, boolean isShowCircle) {
        super(context, R.style.DialogTheme);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.my_share_product_dialog_layout, null, false);
        setContentView(view);
        if (getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Full width, wrapped height and bottom gravity together make the dialog a sheet along
            // the bottom of the screen.
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
        }
        View friend = view.findViewById(R.id.ll_share_product_wx_friend);
        View circle = view.findViewById(R.id.ll_share_product_wx_circle);
        // GONE rather than INVISIBLE, so a hidden entry takes up no space in the sheet.
        friend.setVisibility(isShowFriend ? View.VISIBLE : View.GONE);
        circle.setVisibility(isShowCircle ? View.VISIBLE : View.GONE);
        friend.setOnClickListener(this);
        circle.setOnClickListener(this);
        view.findViewById(R.id.tv_share_product_cancel).setOnClickListener(this);
    }

    /**
     * The link with its title and description, as the WeChat card shows them.
     */
    public void setShareUrl(String url, String title, String desc) {
        shareUrl = url == null ? "" : url;
        shareTitle = title == null ? "" : title;
        shareDesc = desc == null ? "" : desc;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_share_product_wx_friend) {
            // The launcher icon is decoded again on each tap and passed as the card thumbnail.
            WxShareUtils.shareUrl(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher),
                    shareUrl, shareTitle, shareDesc);
        } else if (v.getId() == R.id.ll_share_product_wx_circle) {
            WxShareUtils.shareUrlForEveryOne(mContext, BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher),
                    shareUrl, shareTitle, shareDesc);
        }
        // Runs for all three views, so the sheet closes after either share and on cancel alike.
        dismiss();
    }
}
