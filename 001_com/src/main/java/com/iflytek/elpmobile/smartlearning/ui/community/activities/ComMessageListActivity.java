/*
 * Hosts the community message list as a single fragment filling android.R.id.content. On creation
 * it reuses a fragment the fragment manager has already restored there, or else adds a new one.
 * Back presses go to the fragment's closePage rather than finishing the screen directly. When the
 * screen is destroyed, the network manager's list state is reset.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.ui.community.fragments.ComMessageListFragment;

/**
 * 消息列表
 */
public class ComMessageListActivity extends BaseFragmentActivity {

    private ComMessageListFragment messageListFragment;

    /**
     * Started for a result with request code 0, so the caller's onActivityResult gets whatever
     * result the page sets.
     */
    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, ComMessageListActivity.class);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        addFragment();
    }

    private void addFragment() {
        // After a configuration change the fragment manager restores the fragment itself, so
        // reusing it avoids adding a second list on top.
        Fragment restored = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (restored instanceof ComMessageListFragment) {
            messageListFragment = (ComMessageListFragment) restored;
            return;
        }
        messageListFragment = (ComMessageListFragment) Fragment.instantiate(this, ComMessageListFragment.class.getName());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(android.R.id.content, messageListFragment);
        ft.commit();
    }

    @Override
    public void onDestroyActivity() {
        // Resets the network manager's list state to false and 0 when the screen goes away.
        // MyCollectListActivity does the same.
        AppEngine.getInstance().getNetworkManager().setListState(false, 0);
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    @Override
    public void onFragmentMessage(int what, Object... param) {
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closePage alone decides how the screen ends.
        messageListFragment.closePage();
    }
}
