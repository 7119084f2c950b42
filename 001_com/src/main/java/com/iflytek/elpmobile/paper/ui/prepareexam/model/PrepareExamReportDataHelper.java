/*
 * Runs three server queries for the pre-exam report: whether the user has pre-exam data, which
 * subjects the report covers, and the knowledge points of one subject. Each method reads the
 * current token and user info, hands them to NetworkManager with a RequestCallback2, and turns the
 * reply into a success or failure call on its listener. The subject and knowledge queries first
 * look in DataCache under a key built from the method name, the subject code where used, and the
 * student id. A hit calls the listener at once without a network request, and only a usable parsed
 * result is stored.
 */
package com.iflytek.elpmobile.paper.ui.prepareexam.model;

import com.iflytek.elpmobile.framework.cache.DataCache;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepareExamReportDataHelper {
	public interface IQueryPerExamDataListener {
		public void onQueryPerExamDataSuccess();
		public void onQueryPerExamDataFailed(int errorCode, String msg);
	}
	
	/**
	 * Reports success only when "hasPerExamData" is true. A reply that is false, missing or not
	 * valid JSON reports failure with 200 and an empty message.
	 */
	public static void isHasPreExamData(final IQueryPerExamDataListener listener) {
		String token = UserManager.getInstance().getToken();
    	// If the user info can't be read, the request still goes out with an empty info string.
    	String info = "";
    	try {
    		info = CommonUserInfo.getInstance().getUserInfo();
    	} catch (CommonUserInfo.UserInfoException e) {
    		e.printStackTrace();
    	}
        NetworkManager networkManager = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
        networkManager.queryHasPrepareExamData(token, 
        		info, 
        		new NetworkCallbacks.RequestCallback2() {
        		
					@Override
					public void onTokenAccess(boolean success, String msg) {
						// On a successful token access the whole query starts over and re-reads
						// the token; when success is false no listener method is called.
						if (success) {
							isHasPreExamData(listener);
						}
					}
					
					@Override
					public void onSuccess(Object data) {
						try {
							JSONObject object = new JSONObject((String) data);
							if (object.optBoolean("hasPerExamData")) {
								listener.onQueryPerExamDataSuccess();
							} else {
								listener.onQueryPerExamDataFailed(200, "");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onQueryPerExamDataFailed(200, "");
						}
					}
					
					@Override
					public void onFailed(int errorCode, String errorMsg) {
						if (listener != null) {
							listener.onQueryPerExamDataFailed(errorCode, errorMsg);
						}
					}
				});
	}

	public interface IQuerySubjectsListener {
		void onQuerySubjectsSuccess(List<SSubjectInfor> subjects);
		void onQuerySubjectsFailed(int errorCode, String msg);
	}

    public static void getPrepareExamReportSubjects(final IQuerySubjectsListener listener) {
		// Student id s1 gives the key "getPrepareExamReportSubjectss1", so each student has a
		// separate cached list.
		final String key = "getPrepareExamReportSubjects" + UserManager.getInstance().getStudentInfo().getId();

		// A cache hit calls the listener synchronously, before this method returns; a miss answers
		// later through the network callback.
		List<SSubjectInfor> cache = (List<SSubjectInfor>) (DataCache.getInstance().get(key));
		if (cache != null) {
			if (listener != null) {
				listener.onQuerySubjectsSuccess(cache);
			}
		} else {
			String token = UserManager.getInstance().getToken();
			String info = "";
			try {
				info = CommonUserInfo.getInstance().getUserInfo();
			} catch (CommonUserInfo.UserInfoException e) {
				e.printStackTrace();
			}
			NetworkManager networkManager = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
			networkManager.queryPrepareExamReportSubjects(token,
					info,
					new NetworkCallbacks.RequestCallback2() {

						@Override
						public void onTokenAccess(boolean success, String msg) {
							if (success) {
								getPrepareExamReportSubjects(listener);
							}
						}

						@Override
						public void onSuccess(Object data) {
							List<SSubjectInfor> subjects = SSubjectInfor.parsePreReportSubjects(data.toString());
							// A null or empty subject list is neither cached nor passed on. It is
							// reported as a failure with code 200 and an empty message, so the
							// next call asks the server again.
							if (subjects != null && subjects.size() > 0) {
								DataCache.getInstance().put(key, subjects);
								listener.onQuerySubjectsSuccess(subjects);
							} else {
								listener.onQuerySubjectsFailed(200, "");
							}
						}

						@Override
						public void onFailed(int errorCode, String errorMsg) {
							if (listener != null) {
								listener.onQuerySubjectsFailed(errorCode, errorMsg);
							}
						}
					});
		}
	}

	public interface IQueryKnowledgesListener {
		void onQueryKnowledgesSuccess(PrepareExamKnowledges knowledges);
		void onQueryKnowledgesFailed(int errorCode, String msg);
	}

	public static void getPrepareExamReportKnowledges(final String subjectCode,
                                                      final IQueryKnowledgesListener listener) {
		// The subject code comes before the student id, so subject "02" and student "s1" give
		// "getPrepareExamReportKnowledges02s1".
		final String key = "getPrepareExamReportKnowledges" + subjectCode
				+ UserManager.getInstance().getStudentInfo().getId();
		PrepareExamKnowledges cache = (PrepareExamKnowledges) DataCache.getInstance().get(key);
		if (cache != null) {
			if (listener != null) {
				listener.onQueryKnowledgesSuccess(cache);
			}
		} else {
			String token = UserManager.getInstance().getToken();
			String info = "";
			try {
				info = CommonUserInfo.getInstance().getUserInfo();
			} catch (CommonUserInfo.UserInfoException e) {
				e.printStackTrace();
			}
			NetworkManager networkManager = (NetworkManager) PaperEngine.getInstance().getManager((byte) 1);
			networkManager.queryPrepareExamReportKnowledges(token,
					info,
					subjectCode,
					new NetworkCallbacks.RequestCallback2() {

						@Override
						public void onTokenAccess(boolean success, String msg) {
							if (success) {
								// Runs the query again with the same subject code and listener
								// once token access succeeds.
								getPrepareExamReportKnowledges(subjectCode, listener);
							}
						}

						@Override
						public void onSuccess(Object data) {
							PrepareExamKnowledges prepareExamKnowledges = PrepareExamKnowledges.parsePrepareExamKnowledgesFromJson(data.toString());
							// parsePrepareExamKnowledgesFromJson returns null only on a JSON
							// error, so a reply whose three lists are all empty is still cached
							// and reported as success.
							if (prepareExamKnowledges != null) {
								DataCache.getInstance().put(key, prepareExamKnowledges);
                                listener.onQueryKnowledgesSuccess(prepareExamKnowledges);
							} else {
                                listener.onQueryKnowledgesFailed(200, "");
							}
						}

						@Override
						public void onFailed(int errorCode, String errorMsg) {
							if (listener != null) {
                                listener.onQueryKnowledgesFailed(errorCode, errorMsg);
							}
						}
					});
		}
	}
}
