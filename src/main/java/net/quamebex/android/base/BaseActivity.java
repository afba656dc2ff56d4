/*
 * Base screen that the app's activities extend. onCreate forces portrait, no title bar, a hidden
 * keyboard, full-screen drawing and a transparent navigation bar. It also records the activity in
 * ActivityRegistry, and onDestroy removes it again. Media picker results come back through
 * onActivityResult and are routed by component id to a MediaComponent in compoCallbacks. The
 * stopped flag tracks visibility with a half-second delay after onStart, and getResources pins
 * font scaling to the default on every call. Subclasses share a few helpers for toasts, JSON
 * parsing and the dialer.
 */
package net.quamebex.android.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import app.jsbridge.ActivityHelper;
import app.jsbridge.ActivityRegistry;
import app.jsbridge.MediaComponent;
import app.jsbridge.ParamReader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.mutil.common.JsonModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础Activity，所有Activity需要继承该Activity
 */
public class BaseActivity extends AppCompatActivity {
    public BaseActivity currentActivity = null;
    /**
     * Static, so one map is shared by every activity instance and lives as long as the process,
     * not the screen.
     */
    public static HashMap<Long, Object> cache = new HashMap<Long, Object>();
    /**
     * Starts true. onStart clears it only half a second later on a background thread, while onStop
     * sets it at once, so it stays true for the first 500 ms a screen is shown.
     */
    protected boolean stopped = true;
    /**
     * Keyed by the compoId the picker returns in its result intent; a component must be registered
     * here before the picker finishes.
     */
    public Map<String, MediaComponent> compoCallbacks = new HashMap<>();

    /**
     * 函数名称 : onCreate
     * 功能描述 : 创建页面
     * 参数及返回值说明：
     *
     * @param savedInstanceState
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 没有标题
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // 竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Registered before the rest of setup, so the registry holds this screen until onDestroy
        // removes it.
        ActivityRegistry.add(this);
        currentActivity = this;

        // 初始化handler
        handler = new Handler();

        // 设置全屏
        ActivityHelper.setFullScreen(this);
        // 设置android23以上可以给状态栏设置颜色
        ActivityHelper.enableStatusBarColor(this);
        // 底部导航条颜色全透明
        ActivityHelper.setNavigationBarTransparent(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                //选择完成
                if (resultCode == RESULT_OK) {
                    String compoId = intent.getStringExtra("compoId");
                    // PictureSelector reads the chosen items out of the same intent that carries
                    // compoId.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                    // compoId must match a key put into compoCallbacks earlier, since the lookup
                    // result is used directly.
                    compoCallbacks.get(compoId).onMediaSelected(selectList);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onStart() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Delay before marking the screen as running; an interrupt just ends the wait
                    // early.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    //忽略
                }
                stopped = false;
            }
        }).start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    /**
     * 函数名称 : showToast
     * 功能描述 : 弹出消息提示
     * 参数及返回值说明：
     *
     * @param strMsg 消息内容
     */
    public void showToast(String strMsg) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        Toast.makeText(this.getApplicationContext(), strMsg, Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * 函数名称 : fh
     * 功能描述 : 默认的返回点击监听方法
     * 参数及返回值说明：
     *
     * @param view
     */

    public void fh(View view) {
        finish();
    }

    /**
     * 函数名称 : parseJsonModel
     * 功能描述 : 将字符串转换成JsonModel对象
     * 参数及返回值说明：
     *
     * @param jsonStr
     * @return
     */
    public static JsonModel parseJsonModel(String jsonStr) throws JSONException {
        // Both a null reference and the literal text null give a null model instead of a parse
        // error.
        if (jsonStr == null || jsonStr.equals("null")) {
            return null;
        }
        // Malformed text throws JSONException to the caller.
        JSONObject jsonObject = new JSONObject(jsonStr);
        JsonModel baseModel = new JsonModel();
        Iterator<String> iterators = jsonObject.keys();
        while (iterators.hasNext()) {
            String key = iterators.next();
            // Values are copied as org.json returns them, so nested values stay JSONObject or
            // JSONArray; e.g. {"a":1,"b":{}} gives a=1 and b as a JSONObject.
            baseModel.set(key, jsonObject.get(key));
        }
        return baseModel;
    }

    /**
     * 函数名称 : getResources
     * 功能描述 : 重写Resources方法，使Android界面全局字体不随系统大小改变
     * 参数及返回值说明：
     *
     * @return
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh default configuration has font scale 1, so pushing it into the resources on
        // every call keeps text sizes independent of the system font setting.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 函数名称 : dialPhone
     * 功能描述 : 拨打电话
     * 参数及返回值说明：
     *
     * @param option
     */
    public void dialPhone(String option) {
        String phone = ParamReader.getString(option, "phone");
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to start
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));//跳转到拨号界面，同时传递电话号码
        startActivity(intent);
    }

    /**
     * Created in onCreate and dereferenced in onDestroy, so subclasses must let super.onCreate
     * run.
     */
    private Handler handler;

    @Override
    protected void onDestroy() {
        // A null token removes every pending runnable and message, so none of them runs after the
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        ActivityRegistry.remove(this);
        super.onDestroy();
    }
}
