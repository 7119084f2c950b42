package com.iflytek.newclass.hwCommon.icola.lib_base.helpers;

import com.iflytek.icola.lib_base.views.CommonDialog;

/**
 * Factory shortcuts for CommonDialog. One-key variants pass an empty cancel text and true as the
 * last flag. Two-key variants pass a cancel text and false.
 */
public class DialogHelper {

    /**
     * 单按钮 无取消按钮
     *
     * @param title
     * @param content
     */
    public static CommonDialog newInstanceOneKey(String title, String content) {
        return CommonDialog.newInstance(title, content, "", "确定", true);
    }

    /**
     * 双按钮 有取消按钮
     *
     * @param title
     * @param content
     */
    public static CommonDialog newInstanceTwoKey(String title, String content) {
        return CommonDialog.newInstance(title, content, "取消", "确定", false);
    }

    /**
     * 单按钮 无取消按钮
     *
     * @param title
     * @param content
     * @param determineBtnText
     */
    public static CommonDialog newInstanceOneKey(String title, String content, String determineBtnText) {
        return CommonDialog.newInstance(title, content, "", determineBtnText, true);
    }

    /**
     * 双按钮 有取消按钮
     *
     * @param title
     * @param content           内容
     * @param cancelBtnText     取消按钮文字
     * @param determineBtnText  确定按钮文字
     */
    public static CommonDialog newInstanceTwoKey(String title, CharSequence content, String cancelBtnText, String determineBtnText) {
        // Only this overload takes CharSequence content, so styled text can be passed.
        return CommonDialog.newInstance(title, content, cancelBtnText, determineBtnText, false);
    }
}
