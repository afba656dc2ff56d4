/*
 * Base for Robolectric tests. launch starts the web shell past the agreement dialog. call invokes
 * a bridge action by name and reads back the reply the shell evaluated as JavaScript.
 */
package net.quamebex.android;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import net.mutil.util.SharedPrefsUtil;
import net.quamebex.android.activity.pub.X5WebViewActivity;
import net.quamebex.android.base.BaseApplication;

import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the web shell as an agreed user and calls its bridge as the page does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private int callId;

    protected X5WebViewActivity launch() {
        // Storing the flag first makes onCreate load the page instead of showing the agreement
        // dialog.
        SharedPrefsUtil.put(BaseApplication.instance, "AGREEMENT", "agreed", "1");
        return Robolectric.buildActivity(X5WebViewActivity.class).setup().get();
    }

    /** Calls an action through the web view's bridge entry; returns the page's answer, or null. */
    protected String call(X5WebViewActivity activity, String action, String data) throws Exception {
        // The pre-increment gives cb_1, cb_2 and so on, so each reply can be matched to its call.
        String id = "cb_" + ++callId;
        BridgeWebView entry = (BridgeWebView) shadowOf(activity.webView).getJavascriptInterface("JsBridge");
        entry.callHandler(action, data, id);
        // Runs posted main-thread work, so replies that go through the looper are evaluated before
        // reading.
        idle();
        return answer(activity, id);
    }

    protected String answer(X5WebViewActivity activity, String id) throws Exception {
        String js = shadowOf(activity.webView).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("WebViewJavascriptBridge._reply(\"" + id + "\"")) {
            return null;
        }
        // The reply's call arguments are wrapped in brackets and parsed as a JSON array; element 1
        // is the data after the id.
        return new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(1);
    }

    protected void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
