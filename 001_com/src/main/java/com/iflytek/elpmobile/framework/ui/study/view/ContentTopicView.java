/*
 * Hosts essay or voice questions by handing them to a delegate. bindContent asks
 * QuestionContentViewHelp for a view matching the topic and adds it to fill rootView. Later state
 * changes go to that delegate as an index change.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.ui.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;

/**
 * 作文、语音模拟题
 */
public class ContentTopicView extends BaseAssignmentView {

	public ContentTopicView(Context context, StudyUtils.ActivityType activityType ,CommonTopic t, HashMap<String, CommonHomeworkConfig> configs, BaseAssignmentContentView.ContentListener listener) {
		super(context, activityType ,t, configs, listener);
	}

	/**
	 * 主观题参数(作文、语音)通过此方法赋值
	 */
	@Override
	protected void bindContent() {
		
		// Can return null, and in that case nothing is added to rootView.
		itemDelegate = QuestionContentViewHelp.createViewByType(context, activityType, topic, configs, listener);
		if (itemDelegate != null) {
			rootView.addView(itemDelegate, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void onStateChanged(int state) {
		// The state value is passed on as the position, so the delegate's own index check decides
		// whether it reacts.
		itemDelegate.onIndexChanged(state);
	}

}
