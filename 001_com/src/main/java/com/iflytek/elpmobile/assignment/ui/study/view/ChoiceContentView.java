/*
 * Shows a single-choice question as a list of tappable option rows, together with its result and
 * analysis section. updateContentView creates one OptionItemView per option, and it attaches click
 * handling only when submission is allowed. A tap passes through the click debounce and the
 * topic-source check, then toggles the user's answer index on the topic, refreshes every row's
 * state and notifies the registered listener. updateResultView uses the topic source and the
 * submission state to decide whether to show the correct and wrong answers, the analysis and the
 * video list. The option rows, the result views and the video list are inherited fields.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

/**
 * 单选题展示视图
 *
 */
public class ChoiceContentView extends
		AdapterTopicPackageQtView {

	/**
	 * Receives (index, selected) after every accepted tap. It may be null, and then the tap only
	 * updates the rows.
	 */
	private OptionItemView.OptionSelectListener optionListener;
	
	// 用来限定点击效应间隔的最小时间, 单位ms.
	private static int clickIntervalMs = 200;
	/**
	 * Starts at 0, so the first tap always passes the interval check.
	 */
	private long lastClickTime; // 上次点击的时刻
	
	public ChoiceContentView(Context context) {
		super(context);
	}
	
	public ChoiceContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChoiceContentView(Context context, TopicDetail topic, int mode) {
		super(context, topic, mode);
		this.topic = topic;
	}

	@Override
	public void setOptionItemListener(OptionItemView.OptionSelectListener listener) {
		optionListener = listener;
	}

	@Override
	protected void updateContentView() {
		if (topic.getOptions() != null && topic.getOptions().size() > 0) {
			ArrayList<OptionInfo> options = topic.getOptions();
			// updateContentView only ever adds OptionItemView children here, and bindTopicData
			// relies on that when it casts them.
			for (int i = 0; i < options.size(); i++) {
				OptionItemView optionView = new OptionItemView(getContext());
				optionView.bindOption(options.get(i), getOptionState(options.get(i).getIndex()));
				if (isSubmitAllowed()) {
					optionView.setOnClickListener(this);
				}
				optionsLayout.addView(optionView);
			}
		}
	}

	// 0: 未选中, 1: 正确/已选中, 2: 选错
	private int getOptionState(int index) {
		int state = 0;
		if (topic.isSubmit()) {
			if (topic.getAnswerIndex() == index) {
				state = 1;
			} else {
				if (topic.getUserAnswerIndex() == index) {
					state = 2;
				}
			}
		} else {
			if (topic.getUserAnswerIndex() == index) {
				state = 1;
			} else {
				state = 0;
			}
		}
		return state;
	}

	@Override
	protected void updateResultView()  {
		// Source "2" hides the result while answering is still allowed. In every other case the
		// completed state is shown: the photo label changes, the re-upload button is hidden and
		// the analysis area appears.
		if (isSubmitAllowed() && topic.getTopicSource().equals("2")) {
			resultImage.setVisibility(View.GONE);
		} else {
			photoTipsView.setText("答题过程");
			reuploadButton.setVisibility(View.GONE);
			parseViewLayout.setVisibility(View.VISIBLE);
			if (topic.getTopicSource().equals("2")) {
				resultImage.setVisibility(View.VISIBLE);
				if ("CORRECT".equals(topic.getResultType())) {
					resultImage.setBackgroundResource(R.drawable.img_assignment_right);
				} else {
					resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
				}
				String option = "";
				// The bounds check leaves the correct option id empty when there is no answer key
				// or the index is out of range.
				if (topic.getOptions() != null && topic.getAnswerIndex() != -1 && topic.getOptions().size() > topic.getAnswerIndex()) {
					option = topic.getOptions().get(topic.getAnswerIndex()).getId();
				}
				String answerText = option;
				answerText = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，", answerText);
				// This uses the same rule as the multi-sub-question view: the answer is correct
				// only for a set key that matches the user index, and -1 means the question was
				// not answered.
				if (topic.getAnswerIndex() != -1 && topic.getAnswerIndex() == topic.getUserAnswerIndex()) {
					answerText += "回答正确。";
				} else {
					if (topic.getUserAnswerIndex() == -1) {
						answerText += "您未作答。";
					} else {
						answerText += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", topic.getOptions().get(topic.getUserAnswerIndex()).getId());
					}
				}
				rightAnswerView.setHtml(answerText);
				rightAnswerView.setVisibility(View.VISIBLE);
			} else if (topic.getTopicSource().equals("1")) {
				rightAnswerView.setVisibility(View.GONE);
				answerLayout.setVisibility(View.GONE);
			}
			answerParseView.setHtml(topic.getAnalysisHtml());
			// The videos are shown only for source "1" with a non-null list. Tapping row N plays
			// the URL of the N-th video.
			if (topic.getVideos() != null && topic.getTopicSource().equals("1")) {
				videoParseLayout.setVisibility(View.VISIBLE);
				topicListAdapter = new VacationVideoAdapter(getContext(), topic.getVideos());
				videoParseListView.bindAdapter(topicListAdapter);
				videoParseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						String url = topic.getVideos().get(position).getUrl();
						playVideo(url);
					}
				});
			}
		}
	}
	
	/**
	 * Tapping the option that is already chosen clears the answer back to -1. Tapping any other
	 * option replaces the answer, so at most one option stays selected.
	 */
	private void onOptionSelected(int index) {
		boolean selected = true;
		if (topic.getUserAnswerIndex() == index) {
			selected = false;
			topic.setUserAnswerIndex(-1);
		} else {
			selected = true;
			topic.setUserAnswerIndex(index);
		}
		// The rows are refreshed before the listener runs, so the listener sees the updated topic
		// and the updated rows.
		bindTopicData();
		if (optionListener != null) {
			optionListener.onSelected(index, selected);
		}
	}

	private void bindTopicData() {
		int size = optionsLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			OptionItemView view = (OptionItemView) optionsLayout.getChildAt(i);
			// The state is recomputed from the option index that each row stores, not from the
			// row's position in the layout.
			view.setState(getOptionState(view.getOptionIndex()));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Source "1" ignores option taps. Taps that arrive within clickIntervalMs of the last
		// accepted tap are also dropped; for example, taps at 0, 150 and 250 ms accept the first
		// and the third.
		if (!topic.getTopicSource().equals("1")) {
			if (v instanceof OptionItemView) {
				long timeMs = System.currentTimeMillis();
				if (timeMs - lastClickTime > clickIntervalMs) {
					lastClickTime = timeMs;
					OptionItemView itemView = (OptionItemView) v;
					onOptionSelected(itemView.getOptionIndex());
				}
			}
		}
	}
	
	private boolean buildImageOptions() {
		// Returns true once the user has chosen an option, meaning the index is 0 or greater, and
		// false while it is -1.
		if (topic.getUserAnswerIndex() >= 0) {
			return true;
		}
		return false;
	}
}
