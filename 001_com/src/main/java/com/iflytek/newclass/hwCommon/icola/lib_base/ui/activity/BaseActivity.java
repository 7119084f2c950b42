/*
 * Base activity that fixes the screen orientation and hides the soft keyboard when a tap lands
 * outside the focused EditText. It drops repeated quick taps on nearly the same spot, and backs
 * IBaseView's progress calls with one reused spinner dialog. onCreate stores the support
 * FragmentManager and sets the orientation, and onDestroy dismisses a dialog that is still
 * showing. dispatchTouchEvent keeps the last accepted down position and time between calls.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IBaseView;
import com.iflytek.newclass.hwCommon.icola.lib_base.views.LoadingDialog;
import com.iflytek.newclass.hwCommon.icola.lib_utils.AppType;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView, IBaseActivity {

    /**
     * Created on the first showProgress and reused; it stays null if progress is never shown.
     */
    protected ProgressDialog mProgressDialog;

    protected final String TAG = getClass().getSimpleName();
    /**
     * Subclasses set this to false to keep the keyboard open when the user taps outside the field.
     */
    protected boolean needClickHideSoftInput = true;

    /**
     * Minimum gap in milliseconds between two accepted taps at nearly the same spot.
     */
    private long mDuration = 500L;
    /**
     * Last accepted ACTION_DOWN point; null before the first touch and after a tap far from it.
     */
    private Position mLastDownPosition;
    private long mLastClickTime;

    private class Position {
        float x;
        float y;
    }

    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        settingLandPortSupport();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Phones, and the STUDENT_PARENT app type on any device, are locked to portrait; any other
     * tablet is locked to landscape.
     */
    private void settingLandPortSupport() {
        if (!OSUtils.isTablet(this) ||
                AppType.STUDENT_PARENT == AppType.getAppTypeByPackageName(getPackageName())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean isDispatchTouchEvent;
        // Only ACTION_DOWN is filtered; every other action goes straight to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // v is null when nothing has focus; isHideInput then returns false, so v is not
            // dereferenced here.
            if (isHideInput(v, event)) {
                hideSoftInput(v.getWindowToken());
            }

            long now = System.currentTimeMillis();
            // The first down only records its position and time and is always dispatched.
            if (mLastDownPosition == null) {
                mLastDownPosition = new Position();
                mLastDownPosition.x = event.getX();
                mLastDownPosition.y = event.getY();
                mLastClickTime = now;
                isDispatchTouchEvent = super.dispatchTouchEvent(event);
            } else {
                float absX = Math.abs(event.getX() - mLastDownPosition.x);
                float absY = Math.abs(event.getY() - mLastDownPosition.y);
                // The tolerance is 15 dp in pixels: with density 3.0 it is 45 px, so a tap within
                // 45 px on both axes counts as the same spot.
                float scale = getResources().getDisplayMetrics().density * 15f;

                // a repeated tap near the last one within mDuration is swallowed
                if (absX < scale && absY < scale) {
                    // Example: a second tap on the same spot 300 ms after the last accepted one is
                    // swallowed; at 600 ms it is dispatched and becomes the new reference.
                    if (now - mLastClickTime > mDuration) {
                        mLastDownPosition.x = event.getX();
                        mLastDownPosition.y = event.getY();
                        mLastClickTime = now;
                        isDispatchTouchEvent = super.dispatchTouchEvent(event);
                    } else {
                        // Returning true reports the event as consumed, so no view receives it.
                        isDispatchTouchEvent = true;
                    }
                } else {
                    // A tap far away clears the reference, so the next down is handled like a
                    // first one and always dispatched.
                    mLastDownPosition = null;
                    mLastClickTime = 0;
                    isDispatchTouchEvent = super.dispatchTouchEvent(event);
                }
            }
        } else {
            isDispatchTouchEvent = super.dispatchTouchEvent(event);
        }

        return isDispatchTouchEvent;
    }

    /**
     * Returns true only when the focused view is an EditText and the tap lands strictly outside
     * its bounds; any other focused view, or no focus, keeps the keyboard.
     */
    private boolean isHideInput(View v, MotionEvent event) {
        boolean isHideInput = false;
        if (!needClickHideSoftInput) {
            isHideInput = needClickHideSoftInput;
            return isHideInput;
        }

        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            // The field's window position is compared with the touch's getX and getY, which are
            // window coordinates at the activity level.
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            // The comparisons are strict, so edges count as outside: for a field at left 100 with
            // width 200, x 150 keeps the keyboard, while x 100 or 300 hides it.
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                isHideInput = false;
            } else {
                isHideInput = true;
            }
        }

        return isHideInput;
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showProgress(boolean cancelable, String message) {
        // The dialog is built once. Later calls change the message and reapply cancelable.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(cancelable);
        }
        mProgressDialog.show();
    }

    @Override
    public void showProgress(String message) {
        // The shorter overloads all end in showProgress(boolean, String); cancelable is true
        // unless given, and showProgress(boolean) supplies a fixed waiting message.
        showProgress(true, message);
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancelable) {
        showProgress(cancelable, "正在处理，请稍后...");
    }

    @Override
    public void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showToast(int resourceId) {
        // Toasts are dropped once the activity is finishing, so results that arrive while it
        // closes show nothing.
        if (!isFinishing()) {
            String text = getString(resourceId);
            ToastHelper.showToast(this, text);
        }
    }

    @Override
    public void showToast(String text) {
        if (!isFinishing()) {
            ToastHelper.showToast(this, text);
        }
    }

    @Override
    public void showLongToast(String text) {
        if (!isFinishing()) {
            Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getAppContext() {
        // Returns the application Context rather than the activity, so holders of it do not keep
        // the activity alive.
        return getApplicationContext();
    }

    //子类覆盖这个方法做setContentView之前的操作
    @Override
    public void beforeSetContentView() {
    }

    @Subscribe
    public void eventBusDefault(Object eventBusDTO) {
    }

    /**
     * The result is cast to the view type the call site expects, so asking for the wrong type
     * throws ClassCastException there.
     */
    public <T extends View> T $(@IdRes int resId) {
        return findViewById(resId);
    }
}
