package com.iflytek.elpmobile.framework.utils.share;

/** Told before and after the share to the platform the user picked in ShareChoiceDialog. */
public interface ShareChoiceListener {

    void beforeChoice(com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler.ShareType type, com.iflytek.elpmobile.framework.utils.share.ShareParams params);

    void afterChoice(com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler.ShareType type, com.iflytek.elpmobile.framework.utils.share.ShareParams params);
}
