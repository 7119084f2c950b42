/*
 * A serializable entry of the friend list. It holds the user data, a relation-type string from the
 * constants below, and the pinyin of the name, which the constructor computes once for grouping by
 * letter.
 */
package com.iflytek.elpmobile.smartlearning.friends;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.Serializable;

public class Friend implements Serializable {
    public static final String FRIEND = "friend";

    public static final String NOT_FRIEND = "notFriend";

    public static final String APPLY_FRIEND = "applyFriend";

    public static final String APPLIED_FRIEND = "appliedFriend";

    public static final String LIST_LETTER_SEPARATOR = "LIST_SEPARATOR";

    private static final long serialVersionUID = 7092090589775100642L;

    public String mUserId;

    public String mUserName;

    public String mUserAvatarUrl;

    public String mUserCode;

    public String mUserRelationType;

    private String mNamePinyin;

    public Friend(String imgUrl, String userCode, String userId,
                  String userName) {
        // The four-argument form sets the relation to FRIEND.
        this(imgUrl, userCode, userId, userName, FRIEND);
    }

    public Friend(String imgUrl, String userCode, String userId, String userName, String userRelationType) {
        mUserAvatarUrl = imgUrl;
        mUserCode = userCode;
        mUserId = userId;
        mUserName = userName;
        mUserRelationType = userRelationType;

        PinyinConverter converter = new PinyinConverter();
        mNamePinyin = converter.toPinyin(mUserName);
    }

    String getmNamePinyin() {
        return mNamePinyin;
    }

    @SuppressLint("DefaultLocale")
    String getNamePinyinFirstLetter() {
        // Empty or null pinyin gives a single space, so such names group under a blank separator;
        // otherwise the result is the first character in upper case, so "zhang" gives "Z".
        return (TextUtils.isEmpty(mNamePinyin)) ? " " : mNamePinyin.substring(0, 1).toUpperCase();
    }
}
