/*
 * Drives each bridge action through the web view entry point and checks its side effects: stored
 * preferences, toasts, started Intents and window state. Shadows stand in for the device, so tests
 * install packages, grant or deny permissions, and move the clock to steer which branch an action
 * takes. Each test launches a fresh shell into the field a.
 */
package net.quamebex.android;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;

import net.quamebex.android.activity.pub.MainActivity;
import net.quamebex.android.activity.pub.X5WebViewActivity;
import net.quamebex.androidscfz.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class BridgeActionsTest extends AppTest {
    /**
     * Toast text expected whenever a target app's package is not installed.
     */
    private static final String MISSING = "您尚未安装此应用，无法跳转到该应用";
    private X5WebViewActivity a;

    private Intent next() {
        // Pops the next started Intent, or null when none was started.
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent next(Class<?> c) {
        Intent i = next();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Asserts that the next Intent is an ACTION_VIEW for exactly this URI.
     */
    private void view(String uri) {
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(uri, i.getDataString());
    }

    private void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(a.getPackageManager()).installPackage(p);
    }

    private void dev(int n) throws Exception {
        // Sends n taps with type 1.
        for (int i = 0; i < n; i++) call(a, "enterDev", "{\"type\":1}");
    }

    @Test
    public void loginAndLogout() throws Exception {
        a = launch();
        call(a, "login", "{\"loginname\":\"zs\",\"userid\":\"u7\",\"code\":\"c9\"}");
        var p = a.getSharedPreferences("PASSNAME", 0);
        var j = a.getSharedPreferences("jpush", 0);
        // login stores the name, the code and a logged-in "1" under PASSNAME, and stores the
        // userid as the alias in a second file. logout flips logined to "0" and removes the alias.
        assertEquals("zs", p.getString("username", null));
        assertEquals("c9", p.getString("code", null));
        assertEquals("1", p.getString("logined", null));
        assertEquals("u7", j.getString("alias", null));
        call(a, "logout", "{}");
        assertEquals("0", p.getString("logined", null));
        assertNull(j.getString("alias", null));
    }

    @Test
    public void getVersion() throws Exception {
        // The answer is JSON holding the installed versionName.
        assertEquals("{\"version\":\"1.0.0\"}", call(launch(), "getVersion", "{}"));
    }

    @Test
    public void getImei() throws Exception {
        a = launch();
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
        shadowOf(a.getApplication()).grantPermissions(READ_PHONE_STATE);
        // With the permission granted there is still no answer before login. After login, the
        // answer joins ANDROID_ID and the device model with a plus sign. With the permission
        // denied, there is no answer and a toast appears.
        assertNull(call(a, "getImei", "{}"));
        call(a, "login", "{}");
        assertEquals("{\"imei\":\"a1d+" + Build.MODEL + "\"}", call(a, "getImei", "{}"));
        shadowOf(a.getApplication()).denyPermissions(READ_PHONE_STATE);
        assertNull(call(a, "getImei", "{}"));
        assertEquals("权限被拒绝", toast());
    }

    @Test
    public void exitApp() throws Exception {
        a = launch();
        call(a, "exitApp", "{}");
        // The first call only warns; a second call finishes the Activity.
        assertEquals("再按一次退出程序", toast());
        assertFalse(a.isFinishing());
        call(a, "exitApp", "{}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void callphone() throws Exception {
        a = launch();
        call(a, "callphone", "{\"phone\":\"10086\"}");
        Intent i = next();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        // Opens the dialer with the number instead of calling directly.
        assertEquals("tel:10086", i.getDataString());
    }

    @Test
    public void setStatusBarColor() throws Exception {
        a = launch();
        call(a, "setStatusBarColor", "{\"color\":\"#123456\"}");
        assertEquals(0xFF123456, a.getWindow().getStatusBarColor());
        call(a, "setStatusBarColor", "{}");
        // Without a color, the action uses 0xFF1E88E5.
        assertEquals(0xFF1E88E5, a.getWindow().getStatusBarColor());
    }

    @Test
    public void goNative() throws Exception {
        a = launch();
        call(a, "goNative", "{\"classname\":\"" + MainActivity.class.getName() + "\",\"n\":5}");
        // Extra values reach the started Activity as strings, so 5 arrives as "5"; an unknown
        // class name only shows a toast.
        assertEquals("5", next(MainActivity.class).getStringExtra("n"));
        call(a, "goNative", "{\"classname\":\"no.Such\"}");
        assertEquals("指定页面不存在！", toast());
    }

    @Test
    public void saveImg() throws Exception {
        a = launch();
        call(a, "saveImg", "{\"base64\":\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==\"}");
        assertEquals("图片已保存", toast());
        // The payload must decode to an image, after which exactly one file exists in the Pictures
        // directory; an empty payload gives the failure toast.
        assertEquals(1, a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
        call(a, "saveImg", "{\"base64\":\"\"}");
        assertEquals("图片保存失败！", toast());
    }

    @Test
    public void enterDev() throws Exception {
        a = launch();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        dev(1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        dev(5);
        // After one tap, a two-second gap and five more taps, nothing has started.
        assertNull(next());
        call(a, "enterDev", "{\"type\":0}");
        dev(5);
        assertNull(next());
        // The sixth tap after the type 0 call opens MainActivity, whose button then relaunches the
        // shell with the typed url.
        dev(1);
        MainActivity m = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
        ((EditText) m.findViewById(R.id.et_url)).setText("http://d/x");
        m.findViewById(R.id.btn_open).performClick();
        a = Robolectric.buildActivity(X5WebViewActivity.class, next(X5WebViewActivity.class)).setup().get();
        assertEquals("http://d/x", shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void goOtherApp() throws Exception {
        a = launch();
        call(a, "goOtherApp", "{\"app\":\"wxxcx\",\"uid\":\"gh_1\"}");
        // wxxcx goes through the SDK and is checked only by its log tag showing sendReq.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").toString().contains("sendReq"));
        call(a, "goOtherApp", "{\"app\":\"pyq\",\"uid\":\"x\"}");
        assertEquals(MISSING, toast());
        // pyq launches the package named by uid when that package is installed; here it is the
        // app's own package, which opens the shell.
        call(a, "goOtherApp", "{\"app\":\"pyq\",\"uid\":\"" + a.getPackageName() + "\"}");
        next(X5WebViewActivity.class);
        // Each key shows the toast until its package is installed, then opens the uid as a URI for
        // viewing.
        for (String[] p : new String[][]{{"dy", "com.ss.android.ugc.aweme"}, {"jrtt", "com.ss.android.article.news"}, {"xlwb", "com.sina.weibo"}}) {
            String o = "{\"app\":\"" + p[0] + "\",\"uid\":\"s://" + p[0] + "\"}";
            ShadowToast.reset();
            call(a, "goOtherApp", o);
            assertEquals(MISSING, toast());
            install(p[1]);
            call(a, "goOtherApp", o);
            view("s://" + p[0]);
        }
    }

    @Test
    public void downloadFile() throws Exception {
        a = launch();
        String o = "{\"url\":\"http://h/f\"}";
        call(a, "downloadFile", o);
        // Without storage permissions, only the resource message is shown as a toast; with them,
        // the URL is opened for viewing.
        assertEquals(a.getString(R.string.picture_jurisdiction), toast());
        shadowOf(a.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        call(a, "downloadFile", o);
        view("http://h/f");
    }

    @Test
    public void share() throws Exception {
        a = launch();
        call(a, "share", "{\"type\":\"Wechat\",\"title\":\"t\",\"url\":\"u\"}");
        // The first share type reports success; an unknown type reports a message starting with
        // the failure text.
        assertEquals("分享成功", toast());
        call(a, "share", "{\"type\":\"Nope\"}");
        assertTrue(toast().startsWith("分享失败"));
    }

    @Test
    public void goNavi() throws Exception {
        a = launch();
        String o = "{\"dlat\":\"26\",\"dlon\":\"119\",\"dname\":\"G\"}";
        call(a, "goNavi", o);
        // With no map package installed, the action opens a web navigation URL.
        view("http://uri.amap.com/navigation?to=119,26,G&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0");
        install("com.baidu.BaiduMap");
        call(a, "goNavi", o);
        // Once the first map package is installed, its own URI scheme is used.
        view("baidumap://map/direction?destination=latlng:26,119|name:G&mode=driving");
        install("com.autonavi.minimap");
        call(a, "goNavi", o);
        // With both packages installed, the second package's URI wins.
        view("androidamap://route?sourceApplication=amap&dlat=26&dlon=119&dname=G&dev=0&t=1");
    }
}
