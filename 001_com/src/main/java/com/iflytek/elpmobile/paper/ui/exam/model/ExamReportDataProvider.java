/*
 * Loads the data behind each section of an exam report and hands it to one listener, keyed by a
 * view type. Most loaders check an in-memory CacheManager entry first, then a raw response string
 * kept in PreferenceUtils (unless a per-user clear flag is set), and only then call the ExamEngine
 * request helper. A network reply is parsed, put into the memory cache and usually written back to
 * preferences, so later calls skip the network. Both the exam-wide WholeExamInfo and the
 * SingleSubjectExamInfo feed the cache keys and request arguments. A sample-data path, a
 * fire-and-forget feedback submit and a plain result bean sit alongside.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.ExamEngine;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.ExamActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考试报告中数据请求类
 */

public class ExamReportDataProvider {
    /**
     * Log tag shared by the Log.d and Logger.e calls in this class.
     */
    private static final String TAG = "ExamReportData";

    /**
     * Callbacks come in three success/failure pairs; only the report-data pair carries the view
     * type, so topic-improve and knowledge-detail results are told apart by which method is called
     * rather than by a type argument.
     */
    public interface IQueryExamReportDataListener{
        /**
         * The runtime type of data depends on the view type: a List for score gap, levels, lost
         * topics, advantage subjects and top ten; a single parsed object for most others; a String
         * for the sample cover; and null for improve and scorePhase.
         */
        void onQueryExamReportDataSuccess(ExamReportEnums.ExamReportViewType viewType, Object data);
        /**
         * The code is either what the request layer passed to onFailed or the fixed value 7340033
         * with an empty message, used whenever a stored or downloaded response cannot be parsed.
         */
        void onQueryExamReportDataFailed(ExamReportEnums.ExamReportViewType viewType, int code, String error);

        /**
         * Receives the same ExamTopic instance passed to getExamTopicImprove, with its improve
         * value now set from the response.
         */
        void onQueryExamTopicImproveSuccess(ExamTopic examTopic);
        void onQueryExamTopicImproveFailed(int code, String error);

        /**
         * Delivered only by getLearnKnowledgeDetail, including when getReportData or
         * retryGetReportData is asked for knowledgePointBad.
         */
        void onQueryLearnKnowledgeDetailSuccess(LearnKnowledgeData learnKnowledgeData);
        void onQueryLearnKnowledgeDetailFailed(int code, String error);
    }


    /**
     * Both ids go into every cache key, so memory and preference caches are kept apart per user
     * and per child; the clear flag key uses the user id alone.
     */
    private String mUserId = "";
    private String mChildrenId = "";
    /**
     * Source of the exam id, highest subject, final flag and forbid flags used by the exam-wide
     * loaders.
     */
    private WholeExamInfo mExamInfo;
    /**
     * Source of the topic set id for per-paper loaders, plus the exam id used in the score
     * distribution and pocket guide keys and the subject code and name sent with feedback.
     */
    private SingleSubjectExamInfo mSingleSubjectExamInfo;
    /**
     * Single listener, possibly null; every delivery checks it at the moment the callback runs, so
     * a listener set or cleared later still decides who hears an in-flight result.
     */
    private IQueryExamReportDataListener mListener;

    /**
     * Read only by the radar and classSubjectsScore branch of retryGetReportData to pick the
     * exam-wide or the per-paper outline request.
     */
    private ExamReportEnums.ExamReportType mReportType;

    /**
     * Both exam info objects are dereferenced by the loaders without null checks, so callers must
     * pass the ones that the requested view types need.
     */
    public ExamReportDataProvider(ExamReportEnums.ExamReportType type, WholeExamInfo examInfo, SingleSubjectExamInfo singleSubjectExamInfo){
        mExamInfo = examInfo;
        mSingleSubjectExamInfo = singleSubjectExamInfo;

        // If user info throws, the stack trace is printed and both ids keep their initial values;
        // construction still completes and the keys are built from whatever the ids hold.
        try {
            mUserId = CommonUserInfo.getInstance().getUserId();
            mChildrenId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }

        mReportType = type;
    }

    /**
     * Synchronous sample-data path: it touches neither the caches nor the network and answers on
     * the calling thread through onQueryExamReportDataSuccess.
     */
    public void getReportExampleData(ExamReportEnums.ExamReportViewType type){
        Object data = null;
        switch (type) {
            case cover:
                // Fixed sample paragraph shown on the cover when example data is requested.
                String text = "你本次考试击败了班级85%的小伙伴，表现不俗！不过先别骄傲，还得看看年级位置情况如何。物理学科明显薄弱，要注意查看学科报告中给出的原因分析与学习建议。比如物理学科上，你和前面一名的分差只有几分，中间段成绩比较密集，作为突破学科来拉动成绩提高还是很合适的。更多分析请参考总报告和各门学科的单科报告。";
                data = text;
                break;
            // singleFreeOutline, advantageSubject and summary all reuse the same advantage-subject
            // sample.
            case singleFreeOutline:
                data = AdvantageSubjectScoreInfo.getExampleScoreInfo();
                break;
            case advantageSubject:
                data = AdvantageSubjectScoreInfo.getExampleScoreInfo();
                break;
            case summary:
                data = AdvantageSubjectScoreInfo.getExampleScoreInfo();
                break;
            case loseDifficulty:
                data = LostScoreInfo.getExampleLostScoreInfo();
                break;
            case subjectsPosition:
                data = UserSubjectLevelsInfo.getExampleUserSubjectLevelsInfo();
                break;
            case score:
                data = ScoreGapInfo.getExampleScoreGapInfo();
                break;
            case howToDo:
                data = ExamHowTodo.getExampleExamHowToDoData();
                break;
            case questionScoreRatio:
                data = RatioContrastInfo.getExampleRatioContrastInfo();
                break;
            case parse:
                data = ExamTopicsInfo.getExampleExamTopicsInfo();
                break;
            case compositionReview:
                data = CompositionReviewInfo.getExampleCompositionInfo();
                break;
            case knowledgePointDetail:
                data = SubjectKnowledgeData.getExampleSubjectKnowledgeData();
                break;
            case examDifficulty:
                data = ExamDifficulty.getExampleExamDifficulty();
                break;
            case knowledgePointBad:
                // The learn-knowledge sample goes through the generic success callback here,
                // unlike the live path, which uses onQueryLearnKnowledgeDetailSuccess.
                data = LearnKnowledgeData.getExampleLearnKnowledgeData();
                break;
        }

        // View types without a case above, such as outline, improve or feedback, leave data null,
        // and then neither a success nor a failure callback is made.
        if(data != null && mListener != null){
            mListener.onQueryExamReportDataSuccess(type, data);
        }
    }

    /**
     * Routes a view type to its loader; every loader answers asynchronously or from cache through
     * the listener, and types not listed produce no callback at all.
     */
    public void getReportData(Context context, ExamReportEnums.ExamReportViewType type){
        switch (type){
            // These four types fall through to one loader; the requested type is passed on so the
            // callback is tagged with what the caller asked for, not with a shared type.
            case outline:
            case singleFreeOutline:
            case advantageSubject:
            case summary:
                getAdvantageSubjectInfo(context, type);
                break;
            case loseDifficulty:
                getLostTopics(context, type);
                break;
            case subjectsPosition:
                getUserLevel(context, type);
                break;
            case score:
                getScoreGap(context, type);
                break;
            case howToDo:
                getExamSubjectSummary(context, type);
                break;
            case questionScoreRatio:
                getRatioContrast(context, type);
                break;
            case parse:
                getExamTopics(context, type);
                break;
            case compositionReview:
                getCompositionReview(context, type);
                break;
            case knowledgePointDetail:
                getUserSubjectKnowledgeCategory(context, type);
                break;
            case examDifficulty:
                getExamDifficulty(context, type);
                break;
            case knowledgePointBad:
                getLearnKnowledgeDetail(context);
                break;
            // improve has nothing to fetch here, so success is reported at once with null data.
            case improve:
                if(mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, null);
                }
                break;
            case feedback:
                getFeedbackData(context, type);
                break;
            // scorePhase also reports null immediately; the actual distribution is loaded later
            // through reloadScorePhaseData with a chosen topic set id.
            case scorePhase:
                if(mListener != null){
                    mListener.onQueryExamReportDataSuccess(type, null);
                }
                break;
            case topTen:
                getTopTen(context);
                break;
            case pocket_guide:
                getPocketGuide(context);
                break;
        }
    }

    /**
     * Same routing as getReportData except that improve and scorePhase are absent and radar and
     * classSubjectsScore are added; the loaders still check the memory cache first, so a retry is
     * answered from cache whenever an entry exists.
     */
    public void retryGetReportData(Context context, ExamReportEnums.ExamReportViewType type){
        Log.d(TAG, "retryGetReportData type = " + type.name());
        switch (type){
            case outline:
            case singleFreeOutline:
            case advantageSubject:
            case summary:
                getAdvantageSubjectInfo(context, type);
                break;
            case loseDifficulty:
                getLostTopics(context, type);
                break;
            case subjectsPosition:
                getUserLevel(context, type);
                break;
            case score:
                getScoreGap(context, type);
                break;
            case howToDo:
                getExamSubjectSummary(context, type);
                break;
            case questionScoreRatio:
                getRatioContrast(context, type);
                break;
            case parse:
                getExamTopics(context, type);
                break;
            case compositionReview:
                getCompositionReview(context, type);
                break;
            case knowledgePointDetail:
                getUserSubjectKnowledgeCategory(context, type);
                break;
            case examDifficulty:
                getExamDifficulty(context, type);
                break;
            case knowledgePointBad:
                getLearnKnowledgeDetail(context);
                break;
            case feedback:
                getFeedbackData(context, type);
                break;
            case topTen:
                getTopTen(context);
                break;
            case pocket_guide:
                getPocketGuide(context);
                break;
            case radar:
            case classSubjectsScore:
                // For example, an all-subject report gets its radar data from the exam-wide
                // outline keyed by exam id, while any other report type reads the per-paper
                // outline keyed by topic set id.
                if (mReportType == ExamReportEnums.ExamReportType.all){
                    getExamOutline(context, type);
                }
                else {
                    getPaperExamOutline(context, type);
                }
                break;
        }
    }

    /**
     * Reference flow shared by most loaders: a memory-cache hit answers immediately; otherwise a
     * stored string is parsed unless the clear flag is set; otherwise the network is called, and
     * its result is cached in memory and in preferences.
     */
    private void getScoreGap(final Context context, final ExamReportEnums.ExamReportViewType type){
        // In this loader, as in getUserLevel and getLostTopics, one key string serves both the
        // memory cache and preferences, unlike the later loaders, which add "&" separators to the
        // memory key only.
        final String key = "getScoreGap" + mUserId + mChildrenId + mExamInfo.getExamId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString(key, "");
        // The flag defaults to true, so until something stores false for this user every call
        // discards the stored string and goes to the network; this class only reads the flag.
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            // Only the stored string is removed; execution falls through to the network request
            // below.
            PreferenceUtils.remove(key);
        } else if (!cache.equals("")) {
            // The highest subject from the exam info is passed to the parser; a null list means
            // the stored string could not be turned into data.
            List<ScoreGapInfo> list = ScoreGapInfo.parseScoreGapInfoFromJson(cache, mExamInfo.getHighestSubject());
            if (list != null) {
                CacheManager.getInstance().put(key, list);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, list);
                }
            } else {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            // Returns after either outcome, so a parse failure from preferences is reported
            // without trying the network.
            return;
        }

        // Reached when the clear flag is set or nothing was stored; the request sends the child id
        // and exam id, while the user id appears only in the key.
        ExamEngine.getInstance().getRequestHelper().requestScoreGap(context, mChildrenId, mExamInfo.getExamId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                // The raw response is stored before parsing, so it is kept even when parsing
                // fails, and a later call without the clear flag will report that failure from
                // storage.
                PreferenceUtils.putString(key, (String) response);
                List<ScoreGapInfo> list = ScoreGapInfo.parseScoreGapInfoFromJson((String) response, mExamInfo.getHighestSubject());
                if (list != null) {
                    CacheManager.getInstance().put(key, list);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, list);
                    }
                } else {
                    // Calling this callback's own onFailed sends parse failures down the same
                    // listener path as request failures.
                    onFailed(7340033, "");
                }
            }
        });
    }

    /**
     * Same three-step flow as getScoreGap, producing a list of per-subject level entries; the
     * parser takes only the JSON string.
     */
    private void getUserLevel(Context context, final ExamReportEnums.ExamReportViewType type) {
        final String key = "getUserLevel" + mUserId + mChildrenId + mExamInfo.getExamId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString(key, "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove(key);
        } else if (!cache.equals("")) {
            List<UserSubjectLevelsInfo> list = UserSubjectLevelsInfo.parseUserSubjetcLevelsInfoFromJson(cache);
            if (list != null) {
                CacheManager.getInstance().put(key, list);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, list);
                }
            } else {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }

        ExamEngine.getInstance().getRequestHelper().requestUserLevel(context, mChildrenId, mExamInfo.getExamId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                PreferenceUtils.putString(key, (String) response);
                List<UserSubjectLevelsInfo> list = UserSubjectLevelsInfo.parseUserSubjetcLevelsInfoFromJson((String) response);
                if (list != null) {
                    CacheManager.getInstance().put(key, list);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, list);
                    }
                } else {
                    onFailed(7340033, "");
                }
            }
        });
    }

    /**
     * Keyed additionally by the paper's topic set id, so lost-topic lists for different papers of
     * one exam are cached separately.
     */
    private void getLostTopics(Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getLostTopics" + mUserId + mChildrenId + mExamInfo.getExamId() + mSingleSubjectExamInfo.getTopicSetId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString(key, "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove(key);
        } else if (!cache.equals("")) {
            ArrayList<LostScoreInfo> list = LostScoreInfo.createFromJson(cache);
            if (list != null) {
                CacheManager.getInstance().put(key, list);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, list);
                }
            } else {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }

        // Unlike its neighbours, this request sends only the topic set id, not the child id.
        ExamEngine.getInstance().getRequestHelper().requestLostTopics(context, mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                PreferenceUtils.putString(key, (String) response);
                ArrayList<LostScoreInfo> list = LostScoreInfo.createFromJson((String) response);
                if (list != null) {
                    CacheManager.getInstance().put(key, list);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, list);
                    }
                } else {
                    onFailed(7340033, "");
                }
            }
        });
    }

    /**
     * Unlike the other loaders, this one neither checks nor fills the memory cache, so every call
     * reads preferences or the network.
     */
    private void getAdvantageSubjectInfo(final Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getAdvantageSubjectInfo" + mUserId + mChildrenId + mExamInfo.getExamId() + mSingleSubjectExamInfo.getTopicSetId();

        String cache = PreferenceUtils.getString(key, "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove(key);
        } else if (!TextUtils.equals("", cache)){
            ArrayList<AdvantageSubjectScoreInfo> list = AdvantageSubjectScoreInfo.createFromJson(cache);
            // For a final exam, a stored list whose first entry is a single subject rather than
            // "全科" or "总分" is not trusted and is fetched again; e.g. first entry "总分" uses the
            // stored list, first entry "数学" triggers a request. Non-final exams, or a null or
            // empty list, never refetch.
            if (mExamInfo.isFinal() && list != null && list.size() > 0
                    && !(TextUtils.equals("全科", list.get(0).getSubjectName().trim())
                    || TextUtils.equals("总分", list.get(0).getSubjectName().trim()))) {
                requestSubjectInfo(context, type, key);
            } else {
                // A null list from a non-final exam is reported as failure code 7340033 without a
                // network retry.
                if (list != null) {
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, list);
                    }
                } else {
                    if (mListener != null) {
                        mListener.onQueryExamReportDataFailed(type, 7340033, "");
                    }
                }
            }

            return;
        }

        // Network path for the clear-flag case and for an empty preference entry.
        requestSubjectInfo(context, type, key);
    }

    /**
     * Shared by both network paths above; the key is passed in so that the value written here is
     * the one the stored-data branch reads next time.
     */
    private void requestSubjectInfo(Context context, final ExamReportEnums.ExamReportViewType type, final String key) {
        ExamEngine.getInstance().getRequestHelper().requestAdvantageSubjectInfo(context, mExamInfo.getExamId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // Written before parsing, so an unparseable reply is still stored.
                PreferenceUtils.putString(key, (String)obj);
                ArrayList<AdvantageSubjectScoreInfo> list = AdvantageSubjectScoreInfo.createFromJson((String)obj);
                if (list != null) {
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, list);
                    }
                } else {
                    onFailed(7340033, "");
                }
            }
        });
    }

    /**
     * Loads the introduction text of the report; success delivers a plain String taken from the
     * introductionDetail field.
     */
    private void getIntroduction(Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getIntroduction&" + mUserId + mChildrenId +"&" + mExamInfo.getExamId() + mSingleSubjectExamInfo.getTopicSetId();
        if (cacheHit(type, key)){
            return;
        }

        // The preference key is rebuilt inline without the "&" separators of the memory key; the
        // read, the removal and the write below must keep the same string or they will miss each
        // other.
        String cache = PreferenceUtils.getString("getIntroduction" + mUserId + mChildrenId + mExamInfo.getExamId() + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getIntroduction" + mUserId + mChildrenId + mExamInfo.getExamId() + mSingleSubjectExamInfo.getTopicSetId());
        } else if (!cache.equals("")) {
            try {
                JSONObject object = new JSONObject(cache);
                // getString throws JSONException when introductionDetail is absent, which lands in
                // the failure branch.
                final String text = object.getString("introductionDetail");
                CacheManager.getInstance().put(key, text);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, text);
                }
            } catch (JSONException e) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }

        // The request sends the child id and exam id; the topic set id appears in the keys but not
        // in the request.
        ExamEngine.getInstance().getRequestHelper().requestIntroduction(context, mChildrenId, mExamInfo.getExamId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject object = new JSONObject((String) response);
                    final String text = object.getString("introductionDetail");
                    CacheManager.getInstance().put(key, text);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, text);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                // The response is stored after parsing, whatever the parse outcome.
                PreferenceUtils.putString("getIntroduction" + mUserId + mChildrenId + mExamInfo.getExamId() + mSingleSubjectExamInfo.getTopicSetId(), (String) response);
            }
        });
    }

    /**
     * Keyed by topic set id only, not by exam id; a malformed stored or downloaded string throws
     * JSONException and is reported as code 7340033.
     */
    private void getUserSubjectKnowledgeCategory(Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getUserSubjectKnowledgeCategory&" + mUserId + mChildrenId +"&" + mSingleSubjectExamInfo.getTopicSetId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString("getUserSubjectKnowledgeCategory" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getUserSubjectKnowledgeCategory" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId());
        } else if (!cache.equals("")) {
            // Logs the stored JSON at error level before parsing it.
            Logger.e(TAG, "result= " + cache);
            try {
                SubjectKnowledgeData info = SubjectKnowledgeData.createFromJson(cache);
                CacheManager.getInstance().put(key, info);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, info);
                }
            } catch (JSONException e) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }


        ExamEngine.getInstance().getRequestHelper().requestSubjectKnowledgeCategory(context, mChildrenId, mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    SubjectKnowledgeData info = SubjectKnowledgeData.createFromJson((String)response);
                    CacheManager.getInstance().put(key, info);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, info);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                PreferenceUtils.putString("getUserSubjectKnowledgeCategory" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), (String) response);
            }
        });
    }

    /**
     * Public entry that reports through the knowledge-detail callbacks; it checks the memory cache
     * inline because cacheHit would deliver through onQueryExamReportDataSuccess instead.
     */
    public void getLearnKnowledgeDetail(Context context){
        final String key = "getLearnKnowledgeDetail&" + mUserId + mChildrenId + "&" + mSingleSubjectExamInfo.getTopicSetId();
        Object o = CacheManager.getInstance().get(key);
        if (o != null) {
            // The cast relies on this key being written only with LearnKnowledgeData, which holds
            // in this class since only this method puts it.
            LearnKnowledgeData infoList = (LearnKnowledgeData) o;
            if (mListener != null) {
                mListener.onQueryLearnKnowledgeDetailSuccess(infoList);
            }
            return;
        }

        // Same prefix-plus-ids preference key as the other loaders, without the separators of the
        // memory key.
        String cache = PreferenceUtils.getString("getLearnKnowledgeDetail" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getLearnKnowledgeDetail" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId());
        } else if (!cache.equals("")) {
            try {
                LearnKnowledgeData info = LearnKnowledgeData.createFromJson(cache);
                CacheManager.getInstance().put(key, info);
                if (mListener != null) {
                    mListener.onQueryLearnKnowledgeDetailSuccess(info);
                }
            } catch (JSONException e) {
                if (mListener != null) {
                    mListener.onQueryLearnKnowledgeDetailFailed(7340033, "");
                }
            }
            return;
        }


        // Request is keyed by child id and topic set id; failures and parse errors both end in
        // onQueryLearnKnowledgeDetailFailed.
        ExamEngine.getInstance().getRequestHelper().requestLearnKnowledgeDetail(context, mChildrenId, mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryLearnKnowledgeDetailFailed(code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    LearnKnowledgeData eachInfo = LearnKnowledgeData.createFromJson((String)response);
                    CacheManager.getInstance().put(key, eachInfo);
                    if (mListener != null) {
                        mListener.onQueryLearnKnowledgeDetailSuccess(eachInfo);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                // Stored even when parsing threw, as in the other post-parse writers.
                PreferenceUtils.putString("getLearnKnowledgeDetail" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), (String) response);
            }
        });
    }

    /**
     * Exam-wide outline used for the radar and class subject views of an all-subject report.
     */
    private void getExamOutline(final Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getExamOutline&" + mUserId + mChildrenId + "&" + mExamInfo.getExamId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString("getExamOutline" + mUserId + mChildrenId + mExamInfo.getExamId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getExamOutline" + mUserId + mChildrenId + mExamInfo.getExamId());
        } else if (!cache.equals("")) {
            try {
                JSONObject object = new JSONObject(cache);
                // The parser can return null, which is reported as failure code 7340033 rather
                // than as an empty success.
                ExamOutline info = ExamOutline.parseExamOutlineFromJson(object);
                // data isn't empty
                if (info != null) {
                    // Forbid flags are copied from the exam info before caching, so a later memory
                    // hit carries them without rereading the exam info.
                    info.setForbidFlags(mExamInfo.getForbidFlags());
                    CacheManager.getInstance().put(key, info);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, info);
                    }
                } else if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            } catch (JSONException e) {
                // A malformed stored string prints its stack trace and is reported with the same
                // code as a null parse.
                ThrowableExtension.printStackTrace(e);
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }


        // Network path; both a null outline and a JSONException become onFailed with code 7340033.
        ExamEngine.getInstance().getRequestHelper().requestExamOutline(context, mChildrenId, mExamInfo.getExamId(), new RequestCallbacks.ResponseCallback() {


            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject object = new JSONObject((String) response);
                    ExamOutline info = ExamOutline.parseExamOutlineFromJson(object);
                    // data isn't empty
                    if (info != null) {
                        info.setForbidFlags(mExamInfo.getForbidFlags());
                        CacheManager.getInstance().put(key, info);
                        if (mListener != null) {
                            mListener.onQueryExamReportDataSuccess(type, info);
                        }
                    } else {
                        onFailed(7340033, "");
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    onFailed(7340033, "");
                }

                // Stored after parsing, whether or not parsing succeeded.
                PreferenceUtils.putString("getExamOutline" + mUserId + mChildrenId + mExamInfo.getExamId(), (String) response);
            }
        });
    }

    /**
     * Per-paper outline for non-all report types, keyed by topic set id and parsed with the
     * paper-specific parser.
     */
    private void getPaperExamOutline(Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getPaperExamOutline&" + mUserId + mChildrenId + "&" + mSingleSubjectExamInfo.getTopicSetId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString("getPaperExamOutline" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getPaperExamOutline" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId());
        } else if (!cache.equals("")) {
            try {
                JSONObject object = new JSONObject(cache);
                ExamOutline info = ExamOutline.parsePaperExamOutlineFromJson(object);
                // The forbid flags still come from the exam-wide info, even though the outline
                // belongs to one paper.
                info.setForbidFlags(mExamInfo.getForbidFlags());
                CacheManager.getInstance().put(key, info);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, info);
                }
            } catch (JSONException e) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }


        // Request sends the child id and topic set id.
        ExamEngine.getInstance().getRequestHelper().requestPaperExamOutline(context, mChildrenId, mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject object = new JSONObject((String) response);
                    ExamOutline info = ExamOutline.parsePaperExamOutlineFromJson(object);
                    info.setForbidFlags(mExamInfo.getForbidFlags());
                    CacheManager.getInstance().put(key, info);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, info);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                PreferenceUtils.putString("getPaperExamOutline" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), (String) response);
            }
        });
    }

    /**
     * Lets the caller choose which paper's distribution to load; results always arrive tagged as
     * scorePhase, the view for which getReportData answered null.
     */
    public void reloadScorePhaseData(Context context, String topicSetID){
        getScoreDistribution(context, ExamReportEnums.ExamReportViewType.scorePhase, topicSetID);
    }

    /**
     * Loads the exam-wide subject summary, turned into an ExamHowTodo by ExamReportDataParser.
     */
    private void getExamSubjectSummary(Context context, final ExamReportEnums.ExamReportViewType type) {
        final String key = "getExamSubjectSummary&" + mUserId + mChildrenId + "&" + mExamInfo.getExamId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString("getExamSubjectSummary" + mUserId + mChildrenId + mExamInfo.getExamId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getExamSubjectSummary" + mUserId + mChildrenId + mExamInfo.getExamId());
        } else if (!cache.equals("")) {
            try {
                JSONObject object = new JSONObject(cache);
                final ExamHowTodo info = ExamReportDataParser.parseSubjectSummary(object);
                CacheManager.getInstance().put(key, info);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, info);
                }
            } catch (JSONException e) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }


        // The three null arguments and the two true flags are fixed here for every call.
        ExamEngine.getInstance().getRequestHelper().requestExamSubjectSummary(context, mChildrenId, mExamInfo.getExamId(), null, null, null, true, true, new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject object = new JSONObject((String) response);
                    final ExamHowTodo info = ExamReportDataParser.parseSubjectSummary(object);
                    CacheManager.getInstance().put(key, info);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, info);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                // Written after parsing regardless of the outcome, under the separator-free key
                // read above.
                PreferenceUtils.putString("getExamSubjectSummary" + mUserId + mChildrenId + mExamInfo.getExamId(), (String) response);
            }
        });
    }

    /**
     * Per-paper ratio comparison; RatioContrastInfo.fromJson parses the raw string and throws
     * JSONException on bad input.
     */
    private void getRatioContrast(Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getRatioContrast&" + mUserId + mChildrenId + "&" + mSingleSubjectExamInfo.getTopicSetId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString("getRatioContrast" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getRatioContrast" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId());
        } else if (!cache.equals("")) {
            try {
                RatioContrastInfo ratioContrastInfo = RatioContrastInfo.fromJson(cache);
                CacheManager.getInstance().put(key, ratioContrastInfo);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, ratioContrastInfo);
                }
            } catch (JSONException e) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }


        // Request sends the child id and topic set id.
        ExamEngine.getInstance().getRequestHelper().requestRatioContrast(context, mChildrenId, mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    RatioContrastInfo ratioContrastInfo = RatioContrastInfo.fromJson((String)response);
                    CacheManager.getInstance().put(key, ratioContrastInfo);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, ratioContrastInfo);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                PreferenceUtils.putString("getRatioContrast" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), (String) response);
            }
        });
    }

    /**
     * No memory or preference cache: every call goes to the network and reports the result for the
     * given view type.
     */
    private void getFeedbackData(Context context, final ExamReportEnums.ExamReportViewType type){
        ExamEngine.getInstance().getRequestHelper().requestFeedbackData(context, mChildrenId, mExamInfo.getExamId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                try {
                    JSONObject object = new JSONObject((String) obj);
                    // Defaults to unknown when the response has no feedback field.
                    ExamFeedbackData.ExamFeedbackType feedbackType = ExamFeedbackData.ExamFeedbackType.unknown;
                    if (object.has("feedback")) {
                        // valueOf needs the exact enum constant name; any other value throws
                        // IllegalArgumentException, which the catch below turns into a failure.
                        feedbackType = ExamFeedbackData.ExamFeedbackType.valueOf(object.getString("feedback"));
                    }

                    ExamFeedbackData data = new ExamFeedbackData();
                    data.setFeedbackType(feedbackType);
                    // getString throws when feedbackUrl is missing, so a response without it fails
                    // even if the feedback type was read.
                    data.setSuggestionUrl(object.getString("feedbackUrl"));

                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, data);
                    }
                } catch (Exception e) {
                    // Catching Exception covers the String cast, JSON errors and the enum lookup
                    // alike, all reported with code 7340033.
                    onFailed(7340033, "");
                }
            }
        });
    }

    /**
     * Submits the chosen feedback type with the exam id and the paper's subject code and name;
     * both callbacks are empty, so the listener hears nothing about the outcome.
     */
    public void feedback(Context context, ExamFeedbackData.ExamFeedbackType feedbackType){
        ExamEngine.getInstance().getRequestHelper().submitFeedback(context, mChildrenId, mExamInfo.getExamId(), mSingleSubjectExamInfo.getSubjectCode(), mSingleSubjectExamInfo.getSubjectName(), feedbackType, new RequestCallbacks.ResponseCallback() {
            @Override
            public void onFailed(int code, String error) {
            }

            @Override
            public void onSuccess(Object obj) {
            }
        });
    }

    /**
     * Backs the parse view but stores under the "getWrongTopics" prefix; the memory key, the
     * preference read, removal and write must all keep that prefix.
     */
    private void getExamTopics(Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getWrongTopics&" + mUserId + mChildrenId + "&" + mSingleSubjectExamInfo.getTopicSetId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString("getWrongTopics" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getWrongTopics" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId());
        } else if (!cache.equals("")) {
            try {
                JSONObject object = new JSONObject(cache);
                // Any exception from the parser, not only JSONException, is caught and reported as
                // failure code 7340033.
                ExamTopicsInfo info = ExamTopicsInfo.parseExamTopicsInfoFromJson(object);
                CacheManager.getInstance().put(key, info);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, info);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }


        // Request sends the child id and topic set id.
        ExamEngine.getInstance().getRequestHelper().requestExamTopics(context, mChildrenId, mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject object = new JSONObject((String) response);
                    ExamTopicsInfo info = ExamTopicsInfo.parseExamTopicsInfoFromJson(object);
                    CacheManager.getInstance().put(key, info);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, info);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    onFailed(7340033, "");
                }
                PreferenceUtils.putString("getWrongTopics" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), (String) response);
            }
        });
    }

    /**
     * Public loader for the composition review of a paper; the request sends only the topic set
     * id.
     */
    public void getCompositionReview(Context context, final ExamReportEnums.ExamReportViewType type) {
        final String key = "getCompositionReview&" + mUserId + mChildrenId + "&" + mSingleSubjectExamInfo.getTopicSetId();
        if (cacheHit(type, key)) return;

        String cache = PreferenceUtils.getString("getCompositionReview" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getCompositionReview" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId());
        } else if (!cache.equals("")) {
            try {
                CompositionReviewInfo info = CompositionReviewInfo.createFromJson(cache);
                CacheManager.getInstance().put(key, info);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, info);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }


        ExamEngine.getInstance().getRequestHelper().requestCompositionReview(context, mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String errorInfo) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, errorInfo);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                try {
                    CompositionReviewInfo info = CompositionReviewInfo.createFromJson((String) obj);
                    CacheManager.getInstance().put(key, info);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, info);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    onFailed(7340033, "");
                }
                // Stored after parsing, regardless of the parse outcome.
                PreferenceUtils.putString("getCompositionReview" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), (String) obj);
            }
        });
    }

    /**
     * No memory cache; the preference key adds the topic's sort and dScore to the topic set id, so
     * each topic and score pair has its own stored reply. The passed ExamTopic itself is updated
     * and returned through the improve callbacks.
     */
    public void getExamTopicImprove(Context context, final ExamTopic examTopic){
        String cache = PreferenceUtils.getString("getExamTopicImprove" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId() + examTopic.getTopicSort() + examTopic.getDScore(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getExamTopicImprove" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId() + examTopic.getTopicSort() + examTopic.getDScore());
        } else if (!cache.equals("")) {
            try {
                JSONObject object = new JSONObject(cache);
                // improveRank must be present and an int; otherwise the exception goes to the
                // improve-failure callback with code 7340033.
                int rank = object.getInt("improveRank");
                examTopic.setImprove(String.valueOf(rank));
                if (mListener != null) {
                    mListener.onQueryExamTopicImproveSuccess(examTopic);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                if (mListener != null) {
                    mListener.onQueryExamTopicImproveFailed(7340033, "");
                }
            }
            return;
        }


        // Request sends the topic sort and dScore along with the child and topic set ids.
        ExamEngine.getInstance().getRequestHelper().requestTopicImprove(context, mChildrenId, mSingleSubjectExamInfo.getTopicSetId(), examTopic.getTopicSort(), examTopic.getDScore(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamTopicImproveFailed(code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    // toString is used for parsing, while the write below casts the response to
                    // String.
                    JSONObject jsonObj = new JSONObject(response.toString());
                    int rank = jsonObj.getInt("improveRank");
                    examTopic.setImprove(String.valueOf(rank));
                    if (mListener != null) {
                        mListener.onQueryExamTopicImproveSuccess(examTopic);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    onFailed(7340033, "");
                }
                PreferenceUtils.putString("getExamTopicImprove" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId() + examTopic.getTopicSort() + examTopic.getDScore(), (String) response);
            }
        });
    }

    /**
     * The request sends both the exam id and the topic set id, but the keys use only the topic set
     * id.
     */
    private void getExamDifficulty(Context context, final ExamReportEnums.ExamReportViewType type){
        final String key = "getExamDifficulty&" + mUserId + mChildrenId + "&" + mSingleSubjectExamInfo.getTopicSetId();
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString("getExamDifficulty" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getExamDifficulty" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId());
        } else if (!cache.equals("")) {
            // This parser signals failure by returning null rather than by throwing; null becomes
            // failure code 7340033.
            ExamDifficulty info = ExamDifficulty.parseExamDifficultyFromJson(cache);
            // data isn't empty
            if (info != null) {
                CacheManager.getInstance().put(key, info);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, info);
                }
            } else {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }

        ExamEngine.getInstance().getRequestHelper().requestExamDifficulty(context, mChildrenId, mExamInfo.getExamId(), mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // Same null rule for the network reply; the raw reply is stored afterwards either
                // way.
                ExamDifficulty info = ExamDifficulty.parseExamDifficultyFromJson((String) obj);
                // data isn't empty
                if (info != null) {
                    CacheManager.getInstance().put(key, info);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, info);
                    }
                } else {
                    onFailed(7340033, "");
                }
                PreferenceUtils.putString("getExamDifficulty" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), (String) obj);
            }
        });
    }

    /**
     * The key combines the paper info's exam id with the topicSetId argument, so distributions
     * loaded for different topic sets, e.g. "A" and "B", sit under separate keys.
     */
    private void getScoreDistribution(Context context, final ExamReportEnums.ExamReportViewType type, final String topicSetId){
        final String key = "getScoreDistribution&" + mUserId + mChildrenId + "&" + mSingleSubjectExamInfo.getExamId() + topicSetId;
        if (cacheHit(type, key)){
            return;
        }

        String cache = PreferenceUtils.getString("getScoreDistribution" + mUserId + mChildrenId + mSingleSubjectExamInfo.getExamId() + topicSetId, "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getScoreDistribution" + mUserId + mChildrenId + mSingleSubjectExamInfo.getExamId() + topicSetId);
        } else if (!cache.equals("")) {
            try {
                ScorePhaseInfo info = ScorePhaseInfo.createFromJson(cache);
                CacheManager.getInstance().put(key, info);
                if (mListener != null) {
                    mListener.onQueryExamReportDataSuccess(type, info);
                }
            } catch (JSONException e) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, 7340033, "");
                }
            }
            return;
        }


        // Request sends the child id and the passed topicSetId, not the paper info's own topic set
        // id.
        ExamEngine.getInstance().getRequestHelper().requestScoreDistribution(context, mChildrenId, topicSetId, new RequestCallbacks.ResponseCallback() {

            @Override
            public void onFailed(int code, String error) {
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(type, code, error);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    ScorePhaseInfo info = ScorePhaseInfo.createFromJson((String)response);
                    CacheManager.getInstance().put(key, info);
                    if (mListener != null) {
                        mListener.onQueryExamReportDataSuccess(type, info);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                }
                PreferenceUtils.putString("getScoreDistribution" + mUserId + mChildrenId + mSingleSubjectExamInfo.getExamId() + topicSetId, (String) response);
            }
        });
    }

    /**
     * Reports always as pocket_guide; the keys use the paper info's exam id, while the request
     * sends the exam-wide exam id and ExamActivity.sMathId.
     */
    private void getPocketGuide(Context context) {
        final String key = "getPocketGuide&" + mUserId + mChildrenId +"&" + mSingleSubjectExamInfo.getExamId();
        Log.d(TAG, "getPocketGuide key = " + key);
        if(cacheHit(ExamReportEnums.ExamReportViewType.pocket_guide, key)) {
            return;
        }

        String cache = PreferenceUtils.getString("getPocketGuide"+ mUserId + mChildrenId + mSingleSubjectExamInfo.getExamId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getPocketGuide" + mUserId + mChildrenId + mSingleSubjectExamInfo.getExamId());
        }
        else if (!cache.equals("")) {
            // A new Gson maps the stored JSON onto ExamPocketGuide fields by name.
            Gson gson = new Gson();
            ExamPocketGuide pocketGuide = gson.fromJson(cache, ExamPocketGuide.class);
            CacheManager.getInstance().put(key, pocketGuide);
            if (mListener != null) {
                mListener.onQueryExamReportDataSuccess(ExamReportEnums.ExamReportViewType.pocket_guide, pocketGuide);
            }
            return;
        }

        ExamEngine.getInstance().getRequestHelper().requestPocketGuide(context, mChildrenId, mExamInfo.getExamId(), ExamActivity.sMathId, new RequestCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                Gson gson = new Gson();
                ExamPocketGuide pocketGuide = gson.fromJson((String) response, ExamPocketGuide.class);
                CacheManager.getInstance().put(key, pocketGuide);
                if(mListener != null) {
                    mListener.onQueryExamReportDataSuccess(ExamReportEnums.ExamReportViewType.pocket_guide, pocketGuide);
                }
                // The reply is stored after the listener has been told.
                PreferenceUtils.putString("getPocketGuide" + mUserId + mChildrenId + mSingleSubjectExamInfo.getExamId(), (String) response);
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                Log.d(TAG, "getPocketGuide onFailed errorDescription = " + errorDescription);
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(ExamReportEnums.ExamReportViewType.pocket_guide, errorCode, errorDescription);
                }
            }
        });
    }

    /**
     * Builds the top-ten knowledge list by hand from cityTopKnowledgeList, with the same parsing
     * written out for the stored and the network paths.
     */
    private void getTopTen(final Context context){
        final String key = "getTopTen&" + mUserId + mChildrenId +"&" + mSingleSubjectExamInfo.getTopicSetId();
        Log.d(TAG, "getTopTen key = " + key);
        if(cacheHit(ExamReportEnums.ExamReportViewType.topTen, key)) {
            return;
        }

        String cache = PreferenceUtils.getString("getTopTen" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), "");
        boolean isReset = PreferenceUtils.getBoolean("KEY_CLEAR_FLAG" + mUserId, true);
        if (isReset) {// 判断是否需要清除缓存
            PreferenceUtils.remove("getTopTen" + mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId());
        }
        else if (!cache.equals("")) {
            try {
                JSONObject result = new JSONObject(cache);
                // optJSONArray returns null when the list is missing; body.length() then throws,
                // and the catch below reports failure.
                JSONArray body = result.optJSONArray("cityTopKnowledgeList");
                List<ExamTopTen> topTenList = new ArrayList<>();
                for (int i = 0; i < body.length(); i++) {
                    ExamTopTen mExamTopTen = new ExamTopTen();
                    JSONObject object = body.getJSONObject(i);
                    // optString yields an empty string for any missing text field, so entries are
                    // built even with partial data.
                    mExamTopTen.setKnowledgeName(object.optString("knowledgeName"));
                    mExamTopTen.setUserRatio(object.optString("userRatio"));
                    mExamTopTen.setCityRatio(object.optString("cityRatio"));
                    mExamTopTen.setAppearCount(object.optString("appearCount"));
                    // The stored path uses getJSONArray, so an entry without schoolList throws and
                    // the whole stored result is reported as failure.
                    JSONArray schoolNameTemp = object.getJSONArray("schoolList");
                    List<String> schoolNameList = new ArrayList<>();
                    for (int j = 0; j < schoolNameTemp.length(); j++) {
                        String schoolName = schoolNameTemp.getString(j);
                        schoolNameList.add(schoolName);
                    }
                    mExamTopTen.setSchoolList(schoolNameList);
                    topTenList.add(mExamTopTen);
                }

                CacheManager.getInstance().put(key,topTenList);
                if(mListener != null) {
                    mListener.onQueryExamReportDataSuccess(ExamReportEnums.ExamReportViewType.topTen, topTenList);
                }
            }catch (Exception e) {
                Log.d(TAG, "getTopTen Exception e = " + e);
                ThrowableExtension.printStackTrace(e);
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(ExamReportEnums.ExamReportViewType.topTen, 7340033, "");
                }
            }
            return;
        }

        ExamEngine.getInstance().getRequestHelper().requestTopTen(context, mChildrenId, mSingleSubjectExamInfo.getTopicSetId(), new RequestCallbacks.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                try {
                    JSONObject result = new JSONObject((String) response);
                    JSONArray body = result.optJSONArray("cityTopKnowledgeList");
                    List<ExamTopTen> topTenList = new ArrayList<>();
                    for (int i = 0; i < body.length(); i++) {
                        ExamTopTen mExamTopTen = new ExamTopTen();
                        JSONObject object = body.getJSONObject(i);
                        mExamTopTen.setKnowledgeName(object.optString("knowledgeName"));
                        mExamTopTen.setUserRatio(object.optString("userRatio"));
                        mExamTopTen.setCityRatio(object.optString("cityRatio"));
                        mExamTopTen.setAppearCount(object.optString("appearCount"));
                        // The network path uses optJSONArray with a null check, so an entry
                        // without schoolList gets an empty school list instead of failing.
                        JSONArray schoolNameTemp = object.optJSONArray("schoolList");
                        List<String> schoolNameList = new ArrayList<>();
                        if (schoolNameTemp != null) {
                            for (int j = 0; j < schoolNameTemp.length(); j++) {
                                String schoolName = schoolNameTemp.getString(j);
                                schoolNameList.add(schoolName);
                            }
                        }

                        mExamTopTen.setSchoolList(schoolNameList);
                        topTenList.add(mExamTopTen);
                    }
                    CacheManager.getInstance().put(key,topTenList);
                    if(mListener != null) {
                        mListener.onQueryExamReportDataSuccess(ExamReportEnums.ExamReportViewType.topTen, topTenList);
                    }
                }catch (Exception e) {
                    Log.d(TAG, "getTopTen Exception e = " + e);
                    ThrowableExtension.printStackTrace(e);
                    onFailed(7340033, "");
                }
                // Stored after parsing even when it failed; a later call without the clear flag
                // parses it again under the stricter stored-path rules above.
                PreferenceUtils.putString("getTopTen"+ mUserId + mChildrenId + mSingleSubjectExamInfo.getTopicSetId(), (String) response);
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                Log.d(TAG, "getTopTen onFailed errorDescription = " + errorDescription);
                if (mListener != null) {
                    mListener.onQueryExamReportDataFailed(ExamReportEnums.ExamReportViewType.topTen, errorCode, errorDescription);
                }
            }
        });
    }

    /**
     * Returns true when the memory cache holds a non-null object for the key and hands that object
     * to the listener tagged with the given type; the caller must return on true to avoid a second
     * delivery.
     */
    private boolean cacheHit(ExamReportEnums.ExamReportViewType type, String key){
        Object obj = CacheManager.getInstance().get(key);
        if (obj != null) {
            if (mListener != null) {
                mListener.onQueryExamReportDataSuccess(type, obj);
            }

            // True even with no listener, so the caller still skips the preference and network
            // steps.
            return true;
        }

        return false;
    }

    /**
     * 设置请求处理监听器
     */
    public void setQueryExamReportDataListener(IQueryExamReportDataListener listener){
        // Replaces any earlier listener; requests already in flight report to whatever listener is
        // set when their callbacks run.
        mListener = listener;
    }

    /**
     * 清除请求处理监听器
     */
    public void clearQueryExamReportDataListener(){
        // After clearing, pending requests still fill the memory and preference caches but deliver
        // nothing.
        mListener = null;
    }

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    private String errorInfo;

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Plain holder for a report-card result: a flag plus a list of per-subject entries, with bean
     * accessors named after the fields, such as isIsShowNoVipRank.
     */
    public static class ResultBean {

        private boolean isShowNoVipRank;
        private List<ReportCardInfoBean> reportCardInfo;

        public boolean isIsShowNoVipRank() {
            return isShowNoVipRank;
        }

        public void setIsShowNoVipRank(boolean isShowNoVipRank) {
            this.isShowNoVipRank = isShowNoVipRank;
        }

        public List<ReportCardInfoBean> getReportCardInfo() {
            return reportCardInfo;
        }

        public void setReportCardInfo(List<ReportCardInfoBean> reportCardInfo) {
            this.reportCardInfo = reportCardInfo;
        }

        /**
         * One subject's entry: class and grade ranks, score and standard score as ints, an absence
         * flag, and the subject's code, name and short name.
         */
        public static class ReportCardInfoBean {

            private int classRank;
            private int gradeRank;
            private boolean isAbsent;
            private int score;
            private int standardScore;
            private String subjectCode;
            private String subjectName;
            private String subjecShortName;

            public int getClassRank() {
                return classRank;
            }

            public void setClassRank(int classRank) {
                this.classRank = classRank;
            }

            public int getGradeRank() {
                return gradeRank;
            }

            public void setGradeRank(int gradeRank) {
                this.gradeRank = gradeRank;
            }

            public boolean isIsAbsent() {
                return isAbsent;
            }

            public void setIsAbsent(boolean isAbsent) {
                this.isAbsent = isAbsent;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getStandardScore() {
                return standardScore;
            }

            public void setStandardScore(int standardScore) {
                this.standardScore = standardScore;
            }

            public String getSubjectCode() {
                return subjectCode;
            }

            public void setSubjectCode(String subjectCode) {
                this.subjectCode = subjectCode;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public String getSubjecShortName() {
                return subjecShortName;
            }

            public void setSubjecShortName(String subjecShortName) {
                this.subjecShortName = subjecShortName;
            }
        }
    }
}
