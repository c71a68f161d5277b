/*
 * A lazily created singleton that offers two checks against the task list from
 * ActivityManager.getRunningTasks. The first asks whether the top activity of the most recent task
 * matches a given package and class. The second asks whether any of up to 30 tasks has a given
 * class as its root activity. Both checks query the system service on each call, and the instance
 * holds no other state.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class AppUtils {
    private String Tag = this.getClass().getSimpleName();

    private AppUtils() {
    }

    private static AppUtils instance = null;

    public static AppUtils getInstance() {
        if (null == instance) {
            instance = new AppUtils();
        }
        return instance;
    }


    /**
     * 判断要启动的activity是否存在
     */
    public boolean isClsRunning(Context context, String pkg, String cls) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is requested, and its entry at index 0 is read
        // directly.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        //if running
        ActivityManager.RunningTaskInfo task = tasks.get(0);
        if (task != null) {
            // Both the package name and the class name must match exactly for a true result.
            if (TextUtils.equals(task.topActivity.getPackageName(), pkg) && TextUtils.equals(task.topActivity.getClassName(), cls)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断指定 activity 是否为某个任务的根 activity
     */

    public boolean isActivityRunning(Context mContext,String activityName) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Up to 30 tasks are scanned, and the flag stays true once any task matches.
        List<ActivityManager.RunningTaskInfo> infos = activityManager.getRunningTasks(30);
        boolean isActivityFound = false;
        for (ActivityManager.RunningTaskInfo info : infos) {
            // This compares the fully qualified class name of each task's root (base) activity,
            // not of its top activity.
            if (info.baseActivity.getClassName().equals(activityName)) {
                isActivityFound = true;
            }
        }
        return isActivityFound;
    }

}
