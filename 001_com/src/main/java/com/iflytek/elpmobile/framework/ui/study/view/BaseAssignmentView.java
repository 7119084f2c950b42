/*
 * Builds the shared frame of one homework question: it inflates a common layout, shows the
 * question number, lets a subclass fill the content area, then writes a result line and lets the
 * subclass attach listeners. The constructor runs these steps in a fixed order. The result line
 * depends on the activity type, on two flags in the config map, and on the concrete type of the
 * content delegate that the subclass has set.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * 
 * 作业题目视图基类
 */
public abstract class BaseAssignmentView extends LinearLayout {

	protected CommonTopic topic;

	protected LinearLayout rootView;
	/**
	 * Set by subclasses; updateResultInfo runs right after bindContent, and while this is still
	 * null it shows the result view but leaves its text unset.
	 */
	protected BaseAssignmentContentView itemDelegate;

	protected StudyUtils.ActivityType activityType;
	/**
	 * Read through CommonConfigHelper.getConfig by key; this class reads "show_clazz_rightRate"
	 * and "show_analysis".
	 */
	protected HashMap<String, CommonHomeworkConfig> configs;
	protected TextView topicIdView;
	protected TextView resultInfoView;
	protected Context context;

	protected BaseAssignmentContentView.ContentListener listener;

	/**
	 * 初始化作业选项卡
	 * 
	 * @param activityType
	 *            {@link StudyUtils.ActivityType}
	 * @param topic
	 *            {@link CommonTopic}
	 * @param configs
	 *            {@link CommonHomeworkConfig} 题目配置
	 * @param listener
	 *            {@link BaseAssignmentContentView.ContentListener}
	 */
	public BaseAssignmentView(Context context, StudyUtils.ActivityType activityType, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, BaseAssignmentContentView.ContentListener listener) {
		super(context);

		this.context = context;
		this.topic = topic;
		this.configs = configs;
		this.activityType = activityType;
		this.listener = listener;

		// initViews must run first because every later step writes into the views it looks up.
		// bindContent must come before updateResultInfo so that itemDelegate can be set. These
		// calls happen inside the superclass constructor, so a subclass's own field initializers
		// have not yet run when bindContent or bindListeners execute.
		initViews();
		bindTopicNumber();
		bindContent();
		updateResultInfo();
		bindListeners();
	}

	/**
	 * 初始化布局控件
	 */
	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.assignment_common_base_view, this);

		topicIdView = (TextView) findViewById(R.id.txt_topic_id);
		resultInfoView = (TextView) findViewById(R.id.txt_result_info);
		rootView = (LinearLayout) findViewById(R.id.root_view);
	}

	/**
	 * 填充题号
	 */
	private void bindTopicNumber() {
		// A null or empty topic number hides the label completely rather than leaving it blank.
		if (!TextUtils.isEmpty(topic.getTopicNum())) {
			topicIdView.setText("试题编号：" + topic.getTopicNum());
			topicIdView.setVisibility(View.VISIBLE);
		} else {
			topicIdView.setVisibility(View.GONE);
		}
	}

	/**
	 * 填充作答情况
	 */
	private void updateResultInfo() {

		// The result line appears only in PARSE mode and only when the class right-rate flag is
		// on; every other case hides it and stops here.
		if (activityType != StudyUtils.ActivityType.PARSE || !CommonConfigHelper.getConfig(configs, "show_clazz_rightRate")) {
			resultInfoView.setVisibility(View.GONE);
			return;
		}
		if (activityType == StudyUtils.ActivityType.PARSE) {
			resultInfoView.setVisibility(View.VISIBLE);

			if (itemDelegate != null) {
				if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
					int subTopicIndex = topic.getSubTopicIndex();
					// Assumes the topic's current sub-topic index is within its sub-topic list.
					CommonSubTopic subTopic = topic.getSubTopics().get(subTopicIndex);

					if (itemDelegate instanceof ChoiceContentView2 || itemDelegate instanceof ChoiceTopicView) { // 选择题
						// US symbols keep '.' as the decimal separator, which Double.parseDouble
						// needs. For example, a ratio of 0.8567 gives 85.67, which is formatted as
						// "85.7", parsed to 85.7 and shown as "班级正确率:85.7%".
						NumberFormat format = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
						double rightRate = subTopic.getClazzCorrectRatio() * 100; // 乘以百分比，将显示切割为百分数
						double result = 0 == rightRate ? rightRate : Double.parseDouble(format.format(rightRate));

						resultInfoView.setText("班级正确率:" + result + "%");

					} else if (itemDelegate instanceof PhotoAnswerView) {
						// The result type is compared as a string, so getResultType must not
						// return null here.
						if (this.topic.getResultType().equals("UNKNOWN")) { // 如果是“智能批改题型”
							resultInfoView.setText("该题采用智能批改");
						} else {
							resultInfoView.setText("得分:" + subTopic.getMarkScore() + "/" + "总分:" + subTopic.getScore());
						}
					} else { // 其他题型

						if (this.topic.getResultType().equals("UNKNOWN")) {
							resultInfoView.setText("该题老师尚未批改");
						} else if(!(itemDelegate instanceof CompositeTopicView)) {
							resultInfoView.setText("得分:" + subTopic.getMarkScore() + "/" + "总分:" + subTopic.getScore());
						} 
					}
				} else {
					resultInfoView.setText("该题老师尚未公布答案");
				}
			}
		}
	}

	/**
	 * 填充题目内容
	 */
	protected abstract void bindContent();

	protected abstract void onStateChanged(int type);

	/**
	 * 绑定其他事件监听器
	 */
	protected abstract void bindListeners();

}
