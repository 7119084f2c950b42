/*
 * Renders one question that contains several sub-questions inside a vertically scrolling view.
 * Only the four-argument constructor stores the topic, position, mode and context and then builds
 * the view; the other two constructors leave every field unset. Building runs in a fixed order:
 * inflate the layout and look up the child views, then bind the header, then bind the answer
 * section. The header shows the numbered stem and the topic number, and it appends one child view
 * per sub-question from a QuestionAccessoryAdapter. The answer section shows or hides the result
 * badge, a per-sub-question answer summary and the analysis, depending on the mode and on whether
 * the topic was submitted.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.study.adapter.QuestionAccessoryAdapter;
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;

import java.util.List;

/**
 * 
 * 封装讲义包题目理体视图
 *
 */
public class AnchorMulityTopicQtView extends ScrollView implements View.OnClickListener {

	private FontModeHtmlTextView stemDescView;
	private FontModeHtmlTextView rightAnswerView;
	private FontModeHtmlTextView answerParseView;
	private LinearLayout subtopicsLayout;
	private LinearLayout parseLayout;
	private ImageView resultImage;
	private LinearLayout answerLayout;
	private TextView topicIdView;
	/**
	 * Display mode. 0 shows the submission result and the correct answers once the topic is
	 * submitted; 1 hides the answer views but still shows the analysis.
	 */
	private int mode = 0;
	private AnchorTopicBean topic;
	private int position;
	private Context context;
	private QuestionAccessoryAdapter adapter;

	public AnchorMulityTopicQtView(Context context) {
		super(context);
	}

	public AnchorMulityTopicQtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnchorMulityTopicQtView(Context context, AnchorTopicBean topic,
			int position, int mode) {
		super(context);
		this.topic = topic;
		this.position = position;
		this.mode = mode;
		this.context = context;
		// This must come after the assignments above, because binding reads topic, position, mode
		// and context.
		initView();
	}

	protected void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.assignment_adapter_anchor_mulity_qt_view, this);
		
		stemDescView = (FontModeHtmlTextView) this.findViewById(R.id.txt_stem_desc);
		rightAnswerView = (FontModeHtmlTextView) this.findViewById(R.id.txt_right_answer);
		answerParseView = (FontModeHtmlTextView) this.findViewById(R.id.txt_answer_parse);
		// The view lookups must finish before bindData runs, because the bind methods write to
		// these fields.
		answerParseView.markParsed();
		answerLayout = (LinearLayout) this.findViewById(R.id.layout_answer);
		parseLayout = (LinearLayout) this.findViewById(R.id.layout_parse_view);
		resultImage = (ImageView) this.findViewById(R.id.img_result);
		topicIdView = (TextView) this.findViewById(R.id.txt_topic_id);
		subtopicsLayout = (LinearLayout) this.findViewById(R.id.layout_subtopics);
		
		this.setVerticalScrollBarEnabled(false);
		
		bindData();
	}

	protected void bindData() {
		bindHeader();
		bindAnswerSection();
	}

	@Override
	public void onClick(View v) {
	}

	public AnchorTopicBean getTopic() {
		return this.topic;
	}

	private void bindHeader() {
		if (topic != null) {
			
			// The stem comes from the content material, not from the topic description. If the
			// material is empty, the whole stem line is hidden.
			if (TextUtils.isEmpty(topic.getContent().getMaterial())) {
				stemDescView.setVisibility(View.GONE);
			} else {
				String category = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
				// The number shown is 1-based. For example, position 0 with category "阅读" gives
				// "1.【阅读】" followed by the material, with the category drawn in grey.
				stemDescView.setHtml((this.position+1) + "."+category+ topic.getContent().getMaterial());
			}
			
			if (!TextUtils.isEmpty(topic.getTopicNum())) {
				topicIdView.setText("试题编号：" + topic.getTopicNum());
				topicIdView.setVisibility(View.VISIBLE);
			} else {
				topicIdView.setVisibility(View.GONE);
			}
			
			// The adapter uses the context field, which the four-argument constructor stores
			// before it calls initView.
			adapter = new QuestionAccessoryAdapter(context, topic, mode);
			addSubtopicViews(adapter);
		}
	}

	protected void bindAnswerSection() {
		
		// Only an unsubmitted topic in mode 0 skips the answer section. The parse layout is left
		// at its layout default, and only the result badge is hidden.
		if (isNotSubmitted() && this.mode == 0) {
			//未提交
			resultImage.setVisibility(View.GONE);
		} else {
			parseLayout.setVisibility(View.VISIBLE);
			if (this.mode == 0) {
				//已提交
				resultImage.setVisibility(View.VISIBLE);
				if ("CORRECT".equals(topic.getResultType())) {
					resultImage.setBackgroundResource(R.drawable.img_assignment_right);
				} else {
					resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
				}
				String answerText = "";
				// Category code "00" marks single-choice sub-questions, which are compared by one
				// index each. Every other code is treated as multi-choice and compared by index
				// lists.
				if ("00".equals(topic.getSection().getCategoryCode())) { // 单选题
					for (int i = 0; i < topic.getContent().getAccessories().size(); i++) {
						String optionAnswer = "";
						// If the topic has no correct-answer list, the correct answer is shown as
						// an empty string.
						if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > 0) {
							optionAnswer = topic.getOptionAnswer().get(i).getAnswer();
						}
						
						// Every sub-question after the first starts with <br>, so each one gets
						// its own line. For example, two sub-questions render as "小题1 …" and then
						// "<br>小题2 …".
						if (i > 0) {
							answerText += String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，", (i+1), optionAnswer);
						} else {
							answerText += String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，", (i+1), optionAnswer);
						}
						
						// The answer counts as correct only when the key index is set (not -1) and
						// equals the user's index. A user index of -1 means the sub-question was
						// not answered. Any other value shows the user's answer text as wrong.
						if (topic.getContent().getAccessories().get(i).getAnswerIndex() != -1
								&& topic.getContent().getAccessories().get(i).getAnswerIndex() == topic.getContent().getAccessories().get(i).getUserAnswerIndex()) {
							answerText += "回答正确;";
						} else if (topic.getContent().getAccessories().get(i).getUserAnswerIndex() == -1) {
							answerText += "您未作答;";
						} else {
							String options = topic.getContent().getAccessories().get(i).getUserAnswerModel().getText();
							options = String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误;", options);
							answerText += options;
						}
						
					}
				} else {
					for (int i = 0; i < topic.getContent().getAccessories().size(); i++) {
						String optionAnswer = "";
						if (topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > 0) {
							optionAnswer = topic.getOptionAnswer().get(i).getAnswer();
						}
						
						if (i > 0) {
							answerText += String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，", (i+1), optionAnswer);
						} else {
							answerText += String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>，", (i+1), optionAnswer);
						}
						
						// The answer counts as correct when both index lists exist, have the same
						// size and produce the same bitmask, so the order of the indexes does not
						// matter. For example, [2,0] and [0,2] both give 5.
						if (topic.getContent().getAccessories().get(i).
								getAnswerIndexArray() != null
								&& topic.getContent().getAccessories().get(i).
								getUserAnswerIndexArray() != null
								&& topic.getContent().getAccessories().get(i).
								getAnswerIndexArray().size() == topic.getContent().getAccessories().get(i).
								getUserAnswerIndexArray().size()
								&& toBitmask(topic.getContent().getAccessories().get(i).
										getAnswerIndexArray()) == toBitmask(topic.getContent().getAccessories().get(i).
												getUserAnswerIndexArray())) {
							answerText += "回答正确。";
						} else if ((topic.getContent().getAccessories().get(i).
								getUserAnswerIndexArray() == null)
								|| (
								topic.getContent().getAccessories().get(i).
								getUserAnswerIndexArray() != null
								&& topic.getContent().getAccessories().get(i).
								getUserAnswerIndexArray().size() == 0)) {
							answerText += "您未作答。";
						} else {
							String options = topic.getContent().getAccessories().get(i).getUserAnswerModel().getText();
							options = String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", options);
							answerText += options;
						}
					}
				}
				
				rightAnswerView.setHtml(answerText);
				rightAnswerView.setVisibility(View.VISIBLE);
			} else if (this.mode == 1) {
				// Mode 1 hides both the correct-answer text and its container, and the analysis
				// below is still filled in.
				rightAnswerView.setVisibility(View.GONE);
				answerLayout.setVisibility(View.GONE);
			}
			answerParseView.setHtml(topic.getAnalysisHtml());
		}
	}
	
	/**
	 * Every call appends views without clearing the layout, so it is called once, from bindHeader.
	 * Each item is built with a null convertView and a null parent, so every sub-question gets a
	 * new view.
	 */
	public void addSubtopicViews(QuestionAccessoryAdapter adapter) {
		if (adapter != null) {
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				View itemView = adapter.getView(i, null, null);
				subtopicsLayout.addView(itemView);
			}
		}
	}
	
	protected boolean isNotSubmitted() {
		// This reads topic without a null check, so it relies on a topic having been set.
		return !topic.isSubmit();
	}
	
	// 将选项下标集合转为位掩码, 便于比较两组答案
	private static int toBitmask(List<Integer> items) {
		// Each index sets one bit, and repeated indexes set the same bit. For example, [0,2] gives
		// 0b101 = 5.
		int bitmask = 0;
		for (Integer item : items) {
			bitmask |= 1 << item;
		}
		return bitmask;
	}

}
