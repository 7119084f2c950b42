/*
 * Sends learning-centre analytics events and stores the book chosen per user and subject. Each
 * report method builds a new map and fills it first with the user's common fields through
 * addCommonInfo. It then adds its own event keys, hands the map to LogInfoClient under a module
 * name and an event code string, and writes the same map to the debug log. Three modules are used:
 * learning centre, personalized learning and content test. Codes such as 1002 appear in all three,
 * so an event is identified by module and code together.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.utils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class OperateRecord {

    /**
     * 学习中心打开
     */
    public static void reportLearningCenterStart(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        // Carries only the common fields. Code 1002 under the learning-centre module marks the
        // open, and reportLearningCenterStop sends 1003 with the same fields, so the two can be
        // paired.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_CENTER.name,"1002",otherInfo);
        // Logs the same map after sending. HashMap keeps no insertion order, so the keys print in
        // no fixed order.
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 学习中心关闭
     */
    public static void reportLearningCenterStop(){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_CENTER.name,"1003",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 个性化入口打开
     */
    public static void reportPersonalizedLearningEntry(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        // The subject is put in as given. HashMap allows a null value, so a null subject is stored
        // as null rather than failing here.
        otherInfo.put("subject",subject);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1001",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 版本切换
     */
    public static void reportPersonalizedLearningVersion(String subject,String version){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // Subject and version are both passed through unchanged as strings.
        otherInfo.put("version",version);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1002",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 学霸模型退出
     */
    public static void reportPersonalizedLearningExit(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1003",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 开始测试
     */
    public static void reportPersonalizedLearningTap(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // Sends code 1004 with the common fields and the subject only.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1004",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 开始练习
     */
    public static void reportPersonalizedPracticeSource(String subject,int practiceSource){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // The int source is sent as decimal text, so 3 becomes "3". Key spellings mix styles
        // ("practice_source" here, "practiceType" in the content-test events), so copy exact
        // spellings when adding fields.
        otherInfo.put("practice_source",String.valueOf(practiceSource));
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1007",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }


    /**
     * 在线做题的题目数目
     */
    public static void reportPersonalizedTopicNumber(String subject,int topicNumber){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // The count is sent as text with no range check, so 0 or a negative number is reported as
        // given.
        otherInfo.put("topic_number",String.valueOf(topicNumber));
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1009",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 学霸模型开启
     */
    public static void reportPersonalizedLearningOpen(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // Opening and closing the model use 1010 and 1011, which are separate from the entry code
        // 1001 and the exit code 1003.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1010",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 学霸模型关闭
     */
    public static void reportPersonalizedLearningClose(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1011",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 学霸模型刷新
     */
    public static void reportPersonalizedLearningRefresh(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // Only the subject travels with code 1012, besides the common fields.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1012",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     *  分析评测报告
     */
    public static void reportPersonalizedAnalysisSource(String subject,int analysisSource){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // The int source is sent as text under "analysis_source", with code 1015.
        otherInfo.put("analysis_source",String.valueOf(analysisSource));
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1015",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 学霸模型开始练习来源的题目数
     */
    public static void reportPersonalizedSourceTopicNum(int source,int topicNum){
        // Unlike the other personalized events, this one sends no subject, only the source and the
        // topic count. For example, source 2 with 15 topics gives source="2" and topic_num="15".
        Map<String,String> otherInfo = new HashMap<>();
        addCommonInfo(otherInfo);
        otherInfo.put("source",String.valueOf(source));
        otherInfo.put("topic_num",String.valueOf(topicNum));
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1018",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }


    /**
     * 内容测评练习结果
     */
    public static void reportContentTestPractice(String subject,int type,int practiceType){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // The result event (1001) and the start event (1002) send the same three keys, subject,
        // type and practiceType, so only the code tells them apart.
        otherInfo.put("type",String.valueOf(type));
        otherInfo.put("practiceType",String.valueOf(practiceType));
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_CONTENT_TEST.name,"1001",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 内容测评练习开始
     */
    public static void reportContentTestPracticeStart(String subject,int type,int practiceType){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        otherInfo.put("type",String.valueOf(type));
        otherInfo.put("practiceType",String.valueOf(practiceType));
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_CONTENT_TEST.name,"1002",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 内容测评模块类型切换
     */
    public static void reportContentTestType(String subject,int type){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // Sends only subject and type under code 1003. recordEnterExercise also ends up here.
        otherInfo.put("type",String.valueOf(type));
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_CONTENT_TEST.name,"1003",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 内容测评学科切换
     */
    public static void reportContentTestSubject(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // Subject switch uses code 1004 and carries only the subject besides the common fields.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_CONTENT_TEST.name,"1004",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * Reports code 1022 under personalized learning, with subject, model and source stored as
     * strings without conversion.
     */
    public static void reportPersonalizedModelSource(String subject,String model,String source){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        otherInfo.put("model",model);
        otherInfo.put("source",source);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PERSONALIZED_LEARNING.name,"1022",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 内容测评开启
     */
    public static void reportContentTestOpen(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        // Content-test open and close use codes 1005 and 1006, each with the subject only.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_CONTENT_TEST.name,"1005",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 内容测评关闭
     */
    public static void reportContentTestClose(String subject){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_CONTENT_TEST.name,"1006",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 内容测评评测分数
     */
    public static void reportContentTestScore(String subject,int type,int reportType,String score){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        otherInfo.put("subject",subject);
        otherInfo.put("type",String.valueOf(type));
        // The score stays a string, so a value such as "87.5" is sent exactly as the caller
        // formatted it, while type and report type are converted from int.
        otherInfo.put("score",score);
        otherInfo.put("report_type",String.valueOf(reportType));
        // Code 1007, the next after close (1006), so a score is not taken for a practice start (1002).
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_CONTENT_TEST.name,"1007",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * 练习下载: a topic's exercises downloaded from a learning-centre block (topic id, exercise
     * type, place). Sent as learning-centre code 1004, the next code after open (1002) and close
     * (1003).
     */
    public static void recordDownload(String topicId, String type, String from){
        Map<String,String> otherInfo = new HashMap<String,String>();
        addCommonInfo(otherInfo);
        // All three values are strings put in without checks; a null one is stored as a null
        // value.
        otherInfo.put("topicId",topicId);
        otherInfo.put("type",type);
        otherInfo.put("from",from);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_CENTER.name,"1004",otherInfo);
        Logger.debug("Fly","otherInfo==="+otherInfo.toString());
    }

    /**
     * Chapter / stage exercise page entered (type: chapter or stage check): the content-test
     * type event.
     */
    public static void recordEnterExercise(String subject, int type){
        // Delegates, so this records the content-test type-switch code 1003 with the same fields.
        reportContentTestType(subject, type);
    }

    /**
     * An exercise of the chapter / stage page started: the content-test practice start event.
     */
    public static void recordStartExercise(String subject, int type, int practiceType){
        // Delegates, so this records the content-test practice-start code 1002.
        reportContentTestPracticeStart(subject, type, practiceType);
    }

    /**
     * Keeps the book the student chose for a subject (key "learning_center_book_" + subject code,
     * per user).
     */
    public static void saveSelectedBook(String subjectCode, String bookCode){
        // The key is the prefix, then the user id, an underscore and the subject code. For
        // example, user "u1" and subject "02" give learning_center_book_u1_02. A later call for
        // the same user and subject replaces the stored book code.
        PreferenceUtils.putString("learning_center_book_" + UserManager.getInstance().getUserId() + "_" + subjectCode, bookCode);
    }

    /**
     * Called before any event key is added. A later put with the same key would replace a common
     * field, but none of the current event keys use these five names.
     */
    private static void addCommonInfo(Map<String,String> otherInfo){
        // The VIP name comes from the user's current VIP level; a level with no matching constant
        // gives an empty string, not null.
        otherInfo.put("viplevel", VipType.getCurrentVipName());
        otherInfo.put("grade", UserManager.getInstance().getGradeCode());
        otherInfo.put("phase",UserManager.getInstance().getPhase());
        otherInfo.put("province",UserManager.getInstance().getProvinceID());
        otherInfo.put("city",UserManager.getInstance().getCityID());
    }

    /**
     * vipValue is not the ordinal. NORMALVIP is declared last but has value 2, while SIMPLEVIP has
     * 3, so compare constants by getVipValue rather than ordinal().
     */
    public enum VipType {
        NOTVIP("非VIP",0),
        EXPERIENCEVIP("体验VIP",1),
        SIMPLEVIP("基础VIP",3),
        NORMALVIP("学霸VIP",2);

        VipType(String name,int vipValue){
            this.vipName = name;
            this.vipValue = vipValue;
        }

        /**
         * Scans the constants in declaration order and returns the name of the first one whose
         * value equals vipValue. A value with no match returns an empty string rather than null.
         */
        public static String getVipNameThrouthVipLevel(int vipValue){
            // looks the name up in the learning resource module's VipType
            for (com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord.VipType onevipType
                    : com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord.VipType.values()) {
                if (onevipType.getVipValue() == vipValue) {
                    return onevipType.getVipName();
                }
            }
            return "";
        }

        public static String getCurrentVipName(){
            // Reads the level from the user config on every call, so the name follows any change
            // to the user's VIP level.
            return getVipNameThrouthVipLevel(UserConfig.getInstance().getVipInfo().getVipLevel());
        }

        private String vipName;

        private int vipValue;

        public int getVipValue() {
            return vipValue;
        }

        public String getVipName() {
            return vipName;
        }
    }

}
