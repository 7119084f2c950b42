package com.iflytek.elpmobile.study.constant;

import com.iflytek.elpmobile.R;

/**
 * Constants of the study module.
 */
public final class StudyConstants {

    /** 默认头像 (shown while a user's avatar loads or when it has none) */
    public static final int DEFAULT_AVATAR = R.drawable.user_info_avatar_default;

    /** PK 双方默认头像 */
    public static final int DEFAULT_PORTRAIT = R.drawable.user_info_avatar_default;

    private StudyConstants() {
    }
}
