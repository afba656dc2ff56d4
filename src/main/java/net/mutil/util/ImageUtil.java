/*
 * Decodes base64 image text into a Bitmap, and saves a Bitmap as a PNG named by timestamp,
 * reporting the outcome with a toast.
 */
package net.mutil.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.luck.picture.lib.tools.ToastManage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtil {
    /** base64转Bitmap，无效时返回null */
    public static Bitmap decodeBase64(String base64) {
        try {
            int start = base64.indexOf("base64,");
            // Only the text after "base64," is decoded, so "data:image/png;base64,XYZ" yields the
            // bytes of XYZ; text without the marker is decoded whole.
            byte[] bytes = Base64.decode(start >= 0 ? base64.substring(start + 7) : base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (RuntimeException e) {
            // Bad base64 or null input ends here, while bytes that are not an image make
            // decodeByteArray return null instead.
            return null;
        }
    }

    /** 以PNG保存到应用外部Pictures目录 */
    public static void saveImage(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (bitmap != null && dir != null) {
            try (OutputStream out = new FileOutputStream(new File(dir, "img_" + System.currentTimeMillis() + ".png"))) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    ToastManage.s(context, "图片已保存");
                    return;
                }
            } catch (Exception e) {
                // 保存失败
            }
        }
        // Reached by a null bitmap, a missing directory, a failed compress, or an exception.
        ToastManage.s(context, "图片保存失败！");
    }
}
