package com.iflytek.elpmobile.smartlearning.guess.share;

import android.widget.ListView;

import com.iflytek.elpmobile.smartlearning.guess.util.ViewBitmapUtil;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.inner.ShareContent;

/** Share contents made from what a screen shows. */
public class ShareContentFactory {

    /** The list as it is shown, as the picture to share. */
    public static ShareContent createFromList(ListView listView) {
        ShareContent content = new ShareContent();
        if (listView != null) {
            content.setImage(ViewBitmapUtil.getViewBitmap(listView));
        }
        return content;
    }
}
