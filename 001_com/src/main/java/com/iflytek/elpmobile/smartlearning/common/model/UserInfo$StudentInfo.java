/*
 * Serializable student profile with number, login name, name, birthday, gender, avatar, contact
 * details and user id, plus checks that report whether optional fields are filled.
 */
package com.iflytek.elpmobile.smartlearning.common.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo$StudentInfo implements Serializable {
	/**学生学号**/
    public String mStudentNum;
    public String loginName;
    public String name;
    public String birthday;
    public UserInfo$Gender gender;

    public String mAvatar;//头像
    public String mMobile;
    public String mQQ;
    public String userId;
    public String mail;

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty avatar, birthday or mobile counts as
     * unset.
     */
    public boolean hasSetAvatar() {
        return !TextUtils.isEmpty(mAvatar);
    }

    public boolean hasSetGender() {
        return gender != null;
    }

    public boolean hasSetBirthday() {
        return !TextUtils.isEmpty(birthday);
    }

    public boolean hasBoundMobile() {
        return !TextUtils.isEmpty(mMobile);
    }
	
	private static final long serialVersionUID = 41578241439331688L;
}
