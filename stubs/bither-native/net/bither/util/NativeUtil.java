// Stand-in for the bither image library's NativeUtil (net.bither.util, a libjpeg JNI binding not served by any
// registry): the same work done with the platform Bitmap API.
package net.bither.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class NativeUtil {

    private static final int QUALITY = 85;
    private static final int MAX_SIDE = 2048;

    /** Writes the bitmap to filePath as a JPEG. */
    public static void compressBitmap(Bitmap bitmap, String filePath) {
        if (bitmap == null || filePath == null) {
            return;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
            out.flush();
        } catch (IOException e) {
            file.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes a picture file; with sample set, large pictures are scaled down by powers of two until the
     * longer side is at most 2048 pixels.
     */
    public static Bitmap getBitmapFromFile(String filePath, boolean sample) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sample) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int side = Math.max(options.outWidth, options.outHeight);
            int inSample = 1;
            while (side / inSample > MAX_SIDE) {
                inSample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSample;
        }
        return BitmapFactory.decodeFile(filePath, options);
    }
}
