/*
 * Static Android bitmap helpers that decode images from byte arrays, streams, files, raw
 * resources, HTTP and base64 data URIs, transform them (circle crop, EXIF rotation, scaling,
 * crop-to-fit, grayscale), and write them out as JPEG or another format, optionally recompressing
 * toward a size limit. Most decode paths first read only the image bounds, derive an inSampleSize
 * from them, and then decode fewer pixels before scaling the result to the exact target. The
 * static maxWidth and maxHeight fields are shared mutable state: setSizeScale, setMaxSize and
 * resetSize change them, and decodeBitmapBytes (and through it decodeBitmapStream and
 * decodeBitmapString) reads their product as a pixel budget, so a change applies to every later
 * decode on those paths. Failures are mostly printed and turned into a null or false result rather
 * than thrown.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class BitmapUtil {
    private static final String TAG = BitmapUtil.class.getSimpleName();

    public static final int DEFAULT_SIZE = 128;//默认图片大小

    /**
     * Read only by decodeBitmapBytes, which passes maxWidth * maxHeight as the pixel budget; with
     * the defaults that is 128 * 128 = 16384 pixels.
     */
    private static int maxWidth = DEFAULT_SIZE;//最大宽度
    private static int maxHeight = DEFAULT_SIZE;//最大高度

    /**
     * 设置图片大小的比例
     *
     * @param multiple 比例
     */
    public static void setSizeScale(int multiple) {
        // No range check is made; a multiple of 2 gives 256 per side, so the budget becomes 65536
        // pixels.
        maxWidth = DEFAULT_SIZE * multiple;
        maxHeight = DEFAULT_SIZE * multiple;
    }

    /**
     * 重置图片大小
     */
    public static void resetSize() {
        maxWidth = DEFAULT_SIZE;
        maxHeight = DEFAULT_SIZE;
    }

    /**
     * 设置最大大小
     *
     * @param width 宽
     * @param height 高
     */
    public static void setMaxSize(int width, int height) {
        // The longer side is used for both limits, so the budget is a square: setMaxSize(300, 200)
        // gives 300 * 300 = 90000 pixels.
        int length = width > height ? width : height;
        maxWidth = length;
        maxHeight = length;
    }

    /**
     * 保存bitmap到SDcard
     * @param bitmap
     * @param dir
     * @param fileName
     */
    public static void saveBitmapToFile(Bitmap bitmap, String dir, String fileName) {
        // Missing parent directories are created first. A null bitmap still leaves an empty file,
        // because the FileOutputStream is opened before the null check.
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (null != bitmap) {
                // Writes JPEG at quality 100. If compress returns false, the file is kept as it is
                // and is not deleted; only an exception from opening or writing the stream deletes
                // it.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            file.delete();
        } catch (IOException e) {
            file.delete();
        } finally {
            if (null != fos) {
                try {
                    // A failure while closing is ignored, and the file is kept.
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Computes the optimal sampleSize argument to pass to
     * BitmapFactory's decode methods.
     * 
     * @param options
     *            An options object with out* params already populated (run
     *            through a decode* method with inJustDecodeBounds==true
     * @param minSideLength
     *            the desired minimum (either width or height) of the bitmap's
     *            shorter side, or -1
     * @param maxNumOfPixels
     *            the desired maximum number of pixels, or -1
     * @return a power of two if the ratio is at most 8, otherwise the ratio
     *         rounded up to a multiple of 8
     */

    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        // Rounds the raw ratio so the decoder gets a regular step. Ratios up to 8 go to the next
        // power of two (3 gives 4, 5 gives 8, 1 stays 1), and larger ratios go to the next
        // multiple of 8 (10 gives (10 + 7) / 8 * 8 = 16).
        int initialSize = computeSampleRatio(options, minSideLength,
                maxNumOfPixels);

        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                // Doubling from 1 stops at the first power of two that is not below initialSize,
                // so the result never undershoots the ratio.
                roundedSize = roundedSize << 1;
            }
            initialSize = roundedSize;
        } else {
            initialSize = (initialSize + 7) / 8 * 8;
        }

        return initialSize;
    }

    /**
     * lowerBound is the smallest divisor that keeps width * height under maxNumOfPixels.
     * upperBound is the largest divisor that keeps the shorter side at least minSideLength. For a
     * 1000x800 image with a budget of 16384: 800000 / 16384 = 48.83, whose square root 6.99 rounds
     * up to 7. No side limit gives upperBound 128, so 7 is returned, and computeSampleSize turns
     * it into 8, a 125x100 decode.
     */
    private static int computeSampleRatio(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        // Raw height and width of image
        final double width = options.outWidth;
        final double height = options.outHeight;

        // -1 means no limit on the number of pixels
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(width * height / maxNumOfPixels));

        // -1 means no limit on the shorter side
        int upperBound = (minSideLength == -1 ? DEFAULT_SIZE
                : (int) Math.min(Math.floor(width / minSideLength),
                        Math.floor(height / minSideLength)));

        if (upperBound >= lowerBound) {
            // With both limits off the ratio is 1. When the bounds overlap and a side limit is
            // given, the side limit's divisor wins; otherwise the pixel budget's divisor is used.
            return (maxNumOfPixels == -1 && minSideLength == -1) ? 1 : (minSideLength != -1 ? upperBound
                    : lowerBound);
        }

        // no overlapping zone between the bounds
        return lowerBound;
    }

    /**
     * 从流中取出图片数据,可用于解码
     * @param stream
     * @return
     */
    public static Bitmap decodeBitmapStream(InputStream stream) {
        Bitmap bitmap = null;

        // A null stream gives null. The stream is not closed here, so the caller keeps ownership
        // of it.
        if (null != stream) {
            try {
                // The stream is read to its end into a byte array before decoding.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len;
                while ((len = stream.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
                // Buffering is needed because decodeBitmapBytes decodes the data twice, once for
                // bounds and once for pixels, and a stream cannot be read a second time.
                bitmap = decodeBitmapBytes(baos.toByteArray());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return bitmap;
    }

    /**
     * 从字节数组中生成缩放过的bitmap
     */
    public static Bitmap decodeBitmapBytes(byte[] bitmapData) {
        // Null input gives null, and any Exception is printed and gives null. An OutOfMemoryError
        // is an Error, not an Exception, so it is not caught here.
        Bitmap bitmap = null;
        if (null != bitmapData) {
            try {
                // 少解码可以让图片消耗的内存更少，降低OOM概率，加快运行速度

                // 先只解码图片大小，不解码出图片，以获取图片尺寸
                BitmapFactory.Options options = new Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds set, this pass fills only outWidth and outHeight and
                // allocates no pixels.
                BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length,
                        options);

                // 根据需要的大小获取合适的inSampleSize值
                options.inSampleSize = BitmapUtil.computeSampleSize(options,
                        -1, maxWidth * maxHeight);

                // 设置解码器的参数，根据图片尺寸返回缩小后的bitmap对象
                options.inJustDecodeBounds = false;
                // RGB_565 stores 2 bytes per pixel and has no alpha channel, so transparent areas
                // in the source are not kept.
                options.inPreferredConfig = Config.RGB_565;
                options.inPurgeable = true;
                bitmap = BitmapFactory.decodeByteArray(bitmapData, 0,
                        bitmapData.length, options);

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return bitmap;
    }

    /**
     * 从文件中生成缩放过的bitmap
     */
    public static Bitmap decodeBitmapString(String filePath) {
        // A null or empty path gives null. Otherwise the whole file's bytes go through
        // decodeBitmapBytes, so the same shared pixel budget applies.
        return TextUtils.isEmpty(filePath) ? null : decodeBitmapBytes(FileUtils.readFileBytes(filePath));
    }

    /**
     * 从网络中取图片
     * @param url
     * @return
     * @throws java.io.IOException
     */
    public static Bitmap downloadBitmap(String url) throws IOException {
        // Each call builds a new DefaultHttpClient and shuts its connection manager down in the
        // finally block. Only a 200 response is decoded, at full resolution with no sampling. Any
        // other status or any Exception gives null, because the catch covers everything thrown
        // inside the try.
        Bitmap bitmap = null;
        final HttpGet getRequest = new HttpGet(url);

        DefaultHttpClient httpClient = new DefaultHttpClient();

        try {
            HttpResponse response = httpClient.execute(getRequest);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream inputStream = response.getEntity().getContent();
                try {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                } finally {
                    // The entity stream is closed before the connection manager is shut down, even
                    // if decoding throws.
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }

        return bitmap;
    }

    /**
     * 存储到SD卡中
     * @param bitmap
     * @param filePath
     * @return
     */
    public static boolean saveBitmap(Bitmap bitmap, String filePath) {
        // Returns false for a null bitmap or path, for an existing file that cannot be deleted,
        // when createNewFile returns false, or on an IOException. Parent directories are not
        // created, so a missing directory ends in the IOException path.
        boolean ret = false;

        if (null != bitmap && null != filePath) {
            try {
                File bitmapFile = new File(filePath);
                // 如果存在的话删除旧文件
                if (bitmapFile.exists()) {
                    boolean deleteResult = bitmapFile.delete();
                    if (!deleteResult) {
                        Log.e(TAG, "删除头像临时文件失败");
                        return ret;
                    }
                }
                // 创建文件
                if (bitmapFile.createNewFile()) {
                    BufferedOutputStream bos = new BufferedOutputStream(
                            new FileOutputStream(bitmapFile));
                    try {
                        // JPEG at quality 100. ret becomes true only after the stream has been
                        // flushed and closed without an exception.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                    ret = true;
                }
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return ret;
    }

    /**
     * 存储到SD卡中
     * @param bitmap
     * @param filePath
     * @param format
     * @return
     */
    public static boolean saveBitmapFormat(Bitmap bitmap, String filePath,
            Bitmap.CompressFormat format) {
        // Same flow as saveBitmap, but the caller chooses the format and the quality is fixed at
        // 80, which a lossless format such as PNG ignores. The delete result is not checked;
        // FileOutputStream truncates an existing file anyway. A missing parent directory raises
        // FileNotFoundException, which returns false.
        boolean ret = false;

        if (null != bitmap && null != filePath) {

            File bitmapFile = new File(filePath);

            // 如果存在的话删除旧文件
            if (bitmapFile.exists()) {
                bitmapFile.delete();
            }

            // 创建文件
            try {
                BufferedOutputStream bos = new BufferedOutputStream(
                        new FileOutputStream(bitmapFile));
                try {
                    bitmap.compress(format, 80, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                ret = true;
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return ret;
    }

    /**
     * A square is cut from the source. For landscape it is centred horizontally: 400x300 gives
     * left 50, right 350, side 300, radius 150. Otherwise the top square is used, so 300x400 keeps
     * rows 0 to 300. A null bitmap throws NullPointerException.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        int widthSum = bitmap.getWidth(), heightSum = bitmap.getHeight();
        int squareLength = 0, left = 0, top = 0, right = 0, bottom = 0;
        float radius = 0;
        if (widthSum > heightSum) { // 如果长度大于宽度，
            left = (widthSum - heightSum) / 2;// 方框左边的起始位置
            top = 0;// 方框顶部的起始位置
            right = widthSum - left;// 方框右边的起始位置
            bottom = heightSum;// 方框底部的起始位置
            squareLength = heightSum;
            radius = heightSum / 2;
        } else {// 取顶部的正方形区域
            left = 0;// 方框左边的起始位置
            top = 0;// 方框顶部的起始位置
            right = widthSum;// 方框右边的起始位置
            bottom = widthSum;// 方框底部的起始位置
            squareLength = widthSum;
            radius = widthSum / 2;
        }
        // ARGB_8888 is required so that pixels outside the circle can stay fully transparent.
        Bitmap output = Bitmap.createBitmap(squareLength, squareLength,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of the mask colour matters under SRC_IN. An opaque alpha lets the bitmap
        // show fully inside the circle, and the RGB value is never visible.
        final int color = 0xff424242;
        final Paint paint = new Paint();

        final Rect src = new Rect(left, top, right, bottom);

        final Rect dst = new Rect(0, 0, squareLength, squareLength);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);// 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint.setColor(color);
        // A radius equal to half the side turns the rounded rectangle into a full circle, which is
        // the mask.
        canvas.drawRoundRect(rectF, radius, radius, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        // The mask must be drawn before this mode is set. SRC_IN then keeps bitmap pixels only
        // where the mask is opaque; if the mode were set before the mask was drawn, the mask would
        // land on an empty canvas and nothing would show.
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));// 设置两图交集的效果
        canvas.drawBitmap(bitmap, src, dst, paint); // 将图片画到指定区域
        return output;
    }

    /**
     * Decodes at the resource's own pixel size through decodeStream, with no inDensity or
     * inTargetDensity set, so no density scaling happens. The raw stream is always closed in the
     * finally block, and an undecodable resource gives null.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        // 利用options来配置Bitmap的产生，使用BitmapFactory.decodeResource产生的是BitmapDrawable
        Options options = new BitmapFactory.Options();
        // config:每个像素存储需要的字节数
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return bitmap;
    }

    /**
     * 获取图片的旋转角度
     * @param filepath
     * @return
     */
    public static int getExifRotation(String filepath){
        // Only the three plain rotation tags map to degrees. A missing tag, a mirrored or
        // transposed orientation, or an IOException all give 0, which callers treat as no
        // rotation.
        int rotation =0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return rotation;
    }

    /**
     * 旋转bitmap
     * @param degrees
     * @param bitmap
     * @return
     */
    public static Bitmap rotateBitmapByDegrees(int degrees, Bitmap bitmap){
        // A null bitmap gives null. createBitmap moves the rotated image back into positive
        // coordinates, so 90 degrees on 400x300 gives a 300x400 bitmap.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap btp = null;
        if (bitmap != null) {
            btp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return btp;
    }

    /**
     * 根据给定要求的尺寸来 对图片进行放大/缩小
     * @param bitmap 源图片
     * @param minWidth 期望最小宽度
     * @param maxWidth 期望的最大宽度
     * @param dstHeight 期望的高度
     * @return bitmap 你需要的图片
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int minWidth,
            int maxWidth, int dstHeight) {
        // Makes the height exactly dstHeight while keeping the width between minWidth and
        // maxWidth, cropping the excess width or height from the centre. When no change is needed,
        // the same instance is returned, so callers must not recycle the input assuming a copy was
        // made.
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Log.d(TAG, "resizeBitmap() :"+width+","+height);
        float ratioW = 1.0f * minWidth / width;
        float ratioH = 1.0f * dstHeight / height;
        // width * ratioH is the width the image would have if scaled uniformly to dstHeight. If
        // that width is within bounds, a uniform scale by ratioH is enough.
        if (width * ratioH >= minWidth && width * ratioH <= maxWidth) { // 图片宽度合适,不必裁剪
            if (ratioH == 1.0f) {   // 图片完美
                return bitmap;
            }else {      // 图片宽度合适,高度不合适,压缩/拉伸高度
                try {
                    // Only NullPointerException and OutOfMemoryError are caught here and in the
                    // branch below; either one makes the method return null.
                    bitmap = scaleBitmap(bitmap, ratioH, ratioH);
                } catch (NullPointerException e) {
                    Log.e(TAG,"resizeBitmap NullPointerException "+e);
                    bitmap = null;
                } catch (OutOfMemoryError e) {
                    Log.e(TAG,"resizeBitmap OutOfMemoryError "+e);
                    bitmap = null;
                }
            }

        }else {     // 图片宽度不合适
            try {
                if (width * ratioH > maxWidth) {    // 图片宽度过大,需要裁剪两边/压缩高度
                    Bitmap tBitmap;
                    // Enlarging: cropping first avoids building the full enlarged bitmap. For
                    // 200x100 with min 150, max 300 and dstHeight 200: ratioH = 2, maxLeeway = 300
                    // * 200 / 400 = 150, leeway = 25. The 150x100 centre strip is scaled by 2 to
                    // give 300x200.
                    if (ratioH > 1.0f) {        // 必须先裁边,后压缩
                        int maxLeeway = (int)(maxWidth * width / (width * ratioH));
                        int leeway = (width - maxLeeway) / 2;
                        tBitmap = Bitmap.createBitmap(bitmap, leeway, 0, maxLeeway, height);
                        tBitmap = scaleBitmap(tBitmap, ratioH ,ratioH);
                        return tBitmap;
                    } else if(ratioH < 1.0f){
                        // Shrinking: for 1000x400 with dstHeight 200 and max 300, the bitmap is
                        // scaled by 0.5 to 500x200, then leeway = 100 crops the centre 300x200.
                        tBitmap = scaleBitmap(bitmap, ratioH ,ratioH);   // 先压缩
                    } else {
                        tBitmap = bitmap;   // 无需压缩
                    }
                    // After scaling, the height is expected to equal dstHeight, so the crop keeps
                    // full rows and trims only the width to maxWidth.
                    int leeway = (tBitmap.getWidth()-maxWidth)/2;
                    tBitmap = Bitmap.createBitmap(tBitmap, leeway, 0, maxWidth, dstHeight);// 从中截取
                    return tBitmap;
                }
                // 图片宽度太小(有太'瘦'),压缩高度/裁剪多余部分的高度
                int maxLeeway = (int)(dstHeight / ratioW);
                int leeway = (height - maxLeeway)/2;
                Bitmap tBitmap = Bitmap.createBitmap(bitmap, 0, leeway, width, maxLeeway);
                tBitmap = scaleBitmap(tBitmap, ratioW ,ratioW);
                return tBitmap;
            } catch (NullPointerException e) {
                Log.e(TAG,"resizeBitmap NullPointerException "+e);
                bitmap = null;
            } catch (OutOfMemoryError e) {
                Log.e(TAG,"resizeBitmap OutOfMemoryError "+e);
                bitmap = null;
            }
        }
        return bitmap;
    }


    /**
     * 对原始图片进行缩放
     * @param bitmap 原始图片
     * @param ratioW 目标宽度缩放比率
     * @param ratioH 目标高度缩放比率
     * @return 返回一个Bitmap,或有OOM,BitmapChanged
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float ratioW, float ratioH){
        // A null bitmap throws NullPointerException. The output is about width * ratioW by height
        // * ratioH, with filtering on.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(ratioW, ratioH);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * @param path
     * @param inSampleSize
     * @return
     */
    public static Bitmap decodeFileSampled(String path, int inSampleSize) {
        // inSampleSize values of 1 or less decode at full size, and larger values divide both
        // sides. An unreadable file gives null from BitmapFactory. RGB_565 drops alpha.
        BitmapFactory.Options options = new Options();
        options.inPreferredConfig = Config.RGB_565;
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
    
    /**
     * Full resolution, with no pixel budget. This differs from decodeBitmapString, which goes
     * through the shared size limit.
     */
    public static Bitmap decodeFile(String path) {
        return decodeFileSampled(path, 1);
    }
    
    /**
     * 删除图片文件
     * @param path
     */
    public static void deleteFile(String path) {
        // path must not be null, because the File constructor rejects it. The delete result is
        // ignored.
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
    
    /***
     * get system background wallpaper
     * @return
     */
    public static Bitmap getWallpaper(Context context) {
        // Any Exception, including a ClassCastException when the wallpaper drawable is not a
        // BitmapDrawable, and any OutOfMemoryError give null. The bitmap reference is taken before
        // the manager's loaded wallpaper is forgotten.
        Bitmap background = null;
        try{
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            BitmapDrawable bitmapDrawable = (BitmapDrawable)wallpaperDrawable;
            background = bitmapDrawable.getBitmap();
            wallpaperManager.forgetLoadedWallpaper();
        }catch(Exception | OutOfMemoryError e){
            return null;
        }
        return background;
    }

    /**
     * 压缩使用后缩放至指定尺寸
     * @param path 图片路径
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return
     */
    public static Bitmap decodeScaledFile(String path, int targetWidth, int targetHeight){
        // The longer side is passed first, so targetWidth is always compared with the longer side
        // whatever the file's orientation. For 4000x3000 and 800x600 the sample size is 4, giving
        // a 1000x750 decode that scaleAndRotate brings to 800x600. An undecodable file gives null,
        // because scaleAndRotate passes null through.
        BitmapFactory.Options options = decodeFileBounds(path);
        Bitmap  bitmap = null;
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize;
        if (width >= height) {
            sampleSize = calculateInSampleSize(width, height, targetWidth, targetHeight);
        } else {
            sampleSize = calculateInSampleSize(height, width, targetWidth, targetHeight);
        }
        bitmap = decodeFileSampled(path, sampleSize);
        bitmap = scaleAndRotate(bitmap, targetWidth, targetHeight);
        return bitmap;
    }

    /**
     * 压缩使用后缩放至指定尺寸(精确)
     * @param path 图片路径
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return
     */
    public static Bitmap decodeScaledFileExact(String path, int targetWidth, int targetHeight){
        // Same sampling as decodeScaledFile, but the result goes to scaleToSize, which does not
        // rotate.
        BitmapFactory.Options options = decodeFileBounds(path);
        Bitmap  bitmap = null;
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize;
        if (width >= height) {
            sampleSize = calculateInSampleSize(width, height, targetWidth, targetHeight);
        } else {
            sampleSize = calculateInSampleSize(height, width, targetWidth, targetHeight);
        }
        bitmap = decodeFileSampled(path, sampleSize);
        bitmap = scaleToSize(bitmap, targetWidth, targetHeight);
        return bitmap;
    }

    /**
     * 缩放图片 自适应
     * @param bitmap 图片
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 缩放后图片
     */
    public static Bitmap scaleAndRotate(Bitmap bitmap, int targetWidth, int targetHeight){
        // Portrait and square bitmaps are rotated 90 degrees so the longer side becomes the width.
        // The longer side is then scaled to targetWidth and the shorter to targetHeight: 750x1000
        // with target 800x600 is rotated to 1000x750 and scaled by 0.8 on both axes to 800x600.
        // When the two ratios differ, the aspect ratio changes.
        Bitmap result = null;
        if(bitmap != null){
            float degree = 90;
            if(bitmap.getWidth()>bitmap.getHeight()){
                degree = 0;
            }
            float ratioW = (float)targetWidth / Math.max(bitmap.getWidth(), bitmap.getHeight());
            float ratioH = (float)targetHeight / Math.min(bitmap.getWidth(), bitmap.getHeight());
            Matrix m = new Matrix();
            m.postRotate(degree);
            // postScale after postRotate applies the scale in the rotated frame, so ratioW acts on
            // the new width, which is the longer side.
            m.postScale(ratioW, ratioH);
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return result;
    }

    /**
     * 按照固定尺寸缩放(可能会变形)
     * @param bitmap 图片
     * @param targetWidth 需要宽度
     * @param targetHeight 需要高度
     * @return 缩放后图片
     */
    public static Bitmap scaleToSize(Bitmap bitmap, int targetWidth, int targetHeight){
        Bitmap result = null;
        if(bitmap != null){
            // The ratios assume the longer side is the width. For a landscape source the output is
            // targetWidth x targetHeight. For a portrait 750x1000 source with target 800x600, both
            // ratios are 0.8, giving 600x800, because no rotation is applied.
            float ratioW = (float)targetWidth / Math.max(bitmap.getWidth(), bitmap.getHeight());
            float ratioH = (float)targetHeight / Math.min(bitmap.getWidth(), bitmap.getHeight());
            Matrix m = new Matrix();
            m.postScale(ratioW, ratioH);
            result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return result;
    }

    /**
     * 以50的质量保存图片,内存不足时直接拷贝原文件
     * @param path 图片路径
     * @param dir 保存路径
     * @param fileName 文件名字
     */
    public static void saveImageFile(String path, String dir, String fileName) {
        // Full-resolution decode re-encoded as JPEG at 50. An unreadable file decodes to null,
        // which leaves an empty file. The OOM fallback builds its path as dir + fileName by plain
        // concatenation, so dir needs a trailing separator for the copy to land inside it.
        try {
            saveBitmapWithQuality(decodeFile(path), dir, fileName, 50);
        } catch (OutOfMemoryError e) {
            copyFile(path, dir + fileName);
        }
    }

    /**
     * 压缩图片
     * @param path 图片路径
     * @param dir 保存路径
     * @param fileName 文件名字
     * @param limitSize 限制大小(kb)
     */
    public static void compressImageFile(Context context, String path, String dir, String fileName, double limitSize){

        // Decodes at full resolution in RGB_565. An OutOfMemoryError shows a toast and returns
        // without writing anything. A null decode skips saving without any message.
        Bitmap  bitmap = null;
        ByteArrayOutputStream baos = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Config.RGB_565;
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            CustomToast.showToast(context, "内存不足,无法保存图片", 1);
            ThrowableExtension.printStackTrace(e);
            return;
        }

        try {
            baos = new ByteArrayOutputStream();
            // The bitmap is encoded in memory at quality 100 only to measure its size against
            // limitSize.
            if (null != bitmap && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)) {
                byte[] bitmapData = baos.toByteArray();
                // bitmapData.length / 1024 is integer division done before widening to double, so
                // 1535 bytes counts as 1 KB.
                double latSize = bitmapData.length / 1024;
                if (latSize > limitSize) {
                    // Dividing each side by the square root of the size ratio cuts the pixel count
                    // by that ratio: 2000 KB with a 500 KB limit gives ratio 4, so 4000x3000
                    // becomes 2000x1500. The result is written once at quality 98 and is not
                    // measured again.
                    double ratio = latSize / limitSize;
                    double dstWidth = bitmap.getWidth() / Math.sqrt(ratio);
                    double dstHeight = bitmap.getHeight() / Math.sqrt(ratio);
                    bitmap = scaleBitmapTo(bitmap, dstWidth, dstHeight);
                }
                // The EXIF rotation is read from the original file, because the decoded bitmap is
                // not rotated by the decoder.
                bitmap = rotateBitmapIfNeeded(getExifRotation(path), bitmap);
                saveBitmapWithQuality(bitmap, dir, fileName, 98);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if(baos != null){
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * bitmap缩放到固定大小
     * @param bitmap bitmap
     * @param targetWidth 目标宽度
     * @param targetHeight 目标高度
     * @return 返回缩放后bitmap
     */
    public static Bitmap scaleBitmapTo(Bitmap bitmap, double targetWidth, double targetHeight){
        // Stretches to the given size without keeping the aspect ratio. Fractional targets such as
        // 1414.2 are rounded by createBitmap.
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float ratioW = (float) targetWidth / width;
        float ratioH = (float) targetHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(ratioW, ratioH);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
        return bitmap;
    }

    /**
     * 旋转bitmap
     * @param degrees
     * @param bitmap
     * @return
     */
    public static Bitmap rotateBitmapIfNeeded(int degrees, Bitmap bitmap){
        // With 0 degrees the same instance comes back, so a caller that recycles both input and
        // output must handle their being identical.
        Matrix matrix = new Matrix();
        if(degrees != 0){
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * 保存bitmap
     * @param bitmap 保存的bitmap
     * @param dir 保存的路径
     * @param fileName 文件名
     * @param quality 图片质量
     */
    public static void saveBitmapWithQuality(Bitmap bitmap, String dir, String fileName, int quality) {
        // Same steps as saveBitmapToFile, with a caller-supplied JPEG quality. A null bitmap
        // leaves an empty file, and a failed write deletes the file.
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (null != bitmap) {
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            file.delete();
        } catch (IOException e) {
            file.delete();
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 文件拷贝
     * @param src
     * @param dst
     */
    public static void copyFile(String src, String dst) {
        // A missing source returns silently. An IOException during the copy is swallowed, so dst
        // may be left partly written. dst's directory is not created.
        File srcFile = new File(src);
        if (!srcFile.exists()) {
            return;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }
    /**
     * bitmap长度*宽度不能为负数
     * @param bitmap
     * @return bitmap字节数组
     */
    public static byte[] bitmapToBytesWithQuality(Bitmap bitmap, int qualityForCompress98,
            Bitmap.CompressFormat compressFormat) {
        // A null bitmap gives null. The boolean result of compress is not checked, so a failed
        // encode yields whatever bytes were written, possibly an empty array. Quality has no
        // effect for lossless formats.
        byte[] bitmapBytes;
        if (null == bitmap) {
            bitmapBytes = null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(compressFormat, qualityForCompress98, baos);
            bitmapBytes = baos.toByteArray();
            try {
                baos.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return bitmapBytes;
    }

    /**
     * bitmap长度*宽度不能为负数
     * @param bitmap
     * @return bitmap字节数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, Bitmap.CompressFormat compressFormat) {
        // Fixed quality 100.
        return bitmapToBytesWithQuality(bitmap, 100, compressFormat);
    }

    /**
     * @param bitmapData
     *            bitmap长度*宽度不能为负数
     * @return
     */
    public static Bitmap bytesToBitmap(byte[] bitmapData) {
        // Null or empty input gives null. The decode is at full resolution with default options,
        // unlike decodeBitmapBytes, which applies the shared pixel budget.
        Bitmap bitmap = null;
        if (null != bitmapData && 0 != bitmapData.length) {
            Bitmap bm;
            bm = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length);
            if (bm != null) {
                bitmap = bm;
            }
        }
        return bitmap;
    }

    /**
     * 获取bitmap
     * @return bitmap
     */
    public static Bitmap decodeResourceStream(Context context, int id) {
        // 利用options来配置Bitmap的产生，使用BitmapFactory.decodeResource产生的是BitmapDrawable
        Options options = new BitmapFactory.Options();
        // config:每个像素存储需要的字节数
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(id);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return bitmap;
    }

    /**
     * 智能压缩
     * @param context 上下文
     * @param path 路径
     * @param dir 要保存的路径
     * @param fileName 文件名
     * @param limitSize 要压缩到多小(kb)
     */
    public static void compressFileSmart(Context context, String path, String dir, String fileName, double limitSize){
        // A file within limitSize KB (integer KB) is decoded at full size and rewritten at quality
        // 100, with no rotation or grayscale. A larger file is sampled down, converted to
        // grayscale, EXIF-rotated and written at the highest quality, in steps of 5 and no lower
        // than 30, whose in-memory encode fits the limit.
        int quality = 100;
        File imgFile = new File(path);
        double latSize = imgFile.length() / 1024;
        if (latSize > limitSize) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This bounds-only pass returns null and fills only outWidth and outHeight; the
            // assignment is replaced by the real decode below.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            options.inSampleSize = computeDefaultSampleSize(options);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(path, options);
            // An undecodable file returns here without writing anything or telling the caller.
            if (bitmap == null) {
                return;
            }
            //灰度命令
            Bitmap bmGray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
            Canvas c = new Canvas(bmGray);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 maps each pixel to its luminance, so the copy drawn through this filter
            // is grayscale even though it is ARGB_8888.
            cm.setSaturation(0);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            paint.setColorFilter(f);
            c.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmGray.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality starts at 100 and steps 95, 90 and so on while the encode is over the limit.
            // The loop stops after encoding at 30 even if that is still too large. The measured
            // bytes are thrown away, and the final file is encoded again at the chosen quality.
            while (baos.toByteArray().length / 1024 > limitSize) {
                baos.reset();
                quality -= 5;
                bmGray.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (quality <= 30) {
                    break;
                }
            }
            Bitmap rotated = rotateBitmapIfNeeded(getExifRotation(path), bmGray);
            saveBitmapWithQuality(rotated, dir, fileName, quality);

            // When the rotation is 0, rotated is bmGray itself, so that recycle also frees the
            // grayscale bitmap.
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }

            if (null != rotated && !rotated.isRecycled()) {
                rotated.recycle();
            }
        } else {
            // do not compress
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                saveBitmapWithQuality(bitmap, dir, fileName, 100);
            } catch (OutOfMemoryError e) {
                CustomToast.showToast(context, "内存不足,无法保存图片", 1);
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 计算图片压缩比例
     * @param options 解码参数
     * @return 图片压缩比例
     */
    private static int computeDefaultSampleSize(BitmapFactory.Options options) {
        // The shorter side is compared with 960 and the longer with 1280, so orientation does not
        // matter. The smaller of the two rounded ratios is used, so the box is not undershot much:
        // 3000x4000 gives round(3.125) = 3 on both sides, so 3.
        int minWidth = 960;
        int minHeight = 1280;
        int initialSize;
        int widthRatio;
        int heightRatio;
        int width, height;
        if (options.outWidth <= options.outHeight) {
            width = options.outWidth;
            height = options.outHeight;
        } else {
            width = options.outHeight;
            height = options.outWidth;
        }
        if (width <= minWidth && height <= minHeight) {
            initialSize = 1;
        } else {
            widthRatio = Math.round((float) width / (float) minWidth);
            heightRatio = Math.round((float) height / (float) minHeight);
            initialSize = (widthRatio < heightRatio) ? widthRatio : heightRatio;
        }
        // Math.round can give 0, for example a 400x2000 image: 400 / 960 rounds to 0 and is the
        // smaller ratio. This clamp turns that into 1.
        if(initialSize <= 0){
            initialSize = 1;
        }
        return initialSize;
    }

    /**
     * 解码base64编码的图片
     * @param base64Picture base64编码
     * @return
     */
    public static Bitmap decodeBase64Bitmap(String base64Picture) {
        // Expects bare base64 text with no "data:" prefix. Invalid base64 or any other Exception
        // gives null, and bytes that are not an image give null from the decoder.
        Bitmap decodedByte = null;
        try {
            byte[] decode = Base64.decode(base64Picture, Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return decodedByte;
    }

    /**
     * 判断uri是否为base64的图片数据
     * @param uri           整个uri数据
     * @return
     */
    public static boolean isBase64ImageUri(String uri) {
        // The match is case-sensitive and covers only these two prefixes, so for example a
        // "data:image/jpeg;base64," URI returns false.
        return !TextUtils.isEmpty(uri) && (uri.startsWith("data:image/png;base64,")
                || uri.startsWith("data:image/jpg;base64,"));
    }

    /**
     * 从data uri中decode到bitmap
     * @param dataUri       base64数据的整个uri
     * @return
     */
    public static Bitmap decodeDataUriBitmap(String dataUri) {
        // Removes a fixed number of characters equal to the png prefix length. The jpg prefix
        // accepted by isBase64ImageUri has the same length, so either one is stripped. The prefix
        // text itself is not checked, so callers should test with isBase64ImageUri first.
        Bitmap decodedByte = null;
        if(!TextUtils.isEmpty(dataUri)) {
            if (dataUri.length() >= "data:image/png;base64,".length()) {
                try {
                    String base64Picture = dataUri.substring("data:image/png;base64,".length());
                    byte[] decode = Base64.decode(base64Picture.getBytes(), Base64.DEFAULT);
                    decodedByte = BitmapFactory.decodeByteArray(decode, 0, decode.length);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return decodedByte;
    }


    /**
     * 以只计算bounds方式decode文件
     * @param filePath      文件路径
     * @return
     */
    public static BitmapFactory.Options decodeFileBounds(String filePath) {
        // Only the out* fields, such as outWidth, outHeight and outMimeType, are filled; no pixels
        // are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

    /**
     * 计算抽样大小
     * @param filePath      文件路径
     * @param reqWidth      请求宽度
     * @param reqHeight     请求宽度
     * @return
     */
    public static int computeSampleSizeFromFile(String filePath, int reqWidth, int reqHeight) {
        // Uses the file's own orientation, unlike decodeScaledFile, which puts the longer side
        // first.
        BitmapFactory.Options options = decodeFileBounds(filePath);
        int inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        return inSampleSize;
    }

    /**
     * Doubles the sample size until half the image, divided by it, fits within the request on both
     * sides. The decoded size therefore stays at least the requested size, and the result is
     * always a power of two. For 4000x3000 and 800x600: 2000 > 800 gives 2, 1000 > 800 gives 4,
     * and at 500x375 the loop stops, so 4 and a 1000x750 decode.
     */
    public static int calculateInSampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (outWidth > reqWidth || outHeight > reqHeight) {

            final int halfWidth = outWidth / 2;
            final int halfHeight = outHeight / 2;

            while ((halfWidth / inSampleSize) > reqWidth
                    || (halfHeight / inSampleSize) > reqHeight) {
                inSampleSize *= 2;
            }
        }
        // Logged at error level on every call, including when the result is 1.
        Logger.e(TAG, "calculateInSampleSize outWidth = " + outWidth
                + " outHeight = " + outHeight
                + " requestWidth = " + reqWidth
                + " requestHeight = " + reqHeight
                + " inSampleSize = " + inSampleSize);
        return inSampleSize;
    }

    /**
     * Only "content" and "file" schemes are handled; any other scheme gives an empty string. A
     * null intent throws NullPointerException.
     */
    public static String getPathFromIntent(Context context, Intent intent) {
        String imagePath = "";

        if ("content".equals(intent.getScheme())) {   //适配一些乱七八糟的管理器 获取到的uri
            Uri uri = intent.getData();
            String[] projection = {MediaStore.Images.Media.DATA};
            // Reads the DATA column of the first row. A null cursor or no rows gives an empty
            // string, and a null column value makes the method return null.
            Cursor cursor = context.getContentResolver().query(uri,
                    projection, null, null, null);
            if(cursor != null){
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    imagePath = cursor.getString(columnIndex);
                }
                cursor.close();
            }

        } else if ("file".equals(intent.getScheme())) {
            imagePath = Uri.decode(intent.getDataString()).substring(7);
        }
        return imagePath;
    }
}
