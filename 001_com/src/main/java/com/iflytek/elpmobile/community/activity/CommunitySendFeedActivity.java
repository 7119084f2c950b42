/*
 * Runs a new-post screen for one topic. The topic id and name come from intent extras, and the
 * name is shown in the title. On send it builds a FeedItem from the trimmed text, the uploaded
 * images, a one-element topic list and the logged-in user as creator, then posts it. Closing the
 * screen plays a slide-down exit animation.
 */
package com.iflytek.elpmobile.community.activity;

import android.os.Bundle;
import android.view.View;

import com.app.resources.R;
import com.iflytek.elpmobile.community.manager.CommunityManager;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

public class CommunitySendFeedActivity extends CommunitySendBaseActivity {
    private String topicId;
    private String topicName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            initTopicInfo();
            mNeedFinishFinishAnim = false;
    }

    private void initTopicInfo() {
        topicId = getIntent().getStringExtra("topicId");
        topicName = getIntent().getStringExtra("topicName");
        titleView.setText("#"+topicName+"#");
        subtitleView.setText("参与话题");
    }

    protected FeedItem buildFeedItem() {
            FeedItem feedItem = new FeedItem();
            feedItem.text = contentInput.getText().toString().trim();
            feedItem.title = "";
            feedItem.imageUrls.addAll(imageItems);
            List<Topic> topics = new ArrayList<Topic>();
            Topic topic = new Topic();
            topic.id = topicId;
            topic.name = topicName;
            topics.add(topic);
            feedItem.topics = topics;
            feedItem.creator = CommConfig.getConfig().loginedUser;
            // The feed type is 1 when the creator has ADMIN permission and 0 otherwise.
            feedItem.type = feedItem.creator.permisson == CommUser.Permisson.ADMIN ? 1 : 0;
            return feedItem;
    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition right after finish makes the bottom in/out animations
        // replace the default exit transition.
        overridePendingTransition(R.anim.umeng_comm_push_bottom_in, R.anim.umeng_comm_push_bottom_out);
    }



    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.sendBT:
                // The feed is built at click time, so it holds whatever text and image items exist
                // at that moment.
                CommunityManager.getInstance().postFeed(this, buildFeedItem(), new FeedSendCallback(CommunitySendFeedActivity.this));
                break;

        }
    }

    @Override
    public int getSendType() {
        // Returns 9, which initViews stores in sendType.
        return 9;
    }
}
