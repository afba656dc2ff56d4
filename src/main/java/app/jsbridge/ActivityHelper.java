/*
 * Static window tweaks for an Activity: content laid out behind the status bar, a coloured status
 * bar, a transparent navigation bar, and the status bar height in pixels.
 */
package app.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口工具：全屏、状态栏颜色、导航条透明、状态栏高度
 */
public class ActivityHelper {
    // 内容铺到状态栏下面
    public static void setFullScreen(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void enableStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        // The platform only paints a status bar colour when the translucent flag is off and the
        // window draws system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setNavigationBarTransparent(Activity activity) {
        activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension is not found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
