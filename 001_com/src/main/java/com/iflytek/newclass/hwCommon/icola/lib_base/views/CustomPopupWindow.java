package com.iflytek.newclass.hwCommon.icola.lib_base.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseActivity;

/**
 * PopupWindow基类
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class CustomPopupWindow extends PopupWindow {

    protected final String TAG = getClass().getSimpleName();

    protected BaseActivity context;

    protected View mRootView;

    /**
     * 初始化popuwindow
     */
    public CustomPopupWindow(Context context, @LayoutRes int layoutId) {
        super(context);
        // The context must be a BaseActivity, or this cast throws ClassCastException. Dimming and
        // restoring use that activity's window.
        this.context = (BaseActivity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //引入窗口配置文件&实例化窗体对象
        mRootView = inflater.inflate(layoutId, null);
        setContentView(mRootView);
        //设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x08000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Called from the constructor before subclass field initializers run, so subclasses must
        // not rely on their own fields here. The other constructors skip this call; only the show
        // methods trigger it.
        setBackground();
        //点击内容区域下方时关闭窗口
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // y is relative to the popup. An ACTION_DOWN below the content view's bottom edge
                // closes the popup and consumes the event; other touches pass through.
                int height = mRootView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y > height) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Every dismiss, including back or outside touch, restores the activity's alpha to
                // 1.
                closePopupWindow();
            }
        });
    }

    /**
     * 指定显示宽高
     */
    public CustomPopupWindow(Context context, @LayoutRes int layoutId, int width, int height) {
        super(context);
        this.context = (BaseActivity) context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        //引入窗口配置文件&实例化窗体对象
        mRootView = inflater.inflate(layoutId, null);
        setContentView(mRootView);
        //设置弹出窗体的宽
        this.setWidth(width);
        //设置弹出窗体的高
        this.setHeight(height);
        //设置弹出窗体可点击
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x10000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //点击内容区域下方时关闭窗口
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mRootView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y > height) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                closePopupWindow();
            }
        });

    }

    /**
     * 指定显示宽高，自定义ppw背景色
     */
    public CustomPopupWindow(Context context, View rootView, int width, int positon, @ColorInt int backgroundColor) {
        super(context);
        this.context = (BaseActivity) context;
        this.mRootView = rootView;
        setContentView(mRootView);
        //设置弹出窗体的宽
        this.setWidth(width);
        //设置弹出窗体的高
        this.setHeight(positon);
        //设置弹出窗体可点击
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(backgroundColor);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //点击内容区域下方时关闭窗口
        this.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = mRootView.getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y > height) {
                        dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                closePopupWindow();
            }
        });
    }

    /**
     * 初始化
     */
    protected void initPopuptWindow() {
        // Closes any open state and resets alpha first, then dims the activity to 0.8.
        closePopupWindow();
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.8f;
        context.getWindow().setAttributes(params);
    }

    /**
     * 设置窗口半透明
     */
    protected void setBack() {
        // Dims the whole activity window. Only closePopupWindow brings it back to 1.
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.8f;
        context.getWindow().setAttributes(params);
    }

    /**
     * 关闭popuwindow
     */
    protected void closePopupWindow() {
        // Checks isShowing so a call from the dismiss listener does not dismiss twice.
        if (this.isShowing()) {
            this.dismiss();
        }
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 1f;
        context.getWindow().setAttributes(params);
    }

    /**
     * 设置popuwindow背景
     */
    protected abstract void setBackground();

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // setBackground runs again after every show, once the window is attached.
        setBackground();
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        setBackground();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setBackground();
    }

    // @TargetApi only silences lint; it adds no runtime version check for the four-argument call.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setBackground();
    }


}
