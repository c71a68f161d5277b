/*
 * Shows a PopupWindow over an Activity and dims the window behind it. createWindow inflates the
 * layout, builds the window and stores it together with the activity. show, showLocation, hide and
 * setBackgroundAlpha then use that stored state without null checks, so createWindow must run
 * first. Dimming changes the activity window's alpha and dim amount, and dismissal restores both
 * to 1.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class XPopwindowUtil {
    private static XPopwindowUtil instance;
    private PopupWindow ppw_window=null;
    private View view=null;
    private Activity activity=null;

    /**
     * Replaces any popup created earlier on this object. The returned view lets the caller find
     * and wire the layout's children.
     */
    public View createWindow(Activity activity,int layoutId,int width,int height){
        this.activity=activity;
        view= LayoutInflater.from(activity).inflate(layoutId,null,false);
        ppw_window=new PopupWindow(view,width,height);
        ppw_window.setOutsideTouchable(false);
        ppw_window.setFocusable(false);
        // An outside touch dismisses the window without hide, so full alpha is restored here too.
        ppw_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1);
            }
        });
        return view;
    }

    public void setOutsideTouch(boolean boo){
        if(ppw_window!=null)
            ppw_window.setOutsideTouchable(boo);
    }

    /**
     * Uses alpha for both the window alpha and the dim amount: 1 clears FLAG_DIM_BEHIND, and any
     * other value sets it, so 0.5 gives half dimming.
     */
    public void setBackgroundAlpha(float alpha){
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha=alpha;
        params.dimAmount=alpha;
        if(alpha==1){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else{
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }

    public void showLocation(View aimView,float alpha){
        // Only values from 0 up to but not including 1 dim the background. A value of 1 or a
        // negative value leaves it unchanged.
        if(alpha>=0&&alpha<1) {
            setBackgroundAlpha(alpha);
        }
        // A window that is already showing is not shown again.
        if(!ppw_window.isShowing())
            ppw_window.showAtLocation(aimView, Gravity.CENTER,0,0);
    }

    /**
     * Same alpha rule as showLocation, but anchors the popup below aimView with showAsDropDown
     * instead of centering it.
     */
    public void show(View aimView,float alpha){
        if(alpha>=0&&alpha<1) {
            setBackgroundAlpha(alpha);
        }
        if(!ppw_window.isShowing())
            ppw_window.showAsDropDown(aimView);
    }

    public void hide(){
        if(ppw_window.isShowing()) {
            setBackgroundAlpha(1);
            ppw_window.dismiss();
        }
    }
}
