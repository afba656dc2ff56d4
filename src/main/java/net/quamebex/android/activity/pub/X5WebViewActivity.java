/*
 * Hosts the H5 page in a bridge web view and routes every listed bridge action to JsBridgeHandler.
 * The page loads only once the agreement flag is stored as "1", either already at start or when
 * the user agrees in the dialog. Activity results are forwarded to the handler before the base
 * class sees them.
 */
package net.quamebex.android.activity.pub;

import android.content.Intent;
import android.os.Bundle;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.HashMap;
import java.util.Map;

import app.agreement.AgreeDialogFragment;
import app.jsbridge.JsBridgeHandler;
import app.jsbridge.PictureFileManager;
import net.mutil.util.SharedPrefsUtil;
import net.mutil.util.StringUtil;
import net.quamebex.android.base.BaseActivity;
import net.quamebex.scsypublic.R;

/**
 * 启动页：WebView承载H5页面，页面通过JsBridge调用原生功能
 */
public class X5WebViewActivity extends BaseActivity {
    // JsBridgeHandler.dispatchAction处理的全部方法
    private static final String[] ACTIONS = {"login", "logout", "getVersion", "makeEditPics", "showInfoBig",
            "initSelector", "clearPic", "deletePic", "showBig", "selectPicture", "getMyLocation", "scanQR",
            "locate", "checkVersion", "initOver", "getImei", "exitApp", "callphone", "setStatusBarColor",
            "goNative", "saveImg", "enterDev", "goOtherApp", "downloadFile", "share", "goNavi",
            "startRecording", "updateH5"};
    public Map<String, PictureFileManager> pictureManagers = new HashMap<>();
    public BridgeWebView webView;
    private JsBridgeHandler jsBridgeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BridgeWebView(this);
        setContentView(webView);
        jsBridgeHandler = new JsBridgeHandler(this);
        // Each name gets its own handler, and the callback is stored before dispatch, so it
        // already exists while the action runs.
        for (String action : ACTIONS) {
            webView.registerHandler(action, (data, function) -> {
                jsBridgeHandler.registerCallback(action, function);
                jsBridgeHandler.dispatchAction(action, data);
            });
        }
        // 首次启动先同意用户协议和隐私政策
        if ("1".equals(SharedPrefsUtil.get(this, "AGREEMENT", "agreed", ""))) {
            loadPage();
        } else {
            AgreeDialogFragment dialog = AgreeDialogFragment.Companion.newInstance();
            // The flag is saved before loading, so later launches skip the dialog.
            dialog.setAgreeListener(() -> {
                SharedPrefsUtil.put(this, "AGREEMENT", "agreed", "1");
                loadPage();
            });
            dialog.show(getSupportFragmentManager(), "agree");
        }
    }

    private void loadPage() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty url extra loads the home_url resource.
        webView.loadUrl(StringUtil.isEmpty(url) ? getString(R.string.home_url) : url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        jsBridgeHandler.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
