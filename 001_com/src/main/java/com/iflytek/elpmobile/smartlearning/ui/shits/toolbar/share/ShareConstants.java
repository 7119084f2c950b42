package com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.share;

import com.iflytek.elpmobile.framework.core.AppInfo;

/** Where the picture of a share is written before it is shared. */
public class ShareConstants {
    public static final String shareImagePath = AppInfo.getAppTempPath() + "share_image.png";
}
