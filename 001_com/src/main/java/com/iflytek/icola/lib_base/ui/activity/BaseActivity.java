/*
 * Shared activity base that caches the support FragmentManager, shows one reusable LoadingDialog
 * for progress, and shows toasts only while the activity is not finishing. Every touch goes
 * through dispatchTouchEvent, which first hides the keyboard when a down lands outside a focused
 * EditText and then drops repeated downs that come too close in time and place. Subclasses get an
 * empty beforeSetContentView hook, an empty EventBus subscriber and a typed view lookup.
 */
package com.iflytek.icola.lib_base.ui.activity;

import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.IBaseActivity;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.IBaseView;
import com.iflytek.icola.lib_base.views.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity implements IBaseView, IBaseActivity {

    protected FragmentManager fragmentManager;

    protected final String TAG = this.getClass().getSimpleName();

    //根据需求控制点击背景时隐藏；默认点击都会隐藏，如果不想隐藏，则设置此值为false
    protected boolean needClickHideSoftInput = true;

    /**
     * Created lazily by showProgress and reused afterwards; null until the first call.
     */
    protected ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A dialog still showing here is dismissed so its window does not outlive the activity.
        if(mProgressDialog != null&&mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private class Position {
        float x;
        float y;
    }

    private Position mLastDownPosition;
    private long mLastClickTime;
    /**
     * Time window in milliseconds within which a second down near the last recorded one is
     * swallowed.
     */
    private long mDuration = 500;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Starts true, so a down swallowed by the repeat check is reported as consumed without
        // reaching any view.
        boolean response = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }

            //短时间内在相近位置的重复按下直接消费，防止重复点击
            long nowTime = System.currentTimeMillis();
            if (mLastDownPosition == null) {
                mLastDownPosition = new Position();
                mLastDownPosition.x = ev.getX();
                mLastDownPosition.y = ev.getY();
                mLastClickTime = nowTime;
                response = super.dispatchTouchEvent(ev);
            } else {
                // Offsets are compared against 15dp in pixels; at density 2.0 the limit is 30px,
                // so a down 10px right and 5px lower counts as the same spot.
                float disX = Math.abs(ev.getX() - mLastDownPosition.x);
                float disY = Math.abs(ev.getY() - mLastDownPosition.y);
                float disSlide = getResources().getDisplayMetrics().density * 15;
                if (disX >= disSlide || disY >= disSlide) {
                    // A distant down clears the record instead of storing itself, so the next down
                    // always takes the first branch and is dispatched.
                    mLastDownPosition = null;
                    mLastClickTime = 0;
                    response = super.dispatchTouchEvent(ev);
                } else {
                    // Same spot: the down is dispatched and re-recorded only after more than
                    // 500ms; a near down 200ms after the last one falls through with response
                    // still true.
                    if (nowTime - mLastClickTime > mDuration) {
                        mLastDownPosition.x = ev.getX();
                        mLastDownPosition.y = ev.getY();
                        mLastClickTime = nowTime;
                        response = super.dispatchTouchEvent(ev);
                    }
                }
            }
        } else {
            // Moves, ups and other actions always pass through, even when their down was
            // swallowed.
            response = super.dispatchTouchEvent(ev);
        }
        return response;
    }

    /**
     * 点空白区域是否隐藏输入法
     */
    private boolean isHideInput(View v, MotionEvent event) {
        // True only when hiding is enabled, the focused view is an EditText, and the down lies
        // outside its rectangle in window coordinates.
        boolean needhide = false;
        if (needClickHideSoftInput) {
            if ((v != null) && (v instanceof EditText)) {
                int[] leftTop = {0, 0};
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                // Bounds are exclusive: for an EditText with left 100 and width 200, a down at
                // x=300 counts as outside and hides the keyboard.
                if (!((event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom))) {
                    // 点击位置如果是EditText的区域，忽略它，不做响应。
                    needhide = true;
                }
            }
        }

        return needhide;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void showProgress(boolean cancel, String message) {

        // The dialog is built once. Later calls update the message and reapply the cancel flag.
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(cancel);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog.setMessage(message);
            mProgressDialog.setCancelable(cancel);
        }
        mProgressDialog.show();
    }

    @Override
    public void showProgress(String str) {
        showProgress(true, str);
    }

    @Override
    public void showProgress() {
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancel) {
        // All shorter overloads end here, with cancel defaulting to true and a fixed default
        // message.
        showProgress(cancel, "正在处理，请稍后...");
    }

    @Override
    public void hideProgress() {

        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void showToast(int resId) {

        // Toasts are skipped once finish has been called.
        if (!isFinishing()) {
            ToastHelper.showToast(BaseActivity.this, getString(resId));
        }
    }

    @Override
    public void showToast(String msg) {

        if (!isFinishing()) {
            ToastHelper.showToast(BaseActivity.this, msg);
        }
    }

    @Override
    public void showLongToast(String msg) {

        if (!isFinishing()) {
            Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Context getAppContext() {
        return this.getApplicationContext();
    }

    @Override
    public void beforeSetContentView() {

    }

    @Subscribe
    public void eventBusDefault(Object event) {
    }

    /**
     * The return type is inferred from the assignment, so a view of another type fails with
     * ClassCastException there.
     */
    public <T extends View> T $(@IdRes int resId) {
        return findViewById(resId);
    }
}
