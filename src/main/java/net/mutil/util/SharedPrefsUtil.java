/*
 * Reads and writes strings in named private preference files.
 */
package net.mutil.util;

import android.content.Context;

/**
 * 共享参数读写
 */
public class SharedPrefsUtil {
    public static void put(Context context, String file, String key, String value) {
        // apply writes to disk asynchronously, but readers in this process see the new value at
        // once.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
