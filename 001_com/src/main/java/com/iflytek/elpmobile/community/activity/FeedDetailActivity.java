/*
 * Hosts FeedDetailFragment over the whole window and passes it the launching intent's "feedItem"
 * extra as its argument. Incoming messages are routed by what: 37 adds the bundled comment to the
 * fragment, 39 deletes a comment by its id string, and 36 closes the activity.
 */
package com.iflytek.elpmobile.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.iflytek.elpmobile.community.activity.fragment.FeedDetailFragment;
import com.iflytek.elpmobile.framework.ui.base.BaseFragmentActivity;
import com.umeng.comm.core.beans.Comment;

public class FeedDetailActivity extends BaseFragmentActivity {
    FeedDetailFragment detailFragment;

    /**
     * The caller's intent is given this class, so its extras, including "feedItem", arrive here; a
     * null context does nothing.
     */
    public static void start(Context context,Intent intent){
        if(context!=null){
            intent.setClass(context,FeedDetailActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("feedItem", getIntent().getParcelableExtra("feedItem"));

        detailFragment = (FeedDetailFragment) Fragment.instantiate(this,
                FeedDetailFragment.class.getName(), bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing into android.R.id.content means no layout file is needed for this screen.
        transaction.replace(android.R.id.content, detailFragment);
        transaction.commit();
    }

    public void onInitViews() {

    }

    public void onInitData() {

    }

    public void onRegisterListeners() {

    }

    public byte activityId() {
        return 82;
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onFragmentMessage(int eventId, Object... params) {

    }

    @Override
    public boolean onMessage(Message message) {
        // detailFragment is set in onCreateActivity, so messages 37 and 39 need that to have run
        // first.
        if(message.what == 37){
            detailFragment.addComment((Comment) ((Bundle)message.obj).getParcelable("comment"));
        }else if(message.what == 39){
            detailFragment.deleteComment((String)message.obj);
        }else if(message.what == 36){
            finish();
        }
        // Returns false whichever message is handled.
        return false;
    }
}
