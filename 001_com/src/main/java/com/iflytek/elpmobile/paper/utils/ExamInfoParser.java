/*
 * Turns exam result JSON into WholeExamInfo and SingleSubjectExamInfo beans, and into paged
 * HistoryExamInfos. The single-exam parsers read the same exam fields and hand the subjectScores
 * array to parseSubjectScores. They set the exam publish time to the earliest nonzero subject
 * publish time. The total comes from the exam's own score, or, when isFinal is false, from the sum
 * of the subject scores. Missing fields fall back to defaults through JsonOptUtils, so a sparse
 * object still yields a bean; formatScore and roundToScale render scores to one decimal.
 */
package com.iflytek.elpmobile.paper.utils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.JsonOptUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.HistoryExamInfos;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.CustomForbidDTO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamInfoParser {
    /**
     * Returns a one-element list; text that is not JSON, or that has no examInfo object, returns
     * an empty list instead. Unlike parseExamInfo, it reads standardTotalScore and skips examType
     * and showHomeWorkAnalysis.
     */
    public static List<WholeExamInfo> parseExamInfoList(String jsonStr){
        JSONObject examInfoJson = null;
        try {
            JSONObject contentJson = new JSONObject(jsonStr);
            examInfoJson = contentJson.getJSONObject("examInfo");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return new ArrayList<WholeExamInfo>();
        }
        List<WholeExamInfo> list = new ArrayList<WholeExamInfo>();
        WholeExamInfo examInfo = new WholeExamInfo();
        //考试创建时间
        long createTime = JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.examCreateDateTimeKey, 0L);
        examInfo.setExamCreateDateTime(createTime);
        //考试id
        String examId = JsonOptUtils.opt(examInfoJson, ExamJsonKeys.ExamInfoKeys.examIdKey, "");
        examInfo.setExamId(examId);
        //考试名称
        String examName = JsonOptUtils.opt(examInfoJson, ExamJsonKeys.ExamInfoKeys.examNameKey, "");
        examInfo.setExamName(examName);

        //是否有总分
        examInfo.setFinal(JsonOptUtils.opt(examInfoJson, ExamJsonKeys.ExamInfoKeys.isFinalKey, false));
        //最高分科目
        String highestSubject = JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.highestSubjectKey, null);
        examInfo.setHighestSubject(highestSubject);
        //是否签到
        boolean sign = JsonOptUtils.opt(examInfoJson, ExamJsonKeys.ExamInfoKeys.signKey, true);
        examInfo.setSinged(sign);
        //设置单科考试成绩
        JSONArray subjectScoreArray = JsonOptUtils.optArray(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.subjectScoresKey);
        // Must run after examId and examName are set, because each subject bean copies them.
        List<SingleSubjectExamInfo> singleInfos = parseSubjectScores(subjectScoreArray
                , examInfo.getExamId(), examInfo.getExamName(), examInfo.getHighestSubject());
        examInfo.setSubjectScores(singleInfos);
        //设置考试发布时间
        long publishTime = getEarliestPublishTime(examInfo.getSubjectScores());
        examInfo.setExamPublishTime(publishTime);

        //threeOrX 标志
        examInfo.setThreeOrX(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.threeOrXKey, false));
        //是否家庭作业
        examInfo.setHomeWork(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.homeWorkKey, false));
        //是否显示下载离线报告
        examInfo.setShowExportOfflineReport(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.showExportOfflineReportKey, false));
        examInfo.setNewType(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.newTypeKey, false));
        examInfo.setHasExamReport(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.hasExamReportKey, false));

        String forbiddenStr = JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.customForbidDtoKey, "");
        // Gson returns null for an empty string, so the flags are replaced only when the field
        // holds JSON text; malformed text makes Gson throw JsonSyntaxException out of this method.
        CustomForbidDTO forbidDTO = new Gson().fromJson(forbiddenStr, CustomForbidDTO.class);
        if(forbidDTO != null){
            examInfo.setForbidFlags(forbidDTO);
        }

        // With isFinal true, the total comes from score and the maximum from standardTotalScore;
        // otherwise both come from the subject list.
        if(examInfo.isFinal()){
            //能够拿到总分，总分是score字段
            //考试总分
            float score = parseScore(examInfoJson);
            examInfo.setScore(score);
            
            //考试满分
            float fullScore = parseStandardTotalScore(examInfoJson);
            examInfo.setFullScore(fullScore);
            
        }else {
            //考试不存在总分，由单科分数累加
            float totalScore = sumScore(examInfo.getSubjectScores());
            examInfo.setScore(totalScore);
            
            //考试满分
            float fullScore = sumFullScore(examInfo.getSubjectScores());
            examInfo.setFullScore(fullScore);
        }

        list.add(examInfo);

        return list;

    }
    /** The name the topic parse page uses for parseExamInfo. */
    public static WholeExamInfo parseWholeExamInfo(String jsonStr) {
        return parseExamInfo(jsonStr);
    }

    /**
     * Accepts the exam either under examInfo or as the root object, so {"examId":"x"} and
     * {"examInfo":{"examId":"x"}} give the same bean. It never sets a full score.
     */
    public static WholeExamInfo parseExamInfo(String jsonStr){
        JSONObject examInfoJson = null;
        try {
            JSONObject contentJson = new JSONObject(jsonStr);
            //兼容最外层带examInfo和不带examInfo两种结构
            if(contentJson.has("examInfo")) {
                examInfoJson = contentJson.getJSONObject("examInfo");
            }else{
                examInfoJson = contentJson;
            }
        } catch (JSONException e) {
            // Unlike parseExamInfoList, parsing carries on with examInfoJson null instead of
            // returning; parseScore gives 0 for a null object.
            ThrowableExtension.printStackTrace(e);
        }
        WholeExamInfo examInfo = new WholeExamInfo();
        //考试创建时间
        long createTime = JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.examCreateDateTimeKey, 0L);
        examInfo.setExamCreateDateTime(createTime);
        //考试id
        String examId = JsonOptUtils.opt(examInfoJson, ExamJsonKeys.ExamInfoKeys.examIdKey, "");
        examInfo.setExamId(examId);
        //考试名称
        String examName = JsonOptUtils.opt(examInfoJson, ExamJsonKeys.ExamInfoKeys.examNameKey, "");
        examInfo.setExamName(examName);

        // Read here and in the history parser, but not in parseExamInfoList.
        examInfo.setExamType(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.examTypeKey, ""));
        //是否有总分
        examInfo.setFinal(JsonOptUtils.opt(examInfoJson, ExamJsonKeys.ExamInfoKeys.isFinalKey, false));
        //最高分科目
        String highestSubject = JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.highestSubjectKey, null);
        examInfo.setHighestSubject(highestSubject);
        //是否签到
        boolean sign = JsonOptUtils.opt(examInfoJson, ExamJsonKeys.ExamInfoKeys.signKey, true);
        examInfo.setSinged(sign);
        //设置单科考试成绩
        JSONArray subjectScoreArray = JsonOptUtils.optArray(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.subjectScoresKey);
        List<SingleSubjectExamInfo> singleInfos = parseSubjectScores(subjectScoreArray
                , examInfo.getExamId(), examInfo.getExamName(), examInfo.getHighestSubject());
        examInfo.setSubjectScores(singleInfos);
        //设置考试发布时间
        long publishTime = getEarliestPublishTime(examInfo.getSubjectScores());
        examInfo.setExamPublishTime(publishTime);

        //threeOrX 标志
        examInfo.setThreeOrX(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.threeOrXKey, false));

        //是否家庭作业
        examInfo.setHomeWork(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.homeWorkKey, false));

        //是否显示作业分析
        examInfo.setShowHomeWorkAnalysis(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.showHomeWorkAnalysisKey, false));

        //是否显示下载离线报告
        examInfo.setShowExportOfflineReport(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.showExportOfflineReportKey, false));
        examInfo.setNewType(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.newTypeKey, false));
        examInfo.setHasExamReport(JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.hasExamReportKey, false));

        String forbiddenStr = JsonOptUtils.opt(examInfoJson,
                ExamJsonKeys.ExamInfoKeys.customForbidDtoKey, "");
        CustomForbidDTO forbidDTO = new Gson().fromJson(forbiddenStr, CustomForbidDTO.class);
        if(forbidDTO != null){
            examInfo.setForbidFlags(forbidDTO);
        }

        if(examInfo.isFinal()){
            //能够拿到总分，总分是score字段
            float score = parseScore(examInfoJson);
            examInfo.setScore(score);
        }else {
            //考试不存在总分
            float totalScore = sumScore(examInfo.getSubjectScores());
            examInfo.setScore(totalScore);
        }
        return examInfo;
    }

    /**
     * 计算考试发布时间
     *
     * @param singleInfos
     *            单科成绩列表
     * @return 返回考试发布时间，时间为0表示考试无发布时间
     */
    private static long getEarliestPublishTime(List<SingleSubjectExamInfo> singleInfos) {
        // Starts at Long.MAX_VALUE so that any real time is smaller; zero times mean unpublished
        // and are skipped. For example, times 0, 1500 and 1200 give 1200, and an all-zero or empty
        // list leaves MAX_VALUE, which is mapped back to 0.
        long time = Long.MAX_VALUE;
        if (singleInfos != null && singleInfos.size() > 0) {
            for (SingleSubjectExamInfo singleInfo : singleInfos) {
                if (singleInfo.getExamPublishTime() == 0) {
                    continue;
                }
                if (singleInfo.getExamPublishTime() < time) {
                    time = singleInfo.getExamPublishTime();
                }
            }
        }
        if (time == Long.MAX_VALUE) {
            time = 0;
        }
        return time;
    }

    /**
     * 解析单科成绩信息
     *
     * @param jsonArray
     * @return 返回单科成绩列表
     */
    public static List<SingleSubjectExamInfo> parseSubjectScores(
            JSONArray jsonArray,String examId, String examName, String highestSubject) {
        // A null array returns an empty, unsorted list; examId and examName are copied onto every
        // subject bean.
        List<SingleSubjectExamInfo> list = new ArrayList<SingleSubjectExamInfo>();
        if (jsonArray != null) {
            for (int index = 0; index < jsonArray.length(); index++) {
                // If an entry is missing, its fields fall back to their defaults: empty codes,
                // publish time 0 and score 0.
                JSONObject subScoreJson = JsonOptUtils.optObject(jsonArray, index);
                SingleSubjectExamInfo singleExam = new SingleSubjectExamInfo();
                singleExam.setSubjectCode(JsonOptUtils.opt(subScoreJson,
                        ExamJsonKeys.SubjectScoreKeys.subjectCodeKey, ""));
                singleExam.setSubjectName(JsonOptUtils.opt(subScoreJson,
                        ExamJsonKeys.SubjectScoreKeys.subjectNameKey, ""));
                singleExam.setTopicSetId(JsonOptUtils.opt(subScoreJson,
                        ExamJsonKeys.SubjectScoreKeys.topicSetIdKey, ""));
                singleExam.setExamPublishTime(JsonOptUtils.opt(subScoreJson,
                        ExamJsonKeys.SubjectScoreKeys.publishTimeKey, 0L));
                // This key comes from a literal rather than from SubjectScoreKeys.
                singleExam.setBeSubSubject(JsonOptUtils.opt(subScoreJson, "beSubSubject", false));
                singleExam.setScore(parseRawScore(subScoreJson));
                singleExam.setExamId(examId);
                singleExam.setExamName(examName);
                singleExam.setComplain(JsonOptUtils.opt(subScoreJson,
                        ExamJsonKeys.SubjectScoreKeys.complainKey, false));
                list.add(singleExam);
            }
            // VIP users get SubjectTypeComparator order. Others get SubjectInfoComparator keyed by
            // highestSubject, which ranks that subject at the EXPRIENCE ordinal, just after ALL.
            if (UserConfig.getInstance().getVipInfo().isVIP()) {
                Collections.sort(list, new SubjectTypeComparator());
            } else {
                Collections.sort(list, new SubjectInfoComparator(highestSubject));
            }
        }
        return list;
    }

    /**
     * 解析考试分数
     *
     * @param scoreJson
     */
    private static float parseScore(JSONObject scoreJson) {
        if (scoreJson == null) {
            return 0;
        }
        // The value is read as a double and narrowed to float; a missing key gives 0.
        return (float) JsonOptUtils.opt(scoreJson, ExamJsonKeys.ExamInfoKeys.scoreKey, 0d);
    }

    /**
     * 获取标准分
     *
     * @param scoreJson
     */
    private static float parseStandardTotalScore(JSONObject scoreJson) {
        if (scoreJson == null) {
            return 0;
        }
        // Same narrowing as parseScore, read from standardTotalScore.
        return (float) JsonOptUtils.opt(scoreJson, ExamJsonKeys.ExamInfoKeys.standardTotalScoreKey, 0d);
    }

    private static float parseRawScore(JSONObject scoreJson) {
        if (scoreJson == null) {
            return 0;
        }
        return (float) JsonOptUtils.opt(scoreJson, ExamJsonKeys.SubjectScoreKeys.scoreKey, 0d);
    }

    /**
     * 累加各单科的score，得到总分
     * @param singleInfos
     * @return
     */
    private static float sumScore(List<SingleSubjectExamInfo> singleInfos) {
        // A null or empty list gives 0; for example subjects scoring 98.5, 120 and 0 give 218.5.
        float score = 0;
        if (singleInfos != null && !singleInfos.isEmpty()) {
            for (SingleSubjectExamInfo singleInfo : singleInfos) {
                score += singleInfo.getScore();
            }
        }
        return score;
    }



    /**
     * 求满分，同样是累加各单科的score
     * @param singleInfos
     * @return
     */
    private static float sumFullScore(List<SingleSubjectExamInfo> singleInfos) {
        float score = 0;
        if (singleInfos != null && !singleInfos.isEmpty()) {
            for (SingleSubjectExamInfo singleInfo : singleInfos) {
                score += singleInfo.getScore();
            }
        }
        return score;
    }

    /**
     * Pagination defaults to position 0, page 1, size 10 and no next page. The list is read first
     * with optJSONArray, so a missing hasNextPage or pagination makes getBoolean or getJSONObject
     * throw. The pagination fields after that point keep their defaults, while the list is still
     * parsed.
     */
    public static HistoryExamInfos parseHistoryExamInfos(String jsonStr){
        JSONArray examInforListJson = null;
        boolean hasNextPage = false;
        int actualPostion = 0;
        int pageIndex = 1;
        int pageSize = 10;
        try {
            JSONObject contentJson = new JSONObject(jsonStr);
            //历史数据
            examInforListJson = contentJson.optJSONArray("examInfoList");
            //是否有下一页
            hasNextPage = contentJson.getBoolean("hasNextPage");
            //分页数据
            JSONObject paginationJson = contentJson.getJSONObject("pagination");
            actualPostion = paginationJson.getInt("actualPosition");
            pageIndex = paginationJson.getInt("pageIndex");
            pageSize = paginationJson.getInt("pageSize");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        HistoryExamInfos infos = new HistoryExamInfos();
        List<WholeExamInfo> list = new ArrayList<WholeExamInfo>();
        // Without a list, only the empty list is set; no pagination values are copied.
        if(examInforListJson == null){
            infos.setWholeExamInfos(list);
            return infos;
        }

        for (int index = 0; index < examInforListJson.length(); index++) {
            // History items read neither subjectScores nor highestSubject.
            JSONObject examJson = JsonOptUtils.optObject(examInforListJson, index);//解析单个一项
            WholeExamInfo wholeExamInfo = new WholeExamInfo();
            //考试创建时间
            long createTime = JsonOptUtils.opt(examJson,
                    ExamJsonKeys.ExamInfoKeys.examCreateDateTimeKey, 0L);
            wholeExamInfo.setExamCreateDateTime(createTime);
            //考试id
            String examId = JsonOptUtils.opt(examJson, ExamJsonKeys.ExamInfoKeys.examIdKey, "");
            wholeExamInfo.setExamId(examId);
            //考试名称
            String examName = JsonOptUtils.opt(examJson, ExamJsonKeys.ExamInfoKeys.examNameKey, "");
            wholeExamInfo.setExamName(examName);
            //考试类型
            String examType = JsonOptUtils.opt(examJson, ExamJsonKeys.ExamInfoKeys.examTypeKey, "");
            wholeExamInfo.setExamType(examType);
            //是否有总分
            wholeExamInfo.setFinal(JsonOptUtils.opt(examJson, ExamJsonKeys.ExamInfoKeys.isFinalKey, false));
            //是否签到
            wholeExamInfo.setSinged(JsonOptUtils.opt(examJson, ExamJsonKeys.ExamInfoKeys.signKey, true));

            //threeOrX 标志
            wholeExamInfo.setThreeOrX(JsonOptUtils.opt(examJson,
                    ExamJsonKeys.ExamInfoKeys.threeOrXKey, false));
            //是否家庭作业
            wholeExamInfo.setHomeWork(JsonOptUtils.opt(examJson,
                    ExamJsonKeys.ExamInfoKeys.homeWorkKey, false));

            //是否有成绩
            if (examJson.has("score")) {
                // Reached only when a score key exists; a value of 0 still counts as having no
                // score.
                if (JsonOptUtils.opt(examJson, ExamJsonKeys.SubjectScoreKeys.scoreKey, 0d) != 0) {
                    wholeExamInfo.setHasScore(true);
                } else {
                    wholeExamInfo.setHasScore(false);
                }
            } else {
                wholeExamInfo.setHasScore(false);
            }
            if(wholeExamInfo.isFinal()){
                //能够拿到总分，总分是score字段
                float score = parseScore(examJson);
                wholeExamInfo.setScore(score);
            }else {
                //考试不存在总分
                float totalScore = sumScore(wholeExamInfo.getSubjectScores());
                wholeExamInfo.setScore(totalScore);
            }



            list.add(wholeExamInfo);

        }

        // Sorted with ExamPublishTimeComparator only after every item is built, so the order from
        // the server is not kept.
        Collections.sort(list, new ExamPublishTimeComparator());
        infos.setWholeExamInfos(list);
        infos.setHasNextPage(hasNextPage);
        infos.setActualPosition(actualPostion);
        infos.setPageIndex(pageIndex);
        infos.setPageSize(pageSize);
        return infos;
    }

    /**
     * Rounds half up to one decimal and drops a zero fraction: 85.45 gives "85.5", while 85.04 and
     * 85.0 both give "85".
     */
    public static String formatScore(double pScore) {
        double newScore = roundToScale(pScore, 1);
        double floor = Math.floor(newScore);
        if (floor < newScore) {
            return String.valueOf(newScore);
        } else {
            return String.valueOf((int) floor);
        }
    }

    public static double roundToScale(double pScore, int pScale) {
        // BigDecimal.valueOf starts from the double's shortest decimal string, so 2.675 at scale 2
        // rounds half up to 2.68.
        BigDecimal bd = BigDecimal.valueOf(pScore);
        return bd.setScale(pScale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
