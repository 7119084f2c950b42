package com.iflytek.elpmobile.study.locker;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.study.locker.background.BackgroundController;
import com.iflytek.elpmobile.study.locker.question.LockerQuestionController;
import com.iflytek.elpmobile.study.locker.setting.password.CodeInputListener;
import com.iflytek.elpmobile.study.locker.setting.password.CodePasswordView;
import com.iflytek.elpmobile.study.locker.setting.password.PasswordResultListener;
import com.iflytek.elpmobile.study.locker.setting.password.PatternPasswordView;
import com.iflytek.elpmobile.study.locker.timezone.TimeZoneController;

/**
 * The whole lock screen: the wallpaper, the clock, a question to answer and the arrow, on a main
 * view that is slid up to unlock. When a password is set ("PASSWORD_TYPE" 1 digits, 2 pattern),
 * sliding up shows the password view first, and only a right password unlocks; back returns to
 * the main view. Starts hidden; its controller shows and hides it.
 */
public class LockerRootView extends FrameLayout implements UnlockListener, CodeInputListener, PasswordResultListener {

    private static final int PASSWORD_NONE = 0;
    private static final int PASSWORD_DIGITS = 1;
    private static final int PASSWORD_PATTERN = 2;

    private final LockerCallbacks callbacks;
    private final LockerMainView mainView;
    private final BackgroundController backgroundController;
    private final TimeZoneController timeZoneController;
    private final LockerQuestionController questionController;
    private View passwordView;

    public LockerRootView(Context context, LockerCallbacks callbacks) {
        super(context);
        this.callbacks = callbacks;
        setBackgroundColor(Color.BLACK);

        mainView = new LockerMainView(context, this);
        backgroundController = new BackgroundController(context);
        backgroundController.addViews(mainView);
        timeZoneController = new TimeZoneController(context);
        timeZoneController.attachTo(mainView);
        mainView.addArrowView();
        questionController = new LockerQuestionController(context);
        questionController.attachToView(mainView);
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        boolean showing = visibility == VISIBLE && getVisibility() != VISIBLE;
        super.setVisibility(visibility);
        if (showing) {
            backgroundController.refreshWallpaper();
            timeZoneController.refresh();
            questionController.refresh();
        }
    }

    /** Back to the main view at its place, with no password view. */
    public void reset() {
        removePasswordView();
        mainView.reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        timeZoneController.register();
        backgroundController.refreshWallpaper();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timeZoneController.unregister();
        backgroundController.clearWallpaper();
        if (callbacks != null) {
            callbacks.onDismiss();
        }
    }

    // ---- unlocking ----------------------------------------------------------------------------

    @Override
    public void onUnlock() {
        int type = SettingsStore.getInstance().getInt("PASSWORD_TYPE", PASSWORD_NONE);
        if (type == PASSWORD_DIGITS && hasText("DIGIT_CODE")) {
            showPasswordView(new CodePasswordView(getContext(), 0, this));
        } else if (type == PASSWORD_PATTERN && hasText("PATTERN_CODE")) {
            PatternPasswordView pattern = new PatternPasswordView(getContext(), 0);
            pattern.setCallback(this);
            showPasswordView(pattern);
        } else {
            unlockNow();
        }
    }

    private static boolean hasText(String key) {
        String value = SettingsStore.getInstance().getString(key, "");
        return value != null && value.length() > 0;
    }

    private void showPasswordView(View view) {
        removePasswordView();
        passwordView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        view.requestFocus();
    }

    private void removePasswordView() {
        if (passwordView != null) {
            removeView(passwordView);
            passwordView = null;
        }
    }

    private void unlockNow() {
        if (callbacks != null) {
            callbacks.onUnlock();
        }
    }

    @Override
    public void onCodeFinish(String code) {
        // Only the setup screens set a new code.
    }

    @Override
    public void onCodeVerified() {
        unlockNow();
    }

    @Override
    public void onPatternFinish(String code) {
        // Only the setup screens set a new pattern.
    }

    @Override
    public void onPatternVerified() {
        unlockNow();
    }

    @Override
    public void onCancel() {
        reset();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && passwordView != null) {
                onCancel();
            }
            // The lock screen can't be left with back.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
