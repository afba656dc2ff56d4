// Stand-in for the PictureSelector library's PictureSelectorActivity (system picker/camera, copies to cache).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        // Camera mode always takes a still photo, even when mimeType is 2; PictureSelector records
        // a video when its camera is opened for video.
        Intent intent = getIntent().getBooleanExtra("camera", false) ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_GET_CONTENT).setType(isVideo() ? "video/*" : "image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max() > 1);
        try {
            startActivityForResult(intent, 1);
        } catch (RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private boolean isVideo() {
        return getIntent().getIntExtra("mimeType", 1) == 2; // 1 图片，2 视频
    }

    private int max() {
        return getIntent().getIntExtra("maxSelectNum", 9);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) try {
            Object bitmap = data.getExtras() == null ? null : data.getExtras().get("data");
            // Without EXTRA_OUTPUT, the camera hands back only a small thumbnail in "data", so the
            // saved JPEG is thumbnail-sized; PictureSelector keeps the full-size photo.
            if (bitmap instanceof Bitmap) {
                File file = newFile(".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                result.add(new LocalMedia(file.getPath()));
            } else {
                ClipData clip = data.getClipData();
                int n = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
                for (int i = 0; i < n && i < max(); i++) {
                    result.add(new LocalMedia(copy(clip != null ? clip.getItemAt(i).getUri() : data.getData())));
                }
            }
        } catch (Exception e) {
            result.clear();
        }
        setResult(result.isEmpty() ? RESULT_CANCELED : RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result)
                .putExtra("compoId", getIntent().getStringExtra("compoId")));
        finish();
    }

    private File newFile(String ext) {
        return new File(getCacheDir(), "pic_" + System.nanoTime() + ext);
    }

    private String copy(Uri uri) throws Exception {
        File file = newFile(isVideo() ? ".mp4" : ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int len; (len = in.read(buf)) > 0; ) out.write(buf, 0, len);
        }
        return file.getPath();
    }
}
