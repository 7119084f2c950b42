/*
 * Holds one entry of the friends list: avatar URL, code, id, name and relation type, plus a
 * toneless pinyin spelling of the name. The constructor computes that spelling once through the
 * nested converter, which looks up each character and joins the first reading of each. The
 * comparator sorts by the spelling, and the activity groups rows by its first letter. The class is
 * Serializable, so an entry can travel as an Intent extra when the activity returns a chosen
 * friend.
 */
package com.iflytek.elpmobile.study.friends;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Friend implements Serializable {
    private static final long serialVersionUID = 7092090589775100642L;
    /** 好友关系，已经是好友 */
    public static final String FRIEND = "friend";
    /** 添加好友 */
    public static final String APPLY_FRIEND = "applyFriend";
    /** 等待接受好友申请 */
    public static final String APPLIED_FRIEND = "appliedFriend";
    /** 非好友关系 */
    public static final String NOT_FRIEND = "notFriend";
    /**
     * Relation type of the header rows that FriendsActivity inserts between letter groups; such a
     * row keeps the group letter in mUserName.
     */
    public static final String LIST_LETTER_SEPARATOR = "LIST_SEPARATOR";
    /**
     * Relation type of a banner row; clicking it in FriendsActivity opens ApplyFriendsActivity.
     */
    public static final String APPLY_FRIEND_BANNER = "APPLY_FRIEND_BANNER";
    public String mUserAvatarUrl = null;
    public String mUserCode = null;
    public String mUserId = null;
    public String mUserName = null;
    public String mUserRelationType = FRIEND;
    /**
     * Computed only in the constructor, so giving the public mUserName a new value later does not
     * update it.
     */
    private String mNamePinyin = null;

    public Friend(String UserAvatarUrl, String UserCode, String UserId, String UserName) {
        // Entries built this way are plain friends, so in the activity clicks on them follow the
        // FRIEND branch.
        this(UserAvatarUrl, UserCode, UserId, UserName, FRIEND);
    }

    public Friend(String UserAvatarUrl, String UserCode, String UserId,
            String UserName, String UserRelationType) {
        this.mUserAvatarUrl = UserAvatarUrl;
        this.mUserCode = UserCode;
        this.mUserId = UserId;
        this.mUserName = UserName;
        this.mUserRelationType = UserRelationType;
        PinyinConverter converter = new PinyinConverter();
        // UserName must be non-null, since convertString calls length() on it.
        mNamePinyin = converter.convertString(UserName);
    }

    String getmNamePinyin() {
        return mNamePinyin;
    }

    @SuppressLint("DefaultLocale")
    String getNamePinyinFirstLetter() {
        // A single space stands in for an empty name; otherwise the first character is uppercased,
        // e.g. "张三" gives "zhangsan" and then "Z", and "Tom" stays "Tom" and gives "T".
        return TextUtils.isEmpty(mNamePinyin) ? " " : mNamePinyin
                .substring(0, 1).toUpperCase();
    }

    /**
     * Keeps the last lookup in a field that is overwritten on every call, and each Friend builds
     * its own instance.
     */
    private static class PinyinConverter {
        private String[] pinyinResult;
        private HanyuPinyinOutputFormat pinyinFormat = null;

        /**
         * 默认构造函数 功能：构造函数，初始化变量 参数：无 返回：无
         **/
        public PinyinConverter() {
            this.pinyinFormat = new HanyuPinyinOutputFormat();
            // Without tones a reading comes back as "zhang" rather than "zhang1", so the spellings
            // hold only letters.
            pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            this.pinyinResult = null;
        }

        /**
         * 功能：单个汉字转成拼音 参数：待转拼音汉字 返回：拼音，无法转换时返回null
         */
        public String convertChar(char hanzi) {
            try {
                // A character with several readings returns several strings; only the first is
                // used.
                this.pinyinResult = PinyinHelper.toHanyuPinyinStringArray(hanzi,
                        this.pinyinFormat);

            } catch (BadHanyuPinyinOutputFormatCombination e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Null means the character has no reading (pinyin4j 2.5.1 gives an empty array for it);
            // convertString then keeps the character as it is.
            return (this.pinyinResult == null || this.pinyinResult.length == 0) ? null : this.pinyinResult[0];
        }

        /**
         * 功能：字符串转成拼音 参数：待转拼音字符串 返回：拼音，无法转换的字符原样保留
         */
        public String convertString(String chinese) {
            StringBuilder result = new StringBuilder();
            // Walks the string one char at a time and joins the readings with no separator, so
            // "张三" becomes "zhangsan".
            for (int c = 0; c < chinese.length(); c++) {
                String s = convertChar(chinese.charAt(c));
                if (s == null) {
                    result.append(chinese.charAt(c));
                } else {
                    result.append(s);
                }
            }
            return result.toString();
        }
    }
}
