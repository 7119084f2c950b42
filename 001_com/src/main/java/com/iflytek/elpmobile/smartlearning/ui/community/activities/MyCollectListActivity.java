/*
 * Hosts the user's collected-posts list as a single fragment in the content area. It forwards two
 * things to that fragment: framework messages received in onMessage, such as the report notice
 * AccuseActivity sends after a successful report, and activity results. When the screen is
 * destroyed it resets the network manager's list state.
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
import com.iflytek.elpmobile.smartlearning.ui.community.fragments.MyCollectListFragment;

public class MyCollectListActivity extends BaseFragmentActivity {

    private MyCollectListFragment collectListFragment;

    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, MyCollectListActivity.class);
        context.startActivityForResult(intent, 0);
    }

    @Override
    public boolean onMessage(Message message) {
        // Every message is passed to the fragment and false is returned. collectListFragment is
        // assigned in onCreateActivity, so messages must arrive after that.
        collectListFragment.handleMessage(message);
        return false;
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        addFragment();
    }

    private void addFragment() {
        // Adds a newly instantiated fragment on every call, without first looking up one the
        // fragment manager may have restored.
        collectListFragment = (MyCollectListFragment) Fragment.instantiate(this, MyCollectListFragment.class.getName());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(android.R.id.content, collectListFragment);
        ft.commit();
    }

    @Override
    public void onDestroyActivity() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for screens started on this activity arrive here rather than at the fragment, so
        // they are passed on to it by hand.
        collectListFragment.onActivityResult(requestCode, resultCode, data);
    }
}
