/*
 * Detects the soft keyboard by watching global layouts of an activity's decor view and comparing
 * the visible frame height with the first height seen. If the height taken is more than a fifth of
 * the root view height, the listener is told the keyboard is shown, together with that height;
 * otherwise it is told the keyboard is hidden.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class InputResizeHelper {
    public static final int STATE_SHOW = 0;
    public static final int STATE_HIDE = 1;
    /**
     * 注意：这里 targetActivity 参数表示的是当前activity对应的实例。一般写this就可以
     *
     * @param targetActivity
     */
    public static void assistActivity(Activity targetActivity, SoftInputStateChangeListener listener) {
        // The instance is not kept; the listener registered in the constructor keeps working on
        // its own.
        new InputResizeHelper(targetActivity, listener);
    }

    private InputResizeHelper(Activity targetActivity, SoftInputStateChangeListener listener) {
        View window = targetActivity.getWindow().getDecorView();
        if (window != null) {
            window.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                //这里记录过去页面的高度
                private int keyBoardHeight = -1; // 键盘高度
                private int initViewHeight = 0; // 键盘未弹出时的原始高度
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    //获取当前窗口可见区域
                    window.getWindowVisibleDisplayFrame(rect);
                    int globalViewHeight = window.getRootView().getHeight(); //全屏的高度，包括虚拟键、状态栏和输入框键盘
                    int currentViewHeight = rect.bottom - rect.top; //现在剩余的高度：全屏的高度减去虚拟键盘、状态栏、实体键盘的高度
                    // The first frame height seen becomes the baseline, so all later heights are
                    // measured relative to the layout at the first callback.
                    if (initViewHeight == 0) {
                        initViewHeight = currentViewHeight;
                    }
                    int viewHeight = initViewHeight - currentViewHeight; //与最初的高度相对比，看被占去多少高度
                    if (keyBoardHeight != viewHeight) {
                        keyBoardHeight = viewHeight;
                        // Example: root 2000, baseline 1900 and visible 1100 give 800; 800 / 2000
                        // = 0.4 > 0.2, so the state is shown with height 800.
                        boolean visible = (double) viewHeight / globalViewHeight > 0.2;
                        if(listener != null){
                            listener.onSoftKeyboardStatusChanged(visible ? STATE_SHOW : STATE_HIDE, viewHeight);
                        }
                    }

                }
            });
        }
    }

    public interface SoftInputStateChangeListener{
        void onSoftKeyboardStatusChanged(int state, int softHeight);
    }
}
