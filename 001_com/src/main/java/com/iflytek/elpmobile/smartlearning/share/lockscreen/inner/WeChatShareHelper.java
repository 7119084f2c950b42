/*
 * A lazily created singleton that turns a ShareContent into ShareParams (url, text, title and an
 * optional image built from a URL) and hands them to the shared share helper with the WX share
 * type.
 */
package com.iflytek.elpmobile.smartlearning.share.lockscreen.inner;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.umeng.socialize.media.UMImage;

import java.util.LinkedHashSet;

public class WeChatShareHelper implements UmengShareHelpler.ShareCancelListener {

    private static WeChatShareHelper instance = null;

    private Context context;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static WeChatShareHelper getInstance() {
        if (instance == null) {
            instance = new WeChatShareHelper();
        }
        return instance;
    }

    /**
     * The context must be an Activity, because it is cast here and held only while buildShareParams runs.
     * mediaSet is not read: the target is always WX.
     */
    public void share(Context context, ShareContent shareContent, LinkedHashSet<ShareMedia> mediaSet) {
        this.context = context;
        UmengShareHelpler.getInstance().share((Activity) context, UmengShareHelpler.ShareType.WX, buildShareParams(shareContent));
        this.context = null;
    }

    private ShareParams buildShareParams(ShareContent content) {
        ShareParams params = new ShareParams(context);
        params.setUrl(content.getShareUrl());
        params.setText(content.getShareText());
        params.setTitle(content.getShareTitle());
        // A null or empty image URL leaves the params without an image rather than building an
        // image from an empty address.
        params.setImage(TextUtils.isEmpty(content.getShareBitmapUrl()) ? null : new UMImage((Activity) context, content.getShareBitmapUrl()));
        return params;
    }

    /**
     * Cancellation is deliberately ignored.
     */
    @Override
    public void onCancel() {

    }
}
