/*
 * Shows a full-screen popup with no background that walks the user through numbered guide panels
 * from one layout, one panel at a time. The constructor finds the panels and wires the buttons
 * once. Each show call resets to step 1, and onClick hides the current panel and reveals the next
 * by view id, branching on isA60 and isFromBox. Some steps are reported to a GuideListenner with
 * their step number. setVideoRotate lines the rotate frame and its hint up with an outside
 * rectangle, and dismiss hides every panel.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.utils.LogUtil;
import com.ixbebex.recorder2021.corelink.utils.ViewSettingUtil;

public class DVRGuideWindow extends PopupWindow implements View.OnClickListener {
    public static final String OPEN_SETTING = "OPEN_SETTING";

    /**
     * Receives step reports from onClick: id is the step number (2, 3 or 4), type is "rotate" only
     * for the flip switch, and tag carries the flip state stored by showRotate; otherwise both are
     * null.
     */
    public interface GuideListenner {
        void onClick(int id, String type, Object tag);
    }
    /**
     * Guide panels for steps 1 to 6, numbered as in their ids; initAll, onClick and dismiss switch
     * between them so one step shows at a time.
     */
    private RelativeLayout rl_guide1 = null;
    private RelativeLayout rl_guide2 = null;
    private RelativeLayout rl_guide4 = null;
    private ConstraintLayout cl_guide3 = null;
    private ConstraintLayout cl_guide5 = null;
    private ConstraintLayout cl_guide6 = null;
    /**
     * Frame moved over the video area by setVideoRotate; its layout params are cast to
     * ConstraintLayout.LayoutParams, so its parent must be a ConstraintLayout.
     */
    private RelativeLayout rl_video_rorate = null;
    private ConstraintLayout cl_guide3_hint = null;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;
    private LayoutInflater mInflater = null;
    private View mView = null;
    private GuideListenner mListenner = null;
    private Activity mActivity = null;
    /**
     * Flip switch frame whose tag holds the Boolean set by showRotate, which onClick reports for
     * the rotate step.
     */
    private FrameLayout videoFlipFl = null;
    private ImageView videoFlipSwitchSliderIv = null;

    //是否A60
    private boolean isA60;
    //是否是从盒子入口进入(如果是 那么读完就关闭引导)
    private boolean isFromBox;

    /**
     * Inflates the guide layout as content and sizes the popup to fill its parent; the panel
     * fields are set only here, so every other method relies on the constructor having run it.
     */
    private void initView( Activity activity ) {
        mInflater = LayoutInflater.from(activity);
        mView = mInflater.inflate(R.layout.dvr_guide_layout, null,false);
        setContentView(mView);
        this.setBackgroundDrawable(null);
        final WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        int windowWidth = activity.getWindow().getDecorView().getWidth();
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        this.setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
        this.setHeight( ViewGroup.LayoutParams.MATCH_PARENT );
        // setWindowLayoutType only exists from API 23, hence the version check.
        if ( Build.VERSION.SDK_INT >= 23 ) {
            this.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
        // This popup handles every button's click and onClick tells them apart by view id.
        mView.findViewById(R.id.tv_guide1_image_normal).setOnClickListener(this);
        mView.findViewById(R.id.tv_guide1_image_upside_down).setOnClickListener(this);
        mView.findViewById(R.id.iv_dvr_guide_2_setting).setOnClickListener(this);
        mView.findViewById(R.id.tv_guide4_have_read).setOnClickListener(this);
        mView.findViewById(R.id.tv_guide5_have_read).setOnClickListener(this);
        mView.findViewById(R.id.tv_guide6_have_read).setOnClickListener(this);
        rl_guide1 = mView.findViewById(R.id.rl_dvr_guide1);
        rl_guide2 = mView.findViewById(R.id.rl_dvr_guide2);
        cl_guide3 = mView.findViewById(R.id.cl_dvr_guide3);
        rl_guide4 = mView.findViewById(R.id.rl_dvr_guide4);
        cl_guide5 = mView.findViewById(R.id.cl_dvr_guide5);
        cl_guide6 = mView.findViewById(R.id.cl_dvr_guide6);
        rl_video_rorate = mView.findViewById(R.id.rl_image_spin_switch);
        cl_guide3_hint = mView.findViewById(R.id.cl_dvr_guide3_hint);
        videoFlipFl = mView.findViewById(R.id.fl_display_flip_switch);
        videoFlipFl.setOnClickListener(this);
        videoFlipSwitchSliderIv = mView.findViewById(R.id.iv_display_flip_switch_slider);
        mView.findViewById(R.id.tv_guide3_image_normal).setOnClickListener(this);
    }

    public void setA60(boolean A60) {
        isA60 = A60;
    }

    public void setFromBox(boolean fromBox) {
        isFromBox = fromBox;
    }

    /**
     * Every show variant calls initAll first, so a reopened guide starts again at step 1 wherever
     * it was closed.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        initAll();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        initAll();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        initAll();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        initAll();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    private void initAll() {
        rl_guide1.setVisibility(View.VISIBLE);
        rl_guide2.setVisibility(View.GONE);
        cl_guide3.setVisibility(View.GONE);
        rl_guide4.setVisibility(View.GONE);
        cl_guide5.setVisibility(View.GONE);
        cl_guide6.setVisibility(View.GONE);
    }

    /**
     * Hides all panels after closing; the null checks guard against fields that were never found.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (rl_guide1 != null) {
            rl_guide1.setVisibility(View.GONE);
        }if (rl_guide2 != null) {
            rl_guide2.setVisibility(View.GONE);
        }if (cl_guide3 != null) {
            cl_guide3.setVisibility(View.GONE);
        }if (rl_guide4 != null) {
            rl_guide4.setVisibility(View.GONE);
        }if (cl_guide5 != null) {
            cl_guide5.setVisibility(View.GONE);
        }if (cl_guide6 != null) {
            cl_guide6.setVisibility(View.GONE);
        }
    }

    public DVRGuideWindow(final Activity context ) {
        super(context);
        mActivity = context;
        initView(context);
    }



    @Override
    public void onClick(View v) {
        // Step 1 branches: "image normal" skips straight to step 4, "upside down" goes to step 2.
        if (v.getId() == R.id.tv_guide1_image_normal) {
            rl_guide1.setVisibility(View.GONE);
            rl_guide4.setVisibility(View.VISIBLE);
        }else if (v.getId() == R.id.tv_guide1_image_upside_down) {
            rl_guide1.setVisibility(View.GONE);
            rl_guide2.setVisibility(View.VISIBLE);
        }else if (v.getId() == R.id.tv_guide4_have_read) {
            rl_guide4.setVisibility(View.GONE);
            cl_guide5.setVisibility(View.VISIBLE);
            if (isFromBox) dismiss();
        }else if (v.getId() == R.id.tv_guide5_have_read) {
            this.dismiss();
        }else if (v.getId() == R.id.tv_guide6_have_read) {
            cl_guide6.setVisibility(View.GONE);
            rl_guide4.setVisibility(View.VISIBLE);
            if (mListenner != null) {
                mListenner.onClick(4, null, null);
            }
        }else if (v.getId() == R.id.iv_dvr_guide_2_setting) {
            // The settings button reports step 2 before moving on; A60 devices continue to step 6,
            // others to step 3.
            if (mListenner != null) {
                mListenner.onClick(2, null, null);
            }
            rl_guide2.setVisibility(View.GONE);
            if (isA60) cl_guide6.setVisibility(View.VISIBLE);
            else cl_guide3.setVisibility(View.VISIBLE);
        }else if (v.getId() == R.id.fl_display_flip_switch) {
            // The flip switch ends step 3 and reports the tag last set by showRotate; the click
            // itself does not change that tag.
            cl_guide3.setVisibility(View.GONE);
            rl_guide4.setVisibility(View.VISIBLE);
            if (mListenner != null) {
                mListenner.onClick(3, "rotate", videoFlipFl.getTag());
            }
        }else if (v.getId() == R.id.tv_guide3_image_normal) {
            // Leaving the image as is in step 3 also moves to step 4, reporting step 4 with no
            // tag.
            cl_guide3.setVisibility(View.GONE);
            rl_guide4.setVisibility(View.VISIBLE);
            if (mListenner != null) {
                mListenner.onClick(4, null, null);
            }
        }else if (v.getId() == R.id.tv_guide4_jump) {
            this.dismiss();
        }
    }

    /**
     * vPort holds x, y, width and height; null or shorter arrays are ignored. The frame takes that
     * rectangle and the hint goes just above it, right-aligned: for {100, 200, 600, 300} and a 250
     * by 80 hint, x = 100 + 600 - 250 = 450 and y = 200 - 80 = 120.
     */
    public void setVideoRotate(float[] vPort) {
        if (vPort == null || vPort.length < 4) return;
        rl_video_rorate.setX(vPort[0]);
        rl_video_rorate.setY(vPort[1]);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)rl_video_rorate.getLayoutParams();
        layoutParams.width = (int) vPort[2];
        layoutParams.height = (int) vPort[3];
        rl_video_rorate.setLayoutParams(layoutParams);

        LogUtil.e("haizhen", "x1=" + (vPort[0] + vPort[2] - cl_guide3_hint.getWidth()) + "  " + cl_guide3_hint.getWidth());

        // The hint's size is read now, so if it has not been laid out yet its width and height
        // read 0 and it starts at the rectangle's top right corner.
        cl_guide3_hint.setX(vPort[0] + vPort[2] - cl_guide3_hint.getWidth());
        cl_guide3_hint.setY(vPort[1] - cl_guide3_hint.getHeight());
    }

    public void setmListenner(GuideListenner listenner) {
        mListenner = listenner;
    }

    /**
     * Stores isFlip as the frame's tag for onClick to report, then passes the state, frame and
     * slider to ViewSettingUtil.toggle.
     */
    public void showRotate(boolean isFlip) {
        videoFlipFl.setTag(isFlip);
        ViewSettingUtil.toggle(isFlip, videoFlipFl, videoFlipSwitchSliderIv);
    }
}
