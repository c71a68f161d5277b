/*
 * Extends the base builder into a loading dialog that cycles an icon through image resources and
 * shows a percentage that climbs while the dialog is visible. build() attaches show and dismiss
 * handlers to the dialog. Showing starts a java.util.Timer whose tasks run on its background
 * thread and post each view update to the main looper, and dismissing cancels that timer. Callers
 * can push real progress, stop the automatic climb, cap it with a hint message, and register their
 * own show and dismiss listeners, which run after the internal handling.
 */
package com.ixbebex.recorder2021.corelink.page.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbebex.recorder2021.R;

import java.util.Timer;
import java.util.TimerTask;

public class RemoteLoadingDialogBuilder extends BaseDialogBuilder {

    private ImageView iconIv;
    private TextView progressTv;
    /**
     * Replaced with a new Timer on each show and cancelled on dismiss.
     */
    private Timer timer;



    /**
     * Frames are shown in order, wrapping back to the first.
     */
    private int[] loadingIconResId = new int[]{
            R.mipmap.hz_loading_icon_1,
            R.mipmap.hz_loading_icon_2,
            R.mipmap.hz_loading_icon_3,
            R.mipmap.hz_loading_icon_4,
    };

    private int resCount = 0;
    /**
     * Milliseconds between frames; 0 stops the icon task from being scheduled.
     */
    private int changeImageDuration = 200;

    /**
     * With the defaults it rises by one every 1000 ms, so it goes from 0% to 90% in about 90
     * seconds and then holds.
     */
    private int progress = 0;
    private int changeProgressDuration = 1000;
    // 进度是否自增 ，有明确反馈的不需自增
    private boolean isProgressAutoIncrement = true;
    private String stepName = "";
    private int maxProgress = 90;
    /**
     * Shown in the message view once progress reaches maxProgress; an empty value shows nothing.
     */
    private String maxProgressHint = "";

    private DialogInterface.OnDismissListener myDismissListener = null;
    private DialogInterface.OnShowListener myShowListener = null;

    public RemoteLoadingDialogBuilder(Context context) {
        super(context);
    }

    @Override
    public BaseDialogBuilder.BaseDialog build() {

        // The base build has set contentView, so the loading views can be looked up in it.
        BaseDialogBuilder.BaseDialog dialog = super.build();


        iconIv = contentView.findViewById(R.id.iv_loading_icon);

        if (iconIv != null) {
            // The first frame is set now, so the icon is not blank during the first interval.
            iconIv.setImageResource(loadingIconResId[0]);
        }

        progressTv = contentView.findViewById(R.id.tv_progress);

        if (progressTv != null) {
            progressTv.setText(progress + "%");
        }
        // A Dialog holds only one show listener, so callers register theirs through
        // setShowListener and it is called from here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // A new Timer is made on every show, and the shown counters restart from 0. Each
                // task is scheduled through a fresh wrapper, since java.util.Timer rejects a
                // task that was already scheduled.
                timer = new Timer();
                resCount = 0;
                progress = 0;
                if (iconIv != null && changeImageDuration != 0) {
                    // Delay equals period, so the first change comes one interval after showing,
                    // which is 200 ms for the icon and 1000 ms for the progress with the defaults.
                    timer.schedule(wrapTask(changeImageTask), changeImageDuration, changeImageDuration);
                }
                if (progressTv != null && changeProgressDuration != 0) {
                    timer.schedule(wrapTask(changeProgressTask), changeProgressDuration, changeProgressDuration);
                }
                if (myShowListener != null) {
                    myShowListener.onShow(dialog);
                }

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops future ticks; updates already posted to the main looper may still run.
                timer.cancel();
                if (myDismissListener != null) {
                    myDismissListener.onDismiss(dialog);
                }
            }
        });


        return dialog;
    }

    /**
     * build() reads element 0, so the array needs at least one entry.
     */
    public RemoteLoadingDialogBuilder setLoadingIconResId(int[] loadingIconResId) {
        this.loadingIconResId = loadingIconResId;
        return this;
    }

    public RemoteLoadingDialogBuilder setChangeImageDuration(int changeImageDuration) {
        this.changeImageDuration = changeImageDuration;
        return this;
    }

    public RemoteLoadingDialogBuilder setChangeProgressDuration(int changeProgressDuration) {
        this.changeProgressDuration = changeProgressDuration;
        return this;
    }

    /**
     * Advances the frame index on the timer thread; with four icons the shown sequence is 1, 2, 3,
     * 0, 1 and so on.
     */
    TimerTask changeImageTask = new TimerTask() {
        @Override
        public void run() {
            resCount++;
            if (resCount >= loadingIconResId.length) {
                resCount = 0;
            }

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    iconIv.setImageResource(loadingIconResId[resCount]);
                }
            });
        }
    };


    TimerTask changeProgressTask = new TimerTask() {
        @Override
        public void run() {
            if (isProgressAutoIncrement) {
                progress++;

                // Also pulls down a value pushed above the cap; after setProgress(95, ...) with a
                // cap of 90, the next tick makes 96 and then clamps it to 90.
                if (progress > maxProgress) {
                    progress = maxProgress;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String text = progress + "%";
                        progressTv.setText(text);

                        // The hint replaces the message only when progress sits exactly at the
                        // cap.
                        if (progress == maxProgress && !TextUtils.isEmpty(maxProgressHint)) {
                            contentTv.setText(maxProgressHint);
                        }
                    }
                });
            }
        }
    };

    /**
     * Every wrapper calls the same task objects, so the counters they change stay in this builder
     * across shows.
     */
    private static TimerTask wrapTask(final TimerTask task) {
        return new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        };
    }

    public String getStepName() {
        return stepName;
    }

    /**
     * Writes the views directly, so it needs a prior build() and the main thread. The next
     * automatic tick replaces progressStr with its own "n%" text and continues from the given
     * value, and showing again resets progress to 0.
     */
    public void setProgress(int progress, String progressStr, String stepName) {

        this.progress = progress;
        progressTv.setText(progressStr);

        this.stepName = stepName;
        contentTv.setText(stepName);
    }

    /**
     * When false, the progress task still fires but changes nothing.
     */
    public void setProgressAutoIncrement(boolean progressAutoIncrement) {
        isProgressAutoIncrement = progressAutoIncrement;
    }

    /**
     * Takes effect at the next tick; TextUtils.isEmpty treats a null hint like an empty one, so no
     * hint is shown.
     */
    public void setMaxProgress(int maxProgress, String hint) {
        this.maxProgress = maxProgress;
        this.maxProgressHint = hint;
    }

    /**
     * Called from the internal dismiss handler after the timer is cancelled.
     */
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.myDismissListener = listener;
    }

    public void setShowListener(DialogInterface.OnShowListener listener) {
        this.myShowListener = listener;
    }
}
