/*
 * Defines the share plug as a set of abstract primitives, such as shareSimple, the shareWith
 * calls, the open page calls, dispatchMessageToMain and reset. Around them sit many default
 * methods that each forward to a single primitive. Callers can use whichever name they know, while
 * an implementation writes each behaviour once. The overloaded share calls reorder their arguments
 * to fit the primitives' parameters, and the activity-creation hooks all call reset. The interface
 * also extends Plug and several dispatcher and plugin interfaces, whose abstract members an
 * implementation must supply as well.
 */
package com.iflytek.elpmobile.framework.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.plugactivator.Plug;

import java.util.ArrayList;

/**
 * 分享组件
 */
public interface ShareService extends Plug, com.iflytek.elpmobile.framework.plug.message.MessageDispatcher,
        com.iflytek.elpmobile.framework.plugin.interfaces.MessageDispatcher, com.iflytek.elpmobile.framework.plugin.dispatcher.MessageDispatcher,
        com.iflytek.elpmobile.framework.plugins.app.AppMessageHandler,
        com.iflytek.elpmobile.framework.plugin.message.MessagePlugin, com.iflytek.elpmobile.framework.plugin.preview.ImagePreviewPlugin {
    /**
     * 分享组件的消息类型
     */
    public final static int SHARE_TYPE = 1;

    /**
     * 判断分享功能是否可用
     */
    public boolean isAvailable();

    /**
     * The plainest share: only the type is passed to shareSimple.
     */
    public default void share(Context context, EnumContainer.SharedType sharedType) {
        shareSimple(context, sharedType);
    }

    /**
     * Starting the plug opens its main page.
     */
    public default void start(Context context) {
        openMain(context);
    }

    public default void share(Context context, EnumContainer.SharedType sharedType, String url, String summary, String headImageUrl, String
            town, String sourceFlag) {
        shareWithLinks(context, sharedType, summary, url, summary, headImageUrl, town);
    }

    /**
     * @param sharedType 分享类型
     * @param town       所在城区
     */
    public default void share(Context context, EnumContainer.SharedType sharedType, Bitmap headImage, String title, String summary, String sharedUrl,
                      String headUrl, String town) {
        // The order changes here: this overload takes summary before sharedUrl, but the primitive
        // wants titleUrl before content. So sharedUrl goes to titleUrl, summary to content,
        // headUrl to imgUrl and town to extra.
        shareWithImageDetails(context, sharedType, headImage, title, sharedUrl, summary, headUrl, town);
    }

    public default void share(Context context, EnumContainer.SharedType sharedType, Bitmap headImage,String title, String sharedUrl) {
        // Same route as above, with null for content, image URL and extra.
        shareWithImageDetails(context, sharedType, headImage, title, sharedUrl, null, null, null);
    }

    public default void share(Context context, EnumContainer.SharedType sharedType, Bitmap headImage) {
        // Only the bitmap is shared; no text or URL reaches the primitive.
        shareWithImage(context, sharedType, headImage);
    }

    public default void share(Context context, EnumContainer.SharedType sharedType, Bitmap headImage,String sharedUrl) {
        // sharedUrl fills the primitive's imgUrl parameter.
        shareWithImageText(context, sharedType, headImage, sharedUrl);
    }

    public default void shareText(Context context, String message) {
        // Always shares as st_thread, with the message as content and null for title, link, image
        // URL and extra.
        shareWithLinks(context, EnumContainer.SharedType.st_thread, null, null, message, null, null);
    }

    public default void shareTextWithTitle(Context context, String title, String message) {
        // Like shareText, but the title is filled in.
        shareWithLinks(context, EnumContainer.SharedType.st_thread, title, null, message, null, null);
    }

    public default void shareImages(Context context, ArrayList<String> listImage, int defaultIndex) {
        // defaultIndex is passed on as the pager's selected index.
        openImagePager(context, listImage, defaultIndex);
    }

    public default void handleMessage(Message msg) {
        // Messages are not handled here; they are forwarded to dispatchMessageToMain.
        dispatchMessageToMain(msg);
    }

    /**
     * Each of the four activity-creation hooks at the end calls this once.
     */
    public void reset();

    public default void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The intent is passed on as the primitive's oldIntent, with requestCode unchanged.
        openBookSubjectChoice(activity, intent, requestCode);
    }

    default void shareToQq(Context context) {
        // The nine platform calls from here to shareToMore all make the same call: an st_thread
        // share through shareSimple. The platform itself is not passed on.
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    default void shareToQzone(Context context) {
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    default void shareToWeibo(Context context) {
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    default void shareToWechat(Context context) {
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    default void shareToWechatMoments(Context context) {
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    default void shareToDingtalk(Context context) {
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    default void shareToSms(Context context) {
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    default void shareToEmail(Context context) {
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    default void shareToMore(Context context) {
        shareSimple(context, EnumContainer.SharedType.st_thread);
    }

    // What the plug implements (the shared-type share calls and the app's pages).
    void shareSimple(Context context, EnumContainer.SharedType sharedType);

    void shareWithImage(Context context, EnumContainer.SharedType sharedType, Bitmap bitmap);

    void shareWithImageText(Context context, EnumContainer.SharedType sharedType, Bitmap bitmap, String imgUrl);

    void shareWithImageTitle(Context context, EnumContainer.SharedType sharedType, Bitmap bitmap, String title, String content);

    /**
     * Parameter order is title, titleUrl, content, imgUrl, extra; the share overloads above
     * reorder their arguments to fit it.
     */
    void shareWithImageDetails(Context context, EnumContainer.SharedType sharedType, Bitmap bitmap, String title, String titleUrl,
                               String content, String imgUrl, String extra);

    /**
     * shareText and shareTextWithTitle arrive here with null for link, image URL and extra.
     */
    void shareWithLinks(Context context, EnumContainer.SharedType sharedType, String title, String titleUrl, String content,
                        String imgUrl, String extra);

    void openBookSubjectChoice(Activity activity, Intent oldIntent, int requestCode);

    void openThreadDetail(Context context, String threadInfo);

    void openHistory(Context context);

    void openMain(Context context);

    void openMainCleared(Context context);

    void openLoginPage(Context context);

    void openLoginPageAlt(Context context);

    void onStartHook(Context context);

    void onStopHook(Context context);

    void openCreditStore(Context context);

    void performLogin(Context context, String account, String password);

    void openBindChild(Context context);

    /**
     * Target of handleMessage, sendMessage and postMessage.
     */
    void dispatchMessageToMain(Message message);

    /**
     * Target of shareImages and the four image-viewing aliases below.
     */
    void openImagePager(Context context, ArrayList<String> imageUrlList, int selectedIndex);

    void openVoucher(Context context);

    // Other names the callers use for the calls above.
    default void goIn(Context context, String threadInfo) {
        // The thread info is passed through unchanged.
        openThreadDetail(context, threadInfo);
    }

    default void reLogin(Context context, String account, String password) {
        performLogin(context, account, password);
    }

    default void sendMessage(Message message) {
        // sendMessage and postMessage end in the same dispatch call, so they behave alike here.
        dispatchMessageToMain(message);
    }

    default void postMessage(Message message) {
        dispatchMessageToMain(message);
    }

    default void browseImages(Context context, ArrayList<String> urls, int index) {
        // This and the next three aliases are identical forwards to openImagePager.
        openImagePager(context, urls, index);
    }

    default void openImageViewer(Context context, ArrayList<String> urls, int index) {
        openImagePager(context, urls, index);
    }

    default void previewImages(Context context, ArrayList<String> urls, int index) {
        openImagePager(context, urls, index);
    }

    default void showImages(Context context, ArrayList<String> urls, int index) {
        openImagePager(context, urls, index);
    }

    default void openFromDesk(Context context) {
        // Coming from the desk opens the cleared main page, as onBindSuccess does, while
        // openHomeworkCenter opens the plain main page.
        openMainCleared(context);
    }

    default void openHomeworkCenter(Context context) {
        openMain(context);
    }

    default void launchForResult(Activity activity, Intent intent, int requestCode) {
        // Same route as startActivityForResult.
        openBookSubjectChoice(activity, intent, requestCode);
    }

    default void onBindSuccess(Context context) {
        openMainCleared(context);
    }

    default void openCoinMall(Context context) {
        // The coin mall and the credit store open the same page.
        openCreditStore(context);
    }

    default void shareImage(Context context, EnumContainer.SharedType sharedType, Bitmap bitmap, String content, String title) {
        // Note the argument order: this takes content before title and swaps them back. For
        // example, shareImage(ctx, t, bmp, "body", "Head") calls shareWithImageTitle(ctx, t, bmp,
        // "Head", "body").
        shareWithImageTitle(context, sharedType, bitmap, title, content);
    }

    default void shareImageWithDetails(Context context, EnumContainer.SharedType sharedType, Bitmap bitmap, String title,
                                       String titleUrl, String content, String imgUrl, String extra) {
        // A straight pass-through with the same argument order.
        shareWithImageDetails(context, sharedType, bitmap, title, titleUrl, content, imgUrl, extra);
    }

    default void shareTextWithDetails(Context context, EnumContainer.SharedType sharedType, String title, String titleUrl,
                                      String content, String imgUrl, String extra) {
        // A straight pass-through to shareWithLinks with the same argument order.
        shareWithLinks(context, sharedType, title, titleUrl, content, imgUrl, extra);
    }

    /** Activity-creation hooks: before a page is created, the app's start is run once (see reset). */
    default void beforeCreate() {
        // Each of these four hooks calls reset once. A caller that fires more than one of them for
        // the same page creation runs reset that many times.
        reset();
    }

    default void onPreCreate() {
        reset();
    }

    default void beforeActivityCreate() {
        reset();
    }

    default void onActivityCreate() {
        reset();
    }
}
