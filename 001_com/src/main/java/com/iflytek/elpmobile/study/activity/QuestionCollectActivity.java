/*
 * Shows the student's collected questions for one subject in the shared question pager. Once the
 * pager is ready, it asks the server for the collected topic ids and gives each id a slot in
 * server order. A slot is filled from the local topic cache when possible, and uncached ids are
 * gathered in pendingTopicIds. Those ids are fetched in one request, matched back into their slots
 * by topic id, marked collected and written to the cache. Every question and its accessories are
 * then renumbered, and the base handler gets message 1002. Errors while fetching the ids reach the
 * handler as message 1004.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.helper.ToastHelper;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.assignment.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.study.db.TopicCacheManager;
import com.iflytek.elpmobile.study.manager.DBManager;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 主要用于收藏
 */
public class QuestionCollectActivity extends BaseQuestionActivity{

	/** 本地缓存中没有、需从服务器获取的收藏topicId列表 */
	private ArrayList<String> pendingTopicIds = new ArrayList<String>();
	
	/**
	 * Reuses the caller's intent so its extras reach the screen. Does nothing when the context is
	 * null.
	 */
	public static final void launch(Context context, Intent intent){
		if(context != null ){
			intent.setClass(context, QuestionCollectActivity.class);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastHelper.study.onCollectCreate(this);
	}
	
	@Override
	protected void onPagerReady(){
		// The activity type is set before the fetch starts.
		activityType = ActivityType.Collect;
		fetchCollectionTopics();
	}

	@Override
	protected void onQuestionsLoaded() {
		answerSheetButton.setVisibility(View.VISIBLE);
		moreButton.setVisibility(View.VISIBLE);
	}

	private void fetchCollectionTopics() {
		NetworkManager nm = (NetworkManager)(ManagerFactory.getInstance().getManager((byte) 1));
		nm.getTopicIds(UserManager.getInstance().getToken(), subjectId, "collection", new NetworkCallbacks.RequestCallback2() {
			
			@Override
			public void onTokenAccess(boolean accessed, String message) {
				// After a successful token refresh the same request is sent again. Otherwise it is
				// dropped.
				if (accessed) {
					fetchCollectionTopics();
				}
			}
			
			@Override
			public void onSuccess(Object object) {
				if (object instanceof String) {
					try {
						JSONArray array = new JSONArray((String) object);
						for (int i = 0; i < array.length(); i++) {
							String topicId = array.getString(i);
							// Each id starts as a placeholder that holds only its topic id, which
							// keeps its position in server order.
							QuestionInfo question = new QuestionInfo();
							question.setTopicId(topicId);
							byte[] questionData = ((TopicCacheManager)((DBManager)(ManagerFactory.getInstance().getManager((byte) 2))).getTable("topicCacheTable")).getTopicData(question.getTopicId());
							if (null != questionData){
								question = questionSerializer.deserialize(questionData);
							} else {
								pendingTopicIds.add(topicId);
							}
							// A slot is added whether or not the question was cached, so the
							// indices follow the id order from the server.
							questions.add(question);
						}
						
						// 如果本地数据没有试题，则通过服务器获取
						if(pendingTopicIds.size() > 0) {
							// All uncached ids go out in one batch request. With none pending, the
							// list is applied straight away.
							showEmptyOrExit();
						} else {
							applyCollectList(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed id array is reported to the handler as message 1004, with a
						// fixed code in arg1.
						Message msg = Message.obtain(handler, 1004, 7340033, 0);
						msg.sendToTarget();
					}
				}				
			}
			
			@Override
			public void onFailed(int errorCode, String message) {
				Message msg = Message.obtain(handler, 1004, errorCode, 0);
				msg.sendToTarget();
			}
		});
	}
	
	private void showEmptyOrExit() {
		// The pending ids are sent as a JSON array string.
		String jsonString = new Gson().toJson(pendingTopicIds);
		NetworkManager nm = (NetworkManager)(ManagerFactory.getInstance().getManager((byte) 1));
		nm.getTopicsByIds(jsonString, UserManager.getInstance().getToken(), new NetworkCallbacks.RequestCallback2() {
			
			@Override
			public void onTokenAccess(boolean accessed, String message) {
				if (accessed) {
					showEmptyOrExit();
				}
			}
			
			@Override
			public void onSuccess(Object object) {
				if (object instanceof String) {
					ArrayList<QuestionInfo> questionsLost = questionSerializer.parseQuestionList((String) object);
					applyCollectList(questionsLost);
				}				
			}
			
			@Override
			public void onFailed(int errorCode, String message) {
				// On failure the uncached slots stay as placeholders that hold only a topic id.
				applyCollectList(null);
			}
		});
	}
	
	private void applyCollectList(ArrayList<QuestionInfo> questionsLost) {
		if(questionsLost != null && questionsLost.size()>0) {
			// Each search starts at the index of the last match, so fetched questions are expected
			// in the same order as their slots. For slots [A, B, C, D] with B and D pending, B
			// matches at 1 and D is found from 1 at 3. If the reply is [D, B], D matches at 3, B
			// is not found from 3, and matching stops.
			int oldQuestionIdx = 0;
			for (QuestionInfo question : questionsLost) {
				String topicIdKey = question.getTopicId();
				boolean questionFounded = false;
				for (int i = oldQuestionIdx; i < questions.size(); i++) {
					QuestionInfo oldQuestion = questions.get(i);
					if(oldQuestion.getTopicId().equals(topicIdKey)) {
						// Only fetched questions are forced to collected. Cached ones keep their
						// stored flag.
						question.setIsCollect(true);
						questions.set(i, question);
						questionFounded = true;
						oldQuestionIdx = i;
						// Caching each fetched question means the next visit can load it locally.
						byte[] oldQuestionData = questionSerializer.serialize(question);
						if(oldQuestionData != null) // 写入缓存
							((TopicCacheManager)((DBManager)(ManagerFactory.getInstance().getManager((byte) 2))).getTable("topicCacheTable")).saveTopicData(question.getTopicId(), oldQuestionData);
						break;
					}
				} 
				if(!questionFounded) {
					// 不应该不存在，如有则视错误处理，不再匹配后续试题
					oldQuestionIdx = questions.size();
				}
			}
		}
		// Every slot gets its list position as its index, and each accessory gets the same topic
		// index.
		for (int i = 0; i < questions.size(); i++) {
			questions.get(i).setIndex(i);
			if (questions.get(i).getAccessories() != null) {
				for (AccessoryInfo accessoryInfo : questions.get(i).getAccessories()) {
					accessoryInfo.setTopicIndex(i);
				}
			}
		}
		handler.sendEmptyMessage(1002);
	}

	@Override
	public void onSubmitConfirmed() {
		//do nothing
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("QuestionCollectActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("QuestionCollectActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onQuestionChanged(int position, boolean isLastPage) {
		// Only on the last page is message 1001 sent, after a 50 ms delay.
		if(isLastPage)
			handler.sendEmptyMessageDelayed(1001, 50);
	}

}
