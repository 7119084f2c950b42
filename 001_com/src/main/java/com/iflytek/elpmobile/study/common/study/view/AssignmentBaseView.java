/*
 * Base layout for one assignment question. It inflates a shared frame with a topic-number line, a
 * result line and a root container, builds a SlotViewGroup from the topic, and leaves the question
 * body to subclasses. The constructor stores every argument first, then runs initViews (which also
 * builds the slot group), initTopicNum, the subclass setupViews, initResultInfo and the subclass
 * bindContent, in that order. That order lets subclasses attach slotViewGroup inside setupViews.
 * Because setupViews and bindContent run inside this constructor, fields a subclass assigns there
 * must not have initializers of their own, or those initializers would overwrite the values
 * afterward.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView.QuestionCallback;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewGroup;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewBuilder;
import com.iflytek.elpmobile.study.common.study.view.control.SlotViewProvider;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public abstract class AssignmentBaseView extends LinearLayout {

	protected TextView topicIdText, resultInfoText;

	protected LinearLayout rootView;

	protected SlotViewGroup slotViewGroup;

	protected Context context;
	protected CommonTopic topic2;
	protected StudyUtils.ActivityType activityType2;
	protected HashMap<String, CommonHomeworkConfig> config;
	protected SlotViewProvider slotControl;
	protected QuestionCallback callback;

	public AssignmentBaseView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> config, QuestionCallback callback, SlotViewProvider control) {

		super(context);
		this.context = context;
		topic2 = topic;
		this.config = config;
		this.activityType2 = activityType;
		this.callback = callback;
		// initSlots reads activityType2, topic2, config, callback and slotControl, so all of them
		// must be assigned before initViews runs.
		this.slotControl = control;

		initViews();
		initTopicNum();
		setupViews();
		initResultInfo();
		bindContent();
	}

	private void initViews() {

		LayoutInflater.from(getContext()).inflate(R.layout.assignment_common_base_view, this);

		topicIdText = (TextView) findViewById(R.id.txt_topic_id);
		resultInfoText = (TextView) findViewById(R.id.txt_result_info);
		rootView = (LinearLayout) findViewById(R.id.root_view);
		slotViewGroup = new SlotViewGroup(getContext());

		// Building the group here, before setupViews, means subclasses already have slotViewGroup
		// when they lay out their body.
		initSlots();
	}

	private void initSlots() {
		SlotViewBuilder slotBuilder = new SlotViewBuilder(slotViewGroup, slotControl);

		slotBuilder.setData(activityType2, topic2, config, callback);
		slotBuilder.inflateSlots();
	}

	private void initTopicNum() {
		// Shows the topic number after the "试题编号：" prefix; an empty or null number hides the line
		// instead.
		if (!TextUtils.isEmpty(topic2.getTopicNum())) {
			topicIdText.setText("试题编号：" + topic2.getTopicNum());
			topicIdText.setVisibility(View.VISIBLE);
		} else {
			topicIdText.setVisibility(View.GONE);
		}
	}

	/**
	 * The result line appears only in PARSE mode with the "show_clazz_rightRate" config set; every
	 * other case hides it. With "show_analysis" off it says the answer is not yet published.
	 * Otherwise, text is only set when the current sub-topic index lies inside the sub-topic list
	 * and that entry is non-null.
	 */
	private void initResultInfo() {
		if (activityType2 == StudyUtils.ActivityType.PARSE && CommonConfigHelper.getConfig(config, "show_clazz_rightRate")) {
			if (activityType2 == StudyUtils.ActivityType.PARSE) {
				resultInfoText.setVisibility(View.VISIBLE);
				if (CommonConfigHelper.getConfig(config, "show_analysis")) {
					if (!CollectionUtils.isEmpty(topic2.getSubTopics()) && topic2.getSubTopicIndex() < topic2.getSubTopics().size()) {
						CommonSubTopic subTopic = topic2.getSubTopics().get(topic2.getSubTopicIndex());
						if (subTopic != null) {
							if (StudyUtils.isClassRateCategory(topic2.getSection().getCategoryCode()) || StudyUtils.isRateOnlyCategory(topic2.getSection().getCategoryCode())) {
								// Rate categories show the class correct ratio as a percentage
								// rounded to one decimal. Locale.US keeps the decimal separator a
								// dot, so Double.parseDouble can read the formatted text back. For
								// example, ratio 0.8567 gives 85.67, which formats as "85.7" and
								// displays "班级正确率:85.7%". A zero ratio skips formatting and prints
								// 0.0%.
								NumberFormat nf = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
								double clazzRateDouble = subTopic.getClazzCorrectRatio() * 100;
								if (0.0 != clazzRateDouble) {
									clazzRateDouble = Double.parseDouble(nf.format(clazzRateDouble));
								}
								resultInfoText.setText("班级正确率:" + clazzRateDouble + "%");
							} else if (CommonConfigHelper.getConfig(config, "picture_correct_auto") && !TextUtils.isEmpty(topic2.getPigaiInstanceId()) && !"null".equals(topic2.getPigaiInstanceId())) {
								if (topic2.getResultType().equals("UNKNOWN")) {
									resultInfoText.setText("该题采用智能批改");
								} else {
									resultInfoText.setText("得分:" + subTopic.getMarkScore() + "/总分:" + subTopic.getScore());
								}
							} else {
								// In all other categories an UNKNOWN result means the teacher has
								// not graded yet. A graded topic shows mark over total unless its
								// category is rate-only.
								if (topic2.getResultType().equals("UNKNOWN")) {
									resultInfoText.setText("该题老师尚未批改");
								} else {
									if (!(StudyUtils.isRateOnlyCategory(topic2.getSection().getCategoryCode())))
										resultInfoText.setText("得分:" + subTopic.getMarkScore() + "/总分:" + subTopic.getScore());
								}
							}
						}
					}
				} else {
					resultInfoText.setText("该题老师尚未公布答案");
				}
			}
		} else {
			resultInfoText.setVisibility(View.GONE);
		}

	}

	/**
	 * Called from the base constructor after the frame is inflated and the slots are built, and
	 * before initResultInfo; implementations inflate their body into rootView here.
	 */
	protected abstract void setupViews();

	protected abstract void bindContent();

	/**
	 * Not called by this class; an implementation switches its slot views to the given sub-topic
	 * index.
	 */
	protected abstract void refreshSlots(int subTopicIndex);

}
