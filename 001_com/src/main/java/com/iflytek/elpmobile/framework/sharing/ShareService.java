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
public interface ShareService extends Plug {
    /**
     * 分享组件的消息类型
     */
    public final static int SHARE_TYPE = 1;

    /**
     * 判断分享功能是否可用
     */
    public boolean isAvailable();

    /**
     * The share overloads differ only in how much content the caller supplies for the given
     * sharedType.
     */
    public void share(Context context, EnumContainer.SharedType sharedType);

    public void start(Context context);

    public void share(Context context, EnumContainer.SharedType sharedType, String url, String summary, String headImageUrl, String
            town, String sourceFlag);

    /**
     * @param sharedType 分享类型
     * @param town       所在城区
     */
    public void share(Context context, EnumContainer.SharedType sharedType, Bitmap headImage, String title, String summary, String sharedUrl,
                      String headUrl, String town);

    public void share(Context context, EnumContainer.SharedType sharedType, Bitmap headImage,String title, String sharedUrl);

    public void share(Context context, EnumContainer.SharedType sharedType, Bitmap headImage);

    public void share(Context context, EnumContainer.SharedType sharedType, Bitmap headImage,String sharedUrl);

    public void shareText(Context context, String message);

    public void shareTextWithTitle(Context context, String title, String message);

    /**
     * defaultIndex selects the first image shown from listImage.
     */
    public void shareImages(Context context, ArrayList<String> listImage, int defaultIndex);

    public void handleMessage(Message msg);

    public void reset();

    public void startActivityForResult(Activity activity, Intent intent, int requestCode);

    /**
     * Each shareToX method targets one platform directly, with no SharedType argument.
     */
    void shareToQq(Context context);

    void shareToQzone(Context context);

    void shareToWeibo(Context context);

    void shareToWechat(Context context);

    void shareToWechatMoments(Context context);

    void shareToDingtalk(Context context);

    void shareToSms(Context context);

    void shareToEmail(Context context);

    void shareToMore(Context context);
}
