/*
 * Loads a student's homework subjects, and the homework papers of one subject, from the network
 * and passes them, sorted, to listener callbacks. Subjects are cached per user id through
 * CacheManager, so after the first successful load the listener is called synchronously from the
 * cache; papers are fetched on every call. Both requests share one flow: a String reply is parsed,
 * and a null or empty result becomes the failure callback with code 7340033. A session timeout
 * reported by the network layer re-issues the same request. One instance is shared through
 * getInstance.
 */
package com.iflytek.elpmobile.assignment.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.vacation.HomeworkPaper;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.SubjectInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业的作业数据解析类
 */
public class HomeworkDataHelper {

    /**
     * 获取作业试卷的监听器
     */
    public interface IQueryHomeworkPaperListener {
        public void onQueryHomeworkPaperSuc(List<HomeworkPaper> list , String subjectId);

        public void onQueryHomeworkPaperFailed(int errorId, String desc);
    }

    /**
     * Interface fields are static and final, so INSTANCE is built once, when getInstance first
     * touches Holder.
     */
    private interface Holder {
        HomeworkDataHelper INSTANCE = new HomeworkDataHelper();
    }

    public static HomeworkDataHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取学生作业的科目
     * @param listener
     */
    public void getHomeworkSubjects(final IQueryHomeworkSubjectsListener listener) {
        // The key includes the user id, so each user gets a separate cached subject list.
        final String key = "getHomeworkSubjects" + UserManager.getInstance().getUserId();

        /* 获取科目首先查找本地缓存 */
        List<SubjectInfo> subjectInfoArrayList = (List<SubjectInfo>) CacheManager.getInstance().get(key);
        /* 已存在缓存 */
        if (subjectInfoArrayList != null) {
            if (listener != null) {
                listener.onQueryHomeworkSubjectsSuc(subjectInfoArrayList);
            }
            return;
        }

        /* 请求网络数据 */
        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getWorkSubjectList(UserManager.getInstance().getToken(),  new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object data) {
                // A reply that is not a String triggers neither callback.
                if (data instanceof String) {
                    List<SubjectInfo> subjectInfos = parseSubjectInfosFromJson((String)data);
                    if (subjectInfos != null && subjectInfos.size() > 0) {
                        // Sorting before caching means later cache hits return the list already in
                        // numeric id order.
                        Collections.sort(subjectInfos,new SubjectComparator());
                        CacheManager.getInstance().put(key,subjectInfos);
                        if (listener != null) {
                            listener.onQueryHomeworkSubjectsSuc(subjectInfos);
                        }
                    } else {
                        onFailed(7340033,"");
                    }
                }
            }

            @Override
            public void onFailed(int errorId, String desc) {
                if (listener != null) {
                    listener.onQueryHomeworkSubjectsFailed(errorId, desc);
                }
            }

            @Override
            public void onTokenAccess(boolean isSessionTimeout, String msg) {
                // On a timeout the whole call runs again, including the cache check; without a
                // timeout no callback reaches the listener.
                if(isSessionTimeout){
                    getHomeworkSubjects(listener);
                }
            }
        });

    }

    /**
     * Expects an object whose nameAndCodeMap maps subject ids to names. For example,
     * {"nameAndCodeMap":{"3":"A","1":"B"}} gives SubjectInfo (3, A) and (1, B) in key iteration
     * order. A missing map or invalid JSON returns null, which the caller treats as failure.
     */
    protected List<SubjectInfo> parseSubjectInfosFromJson(String json) {
        List<SubjectInfo> subjectInfoArrayList = null;
        try {
            JSONObject o = new JSONObject(json);
            JSONObject subjectJson = o.getJSONObject("nameAndCodeMap");
            subjectInfoArrayList = new ArrayList<SubjectInfo>();

            Iterator<String> iterator = subjectJson.keys();
            while (iterator.hasNext()) {
                String subjectId = iterator.next();
                String subjectName = subjectJson.optString(subjectId);
                SubjectInfo subjectInfo = new SubjectInfo();
                subjectInfo.setId(subjectId);
                subjectInfo.setName(subjectName);
                subjectInfoArrayList.add(subjectInfo);
            }
        }catch (JSONException e){
            ThrowableExtension.printStackTrace(e);
            subjectInfoArrayList = null;
        }
        return subjectInfoArrayList;
    }

    /**
     * 获取学生作业的科目的监听器
     */
    public interface IQueryHomeworkSubjectsListener {
        public void onQueryHomeworkSubjectsSuc(List<SubjectInfo> list);

        public void onQueryHomeworkSubjectsFailed(int errorId, String desc);
    }


    /**
     * 根据科目获取某个课的整个作业
     * @param subjectId
     * @param iQueryHomeworkPaperListener
     */
    public void getHomeworkPapers(final String subjectId,final IQueryHomeworkPaperListener iQueryHomeworkPaperListener) {
        // Unlike subjects, papers are not cached, so each call goes to the network.
        NetworkManager networkManager =
                (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getWorkPaperList(UserManager.getInstance().getToken(), subjectId,  new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof String) {
                    List<HomeworkPaper> list = HomeworkPaper.parserListFormJson((String)data);
                    if (list != null && list.size() > 0) {
                        // Papers are ordered by start time, newest first, through TimeComparator.
                        Collections.sort(list,new TimeComparator());
                        if (iQueryHomeworkPaperListener != null) {
                            // The subject id is handed back unchanged with the list.
                            iQueryHomeworkPaperListener.onQueryHomeworkPaperSuc(list, subjectId);
                        }
                    } else {
                        onFailed(7340033,"");
                    }
                }
            }

            @Override
            public void onFailed(int errorId, String desc) {
                if (iQueryHomeworkPaperListener != null) {
                    iQueryHomeworkPaperListener.onQueryHomeworkPaperFailed(errorId, desc);
                }
            }

            @Override
            public void onTokenAccess(boolean isSessionTimeout, String msg) {
                if(isSessionTimeout){
                    getHomeworkPapers(subjectId,iQueryHomeworkPaperListener);
                }
            }
        });
    }



    //##############内部类#######################
    public class SubjectComparator implements Comparator<SubjectInfo> {

        @Override
        public int compare(SubjectInfo s1, SubjectInfo s2) {
            int result = 0;
            try {
                // Ids compare as integers, so "9" sorts before "10" although string order would
                // put "10" first; the difference is reduced to -1, 0 or 1.
                int r = Integer.parseInt(s1.getId()) - Integer.parseInt(s2.getId());
                result = (r == 0) ? 0 : (r < 0) ? -1 : 1;
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
                result = 0;
            }
            return result;
        }
    }

    public class TimeComparator implements Comparator<HomeworkPaper> {

        @Override
        public int compare(HomeworkPaper s1, HomeworkPaper s2) {
            int result = 0;
            // A new formatter is made for each comparison, so no parsing state is shared between
            // calls.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d1 = df.parse(s1.getmStartTime());
                Date d2 = df.parse(s2.getmStartTime());
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                c1.setTime(d1);
                c2.setTime(d2);
                int r = c1.compareTo(c2);
                // The sign is inverted to sort descending: if s1 starts earlier, r is negative and
                // 1 is returned, so s1 goes after s2. A null or unparseable start time makes the
                // pair equal.
                result = (r == 0) ? 0 : (r < 0) ? 1 : -1;
            }catch (Exception e){
                ThrowableExtension.printStackTrace(e);
                result = 0;
            }
            return result;
        }
    }
}
