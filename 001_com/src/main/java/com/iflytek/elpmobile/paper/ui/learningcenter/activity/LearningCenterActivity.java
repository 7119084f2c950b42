/*
 * Hosts one LearningCenterFragment in the content view and relays framework messages to it. start
 * can pass an optional title, which reaches the fragment as its "title" argument only when it is
 * non-empty. When the activity is recreated from saved state, it reuses the fragment the
 * FragmentManager restored rather than adding another. onMessage hands a fixed set of message
 * codes to the fragment, including the 501 that ChooseBookActivity sends after a book is chosen.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.ui.learningcenter.fragment.LearningCenterFragment;

public class LearningCenterActivity extends BaseFragmentActivity {

    private LearningCenterFragment fragment;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, String title) {
        if (context != null) {
            Intent intent = new Intent();

            // An empty or null title is left out of the intent, so onCreateActivity reads null for
            // it.
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }

            intent.setClass(context, LearningCenterActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        String title = null;
        Intent intent = getIntent();

        if (intent != null) {
            title = intent.getStringExtra("title");
        }

        // Reusing the restored fragment keeps the field pointing at the visible instance; adding a
        // new one here would stack a second fragment in the same container.
        if (savedInstanceState != null && getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof LearningCenterFragment) {
            fragment = (LearningCenterFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            return;
        }

        fragment = new LearningCenterFragment();

        // Without a title the fragment gets no arguments bundle at all, not an empty one.
        if (!TextUtils.isEmpty(title)) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            fragment.setArguments(bundle);
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, fragment);
        transaction.commit();
    }

    @Override
    public void onFragmentMessage(int fragmentId, Object... args) {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        // forward the messages the learning center handles to its fragment
        switch (msg.what) {
            case 49:
            case 50:
            case 51:
            case 501:
            case 555:
            case 600:
            case 601:
            case 602:
            case 603:
            case 604:
            case 605:
            case 606:
            case 607:
            case 4000:
            case 20004:
            case 40001:
                if (fragment != null) {
                    fragment.onMessageMsg(msg);
                }
                break;
        }
        return false;
    }
}
