/*
 * Keeps at most one progress dialog showing at a time.
 */
package app.jsbridge;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 加载中提示框
 */
public class LoadingHelper {
    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        // Closes any earlier dialog first, so show never leaves one behind.
        dismiss();
        dialog = ProgressDialog.show(activity, null, "加载中...");
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
