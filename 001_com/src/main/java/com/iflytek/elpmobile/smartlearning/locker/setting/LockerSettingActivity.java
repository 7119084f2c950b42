/*
 * Top-level locker settings screen, with a switch that turns the lock screen on or off and entries
 * leading to subject settings and to the unlock method screen. The stored LOCKER_SWITCH_ON flag
 * and PASSWORD_TYPE value drive the switch and password decisions; the switch view is only a
 * display, and onResume resyncs it. Turning the locker on either starts LockerService directly or,
 * before the initial setting is finished, opens the permission guide. Turning it off, or changing
 * the unlock method, first requires passing a check in LockerPasswordActivity mode 3 whenever a
 * password is set. The request code in onActivityResult then selects the follow-up action.
 */
package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;
import com.iflytek.elpmobile.smartlearning.stats.LockerEventLogger;
import com.iflytek.elpmobile.smartlearning.locker.LockerService;
import com.iflytek.elpmobile.smartlearning.locker.background.BackgroundManager;
import com.iflytek.elpmobile.smartlearning.locker.LockerUtils;
import com.iflytek.elpmobile.smartlearning.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.smartlearning.locker.setting.password.LockerPasswordActivity;
import com.iflytek.elpmobile.smartlearning.locker.setting.subject.LockerSubjectSettingActivity;
import com.umeng.analytics.MobclickAgent;

public class LockerSettingActivity extends LockerSettingBaseActivity implements View.OnClickListener {

    /**
     * Request code for the check started from the switch when turning the locker off; a RESULT_OK
     * reply closes the locker in onActivityResult.
     */
    private static final int REQ_ACTIVITY_DIGIT = 0;

    /**
     * Request code for the check made before opening the unlock method screen; a RESULT_OK reply
     * opens LockerPwdSettingActivity.
     */
    private static final int REQ_ACTIVITY_PATTERN = 1;

    private SwitchItemView lockerSwitch;

    private SettingEntryView passwordItem;

    private SettingEntryView subjectItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("\u4e60\u9898\u9501\u5c4f");

        lockerSwitch = new SwitchItemView(this);
        lockerSwitch.setLabel("\u4e60\u9898\u9501\u5c4f");
        lockerSwitch.setDescription("\u5f00\u542f\u4e4b\u540e\uff0c\u60a8\u53ef\u4ee5\u76f4\u63a5\u5728\u624b\u673a\u9501\u5c4f\u4e0a\u7b54\u9898\uff0c\u5145\u5206\u5229\u7528\u788e\u7247\u7684\u65f6\u95f4\uff0c\u5c55\u73b0\u51fa\u5b66\u9738\u7684\u98ce\u91c7\u3002");
        lockerSwitch.setOnClickListener(this);

        subjectItem = new SettingEntryView(this);
        subjectItem.setLabel("\u7b54\u9898\u79d1\u76ee");
        subjectItem.setOnClickListener(this);

        passwordItem = new SettingEntryView(this);
        passwordItem.setLabel("\u5bc6\u7801\u8bbe\u7f6e");
        passwordItem.setOnClickListener(this);

        contentLayout.addView(lockerSwitch);
        contentLayout.addView(subjectItem);
        contentLayout.addView(passwordItem);

        // Reports an analytics event each time this screen is created, using the event id exactly
        // as given.
        MobclickAgent.onEvent(this, "FD06001");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored flag, not the switch's previous state, decides what is shown after returning
        // from any screen opened here.
        boolean isLockerOpen = PreferenceStore.getInstance().getBoolean("LOCKER_SWITCH_ON");
        lockerSwitch.setChecked(isLockerOpen);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == lockerSwitch) {
            // The toggle direction comes from the preference, not from the view's checked state,
            // so a stale display cannot reverse the action.
            boolean shouldOpenLocker = !PreferenceStore.getInstance().getBoolean("LOCKER_SWITCH_ON");
            if (shouldOpenLocker) {
                // Turning the locker on for the first time goes through the permission guide; the
                // service is started directly only once the initial setting is recorded as
                // finished.
                boolean hasFinishedInitialGuide = PreferenceStore.getInstance().getBoolean("HAS_FINISH_INITIAL_SETTING");
                if (hasFinishedInitialGuide) {
                    Intent intent = new Intent(this, LockerService.class);
                    // The action string tells LockerService to start locking; the close path below
                    // uses REQ_CLOSE_LOCKER on the same service.
                    intent.setAction("LockerServiceIntentManager.REQ_START_LOCKER");
                    startService(intent);
                    LockerUtils.enable(this);
                    LockerEventLogger.logLockerSwitch(this, false);
                } else {
                    BackgroundManager.getInstance(getApplicationContext()).refresh();
                    Intent initializeIntent = new Intent(this, PermissionInitActivity.class);
                    startActivity(initializeIntent);
                }
                // Both branches show the switch checked right away, but onResume later resets it
                // from LOCKER_SWITCH_ON, so the stored flag decides what shows on return.
                lockerSwitch.setChecked(true);
            } else {
                // 优先判断当前是否已经设置密码
                int passwordType = PreferenceStore.getInstance().getInt("PASSWORD_TYPE");
                // Type 0 means no password is set, so the locker closes immediately. Types 1 and 2
                // defer closing until a check in LockerPasswordActivity passes.
                if (passwordType == 0) {
                    // 用户已关闭锁屏答题
                    PreferenceStore.getInstance().putBoolean("LOCKER_SWITCH_ON", false);
                    Intent intent = new Intent(this, LockerService.class);
                    intent.setAction("LockerServiceIntentManager.REQ_CLOSE_LOCKER");
                    startService(intent);
                    lockerSwitch.setChecked(false);
                    LockerEventLogger.logLockerSwitch(this, true);
                } else {
                    Intent intent = new Intent(this, LockerPasswordActivity.class);
                    intent.putExtra("fromWhere", 3);
                    startActivityForResult(intent, REQ_ACTIVITY_DIGIT);
                }
            }
        } else if (v == passwordItem) {
            handlePasswordClick();
        } else if (v == subjectItem) {
            Intent intent = new Intent(this, LockerSubjectSettingActivity.class);
            startActivity(intent);
        }
    }

    private void handlePasswordClick() {
        int passwordType = PreferenceStore.getInstance().getInt("PASSWORD_TYPE");
        Log.d("LockerPasswordActivity", "handlePasswordClick passwordType = " + passwordType);
        // A digit or pattern password must be checked before the unlock method can change; any
        // other type opens the method screen directly.
        if (passwordType == 1 || passwordType == 2) {
            Intent intent = new Intent(this, LockerPasswordActivity.class);
            intent.putExtra("fromWhere", 3);
            startActivityForResult(intent, REQ_ACTIVITY_PATTERN);
        } else {
            startActivity(new Intent(this, LockerPwdSettingActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as the user backing out, leaves the locker and password
        // untouched. LockerPasswordActivity sets RESULT_OK only after a passed check in mode 3.
        if (resultCode == Activity.RESULT_OK) {
            // 从密码设置界面回来，说明验证通过
            if (requestCode == REQ_ACTIVITY_PATTERN) {
                startActivity(new Intent(this, LockerPwdSettingActivity.class));
            } else if (requestCode == REQ_ACTIVITY_DIGIT) {
                // Same close sequence as the no-password branch in onClick: store the flag, ask
                // the service to close, update the switch, then log.
                PreferenceStore.getInstance().putBoolean("LOCKER_SWITCH_ON", false);
                Intent intent = new Intent(this, LockerService.class);
                intent.setAction("LockerServiceIntentManager.REQ_CLOSE_LOCKER");
                startService(intent);
                lockerSwitch.setChecked(false);
                LockerEventLogger.logLockerSwitch(this, true);
            }
        }
    }
}
