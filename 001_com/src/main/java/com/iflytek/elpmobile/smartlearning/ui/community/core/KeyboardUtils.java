/*
 * Static helpers around InputMethodManager for showing, hiding and toggling the soft keyboard,
 * plus a scan that reports whether a string contains characters treated as emoji by fixed code
 * ranges.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    public static void toggleKeyboard(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput hides the keyboard when it is shown and shows it when it is hidden;
            // a null context does nothing.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, View view) {
        if (context != null && view != null) {
            InputMethodManager inputMgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so with no focused view nothing is hidden;
        // a null activity throws.
        InputMethodManager inputMgr = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null && inputMgr != null)
            inputMgr.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
    }

    /**
     * 获取键盘是否展开
     */
    public static boolean isKeyboardActive(Context context) {
        if (context == null) {
            return false;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager.isActive();
    }

    /**
     * * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // A null source throws. Chars are read one UTF-16 unit at a time, and the scan stops at
        // the first match.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (codePoint >= 0xd800 && codePoint <= 0xdbff) {
                // 高位代理：与后一个字符组合成完整码点后判断
                if (i + 1 < len) {
                    // Surrogate pair to code point: 0xd83d followed by 0xde00 gives 0x3d * 0x400 +
                    // 0x200 + 0x10000 = 0x1f600. The next char is used without a range check, and
                    // a high surrogate at the end is skipped.
                    int fullCodePoint = (codePoint - 0xd800) * 0x400 + (source.charAt(i + 1) - 0xdc00) + 0x10000;
                    if (0x1d000 <= fullCodePoint && fullCodePoint <= 0x1f77f) {
                        return true;
                    }
                }
            } else if (isEmojiCharacter(codePoint) || isEmojiCharacterEx(source, i)) {
                //判断到了这里表明，确认有表情字符
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char codePoint) {
        // Tests a single BMP unit against fixed ranges and values; no surrogate unit falls inside
        // them.
        if (('\u2100' <= codePoint && codePoint <= '\u27ff' && codePoint != 0x263b)//排除笑脸符号
                || ('\u2b05' <= codePoint && codePoint <= '\u2b07')
                || ('\u2934' <= codePoint && codePoint <= '\u2935')
                || ('\u3297' <= codePoint && codePoint <= '\u3299')

                || (codePoint == 0xa9 || codePoint == 0xae || codePoint == 0x303d || codePoint == 0x3030 || codePoint == 0x2b55 || codePoint == 0x2b1c || codePoint == 0x2b1b || codePoint == 0x2b50 || codePoint == 0x231a)) {
            return true;
        }
        return false;
    }

    private static boolean isEmojiCharacterEx(String source, int index) {
        // True when the next char equals 8419, so the char before it counts whatever it is; at the
        // last index this is false.
        if (source.length() > 1 && index < source.length() - 1 && source.charAt(index+1) ==  8419) {
            return true;
        }
        return false;
    }

}
