/*
 * Shows three selectable rows for choosing how the locker is unlocked, and keeps their selection
 * in step with the stored PASSWORD_TYPE value. Tapping the digit or pattern row opens
 * LockerPasswordActivity in a set-up mode, and that screen stores the new type once a code is
 * entered. Tapping swipe writes type 0 directly. onResume re-reads the preference, so the
 * selection also shows changes made on the password screen.
 */
package com.iflytek.elpmobile.smartlearning.locker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.preference.PreferenceStore;
import com.iflytek.elpmobile.smartlearning.locker.setting.password.LockerPasswordActivity;

public class LockerPwdSettingActivity extends LockerSettingBaseActivity {

    private SettingItemView patternItem;

    private SettingItemView digitItem;

    private SettingItemView swipeItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("\u5bc6\u7801\u8bbe\u7f6e");
        // The rows can only be added here, after the base onCreate has inflated contentLayout;
        // earlier, the layout field would still be null.
        patternItem = new SettingItemView(this);
        patternItem.setLabel("\u56fe\u6848\u89e3\u9501");
        patternItem.setOnClickListener(this);
        digitItem = new SettingItemView(this);
        digitItem.setLabel("\u6570\u5b57\u89e3\u9501");
        digitItem.setOnClickListener(this);
        swipeItem = new SettingItemView(this);
        swipeItem.setLabel("\u4e0a\u6ed1\u89e3\u9501");
        swipeItem.setOnClickListener(this);
        contentLayout.addView(patternItem);
        contentLayout.addView(digitItem);
        contentLayout.addView(swipeItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume, not only in onCreate, picks up a type that
        // LockerPasswordActivity saved before it finished.
        refreshSelection();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == patternItem) {
            Intent intent = new Intent(this, LockerPasswordActivity.class);
            // Mode 2 asks LockerPasswordActivity to record a new pattern; that screen then stores
            // PASSWORD_TYPE 2 itself.
            intent.putExtra("fromWhere", 2);
            startActivity(intent);
        } else if (v == digitItem) {
            Intent intent = new Intent(this, LockerPasswordActivity.class);
            // Mode 1 asks for a new digit code, after which LockerPasswordActivity stores
            // PASSWORD_TYPE 1.
            intent.putExtra("fromWhere", 1);
            startActivity(intent);
        } else if (v == swipeItem) {
            // Swipe needs no code, so type 0 is stored at once and the rows are refreshed without
            // leaving this screen.
            PreferenceStore.getInstance().putInt("PASSWORD_TYPE", 0);
            refreshSelection();
        }
    }

    /**
     * 更新选中状态
     */
    private void refreshSelection() {
        // Exactly one row ends up selected: 1 selects digit, 2 selects pattern, and any other
        // value, including 0, selects swipe.
        int type = PreferenceStore.getInstance().getInt("PASSWORD_TYPE");
        if (type == 1) {
            digitItem.setSelected(true);
            patternItem.setSelected(false);
            swipeItem.setSelected(false);
        } else if (type == 2) {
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
