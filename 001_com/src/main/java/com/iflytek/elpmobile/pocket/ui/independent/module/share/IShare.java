/*
 * Share contract taking a share type, parameters and a result listener, with beforeShare and
 * afterShare hooks over the same type and parameters.
 */
package com.iflytek.elpmobile.pocket.ui.independent.module.share;

import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;

public interface IShare {
    void share(UmengShareHelpler.ShareType shareType, ShareParams params, UmengShareHelpler.ShareResultListener listener);
    void beforeShare(UmengShareHelpler.ShareType shareType, ShareParams params);
    void afterShare(UmengShareHelpler.ShareType shareType, ShareParams params);
}
