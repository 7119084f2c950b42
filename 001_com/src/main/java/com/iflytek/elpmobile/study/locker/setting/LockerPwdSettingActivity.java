/*
 * A screen for picking the lock type: pattern, digit code or swipe, kept as the "PASSWORD_TYPE"
 * setting. Pattern and digit rows open the password activity with a "fromWhere" code. The swipe
 * row writes type 0 directly. onResume redraws the check marks from the stored type, so whatever
 * the password activity saved is shown on return.
 */
package com.iflytek.elpmobile.study.locker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.framework.settings.SettingsStore;
import com.iflytek.elpmobile.study.locker.setting.password.LockerPasswordActivity;

public class LockerPwdSettingActivity extends LockerSettingBaseActivity
{
    private LockerCheckBoxItem swipeItem;
    private LockerCheckBoxItem digitItem;
    private LockerCheckBoxItem patternItem;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setHeadTitle("密码设置");

        // container is created in the base class's onCreate, so super.onCreate must run before the
        // rows are added.
        initItems();
    }

    private void initItems()
    {
        patternItem = new LockerCheckBoxItem(this);
        patternItem.setContent("图案解锁");
        patternItem.setOnClickListener(this);

        digitItem = new LockerCheckBoxItem(this);
        digitItem.setContent("数字解锁");
        digitItem.setOnClickListener(this);

        swipeItem = new LockerCheckBoxItem(this);
        swipeItem.setContent("上滑解锁");
        swipeItem.setOnClickListener(this);

        container.addView(patternItem);
        container.addView(digitItem);
        container.addView(swipeItem);
    }

    /**
     * Refreshing here, not only in onCreate, picks up a type saved by the password activity when
     * the user comes back from it.
     */
    @Override
    protected void onResume()
    {
        super.onResume();

        refreshSelection();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if (v == patternItem)
        {
            // The number passed is the same code refreshSelection uses for this row: 2 for
            // pattern, 1 for digit.
            openPasswordActivity(2);
        }else if (v == digitItem) {
            openPasswordActivity(1);
        } else if (v == swipeItem) {
            // Swipe needs no password, so type 0 is stored here. The marks are redrawn at once
            // because no other activity opens to trigger onResume.
            SettingsStore.getInstance().putInt("PASSWORD_TYPE", 0);
            refreshSelection();
        }
    }

    private void openPasswordActivity(int from)
    {
        Intent intent = new Intent(this, LockerPasswordActivity.class);
        intent.putExtra("fromWhere", from);
        startActivity(intent);
    }

    private void refreshSelection()
    {
        // The default 0 means a missing setting shows as swipe; any value other than 1 or 2 also
        // lands in the swipe branch.
        int pwdType = SettingsStore.getInstance().getInt("PASSWORD_TYPE", 0);

        // 1: digit password, 2: pattern password, otherwise swipe
        if (pwdType == 1)
        {
            digitItem.setSelected(true);
            patternItem.setSelected(false);
            swipeItem.setSelected(false);
        }else if (pwdType == 2) {
            patternItem.setSelected(true);
            digitItem.setSelected(false);
            swipeItem.setSelected(false);
        } else {
            swipeItem.setSelected(true);
            patternItem.setSelected(false);
            digitItem.setSelected(false);
        }

    }
}
