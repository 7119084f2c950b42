/*
 * Factory shortcuts for CommonDialog. The one-button variants pass an empty first button text and
 * true. The two-button variants pass both texts and false, with "取消"/"确定" as the default labels.
 */
package com.iflytek.icola.lib_base.helpers;

import com.iflytek.icola.lib_base.views.CommonDialog;

public class DialogHelper {

    /**
     * 创建一个只有"确定"按钮的Dialog
     */
    public static CommonDialog newInstanceOneKey(String title, String content) {
        return CommonDialog.newInstance(title, content, "", "确定", true);
    }

    public static CommonDialog newInstanceTwoKey(String title, String content) {
        return CommonDialog.newInstance(title, content, "取消", "确定", false);
    }

    public static CommonDialog newInstanceOneKey(String title, String content, String btn) {
        return CommonDialog.newInstance(title, content, "", btn, true);
    }

    /**
     * content is a CharSequence here, so styled text can be passed.
     */
    public static CommonDialog newInstanceTwoKey(String title, CharSequence content, String btn1, String btn2) {
        return CommonDialog.newInstance(title, content, btn1, btn2, false);
    }


}
