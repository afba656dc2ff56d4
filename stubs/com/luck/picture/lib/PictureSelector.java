// Stand-in for the PictureSelector library's PictureSelector class.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) { this.activity = activity; }

    public static PictureSelector create(Activity activity) { return new PictureSelector(activity); }

    public SelectionModel openGallery(int mimeType) { return new SelectionModel(mimeType, false); }

    public SelectionModel openCamera(int mimeType) { return new SelectionModel(mimeType, true); }

    /** Opens the media at position in the system viewer. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        if (position < 0 || position >= medias.size()) return;
        String path = medias.get(position).getPath();
        // Unlike the library, which shows picked media in its own preview screen, this stub passes
        // the file to any system viewer (a path without "://" goes through a FileProvider URI); an
        // out-of-range position or a missing viewer does nothing.
        try {
            Uri uri = path.contains("://") ? Uri.parse(path)
                    : FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException e) {
            // no viewer
        }
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        return (List<LocalMedia>) data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
    }

    public final class SelectionModel {
        private final Intent intent;

        SelectionModel(int mimeType, boolean camera) {
            intent = new Intent(activity, PictureSelectorActivity.class)
                    .putExtra("mimeType", mimeType).putExtra("camera", camera);
        }

        public SelectionModel maxSelectNum(int max) {
            intent.putExtra("maxSelectNum", max);
            return this;
        }

        public SelectionModel compoId(String compoId) {
            intent.putExtra("compoId", compoId);
            return this;
        }

        public void forResult(int requestCode) { activity.startActivityForResult(intent, requestCode); }
    }
}
