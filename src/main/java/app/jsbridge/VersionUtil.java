/*
 * Reads the installed versionName through the static application instance, so
 * BaseApplication.onCreate must have run first; a failed lookup returns an empty string.
 */
package app.jsbridge;

import android.content.Context;
import android.content.pm.PackageManager;

import net.quamebex.android.base.BaseApplication;

public class VersionUtil {
    // 清单中的versionName
    public static String getVersionName() {
        Context context = BaseApplication.instance;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
