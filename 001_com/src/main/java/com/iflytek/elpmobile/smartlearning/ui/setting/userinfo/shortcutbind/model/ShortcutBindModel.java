/*
 * Model side of the shortcut-bind contract: school search by pCode and a search key, class lookup
 * by school and student number, sending an SMS, and binding a student to a class with a
 * verification code.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.model;

import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.ShortcutBindContract;

public class ShortcutBindModel implements ShortcutBindContract.IShortcutBindModel {
    @Override
    public void requestShools(String pCode, String searchKey) {

    }

    @Override
    public void requestClass(String schoolId, String studentNo) {

    }

    @Override
    public void sendSMS(String phone) {

    }

    @Override
    public void bind(String classId, String classNo, String className, String studenNo, String studentName,
                     String verifyCode) {

    }
}
