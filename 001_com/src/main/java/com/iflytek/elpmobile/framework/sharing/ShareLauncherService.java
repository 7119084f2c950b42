/*
 * Adds to ShareService: opening a share Activity by class, optionally with a Bundle, and sharing
 * to a platform.
 */
package com.iflytek.elpmobile.framework.sharing;

import android.content.Context;
import android.os.Bundle;

/**
 * 分享组件的扩展接口
 */
public interface ShareLauncherService extends ShareService {


    void startShareActivity(Context context, Class<?> clazz);

    void startShareActivityWithBundle(Context context, Class<?> clazz, Bundle bundle);

    void shareToPlatform(Context context);
}
