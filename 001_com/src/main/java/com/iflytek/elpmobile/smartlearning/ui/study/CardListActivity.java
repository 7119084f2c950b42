/*
 * Lists the knowledge cards of one book or knowledge point and the finished and total counts.
 * onCreate reads the ids from the intent, shows a loading dialog and asks the study engine for the
 * cards through a CardListCallback. showCards fills the list and counters once knowledgeCard has
 * been set. Tapping a row remembers its position and opens CardDetailsActivity, and the start
 * button opens QuestionStudyActivity. Messages 12 and 14 from the detail and study screens update
 * the card at selectedPosition, so they assume the last tapped row is the card concerned.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CardDetails;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CustomKnowledgeCard;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CardListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener
{

	private LinearLayout rootLayout;
	private RelativeLayout contentLayout;
	private LinearLayout backButton;

	TextView finishCountText;
	TextView totalCountText;

	private TextView titleText;
	ListView listView;

	private RelativeLayout bottomBar;
	private Button startButton;

	private Context context;
	/**
	 * Read by showCards and onMessage; while it is null, showCards leaves the screen unchanged.
	 */
	CustomKnowledgeCard knowledgeCard;
	ArrayList<CardDetails> cardDetailsList;
	CardListAdapter adapter;
	private int categoryType = 0;
	String bookOrKnowledgeId;
	private String subjectId;
	private String topicSetName;
	/**
	 * Index of the last tapped row. onMessage applies honor and like updates to this index, not to
	 * any card id carried by the message.
	 */
	private int selectedPosition = 0;

	// Requests the knowledge cards of the current book or knowledge point again.
	static void loadCards(CardListActivity activity) {
		// bookOrKnowledgeId may be null if the intent lacked that extra; it is passed through as
		// is, with a new callback bound to this activity.
		StudyEngine studyEngine = (StudyEngine) EngineManager
				.getInstance().getEngine((byte) 1);
		studyEngine.loadKnowledgeCards(activity.bookOrKnowledgeId,
				UserInfo.getInstanceToken(), new CardListCallback(activity));
	}

	// Shows the loaded cards and the finished/total counts.
	static void showCards(CardListActivity activity) {
		// Both the card group and its list must be present; otherwise the counters and list keep
		// their previous contents. Each call replaces the adapter with a new one.
		if (activity.knowledgeCard != null && activity.knowledgeCard.getKnowledgesCards() != null) {
			activity.finishCountText.setText("" + activity.knowledgeCard.getFinishCount());
			// The total is prefixed with "/", so the two views read together as, for example,
			// "3/10".
			activity.totalCountText.setText("/" + activity.knowledgeCard.getTotalCount());
			activity.cardDetailsList = activity.knowledgeCard.getKnowledgesCards();
			activity.adapter = new CardListAdapter(activity, (byte) 0);
			activity.listView.setAdapter(activity.adapter);
		}
	}

	@Override
	public byte activityId() {
		return 27;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_list);
		context=this;

		Intent intent=getIntent();
		// Defaults to 0 when absent, and is forwarded to QuestionStudyActivity by the start
		// button.
		if(intent.hasExtra("categoryType")){
			categoryType=intent.getIntExtra("categoryType",0);
		}
		if(intent.hasExtra("bookOrKonwLedgeId")) {
			bookOrKnowledgeId=intent.getStringExtra("bookOrKonwLedgeId");
		}
		if(intent.hasExtra("subjectId")){
			subjectId=intent.getStringExtra("subjectId");
		}
		if(getIntent().hasExtra("topicSetName")){
			topicSetName=getIntent().getStringExtra("topicSetName");
		}

		rootLayout = (LinearLayout) findViewById(R.id.list_root_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.head_layout);
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		finishCountText = (TextView) findViewById(R.id.finish_count);
		totalCountText = (TextView) findViewById(R.id.total_count);
		titleText = (TextView) findViewById(R.id.category_title);
		titleText.setText(topicSetName);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(this);
		bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
		startButton = (Button) findViewById(R.id.btn_start_study);
		startButton.setOnClickListener(this);
		// The dialog is shown before the request, so it covers the time until the callback
		// answers.
		mLoadingDialog.show("正在获取卡片……");
		StudyEngine studyEngine = (StudyEngine) EngineManager
				.getInstance().getEngine((byte) 1);
		studyEngine.loadKnowledgeCards(bookOrKnowledgeId,
				UserInfo.getInstanceToken(), new CardListCallback(this));


	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.btn_start_study:
				Intent intent=new Intent(context,QuestionStudyActivity.class);
				intent.putExtra("topicSetName", topicSetName);
				intent.putExtra("subjectId",subjectId);
				intent.putExtra("bookOrKonwLedgeId",bookOrKnowledgeId);
				intent.putExtra("categoryType", categoryType);
				context.startActivity(intent);
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedPosition  = position;
		// position indexes cardDetailsList, which showCards sets; a tap before the cards are shown
		// would find no list.
		CardDetails cardDetails = cardDetailsList.get(position);

		Intent intent=new Intent(CardListActivity.this,CardDetailsActivity.class);
		intent.putExtra("cardDetails", cardDetails);
		intent.putExtra("subjectId",subjectId);
		intent.putExtra("bookOrKonwLedgeId", bookOrKnowledgeId);
		intent.putExtra("topicSetName", topicSetName);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean isNormal=PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode",true);
		if(isNormal) {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
			contentLayout.setBackgroundResource(R.drawable.bg_head);
			listView.setBackgroundColor(getResources().getColor(R.color.white));
			bottomBar.setBackgroundColor(0xfff8f8f8);
			startButton.getBackground().setAlpha(255);
			backButton.setAlpha(1);
			finishCountText.setAlpha(1);
		} else {
			rootLayout.setBackgroundColor(getResources().getColor(
					R.color.night_background));
			contentLayout.setBackgroundColor(getResources().getColor(
					R.color.night_background));
			listView.setBackgroundColor(getResources().getColor(
					R.color.night_background));
			bottomBar.setBackgroundColor(getResources().getColor(
					R.color.night_background));
			startButton.getBackground().setAlpha(128);
			backButton.setAlpha(0.5f);
			finishCountText.setAlpha(0.5f);
		}
		// Messages 12 and 14 change card objects while this screen is in the background, and case
		// 14 does not notify, so the list is redrawn here on return.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		MobclickAgent.onPageStart("CardListActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CardListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {
			case 12:
			{
				msg.obj.toString();
				CardDetails detail = adapter.getCardDetails(selectedPosition);
				// Each what-12 message adds one finished card, capped at the total: finish 3 of 10
				// becomes 4, while 10 of 10 stays 10.
				int finishCount = knowledgeCard.getFinishCount();
				finishCount++;
				if (finishCount > knowledgeCard.getTotalCount()) {
					finishCount = knowledgeCard.getTotalCount();
				}
				knowledgeCard.setFinishCount(finishCount);
				detail.setHasHonor(true);
				finishCountText.setText("" + knowledgeCard.getFinishCount());
				adapter.notifyDataSetChanged();
			}
			break;
			case 14:
			{
				// Copies the like type and the counts posted by CardDetailsActivity.setLikeState
				// into the selected card; the list is redrawn later in onResume.
				CardDetails detail = adapter.getCardDetails(selectedPosition);
				detail.setKnowledgeCardLikeType(msg.obj.toString());
				detail.setLikeCount(msg.arg1);
				detail.setNlikeCount(msg.arg2);
			}
			break;
		}
		return true;
	}

}
