/* Stand-in for JShare's JShareInterface: shares through the system ACTION_SEND chooser. */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class JShareInterface {
    public static final int ACTION_SHARE = 9;
    private static final List<String> PLATFORMS =
            Arrays.asList("Wechat", "WechatMoments", "WechatFavorite", "QQ", "QZone", "SinaWeibo");
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void share(String platform, ShareParams params, PlatActionListener listener) {
        Platform p = platform == null ? null : new Platform(platform);
        if (context == null || !PLATFORMS.contains(platform)) {
            if (listener != null) {
                listener.onError(p, ACTION_SHARE, 40001, new IllegalArgumentException(
                        context == null ? "JShareInterface.init not called" : "unknown platform: " + platform));
            }
            return;
        }
        String title = params.getTitle() == null ? "" : params.getTitle();
        String url = params.getUrl() == null ? "" : params.getUrl();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title.isEmpty() ? url : url.isEmpty() ? title : title + "\n" + url);
        // Opens the system chooser instead of the platform's own SDK. onComplete fires at once
        // with an empty map, rather than after JShare learns the share went through.
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (listener != null) {
            listener.onComplete(p, ACTION_SHARE, new HashMap<>());
        }
    }
}
