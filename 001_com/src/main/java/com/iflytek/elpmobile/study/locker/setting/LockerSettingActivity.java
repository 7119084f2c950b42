/*
 * The top locker settings screen, with an on/off switch, a subject row and a password row. The
 * switch image follows the "LOCKER_SWITCH_ON" setting and is redrawn in onResume. Turning the
 * locker off, or opening password settings, first goes through the password activity whenever
 * "PASSWORD_TYPE" is not 0. onActivityResult then continues by request code: it disables the
 * locker or opens the password type screen.
 */
package com.iflytek.elpmobile.study.locker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.framework.utils.UiHelper.ToastHelper;
import com.iflytek.elpmobile.study.locker.LockerHelper;
import com.iflytek.elpmobile.study.locker.background.WallpaperLoader;
import com.iflytek.elpmobile.study.locker.permissionguide.PermissionInitActivity;
import com.iflytek.elpmobile.study.locker.setting.password.LockerPasswordActivity;
import com.iflytek.elpmobile.study.locker.setting.subject.LockerSubjectSettingActivity;

public class LockerSettingActivity extends LockerSettingBaseActivity implements View.OnClickListener
{
    private LockerSwitchItem switchItem;
    private LockerSubSettingItem subjectItem;
    private LockerSubSettingItem passwordItem;

    /**
     * Request codes for the password activity; onActivityResult uses them to choose what to do
     * after a successful check.
     */
    private static final int REQUEST_DISABLE = 0;
    private static final int REQUEST_VERIFY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHeadTitle("习题锁屏");

        initItems();
        ToastHelper.instance.init(this);
    }

    private void initItems()
    {
        switchItem = new LockerSwitchItem(this);
        switchItem.setTitle("习题锁屏");
        switchItem.setSummary("开启之后，您可以直接在手机锁屏上答题，充分利用碎片的时间，展现出学霸的风采。");
        switchItem.setOnClickListener(this);

        subjectItem = new LockerSubSettingItem(this);
        subjectItem.setTitle("答题科目");
        subjectItem.setOnClickListener(this);

        passwordItem = new LockerSubSettingItem(this);
        passwordItem.setTitle("密码设置");
        passwordItem.setOnClickListener(this);

        container.addView(switchItem);
        container.addView(subjectItem);
        container.addView(passwordItem);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Read on every resume so the switch matches the stored flag after returning from the
        // permission guide or the password screen.
        boolean on = SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false);
        switchItem.setSwitchOn(on);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if (v == switchItem)
        {
            toggleLocker();
        }else if (v == passwordItem){
            onPasswordItemClick();
        }else if (v == subjectItem) {
            openSubjectSetting();
        }
    }

    private void toggleLocker()
    {
        // isEnable is the state the user is asking for, the opposite of the stored flag; with
        // nothing stored, the first tap enables.
        boolean isEnable = !SettingsStore.getInstance().getBoolean("LOCKER_SWITCH_ON", false);
        if (isEnable)
        {
            // The locker starts directly only once the initial setup flag is set; otherwise the
            // permission guide opens instead.
            if(SettingsStore.getInstance().getBoolean("HAS_FINISH_INITIAL_SETTING", false)){
                LockerHelper.start(this);

                LockerHelper.init(this);
                // isEnable is true here, so false is passed; disableLocker passes true.
                ToastHelper.instance.update(this, !isEnable);
            }else {
                // The wallpaper loader is released before the permission guide opens.
                WallpaperLoader.getInstance(getApplicationContext()).release();
                startActivity(new Intent(this, PermissionInitActivity.class));
            }
            // The switch image is set on in both branches. This method writes no
            // "LOCKER_SWITCH_ON" value, so the next onResume redraws the switch from whatever is
            // stored by then.
            switchItem.setSwitchOn(true);
        }else {
            int passwordType = SettingsStore.getInstance().getInt("PASSWORD_TYPE", 0);
            // Type 0, swipe, has no password, so the locker turns off at once; digit or pattern
            // needs a successful check first.
            if (passwordType == 0)
            {
                disableLocker();
            }else {
                openPasswordForResult(REQUEST_DISABLE);
            }
        }
    }

    /**
     * Stores the flag as false, stops the locker and updates the switch and toast helper. It runs
     * directly for swipe, or from onActivityResult after the check passes.
     */
    private void disableLocker()
    {
        SettingsStore.getInstance().putBoolean("LOCKER_SWITCH_ON", false);
        LockerHelper.stop(this);
        switchItem.setSwitchOn(false);

        ToastHelper.instance.update(this, true);
    }



    /**
     * With a digit or pattern password set, the user must pass it before changing the lock type;
     * with none set, the type screen opens directly.
     */
    private void onPasswordItemClick()
    {
        int passwordType = SettingsStore.getInstance().getInt("PASSWORD_TYPE", 0);
        Log.d("LockerPasswordActivity", "handlePasswordClick passwordType = " + passwordType);
        // 1: digit password, 2: pattern password
        if (passwordType == 1
                || passwordType == 2)
        {
            openPasswordForResult(REQUEST_VERIFY);
        }else {
            openPwdSetting();
        }
    }

    /**
     * fromWhere 3 is shared by both checks; only the request code tells onActivityResult which
     * action follows.
     */
    private void openPasswordForResult(int request)
    {
        Intent intent = new Intent(this, LockerPasswordActivity.class);
        intent.putExtra("fromWhere", 3);
        startActivityForResult(intent, request);
    }

    private void openPwdSetting()
    {
        Intent intent = new Intent(this, LockerPwdSettingActivity.class);
        startActivity(intent);
    }

    private void openSubjectSetting()
    {
        Intent intent = new Intent(this, LockerSubjectSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Only RESULT_OK acts. A cancelled or failed check leaves the locker and the settings
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_VERIFY)
            {
                openPwdSetting();
            }else if (requestCode == REQUEST_DISABLE) {
                disableLocker();
            }
        }
    }
}
