/*
 * Keeps weak references to activities as they register, so finishAllActivity can finish each one
 * still alive without holding them back from garbage collection.
 */
package com.galtevia.cityinformation.uitls;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能:Activity管理，记录打开的Activity，可一次全部关闭
 */
public class AppManager {
    private static List<WeakReference<Activity>> activityList = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activityList.add(new WeakReference<>(activity));
    }

    public static void finishAllActivity() {
        for (WeakReference<Activity> reference : activityList) {
            Activity activity = reference.get();
            // Entries whose activity was collected or is already finishing are skipped.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
