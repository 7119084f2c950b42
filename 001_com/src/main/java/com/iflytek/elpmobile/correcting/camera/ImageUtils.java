/*
 * Static helpers for photo handling: toasts, file-name and query parsing, file reading, small UI
 * conversions, and a capture flow that crops a photo, compresses it, Base64-encodes it and uploads
 * it for OCR. cropAndUpload is where the helpers chain together: it drives PhotoCapture, then uses
 * readFileBytes and buildDeviceInfoJson before passing the result to NetRequestHelper.
 */
package com.iflytek.elpmobile.correcting.camera;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.correcting.net.NetRequestHelper;
import com.iflytek.elpmobile.framework.camare.CamareConfiguration;
import com.iflytek.elpmobile.framework.camare.CamareSettings;
import com.iflytek.elpmobile.framework.camare.PhotoParams;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CryptoUtils;
import com.iflytek.elpmobile.framework.utils.NativeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具类
 */

public final class ImageUtils {
    private final static String EMPTY_TEXT = "";

    /**
     * The toast is shown for 3000 ms. A NoClassDefFoundError from CustomToast is swallowed so that
     * a missing toast class does not crash the caller.
     */
    public static void showToast(Context context, int resId) {
        try {
            CustomToast.showToast(context, context.getResources().getString(resId), 3000);
        } catch (NoClassDefFoundError e) {
            // 忽略 CustomToast 加载失败
        }
    }

    public static void showToast(Context context, String text) {
        try {
            CustomToast.showToast(context, text, 3000);
        } catch (NoClassDefFoundError e) {
            // 忽略 CustomToast 加载失败
        }
    }

    /**
     * Returns null for empty input. Otherwise it starts from the hex MD5 of the whole input path,
     * so a given path always yields the same name. The formatted variant is used only when the
     * last segment has a dot after its first character with text on both sides; names such as
     * ".jpg" or "photo." keep the plain hash.
     */
    public static String buildOutputPath(String inputPath) {
        if (TextUtils.isEmpty(inputPath))
            return null;

        String fileName = getFileName(inputPath);
        String md5 = CryptoUtils.toHexString(CryptoUtils.md5(inputPath));
        String outputFileName = md5;

        if (!TextUtils.isEmpty(fileName)) {
            final int lastIndex = fileName.lastIndexOf(".");
            if (lastIndex > 0) {
                String name = fileName.substring(0, lastIndex);
                String ext = fileName.substring(lastIndex + 1);
                if (!TextUtils.isEmpty(name)
                        && !TextUtils.isEmpty(ext)) {
                    outputFileName = String.format("", name, md5, ext);
                }
            }
        }
        return outputFileName;
    }

    /**
     * Takes the text after the last slash. When that slash is at index 0, as in "/a.jpg", the path
     * is returned unchanged, and a path with no slash is also returned as is. Empty input gives
     * null.
     */
    public static String getFileName(String path) {
        String result = null;

        if (!TextUtils.isEmpty(path)) {
            result = path;
            final int lastIndex = path.lastIndexOf("/");
            if (lastIndex > 0) {
                result = path.substring(lastIndex + 1);
            }
        }

        return result;
    }

    /**
     * Only the text between the first and second '?' is parsed, so input with no '?' yields an
     * empty map. Each pair is split on '=' and only the first two pieces are decoded. A missing
     * value maps to EMPTY_TEXT, and a repeated key keeps its last value. Example: "p?x=1&y" gives
     * x to 1 and y to EMPTY_TEXT.
     */
    public static Map<String, String> parseQueryParams(String queryString) {
        String[] params;
        Map<String, String> result = new HashMap<String, String>();

        try {
            if (!TextUtils.isEmpty(queryString)) {
                params = queryString.split("\\?");

                if (params.length > 1) {
                    params = params[1].split("&");

                    for (String param : params) {
                        String[] kv = param.split("=");

                        final String k = URLDecoder.decode(kv[0], "UTF-8");
                        String v = EMPTY_TEXT;
                        if (kv.length > 1) {
                            v = URLDecoder.decode(kv[1], "UTF-8");
                        }

                        result.put(k, v);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure stops the loop, but the pairs already stored are still returned.
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    public static void startActivityByName(Context context, String className) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, className);
            context.startActivity(intent);
        } catch(Exception e) {
            // Any failure, such as there being no matching activity, is printed and swallowed.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Callers must use the returned wrapper, because the tint list is set on the wrapper and not
     * on the drawable passed in.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);

        return wrappedDrawable;
    }

    public static int spToPx(Context context, float sp){
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 14
        // sp at scaledDensity 2.75 is 38.5, and 38.5 + 0.5 truncates to 39 px.
        return (int) (sp * scale + 0.5f);
    }

    /**
     * Reads the whole file in 1000-byte chunks. Returns null if the file is missing or a read
     * fails.
     */
    public static byte[] readFileBytes(String filePath) {
        byte[] byteArray = null;

        try {

            File file = new File(filePath);
            FileInputStream fileInputStream = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fileInputStream.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fileInputStream.close();
            bos.close();
            byteArray = bos.toByteArray();

        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return byteArray;
    }

    /**
     * 当前系统语言是否与指定语言匹配
     * @return
     */
    public static boolean isLanguageMatched() {
        return ManagerRegistry.getInstance().getApplication().getResources().getConfiguration().locale.getLanguage().endsWith("");
    }

    /**
     * Builds a JSON object by hand with two string fields: the device model and the OS release.
     */
    public static String buildDeviceInfoJson() {
        StringBuilder sb = new StringBuilder();

        sb.append("{").append("\"").append("model").append("\"").append(":").append("\"")
                .append(Build.MODEL).append("\"").append(",").append("\"").append("").append("\"").append(":")
                .append("\"").append(Build.VERSION.RELEASE).append("\"").append("}");

        return sb.toString();
    }

    /**
     * Opens the capture screen in crop mode with the saved angle. In the completion callback it
     * compresses the photo to a new path using the saved quality and size limits, Base64-encodes
     * the result and uploads it with the device info and authID. If the captured file or the
     * compressed output does not exist, nothing is uploaded and no error is reported.
     */
    public static void cropAndUpload(final Context context, final String authID){

        PhotoCapture.startCamera(context,
                new CamareConfiguration.Builder()
                        .setAction(CamareConfiguration.Action.CROPPER)
                        .setAngle(CamareSettings.getInstance().getAngle())
                        .build(),
                new com.iflytek.elpmobile.framework.camare.PhotoCallback() {
                    @Override
                    public void onPhotoCompletion(String path) {
                        File file = new File(path);
                        if (file.exists()) {
                            String generatePath = NativeUtils.generatePicturePath();
                            CamareSettings settings = CamareSettings.getInstance();
                            NativeUtils.compressImage(path, generatePath,
                                    new PhotoParams.PhotoParamsBuilder()
                                            .setMinSize(settings.getQuality())
                                            .setCompressEnabled(settings.isCropEnabled())
                                            .setHeight(settings.getMaxHeight())
                                            .setWidth(settings.getMaxWidth())
                                            .build());
                            file = new File(generatePath);
                            if (file.exists()) {
                                String encodedImage = Base64.encodeToString(readFileBytes(generatePath), Base64.DEFAULT);
                                NetRequestHelper.uploadPhotoForOcr(context, encodedImage, buildDeviceInfoJson(), authID);
                            }
                        }
                    }
                });
    }
}
