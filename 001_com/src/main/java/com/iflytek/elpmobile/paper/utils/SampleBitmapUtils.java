/*
 * Saves bitmaps as JPEG files and decodes resources at a reduced size. Decoding reads the resource
 * into a byte array once and decodes only its bounds to pick a power-of-two sample size. It then
 * decodes the pixels at that size.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SampleBitmapUtils {
    private static final String TAG = "SampleBitmapUtils";

    /**
     * Returns true only after a fresh file was created and the bitmap written at JPEG quality 100,
     * whatever extension strFile has. An existing file is deleted first. If that delete fails, or
     * createNewFile returns false, nothing is written and false is returned. I/O errors, such as a
     * missing parent directory, are printed and also give false.
     */
    public static boolean saveBitmap(Bitmap bitmap, String strFile) {
        if (bitmap == null || strFile == null) {
            return false;
        }

        boolean bSaveSuccess = false;
        try {
            File file = new File(strFile);
            if (file.exists() && !file.delete()) {
                Log.e(TAG, "删除临时文件失败");
            } else if (file.createNewFile()) {
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    // Closed in finally so the file handle is released even when compress or flush
                    // throws.
                    out.close();
                }
                bSaveSuccess = true;
            }
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return bSaveSuccess;
    }

    /**
     * Wraps every failure in decodeSampledBitmap, always with the same fixed message.
     */
    static public class DecodeSampledBitmapException extends Exception {
        DecodeSampledBitmapException(String message) {
            super(message);
        }
    }

    /**
     * 对图片进行缩放，传入的目标 ReqWidth 、ReqHeight
     */
    /** The name the VIP introduction uses for decodeSampledBitmap. */
    public static Bitmap decodeSampledBitmapFromResource(Context context, int resId, int reqWidth, int reqHeight)
            throws DecodeSampledBitmapException {
        return decodeSampledBitmap(context, resId, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledBitmap(Context context, int resId,
                                             int reqWidth, int reqHeight)
            throws DecodeSampledBitmapException {

        Bitmap result = null;
        try {
            InputStream inputStream = context.getResources().openRawResource(
                    resId);
            // The stream is read fully into bytes because the data is decoded twice, once for
            // bounds and once for pixels.
            byte[] readByte = readStream(inputStream);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeByteArray only fills outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(readByte, 0, readByte.length,
                    options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth,
                    reqHeight);

            options.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel and has no alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            result = BitmapFactory.decodeByteArray(readByte, 0, readByte.length,
                    options);
        } catch (Exception e) {
            throw new DecodeSampledBitmapException(
                    "Exception occurred when decodeByteArray.");
        }
        // May be null, because BitmapFactory returns null rather than throwing when it cannot
        // decode the bytes.
        return result;
    }

    /**
     * 计算出实际的inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Doubles the factor while both halved dimensions, divided by it, still exceed the
        // request, so the decoded image stays at least as large as requested. Example: for a
        // 2000x1500 source and a 400x300 request the halves are 1000x750. Factor 1 passes
        // (1000>400, 750>300) and factor 2 passes (500>400, 375>300), but at 4 the check 187>300
        // fails. The result is 4, which decodes to 500x375. A source already within both bounds
        // keeps 1.
        int inSampleSize = 1;
        // 源图片的高度
        int height = options.outHeight;
        // 源图片的宽度
        int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * InputStream To byte[]
     */
    private static byte[] readStream(InputStream inStream) throws Exception {
        // Copies in 1024-byte chunks until read returns -1, then closes both streams.
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;

    }
}
