/*
 * Renders one error-book topic as a card. initViews inflates the layout and keeps its views, and
 * setEntry stores an ErrorTopic and binds its content, score, right answer, parse, knowledge
 * points and the learner's answer. The parse section can be toggled open and closed, and its
 * expanded flag is written back to the ErrorTopic so a recycled card shows the same state when
 * rebound. A VIP-only parse is covered for non-VIP users, and the cover's pay button leaves for
 * the VIP introduction screen. The delete button carries the topic id as its tag, for the listener
 * supplied through setDeleteListener.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.pay.VipIntroduceActivity;

import java.util.HashSet;
import java.util.Iterator;

public class ErrorbookView extends LinearLayout implements View.OnClickListener {

	/**
	 * Set by setEntry; it must be set before the parse guide is tapped, because expandParse and
	 * collapseParse write to it.
	 */
	private ErrorTopic entry;
	private HtmlTextView contentText;
	private TextView scoreText;
	private LinearLayout answerContainer;
	private HtmlTextView rightAnswerText;
	private HtmlTextView parseText;
	private TextView knowledgeText;
	private TextView deleteButton;
	private LinearLayout parseLayout;
	private RelativeLayout parseGuide;
	private TextView guideText;
	private ImageView guideArrow;
	private ImageView payButton;
	private LinearLayout parseCover;
	
	public ErrorbookView(Context context) {
		super(context);
		initViews();
	}

	public ErrorbookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setEntry(ErrorTopic entry) {
		this.entry = entry;
		bindEntry();
	}

	private void initViews() {
		// Inflating with this view as the parent attaches the layout's content directly to this
		// LinearLayout.
		View root =LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.error_book_view, this);
		contentText = (HtmlTextView) root.findViewById(AppResources.IdRes.errorbook_content);
		parseLayout = (LinearLayout) root.findViewById(AppResources.IdRes.errorbook_parse_layout);
		scoreText = (TextView) root.findViewById(AppResources.IdRes.errorbook_score);
		answerContainer = (LinearLayout) root.findViewById(AppResources.IdRes.errorbook_my_answer_container);
		rightAnswerText = (HtmlTextView) root.findViewById(AppResources.IdRes.errorbook_right_answer);
		parseText = (HtmlTextView) root.findViewById(AppResources.IdRes.errorbook_parse);
		parseCover = (LinearLayout) root.findViewById(AppResources.IdRes.errorbook_parse_cover);
		payButton = (ImageView) root.findViewById(AppResources.IdRes.errorbook_parse_cover_pay);
		knowledgeText = (TextView) root.findViewById(AppResources.IdRes.errorbook_knowledge);
		parseGuide = (RelativeLayout) root.findViewById(AppResources.IdRes.errorbook_parse_guide);
		parseGuide.setBackgroundResource(AppResources.drawable.error_parse_bg_selector);
		guideText = (TextView) root.findViewById(AppResources.IdRes.errorbook_parse_guide_text);
		guideArrow = (ImageView) root.findViewById(AppResources.IdRes.errorbook_parse_guide_arrow);
		deleteButton = (TextView) root.findViewById(AppResources.IdRes.errorbook_delete);
		deleteButton.setBackgroundResource(AppResources.drawable.error_delete_bg_selector);
		payButton.setOnClickListener(this);
		parseGuide.setOnClickListener(this);
	}

	private void bindEntry() {
		contentText.setHtml(entry.getContent());
		// Example: a score of 3 and a full score of 5 give (得分3/满分5分).
		scoreText.setText("(得分" + entry.getScore() + "/满分" + entry.getFullScore() + "分)");
		rightAnswerText.setHtml(entry.getRightAnswer());
		// the parse of a VIP-only topic stays covered for non-VIP users
		if (!entry.isParseVipOnly() || UserManager.getInstance().isVip()) {
			parseText.setVisibility(View.VISIBLE);
			parseText.setHtml(entry.getParse());
			parseCover.setVisibility(View.GONE);
		} else {
			parseText.setVisibility(View.GONE);
			parseCover.setVisibility(View.VISIBLE);
		}
		// Restores the per-topic toggle, so a recycled card does not keep the previous topic's
		// expanded state.
		if (entry.isParseExpanded()) {
			expandParse();
		} else {
			collapseParse();
		}
		// Tagging the button with the id lets one listener shared across all cards tell which
		// topic was tapped.
		deleteButton.setTag(entry.getId());
		bindKnowledge();
		bindAnswers();
	}
	
	private void bindAnswers() {
		// Cleared first, because a recycled card would otherwise keep the previous topic's answer
		// views.
		answerContainer.removeAllViews();
		// Answer kinds are checked in order: the image list first, then the table, else plain
		// text. Only one kind is shown even if several are set.
		if (entry.getAnswerImages() != null) {
			for (String imageUrl : entry.getAnswerImages()) {
				ImageView imageView = new ImageView(getContext());
				// Each URL gets its own ImageView, added in list order.
				ImageLoader2.displayImage(imageUrl, imageView, ImageLoader2.buildOptions(false, false));
				answerContainer.addView(imageView);
			}
		} else if (entry.getAnswerTable() != null) {
			ErrorbookTableView tableView = new ErrorbookTableView(getContext());
			tableView.setRows(entry.getAnswerTable());
			answerContainer.addView(tableView);
		} else {
			TextView textView = new TextView(getContext());
			textView.setTextSize(14);
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setText(entry.getAnswerText());
			answerContainer.addView(textView);
		}
	}

	private void bindKnowledge() {
		HashSet<String> knowledge = entry.getKnowledgePoints();
		// Each point is followed by a newline; HashSet iteration order is unspecified, so points
		// may appear in any order.
		if (knowledge != null && !knowledge.isEmpty()) {
			Iterator<String> iterator = knowledge.iterator();
			StringBuilder builder = new StringBuilder();
			while (iterator.hasNext()) {
				builder.append(iterator.next());
				builder.append("\n");
			}
			knowledgeText.setText(builder);
		} else {
			// Cleared explicitly so a recycled card does not show the previous topic's points.
			knowledgeText.setText("");
		}
	}

	public void setDeleteListener(OnClickListener clickListener) {
		deleteButton.setOnClickListener(clickListener);
	}
	
	@Override
	public void onClick(View v) {
		if (v == parseGuide) {
			// The toggle reads the parse layout's current visibility rather than the entry flag;
			// expandParse and collapseParse keep the two in step.
			if (parseLayout.getVisibility() == View.VISIBLE) {
				collapseParse();
			} else {
				expandParse();
			}
		} else if (v == payButton) {
			VipIntroduceActivity.launch(getContext(), "FROM_ERRORBOOK");	
			// When the card sits directly in an Activity, that Activity is finished after the VIP
			// screen is launched; with any other context the screen is only launched.
			if (getContext() instanceof Activity) {
				((Activity) getContext()).finish();
			}
		}
	}
	
	private void expandParse() {
		// Writing the state into the topic lets it survive rebinding in a recycled row.
		entry.setParseExpanded(true);
		parseLayout.setVisibility(View.VISIBLE);
		guideText.setText("收起解析");
		guideArrow.setImageResource(AppResources.drawable.errorbook_parse_arrow_up);
	}
	
	private void collapseParse() {
		entry.setParseExpanded(false);
		parseLayout.setVisibility(View.GONE);
		guideText.setText("查看解析");
		guideArrow.setImageResource(AppResources.drawable.errorbook_parse_arrow_down);
	}
	
}
