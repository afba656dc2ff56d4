/*
 * Routes named actions from the web page's JS bridge to native features and sends results back
 * through stored callbacks. The page first registers a CallBackFunction under an action name with
 * registerCallback, then triggers dispatchAction with that name and a JSON option string.
 * Asynchronous work later answers through sendResult or mainHandler, which invoke the stored
 * callback once and remove it: permission prompts, activity results, location fixes, speech
 * recognition and picture selection all end this way. The hosting activity must forward
 * onActivityResult so that request codes 103 and 105 reach the locate and scanQR callbacks. Only
 * one pending callback per action name is kept.
 */
package app.jsbridge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.MapUtil;
import com.baidu.mapapi.model.LatLng;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.speech.util.VoiceUtil;
import com.luck.picture.lib.immersive.ImmersiveManage;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.quamebex.android.activity.pub.MainActivity;
import net.quamebex.android.activity.pub.X5WebViewActivity;
import net.quamebex.android.base.BaseApplication;
import net.quamebex.android.locate.BdLocationActivity;
import net.quamebex.android.locate.LocateCallback;
import net.quamebex.android.locate.model.PoiLocation;
import net.quamebex.scan.core.ScanLauncher;
import net.quamebex.scsypublic.R;
import net.mutil.util.DeviceIdUtil;
import net.mutil.util.ImageUtil;
import net.mutil.util.SharedPrefsUtil;
import net.mutil.util.StringUtil;
import net.mutil.util.ValueUtil;

import app.agreement.AudioDialog;
import app.common.PushSequence;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsBridgeHandler implements LocateCallback {
    /**
     * Set to true when the page sends the initOver action; it is public and only written in this
     * class.
     */
    public boolean initOver = false;
    // 存放返回结果的方法
    private HashMap<String, CallBackFunction> callbacks = new HashMap<>();
    private X5WebViewActivity activity;
    /**
     * The six most recent enterDev tap times in uptime milliseconds, oldest at index 0; zeros mean
     * no tap recorded since the last reset.
     */
    private long[] clickTimes = new long[6];
    /**
     * Wall-clock time that opened the current two-second exit window; starting at 0 makes the
     * first exitApp call always just show the hint.
     */
    private long lastBackPress = 0;
    /**
     * Replaced on each granted startRecording and dismissed by the recognizer's final result or
     * error.
     */
    AudioDialog audioDialog;
    //语音
    private VoiceUtil voiceUtil;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates this object. It is handed to each PictureFileManager in initSelector; what 101
     * carries the picture result string in obj, which goes once to the selectPicture callback.
     */
    final Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the switch, so the loading indicator is dismissed for every message, not
            // only 101.
            LoadingHelper.dismiss();
            switch (msg.what) {
                case 101:
                    CallBackFunction function = callbacks.get("selectPicture");
                    if (function != null) {
                        function.onCallBack((String) msg.obj);
                        callbacks.remove("selectPicture");
                    }
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String toastMsg = (String) msg.obj;
            Toast.makeText(BaseApplication.instance, toastMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Reports the outcome of share() only as a toast; nothing is sent back to the page.
     */
    private PlatActionListener shareListener = new PlatActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            if (toastHandler != null) {
                Message message = toastHandler.obtainMessage();
                message.obj = "分享成功";
                toastHandler.sendMessage(message);
            }
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            if (toastHandler != null) {
                Message message = toastHandler.obtainMessage();
                // Example: an error with message "timeout" and code 40009 gives
                // "分享失败:timeout---40009"; a null error leaves the text between the colon and the
                // dashes empty.
                String msg = "分享失败:" + (error != null ? error.getMessage() : "") + "---" + errorCode;

                message.obj = msg;
                toastHandler.sendMessage(message);
            }
        }

        @Override
        public void onCancel(Platform platform, int action) {
            if (toastHandler != null) {
                Message message = toastHandler.obtainMessage();
                message.obj = "分享取消";
                toastHandler.sendMessage(message);
            }
        }
    };

    /**
     * The VoiceUtil is created once per handler and reused by every startRecording call.
     */
    public JsBridgeHandler(X5WebViewActivity activity) {
        this.activity = activity;
        voiceUtil=new VoiceUtil(activity);
    }

    /**
     * Replaces any earlier callback for the same type; it runs at most once, when sendResult or
     * mainHandler delivers a result under that type.
     */
    public void registerCallback(String type, CallBackFunction function) {
        callbacks.put(type, function);
    }

    /**
     * Unknown types are ignored. Actions that answer the page (getVersion, getImei, getMyLocation,
     * locate, scanQR, selectPicture, startRecording) need a callback registered under the same
     * name beforehand; the rest only act natively.
     */
    public void dispatchAction(String type, String option) {
        switch (type) {
            case "login":
                login(option);
                break;
            case "logout":
                logout();
                break;
            case "getVersion":
                getVersion(option);
                break;
            case "makeEditPics":
                // Looks up the PictureFileManager stored by initSelector under the option's id;
                // when none exists a toast is shown instead.
                if (activity.pictureManagers.get(ParamReader.getString(option, "id")) != null) {
                    activity.pictureManagers.get(ParamReader.getString(option, "id")).makeEditPics(option);
                } else {
                    activity.showToast("图片组件初始化失败，请返回重新进入");
                }


                break;
            case "showInfoBig":
                PictureFileManager big = new PictureFileManager(activity);
                String mindex = ParamReader.getString(option, "index");
                String ids = ParamReader.getString(option, "ids");
                // A value containing a slash is treated as file paths, otherwise as ids; this case
                // uses a fresh manager that is not stored in pictureManagers.
                if (ids.contains("/")) {
                    big.showBigFromPaths(ids, mindex);
                } else {
                    big.showBigFromIds(ids, mindex);
                }
                break;
            case "initSelector":
                // Registers or replaces the manager for this id and wires it to mainHandler, which
                // is how its results reach the selectPicture callback.
                PictureFileManager fileManager = new PictureFileManager(activity, ParamReader.getString(option, "id"));
                fileManager.setHandler(mainHandler);
                activity.pictureManagers.put(ParamReader.getString(option, "id"), fileManager);
                break;
            case "clearPic":
                activity.pictureManagers.remove(ParamReader.getString(option, "id"));
                break;
            case "deletePic":
                String picIndex = ParamReader.getString(option, "index");
                // The index is parsed to int so that the List.remove(int) overload removes by
                // position; a non-numeric index throws NumberFormatException.
                activity.pictureManagers.get(ParamReader.getString(option, "id")).getList().remove(Integer.parseInt(picIndex));
                break;
            case "showBig":
                String index = ParamReader.getString(option, "index");
                activity.pictureManagers.get(ParamReader.getString(option, "id")).showBig(Integer.parseInt(index));
                break;
            case "selectPicture":
                selectPicture(option);
                break;
            case "getMyLocation":
                getMyLocation();
                break;
            case "scanQR":
                scanQR(option);
                break;
            case "locate":
                locate(option);
                break;
            case "checkVersion":
                new UpdateChecker(activity).checkVersion(1);
                break;
            case "initOver":
                initOver = true;
                break;
            case "getImei":
                getImei();
                break;
            case "exitApp":
                exitApp();
                break;
            case "callphone":
                // The whole option string is passed on as the phone number, not a field read from
                // it.
                activity.dialPhone(option);
                break;
            case "setStatusBarColor":
                String color = ParamReader.getString(option, "color");
                setStatusBarColor(color);
                break;
            case "goNative":
                goNative(option);
                break;
            case "saveImg":
                saveImg(option);
                break;
            case "enterDev":
                enterDev(option);
                break;
            case "goOtherApp":
                goOtherApp(option);
                break;
            case "downloadFile":
                downloadFile(option);
                break;
            case "share":
                share(option);
                break;
            case "goNavi":
                navigate(option);
                break;
            case "startRecording":
                startRecording();
                break;
            case "updateH5":
                new UpdateChecker(activity).updateH5(ParamReader.getString(option, "version"));
                break;
            default:
                break;
        }
    }

    /**
     * Asks for microphone permission, then shows the audio dialog and starts recognition. Partial
     * results are concatenated, and only the final one sends the full text to the startRecording
     * callback. A denial does nothing further, so any registered callback stays pending.
     */
    private void startRecording() {
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    audioDialog=new AudioDialog(activity);
                    audioDialog.setContent(new AudioDialog.DialogContentView(activity) {
                        @Override
                        public View createView() {
                            return LayoutInflater.from(activity).inflate(R.layout.dialog_audio, null);
                        }
                    });
                    audioDialog.show();
                    voiceUtil.startListening(new RecognizerListener() {
                        // A fresh buffer per listening session, so text from an earlier recording
                        // never carries into this one.
                        private final StringBuilder heard = new StringBuilder();

                        @Override
                        public void onVolumeChanged(int i, byte[] bytes) {

                        }

                        @Override
                        public void onBeginOfSpeech() {

                        }

                        @Override
                        public void onEndOfSpeech() {

                        }

                        @Override
                        public void onResult(com.iflytek.cloud.RecognizerResult recognizerResult, boolean isLast) {
                            heard.append(JsBridgeHandler.this.parseSpeechResult(recognizerResult.getResultString()));
                            // Intermediate chunks only accumulate; for example, chunks "今天" and
                            // then "天气" with isLast true deliver "今天天气".
                            if (!isLast) {
                                return;
                            }
                            sendResult("startRecording", heard.toString());
                            if (audioDialog.isShowing()){
                                audioDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(SpeechError speechError) {
                            // An error still answers, with an empty string, so the page's callback
                            // is consumed rather than left waiting.
                            sendResult("startRecording", "");
                            ToastManage.s(BaseApplication.instance, "讯飞语音："+speechError);
                            if (audioDialog.isShowing()){
                                audioDialog.dismiss();
                            }
                        }

                        @Override
                        public void onEvent(int i, int i1, int i2, Bundle bundle) {

                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Reads the recognizer JSON by taking, for each entry of the ws array, the w text of the first
     * candidate in its cw array, and concatenating them. For
     * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} it returns "你好". On any parse failure it
     * returns whatever was collected before the failure, possibly an empty string.
     */
    public String parseSpeechResult(String json){
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // 转写结果词，默认使用第一个结果
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {

        }
        return ret.toString();
    }

    /**
     * Builds share params from the option's title and url and passes its type straight through as
     * the platform name; the outcome surfaces only as a toast through shareListener.
     */
    public void share(String option) {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(ParamReader.getString(option, "title"));
        shareParams.setShareType(3);
        shareParams.setUrl(ParamReader.getString(option, "url"));
        JShareInterface.share(ParamReader.getString(option, "type"), shareParams, shareListener);
    }

    /**
     * Uses the first installed map app of two fixed package names, otherwise falls back to a web
     * navigation URL opened by any viewer. dlat and dlon are passed in the same order in all three
     * branches.
     */
    public void navigate(String option) {
        if (AppInstalledChecker.isInstalled(activity, "com.autonavi.minimap")) {
            openMapApp("amap", ParamReader.getString(option, "dlat"), ParamReader.getString(option, "dlon"), ParamReader.getString(option, "dname"));
        } else if (AppInstalledChecker.isInstalled(activity, "com.baidu.BaiduMap")) {
            openMapApp("bmap", ParamReader.getString(option, "dlat"), ParamReader.getString(option, "dlon"), ParamReader.getString(option, "dname"));
        } else {
            openAmapNavigation(ParamReader.getString(option, "dlat"), ParamReader.getString(option, "dlon"), ParamReader.getString(option, "dname"));
        }
    }

    /**
     * Called with latitude as locationY and longitude as locationX, and the URL puts locationX
     * first. Example: dlat 30.1, dlon 120.2 and dname Shop give to=120.2,30.1,Shop.
     */
    private void openAmapNavigation(String locationY, String locationX, String storeName) {
        String url = "http://uri.amap.com/navigation?to="
                + locationX + "," + locationY + "," + storeName
                + "&mode=car&policy=1&src=mypage&coordinate=gaode&callnative=0";

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent); // 启动调用
    }

    /**
     * Builds a deep link for the chosen app: the amap form sends separate dlat and dlon fields,
     * the other form sends latitude,longitude followed by the name. If no app handles the URI,
     * startActivity throws ActivityNotFoundException.
     */
    private void openMapApp(String sourceApplication, String locationY, String locationX, String storeName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String url;
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (sourceApplication == "amap") {
            url = "androidamap://route?sourceApplication="
                    + sourceApplication + "&dlat=" + locationY + "&dlon=" + locationX + "&dname=" + storeName + "&dev=0&t=1";
        } else {
            url = "baidumap://map/direction?destination=latlng:"
                    + locationY + "," + locationX + "|name:" + storeName + "&mode=driving";
        }

        Uri uri = Uri.parse(url);
        intent.setData(uri);
        activity.startActivity(intent); // 启动调用
    }

    /**
     * After the permission prompt, sets the stored manager's file type and maximum count from the
     * option, then opens either the camera or the gallery. The selection itself comes back through
     * mainHandler message 101, not through this method.
     */
    public void selectPicture(String option) {
        String[] permissionArr = {Manifest.permission.READ_PHONE_STATE};
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(permissionArr).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    int fileType = ParamReader.getInt(option, "type");
                    int max = ParamReader.getInt(option, "max");
                    if (activity.pictureManagers.get(ParamReader.getString(option, "id")) != null) {
                        activity.pictureManagers.get(ParamReader.getString(option, "id")).setFileType(fileType);
                        activity.pictureManagers.get(ParamReader.getString(option, "id")).setMaxCount(max);
                        boolean openCamera = ParamReader.getBoolean(option, "openCamera");
                        if (openCamera) {
                            activity.pictureManagers.get(ParamReader.getString(option, "id")).openCamera();
                        } else {
                            activity.pictureManagers.get(ParamReader.getString(option, "id")).openGallery();
                        }
                    } else {
                        activity.showToast("图片组件初始化失败，请返回重新进入");
                    }
                }
            }
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hands the url to whatever app handles ACTION_VIEW for it; both storage permissions are
     * requested first, and a denial only shows a toast.
     */
    public void downloadFile(String option) {
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(ParamReader.getString(option, "url"));
                    intent.setData(contentUrl);
                    activity.startActivity(intent);
                } else {
                    ToastManage.s(activity, activity.getString(R.string.picture_jurisdiction));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Registers this object as a location listener and starts locating; the fix arrives in
     * onLocation, which answers the getMyLocation callback.
     */
    public void getMyLocation() {
        String[] permissionArr = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(permissionArr).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    BaseApplication.instance.locationHelper.addListener(JsBridgeHandler.this);
                    BaseApplication.instance.startLocation();
                } else {
                    Toast.makeText(BaseApplication.instance, "无法定位", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Binds the push alias to the user id with a new sequence number. It then stores the login
     * name, the code and a logged-in flag of "1" under PASSNAME; getImei checks this flag.
     */
    private void login(String option) {

        String loginname = ParamReader.getString(option, "loginname");
        String userId = ParamReader.getString(option, "userid");
        // Pre-increment gives each alias request a new sequence number, and logout reuses the
        // latest one.
        JPushInterface.setAlias(BaseApplication.instance, ++PushSequence.sequence, userId);
        // 储存到共享参数中
        String code = ParamReader.getString(option, "code");
        SharedPrefsUtil.put(BaseApplication.instance, "PASSNAME", "username", loginname);
        SharedPrefsUtil.put(BaseApplication.instance, "PASSNAME", "code", code);
        SharedPrefsUtil.put(BaseApplication.instance, "PASSNAME", "logined", "1");
    }

    /**
     * Deletes the alias using the current sequence without incrementing it and sets the flag to
     * "0"; the stored username and code are kept.
     */
    private void logout() {
        //清除推送的别名
        JPushInterface.deleteAlias(BaseApplication.instance, PushSequence.sequence);
        // 标记未登录
        SharedPrefsUtil.put(BaseApplication.instance, "PASSNAME", "logined", "0");
    }

    /**
     * Two calls within 2000 ms finish the activity; a first call, or one after a longer gap, only
     * restarts the window and shows a hint. Example: calls at t=10000 and t=11500 exit, while
     * calls at t=10000 and t=12500 just show the hint again.
     */
    private void exitApp() {
        if (System.currentTimeMillis() - lastBackPress > 2000) {
            lastBackPress = System.currentTimeMillis();
            Toast.makeText(BaseApplication.instance, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
    }

    /**
     * A non-empty color goes through Color.parseColor, which accepts forms such as #RRGGBB and
     * throws IllegalArgumentException on text it cannot parse. An empty color falls back to
     * colorPrimary, and the second color argument is always white.
     */
    private void setStatusBarColor(String color) {
        if (!StringUtil.isEmpty(color)) {
            ImmersiveManage.immersiveAboveAPI23(activity, Color.parseColor(color), activity.getResources().getColor(com.luck.picture.lib.R.color.white), false);
        } else {
            ImmersiveManage.immersiveAboveAPI23(activity, activity.getResources().getColor(com.luck.picture.lib.R.color.colorPrimary), activity.getResources().getColor(com.luck.picture.lib.R.color.white), false);
        }
    }

    /**
     * Starts the activity named by the option's classname and copies every top-level key,
     * classname included, into the intent as a string extra. Any failure, such as an unknown class
     * or invalid JSON, shows a toast and logs instead of throwing.
     */
    private void goNative(String option) {
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(option);
            String classname = json.getString("classname");
            Intent intent = new Intent(activity, Class.forName(classname));
            for (String key : json.keySet()) {
                String value = json.getString(key);
                intent.putExtra(key, value);
            }
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.showToast("指定页面不存在！");
            Log.e(getClass().getName(), e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    private void getVersion(String option) {
        // Answers with a one-field JSON such as {"version":"2.3.1"}; the option is ignored.
        sendResult("getVersion", "{\"version\":\"" + VersionUtil.getVersionName() + "\"}");
    }

    private void scanQR(String option) {
        openScanner();
    }

    /**
     * Does nothing unless login has stored the flag "1". With permission granted, it answers with
     * the device id and the model joined by "+", for example {"imei":"abc123+Pixel 5"}.
     */
    private void getImei() {
        String logined = SharedPrefsUtil.get(activity.getApplicationContext(), "PASSNAME", "logined", "");
        if (!"1".equals(logined)) {
            return;
        }
        String[] permissionArr = {Manifest.permission.READ_PHONE_STATE};
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(permissionArr).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    sendResult("getImei", "{\"imei\":\"" + DeviceIdUtil.getInstance().getDeviceId(activity) + "+" + android.os.Build.MODEL + "\"}");
                } else {
                    activity.showToast("权限被拒绝");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Launches the scanner with request code 105; the scanned text comes back through
     * onActivityResult, which forwards it to the scanQR callback.
     */
    private void openScanner() {
        String[] permissionArr = {Manifest.permission.CAMERA};
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(permissionArr).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    ScanLauncher.start(activity, 105);
                } else {
                    activity.showToast("权限被拒绝，将无法使用相机");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens the location picker with request code 103, passing gisx and gisy only when both are
     * non-empty. The chosen place comes back through onActivityResult as the locate result.
     */
    private void locate(String option) {
        String[] permissionArr = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        RxPermissions permissions = new RxPermissions(activity);
        permissions.request(permissionArr).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Boolean granted) {
                if (granted) {
                    Intent intent = new Intent(activity, BdLocationActivity.class);
                    String gisx = ParamReader.getString(option, "gisx");
                    String gisy = ParamReader.getString(option, "gisy");
                    if (!StringUtil.isEmpty(gisx) && !StringUtil.isEmpty(gisy)) {
                        // Double.parseDouble throws NumberFormatException here if either value is
                        // non-numeric text.
                        intent.putExtra("gisx", Double.parseDouble(ValueUtil.orDefault(gisx, "0")));
                        intent.putExtra("gisy", Double.parseDouble(ValueUtil.orDefault(gisy, "0")));
                    }
                    activity.startActivityForResult(intent, 103);
                } else {
                    Toast.makeText(BaseApplication.instance, "定位权限未授权", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Unlike the other permission requests, an error from this request shows the same
                // toast as a denial.
                Toast.makeText(BaseApplication.instance, "定位权限未授权", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Removes only the PNG data-URL prefix before decoding; any other prefix stays in the string
     * handed to decodeBase64.
     */
    private void saveImg(String option) {
        String base64 = ParamReader.getString(option, "base64");
        if (base64 == null || base64.equals("")) {
            activity.showToast("图片保存失败！");
            return;
        }
        String imgstr = base64.replace("data:image/png;base64,", "");
        //存放位置
        ImageUtil.saveImage(activity, ImageUtil.decodeBase64(imgstr));

    }

    /**
     * Converts the fix to GPS coordinates and rounds each to six decimals, then sends the
     * PoiLocation as JSON to the getMyLocation callback. Example: 30.12345678 becomes
     * round(30123456.78)/1e6 = 30.123457.
     */
    @Override
    public void onLocation(BDLocation bdLocation) {
        PoiLocation location = new PoiLocation();
        // 百度坐标转为GPS坐标，保留六位小数
        LatLng gpsLL = MapUtil.getInstance().bd2gps(new  LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
        location.setLatitude(Math.round(gpsLL.latitude * 1e6)/1e6);
        location.setLongitude(Math.round(gpsLL.longitude * 1e6)/1e6);
        location.setCity(bdLocation.getCity());
        location.setName(bdLocation.getAddrStr());
        location.setAdcode(bdLocation.getAdCode());
        sendResult("getMyLocation", JSON.toJSONString(location));
    }

    @Override
    public void onError(String s) {
    }

    /**
     * Delivers at most once per registration: the callback is removed after it runs, and a result
     * with no registered callback is dropped.
     */
    private void sendResult(String func, String result) {
        CallBackFunction function = callbacks.get(func);
        if (function != null) {
            function.onCallBack(result);
            // 移除
            callbacks.remove(func);
        }
    }

    /**
     * Must be called by the hosting activity. Only RESULT_OK answers the page, so a cancelled
     * picker or scan leaves its callback registered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 103:
                if (resultCode == Activity.RESULT_OK) {
                    // Expects the picker to return a serializable PoiLocation under the address
                    // extra.
                    PoiLocation poi = (PoiLocation) data.getSerializableExtra("address");
                    sendResult("locate", JSON.toJSONString(poi));
                }
                break;
            case 105:
                if (resultCode == Activity.RESULT_OK) {
                    String code = data.getStringExtra("result");
                    sendResult("scanQR", code);
                }
                break;
            default:
                break;
        }
    }

    /**
     * wxxcx launches a mini program identified by uid at path. pyq treats uid as a package name
     * and starts that package's launch intent. Any other value opens uid as a URI with
     * ACTION_VIEW; for dy, jrtt and xlwb, a fixed package must be installed first or a toast is
     * shown.
     */
    public void goOtherApp(String option) {
        String uid = ParamReader.getString(option, "uid");
        String app = ParamReader.getString(option, "app");
        String path = ParamReader.getString(option, "path");
        if ("wxxcx".equals(app)) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = uid; // 填小程序原始id
            req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else if ("pyq".equals(app)) {
            if (!AppInstalledChecker.isInstalled(activity, uid)) {
                ToastManage.s(activity.getApplicationContext(), "您尚未安装此应用，无法跳转到该应用");
                return;
            }
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(uid);
            activity.startActivity(intent);
        } else {
            if ("dy".equals(app)) {
                if (!AppInstalledChecker.isInstalled(activity, "com.ss.android.ugc.aweme")) {
                    ToastManage.s(activity.getApplicationContext(), "您尚未安装此应用，无法跳转到该应用");
                    return;
                }
            } else if ("jrtt".equals(app)) {
                if (!AppInstalledChecker.isInstalled(activity, "com.ss.android.article.news")) {
                    ToastManage.s(activity.getApplicationContext(), "您尚未安装此应用，无法跳转到该应用");
                    return;
                }
            } else if ("xlwb".equals(app)) {
                if (!AppInstalledChecker.isInstalled(activity, "com.sina.weibo")) {
                    ToastManage.s(activity.getApplicationContext(), "您尚未安装此应用，无法跳转到该应用");
                    return;
                }
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            Uri uri = Uri.parse(uid);
            intent.setData(uri);
            activity.startActivity(intent);
        }

    }

    // 1.5秒内连续点击6次进入开发模式，type为0时重置
    public void enterDev(String option) {
        // Each nonzero call shifts the array left and appends the current uptime, so index 0 holds
        // the sixth-most-recent tap. Example: taps at 1000, 1200 and so on up to 2000 ms leave
        // clickTimes[0]=1000 > 2000-1500=500, which opens MainActivity. While the window still
        // holds, a seventh quick tap opens it again.
        int type = ParamReader.getInt(option, "type");
        if (type != 0) {
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);  // 数组元素向前复制
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            if (clickTimes[0] > SystemClock.uptimeMillis() - 1500) {
                Toast.makeText(BaseApplication.instance, "进入开发模式", Toast.LENGTH_SHORT).show();
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
        } else {
            // After the reset, index 0 stays 0 until six new taps arrive, so once uptime exceeds
            // 1500 ms the next five taps cannot qualify.
            clickTimes = new long[6];
        }
    }
}
