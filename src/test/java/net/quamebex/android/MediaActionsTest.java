/*
 * Robolectric tests for the media actions that a web page asks of X5WebViewActivity: picking
 * pictures, previewing and deleting saved ones, scanning QR codes, speech input, the app version
 * check and the H5 cache refresh. Each test calls a named action with a JSON argument. It then
 * checks the toasts, the started intents, or the answer stored under a callback id. Within one
 * activity the n-th call is answered under cb_n, so selectPicture as the third call answers under
 * cb_3. Picker and scanner round trips go through pass, which plays the child activity and returns
 * its result to the page.
 */
package net.quamebex.android;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import app.agreement.AudioDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iflytek.cloud.SpeechRecognizer;
import com.luck.picture.lib.PictureSelectorActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import net.mutil.util.SharedPrefsUtil;
import net.quamebex.android.activity.pub.X5WebViewActivity;
import net.quamebex.scan.core.ScanActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class MediaActionsTest extends AppTest {
    /**
     * Prefix of the view URL for a saved picture id, so id 8 gives FILE + "8".
     */
    private static final String FILE = "https://portal.example/file/download?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Calls c first and returns at once if it gives non-null. Otherwise it sleeps 50 ms and runs
     * idle() before each retry, for 101 calls in all (about 5 s). If nothing ever arrives it
     * returns the last null, and the caller's assertion fails on it.
     */
    private <T> T await(Callable<T> c) throws Exception {
        T r;
        for (int i = 0; (r = c.call()) == null && i < 100; i++) {
            Thread.sleep(50);
            idle();
        }
        return r;
    }

    // drives the picker/scanner the page opened, returns its result
    private IntentForResult pass(X5WebViewActivity a, Class<? extends Activity> c, Intent answer) {
        // The request the web activity started is replayed by building its target activity with
        // the same intent. That activity's own started activity is answered with -1 (RESULT_OK)
        // and answer. Only after that does it hold a result code and intent to hand back to the
        // web activity, so the two receiveResult calls cannot be swapped.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Activity s = Robolectric.buildActivity(c, r.intent).setup().get();
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), -1, answer);
        shadowOf(a).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        return r;
    }

    @Test
    public void picturesReachThePageAsBase64() throws Exception {
        var a = launch();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Before initSelector has registered id "p", selectPicture only toasts the init failure
        // and starts nothing.
        call(a, "selectPicture", "{\"id\":\"p\"}");
        assertEquals("图片组件初始化失败，请返回重新进入", ShadowToast.getTextOfLatestToast());
        call(a, "initSelector", "{\"id\":\"p\"}");
        call(a, "selectPicture", "{\"id\":\"p\",\"type\":1,\"max\":3}");
        File f = new File(app.getCacheDir(), "a.jpg");
        // The bytes 1, 2, 3 encode in base64 as "AQID" (000000 010000 001000 000011), which is
        // what the data URI in the answer must end with.
        Files.write(f.toPath(), new byte[] {1, 2, 3});
        pass(a, PictureSelectorActivity.class, new Intent().setData(Uri.fromFile(f)));
        assertEquals("data:image/jpeg;base64,AQID",
                new JSONArray(await(() -> answer(a, "cb_3"))).getJSONObject(0).getString("base64"));

        call(a, "selectPicture", "{\"id\":\"p\",\"type\":1,\"max\":3,\"openCamera\":true}");
        // This is the camera path: the photo comes back as a Bitmap in the "data" extra instead of
        // a file URI.
        pass(a, PictureSelectorActivity.class, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, ARGB_8888)));
        // Index 1 must exist, so the answer lists the earlier picked file first and the camera
        // photo second. The length check only shows that a non-trivial base64 was produced.
        assertTrue(new JSONArray(await(() -> answer(a, "cb_4"))).getJSONObject(1).getString("base64").length() > 30);
    }

    @Test
    public void savedPicturesPreviewDeleteClear() throws Exception {
        var a = launch();
        call(a, "initSelector", "{\"id\":\"p\"}");
        call(a, "makeEditPics", "{\"id\":\"p\",\"ids\":\"7,8\"}");
        // Deleting index 0 drops id 7, so index 0 now refers to id 8, as the next assertion shows.
        call(a, "deletePic", "{\"id\":\"p\",\"index\":\"0\"}");
        call(a, "showBig", "{\"id\":\"p\",\"index\":\"0\"}");
        Intent v = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, v.getAction());
        assertEquals(FILE + "8", v.getDataString());
        call(a, "showInfoBig", "{\"ids\":\"/sd/a.jpg,/sd/b.jpg\",\"index\":\"1\"}");
        // A local path goes out as a content URI of the app's file provider under "root". Index 1
        // picks b.jpg.
        assertEquals("content://net.quamebex.androidscfz.fileprovider/root/sd/b.jpg", shadowOf(a).getNextStartedActivity().getDataString());
        // With no index given, the single id 5 is shown as a download URL.
        call(a, "showInfoBig", "{\"ids\":\"5\"}");
        assertEquals(FILE + "5", shadowOf(a).getNextStartedActivity().getDataString());

        call(a, "clearPic", "{\"id\":\"p\"}");
        // After clearPic, makeEditPics toasts the init failure, so clearing also drops the
        // selector that initSelector set up.
        call(a, "makeEditPics", "{\"id\":\"p\",\"ids\":\"7\"}");
        assertEquals("图片组件初始化失败，请返回重新进入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanQrAnswersTheCodeText() throws Exception {
        var a = launch();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BitMatrix m = new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 100, 100);
        Bitmap qr = Bitmap.createBitmap(100, 100, ARGB_8888);
        // Copies the BitMatrix into pixels, with x = i % 100 and y = i / 100. Set modules become
        // opaque black (0xff000000) and the rest white (-1, that is 0xffffffff).
        for (int i = 0; i < 10000; i++) qr.setPixel(i % 100, i / 100, m.get(i % 100, i / 100) ? 0xff000000 : -1);
        call(a, "scanQR", "");
        // The scanner is started with request code 105, and the decoded text "hello" is the answer
        // to the first call.
        assertEquals(105, pass(a, ScanActivity.class, new Intent().putExtra("data", qr)).requestCode);
        assertEquals("hello", answer(a, "cb_1"));

        call(a, "scanQR", "");
        // A blank 50x50 bitmap holds no code. The result is a "not recognised" toast and no answer
        // at all under cb_2.
        pass(a, ScanActivity.class, new Intent().putExtra("data", Bitmap.createBitmap(50, 50, ARGB_8888)));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
        assertNull(answer(a, "cb_2"));
        // With the camera permission denied, scanQR stops at a toast.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        call(a, "scanQR", "");
        assertEquals("权限被拒绝，将无法使用相机", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speechIsAnsweredAsText() throws Exception {
        var a = launch();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SpeechRecognizer.hear("打开 百度", "地图");
        // The expected text is the two pieces joined with the space removed: "打开 百度" + "地图" gives
        // "打开百度地图".
        assertEquals("打开百度地图", call(a, "startRecording", ""));
        Dialog d = ShadowDialog.getLatestDialog();
        // The recording dialog must already be dismissed when the text is returned.
        assertTrue(d instanceof AudioDialog && !d.isShowing());
        assertEquals("", call(a, "startRecording", ""));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("讯飞语音"));
    }

    @Test
    public void checkVersionAsksThePagesServer() throws Exception {
        // Port 0 binds a free port; the real port is read back when the page URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array, so the handler lambda can read a body the test swaps later.
        String[] body = {"{\"version\":\"1.0.1\",\"url\":\"http://x/app.apk\"}"};
        server.createContext("/version.json", x -> {
            byte[] b = body[0].getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        server.start();
        // Marks the agreement as accepted so the page loads without the agreement dialog that
        // StartTest covers.
        SharedPrefsUtil.put(app, "AGREEMENT", "agreed", "1");
        var a = Robolectric.buildActivity(X5WebViewActivity.class, new Intent(app, X5WebViewActivity.class)
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/m/index.html")).setup().get();
        call(a, "checkVersion", "");
        // Version 1.0.1 brings up a dialog, and its positive button opens the apk URL from the
        // JSON.
        await(ShadowAlertDialog::getLatestAlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://x/app.apk", shadowOf(a).getNextStartedActivity().getDataString());

        body[0] = "{\"version\":\"1.0.0\"}";
        call(a, "checkVersion", "");
        assertEquals("当前已是最新版本", await(ShadowToast::getTextOfLatestToast));
        // Resetting the toasts is needed because await returns the first non-null text. Without
        // it, the previous "up to date" toast would pass as the failure toast.
        server.stop(0);
        ShadowToast.reset();
        call(a, "checkVersion", "");
        assertEquals("检查更新失败", await(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void newH5VersionClearsCacheAndReloads() throws Exception {
        var a = launch();
        ShadowWebView w = shadowOf(a.webView);
        call(a, "updateH5", "{\"version\":\"2\"}");
        // The same version sent twice clears the cache and reloads only once, so an unchanged
        // version does nothing.
        call(a, "updateH5", "{\"version\":\"2\"}");
        assertTrue(w.wasClearCacheCalled());
        assertEquals(1, w.getReloadInvocations());
    }
}
