/*
 * Shrinks photo files into JPEG files whose final bytes come from the native compressBitmap
 * encoder. compressImage reads static PhotoParams: it decodes with a sample size, applies the EXIF
 * rotation and can draw in grayscale. It then re-encodes in memory at falling quality until the
 * bytes fit a KB target and gives that quality to the native writer. compressFile picks target
 * dimensions and a KB budget by mode and aspect ratio, and compressAndSave decodes, rotates,
 * optionally grays and calls saveToFile, which searches quality the same way. Static config,
 * params, picPath and a one-shot grayscale flag are shared by every call.
 */
package com.iflytek.elpmobile.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.camare.JPEGConfiguration;
import com.iflytek.elpmobile.framework.camare.PhotoParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class NativeUtils {
    /**
     * Set only by setConfiguration; generatePicturePath checks it for null to install the default
     * configuration on first use.
     */
    private static JPEGConfiguration config;
    /**
     * Active parameters for compressImage and computeSampleSize; a non-null argument to
     * compressImage replaces it for that call and every later one, so a later call passing null
     * reuses the last ones.
     */
    private static PhotoParams params;
    /**
     * Directory prefix joined directly with the timestamp name in generatePicturePath; no
     * separator is inserted between them.
     */
    public static String picPath = "";
    /**
     * One-shot flag set by the four-argument compressFile and cleared by compressAndSave when it
     * applies the grayscale pass; paths that return before compressAndSave leave it set for the
     * next call.
     */
    private static boolean grayscale = false;
    private static final String TAG = "NativeUtils";

    /**
     * The file name travels as bytes in the platform default charset (from String.getBytes in
     * saveJpeg), and saveJpeg does not read the returned string.
     */
    public static native String compressBitmap(Bitmap bitmap, int w, int h, int quality, byte[] fileNameBytes, boolean optimize);

    static {
        // Both libraries load during class initialization; a load failure is not caught here, so
        // the first use of the class fails with the resulting error.
        System.loadLibrary("jpeg");
        System.loadLibrary("imagerar");
    }

    /**
     * A null argument installs the default configuration; either way params and picPath are
     * re-derived from the chosen config, discarding any params a previous compressImage call left
     * behind.
     */
    public static synchronized void setConfiguration(JPEGConfiguration jpegConfiguration) {
        if (jpegConfiguration == null) {
            config = JPEGConfiguration.createDefaultJPEGConfiguration();
            params = config.defaultParams;
            picPath = config.PIC_PATH;
        } else {
            config = jpegConfiguration;
            params = config.defaultParams;
            picPath = config.PIC_PATH;
        }
    }

    /**
     * Ignores null so the previously active params stay in force.
     */
    private static void setParams(PhotoParams params) {
        if (params != null)
            NativeUtils.params = params;
    }

    /**
     * Throws instead of returning so compressImage can use its catch block as the no-params exit.
     */
    private static <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /**
     * Files at or under params.minSize KB take the short path that only decodes, rotates and
     * rewrites at quality 100; larger files go through sampling, optional grayscale and the
     * quality search.
     */
    public static void compressImage(String origPath, String destPath, PhotoParams currentParams) {
        setParams(currentParams);
        try {
            requireNonNull(params);
        } catch (NullPointerException e) {
            Log.i(TAG, e.toString());
            return;
        }

        // Size in whole KB by integer division, so a 1023-byte file counts as 0.
        long origFileSize = new File(origPath).length() / 1024;
        if (origFileSize > params.minSize) {
            // KB target for the quality search: a minSize below 50 is replaced by 200, otherwise
            // minSize itself is used, e.g. 30 gives 200 and 120 gives 120.
            int compressedFileSize = params.minSize < 50 ? 200 : params.minSize;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass fills outWidth and outHeight for computeSampleSize without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(origPath, options);
            options.inSampleSize = computeSampleSize(options);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;

            Bitmap origBitmap = BitmapFactory.decodeFile(origPath, options);
            // The rotated copy replaces the decoded bitmap and the unrotated one is recycled right
            // away, so only one full-size source stays in memory.
            int angle = readExifRotation(origPath);
            if (angle != 0) {
                Bitmap rotated = rotateBitmap(angle, origBitmap);
                origBitmap.recycle();
                origBitmap = rotated;
            }
            // Drawing into a fresh ARGB_8888 bitmap is what lets the optional color filter reach
            // the pixels; the destination rect matches the source, so nothing is scaled.
            Bitmap compressedBitmap = Bitmap.createBitmap(origBitmap.getWidth(), origBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(compressedBitmap);
            Paint paint = new Paint();
            // With compressEnabled set, a zero-saturation color matrix makes the output grayscale.
            if (params.compressEnabled) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0f);
                ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
            }
            Rect origRect = new Rect(0, 0, origBitmap.getWidth(), origBitmap.getHeight());
            cv.drawBitmap(origBitmap, null, origRect, paint);

            // The in-memory JPEG only measures size; its bytes are discarded and the native writer
            // re-encodes at the chosen quality.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            compressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Lowers quality in steps of 5 from 100 while the encoding exceeds the target; the
            // break after encoding at 30 makes 30 the floor even if the target is still missed.
            while (baos.toByteArray().length / 1024 > compressedFileSize) {
                baos.reset();
                quality -= 5;
                compressedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (quality <= 30)
                    break;
            }
            saveJpeg(compressedBitmap, quality, destPath, true);
            if (origBitmap != null && !origBitmap.isRecycled()) {
                origBitmap.recycle();
            }
            if (compressedBitmap != null && !compressedBitmap.isRecycled()) {
                compressedBitmap.recycle();
            }
        } else {
            // Small files skip the quality search and use decodeBitmap's own sampling and rotation
            // at quality 100; a null decode writes nothing.
            Bitmap bitmap = decodeBitmap(origPath);
            if (bitmap != null)
                saveJpeg(bitmap, 100, destPath, true);
        }
    }

    /**
     * Decodes a file with calculateSampleSize sampling and the EXIF rotation applied, returning
     * null when the file can't be opened.
     */
    public static Bitmap decodeBitmap(String origPath) {
        Bitmap origBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(origPath, options);
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 32 KB scratch buffer used by the decoder for this call.
        options.inTempStorage = new byte[32 * 1024];

        File file = new File(origPath);
        FileInputStream fs = null;
        try {
            // A missing file leaves fs null, which skips decoding, so the method returns null.
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            if (fs != null) {
                // Decodes through the descriptor of the opened stream; the finally block closes
                // that stream on every path.
                origBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
                // apply the rotation stored in the EXIF data
                int orientation = readExifRotation(origPath);
                if (orientation != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(orientation);
                    origBitmap = Bitmap.createBitmap(origBitmap, 0, 0, origBitmap.getWidth(),
                            origBitmap.getHeight(), m, true);
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return origBitmap;
    }

    /**
     * Maps the EXIF orientation tag to degrees; only the three pure rotations count, so mirrored
     * values, a missing tag or an unreadable file all give 0.
     */
    private static int readExifRotation(String filePath) {
        int exifRotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return exifRotation;
    }

    /**
     * Sample size from the longer side: landscape widths over 960 give w/960 and portrait heights
     * over 1280 give h/1280, e.g. 4000x3000 gives 4 and 3000x4000 gives 3. A square image falls to
     * the last branch and gets 1 at any size.
     */
    public static int calculateSampleSize(int w, int h) {
        int tempSampleSize;
        if (w > h && w > 960)
            tempSampleSize = w / 960;
        else if (w < h && h > 1280)
            tempSampleSize = h / 1280;
        else
            tempSampleSize = 1;
        return tempSampleSize > 0 ? tempSampleSize : 1;
    }

    /**
     * Writes through the native encoder at the bitmap's full size; the bitmap is not recycled
     * here.
     */
    private static void saveJpeg(Bitmap bitmap, int quality, String fileName, boolean optimize) {
        compressBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), quality, fileName.getBytes(), optimize);
    }

    /**
     * Names have one-second resolution, so calls within the same second return the same name.
     */
    public static String generateFileName() {
        String nowTime = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString();
        nowTime += ".jpg";
        return nowTime;
    }

    /**
     * Installs the default configuration when none was set, so picPath is filled before it is
     * used.
     */
    public static String generatePicturePath() {
        if (config == null)
            NativeUtils.setConfiguration(JPEGConfiguration.createDefaultJPEGConfiguration());
        String picName = DateFormat.format("yyyy-MM-dd kk.mm.ss", System.currentTimeMillis()).toString();
        picName += ".jpg";
        return picPath + picName;
    }

    /**
     * The long side is measured against min(1280, params.height) floored at 160, and the short
     * side against min(960, params.width) floored at 120.
     */
    private static int computeSampleSize(BitmapFactory.Options options) {
        int mScale = 1;
        int targetW = 1280 >= params.height ? params.height : 1280;
        int targetH = 960 >= params.width ? params.width : 960;
        int minSideLength = targetW <= 160 ? 160 : targetW;
        int maxSideLength = targetH <= 120 ? 120 : targetH;

        int rawWidth = options.outWidth;
        int rawHeight = options.outHeight;
        int temp;
        // Swaps so rawWidth holds the short side and rawHeight the long side, making the result
        // independent of orientation.
        if (rawWidth > rawHeight) {
            temp = rawWidth;
            rawWidth = rawHeight;
            rawHeight = temp;
        }
        // Takes the smaller of the two rounded ratios; e.g. params 960x1280 and a 4000x3000 image
        // give round(3000/960)=3 and round(4000/1280)=3, so 3.
        if (rawWidth > maxSideLength || rawHeight > minSideLength) {
            int heightScale = Math.round((float) rawWidth / maxSideLength);
            int widthScale = Math.round((float) rawHeight / minSideLength);
            mScale = heightScale < widthScale ? heightScale : widthScale;
        }
        // Rounding can yield 0, e.g. a 400x2000 image gives round(400/960)=0, so the result is
        // forced up to 1.
        return mScale > 0 ? mScale : 1;
    }

    /**
     * Returns a new RGB_565 grayscale copy, so any alpha is dropped; the input bitmap is left
     * untouched.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    /**
     * Selects the sizing rules in compressFile: FIRST_GEAR uses compressFirstGear and THIRD_GEAR
     * uses compressThirdGear.
     */
    public enum GEAR {
        FIRST_GEAR,
        THIRD_GEAR
    }

    /**
     * Leaves the grayscale flag as it is, so a flag left set by an earlier call still applies; a
     * null mode does nothing.
     */
    public static void compressFile(File inFile, String outpath, GEAR mode) {
        if (mode == GEAR.FIRST_GEAR) {
            compressFirstGear(inFile, outpath);
        } else if (mode == GEAR.THIRD_GEAR) {
            compressThirdGear(inFile, outpath);
        }
    }

    /**
     * Sets the one-shot grayscale flag before dispatching; compressAndSave clears it when used.
     */
    public static void compressFile(File inFile, String outpath, GEAR mode, boolean gray) {
        grayscale = gray;
        if (mode == GEAR.FIRST_GEAR) {
            compressFirstGear(inFile, outpath);
        } else if (mode == GEAR.THIRD_GEAR) {
            compressThirdGear(inFile, outpath);
        }
    }

    /**
     * Decodes path with an integer sample size aimed at destWidth x destHeight; because sampling
     * moves in whole steps, the result can still be larger than the target.
     */
    private static Bitmap decodeScaled(String path, int destWidth, int destHeight) {
        Bitmap b;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // Power-of-two estimate that doubles while both halves still exceed the target after
        // sampling.
        if (width > destWidth || height > destHeight) {
            int halfWidth = width / 2;
            int halfHeight = height / 2;

            while (halfWidth / inSampleSize > destWidth && halfHeight / inSampleSize > destHeight) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;

        options.inJustDecodeBounds = false;
        // outWidth and outHeight still hold the first-pass bounds; when either ceiling ratio
        // exceeds 1 the larger one replaces the power-of-two value, e.g. 4000x3000 into 2000x1500
        // gives ceil(3000/1500)=2 and ceil(4000/2000)=2, so 2.
        int scale = (int) Math.ceil(options.outHeight / (float) destHeight);
        int scale2 = (int) Math.ceil(options.outWidth / (float) destWidth);
        if (scale > 1 || scale2 > 1) {
            if (scale > scale2) {
                options.inSampleSize = scale;
            } else {
                options.inSampleSize = scale2;
            }
        }
        options.inJustDecodeBounds = false;
        b = BitmapFactory.decodeFile(path, options);
        return b;
    }

    /**
     * Near-square to 9:16 images cap the short side at 1280 and target 60 KB; narrower ones cap
     * the long side at 720 and keep a target of one fifth of the file's KB.
     */
    private static File compressFirstGear(@NonNull File file, String savePath) {
        String imgPath = file.getAbsolutePath();
        long maxSize = file.length() / 1024 / 5;
        int angle = readExifRotation(imgPath);
        int thumbW;
        int thumbH;
        int[] size = getImageSize(imgPath);
        if (size[0] <= size[1]) {
            double scale = (double) size[0] / size[1];
            if (scale <= 1.0 && scale > 0.5625) {
                thumbW = size[0] > 1280 ? 1280 : size[0];
                // The long side follows the ratio, e.g. 3000x4000 gives thumbW 1280 and thumbH
                // 4000*1280/3000 = 1706.
                thumbH = size[1] * thumbW / size[0];
                maxSize = 60;
            } else if (scale <= 0.5625) {
                thumbH = size[1] > 720 ? 720 : size[1];
                thumbW = size[0] * thumbH / size[1];
            } else {
                // Reached when the ratio fits neither range, such as NaN for a 0x0 size; the
                // targets become 0.
                thumbW = thumbH = 0;
                maxSize = 0;
            }
        } else {
            double scale = (double) size[1] / size[0];
            if (scale <= 1.0 && scale > 0.5625) {
                thumbH = size[1] > 1280 ? 1280 : size[1];
                thumbW = size[0] * thumbH / size[1];
                maxSize = 60;
            } else if (scale <= 0.5625) {
                thumbW = size[0] > 720 ? 720 : size[0];
                thumbH = size[1] * thumbW / size[0];
            } else {
                thumbW = thumbH = 0;
                maxSize = 0;
            }
        }

        return compressAndSave(imgPath, savePath, thumbW, thumbH, angle, maxSize);
    }

    /**
     * Chooses dimensions and a KB target from the short-to-long ratio and the long side's length;
     * it may return the input file itself when that file is already small, in which case nothing
     * is written to savePath.
     */
    private static File compressThirdGear(@NonNull File file, String savePath) {
        String imgPath = file.getAbsolutePath();
        int angle = readExifRotation(imgPath);
        int w = getImageSize(imgPath)[0];
        int h = getImageSize(imgPath)[1];
        // Odd dimensions are rounded up to even before any division.
        int thumbW = w % 2 == 1 ? w + 1 : w;
        int thumbH = h % 2 == 1 ? h + 1 : h;
        int shortSide = thumbW > thumbH ? thumbH : thumbW;
        int longSide = thumbW > thumbH ? thumbW : thumbH;

        double scale = (double) (thumbW > thumbH ? thumbH : thumbW) / (thumbW > thumbH ? thumbW : thumbH);

        // target size in KB, chosen by aspect ratio and long side
        double size;

        if (scale <= 1 && scale > 0.5625) {
            if ((thumbW > thumbH ? thumbW : thumbH) < 1664) {
                if (file.length() / 1024 < 150) {
                    return file;
                }

                // The target scales with pixel count against a 1664x1664 reference at 150 KB, with
                // a floor of 60 KB.
                size = (thumbW * thumbH) / Math.pow(1664, 2) * 150;
                size = size < 60 ? 60 : size;
            } else if ((thumbW > thumbH ? thumbW : thumbH) >= 1664 && (thumbW > thumbH ? thumbW : thumbH) < 4990) {
                // From here on thumbW takes the short side and thumbH the long side, whatever the
                // orientation; e.g. 4000x3000 gives 1500x2000 and 3000000/2495² * 300 ≈ 144 KB.
                thumbW = shortSide / 2;
                thumbH = longSide / 2;
                size = (thumbW * thumbH) / Math.pow(2495, 2) * 300;
                size = size < 60 ? 60 : size;
            } else if ((thumbW > thumbH ? thumbW : thumbH) >= 4990 && (thumbW > thumbH ? thumbW : thumbH) < 10240) {
                thumbW = shortSide / 4;
                thumbH = longSide / 4;
                size = (thumbW * thumbH) / Math.pow(2560, 2) * 300;
                size = size < 100 ? 100 : size;
            } else {
                // The long side is at least 10240 here, so multiple is at least 8.
                int multiple = (thumbW > thumbH ? thumbW : thumbH) / 1280 == 0 ? 1 : (thumbW > thumbH ? thumbW : thumbH) / 1280;
                thumbW = shortSide / multiple;
                thumbH = longSide / multiple;
                size = (thumbW * thumbH) / Math.pow(2560, 2) * 300;
                size = size < 100 ? 100 : size;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            // Images from 16:9 down to 2:1 are returned untouched when the long side is under 1280
            // and the file is under 200 KB.
            if ((thumbW > thumbH ? thumbW : thumbH) < 1280 && file.length() / 1024 < 200) {
                return file;
            }

            int multiple = (thumbW > thumbH ? thumbW : thumbH) / 1280 == 0 ? 1 : (thumbW > thumbH ? thumbW : thumbH) / 1280;
            thumbW = shortSide / multiple;
            thumbH = longSide / multiple;
            size = (thumbW * thumbH) / (1440.0 * 2560.0) * 400;
            size = size < 100 ? 100 : size;
        } else {
            // Very elongated images (short/long at most 0.5) compare the long side with
            // 1280/scale, e.g. 1000x3000 gives multiple ceil(3000/3840)=1 and a target of
            // 3000000/(1280*3840)*500 ≈ 305 KB.
            int multiple = (int) Math.ceil((thumbW > thumbH ? thumbW : thumbH) / (1280.0 / scale));
            thumbW = shortSide / multiple;
            thumbH = longSide / multiple;
            size = ((thumbW * thumbH) / (1280.0 * (1280.0 / scale))) * 500;
            size = size < 100 ? 100 : size;
        }

        // The cast truncates the fractional KB target.
        return compressAndSave(imgPath, savePath, thumbW, thumbH, angle, (long) size);
    }

    /**
     * Pipeline shared by both gears: decode near the target size, rotate, optionally convert to
     * grayscale, then search for a quality and write.
     */
    private static File compressAndSave(String imgPath, String savePath, int thumbW, int thumbH, int angle, long size) {
        Bitmap compressBitmap = decodeScaled(imgPath, thumbW, thumbH);
        compressBitmap = rotateBitmap(angle, compressBitmap);

        // Clearing the flag here makes grayscale apply to one compression only.
        if (grayscale) {
            grayscale = false;
            compressBitmap = toGrayscale(compressBitmap);
        }

        return saveToFile(savePath, compressBitmap, size);
    }

    /**
     * obtain the image's width and height
     * 
     * @param imagePath the path of image
     */
    public static int[] getImageSize(String imagePath) {
        // Bounds-only decode; a file that can't be decoded leaves -1 in both entries.
        int[] res = new int[2];

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, options);
        res[0] = options.outWidth;
        res[1] = options.outHeight;

        return res;
    }

    /**
     * Returns a new filtered bitmap rotated by angle; the input is not recycled here.
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // rotate the bitmap
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
        return rotatedBitmap;
    }

    /**
     * savePath must contain '/', since the parent directory is cut at its last slash; returns null
     * when that directory is missing and can't be created.
     */
    private static File saveToFile(String savePath, Bitmap compressBitmap, long size) {

        File result = null;

        File folder = new File(savePath.substring(0, savePath.lastIndexOf("/")));
        if (!folder.exists() && !folder.mkdirs())
            return null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int quality = 100;
        compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

        // Steps quality down by 6 from 100 while the output is over size KB; the sequence 100, 94,
        // ... 10, 4 stops at 4 even if the file is still too large.
        while (stream.toByteArray().length / 1024 > size) {
            quality -= 6;
            stream.reset();
            compressBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            if (quality <= 6) {
                break;
            }
        }

        // The native encoder writes the file; the returned File is built from the path whatever
        // that call did.
        saveJpeg(compressBitmap, quality, savePath, true);

        if (compressBitmap != null) {
            compressBitmap.recycle();
        }
        result = new File(savePath);


        return result;
    }

    /** A new picture file path (as generatePicturePath). */
    public static String createOutputPath() {
        return generatePicturePath();
    }

    /** Processes a photo into outputPath with the given params (as compressImage). */
    public static void processImage(String inputPath, String outputPath, PhotoParams photoParams) {
        compressImage(inputPath, outputPath, photoParams);
    }
}
