/*
 * Thin entry points for sharing images and text, each ending in the ShareService plug that
 * PlugManager returns for id 1. The shorter image overloads fill a missing image, description or
 * title with null and pass down step by step to shareImageWithTitle, which calls
 * ShareService.shareImage with the arguments in the order image, description, title. The detailed
 * variants skip that chain and go straight to the plug with their extra link, digest and source
 * texts.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareService;

public class ShareUtils
{

    /**
     * 分享
     */
    public static void share(Context context, EnumContainer.SharedType type) {
        // Passes a null image, which then travels down with a null description and a null title.
        shareImage(context, type, null);
    }

    /**
     * 分享一图两文 in the order the invite page passes them: image, title, then the text.
     */
    public static void share(Context context, EnumContainer.SharedType type, Bitmap imageBitmap, String title, String desc) {
        // Arguments are reordered here: callers pass title before desc, while shareImageWithTitle
        // takes desc before title.
        shareImageWithTitle(context, type, imageBitmap, desc, title);
    }

    /**
     * 分享图片
     */
    public static void shareImage(Context context, EnumContainer.SharedType type, Bitmap imageBitmap) {
        shareImageWithText(context, type, imageBitmap, null);
    }

    /**
     * 分享图片以及文字
     */
    public static void shareImageWithText(Context context, EnumContainer.SharedType type, Bitmap imageBitmap, String desc) {
        shareImageWithTitle(context, type, imageBitmap, desc, null);
    }

    /**
     * 分享一图两文
     */
    public static void shareImageWithTitle(Context context, EnumContainer.SharedType type, Bitmap imageBitmap, String desc, String title) {
        PlugManager
                .getInstance()
                .getPlug(1, ShareService.class)
                .shareImage(context, type, imageBitmap, desc, title);
    }

    /**
     * 分享图片及多段文字
     */
    public static void shareImageDetailed(Context context, EnumContainer.SharedType type, Bitmap imageBitmap, String desc, String title, String targetUrl, String digest, String source) {
        PlugManager
                .getInstance()
                .getPlug(1, ShareService.class)
                .shareImageWithDetails(context, type, imageBitmap, desc, title, targetUrl, digest, source);
    }

    /**
     * 分享多段文字
     */
    public static void shareTextDetailed(Context context, EnumContainer.SharedType type, String desc, String title, String targetUrl, String digest, String source) {
        PlugManager
                .getInstance()
                .getPlug(1, ShareService.class)
                .shareTextWithDetails(context, type, desc, title, targetUrl, digest, source);
    }

}
