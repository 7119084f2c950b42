/*
 * Groups static helpers for working with input methods. isInputEditor checks an EditorInfo. The
 * status methods look a package up in the system input-method list, compare its id with the secure
 * DEFAULT_INPUT_METHOD setting, and then search the enabled list. They return the ImeStatus
 * constants and fall back to DISABLED or null instead of throwing.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * <pre>
 * 该类集合了各种关于输入法相关方法
 * </pre>
 */
public final class InputMethodUtil
{
    /**
     * 输入法状态常量
     * 
     */
    public static class ImeStatus
    {
        /** Disabled */
        public static final int DISABLED = 0;
        /** Enabled */
        public static final int ENABLED = 1;
        /** Default */
        public static final int DEFAULT = 2;
    }

    /**
     * InputMethodUtil的构造方法
     */
    private InputMethodUtil()
    {
        // Do nothing
    }

    /**
     * 当前是否要显示输入法，判断标准为inputType不为0，并且imeOptions不为0
     * 
     * @param editorInfo
     * @return
     */
    public static boolean isInputEditor(EditorInfo editorInfo)
    {
        // 作为输入框的view，要满足以下条件:
        // editorinfo不为空,inputType不为0,imeOptions不为0，否则返回false
        return !(editorInfo == null || editorInfo.inputType == 0 || editorInfo.imeOptions == 0);
    }

    /**
     * 获取输入法状态
     * 
     * @param context
     * @return
     */
    public static int getImeStatus(Context context)
    {
        // Passes this application's own package name, so the result describes this app's input
        // method.
        return getImeStatusForPackage(context, context.getPackageName());
    }

    /**
     * 获取输入法状态的字符串
     * 
     * @param context
     * @return
     */
    public static String getImeStatusString(Context context)
    {
        String ret = null;

        try
        {
            ret = String.valueOf(getImeStatus(context));
        }
        catch (Exception e)
        {
            // The DEFAULT value "2" is returned only when getImeStatus itself throws, for example
            // on a null context. Failures inside the lookup already yield DISABLED ("0").
            ret = String.valueOf(ImeStatus.DEFAULT);

            return ret;
        }

        return ret;
    }

    /**
     * 获取指定包名的输入法状态
     * 
     * @param context
     * @param packageName
     * @return
     */
    public static int getImeStatusForPackage(Context context, final String packageName)
    {
        try
        {
            // 寻找imeID
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null)
            {
                return ImeStatus.DISABLED;
            }
            List<InputMethodInfo> list = inputMethodManager.getInputMethodList();

            if (list == null || list.isEmpty())
            {
                return ImeStatus.DISABLED;
            }

            InputMethodInfo inputMethodInfo = null;
            for (InputMethodInfo imf : list)
            {
                // Only the first input method of the package is kept, so a package with several
                // input methods is checked as DEFAULT through that first id alone.
                if (packageName.equals(imf.getPackageName()))
                {
                    inputMethodInfo = imf;
                    break;
                }
            }

            if (inputMethodInfo == null)
            {
                return ImeStatus.DISABLED;
            }

            // 获取当前的输入法
            String defaultMd = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
            // The setting holds the default input method's id, so the match is by id, not by
            // package name.
            if (defaultMd != null && defaultMd.equals(inputMethodInfo.getId()))
            {
                return ImeStatus.DEFAULT;
            }

            // Here the match is by package, so any enabled input method from the package gives
            // ENABLED.
            list = inputMethodManager.getEnabledInputMethodList();
            for (InputMethodInfo ime : list)
            {
                if (packageName.equals(ime.getPackageName()))
                {
                    return ImeStatus.ENABLED;
                }
            }

            return ImeStatus.DISABLED;
        }
        catch (Exception e)
        {
        }

        // Reached only when an exception was caught above.
        return ImeStatus.DISABLED;
    }

    /**
     * 获取当前默认的输入法包名，如果未能获取到，返回null
     * 
     * @param context
     * @return
     */
    public static String getDefaultImePackage(Context context)
    {
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager == null)
            {
                return null;
            }
            List<InputMethodInfo> list = inputMethodManager.getInputMethodList();
            if (list == null || list.isEmpty())
            {
                return null;
            }

            // 获取当前的输入法
            String defaultMd = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);

            // Without the setting there is no id to match, so the installed list is not scanned.
            if (defaultMd == null)
            {
                return null;
            }

            InputMethodInfo inputMethodInfo = null;
            for (InputMethodInfo imf : list)
            {
                // The setting's id is matched against installed input methods; an id with no
                // installed entry gives null.
                if (defaultMd.equals(imf.getId()))
                {
                    inputMethodInfo = imf;
                    break;
                }
            }

            return inputMethodInfo == null ? null : inputMethodInfo.getPackageName();
        }
        catch (Exception e)
        {
            // Ignore
        }

        return null;
    }
}
