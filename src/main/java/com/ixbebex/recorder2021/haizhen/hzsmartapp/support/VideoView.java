/*
 * Wraps an inflated video player layout inside a LinearLayout and reports user actions through its
 * Callback. The layout holds a SurfaceView, an optional image mask over it, and a controller bar
 * with play/pause, a seek bar, time labels and a full-screen toggle. The host draws into the
 * surface from getSurfaceView and pushes playback state in with setVideoValue, which updates the
 * labels, seek bar and play/pause checkbox without firing the callback. Clicks on the play/pause,
 * full-screen and back areas go out as playOrPause, isFullScreen and changePlayProgress calls, and
 * so do seek bar drags; each is dropped while no callback is set.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

import java.text.DecimalFormat;

public class VideoView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener , CompoundButton.OnCheckedChangeListener {

    private View                     mView        = null;
    private LayoutInflater           mInflater    = null;
    private SurfaceView              sv_video     = null;
    /**
     * Tracks the mask's last requested visibility so that showHideMask only touches the ImageView
     * when the state changes. It starts false whatever visibility the layout gives the mask, so a
     * first call with false changes nothing.
     */
    private boolean                  isShowMask   = false;
    private ImageView                iv_suface_mask=null;

    private SeekBar                  sb_progress = null;
    /**
     * Seek bar range, where a progress of 250 means a quarter of the video. onProgressChanged
     * passes the same value to the callback as a literal 1000.
     */
    private final int                maxProgress = 1000;
    private TextView                 tv_crt_time=null;
    private TextView                 tv_max_time=null;
    private CheckBox                 cb_play_pause=null;
    private RelativeLayout              rl_video_screensize=null;
    private CheckBox                 cb_screensize=null;
    private RelativeLayout           rl_play_pause=null;
    private LinearLayout            ll_controller=null;
    private DecimalFormat            mFormat=null;
    private boolean                  showController=true;
    private WindowManager            windowManager=null;
    private RelativeLayout           rl_video_parent=null;
    private Callback callback=null;
    private View                     rl_video_screen_navi=null;
    private LinearLayout            ll_video_screen_back=null;
    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }


    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoView);
        // Index 0 is the first attribute of the VideoView styleable. It defaults to true when the
        // attribute is absent, and false hides the controller bar with GONE.
        showController    = typedArray.getBoolean(0,true);
        typedArray.recycle();


        windowManager     =(WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mInflater         = LayoutInflater.from(context);
        // Inflated with attachToRoot false and added explicitly by addView below. Every
        // findViewById call that follows goes through mView.
        mView             = mInflater.inflate(R.layout.vlc_video_player_layout,this,false);
        ll_controller=(LinearLayout)mView.findViewById(R.id.ll_video_controller_player);
        if (showController){
            ll_controller.setVisibility(VISIBLE);
        }else{
            ll_controller.setVisibility(GONE);
        }
        sv_video          =(SurfaceView) mView.findViewById(R.id.sv_vlc_video_screen);
        iv_suface_mask    =(ImageView) mView.findViewById(R.id.iv_vlc_video_screen_mask);
        tv_crt_time    =(TextView)mView.findViewById(R.id.tv_video_controller_current_time);
        tv_crt_time.setText("00:00");
        tv_max_time    =(TextView)mView.findViewById(R.id.tv_video_controller_count_time);
        tv_max_time.setText("00:00");
        cb_play_pause     =(CheckBox) mView.findViewById(R.id.cb_video_controller_play_pause);
        cb_play_pause.setChecked(false);
        // The listener body is empty, so setChecked here or in setVideoValue only changes the
        // checkbox state and never reaches the callback.
        cb_play_pause.setOnCheckedChangeListener(this);
        rl_play_pause     =(RelativeLayout) mView.findViewById(R.id.rl_video_controller_play_pause);
        rl_play_pause.setOnClickListener(this);
        sb_progress       =(SeekBar)mView.findViewById(R.id.sb_video_controller_progress);
        sb_progress.setProgress(0);
        sb_progress.setOnSeekBarChangeListener(this);
        sb_progress.setMax(maxProgress);
        this.addView(mView);


        // Pads each minute and second value to at least two digits, so 5 becomes 05.
        mFormat=new DecimalFormat("#00");

        cb_screensize=(CheckBox)mView.findViewById(R.id.cb_video_controller_full_screen);
        cb_screensize.setChecked(false);
        rl_video_screensize=(RelativeLayout)mView.findViewById(R.id.rl_video_controller_full_screen);
        rl_video_screensize.setOnClickListener(this);
        rl_video_parent=(RelativeLayout)mView.findViewById(R.id.rl_vlc_video_player);
        // This navigation bar is shown only while in full screen, and onClick toggles it.
        rl_video_screen_navi=mView.findViewById(R.id.ll_video_player_navi);
        ll_video_screen_back=(LinearLayout)mView.findViewById(R.id.ll_video_player_back);
        ll_video_screen_back.setOnClickListener(this);
    }

    public View getParentView(){
        return rl_video_parent;
    }

    public SurfaceView getSurfaceView(){
        return sv_video;
    }

    /**
     * Only resets the play/pause checkbox to its unchecked state; no callback is sent.
     */
    public void stop() {
        cb_play_pause.setChecked(false);

    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.rl_video_controller_play_pause){
            if (callback!=null){
                // The click lands on the surrounding RelativeLayout, so the checkbox is flipped
                // here in code, and its new state is what gets reported.
                boolean checked=cb_play_pause.isChecked();
                cb_play_pause.setChecked(!checked);
                callback.playOrPause(!checked);
            }
        }else if (v.getId()==R.id.rl_video_controller_full_screen){
            if (callback!=null){
                boolean checked=cb_screensize.isChecked();

                // Unchecked means the player is currently windowed, so this click enters full
                // screen and shows the navigation bar.
                if (!checked){
                    rl_video_screen_navi.setVisibility(VISIBLE);
                }else {
                    rl_video_screen_navi.setVisibility(GONE);
                }
                // Playback is paused before the mode change is reported, so the host receives
                // playOrPause(false) and then isFullScreen.
                callback.playOrPause(false);
                cb_play_pause.setChecked(false);
                cb_screensize.setChecked(!checked);
                callback.isFullScreen(!checked);

            }

        }else if (v.getId()==R.id.ll_video_player_back){
            if (callback!=null){
                // Always hides the navigation bar and flips the full-screen state, with the same
                // call order as the full-screen button.
                boolean checked=cb_screensize.isChecked();
                rl_video_screen_navi.setVisibility(GONE);
                callback.playOrPause(false);
                cb_play_pause.setChecked(false);
                cb_screensize.setChecked(!checked);
                callback.isFullScreen(!checked);
            }
        }
    }


    public void setSurfaceMask(Bitmap bm){
        if (iv_suface_mask!=null) {
            if (bm!=null) {
                iv_suface_mask.setImageBitmap(bm);
            }
        }
    }

    public ImageView getSurfaceMask(){
        return iv_suface_mask;
    }

    public void showHideMask(boolean isShow){
        if (iv_suface_mask!=null) {
            if (isShow!=isShowMask){
                isShowMask=isShow;
                iv_suface_mask.setVisibility(isShowMask?VISIBLE:GONE);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips progress set from code, such as by setVideoValue, so only user drags are sent, as
        // a value out of 1000.
        if (fromUser){
            if (callback!=null){
                callback.changePlayProgress(progress,1000);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The drag pauses here and onStopTrackingTouch resumes it, so a drag always ends with
        // playOrPause(true), even if playback was paused before.
        if (callback!=null){
            callback.playOrPause(false);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (callback!=null){
            callback.playOrPause(true);
        }
    }



    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }



    public void setCallback(Callback cb){
        callback=cb;
    }
    /**
     * Both times are in milliseconds, and playOrPause sets the checkbox without calling back.
     * Minutes wrap at 60, so hours are not shown: 3,725,000 ms is 3725 s, which gives 05 seconds
     * and 62 % 60 = 2 minutes, shown as 02:05.
     */
    public void setVideoValue(long crt_video_time,long video_time,boolean playOrPause){
        if (video_time==0){
            tv_max_time.setText("00:00");
        }else{
            String ss=mFormat.format((video_time/1000)%60);
            String mi=mFormat.format((video_time/1000)/60%60);
            tv_max_time.setText(mi+":"+ss);
        }
        if (crt_video_time==0){
            tv_crt_time.setText("00:00");
        }else{
            String ss=mFormat.format((crt_video_time/1000)%60);
            String mi=mFormat.format((crt_video_time/1000)/60%60);
            tv_crt_time.setText(mi+":"+ss);
        }
        if (video_time==0){
            sb_progress.setProgress(0);
        }else {
            // Scales the ratio into 0..1000; for example, 30,000 of 120,000 ms gives 0.25 × 1000 =
            // 250. The video_time check above avoids dividing by zero.
            sb_progress.setProgress((int) (crt_video_time * 1.0f / video_time * 1000));
        }
        cb_play_pause.setChecked(playOrPause);
    }

    /**
     * changePlayProgress receives progress out of max, and max is always 1000 here.
     */
    public interface Callback{
        void playOrPause(boolean playOrPause);
        void changePlayProgress(int progress, int max);
        void isFullScreen(boolean isFullScreen);
    }


}
