package com.iflytek.elpmobile.framework.utils.share;

// Written from its callers (members to be filled from their uses).
public interface ShareChoiceListener {

    void beforeChoice(com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler.ShareType type, com.iflytek.elpmobile.framework.utils.share.ShareParams params);

    void afterChoice(com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler.ShareType type, com.iflytek.elpmobile.framework.utils.share.ShareParams params);
}
