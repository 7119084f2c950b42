/*
 * Callback for the account picker: it receives the chosen student account, or a cancel.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind;

interface StudentAccountListener {
    void onStudentSelected(StudentCodeInfo studentCode);

    void onCancel();
}
