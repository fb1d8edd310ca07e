/*
 * Keeps one shared list of activities that callers add and remove, so that finishActivitys can
 * close every activity still listed in one call.
 */
package edu.raldavio.hhstutalent.provider;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面，退出登录时一并关闭
 */
public class ActivityCollector {

    private static ActivityCollector sInstance;

    public static ActivityCollector getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityCollector();
        }
        return sInstance;
    }

    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Duplicates are ignored, so an activity registered twice is listed and finished only once.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭记录中的全部页面
     */
    public void finishActivitys() {
        // The loop runs over a copy and the real list is cleared first, so add or remove calls
        // made during the loop cannot disturb the iteration.
        List<Activity> list = new ArrayList<Activity>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
