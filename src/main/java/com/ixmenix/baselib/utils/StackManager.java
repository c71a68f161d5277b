package com.ixmenix.baselib.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities in the order they were created; the base activities add themselves
 * in onCreate and remove themselves in onDestroy.
 */
public class StackManager {

    /**
     * Guarded by the class lock that all the synchronized methods share.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        // Removing first means a re-added activity moves to the end instead of being listed twice.
        activities.remove(activity);
        activities.add(activity);
    }

    public static synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The most recently created activity that is still open, or null when none is.
     */
    public static synchronized Activity currentActivity() {
        // The last element is the newest.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
