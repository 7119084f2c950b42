/*
 * Requests exam lists and a button configuration from the server and forwards the parsed results
 * to one of two listeners. Each request goes through the app's network manager with the child id
 * chosen in the constructor. Its success callback parses the reply, lets addAllSubject prepend an
 * all-subject entry to qualifying exams, and then calls the listener. Any parse exception is
 * rerouted to the failure callback. Callbacks read the listener fields only when the reply
 * arrives, so a listener set after that point receives nothing.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.paper.utils.ExamInfoParser;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成绩分析：与服务器通信数据
 */
public class ExamScoreAnalysisData {
	/**
	 * Receives the results of the click query, the latest-exam query and the button configuration
	 * query. The configuration success passes the exists flag, the enabled flag and the configured
	 * url, in that order.
	 */
	public interface IQueryScoreAnalysisListener{
		public void onQueryExamListSuccess(List<WholeExamInfo> list);
		public void onQueryExamListFailed(int code, String msg);
		public void onQueryScoreAnylysisClickSuccess(List<WholeExamInfo> list);
		public void onQueryScoreAnylysisClickFailed(int code, String msg);
		public void onQueryPKButtonConfigSuccess(boolean isExist,boolean isEnabled, String url);
		public void onQueryPKButtonConfigFailed();
	}
	
	/**
	 * Receives the results of the paged history query only.
	 */
	public interface IQueryScoreAnalysisListenerList{
		public void onQueryExamListSuccessList(HistoryExamInfos historyExamInfos);
		public void onQueryExamListFailedList(int code, String msg);
	}
	private String mUserId;
	/**
	 * Sent as the child id in every request. It is empty for a student, the current child id for a
	 * parent, or null when parent info is missing.
	 */
	private String mChildrenId;
	private Context mContext;

	private IQueryScoreAnalysisListener mListener;
	private IQueryScoreAnalysisListenerList mListenerList;

	public ExamScoreAnalysisData(Context context){
		mContext = context;
		if(UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT){
			mUserId = UserManager.getInstance().getStudentInfo()==null?null:UserManager.getInstance().getStudentInfo().getId();
			mChildrenId = "";
		}else{
			mUserId = UserManager.getInstance().getParentInfo()==null?null:UserManager.getInstance().getParentInfo().getCurrChildId();
			mChildrenId = UserManager.getInstance().getParentInfo()==null?null:UserManager.getInstance().getParentInfo().getCurrChildId();
		}
	}
	
	public void getExamInfoWhenClickScoreAnylysis() {
		AppEngine.getInstance().getNetworkManager().queryScoreAnalysisExamInfo(mContext, mChildrenId,"", new NetworkCallbacks.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						try {
							List<WholeExamInfo> list = ExamInfoParser.parseExamInfoList(result.toString()); 
							addAllSubject(list);
							// Results are delivered only if a listener is set and the context is a
							// live Activity. The context is cast to Activity here, so it must be
							// one.
							if(mListener!=null && mContext!=null && !((Activity) mContext).isFinishing()){
								mListener.onQueryScoreAnylysisClickSuccess(list);
							}
						} catch (Exception e) {
							// A parse failure reuses the failure path with a fixed code and an
							// empty message.
							onFailed(7340033, "");
						}
					}

					@Override
					public void onFailed(int errorCode, String msg) {
						if(mListener!=null && mContext!=null && !((Activity) mContext).isFinishing()){
							mListener.onQueryScoreAnylysisClickFailed(errorCode, msg);
						}
					}
				});
	}

	public void checkPKButtonConfig() {
		AppEngine.getInstance().getNetworkManager().queryServerConfigMenus(mContext, "lookup_friends", "POCKET", new NetworkCallbacks.ResultListener() {

			@Override
			public void onSuccess(Object result) {
				try{
					// An empty response reports the button as absent and disabled. If parsing
					// throws, the failure callback fires.
					if(result!=null && !TextUtils.isEmpty(result.toString())){
						Gson gson = new Gson();
						Type listType = new TypeToken<List<ServerConfigMenu>>() {
						}.getType();
						List<ServerConfigMenu> servers = gson.fromJson(result.toString(), listType);	
						handlerPKConfig(servers);
					}else{
						if(mListener!=null && mContext!=null && !((Activity) mContext).isFinishing()){
							mListener.onQueryPKButtonConfigSuccess(false, false, null);
						}
					}
				}catch(Exception e){
					//解析数据格式出错时
					onFailed(7340033, "");
				}
			}

			@Override
			public void onFailed(int errorCode, String msg) {
				// Any exception thrown from the listener here is swallowed.
				try{
					if(mListener!=null && mContext!=null && !((Activity) mContext).isFinishing()){
						mListener.onQueryPKButtonConfigFailed();
					}
				}catch(Exception e){
				}
			}
		}, "ZhixuebaoWholeFragment");
	}

	private void handlerPKConfig(List<ServerConfigMenu> servers) throws JSONException {
		ServerConfigMenu pkConfig = null;
		boolean isEnalbe = true;
		boolean betConfig = false;
		String url = null;

		if(servers!=null){
			for(int i=0; i<servers.size(); i++){
				// Only the first menu whose code matches is used.
				if(TextUtils.equals("lookup_friends_button", servers.get(i).getCode())){
					pkConfig = servers.get(i);
					break;
				}
			}
		}
		
		if(pkConfig != null){
			// Bad otherInfo, or a missing productParams object, throws here. The exception ends in
			// the caller's catch, which reports the failure.
			JSONObject jObj = new JSONObject(pkConfig.getOtherInfo());
			// The button counts as existing only when module equals the expected value and url is
			// non-empty. For example, a matching module with status 0 and a non-empty url reports
			// (true, false, url). The url is passed on even when the button is reported absent.
			String module = jObj.optJSONObject("productParams").optString("module");
			url = jObj.optJSONObject("productParams").optString("url");
			if(TextUtils.equals("zxb_companion_study", module)){
				betConfig = !TextUtils.isEmpty(url);
			}else{
				betConfig = false;
			}
			
			if(pkConfig.getStatus() != 1){
				isEnalbe = false;
			}
			if(mListener!=null && mContext!=null && !((Activity) mContext).isFinishing()){
				mListener.onQueryPKButtonConfigSuccess(betConfig, isEnalbe,url);
			}
		}else{
			// No matching menu, or a null list, reports the button as absent and disabled.
			if(mListener!=null && mContext!=null && !((Activity) mContext).isFinishing()){
				mListener.onQueryPKButtonConfigSuccess(false, false,null);
			}
		}
	}

	/** 先回调本地缓存的考试列表，再向服务器请求最新考试列表并缓存 */
	public void getExamInformationLatest() {
		// The cache is keyed per student user id, so each account keeps its own copy of the raw
		// reply.
		final String key = "getExamInfoWhenClickScoreAnylysis"+UserManager.getInstance().getStudentUserId();
		String json =PrefsStore.getString(key, "");
		if(!TextUtils.isEmpty(json)){
			try {
				List<WholeExamInfo> list = ExamInfoParser.parseExamInfoList(json); 
				addAllSubject(list);
				// This call skips the listener and Activity checks. With no listener set, the
				// NullPointerException lands in the catch below, and only the network request goes
				// on.
				mListener.onQueryExamListSuccess(list);
			} catch (Exception e) {
				// Unreadable cache is skipped; the fresh request follows.
			}
		}
		AppEngine.getInstance().getNetworkManager().queryLatestExamInfo(mContext, mChildrenId,"", new NetworkCallbacks.ResultListener() {

					@Override
					public void onSuccess(Object result) {
						try {
							String json = result.toString();
							// The raw reply is stored before parsing, so a reply that fails to
							// parse still replaces the cache. When both the cache and the network
							// succeed, the listener gets success twice.
							PrefsStore.putString(key,json );
							List<WholeExamInfo> list = ExamInfoParser.parseExamInfoList(json); 
							addAllSubject(list);
							if(mListener!=null && mContext!=null && !((Activity) mContext).isFinishing()){
								mListener.onQueryExamListSuccess(list);
							}
						} catch (Exception e) {
							onFailed(7340033, "");
						}
					}

					@Override
					public	void onFailed(int errorCode, String msg) {
						if(mListener!=null && mContext!=null && !((Activity) mContext).isFinishing()){
							mListener.onQueryExamListFailed(errorCode, msg);
						}
					}
				},"ZhixuebaoWholeFragment");
	}

	/** 历史考试信息搜索(分页)     */
	public void getExamInformationHistory(int pager, int pageItemNum, int queryType, String key, String value, String key2) {
		AppEngine.getInstance().getNetworkManager().queryHistoryExamInfo(mContext, mChildrenId, pager, pageItemNum, queryType, key, value, key2,
			new NetworkCallbacks.ResultListener() {

				@Override
				public void onSuccess(Object result) {
					try {
						// The parsed page's exam list gets its all-subject entries in place and is
						// set back before the page reaches the list listener.
						HistoryExamInfos examInfos = ExamInfoParser.parseHistoryExamInfos(result.toString());
						List<WholeExamInfo> list = examInfos.getWholeExamInfos();
						addAllSubject(list);
						examInfos.setWholeExamInfos(list);
						if(mListenerList!=null && mContext!=null && !((Activity) mContext).isFinishing()){
							mListenerList.onQueryExamListSuccessList(examInfos);
						}
					} catch (Exception e) {
						onFailed(7340033, "");
					}
				}

				@Override
				public void onFailed(int errorCode, String msg) {
					if(mListenerList!=null && mContext!=null && !((Activity) mContext).isFinishing()){
						mListenerList.onQueryExamListFailedList(errorCode, msg);
					}
				}
			});
	}

	/**
	 * 对单科的list构造全科信息(前提，已经是全科或者联考了，并且有考试报告)
	 * @param list
	 */
	private void addAllSubject(List<WholeExamInfo> list) {
		//构造全科信息
		if(list!=null){
			// An exam gains the entry only when it has more than one subject and is final, unless
			// it is new-type without an exam report. For example, a final old-type exam with three
			// subjects ends with four, with the all-subject entry first. The list is changed in
			// place and each call inserts again, so this must run once per parsed list.
			for(int i=0;i<list.size();i++){
				if(list.get(i).getSubjectScores().size()>1&&list.get(i).isFinal()){
				if(!(list.get(i).isNewType()&&!list.get(i).isHasExamReport())){
					SingleSubjectExamInfo newSingleSubject = new SingleSubjectExamInfo();
					newSingleSubject.setSubjectCode("00");
					newSingleSubject.setSubjectName("全科");
					newSingleSubject.setSubjectType(SubjectType.ALL);
					newSingleSubject.setExamId(list.get(i).getExamId());
					newSingleSubject.setExamName(list.get(i).getExamName());
					list.get(i).getSubjectScores().add(0, newSingleSubject);
				}
			  }
		   }
		}
	}

	/**
	 * Replaces any earlier listener. A pending request reports to whichever listener is set when
	 * it completes.
	 */
	public void setQueryScoreAnalysisListener(IQueryScoreAnalysisListener listener){
		mListener = listener;
	}
	
	public void setQueryScoreAnalysisListenerList(IQueryScoreAnalysisListenerList listener){
		mListenerList = listener;
	}
}
