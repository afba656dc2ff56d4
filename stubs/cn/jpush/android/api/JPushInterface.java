/* Stand-in for JPush's JPushInterface (alias kept locally; the push service is not rebuilt). */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {
    public static void setAlias(Context context, int sequence, String alias) {
        // Only stored locally; the sequence is ignored and no result callback follows, unlike
        // JPush.
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
