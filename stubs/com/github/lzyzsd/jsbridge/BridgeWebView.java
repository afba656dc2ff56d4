/* Stand-in for the JsBridge library's BridgeWebView (not served by any registry). */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    /** Page side: keeps callbacks by id and forwards calls to the "JsBridge" interface. */
    public static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;var cbs={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(name,data,cb){var id='cb_'+(++n);if(cb)cbs[id]=cb;"
            + "JsBridge.callHandler(name,typeof data==='string'?data:JSON.stringify(data),id);},"
            + "_reply:function(id,answer){var cb=cbs[id];delete cbs[id];if(cb)cb(answer);}};})();";
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "JsBridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The real JsBridge also fires a WebViewJavascriptBridgeReady event on the
                // document after injecting its script; this stub fires none, so a page waiting for
                // that event never hears it.
                view.evaluateJavascript(BRIDGE_JS, null);
            }
        });
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(String name, String data, String callbackId) {
        main.post(() -> {
            BridgeHandler handler = handlers.get(name);
            if (handler != null) {
                handler.handler(data, answer -> reply(callbackId, answer));
            }
        });
    }

    private void reply(String callbackId, String answer) {
        Runnable r = () -> evaluateJavascript("WebViewJavascriptBridge._reply("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }
}
