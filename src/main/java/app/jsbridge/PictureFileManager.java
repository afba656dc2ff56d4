/*
 * Tracks the media chosen for one picture component on a page. It opens the picker with the
 * remaining capacity and collects the results in list. When a Handler is set, it encodes every
 * item to base64 on a background thread and posts the JSON to that Handler as message 101.
 * Registering in the activity's compoCallbacks under id routes picker results back to
 * onMediaSelected. It can also refill list from uploaded file ids and preview lists of paths or
 * ids.
 */
package app.jsbridge;

import android.os.Handler;
import android.util.Base64;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import net.quamebex.android.base.BaseActivity;
import net.quamebex.scsypublic.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面中的图片组件：选择、回显、预览
 */
public class PictureFileManager implements MediaComponent {
    private final BaseActivity activity;
    private String id;
    private Handler handler;
    private final List<LocalMedia> list = new ArrayList<>();
    private int fileType = 1, maxCount = 9; // fileType: 1 图片，2 视频

    public PictureFileManager(BaseActivity activity) {
        this.activity = activity;
    }

    public PictureFileManager(BaseActivity activity, String id) {
        this(activity);
        this.id = id;
        // The same id is passed to the picker as compoId, which ties the results back to this
        // instance.
        activity.compoCallbacks.put(id, this);
    }

    public void setHandler(Handler handler) { this.handler = handler; }

    public List<LocalMedia> getList() { return list; }

    public void setFileType(int fileType) { this.fileType = fileType; }

    public void setMaxCount(int maxCount) { this.maxCount = maxCount; }

    public void openGallery() { open(false); }

    public void openCamera() { open(true); }

    private void open(boolean camera) {
        // Example: with maxCount 9 and 7 already chosen, 2 are left, and 2 becomes the picker's
        // selection limit.
        int left = maxCount - list.size();
        if (left <= 0) {
            activity.showToast("最多只能选择" + maxCount + "个");
            return;
        }
        PictureSelector selector = PictureSelector.create(activity);
        (camera ? selector.openCamera(fileType) : selector.openGallery(fileType))
                .maxSelectNum(left).compoId(id).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onMediaSelected(List<LocalMedia> selected) {
        // New picks are appended, so repeated selections pile up until makeEditPics clears the
        // list.
        list.addAll(selected);
        if (handler == null) return;
        // The snapshot lets the worker thread iterate without seeing later changes to list.
        List<LocalMedia> all = new ArrayList<>(list);
        LoadingHelper.show(activity);
        // 后台转base64，101消息回传
        new Thread(() -> {
            JSONArray array = new JSONArray();
            for (LocalMedia media : all) {
                try {
                    // An item that throws while being added is left out of the array.
                    array.put(new JSONObject().put("path", media.getPath())
                            .put("base64", "data:image/jpeg;base64," + toBase64(media.getPath())));
                } catch (Exception ignored) {
                }
            }
            handler.sendMessage(handler.obtainMessage(101, array.toString()));
        }).start();
    }

    private static String toBase64(String path) {
        // A path containing "://" is opened as a URL and anything else as a local file; any
        // failure yields an empty string.
        try (InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** 编辑时回显已上传的图片 */
    public void makeEditPics(String option) {
        list.clear();
        list.addAll(toMedias(ParamReader.getString(option, "ids"), true));
    }

    public void showBig(int index) {
        PictureSelector.create(activity).externalPicturePreview(index, list);
    }

    public void showBigFromPaths(String paths, String index) { showBig(toMedias(paths, false), index); }

    public void showBigFromIds(String ids, String index) { showBig(toMedias(ids, true), index); }

    private void showBig(List<LocalMedia> medias, String index) {
        int i = 0;
        try {
            // A null or non-numeric index falls back to 0, the first item.
            i = Integer.parseInt(index.trim());
        } catch (RuntimeException e) {
            // 默认第一张
        }
        PictureSelector.create(activity).externalPicturePreview(i, medias);
    }

    /** 逗号分隔的路径，或文件id（转为下载地址） */
    private List<LocalMedia> toMedias(String values, boolean ids) {
        List<LocalMedia> medias = new ArrayList<>();
        String prefix = ids ? activity.getString(R.string.file_url) : "";
        // Example: "a, ,b" yields two items, "a" and "b"; with ids true, each is prefixed with the
        // file_url string.
        for (String v : values == null ? new String[0] : values.split(",")) {
            if (!v.trim().isEmpty()) medias.add(new LocalMedia(prefix + v.trim()));
        }
        return medias;
    }
}
