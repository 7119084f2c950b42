/*
 * Provides an abstract base for scrolling single-question views that share one header and one
 * answer workflow. The four-argument constructor stores the topic, position and mode, inflates the
 * layout, looks up the shared child views and then calls bindData. bindData binds the header, and
 * then calls the subclass's bindAnswer. The header shows the numbered description and the topic
 * number, and then calls the subclass's bindBody. Because both abstract methods run inside the
 * base constructor, subclass field initializers have not run yet when bindBody and bindAnswer
 * execute.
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
import com.iflytek.elpmobile.framework.ui.study.model.AnchorTopicBean;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

/**
 * 
 * 题目封装视图
 *
 */
public abstract class AnchorTopicQtView extends ScrollView implements View.OnClickListener {

	protected FontModeHtmlTextView stemDescView;
	protected FontModeHtmlTextView rightAnswerView;
	protected FontModeHtmlTextView answerParseView;
	protected LinearLayout optionsLayout;
	protected LinearLayout parseLayout;
	protected ImageView resultImage;
	protected LinearLayout answerLayout;
	protected TextView topicIdView;
	/**
	 * Display mode is read by subclasses. It defaults to 0 when one of the short constructors is
	 * used.
	 */
	protected int mode = 0;
	protected AnchorTopicBean topic;
	protected int position;
	
	
	public AnchorTopicQtView(Context context) {
		super(context);
	}
	
	public AnchorTopicQtView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AnchorTopicQtView(Context context, AnchorTopicBean topic, int position, int mode) {
		super(context);
		this.topic = topic;
		this.position = position;
		this.mode = mode;
		// This runs after the fields are set, because the binding code and the subclass hooks read
		// topic, position and mode.
		initView();
	}
	
	protected void initView() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.assignment_adapter_anchor_qt_view, this);
		
		stemDescView = (FontModeHtmlTextView) this.findViewById(R.id.txt_stem_desc);
		stemDescView.markParsed();
		rightAnswerView = (FontModeHtmlTextView) this.findViewById(R.id.txt_right_answer);
		rightAnswerView.markParsed();
		answerParseView = (FontModeHtmlTextView) this.findViewById(R.id.txt_answer_parse);
		answerParseView.markParsed();
		answerLayout = (LinearLayout) this.findViewById(R.id.layout_answer);
		optionsLayout = (LinearLayout) this.findViewById(R.id.layout_options);
		parseLayout = (LinearLayout) this.findViewById(R.id.layout_parse_view);
		resultImage = (ImageView) this.findViewById(R.id.img_result);
		topicIdView = (TextView) this.findViewById(R.id.txt_topic_id);
		
		this.setVerticalScrollBarEnabled(false);
		
		bindData();
	}
	
	protected void bindData() {
		bindHeader();
		bindAnswer();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	public AnchorTopicBean getTopic() {
		return this.topic;
	}

	private void bindHeader() {
		if (topic != null) {
			
			// The stem is hidden when the description is empty. Otherwise it is prefixed with the
			// 1-based position and the grey category tag, so position 2 becomes "3.".
			if (TextUtils.isEmpty(topic.getDesc())) {
				stemDescView.setVisibility(View.GONE);
			} else {
				String category = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
				stemDescView.setHtml((this.position+1) + "."+category+ topic.getDesc());
			}
			
			if (!TextUtils.isEmpty(topic.getTopicNum())) {
				topicIdView.setText("试题编号：" + topic.getTopicNum());
				topicIdView.setVisibility(View.VISIBLE);
			} else {
				topicIdView.setVisibility(View.GONE);
			}
			
			// The subclass body is bound only when a topic exists. bindAnswer is still called
			// afterwards whether or not there is a topic.
			bindBody();
		}
	}

	protected abstract void bindBody();

	protected abstract void bindAnswer();

	/**
	 * This does nothing here. Subclasses that accept option selection override it.
	 */
	public void setOptionListener(OptionItemView.OptionSelectListener listener) {
	}
	
	protected boolean isNotSubmitted() {
		return !topic.isSubmit();
	}
	
}
