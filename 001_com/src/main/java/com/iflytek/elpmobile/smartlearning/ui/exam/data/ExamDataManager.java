package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.paper.engine.ExamEngine;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamHowTodo;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportDataParser;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums.ExamDataType;
import com.iflytek.elpmobile.paper.ui.exam.model.LagBehindSubject;
import com.iflytek.elpmobile.paper.ui.exam.model.LoseScoreDifficultyData;
import com.iflytek.elpmobile.paper.ui.exam.model.LostScoreInfo;
import com.iflytek.elpmobile.paper.ui.exam.model.SubjectKnowledgeData;
import com.iflytek.elpmobile.paper.ui.exam.utils.ExamTrendQueryHelper;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo$ClassInfo;
import com.iflytek.elpmobile.smartlearning.grade.GradeInfo;
import com.iflytek.elpmobile.smartlearning.grade.IndexGroup;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.smartlearning.ui.exam.AllSubjectsExamReportFragment;
import com.iflytek.elpmobile.smartlearning.ui.exam.FreeExamReportFragment;
import com.iflytek.elpmobile.smartlearning.ui.exam.SingleSubjectExamReportFragment;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.DifficultyItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.KnowledgePointItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.model.ScoreChartItem;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The exam data of the older exam screens. The student's exams and an exam's missions come from the study
 * part's mission service (its network manager), as the study part's mission page asks them; the report's
 * sections from the paper part's network manager, as the paper part's newer copy of this report asks them.
 */
public class ExamDataManager {
    private static final ExamDataManager INSTANCE = new ExamDataManager();

    public static ExamDataManager getInstance() {
        return INSTANCE;
    }

    private static NetworkManager network() {
        return (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
    }

    /** A page of the student's exams (a JSON list), newest first. */
    public void loadExams(int pageNo, int pageSize, final SubjectLoadCallback callback) {
        network().queryExamInformationList(UserManager.getInstance().getToken(), pageNo, pageSize,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSubjectsLoaded(SubjectInfoParser.parseSubjectInfos(String.valueOf(result)));
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        callback.onSubjectsLoadFailed();
                    }
                });
    }

    /** The exam's missions, one summary a subject ({"missionList": [...]}). */
    public void loadMissions(String examId, final MissionLoadCallback callback) {
        network().queryExamStudyMissionList(UserManager.getInstance().getToken(), examId,
                new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        List<KnowledgeSummary> missions;
                        try {
                            missions = new Gson().fromJson(new JSONObject(String.valueOf(result))
                                    .getJSONArray("missionList").toString(),
                                    new TypeToken<List<KnowledgeSummary>>() { }.getType());
                        } catch (Exception e) {
                            callback.onMissionsLoadFailed();
                            return;
                        }
                        callback.onMissionsLoaded(missions);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        callback.onMissionsLoadFailed();
                    }
                });
    }

    // ---- the report's queries: handed on to the paper part's network manager (the newer copy of this report)
    // and its parsers, the answers turned into this screen's models ----

    private static com.iflytek.elpmobile.paper.engine.manager.NetworkManager paper() {
        return ExamEngine.getInstance().getRequestHelper();
    }

    private static Context context() {
        return ExamEngine.getInstance().getContext();
    }

    private static String childId() {
        try {
            return CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            return "";
        }
    }

    /** What the last subject report loaded, which its screen binds when the outline arrives. */
    private KnowledgeInfo mKnowledgeInfo;
    private LearnKnowledgeData mLearnKnowledgeData;
    private ExamRankHistory mRankHistory;
    private List<KnowledgeItem> mBadRateKnowledge1s = new ArrayList<KnowledgeItem>();
    private List<KnowledgeItem> mBadRateKnowledge2s = new ArrayList<KnowledgeItem>();
    private List<KnowledgeItem> mBadRateKnowledge3s = new ArrayList<KnowledgeItem>();
    private SingleSubjectExamReportFragment mListener;

    public void requestIntroduction(String examId, FreeExamReportFragment listener) {
        queryIntroduction(examId, listener);
    }

    public void queryIntroduction(String examId, final ExamIntroductionListener listener) {
        paper().requestIntroduction(context(), childId(), examId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                ExamIntroduction introduction = new ExamIntroduction();
                try {
                    introduction.setContent(new JSONObject(String.valueOf(result)).getString("introductionDetail"));
                } catch (JSONException e) {
                    onFailed(7340033, "");
                    return;
                }
                listener.onQueryIntroductionSuccess(introduction);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryIntroductionFailed(errorCode, errorInfo);
            }
        });
    }

    public void requestOutline(String examId, FreeExamReportFragment listener) {
        queryExamOutline(examId, listener);
    }

    /** The whole exam's outline: one for each subject and 总分, with the class's and the grade's figures. */
    public void queryExamOutline(String examId, final ExamOutlineListener listener) {
        paper().requestExamOutline(context(), childId(), examId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline outline;
                try {
                    outline = com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline
                            .parseExamOutlineFromJson(new JSONObject(String.valueOf(result)));
                } catch (JSONException e) {
                    outline = null;
                }
                if (outline == null) {
                    onFailed(7340033, "");
                    return;
                }
                ArrayList<ExamOutline> outlines = new ArrayList<ExamOutline>();
                for (com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline.ExamScore score : outline.getScores()) {
                    ExamOutline item = new ExamOutline();
                    item.setId(score.getPaperId());
                    item.setExamId(outline.getExamId());
                    item.setPaperId(score.getPaperId());
                    item.setSubjectName(score.getSubjectName());
                    item.setExamName(outline.getExamName());
                    item.setScore1(score.getScoreNumber());
                    item.setScore2(score.getPostion(ExamDataType.TypeClass));
                    item.setScore3(lowest(score, ExamDataType.TypeClass));
                    item.setScore4(score.getHighestScoreNumber(ExamDataType.TypeClass));
                    item.setScore5(score.getPostion(ExamDataType.TypeGrade));
                    item.setScore6(lowest(score, ExamDataType.TypeGrade));
                    item.setScore7(score.getHighestScoreNumber(ExamDataType.TypeGrade));
                    outlines.add(item);
                }
                listener.onQueryExamOutlineSuccess(outlines);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryExamOutlineFailed(errorCode, errorInfo);
            }
        });
    }

    /** The lowest score among the neighbours below, else the student's own. */
    private static float lowest(com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline.ExamScore score, ExamDataType type) {
        float lowest = score.getScoreNumber();
        if (score.getLowerScores(type) != null) {
            for (Float lower : score.getLowerScores(type)) {
                lowest = Math.min(lowest, lower);
            }
        }
        return lowest;
    }

    public void requestPaperOutline(String paperId, FreeExamReportFragment listener) {
        queryPaperOutline(paperId, listener);
    }

    /** A subject paper's outline: the score against its class's average, highest, lowest and median, its pass mark and full mark. */
    private void queryPaperOutline(String paperId, final PaperOutlineListener listener) {
        paper().requestPaperExamOutline(context(), childId(), paperId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                ExamOutline item = new ExamOutline();
                try {
                    JSONObject json = new JSONObject(String.valueOf(result));
                    com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline outline = com.iflytek.elpmobile.paper.ui.exam.model
                            .ExamOutline.parsePaperExamOutlineFromJson(json);
                    com.iflytek.elpmobile.paper.ui.exam.model.ExamOutline.ExamScore score = outline.getScores().get(0);
                    JSONObject data = json.getJSONObject("userExamData");
                    JSONObject classRank = data.getJSONObject("classRank");
                    item.setId(score.getPaperId());
                    item.setExamId(outline.getExamId());
                    item.setPaperId(score.getPaperId());
                    item.setSubjectName(score.getSubjectName());
                    item.setExamType(outline.getExamName());
                    item.setScore(score.getScoreNumber());
                    item.setAverage(score.getAverageScoreNumber(ExamDataType.TypeClass));
                    item.setMaxScore(score.getHighestScoreNumber(ExamDataType.TypeClass));
                    item.setMinScore((float) classRank.getDouble("lowScore"));
                    item.setMedian((float) classRank.getDouble("medianScore"));
                    item.setPassScore((float) data.getDouble("passScore"));
                    item.setFullMark(score.getStandardScoreNum());
                } catch (JSONException e) {
                    onFailed(7340033, "");
                    return;
                }
                listener.onQueryPaperExamOutlineSuccess(item);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryExamOutlineFailed(errorCode, errorInfo);
            }
        });
    }

    public void requestPaperId(String examId, FreeExamReportFragment listener) {
        queryPaperIds(examId, listener);
    }

    public void requestPaperId(String examId, SingleSubjectExamReportFragment listener) {
        queryPaperIds(examId, listener);
    }

    /** The exam's papers: each subject's code and its paper (topic set) id. */
    private void queryPaperIds(String examId, final ExamPaperIdListener listener) {
        paper().queryScoreAnalysisExamInfo(context(), childId(), examId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                HashMap<String, String> papers = new HashMap<String, String>();
                try {
                    JSONArray subjects = new JSONObject(String.valueOf(result)).getJSONObject("examInfo")
                            .getJSONArray("subjectScores");
                    for (int i = 0; i < subjects.length(); i++) {
                        JSONObject subject = subjects.getJSONObject(i);
                        papers.put(subject.getString("subjectCode"), subject.getString("topicSetId"));
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                    return;
                }
                listener.onQueryExamPaperListSuccess(papers);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryExamPaperListFailed(errorCode, errorInfo);
            }
        });
    }

    public void requestKnowledgeInfo(String paperId, FreeExamReportFragment listener) {
        queryKnowledgeInfo(paperId, listener, null);
    }

    public void requestKnowledgeInfo(String paperId, SingleSubjectExamReportFragment listener) {
        queryKnowledgeInfo(paperId, listener, null);
    }

    public KnowledgeInfo getKnowledgeInfo() {
        return mKnowledgeInfo;
    }

    public List<KnowledgeItem> getBadRateKnowledge1s() {
        return mBadRateKnowledge1s;
    }

    public List<KnowledgeItem> getBadRateKnowledge2s() {
        return mBadRateKnowledge2s;
    }

    public List<KnowledgeItem> getBadRateKnowledge3s() {
        return mBadRateKnowledge3s;
    }

    public List<KnowledgeItem> getBadRateKnowledgesAll() {
        List<KnowledgeItem> all = new ArrayList<KnowledgeItem>(mBadRateKnowledge1s);
        all.addAll(mBadRateKnowledge2s);
        all.addAll(mBadRateKnowledge3s);
        return all;
    }

    /**
     * The paper's knowledge points (the paper part's knowledge category): all of them tested, and the weak ones
     * by level (not mastered, partly mastered, new and not mastered), kept for the report's sections; then
     * handed to the listener, and to next once kept.
     */
    private void queryKnowledgeInfo(String paperId, final KnowledgeInfoListener listener, final Runnable next) {
        paper().requestSubjectKnowledgeCategory(context(), childId(), paperId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                SubjectKnowledgeData data;
                try {
                    data = SubjectKnowledgeData.createFromJson(String.valueOf(result));
                } catch (JSONException e) {
                    onFailed(7340033, "");
                    return;
                }
                List<KnowledgePointItem> points = new ArrayList<KnowledgePointItem>();
                for (List<SubjectKnowledgeData.SubjectKnowledgeInfo> group : Arrays.asList(data.getGoodKnowledges(),
                        data.getBadHighKnowledges(), data.getBadLowKnowledges(), data.getBadNewKnowledges())) {
                    for (SubjectKnowledgeData.SubjectKnowledgeInfo knowledge : group) {
                        KnowledgePointItem point = new KnowledgePointItem();
                        point.setNavigation(knowledge.getKnowledgeName());
                        points.add(point);
                    }
                }
                KnowledgeInfo info = new KnowledgeInfo();
                info.setPoints(points);
                mKnowledgeInfo = info;
                mBadRateKnowledge1s = knowledgeItems(data.getBadHighKnowledges());
                mBadRateKnowledge2s = knowledgeItems(data.getBadLowKnowledges());
                mBadRateKnowledge3s = knowledgeItems(data.getBadNewKnowledges());
                if (next != null) {
                    next.run();
                }
                listener.onQuerySubjectKnowledgeInfoSuccess(info);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                if (next != null) {
                    next.run();
                }
                listener.onQuerySubjectKnowledgeInfoFailed(errorCode, errorInfo);
            }
        });
    }

    private static List<KnowledgeItem> knowledgeItems(List<SubjectKnowledgeData.SubjectKnowledgeInfo> knowledges) {
        List<KnowledgeItem> items = new ArrayList<KnowledgeItem>();
        for (SubjectKnowledgeData.SubjectKnowledgeInfo knowledge : knowledges) {
            KnowledgeItem item = new KnowledgeItem();
            String[] path = knowledge.getKnowledgeName().split(">>");
            item.setName(path[path.length - 1]);
            item.setCode(knowledge.getKnowledgeCode());
            items.add(item);
        }
        return items;
    }

    public void requestKnowledgePointDetail(String paperId, FreeExamReportFragment listener) {
        queryTopicScores(paperId, listener);
    }

    /**
     * The paper's topics as the parse page's index: one group a topic, its marks against its full marks
     * (the paper part's paper analysis).
     */
    private void queryTopicScores(String paperId, final KnowledgePointBadDetailListener listener) {
        paper().queryPaperData(context(), childId(), paperId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                JSONArray groups = new JSONArray();
                try {
                    JSONArray topics = new JSONObject(String.valueOf(result)).getJSONArray("topics");
                    for (int i = 0; i < topics.length(); i++) {
                        JSONObject topic = topics.getJSONObject(i);
                        JSONObject value = new JSONObject();
                        value.put("index", topic.getString("disTitleNumber"));
                        value.put("value", topic.getString("score"));
                        value.put("expected", topic.getString("standardScore"));
                        value.put("sortKey", topic.getString("topicNumber"));
                        JSONObject indexValue = new JSONObject();
                        indexValue.put("name", topic.getString("disTitleNumber"));
                        indexValue.put("actual", topic.getString("score"));
                        indexValue.put("target", topic.getString("standardScore"));
                        indexValue.put("score", topic.getString("topicNumber"));
                        JSONObject group = new JSONObject();
                        group.put("values", new JSONArray().put(value));
                        group.put("indexValues", new JSONArray().put(indexValue));
                        groups.put(group);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                    return;
                }
                GradeInfo info = new GradeInfo();
                info.setIndexGroups(new Gson().<ArrayList<IndexGroup>>fromJson(groups.toString(),
                        new TypeToken<ArrayList<IndexGroup>>() { }.getType()));
                listener.onQuerySubjInfoSuccess(info);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQuerySubjInfoFailed(errorCode, errorInfo);
            }
        });
    }

    /** The example report's suggestions for an exam of this name (the paper part's example). */
    public void queryByExamName(String examName, ExamSubjectSummaryListener listener) {
        listener.onQueryExamSubjectSummarySuccess(subjectSummary(ExamHowTodo.getExampleExamHowToDoData()));
    }

    private static ExamSubjectSummary subjectSummary(ExamHowTodo howTodo) {
        List<ExamHowToDoItem> items = new ArrayList<ExamHowToDoItem>();
        if (howTodo.getMlagSubjects() != null) {
            for (LagBehindSubject subject : howTodo.getMlagSubjects()) {
                ExamHowToDoItem item = new ExamHowToDoItem();
                item.setSubjectName(subject.getSubjectName());
                item.setScore(subject.getScore());
                item.setSuggestion(subject.getSubjectLevel() + subject.getSubjectAnalysis());
                items.add(item);
            }
        }
        ExamSubjectSummary summary = new ExamSubjectSummary();
        summary.setItems(items);
        summary.setAnalysis(howTodo.getBottomSummary());
        return summary;
    }

    /** What to do next: the subjects that lag behind (their scores and advice) and the summary. */
    public void querySubjectSummary(String examId, String[] lagSubjects, String lostScoreOfTopicType, String subjectCode,
            boolean isGetScore, boolean isGetScoreLine, final AllSubjectsExamReportFragment listener) {
        paper().requestExamSubjectSummary(context(), childId(), examId, lagSubjects, lostScoreOfTopicType, subjectCode,
                isGetScore, isGetScoreLine, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object result) {
                        ExamHowTodo howTodo;
                        try {
                            howTodo = ExamReportDataParser.parseSubjectSummary(new JSONObject(String.valueOf(result)));
                        } catch (JSONException e) {
                            onFailed(7340033, "");
                            return;
                        }
                        listener.onQueryExamSubjectSummarySuccess(subjectSummary(howTodo));
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        listener.onQueryExamSubjectSummaryFailed(errorCode, errorInfo);
                    }
                });
    }

    /** Each subject's score against its full marks (the exam's report card). */
    public void queryScoreLevel(String examId, final ExamReachStandardListener listener) {
        paper().queryScoreAnalysisExamInfo(context(), childId(), examId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                ArrayList<ExamSubjectScoreLevel> levels = new ArrayList<ExamSubjectScoreLevel>();
                try {
                    JSONArray subjects = new JSONObject(String.valueOf(result)).getJSONObject("examInfo")
                            .getJSONArray("subjectScores");
                    for (int i = 0; i < subjects.length(); i++) {
                        JSONObject subject = subjects.getJSONObject(i);
                        ExamSubjectScoreLevel level = new ExamSubjectScoreLevel();
                        level.setSubjectName(subject.getString("subjectName"));
                        level.setScore((float) subject.getDouble("score"));
                        level.setFullScore((float) subject.getDouble("standardScore"));
                        levels.add(level);
                    }
                } catch (JSONException e) {
                    onFailed(7340033, "");
                    return;
                }
                ExamScoreLevel level = new ExamScoreLevel();
                level.setSubjectScoreLevels(levels);
                listener.onQueryExamScoreLevelSuccess(level);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryExamScoreLevelFailed(errorCode, errorInfo);
            }
        });
    }

    /** The whole exam's trend: the share of the class beaten in the latest exams (the paper part's trend). */
    public void queryRankHistory(String examId, final ExamLayoutHelper listener) {
        ExamTrendQueryHelper helper = new ExamTrendQueryHelper(examId);
        helper.setILoadSuccessListener(new ExamTrendQueryHelper.ILoadSuccessListener() {
            @Override
            public void loadSuccess(int pos, com.iflytek.elpmobile.paper.ui.exam.model.ExamRankHistory history) {
                ExamRankHistory rankHistory = new ExamRankHistory();
                rankHistory.setHistory(history.getClassBeatRatios());
                listener.onQueryExamRankHistorySuccess(rankHistory);
            }
        });
        helper.setILoadFailListener(new ExamTrendQueryHelper.ILoadFailListener() {
            @Override
            public void loadFail(int pos) {
                listener.onQueryExamRankHistoryFailed(7340033, "");
            }
        });
        helper.getChangTrend(context(), 0, "");
    }

    /** Where the whole exam's marks were lost, by difficulty (the paper part's difficulty summary). */
    public void queryLostScoreInfo(String examId, String examName, final AllSubjectsExamReportFragment listener) {
        paper().requestExamDifficulty(context(), childId(), examId, null, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                LoseScoreDifficultyData data = LoseScoreDifficultyData.createFromJson(String.valueOf(result));
                List<DifficultyItem> items = new ArrayList<DifficultyItem>();
                ArrayList<String> lostScores = new ArrayList<String>();
                for (LoseScoreDifficultyData.DifficultyScoreInfo info : data.getInfos()) {
                    DifficultyItem item = new DifficultyItem();
                    item.setName(info.getDifficulty());
                    item.setScore(info.getLostScoreStr());
                    items.add(item);
                    lostScores.add(info.getLostScoreStr());
                }
                if (items.isEmpty()) {
                    onFailed(7340033, "");
                    return;
                }
                DifficultyChartData chart = new DifficultyChartData();
                chart.setItems(items);
                chart.setScoreLevels(scoreLevels(lostScores));
                listener.onQueryLostScoreInfoSuccess(chart, null, null);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryLostScoreInfoFailed(errorCode, errorInfo);
            }
        });
    }

    /** The chart's levels of lost marks: the most, the fewest and the one between (as the chart reads them). */
    private static ArrayList<String> scoreLevels(List<String> lostScores) {
        List<String> sorted = new ArrayList<String>(lostScores);
        Collections.sort(sorted, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Float.compare(Float.parseFloat(b), Float.parseFloat(a));
            }
        });
        ArrayList<String> levels = new ArrayList<String>();
        levels.add(sorted.get(0));
        levels.add(sorted.get(sorted.size() - 1));
        levels.add(sorted.get(sorted.size() / 2));
        return levels;
    }

    /** The classes that sat the exam, as far as the student's own data tells them: the student's class. */
    public void queryExamClasses(String examId, ExamTotalScoreListener listener) {
        ArrayList<ExamClass> classes = new ArrayList<ExamClass>();
        UserInfo$ClassInfo classInfo = UserInfo.getInstance().mClassInfo;
        if (classInfo != null) {
            classes.add(new ExamClass(classInfo.classId, classInfo.className));
        }
        listener.onQueryExamClassesSuccess(classes);
    }

    /** A class's place in the comparison, by the total score it is compared at. */
    public void queryClassRank(String examId, String classId, String className, float totalScore,
            AllSubjectsExamReportFragment listener) {
        ClassCompare compare = new ClassCompare();
        compare.setClassId(classId);
        compare.setClassName(className);
        compare.setScore(new DecimalFormat("#.#").format(totalScore));
        listener.onQueryExamClassRankSuccess(compare);
    }

    /**
     * The subject report last built (each registers as it is built, in both modes). The answers of a report's
     * queries go to the report that asked, as the report pager keeps several subject reports at once.
     */
    public void setListener(SingleSubjectExamReportFragment listener) {
        mListener = listener;
    }

    public LearnKnowledgeData getLearnKnowledgeData() {
        return mLearnKnowledgeData;
    }

    public ExamRankHistory getRankHistory() {
        return mRankHistory;
    }

    /**
     * The subject report's outline, after the paper's knowledge points (the outline's handler binds them): then
     * the trend, the lost marks, what to learn next and the topics' marks follow to the listener.
     */
    public void requestOutline(final String paperId, final SingleSubjectExamReportFragment listener) {
        queryPaperOutline(paperId, new PaperOutlineListener() {
            @Override
            public void onQueryPaperExamOutlineSuccess(final ExamOutline outline) {
                mRankHistory = new ExamRankHistory();
                mRankHistory.setScores(new ArrayList<Integer>());
                queryKnowledgeInfo(paperId, listener, new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryPaperExamOutlineSuccess(outline);
                        requestRankHistory(outline.getExamId(), paperId, listener);
                        requestLostScore(outline.getExamId(), paperId, outline.getLevel(), listener);
                        requestKnowledgeBad(paperId, listener);
                        queryTopicScores(paperId, listener);
                    }
                });
            }

            @Override
            public void onQueryExamOutlineFailed(int errorCode, String error) {
                listener.onQueryExamOutlineFailed(errorCode, error);
            }
        });
    }

    /** A subject's trend: the share of the class beaten in the latest exams of the subject. */
    public void requestRankHistory(String examId, String paperId, final SingleSubjectExamReportFragment listener) {
        ExamTrendQueryHelper helper = new ExamTrendQueryHelper(examId);
        helper.setILoadSuccessListener(new ExamTrendQueryHelper.ILoadSuccessListener() {
            @Override
            public void loadSuccess(int pos, com.iflytek.elpmobile.paper.ui.exam.model.ExamRankHistory history) {
                ExamRankHistory rankHistory = new ExamRankHistory();
                rankHistory.setScores(history.getClassBeatRatios());
                mRankHistory = rankHistory;
                listener.onQueryExamSubjectRankHistorySuccess(rankHistory);
            }
        });
        helper.setILoadFailListener(new ExamTrendQueryHelper.ILoadFailListener() {
            @Override
            public void loadFail(int pos) {
                listener.onQueryExamSubjectRankHistoryFailed(7340033, "");
            }
        });
        helper.getChangTrend(context(), 0, paperId);
    }

    /** The paper's knowledge points again (a retry of the knowledge sections). */
    public void requestKnowledgeDetail(final String paperId, final SingleSubjectExamReportFragment listener) {
        queryKnowledgeInfo(paperId, listener, null);
    }

    /** What to learn next about the weak points (the paper part's learning detail), in four groups. */
    public void requestKnowledgeBad(String paperId, final SingleSubjectExamReportFragment listener) {
        paper().requestLearnKnowledgeDetail(context(), childId(), paperId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                com.iflytek.elpmobile.paper.ui.exam.model.LearnKnowledgeData learn;
                try {
                    learn = com.iflytek.elpmobile.paper.ui.exam.model.LearnKnowledgeData.createFromJson(String.valueOf(result));
                } catch (JSONException e) {
                    onFailed(7340033, "");
                    return;
                }
                LearnKnowledgeData data = new LearnKnowledgeData();
                data.setFirstGroup(learnItems(learn.getNowLearnKnowledges()));
                data.setSecondGroup(learnItems(learn.getNextLearnKnowledges()));
                data.setThirdGroup(learnItems(learn.getEndLearnKnowledges()));
                data.setFourthGroup(learnItems(learn.getHolidayLearnKnowledges()));
                mLearnKnowledgeData = data;
                listener.onQueryLearnKnowledgeDetailSuccess(data);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryLearnKnowledgeDetailFailed(errorCode, errorInfo);
            }
        });
    }

    private static List<KnowledgeItem> learnItems(
            List<com.iflytek.elpmobile.paper.ui.exam.model.LearnKnowledgeData.LearnKnowledgeInfo> knowledges) {
        List<KnowledgeItem> items = new ArrayList<KnowledgeItem>();
        for (com.iflytek.elpmobile.paper.ui.exam.model.LearnKnowledgeData.LearnKnowledgeInfo knowledge : knowledges) {
            KnowledgeItem item = new KnowledgeItem();
            item.setName(knowledge.getKnowledgeName());
            item.setCode(knowledge.getKnowledgeCode());
            items.add(item);
        }
        return items;
    }

    /** Where a subject's marks were lost, by kind of topic (the paper part's lost topics). */
    public void requestLostScore(String examId, String paperId, String examName, final SingleSubjectExamReportFragment listener) {
        paper().requestLostTopics(context(), paperId, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                List<ScoreChartItem> items = new ArrayList<ScoreChartItem>();
                List<String> lostScores = new ArrayList<String>();
                DecimalFormat format = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
                for (LostScoreInfo info : LostScoreInfo.createFromJson(String.valueOf(result))) {
                    ScoreChartItem item = new ScoreChartItem();
                    item.setName(info.getLostScoreTypeName());
                    item.setScore(format.format(info.getLostScoreValue()));
                    items.add(item);
                    lostScores.add(item.getScore());
                }
                LostScoreReport report = new LostScoreReport();
                report.setItems(items);
                report.setScoreLevels(lostScores.isEmpty() ? new ArrayList<String>() : scoreLevels(lostScores));
                listener.onQueryLostScoreInfoNewSuccess(report);
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryLostScoreInfoNewFailed(errorCode, errorInfo);
            }
        });
    }
}
