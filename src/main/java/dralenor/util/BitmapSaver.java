/*
 * Writes a bitmap as a PNG file under the app's external Pictures folder and returns a content URI
 * for it from the app's file provider, so the image can be handed to other apps. An empty Optional
 * means creating, opening or writing the file raised an IOException. The stream is closed in the
 * finally block on both the success and failure paths.
 */
package dralenor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.hihonor.lib.base.app.BaseApplication;
import app.util2.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Optional;

/**
 * 照片保存工具
 */
public class BitmapSaver {
    public static final String TAG = "BitmapUtils";

    /**
     * PNG is lossless, so Bitmap.compress ignores this quality value for the PNG format used
     * below.
     */
    public static final int QUALITY = 100;
    /**
     * 保存Bitmap到应用外部存储的Pictures目录下
     */
    public static Optional<Uri> saveBitmap(Context context, Bitmap bmp, String name) {
        FileOutputStream fOut = null;
        if (context == null) {
            // A null context falls back to the application context, which is enough for
            // getExternalFilesDir and the provider lookup.
            context = BaseApplication.getAppContext();
        }
        try {
            // The name lands inside a fixed subfolder, e.g. name "report" gives
            // <Pictures>/ic_detect_share.xml/report.PNG.
            File rawFilePath = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "/ic_detect_share.xml/" + name + ".PNG");
            File path = new File(rawFilePath.getAbsolutePath());
            // Parent folders are created first so createNewFile does not throw. An existing file
            // is simply overwritten by the stream.
            if (!path.exists()) {
                File parentDir = path.getParentFile();
                if (parentDir != null) {
                    parentDir.mkdirs();
                }
                path.createNewFile();
            }
            fOut = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.PNG, QUALITY, fOut);
            fOut.flush();
            fOut.close();
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", path);
            return Optional.ofNullable(uri);
        } catch (FileNotFoundException e) {
            Logger2.error(TAG, "saveBitmap err: can not find file");
        } catch (IOException e) {
            Logger2.error(TAG, "saveBitmap err: IO exception");
        } finally {
            // On success the stream was already closed above, and closing a FileOutputStream a
            // second time has no effect.
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "FileOutputStream close failed, ", e);
                }
            }
        }
        return Optional.empty();
    }
}
