/*
 * Screen that lists replies inside post_list_page and keeps a comment toolbar hidden until a
 * new-replies callback arrives. The toolbar listener is created in the constructor and attached in
 * initViews, which onCreate runs after setting the layout. Leaving through the title-bar back
 * control or the system back key first sends a message with what 19, through dispatcher service 0,
 * to targets 17 and 26. An incoming message with what 20 makes the reply list reload.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.messaging.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.NewReplysInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.NewReplysListener;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.CommentToolbar;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.ReplyListView;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.ReplyView;


public class MessageActivity extends BaseActivity implements View.OnClickListener, NewReplysListener {
	private LinearLayout goBackButton;
	private LinearLayout postListPage;
	private ReplyView contentView;
	private TextView titleView;
	CommentToolbar toolbar = null;
	private ToolbarView.ToolbarListener toolbarListener;
	
	public MessageActivity() {
		this.toolbarListener = new ToolbarSendListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.message_activity);
		initViews();
	}
	
	private void initViews() {
		this.titleView = (TextView) findViewById(R.id.title);
		this.titleView.setText("消息");
		goBackButton = (LinearLayout) findViewById(R.id.imageViewGoBack);
		goBackButton.setOnClickListener(this);
		
		postListPage = (LinearLayout) findViewById(R.id.post_list_page);
		// The activity is passed as the list's third argument, so the list can call back into it.
		if (contentView == null) {
			ReplyListView replyListView = new ReplyListView(this, null, this);
			contentView = replyListView;
		}
		postListPage.addView(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);

		toolbar = (CommentToolbar)findViewById(R.id.tool_bar);
		toolbar.setToolbarListener(this.toolbarListener);
		// Stays hidden until onNewReplys fills it with reply content.
		toolbar.setVisibility(View.GONE);
	}
	
	@Override
	public byte activityId() {
		return 30;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageViewGoBack:
			Message msg = Message.obtain();
			// The same Message object is sent to both targets before finish; onBackPressed repeats
			// this sequence, so both ways out give the same notifications.
			msg.what = 19;
			((MessageDispatcher) ServiceFactory.getInstance().getService((byte) 0))
					.send((byte) 17, msg);
			((MessageDispatcher) ServiceFactory.getInstance().getService((byte) 0))
			.send((byte) 26, msg);
			finish();			
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Message msg = Message.obtain();
		msg.what = 19;
		((MessageDispatcher) ServiceFactory.getInstance().getService((byte) 0))
				.send((byte) 17, msg);
		((MessageDispatcher) ServiceFactory.getInstance().getService((byte) 0))
				.send((byte) 26, msg);
		// The notifications go out before super.onBackPressed, which finishes the activity.
		super.onBackPressed();
	}
	
	
	
	
	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {
		case 20:
			reloadReplys();
			break;
		default:
			break;
		}
		// Returns false for every message, including what 20 after the reload.
		return false;
	}

	/**
	 * The cast holds because initViews only ever assigns a ReplyListView to contentView.
	 */
	private void reloadReplys() {
		((ReplyListView)contentView).reload();
	}

	@Override
	public void onNewReplys(NewReplysInfo data) {
		// Only the first ring reply is used: its content prefills the toolbar, its nickname
		// becomes the reply target, and input focus moves to the toolbar.
		if (data != null && data.getRingReplys() != null) {
			toolbar.setVisibility(View.VISIBLE);
			toolbar.setContent(data.getRingReplys().get(0).getContent());
			toolbar.startReplyTo(data.getRingReplys().get(0).getNickname());
			toolbar.focusInput();
		}
	}

}
