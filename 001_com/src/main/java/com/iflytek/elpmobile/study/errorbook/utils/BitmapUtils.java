/*
 * Loads, scales, rotates and saves images. loadBitmap reads the EXIF rotation, then hands a file
 * stream to decodeStream, which buffers it through readBytes, measures the image, picks a
 * power-of-two sample size with calculateInSampleSize, decodes, and applies rotation and a final
 * scale with one Matrix. saveBitmap writes a Bitmap as JPEG, and getPathFromUri turns a file or
 * content Uri into a path. Errors are caught and printed, so callers see null, false or 0 instead
 * of exceptions.
 */
package com.iflytek.elpmobile.study.errorbook.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * 从本地文件读取位图
     *
     * @param filename 文件名
     * @return 位图
     */
    public static Bitmap loadBitmap(String filename, int maxSize, boolean checkExifRotation) {
        Bitmap bitmap = null;
        try {
            int rotate = 0;
            // With checkExifRotation false the image is decoded as stored, without turning it
            // upright.
            if (checkExifRotation)
                rotate = getExifRotation(filename);
            InputStream is = new FileInputStream(new File(filename));
            // removeIS is true, so decodeStream closes this stream; a missing file or any other
            // error ends in the catch and returns null.
            bitmap = decodeStream(is, maxSize, rotate, true);

        } catch (Throwable tr) {
            ThrowableExtension.printStackTrace(tr);
        }
        return bitmap;
    }

    /**
     * 将输入流转换成位图
     *
     * @param is       输入流
     * @param maxSize  使图片的短边不大于maxSize
     * @param rotate   只在rotate != 0 时使用
     * @param removeIS 转换完成后是否关闭输入流
     * @return 位图
     */
    public static Bitmap decodeStream(InputStream is, int maxSize, int rotate, boolean removeIS) {
        Bitmap bitmap = null;

        if (is == null)
            return bitmap;
        Matrix matrix = null;
        // The whole stream is read into memory first, because BitmapFactory needs the bytes twice:
        // once for the bounds and once for the pixels.
        byte[] dataBuf = readBytes(is);

        if (dataBuf == null) {
            if (removeIS)
                try {
                    is.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            return bitmap;
        }

        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Bounds-only pass: outWidth and outHeight are filled without allocating pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(dataBuf, 0, dataBuf.length, opt);
            int outWidth = opt.outWidth;
            int outHeight = opt.outHeight;
            // Targets keep the aspect ratio with the short side at maxSize; for a 4000x3000 image
            // and maxSize 1000, outWidth = 1000 * 4000/3000 = 1333 and outHeight = 1000.
            if (opt.outWidth > opt.outHeight) {
                outWidth = (int) (maxSize * (opt.outWidth * 1f / opt.outHeight));
                outHeight = maxSize;
            } else {
                outWidth = maxSize;
                outHeight = (int) (maxSize * (opt.outHeight * 1f / opt.outWidth));
            }
            // Continuing the example, the sample size is 2, so the decode yields about 2000x1500
            // instead of 4000x3000.
            opt.inSampleSize = calculateInSampleSize(opt, outWidth, outHeight);
            opt.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel and drops alpha.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            bitmap = BitmapFactory.decodeByteArray(dataBuf, 0, dataBuf.length, opt);
            int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            if (rotate != 0) {
                if (matrix == null)
                    matrix = new Matrix();
                matrix.postRotate(rotate);
            }
            // Sampling only divides by powers of two, so the short side may still exceed maxSize;
            // in the example 1500 > 1000 gives ratio 0.667 and a final 1333x1000.
            if (minSize > maxSize) {
                if (matrix == null)
                    matrix = new Matrix();
                float ratio = maxSize * 1f / minSize;
                matrix.postScale(ratio, ratio);
            }
            // Rotation and scale are applied together in one createBitmap copy; when neither is
            // needed the sampled bitmap is returned as decoded.
            if (matrix != null) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Throwable tr) {
            ThrowableExtension.printStackTrace(tr);
        } finally {
            // With removeIS set the stream is closed here on success and on failure; otherwise the
            // caller must close it.
            if (removeIS && is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
        }
        return bitmap;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; the stream is left open, and
     * null comes back for a null stream or a read error.
     */
    public static byte[] readBytes(InputStream is) {
        byte[] bt = null;
        try {
            if (is != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                bt = out.toByteArray();
            }
        } catch (Throwable tr) {
            ThrowableExtension.printStackTrace(tr);
        }
        return bt;
    }

    /**
     * 将位图保存为本地文件
     *
     * @param bitmap 位图
     * @param path   将要保存位图的文件路径
     * @return 保存成功-true，否则-false
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // Returns false for a null bitmap or path, when the old file cannot be deleted or the new
        // one created, or when compressing or writing fails. Output is JPEG at quality 100, so
        // any transparency is lost.
        boolean bRet = false;
        // do-while(false) lets each failed step break straight to the return with bRet still
        // false.
        do {
            if (bitmap == null || path == null)
                break;
            try {
                File file = new File(path);
                File dir = file.getParentFile();
                //如果目录不存在则创建
                if ((dir != null) && !dir.exists()) {
                    dir.mkdirs();
                }
                //如果文件存在则删除
                if ((file.exists()) && (!file.delete())) {
                    Log.e("tester1", "删除头像临时文件失败");
                    break;
                }
                if (!file.createNewFile())
                    break;
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(file));
                boolean compressed;
                try {
                    compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                bRet = compressed;
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                break;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                break;
            }
        } while (false);
        return bRet;
    }

    /**
     * Null or file schemes give the Uri's path directly; a content Uri is looked up for the
     * MediaStore DATA column of its first row; any other scheme, a null Uri, an empty cursor or a
     * missing column gives null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String retStr = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                retStr = uri.getPath();
            else if ("file".equals(scheme)) {
                retStr = uri.getPath();
            } else if ("content".equals(scheme)) {
                ContentResolver resolver = context.getContentResolver();
                String[] selectCols = {MediaStore.Images.Media.DATA};
                Cursor cursor = resolver.query(uri, selectCols, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index > -1)
                        retStr = cursor.getString(index);
                }
                // The cursor is closed whenever one came back, even if it was empty.
                if (cursor != null)
                    cursor.close();
            }
        }
        return retStr;
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions, divided by it, above the
     * request; for 4000x3000 against 1333x1000 the halves are 2000 and 1500, both above at 1 so it
     * doubles to 2, then 1500/2 = 750 stops the loop.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // 取实际宽高的一半
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 在保证解析出的bitmap宽高分别大于目标尺寸宽高的前提下，取可能的最大的inSampleSize的值
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 根据EXIF信息获取图片旋转角度
     *
     * @param path 图片路径
     * @return 旋转角度
     */
    public static int getExifRotation(String path) {
        int rotate = 0;
        if (path != null) {
            try {
                ExifInterface exifInterface = new ExifInterface(path);
                //获取图片翻转角度,大部分设备是正常的
                int tag = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only the three pure rotation tags map to degrees; normal, missing, flipped and
                // transposed orientations all give 0.
                switch (tag) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    default:
                        break;
                }
            } catch (IOException e) {
                // An unreadable file is printed and reported as 0 degrees.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return rotate;
    }
}
