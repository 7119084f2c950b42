/*
 * Positions PopupWindows relative to an anchor View and reads window metrics. showPopup and
 * showPopupWithOffset first check through isViewAttached that the view is shown and its window
 * token is alive, then calculateLocation fills the shared LOCATION_BUFFER with edge offsets that
 * go either to update for a popup already showing or to showAtLocation. getStatusBarHeight and
 * applyFocusable stand apart from that path.
 */
package com.iflytek.common.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.common.util.bitmap.DensityUtils;
import com.iflytek.common.util.system.PackageUtils;
import com.iflytek.common.util.system.PhoneInfoUtils;

/**
 * UI的显示辅助类
 */
public class DisplayUtils {
    /**
     * 状态栏高度默认值 25dp
     */
    private static final int DEFAULT_STATUS_BAR_HEIGHT = 25;

    //用于信息提示框位置计算的缓存
    private static final int[] LOCATION_BUFFER = new int[2];

    /**
     * 获得系统顶部状态栏的高度，如果无法获得，则返回默认的高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension by name; getIdentifier returns 0
        // when no such resource exists, and in that case, or if reading it fails, 25 dp is
        // converted to pixels by DensityUtils.
        Resources res = context.getResources();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            try {
                return res.getDimensionPixelSize(resId);
            } catch (Resources.NotFoundException e) {
                //ignore
            }
        }
        return DensityUtils.dpToPx(context, DEFAULT_STATUS_BAR_HEIGHT);
    }

    /**
     * 判断View是否出现在界面上
     */
    public static boolean isViewAttached(View view) {
        // A view counts as on screen only if it and its ancestors are visible and its window token
        // binder is still alive; a null token means it is not attached to a window.
        if (view == null || !view.isShown()) {
            return false;
        }
        IBinder binder = view.getWindowToken();
        return binder == null ? false : binder.isBinderAlive();
    }

    /**
     * 按指定的gravity在指定view所在的窗口中显示PopupWindow，若已显示则更新其位置
     * 仅当view出现在界面上时才会显示
     */
    public static void showPopup(PopupWindow popup, View view, int gravity) {
        showPopupWithOffset(popup, view, gravity, 0, 0);
    }

    public static void showPopupWithOffset(PopupWindow popup, View view, int gravity, int xOffsetPixel, int yOffsetPixel) {
        // Does nothing when the view is not attached. LOCATION_BUFFER is one static array reused
        // by every call and read back right after calculateLocation fills it, so calls must stay
        // on one thread, the UI thread that view calls need anyway.
        if (isViewAttached(view)) {
            calculateLocation(view, LOCATION_BUFFER, gravity, xOffsetPixel, yOffsetPixel);
            int x = LOCATION_BUFFER[0];
            int y = LOCATION_BUFFER[1];
            if (popup.isShowing()) {
                // An already-showing popup is only moved and keeps its current size; update does
                // not reapply gravity, so x and y must be measured from the same edges as when it
                // was first shown.
                popup.update(x, y, popup.getWidth(), popup.getHeight());
            } else {
                popup.showAtLocation(view, gravity, x, y);
            }
        }
    }

    /**
     * 在指定的gravity为Gravity.LEFT、Gravity.RIGHT、Gravity.TOP、Gravity.BOTTOM的情况下，将计算的x、y值放入数组返回
     * 调用方应该确保传入该函数的location数组的长度不小于2，否则此函数将抛出IllegalArgumentException
     *
     * @param view           视图
     * @param location       返回的位置
     * @param gravity        指定gravity
     * @param xOffsetPixel   x轴偏移
     * @param yOffsetPixel   y轴偏移
     */
    public static void calculateLocation(View view, int[] location, int gravity, int xOffsetPixel, int yOffsetPixel) {
        if (location == null || location.length < 2) {
            throw new IllegalArgumentException("location must be an array of two integers");
        }

        // Whatever the array held is overwritten with the view's top-left position in its window,
        // which is then turned into distances from the edges named by gravity.
        view.getLocationInWindow(location);
        View parent = view.getRootView();
        int x, y;
        // LEFT keeps the left offset and anything else, including CENTER, measures from the root
        // view's right edge; TOP keeps the top offset and anything else measures from the bottom.
        // Example: root 1080 x 1920, view 200 x 100 at (100, 300), RIGHT|BOTTOM gives x = 1080 -
        // 200 - 100 = 780 and y = 1920 - 100 - 300 = 1520.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                x = location[0];
                y = location[1];
            } else {
                x = location[0];
                y = parent.getHeight() - view.getHeight() - location[1];
            }
        } else if ((gravity & Gravity.TOP) == Gravity.TOP) {
            x = parent.getWidth() - view.getWidth() - location[0];
            y = location[1];
        } else {
            x = parent.getWidth() - view.getWidth() - location[0];
            y = parent.getHeight() - view.getHeight() - location[1];
        }
        // Offsets are added after the edge conversion, so a positive offset moves the popup away
        // from whichever edge it is measured from.
        location[0] = x + xOffsetPixel;
        location[1] = y + yOffsetPixel;
    }

    /**
     * 设置PopupWindow是否获取焦点：<br/>
     * 小米手机且是默认浏览器时，Android 4.4以下setFocusable(true)，4.4及以上setFocusable(false)；<br/>
     * 其余情况都设置为true。<br/>
     */
    public static void applyFocusable(PopupWindow window, String pkgName) {
        if (window == null) {
            return;
        }

        // Focus is turned off only when both the PackageUtils check and the PhoneInfoUtils check
        // pass and the SDK is KITKAT or later; every other combination, including older SDKs with
        // both checks passing, makes the popup focusable. A null window is ignored.
        if (!PackageUtils.isDefaultBrowser(pkgName) || !PhoneInfoUtils.isXiaomi()) {
            window.setFocusable(true);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                window.setFocusable(true);
            } else {
                window.setFocusable(false);
            }
        }
    }
}
