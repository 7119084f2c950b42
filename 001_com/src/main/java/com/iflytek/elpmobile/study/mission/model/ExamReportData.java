/*
 * Fetches a student's exam list and an exam's study mission list through the shared NetworkManager
 * and passes the parsed results to listeners supplied by the caller. Both methods take the token
 * from UserManager. When the network layer reports a successful token access, each method calls
 * itself again with the same arguments. Only the exam list is cached in the process-wide
 * DataCache, so a page already loaded is served without a request, while the mission list is
 * requested on every call. A parse error reaches the failure callback as code 7340033 with an
 * empty message.
 */
package com.iflytek.elpmobile.study.mission.model;

import com.iflytek.elpmobile.framework.cache.DataCache;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.ManagerFactory;

import java.util.List;

public class ExamReportData {
	/* 实例 */
	private static ExamReportData mInstance = new ExamReportData();

	public static ExamReportData getInstance() {
		return mInstance;
	}

	private ExamReportData() {
	}

	public interface IQueryExamInformationListListener {
		void onQueryExamInformationListSuccess(List<TSubjectInfor> list);

		void onQueryExamInformationListFailed(int errCode, String msg);
	}

	/**
	 * 考试列表
	 * 
	 * @param pageNo
	 *            页码
	 * @param pageSize
	 *            每页条数
	 * @param listener
	 *            callback
	 */
	public void getExamInformationList(final int pageNo, final int pageSize,
			final IQueryExamInformationListListener listener) {

		// The key holds the student id and the page number but not pageSize. For example, student
		// s1 and page 2 give getExamInformationList&s1&2, so a later call for page 2 with another
		// pageSize gets the cached list.
		final String key = "getExamInformationList" + "&" + UserManager.getInstance().getStudentUserId() + "&" + pageNo;
		List<TSubjectInfor> dataList = (List<TSubjectInfor>)DataCache.getInstance().get(key);
		// A cache hit calls the listener synchronously on the caller's thread, before this method
		// returns. A miss answers later through the request callback.
		if (dataList != null) {
			if (listener != null) {
				listener.onQueryExamInformationListSuccess(dataList);
			}
		} else {
			NetworkManager nNetworkManager = (NetworkManager) ManagerFactory
					.getInstance().getManager((byte) 1);
			nNetworkManager.queryExamInformationList(UserManager.getInstance().getToken(), pageNo,
					pageSize, new NetworkCallbacks.RequestCallback2() {

						@Override
						public void onTokenAccess(boolean success, String msg) {
							if (success) {
								// Reruns the whole method, so the cache is checked again before
								// another request is sent.
								getExamInformationList(pageNo, pageSize, listener);
							}
						}

						@Override
						public void onSuccess(Object result) {
							List<TSubjectInfor> dataList;
							// The try also covers the cache put and the listener call, so an
							// exception thrown by either of them also ends in onFailed.
							try {
								dataList = SubjectInfoParser.parseSubjectInfos((String) result);
								DataCache.getInstance().put(key, dataList);
								if (listener != null) {
									listener.onQueryExamInformationListSuccess(dataList);
								}
							} catch (Exception e) {
								onFailed(7340033, "");
								return;
							}
						}

						@Override
						public void onFailed(int errCode, String msg) {
							if (listener != null) {
								listener.onQueryExamInformationListFailed(errCode, msg);
							}
						}
					});
		}
	}

	public interface IQueryExamStudyMissionListListener {
		void onQueryExamStudyMissionListSuccess(
				List<KnowledgePointListItem> list);

		void onQueryExamStudyMissionListFailed(int errCode, String msg);
	}
	
	/**
	 * 考试学习任务列表
	 * @param examId
	 *            考试ID
	 * @param listener
	 *            callback
	 */
	public void getExamStudyMissionList(final String examId,
			final IQueryExamStudyMissionListListener listener) {

		NetworkManager nNetworkManager = (NetworkManager) ManagerFactory.getInstance()
				.getManager((byte) 1);
		nNetworkManager.queryExamStudyMissionList(UserManager.getInstance().getToken(), examId, new NetworkCallbacks.RequestCallback2() {

					@Override
					public void onTokenAccess(boolean success, String msg) {
						if (success) {
							getExamStudyMissionList(examId, listener);
						}
					}

					@Override
					public void onSuccess(Object result) {
						try {
							// parserListFormJson returns null for an empty response, for a missing
							// or empty missionList, and for malformed JSON. That null is passed to
							// the success callback unchanged.
							List<KnowledgePointListItem> dataList = KnowledgePointListItem.parserListFormJson((String) result);
							if (listener != null) {
								listener.onQueryExamStudyMissionListSuccess(dataList);
							}
						} catch (Exception e) {
							e.printStackTrace();
							onFailed(7340033, "");
							return;
						}
					}

					@Override
					public void onFailed(int errCode, String msg) {
						if (listener != null) {
							listener.onQueryExamStudyMissionListFailed(errCode, msg);
						}
					}
				});
	}
	

}
