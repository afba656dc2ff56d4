/*
 * Starts ScanActivity for a result; the caller reads the text from the result extra under its own
 * request code.
 */
package net.quamebex.scan.core;

import android.app.Activity;
import android.content.Intent;

public final class ScanLauncher {
    private ScanLauncher() {
    }

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ScanActivity.class), requestCode);
    }
}
