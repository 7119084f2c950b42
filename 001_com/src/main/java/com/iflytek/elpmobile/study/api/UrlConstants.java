/*
 * Holds the server endpoint URLs as compile-time string constants. Most are built by appending a
 * path to one of two base URLs: one for the learning, social and stat endpoints and one for the
 * error-book add-on endpoints. The first four error-book entries are written out in full instead.
 * Entries ending in ? expect the caller to append query parameters directly.
 */
package com.iflytek.elpmobile.study.api;

public class UrlConstants {
	public static final String ERROR_BOOK_TOPICS_URL = "https://www.edu-portal.example/addon/app/errorbook/getErrorBookTopics";
	public static final String MENU_TAB_URL = "https://www.edu-portal.example/addon/app/errorbook/getMenuTab";
	public static final String ADD_DL_ERROR_BOOK_URL = "https://www.edu-portal.example/addon/app/errorbook/addDLErrorBook";
	public static final String RETRY_DOWNLOAD_ERROR_BOOK_URL = "https://www.edu-portal.example/addon/app/errorbook/retryDownloadErrorBook";
	/**
	 * Base for the learning, social and stat paths below. It ends in a slash, so the appended
	 * paths start without one.
	 */
	public static final String STUDY_BASE_URL = "https://app.edu-portal.example/study/";
	/**
	 * Base for the error-book paths, likewise ending in a slash.
	 */
	public static final String ADDON_BASE_URL = "https://www.edu-portal.example/addon/";
	public static final String DELETE_PHOTO_URL = ADDON_BASE_URL + "app/errorbook/photo/delete?";
	public static final String SUBJECTS_URL = ADDON_BASE_URL + "app/errorbook/getSubjects";
	public static final String UPLOAD_PIC_URL = ADDON_BASE_URL + "app/errorbook/photo/uploadPic?";
	public static final String PAPERS_URL = ADDON_BASE_URL + "app/errorbook/getPapers?";
	public static final String ADD_CORRECTED_RECORD_URL = ADDON_BASE_URL + "app/errorbook/addCorrectedRecord";
	public static final String GET_CORRECTED_RECORD_URL = ADDON_BASE_URL + "app/errorbook/getCorrectedRecord";
	/**
	 * Same path as SUBJECTS_URL but ending in ?, for calls that append query parameters.
	 */
	public static final String SUBJECTS_QUERY_URL = ADDON_BASE_URL + "app/errorbook/getSubjects?";
	public static final String DELETE_WRONG_TOPIC_URL = ADDON_BASE_URL + "app/errorbook/deleteWrongTopic";
	public static final String ALBUM_URL = ADDON_BASE_URL + "app/errorbook/photo/getAlbum?";
	/**
	 * Ends in ?, so parameters are appended straight after it with no extra separator.
	 */
	public static final String KNOWLEDGE_CARDS_URL = STUDY_BASE_URL + "learning/getKnowledgeCards?";	
	public static final String SAVE_KNOWLEDGE_CARD_LIKE_URL = STUDY_BASE_URL + "learning/saveKnowledgeCardLike?";	
	public static final String FRIENDS_URL = STUDY_BASE_URL + "social/t/getFriends";
	public static final String APPLY_MESSAGE_USERS_URL = STUDY_BASE_URL + "social/getApplyMessageUsers";
	public static final String USERS_URL = STUDY_BASE_URL + "social/t/getUsers";
	public static final String CLASS_BY_GRADE_URL = STUDY_BASE_URL + "social/getClassByGrade";
	public static final String APPLY_ADD_FRIEND_URL = STUDY_BASE_URL + "social/applyAddFriend";
	public static final String ACCEPT_FRIEND_APPLY_URL = STUDY_BASE_URL + "social/acceptFriendApply";
	public static final String REFUSE_FRIEND_APPLY_URL = STUDY_BASE_URL + "social/refuseFriendApply";
	public static final String DELETE_FRIEND_URL = STUDY_BASE_URL + "social/deleteFriend";
	public static final String USER_ACTION_URL = STUDY_BASE_URL + "stat/useraction";
	public static final String DOWNLOAD_ERROR_BOOK_LIST_URL = ADDON_BASE_URL + "app/errorbook/getDownloadErrorBookList";
	public static final String DELETE_DOWNLOAD_ERROR_BOOK_URL = ADDON_BASE_URL + "app/errorbook/deleteDownloadErrorBook";
	public static final String TERM_INFOS_URL = ADDON_BASE_URL + "app/errorbook/getTermInfos";
	public static final String SCHOOL_BEST_ANSWER_URL = ADDON_BASE_URL + "app/errorbook/getSchoolBestAnswer";
}
