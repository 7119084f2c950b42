/*
 * Writes images to JPEG files through the native compressBitmap routine, which is reached only
 * through writeJpeg. Each public entry point gets a bitmap, either passed in or decoded from a
 * file at a reduced sample size. It may draw that bitmap into a smaller or desaturated copy. It
 * then lowers JPEG quality in steps, using in-memory Bitmap.compress trials, until the output fits
 * a size budget in KB. The chosen quality is handed to the native writer. loadRotatedBitmap pairs
 * a sampled decode with the EXIF orientation from readExifRotation.
 */
package com.iflytek.elpmobile.correcting;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.format.DateFormat;

import com.iflytek.elpmobile.framework.camare.CamareSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片处理相关类
 */
public class NativeUtils {
    /**
     * 加载library
     */
    static {
        // Both libraries load once, when the class is initialized; if either cannot be loaded,
        // class initialization fails and no method here is usable.
        System.loadLibrary("jpeg");
        System.loadLibrary("imagerar");
    }

    /**
     * The destination path arrives as raw bytes; every caller here goes through writeJpeg, which
     * passes its deleteBmp argument as the last flag and ignores the returned String.
     */
    public static native String compressBitmap(Bitmap bitmap, int w, int h, int quality, byte[] fileNameBytes,
            boolean optimize);

    /**
     * 将bitmap保存到jpeg文件中
     * 
     * @param src
     *            -- 源bitmap
     * @param dst
     *            -- 目标文件
     */
    public static void saveBitmapAsJpeg(Bitmap src, String dst) {
    	
    	int w = src.getWidth();
    	int h = src.getHeight();
    	
    	// Example: a 3000x2000 source gives 3000/960 = 3, so the copy below is 1000x666 after
    	// integer division.
    	int sampleSize = calcSampleSize(w, h);
    	
    	// 缩小图像
    	w /= sampleSize;
    	h /= sampleSize;
    	
        int quality = 100;
        // RGB_565 uses 2 bytes per pixel and has no alpha; drawing with a null source rect scales
        // the whole source into the w x h target.
        Bitmap bitmpSave = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas tmpCanvas = new Canvas(bitmpSave);
        tmpCanvas.drawBitmap(src, null, new Rect(0, 0, w, h), null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmpSave.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        // 质量压缩
        while ((bos.toByteArray().length / 1024) > 150 && quality > 0) {
            bos.reset();
            quality -= 10;
            bitmpSave.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        writeJpeg(bitmpSave, quality, dst, true);

        // Only the scaled copy is recycled; src still belongs to the caller.
        if (bitmpSave != null && !bitmpSave.isRecycled()) {
            bitmpSave.recycle();
        }
    }

    /**
     * 读取文件到内存，进行转灰度和保存JPEG操作。
     * 
     * @param src
     *            -- 源文件
     * @param dst
     *            -- 目标文件
     */
    public static void compressImageFile(String src, String dst, boolean gray) {
    	
    	// The file is re-encoded only when its size on disk exceeds the configured KB limit;
    	// smaller files take the else branch.
    	int sizeFixedInKb = CamareSettings.getInstance().getMaxSize();
    	
    	File srcFile = new File(src);
    	long srcSizeKb = srcFile.length() / 1024;
    	
    	// 文件大小超过配置
    	if (srcSizeKb > sizeFixedInKb) {
    		// 配置异常字段
    		if (sizeFixedInKb < 150) {
    	    	sizeFixedInKb = 250;
    		}
    		
        	// 先读取源图片的宽高信息
        	BitmapFactory.Options optEx = new BitmapFactory.Options();
        	// A bounds-only decode fills outWidth and outHeight without allocating pixels, which
        	// calcSampleSizeFromOptions needs.
        	optEx.inJustDecodeBounds = true;
        	BitmapFactory.decodeFile(src, optEx);
        	
        	// This branch does not apply the EXIF rotation that loadRotatedBitmap applies in the
        	// else branch.
        	int sampleSize = calcSampleSizeFromOptions(optEx);
        	
            // 采样像素
            BitmapFactory.Options optFactory = new BitmapFactory.Options();
            optFactory.inJustDecodeBounds = false;
            optFactory.inDither = false;
            // Purgeable and input-shareable let older platforms reclaim the decoded pixel memory.
            optFactory.inPurgeable = true;
            optFactory.inInputShareable = true;
            optFactory.inSampleSize = sampleSize;
        	
            Bitmap bitmap = BitmapFactory.decodeFile(src, optFactory);         	
        	
            // An ARGB_8888 copy is drawn so the gray filter can act during drawing; when gray is
            // false, the paint stays null and the copy matches the decode.
            Bitmap bitmapSave = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas tmpCanvas = new Canvas(bitmapSave);
            
            Paint grayPaint = null;	// 画布绘图画笔
            // 转灰度
            if (gray) {
            	grayPaint = new Paint();
                ColorMatrix grayMatrix = new ColorMatrix();
                // Saturation 0 reduces each pixel to its luminance.
                grayMatrix.setSaturation(0.0f);
                
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(grayMatrix);
                grayPaint.setColorFilter(grayColorFilter);            	
            }
            tmpCanvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), grayPaint);

            // 质量压缩
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int quality = 100;
            bitmapSave.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            // Quality steps down by 5, and the break is checked after each compress, so 30 is the
            // lowest quality tried; that happens after 14 steps from 100.
            while ((bos.toByteArray().length / 1024) > sizeFixedInKb) {
                bos.reset();
                quality -= 5;
                bitmapSave.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                
                // 30为压缩极限
                if (quality <= 30) {
                	break;
                }
            }
            writeJpeg(bitmapSave, quality, dst, true);
            
            if (bitmap != null && !bitmap.isRecycled()) {
            	bitmap.recycle();
            }
            
            if (bitmapSave != null && !bitmapSave.isRecycled()) {
            	bitmapSave.recycle();
            }
    	}
    	else {
            // This bitmap is sampled with calcSampleSize and rotated upright, then written at
            // quality 100.
            Bitmap bitmap = loadRotatedBitmap(src);	// 读取待保存Bitmap
            // 文件大小不超过配置大小，直接转换保存
            writeJpeg(bitmap, 100, dst, true);
    	}
    }

    /**
     * 将图片文件读出来，然后压缩为jpeg保存到dst中。
     * 
     * @param src
     *            -- 源图片文件
     * @param dst
     *            -- 目标文件名称
     */
    public static void compressFileToJpeg(String src, String dst) {
    	
        // This uses the same 150 KB budget and 10-point steps as saveBitmapAsJpeg, but on a
        // rotated, sampled decode instead of a canvas copy.
        Bitmap bitmap = loadRotatedBitmap(src);	// 读取待保存Bitmap
        
        // 质量压缩
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while ((bos.toByteArray().length / 1024) > 150 && quality > 0) {
            bos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        writeJpeg(bitmap, quality, dst, true);

        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
    
    /**
     * 加载一个bitmap，并根据exif信息调整过竖屏。
     * 
     * @param path
     * @return
     */
    public static Bitmap loadRotatedBitmap(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        // The sample size comes from the stored, unrotated dimensions. BitmapFactory rounds
        // inSampleSize down to a power of two, so a computed 3 decodes at 1/2.
        int sampleSize = calcSampleSize(opt.outWidth, opt.outHeight);

        // 采样像素
        BitmapFactory.Options opt2 = new BitmapFactory.Options();
        opt2.inJustDecodeBounds = false;
        opt2.inDither = false;
        opt2.inPurgeable = true;
        opt2.inInputShareable = true;
        // A fixed 32 KB scratch buffer is used for decoding.
        opt2.inTempStorage = new byte[32 * 1024];
        opt2.inSampleSize = sampleSize;

        File tmpFile = new File(path);
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(tmpFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap ret = null;
        if (fs != null) {
            try {
                ret = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt2);

                // 旋转
                int degress = readExifRotation(path);
                if (degress != 0) {
                    Matrix mtx = new Matrix();
                    mtx.postRotate(degress);
                    ret = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), mtx, true);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in finally, whether or not decoding succeeded.
                if (fs != null) {
                    try {
                        fs.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        // Returns null if the file could not be opened or an IOException occurred.
        return ret;
    }

    /**
     * 读取旋转的角度
     * 
     * @see 定义于{@link ExifInterface}
     * @param path
     * @return
     */
    public static int readExifRotation(String path) {
        // Flipped or transposed orientations, a missing tag and an unreadable file all give 0.
        int ret = 0;
        try {
            ExifInterface exInter = new ExifInterface(path);
            int o = exInter.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
            case ExifInterface.ORIENTATION_NORMAL:
                // 0
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                ret = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                ret = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                ret = 270;
                break;
            default:
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * 根据图片宽高计算采样尺寸
     * 
     * @param width
     *            -- 图片宽度
     * @param height
     *            -- 图片高度
     * @return -- 用于渲染图片的采样尺寸
     */
    public static int calcSampleSize(int width, int height) {
        int temp = 1;
        int w = width;
        int h = height;

    	// Landscape images wider than 960 divide by 960, so 2000x1500 gives 2 and 1900x1000 gives
    	// 1. Portrait images taller than 1280 divide by 1280, so 1500x4000 gives 3. A square image
    	// is never reduced, so 3000x3000 gives 1.
    	if ((w > h) && (w > 960)) {
    		temp = w / 960;
        }
        else if ((w < h) && (h > 1280)) {
        	temp = h / 1280;
        }

        // This keeps the result at least 1 for any input.
        if (temp <= 0) {
            temp = 1;
        }
        return temp;
    }

    /**
     * 根据 options计算采样尺寸
     * 
     * @param opt
     *            -- 已读取到option信息
     * @return -- 用于渲染图片的采样尺寸
     */
    private static int calcSampleSizeFromOptions(BitmapFactory.Options opt) {
        int desH = 1280;	// 默认高度
        int desW = 960;		// 默认宽度

    	// 读取配置的目标宽高
        CamareSettings tmpConfig = CamareSettings.getInstance();
    	int fh = tmpConfig.getMaxHeight();
    	int fw = tmpConfig.getMaxWidth();
    	// The configured size replaces the 960x1280 default only when it is at least 400 wide and
    	// 800 tall and compression is enabled.
    	if ((fh >= 800) && (fw >= 400) && tmpConfig.isCompressEnabled()) {
    		desH = fh;
    		desW = fw;
    	}

        int w = opt.outWidth;
        int h = opt.outHeight;

        // 缩小
        int inSampleSize = 1;
        // Example with 4000x3000 against 960x1280: round(4.17) = 4 and round(2.34) = 2, so the
        // smaller ratio, 2, is kept.
        if (h > desH || w > desW) {
            // 取宽高缩小比例中的较小者
            int ratioW = Math.round((float) w / desW);
            int ratioH = Math.round((float) h / desH);
            inSampleSize = (ratioW < ratioH) ? ratioW : ratioH;
        }
        // Rounding can give 0. For example, 1400x500 gives round(1.46) = 1 and round(0.39) = 0,
        // which is clamped back to 1.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        return inSampleSize;
    }

    private static void writeJpeg(Bitmap bitmap, int quality, String filename, boolean deleteBmp) {
        // The path is converted to bytes using the platform default charset.
        compressBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), quality, filename.getBytes(), deleteBmp);
    }

    // 根据时间戳来创建JPEG文件名
    public static String createTimestampFileName() {
        // Dots replace colons in the time part; two calls within the same second return the same
        // name.
        String timestamp = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString();
        return timestamp + ".jpg";
    }

    /**
     * 将图片进行灰度处理
     * 
     * @param bmpOriginal
     * @return
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        // Returns a new RGB_565 desaturated bitmap; the original is neither changed nor recycled,
        // so the caller owns both.
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas tmpCanvas = new Canvas(bmpGrayscale);
        Paint grayPaint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        grayPaint.setColorFilter(f);
        tmpCanvas.drawBitmap(bmpOriginal, 0, 0, grayPaint);
        return bmpGrayscale;
    }
}
