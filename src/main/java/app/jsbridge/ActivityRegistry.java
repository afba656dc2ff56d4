/*
 * Static list of Activities that callers add and remove.
 */
package app.jsbridge;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的Activity
 */
public class ActivityRegistry {
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        // Removes only the first match, so an Activity added twice needs two removes.
        activities.remove(activity);
    }
}
