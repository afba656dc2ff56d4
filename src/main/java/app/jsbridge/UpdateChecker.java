/*
 * Fetches version.json from the origin of the page now shown and compares its version with the
 * installed versionName. On the main thread it then offers the download link, or reports that the
 * app is current. The network work and parsing run on a new thread, and every outcome is posted
 * back through a main-looper Handler. updateH5 separately clears the web cache once for each new
 * H5 version string.
 */
package app.jsbridge;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import net.mutil.util.SharedPrefsUtil;
import net.quamebex.android.activity.pub.X5WebViewActivity;

/**
 * 检查App新版本（页面所在服务器的version.json），更新H5缓存
 */
public class UpdateChecker {
    private final X5WebViewActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpdateChecker(X5WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * @param type 1：手动检查，已是最新版本时也提示
     */
    public void checkVersion(int type) {
        // The page URL is read on the caller's thread, before the worker starts.
        String page = activity.webView.getUrl();
        new Thread(() -> {
            // The leading slash resolves against the page's host: a page at /app/index.html on
            // host h fetches /version.json on h.
            try (InputStream in = new URL(new URL(page), "/version.json").openStream()) {
                // The \A delimiter makes next() return the whole stream as one string.
                JSONObject json = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                String version = json.getString("version");
                boolean newer = compare(version, VersionUtil.getVersionName()) > 0;
                handler.post(() -> onVersion(newer, version, json.getString("url"), type));
            } catch (Exception e) {
                // Every failure lands here, including a non-numeric version segment thrown by
                // compare.
                handler.post(() -> activity.showToast("检查更新失败"));
            }
        }).start();
    }

    private void onVersion(boolean newer, String version, String url, int type) {
        if (newer) {
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本" + version)
                    .setMessage("是否下载更新？")
                    .setPositiveButton("更新", (dialog, which) ->
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                    .setNegativeButton("取消", null)
                    .show();
        } else if (type == 1) {
            activity.showToast("当前已是最新版本");
        }
    }

    // 按点分隔的数字逐段比较
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Missing segments count as 0. "1.2" against "1.10" compares 2 with 10 and returns a
            // negative number, while "1.0" equals "1.0.0".
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    public void updateH5(String version) {
        if (!version.equals(SharedPrefsUtil.get(activity, "H5", "version", ""))) {
            // Runs only when the version differs from the stored one, so repeating the same
            // version neither clears nor reloads.
            activity.webView.clearCache(true);
            SharedPrefsUtil.put(activity, "H5", "version", version);
            activity.webView.reload();
        }
    }
}
