package com.iflytek.elpmobile.smartlearning.ui.homework;

import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.common.model.SubjectInfo;
import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Asks the homework service (the homework module's network manager) for the subjects with
 * homework (sorted by code) and for one subject's papers. Unreadable or empty answers are reported
 * as failures with ERROR_NO_DATA.
 */
public class HomeworkQueryManager {

    public static final int ERROR_NO_DATA = 7340033;

    private static final HomeworkQueryManager INSTANCE = new HomeworkQueryManager();

    public static HomeworkQueryManager getInstance() {
        return INSTANCE;
    }

    private NetworkManager network() {
        return (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
    }

    public void querySubjects(final SubjectsQueryCallback callback) {
        network().getWorkSubjectList(UserManager.getInstance().getToken(), new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object data) {
                List<SubjectInfo> subjects = parseSubjects(data == null ? null : data.toString());
                if (subjects == null || subjects.isEmpty()) {
                    onFailed(ERROR_NO_DATA, "");
                } else if (callback != null) {
                    callback.onQueryHomeworkSubjectsSuc(subjects);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback != null) {
                    callback.onQueryHomeworkSubjectsFailed(errorCode, msg);
                }
            }

            @Override
            public void onTokenAccess(boolean isSessionTimeout, String msg) {
                if (isSessionTimeout) {
                    querySubjects(callback);
                }
            }
        });
    }

    public void queryPapers(final String subjectId, final PaperQueryCallback callback) {
        network().getWorkPaperList(UserManager.getInstance().getToken(), subjectId, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object data) {
                List<HomeworkPaper> papers = data == null ? null : HomeworkPaper.parserListFormJson(data.toString());
                if (papers == null) {
                    onFailed(ERROR_NO_DATA, "");
                } else if (callback != null) {
                    callback.onQueryHomeworkPaperSuc(papers, subjectId);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                if (callback != null) {
                    callback.onQueryHomeworkPaperFailed(errorCode, msg);
                }
            }

            @Override
            public void onTokenAccess(boolean isSessionTimeout, String msg) {
                if (isSessionTimeout) {
                    queryPapers(subjectId, callback);
                }
            }
        });
    }

    /** {"nameAndCodeMap": {code: name, ...}} to subjects sorted by code; null when unreadable. */
    static List<SubjectInfo> parseSubjects(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject map = new JSONObject(json).getJSONObject("nameAndCodeMap");
            List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String code = keys.next();
                subjects.add(new SubjectInfo(code, map.optString(code)));
            }
            Collections.sort(subjects, new Comparator<SubjectInfo>() {
                @Override
                public int compare(SubjectInfo a, SubjectInfo b) {
                    return a.getSubjectId().compareTo(b.getSubjectId());
                }
            });
            return subjects;
        } catch (Exception e) {
            return null;
        }
    }
}
