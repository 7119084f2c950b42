/*
 * Caches display metrics in static fields so later calls need no Context. init must run first: it
 * reads the density, the full and usable screen sizes, a system property and the status bar
 * height, and until then the getters return 0, false or unset values. The dp/px converters and the
 * side getters read those cached numbers, and the view-capture code elsewhere in this document
 * uses the long side. Other helpers test device identity from Build fields, hit-test a touch
 * against a view's screen bounds and build a TextView text that mixes several styles.
 */
package com.iflytek.elpmobile.framework.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 屏幕显示工具类
 */
public class DisplayUtils {

    private static final String TAG = "UIUtils";

    /**
     * 屏幕宽度
     */
    private static int screenWidth;

    /**
     * 屏幕高度
     */
    private static int screenHeight;

    /**
     * 可用的屏幕高度
     */
    private static int usableHeight;

    /**
     * 状态栏高度
     */
    private static int statusBarHeight;

    /**
     * 屏幕密度
     */
    private static float density;

    /**
     * 上下文
     */
    private static Context appContext;

    /**
     * MIUI系統版本
     */
    private static String miuiVersionName;

    /**
     * Stores the application context so the static field does not keep an Activity alive. Width
     * and height are raw values for the orientation at the time of the call; getShortSide and
     * getLongSide make them independent of orientation.
     */
    @TargetApi(17)
    public static void init(Context context) {
        // 上下文
        DisplayUtils.appContext = context.getApplicationContext();

        // 屏幕密度
        DisplayUtils.density = context.getResources().getDisplayMetrics().density;

        // 获取屏幕宽度和高度
        Display display = getDisplay(context);
        Point screenPoint = new Point();
        // On API 17 and above getRealSize includes system decorations such as the navigation bar.
        // Older APIs only report the app's display area, so the two paths can give different sizes
        // on the same device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(screenPoint);
            DisplayUtils.screenWidth = screenPoint.x;
            DisplayUtils.screenHeight = screenPoint.y;
        } else {
            DisplayUtils.screenWidth = display.getWidth();
            DisplayUtils.screenHeight = display.getHeight();
        }

        // 获取可用的屏幕高度
        Point usablePoint = new Point();
        // getSize gives only the area available to the app, so usableHeight can be smaller than
        // screenHeight, e.g. 1794 usable against 1920 real when a navigation bar takes the rest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(usablePoint);
            DisplayUtils.usableHeight = usablePoint.y;
        } else {
            DisplayUtils.usableHeight = display.getHeight();
        }

        // MIUI系統
        miuiVersionName = getSystemProperty("ro.miui.ui.version.name");

        // 状态栏高度
        loadStatusBarHeight(context);
    }

    @SuppressWarnings("deprecation")
    private static Display getDisplay(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * 获取屏幕短边
     *
     * @return int
     */
    public static int getShortSide() {
        // Example: a 1080x1920 screen cached in landscape as 1920x1080 still gives 1080 here and
        // 1920 from getLongSide.
        return Math.min(screenWidth, screenHeight);
    }

    /**
     * 获取屏幕长边
     *
     * @return int
     */
    public static int getLongSide() {
        return Math.max(screenWidth, screenHeight);
    }

    /**
     * 获取可用的屏幕高度
     *
     * @return int
     */
    public static int getUsableHeight() {
        return usableHeight;
    }

    /**
     * 反射获取System 属性
     *
     * @param propName
     * @return
     */
    private static String getSystemProperty(String propName) {
        /*
         * 反射获取properties
		 */
        Method[] methods = Build.class.getDeclaredMethods();
        // Looks for any method named getString declared on Build and calls it with the property
        // name. An exception from one candidate is logged and the search goes on, and null comes
        // back if no call succeeds.
        for (Method method : methods) {
            if ("getString".equals(method.getName())) {
                Log.d(TAG, "get the getString method");
                method.setAccessible(true);
                try {
                    String result = (String) method.invoke(Build.class.newInstance(), propName);
                    Log.d(TAG, "result is " + result);
                    return result;
                } catch (Exception e) {
                    Log.w(TAG, e);
                }
            }
        }
        return null;
    }

    /**
     * 尝试读取状态栏高度
     */
    private static void loadStatusBarHeight(Context context) {
        // Reads the status_bar_height id from the platform's internal dimen class by reflection
        // and resolves it to pixels with this context's resources. On any failure statusBarHeight
        // keeps its earlier value, which is 0 if it was never set.
        try {
            // 反射获取
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object obj = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            // 反射失败
            Log.w(TAG, e);
        }
    }

    /**
     * 判断是否MIUI V6系統
     */
    public static boolean isMiuiV6() {
        // Returns false before init or when the property was not found, because miuiVersionName is
        // then null or empty; the comparison ignores case.
        return !TextUtils.isEmpty(miuiVersionName) && miuiVersionName.equalsIgnoreCase("V6");
    }

    /**
     * 判断是否不为MIUI V6系統
     */
    public static boolean isNotMiuiV6() {
        return !isMiuiV6();
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        return statusBarHeight;

    }

    /**
     * 是否为小米手机
     */
    public static boolean isXiaomiDevice() {
        String deviceModel = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        String brand = Build.BRAND;
        // Any one of three checks is enough: manufacturer or brand equal to the given name
        // ignoring case, or a model starting with "Mi", which is case-sensitive.
        return (!TextUtils.isEmpty(manufacturer) && manufacturer.equalsIgnoreCase("Xiaomi")) ||
                (!TextUtils.isEmpty(deviceModel) && deviceModel.startsWith("Mi")) ||
                (!TextUtils.isEmpty(brand) && brand.equalsIgnoreCase("xiaomi"));
    }

    /**
     * 判断触摸位置在指定控件区域内
     *
     * @param ev    MotionEvent
     * @param view  View
     * @param temps int[]
     * @return boolean
     */
    public static boolean isTouchInView(MotionEvent ev, View view, int[] temps) {
        // A GONE view never matches, but an INVISIBLE one still can. temps must hold at least two
        // ints; it receives the view's screen position, so callers can reuse one array.
        if (view.getVisibility() != View.GONE) {
            //获取控件在屏幕上的位置
            view.getLocationOnScreen(temps);
            int left = temps[0];
            int top = temps[1];

            float x = ev.getRawX();
            float y = ev.getRawY();
            Log.d(TAG, "isInMyView rawX = " + x + " rawY = " + y +
                    " locx = " + temps[0] + " locy = " + temps[1] +
                    " width = " + view.getWidth() + " height = " + view.getHeight());
            // Both edges are inclusive: with left 100 and width 50, raw x values 100 through 150
            // all count. Rect.contains, by contrast, excludes the right and bottom edges.
            if ((x >= left && x <= left + view.getWidth()) &&
                    (y >= top && y <= top + view.getHeight()))
                return true;
        }

        return false;
    }

    /**
     * 根据手机的分辨率将dp的单位转成px像素
     *
     * @param dpValue
     * @return
     */
    public static int dpToPx(float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input:
        // 10.3dp at density 2.0 gives 20.6 + 0.5 = 21.1, so 21. Before init density is 0, so every
        // result is 0.
        return (int) (dpValue * density + 0.5f);
    }

    /** dp to px with the density of the given context's display (callers that pass one). */
    public static int dpToPx(Context context, float dpValue) {
        // Uses the same rounding as the one-argument form but reads the density fresh from the
        // given context, so it works without init.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    /**
     * 根据手机的分辨率将px的单位转成dp像素
     *
     * @param pxValue
     * @return
     */
    public static int pxToDp(float pxValue) {
        // Inverse of dpToPx with the same half-up rounding: 21px at density 2.0 gives 10.5 + 0.5 =
        // 11.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 设置TextView的文字：部分文字高亮，部分文字不高亮
     *
     * @param textView
     * @param contents     文字列表
     * @param appearanceId TextAppearance样式id
     */
    public static void setTextWithAppearances(TextView textView, String[] contents, int[] appearanceId) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // appearanceId needs at least as many entries as contents. Element i styles all of
        // contents[i], and each span covers only its own piece of the built text.
        for (int i = 0; i < contents.length; ++i) {
            String str = contents[i];
            SpannableString spanStr = new SpannableString(str);
            spanStr.setSpan(new TextAppearanceSpan(textView.getContext(), appearanceId[i]), 0, str.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spanStr);
        }

        textView.setText(builder);
    }
}
