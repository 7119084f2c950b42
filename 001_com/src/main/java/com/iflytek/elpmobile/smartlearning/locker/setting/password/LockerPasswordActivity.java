/*
 * Password screen whose mode comes from the fromWhere extra. Mode 1 records a new digit code, mode
 * 2 records a new pattern, and mode 3 checks the stored code of whichever type PASSWORD_TYPE
 * names. Any other mode, or mode 3 with no password set, finishes at once. The digit or pattern
 * view calls back into this activity. Set-up modes store the type and code in PreferenceStore,
 * while check mode returns RESULT_OK so the caller can go on.
 */
package com.iflytek.elpmobile.smartlearning.locker.setting.password;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;
import com.iflytek.elpmobile.smartlearning.locker.setting.LockerSettingBaseActivity;

public class LockerPasswordActivity extends LockerSettingBaseActivity implements DigitInputCallback, PatternInputCallback {

    private DigitPasswordView digitView;

    private PatternPasswordView patternView;

    private int fromWhere;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as -1 and falls to the final branch, which finishes the screen.
        fromWhere = getIntent().getIntExtra("fromWhere", -1);

        if (fromWhere == 1) {
            setTitleText("\u6570\u5b57\u89e3\u9501");
            showDigitPassword();
        } else if (fromWhere == 2) {
            setTitleText("\u56fe\u6848\u89e3\u9501");
            showPatternPassword();
        } else if (fromWhere == 3) {
            setTitleText("\u5bc6\u7801\u9a8c\u8bc1");
            int passwordType = PreferenceStore.getInstance().getInt("PASSWORD_TYPE");
            if (passwordType == 1) {
                showDigitPassword();
            } else if (passwordType == 2) {
                showPatternPassword();
            } else {
                // Finishing without setResult hands the caller RESULT_CANCELED, so
                // LockerSettingActivity takes no action.
                finish();
            }
        } else {
            finish();
        }
    }

    private void showDigitPassword() {
        // The digit view gets the mode and this callback through its constructor, while the
        // pattern view below receives its callback through setCallback.
        digitView = new DigitPasswordView(this, fromWhere, this);
        // Both input views fill the content area on a white background.
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(digitView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void showPatternPassword() {
        patternView = new PatternPasswordView(this, fromWhere);
        patternView.setCallback(this);
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.addView(patternView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * callback for digit password input finished
     * 
     * @param password
     */
    @Override
    public final void onDigitCodeFinish(String password) {
        Log.d("LockerPasswordActivity", "updateUIInCodeFinish mFromWhere = " + fromWhere);
        if (fromWhere == 1) {
            // Type and code are written together. LockerPwdSettingActivity reads the type on
            // resume to mark the digit row selected.
            PreferenceStore.getInstance().putInt("PASSWORD_TYPE", 1);
            PreferenceStore.getInstance().putString("DIGIT_CODE", password);
            finish();
        }
    }

    @Override
    public final void onDigitVerifyPassed() {
        // Only check mode reports success; in set-up mode 1 a passed check is ignored.
        if (fromWhere == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * callback for pattern password input finished
     * 
     * @param password
     */
    @Override
    public final void onPatternCodeFinish(String password) {
        if (fromWhere == 2) {
            // Same as the digit case, but stores type 2 and the pattern code under their own keys.
            PreferenceStore.getInstance().putInt("PASSWORD_TYPE", 2);
            PreferenceStore.getInstance().putString("PATTERN_CODE", password);
            finish();
        }
    }

    @Override
    public final void onPatternVerifyPassed() {
        // Only check mode returns RESULT_OK, which lets LockerSettingActivity close the locker or
        // open the unlock method screen.
        if (fromWhere == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
