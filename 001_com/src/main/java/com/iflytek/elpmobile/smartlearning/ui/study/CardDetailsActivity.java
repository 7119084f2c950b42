/*
 * Shows one knowledge card taken from the launching intent: its title, HTML content, honor badge
 * and like and dislike counts. A like or dislike tap changes the card object locally and restyles
 * both buttons. It then sends the new like type to the study engine and posts a what-14 message
 * through the message engine to target 27, the id returned by CardListActivity.activityId(). The
 * study button opens CardStudyActivity with the same ids, but only for grade codes other than
 * "10", "11" and "12". A what-12 message marks the card as honored and switches the badge image.
 */
package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.request.MessageEngine;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CardDetails;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class CardDetailsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout rootLayout;
	private RelativeLayout contentLayout;
	private ImageView honorImage;
	private TextView titleText;
	private LinearLayout backButton;
	private LinearLayout likeButton;
	private LinearLayout nlikeButton;
	private LinearLayout bottomBar;
	private Button studyButton;
	private HtmlTextView contentView;
	/**
	 * Defaults to "05" when the intent has no "subjectId" extra, and is forwarded unchanged to
	 * CardStudyActivity.
	 */
	protected String subjectId = "05";
	private String bookOrKnowledgeId;
	private String topicSetName;

	private CardDetails cardDetails;
	private Context context;

	@Override
	public byte activityId() {
		return 28;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_details);
		context=this;
		Intent intent=getIntent();
		// cardDetails stays null without this extra; onCreate checks for that, but the click
		// handlers, setLikeState and onMessage read it directly, so they rely on the extra having
		// been supplied.
		if(intent.hasExtra("cardDetails")){
			cardDetails=(CardDetails) intent.getSerializableExtra("cardDetails");
		}
		// The extra key is spelled "bookOrKonwLedgeId"; CardListActivity and CardStudyActivity use
		// the same spelling, so renaming it here alone would lose the id.
		if(intent.hasExtra("bookOrKonwLedgeId")) {
			bookOrKnowledgeId=intent.getStringExtra("bookOrKonwLedgeId");
		}
		if(intent.hasExtra("subjectId")){
			subjectId=intent.getStringExtra("subjectId");
		}
		if(intent.hasExtra("topicSetName")){
			topicSetName=intent.getStringExtra("topicSetName");
		}
		rootLayout = (LinearLayout) findViewById(R.id.detail_root_layout);
		contentLayout = (RelativeLayout) findViewById(R.id.head_layout);
		honorImage = (ImageView) findViewById(R.id.honor_image_view);
		titleText = (TextView) findViewById(R.id.card_detail_title);
		backButton = (LinearLayout) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		studyButton = (Button) findViewById(R.id.to_study_btn);
		// Only grade codes "10", "11" or "12" count as high school; a null code or any other
		// value, such as "09", leaves the study button active.
		boolean isGaoZhong=false;
		String gradeCode = UserInfo.getInstance().mClassInfo.gradeCode;
		if(gradeCode!=null){
			if(gradeCode.equals("10")||gradeCode.equals("11")||gradeCode.equals("12")) {
				isGaoZhong=true;
			}
		}
		if(isGaoZhong){   //如果是高中，不能到做题
			studyButton.setBackgroundResource(R.drawable.btn_highschool_selector);
			// With no listener, onClick never receives to_study_btn for these users, so the study
			// screen cannot be opened from here.
			studyButton.setOnClickListener(null);
		}else{//如果是初中，可以到做题页面
			studyButton.setBackgroundResource(R.drawable.btn_jumpto_studycard_selector);
			studyButton.setOnClickListener(this);
		}
		likeButton = (LinearLayout) findViewById(R.id.btn_like);
		likeButton.setOnClickListener(this);
		bottomBar = (LinearLayout) findViewById(R.id.bottom_bar);
		nlikeButton = (LinearLayout) findViewById(R.id.btn_nlike);
		nlikeButton.setOnClickListener(this);
		contentView = (HtmlTextView) findViewById(R.id.content_view);
		if (cardDetails != null) {
			String html = cardDetails.getKnowledgeCardContent();
			titleText.setText(cardDetails.getKnowledgeCardTitle());
			contentView.setHtmlText(html);
			// refreshLikeButtons calls equals on the like type, so the card must carry a non-null
			// type by this point.
			refreshLikeButtons();
			if (cardDetails.getHasHonor()) {
				honorImage.setImageResource(R.drawable.honor_t_iv);
			} else {
				honorImage.setImageResource(R.drawable.honor_f_iv);
			}
		}

	}

	/**
	 * Updates the model first, so refreshLikeButtons draws the new counts, then tells the server,
	 * then broadcasts. The message carries the type in obj and the counts in arg1 and arg2, which
	 * is exactly what CardListActivity reads in its case 14.
	 */
	private void setLikeState(String type, int likeCount, int nlikeCount) {

		cardDetails.setKnowledgeCardLikeType(type);
		cardDetails.setLikeCount(likeCount);
		cardDetails.setNlikeCount(nlikeCount);
		refreshLikeButtons();
		StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance()
				.getEngine((byte) 1);
		studyEngine.updateKnowledgeCardLikeType(
				cardDetails.getKnowledgeCardId(), type,
				UserInfo.getInstanceToken());

		Message msg = Message.obtain();
		msg.what = 14;
		msg.obj = type;
		msg.arg1 = likeCount;
		msg.arg2 = nlikeCount;
		MessageEngine messageEngine = (MessageEngine) EngineManager
				.getInstance().getEngine((byte) 0);
		messageEngine.sendMessage((byte) 27,
				msg);
	}

	/**
	 * Both buttons start in the normal style; only the one matching the current type gets the
	 * pressed background, logo and white text. Any other type value leaves both buttons normal.
	 */
	private void refreshLikeButtons() {
		String type = cardDetails.getKnowledgeCardLikeType();
		String likeTxtColor = "#56d0ba";
		String nlikeTxtColor = "#56d0ba";
		int likeBackgroundId = R.drawable.like_btn_nor_bg;
		int nlikeBackgroundId = R.drawable.like_btn_nor_bg;
		int likeImgId = R.drawable.like_btn_nor_logo;
		int nlikeImgId = R.drawable.nlike_btn_nor_logo;
		if (type.equals("like")) {
			likeTxtColor = "#ffffff";
			likeBackgroundId = R.drawable.like_btn_pre_bg;
			likeImgId = R.drawable.like_btn_pre_logo;
		} else if (type.equals("nlike")) {
			nlikeTxtColor = "#ffffff";
			nlikeBackgroundId = R.drawable.like_btn_pre_bg;
			nlikeImgId = R.drawable.nlike_btn_pre_logo;
		}
		styleLikeButton(likeButton, likeBackgroundId, likeImgId, likeTxtColor,
				cardDetails.getLikeCount());
		styleLikeButton(nlikeButton, nlikeBackgroundId, nlikeImgId,
				nlikeTxtColor, cardDetails.getNlikeCount());
	}

	/**
	 * Expects child 0 to be an ImageView and child 1 a TextView in each like layout; a different
	 * layout order would make the casts fail. The count is shown as its decimal string.
	 */
	private static void styleLikeButton(LinearLayout likeButton,
			int backgroundId, int imageId, String color, int count) {
		likeButton.setBackgroundResource(backgroundId);
		ImageView img = (ImageView) likeButton.getChildAt(0);
		img.setImageResource(imageId);
		TextView txt = (TextView) likeButton.getChildAt(1);
		txt.setText(count + "");
		txt.setTextColor(Color.parseColor(color));
	}

	@Override
	public void onResume() {
		super.onResume();

		// Day mode is the default when the preference is unset. Night mode dims the buttons to
		// half opacity: view alpha 0.5, and 128 of 255 for the study button's background drawable.
		boolean isNormal = PreferenceUtil.getBoolean(
				"key_current_question_mode_is_day_mode", true);
		if (isNormal) {
			rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
			contentLayout.setBackgroundResource(R.drawable.bg_head);
			likeButton.setAlpha(1);
			nlikeButton.setAlpha(1);
			bottomBar.setBackgroundColor(0xfff8f8f8);
			studyButton.getBackground().setAlpha(255);
			backButton.setAlpha(1);
		} else{
			rootLayout.setBackgroundColor(getResources().getColor(
					R.color.night_background));
			contentLayout.setBackgroundColor(getResources().getColor(
					R.color.night_background));
			likeButton.setAlpha(0.5f);
			nlikeButton.setAlpha(0.5f);
			bottomBar.setBackgroundColor(getResources().getColor(
					R.color.night_background));
			studyButton.getBackground().setAlpha(128);
			backButton.setAlpha(0.5f);
		}
		// Page tracking started here is closed in onPause, keeping the analytics start and end
		// calls paired.
		MobclickAgent.onPageStart("CardDetailsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CardDetailsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String type;
		int likeCount;
		int nlikeCount;
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		// A tap on an already-liked card does nothing. Otherwise a dislike moves to a like, for
		// example like 3 and nlike 2 with type "nlike" become like 4 and nlike 1; with no prior
		// vote only the like count rises.
		case R.id.btn_like:
			type = cardDetails.getKnowledgeCardLikeType();
			if (!type.equals("like")) {
				likeCount = cardDetails.getLikeCount();
				nlikeCount = cardDetails.getNlikeCount();
				if (type.equals("nlike")) {
					nlikeCount--;
				}
				likeCount++;
				setLikeState("like", likeCount, nlikeCount);
			}
			break;
		// Mirrors the like case: a repeat dislike is ignored, and a previous like is taken back
		// before the dislike count rises.
		case R.id.btn_nlike:
			type = cardDetails.getKnowledgeCardLikeType();
			if (!type.equals("nlike")) {
				likeCount = cardDetails.getLikeCount();
				nlikeCount = cardDetails.getNlikeCount();
				if (type.equals("like")) {
					likeCount--;
				}
				nlikeCount++;
				setLikeState("nlike", likeCount, nlikeCount);
			}
			break;
		case R.id.to_study_btn:
			intent=new Intent(CardDetailsActivity.this,CardStudyActivity.class);
			intent.putExtra("subjectId",subjectId);
			intent.putExtra("bookOrKonwLedgeId",bookOrKnowledgeId);
			intent.putExtra("cardDetails", cardDetails);
			intent.putExtra("topicSetName",topicSetName);
			// categoryType 2 is the value CardStudyActivity.studyAgain also passes when it
			// restarts itself.
			intent.putExtra("categoryType",2);
			startActivity(intent);
			break;
		}

	}

	@Override
	public boolean onMessage(Message msg) {
		switch (msg.what) {
			// what 12 comes from CardStudyActivity.sendMessageToRefreshView, which sends it to
			// both 28 (this screen) and 27. Since the flag is set just before the check, the
			// honored image is shown. The method returns true for every message.
			case 12:
				cardDetails.setHasHonor(true);
				if (cardDetails.getHasHonor()) {
					honorImage.setImageResource(R.drawable.honor_t_iv);
				} else {
					honorImage.setImageResource(R.drawable.honor_f_iv);
				}
				break;
		}
		return true;
	}

}
