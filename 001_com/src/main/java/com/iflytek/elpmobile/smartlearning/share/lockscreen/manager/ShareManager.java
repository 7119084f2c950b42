package com.iflytek.elpmobile.smartlearning.share.lockscreen.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.iflytek.elpmobile.framework.entities.EnumContainer.SharedType;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.dispatch.ShareLauncher;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareShowType;

/**
 * Shares a content through the share screens (see ShareLauncher): a filled ShareContent, or the
 * parts of one. The share screen is chosen by the content's share type.
 */
public class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void share(Context context, ShareShowType showType, ShareContent content) {
        ShareLauncher.getInstance().shareWithTag(context, content.getShareTag(), content.getShareType(), null,
                content.getShareBitmapUrl(), content.getShareTitle(), content.getShareText(),
                content.getShareUrl(), content.getAttachData(), content.getOtherText());
    }

    public void share(Context context, String tag, SharedType type, Bitmap image, String imageUrl, String title,
                      String text, String url, String attachData, String otherText) {
        ShareLauncher.getInstance().shareWithTag(context, tag, type, image, imageUrl, title, text, url, attachData,
                otherText);
    }
}
