/*
 * Turns UI actions into analytics reports: most static helpers build a fresh HashMap of string
 * parameters and hand a module name, an event code and that map to the LogInfoClient singleton.
 * Most helpers add the current VIP name from the nested VipType enum, which reads the level from
 * UserConfig at call time, and many add a parent or student role from UserManager. A few pick
 * their event code from an int action through a switch. The record* methods at the end only
 * forward to a report* method, keeping their arguments. Codes repeat across modules, so an event
 * is identified by its module name together with its code, and since no fields are kept, calls
 * need no particular order.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.BrushingModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields and every member is static, including the nested enum, so helpers are called
 * directly on the class and keep nothing between calls beyond what LogInfoClient, UserConfig and
 * UserManager hold.
 */
public class OperateRecord {
    /**
     * Sends ZXB_LEARNING 1024 with only viplevel; 1003, 1005, 1007, 1011 and learning start 1001
     * below have the same one-key shape and differ only in their code.
     */
    public static void reportLearningVip1024() {
        Map<String, String> map = new HashMap<String, String>();
        // The VIP name is looked up on every call, so a change of the user's VIP level shows in
        // the next report with no refresh here; a level that matches no VipType constant is sent
        // as an empty name.
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1024", map);
    }

    /**
     * Map keys are camelCase here (examId, subjectName), while other events of the same module use
     * lowercase keys such as subjectname, so copy key spelling exactly when adding or moving
     * fields.
     */
    public static void reportExamSubject1025(String examid, String subjectName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("examId", examid);
        map.put("subjectName", subjectName);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1025", map);
    }

    public static void reportLearningVip1003() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1003", map);
    }

    /**
     * 1004 and 1018 below build identical maps of viplevel plus exerciseId; only the event code
     * separates them.
     */
    public static void reportExercise1004(String exerciseid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("exerciseId", exerciseid);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1004", map);
    }

    public static void reportLearningVip1005() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1005", map);
    }

    /**
     * Chooses the event code from actiontype and, unlike its ZXB_LEARNING neighbours, reports
     * under ZXB_LEARNING_V2; viplevel and userType are put before the switch so both branches
     * carry them.
     */
    public static void reportCourseAction(String courseId, int actiontype) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        // The role is evaluated per call: parent when UserManager reports a parent account,
        // otherwise student. The same ternary recurs in every helper here that sends userType.
        map.put("userType",UserManager.getInstance().isParent()?"parent":"student");
        // Stays empty when actiontype is neither 0 nor 1; then no course id is added and the
        // report after the switch still goes out with this empty code.
        String eventType = "";
        switch (actiontype) {
            case 0:
                // Case 0 stores the id under lowercase courseid, so ("c9", 0) sends 1006 with
                // courseid=c9.
                map.put("courseid", courseId);
                eventType = "1006";
                break;
            case 1:
                // Case 1 uses camelCase courseId, so ("c9", 1) sends 1029 with courseId=c9;
                // renaming either key changes that event's payload.
                map.put("courseId", courseId);
                eventType = "1029";
                break;
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, eventType, map);
    }

    public static void reportExercise1018(String exerciseid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("exerciseId", exerciseid);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1018", map);
    }

    /**
     * The tab and page-view events 1016, 1017, 1009, 1010, 1026 and exam type 1015 carry no
     * viplevel, unlike most events of this module.
     */
    public static void reportTab1016(String tabname) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tabname", tabname);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1016", map);
    }

    /**
     * 1017 and 1010 use the same two lowercase keys, pagename and subjectname; recordResourceView
     * and recordSubjectVisit near the end forward to them respectively.
     */
    public static void reportPageView1017(String pagename, String subjectname) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pagename", pagename);
        map.put("subjectname", subjectname);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1017", map);
    }

    public static void reportSubject1026(String subjectname) {
        Map<String, String> map = new HashMap<>();
        map.put("subjectName", subjectname);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1026", map);
    }

    /**
     * Reached through recordIndividualizationClick; it sends the same three keys as 1025 in a
     * different insertion order, which the HashMap does not keep anyway.
     */
    public static void reportExamSubject1027(String examid, String subjectName) {
        Map<String, String> map = new HashMap<>();
        map.put("examId", examid);
        map.put("subjectName", subjectName);
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1027", map);
    }

    /**
     * 1021 and 1022 carry the same exerciseId and viplevel pair, so only the code tells the two
     * events apart.
     */
    public static void reportExerciseResult1021(String exerciseid) {
        Map<String, String> map = new HashMap<>();
        map.put("exerciseId", exerciseid);
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1021", map);
    }

    public static void reportExerciseSubmit1022(String exerciseid) {
        Map<String, String> map = new HashMap<>();
        map.put("exerciseId", exerciseid);
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1022", map);
    }

    /**
     * ZXB_COMMON events 1001 and 1002 share the type plus viplevel map; code 1001 also exists
     * under ZXB_LEARNING, ZXBREPORT, ZXB_STUDY, ZXB_ERRORBOOK and other modules here, so a code is
     * only meaningful together with its module.
     */
    public static void reportCommonType1002(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_COMMON.name, "1002", map);
    }

    public static void reportCommonType1001(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_COMMON.name, "1001", map);
    }

    public static void reportLearningStart1001() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1001", map);
    }

    /**
     * Turns the int index into decimal text by string concatenation, so index 3 is sent as "3" and
     * -1 as "-1"; recordVolumeClick feeds this with a list position.
     */
    public static void reportPaperIndex1002(String paperid, int index) {
        Map<String, String> map = new HashMap();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("paperId", paperid);
        map.put("index", "" + index);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1002", map);
    }

    public static void reportTab1009(String tabname) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tabname", tabname);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1009", map);
    }

    public static void reportPageView1010(String pagename, String subjectname) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pagename", pagename);
        map.put("subjectname", subjectname);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1010", map);
    }

    public static void reportLearningVip1011() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1011", map);
    }

    /**
     * Selects one of three ZXB_LEARNING codes from action: 0 gives 1012, 1 gives 1023, 2 gives
     * 1019, and state goes under key state in each case. Example: ("p1", "open", 2) sends 1019
     * with paperId=p1 and state=open.
     */
    public static void reportPaperState1012(String paperId, String state, int action) {
        Map<String, String> map = new HashMap();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("paperId", paperId);
        map.put("state", state);
        // Stays empty for any action outside 0 to 2, and because the report call after the switch
        // is unconditional, that empty code is still sent.
        String logEvent = "";
        switch (action) {
            case 0:
                logEvent = "1012";
                break;
            case 1:
                logEvent = "1023";
                break;
            case 2:
                logEvent = "1019";
                break;
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, logEvent, map);
    }

    /**
     * 1013, 1014 and 1020 send the identical viplevel plus paperId map; 1020 is the one the
     * one-argument recordAnswerClick uses.
     */
    public static void reportPaper1013(String paperId) {
        Map<String, String> map = new HashMap();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("paperId", paperId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1013", map);
    }

    public static void reportPaper1014(String paperId) {
        Map<String, String> map = new HashMap();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("paperId", paperId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1014", map);
    }

    /**
     * 1015 carries only examtype, with no viplevel or paper id.
     */
    public static void reportExamType1015(String examType) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("examtype", examType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1015", map);
    }

    public static void reportPaper1020(String paperId) {
        Map<String, String> map = new HashMap();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("paperId", paperId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1020", map);
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both skip the report
     * entirely; a title of only spaces still passes. This and 1002 use the literal module name
     * zxb_student_home rather than a LogModule constant.
     */
    public static void reportStudentHomeTitle1001(String title) {
        if (!TextUtils.isEmpty(title)) {
            Map<String, String> map = new HashMap<>();
            map.put("title", title);
            LogInfoClient.getInstance().report("zxb_student_home", "1001", map);
        }
    }

    /**
     * Sends an empty map, where the bare payment step events further down pass null.
     */
    public static void reportStudentHome1002() {
        HashMap<String, String> map = new HashMap<>();
        LogInfoClient.getInstance().report("zxb_student_home", "1002", map);
    }

    public static void reportLearningVip1007() {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1007", map);
    }


    /**
     * The video id goes under the lowercase key videoid.
     */
    public static void reportVideo1008( String videoId) {
        Map<String, String> map = new HashMap();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("videoid", videoId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1008", map);
    }

    /**
     * HOME 1012 and 1013 map the four arguments, in order, to targetName, link, tag and
     * resourcesId; the two methods differ only in event code.
     */
    public static void reportHomeClick1012(String title, String url, String type, String info) {
        Map<String, String> map = new HashMap();

        map.put("targetName", title);
        map.put("link", url);
        map.put("tag", type);
        map.put("resourcesId", info);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1012", map);
    }

    public static void reportHomeClick1013(String title, String url, String type, String info) {
        Map<String, String> map = new HashMap();

        map.put("targetName", title);
        map.put("link", url);
        map.put("tag", type);
        map.put("resourcesId", info);
        LogInfoClient.getInstance().report(LogModule.Module.HOME.name, "1013", map);
    }

    /**
     * isFree is sent under key ifFree as the literal 是 when true and 否 when false, not as the
     * "1"/"0" used by the flag events elsewhere in this class.
     */
    public static void reportExamFree1028(String examid, String subjectCode, boolean isFree) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel",VipType.getCurrentVipName());
        map.put("examId", examid);
        map.put("subjectCode", subjectCode);
        map.put("ifFree", isFree?"是":"否");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, "1028", map);
    }

    /**
     * Variant of reportPaperState1012 with its own codes: action 0 gives 1030 and 1 gives 1032;
     * there is no case 2, so any other action keeps the empty code and the report is still sent.
     */
    public static void reportPaperStateAlt(String paperId,String state,int action){
        Map<String,String> map = new HashMap<>();
        map.put("viplevel",VipType.getCurrentVipName());
        map.put("paperId",paperId);
        map.put("state",state);
        String logEvent = "";
        switch (action) {
            case 0:
                logEvent = "1030";
                break;
            case 1:
                logEvent = "1032";
                break;
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name, logEvent, map);
    }

    /**
     * Like reportPaperStateAlt but with no state key: 0 gives 1031 and 1 gives 1033. Example:
     * ("p7", 0) sends 1031 with viplevel and paperId=p7.
     */
    public static void reportPaperAction(String paperId,int action){
        Map<String,String> map = new HashMap<>();
        map.put("viplevel",VipType.getCurrentVipName());
        map.put("paperId",paperId);
        String logEvent = "";
        switch (action){
            case 0:
                logEvent = "1031" ;
                break;
            case 1:
                logEvent = "1033" ;
                break;
        }
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name,logEvent,map);
    }

    /**
     * ZXBREPORT events: 1001 adds a type, while 1002 and 1003 below carry viplevel alone.
     */
    public static void reportReportType1001(String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("type", type);
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.name, "1001", map);
    }
    public static void reportReport1002() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.name, "1002", map);
    }
    public static void reportReport1003() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXBREPORT.name, "1003", map);
    }

    /**
     * The argument is stored unchanged under the single key paperId; no splitting or joining
     * happens here.
     */
    public static void reportPaper1034(String ids){
        Map<String ,String> map = new HashMap<>();
        map.put("viplevel",VipType.getCurrentVipName());
        map.put("paperId",ids);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING.name,"1034",map);
    }

    /**
     * ZXB_STUDY 1003 sends the content id and type under lowercase contentid and contenttype, next
     * to subjectCode.
     */
    public static void reportStudyContent1003(String subjectCode, String id, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("subjectCode", subjectCode);
        map.put("contentid", id);
        map.put("contenttype", type);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1003", map);
    }

    /**
     * 1005, 1006 and 1007 of ZXB_STUDY differ only in code; each sends viplevel and subjectCode,
     * and recordSubmit routes to 1006.
     */
    public static void reportStudySubject1005(String subjectCode) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1005", map);
    }

    public static void reportStudySubject1006(String subjectCode) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1006", map);
    }

    /**
     * Reads only the subject code from the model; the model must be non-null because its getter is
     * called on it directly.
     */
    public static void reportBrushing1001(BrushingModel model) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("subjectCode", model.getmSubjectCode());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1001", map);
    }

    /**
     * Looks up the current topic twice through
     * getmCommonTopicPackageQuestion().getTopicList().get(getmIndex()); the question and its topic
     * list must be non-null, since methods are called on them directly, and the index must address
     * an existing topic, or the call fails before anything is reported.
     */
    public static void reportBrushingTopic1002(BrushingModel model) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("exerciseId", model.getmCommonTopicPackageQuestion().getTopicList().get(model.getmIndex()).getTopicId());
        map.put("subjectCode", model.getmSubjectCode());
        // exerciseType is "1" when the topic's anchor point is null and "0" when it has one.
        map.put("exerciseType", model.getmCommonTopicPackageQuestion().getTopicList().get(model.getmIndex()).getAnchorPoint() == null ? "1" : "0");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1002", map);
    }


    /**
     * recordLostScoreHistoryClick-style forwarding at the end (reportLostScoreHistoryClick) passes
     * subject code and anchor id here in this same order.
     */
    public static void reportStudyAnchor1011(String subjectCode, String anchorId) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("anchorId", anchorId);
        map.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1011", map);
    }

    public static void reportStudySubject1007(String subjectCode) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1007", map);
    }

    /**
     * 1008 takes subjectCode first, while 1009 below takes testpaperId first and subjectCode
     * second, so swapping arguments between them is easy to get wrong.
     */
    public static void reportStudyCourse1008(String subjectCode, String courseId) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("subjectCode", subjectCode);
        map.put("courseId", courseId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1008", map);
    }

    public static void reportStudyTestpaper1009(String testpaperId, String subjectCode) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("subjectCode", subjectCode);
        map.put("testpaperId", testpaperId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_STUDY.name, "1009", map);
    }

    /**
     * Error book 1001 sends only tabname. The trailing return statements here and in later helpers
     * end void methods and change nothing.
     */
    public static void reportErrorBookTab1001(String tab) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("tabname", tab);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1001", paramsMap);
        return;
    }


    /**
     * recordErrorBook routes here; the map carries viplevel and nothing else.
     */
    public static void reportErrorBookOpen1002() {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1002", params);
        return;
    }


    /**
     * Error book 1003 and 1004 send viplevel and subjectCode but, unlike 1005 onward, no userType.
     */
    public static void reportErrorBook1003(String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1003", params);
        return;
    }


    public static void reportErrorBook1004(String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1004", params);
        return;
    }


    /**
     * Uses module ZXB_PAYMENT_ORDER, not ZXB_PAYMENT_ORDER2 like the other payment helpers, so
     * this 1006 is a different event from reportPaymentStep1006.
     */
    public static void reportPaymentSource1006(String source) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("source", source);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER.name, "1006", params);
        return;
    }

    /**
     * ZXB_NEW_REPORT events put the exam id under examID with a capital ID, unlike the examId key
     * of the learning events.
     */
    public static void reportNewReport1001(String examid, String reportType) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("userType",UserManager.getInstance().isParent()?"parent":"student");
        map.put("examID", examid);
        map.put("reportType", reportType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_NEW_REPORT.name, "1001", map);
    }

    /**
     * Reports only the role, without viplevel.
     */
    public static void reportNewReportUser1004() {
        Map<String, String> map = new HashMap<>();
        map.put("userType",UserManager.getInstance().isParent()?"parent":"student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_NEW_REPORT.name, "1004", map);
    }

    public static void reportNewReport1005(String examId) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("userType",UserManager.getInstance().isParent()?"parent":"student");
        map.put("examID", examId);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_NEW_REPORT.name, "1005", map);
    }

    /**
     * ZXB_PAYMENT_ORDER2 flow events 1001 to 1012 follow; this one sends payType and source with
     * no viplevel.
     */
    public static void reportPaymentPay1001(String payType, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("payType", payType);
        params.put("source", source);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1001", params);
        return;
    }


    public static void reportPaymentExample1002(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("exampleName", name);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1002", params);
        return;
    }


    /**
     * The argument called name is stored as mealType next to the role; 1004 below adds a source to
     * the same pair.
     */
    public static void reportPaymentMeal1003(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("mealType", name);
        params.put("userType",UserManager.getInstance().isParent()?"parent":"student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1003", params);
        return;
    }


    public static void reportPaymentMealSource1004(String source, String mealType) {
        Map<String, String> params = new HashMap<>();
        params.put("mealType", mealType);
        params.put("source", source);
        params.put("userType",UserManager.getInstance().isParent()?"parent":"student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1004", params);
        return;
    }


    /**
     * The step events 1005, 1006, 1009, 1010 and 1011 pass null instead of a map, so no viplevel
     * or role is attached; how a null map is handled is up to LogInfoClient.report.
     */
    public static void reportPaymentStep1005() {
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1005", null);
        return;
    }


    public static void reportPaymentStep1006() {
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1006", null);
        return;
    }


    /**
     * The channel goes under paymentType, a different key from the payType used by 1001 and 1008.
     */
    public static void reportPaymentType1007(String paymentType) {
        Map<String, String> params = new HashMap<>();
        params.put("paymentType", paymentType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1007", params);
        return;
    }


    /**
     * name becomes mealType, source stays source and type becomes payType, with the role added;
     * recordGoPayClick supplies vipType, source and actionSource in that order.
     */
    public static void reportPaymentOrder1008(String name, String source, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("mealType", name);
        params.put("source", source);
        params.put("userType",UserManager.getInstance().isParent()?"parent":"student");
        params.put("payType", type);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1008", params);
        return;
    }


    /**
     * 1009, 1010 and 1011 are reached through recordExitDialogShow, recordExitDialogGiveUp and
     * recordExitDialogContinue respectively.
     */
    public static void reportPaymentStep1009() {
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1009", null);
        return;
    }


    public static void reportPaymentStep1010() {
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1010", null);
        return;
    }


    public static void reportPaymentStep1011() {
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1011", null);
        return;
    }

    /**
     * From 1005 onward the error book events add userType; 1005 itself carries only viplevel, role
     * and subjectCode.
     */
    public static void reportErrorBookSubject1005(String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1005", params);
    }

    /**
     * 1006 to 1010, 1012, 1014 to 1016 and 1018 share exactly this errorType plus subjectCode
     * shape and differ only in event code.
     */
    public static void reportErrorBookError1006(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1006", params);

    }

    public static void reportErrorBookError1007(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1007", params);
    }

    public static void reportErrorBookError1008(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1008", params);
    }

    public static void reportErrorBookError1009(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1009", params);
    }

    public static void reportErrorBookError1010(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1010", params);
    }

    /**
     * The errorType shape plus buttonType; 1023 further down sends buttonType without errorType or
     * subject.
     */
    public static void reportErrorBookButton1011(String errorType, String subjectCode, String buttonType) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        params.put("buttonType", buttonType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1011", params);

    }

    public static void reportErrorBookError1012(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1012", params);
    }

    /**
     * 1013, 1022 and 1024 report only viplevel and role.
     */
    public static void reportErrorBookUser1013() {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1013", params);
    }

    public static void reportErrorBookError1014(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1014", params);
    }

    /**
     * All ZXB_LEARNING_V2 helpers here carry viplevel and userType; 1001 adds subject and resource
     * type.
     */
    public static void reportLearningV2Resource1001(String subjectCode, String resourceType) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        params.put("resourceType", resourceType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1001", params);
    }

    public static void reportLearningV2User1002() {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1002", params);
    }

    /**
     * Banner id and link are stored as given; a null link becomes a null value, which HashMap
     * accepts.
     */
    public static void reportLearningV2Banner1003(String bannerId, String link) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("bannerId", bannerId);
        params.put("link", link);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1003", params);
    }

    public static void reportLearningV2Resource1004(String resourceType) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("resourceType", resourceType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1004", params);

    }

    public static void reportLearningV2User1005() {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1005", params);
    }

    /**
     * The month arrives as a string and is stored as given, with no formatting here.
     */
    public static void reportLearningV2Month1007(String subjectCode, String month) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        params.put("month", month);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1007", params);
    }

    public static void reportErrorBookError1015(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1015", params);
    }

    public static void reportErrorBookError1016(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1016", params);

    }

    /**
     * Each boolean option becomes "1" when true and "0" when false via String.valueOf of an int.
     * Example: ("t", "05", true, false, true, false, "term1") sends ifSevendays=1,
     * includeAnswer=0, includeAnalysis=1, includeCorrect=0 plus errorType, subjectCode and term.
     */
    public static void reportErrorBookPrint1017(String errorType, String subjectCode, boolean ifSevendays, boolean includeAnswer, boolean includeAnalysis, boolean includeCorrect, String term) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        params.put("ifSevendays", ifSevendays ? String.valueOf(1) : String.valueOf(0));
        params.put("includeAnswer", includeAnswer ? String.valueOf(1) : String.valueOf(0));
        params.put("includeAnalysis", includeAnalysis ? String.valueOf(1) : String.valueOf(0));
        params.put("includeCorrect", includeCorrect ? String.valueOf(1) : String.valueOf(0));
        params.put("term", term);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1017", params);
    }

    public static void reportErrorBookError1018(String errorType, String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1018", params);
    }

    /**
     * Adds term to the errorType and subjectCode pair.
     */
    public static void reportErrorBookTerm1019(String errorType, String subjectCode, String term) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        params.put("term", term);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1019", params);
    }

    /**
     * The detail string goes in unchanged; recordErrorBookFilter fills it with its filter type.
     */
    public static void reportErrorBookDetail1020(String errorType, String subjectCode, String detail) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("errorType", errorType);
        params.put("subjectCode", subjectCode);
        params.put("detail", detail);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1020", params);

    }

    /**
     * 1021 uses the key tabType, not the tabname key of error book 1001.
     */
    public static void reportErrorBookTab1021(String tabType) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("tabType", tabType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1021", params);
    }

    public static void reportErrorBookUser1022() {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1022", params);
    }

    /**
     * buttonType is whatever text the caller gives; recordErrorBookShare passes the fixed literal
     * 分享.
     */
    public static void reportErrorBookButton1023(String buttonType) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("buttonType", buttonType);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1023", params);
    }

    public static void reportErrorBookUser1024() {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ERRORBOOK.name, "1024", params);
    }

    /**
     * Multiplies time by 1f and divides by 1000 in float arithmetic, so 2500 is sent as "2.5" and
     * 500 as "0.5"; String.valueOf(float) switches to exponent form from 10^7, so 20000000000
     * gives "2.0E7". The keys start with capitals, and examPoint goes under AnswerOption,
     * analysisIds under FeedbackOption.
     */
    public static void reportAnswerTime1001(String practiseType, long time, String exerciseIds, String examPoint, String analysisIds) {
        Map<String, String> map = new HashMap<>();
        map.put("PractiseType", practiseType);
        map.put("AnswerTime", String.valueOf(time * 1f / 1000));
        map.put("ExerciseID", exerciseIds);
        map.put("AnswerOption", examPoint);
        map.put("FeedbackOption", analysisIds);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_ANSWER.name, "1001", map);
    }

    /**
     * Maps a numeric VIP level to the name sent as viplevel. The constants are declared with
     * values 0, 1, 3, 2, so declaration order does not follow vipValue and ordinal() must not be
     * used as the level.
     */
    public enum VipType {
        NOTVIP("非VIP", 0), EXPERIENCEVIP("体验VIP", 1), SIMPLEVIP("基础VIP", 3), NORMALVIP("学霸VIP", 2);
        private String vipName;
        private int vipValue;

        VipType(String name, int value) {
            this.vipName = name;
            this.vipValue = value;
        }

        public int getVipValue() {
            return vipValue;
        }

        public String getVipName() {
            return vipName;
        }

        /**
         * Scans values() in declaration order and returns the name of the first constant whose
         * vipValue equals level. Example: level 2 checks NOTVIP (0), EXPERIENCEVIP (1) and
         * SIMPLEVIP (3) before matching NORMALVIP; a level such as 5 or -1 matches none and
         * returns "".
         */
        public static String getVipNameThrouthVipLevel(int level) {
            for (VipType type : VipType.values()) {
                if (type.getVipValue() == level) {
                    return type.getVipName();
                }
            }
            return "";
        }

        /**
         * Reads the level from UserConfig's VIP info on every call with no caching; that info
         * object must be non-null because getVipLevel is called on it directly. Nearly every
         * helper in this class gets viplevel from here.
         */
        public static String getCurrentVipName() {
            return getVipNameThrouthVipLevel(UserConfig.getInstance().getVipInfo().getVipLevel());
        }
    }

    /**
     * ifUsed is "1" for true and "0" for false.
     */
    public static void reportLearningV2Used1014(String subjectCode, boolean used) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        params.put("ifUsed", used?"1":"0");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1014", params);
    }

    public static void reportLearningV2Stage1015(String subjectCode,String stage){
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        params.put("stage", stage);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1015", params);
    }

    /**
     * Only tab 1 is sent as 推荐; any other value, including 0 or 2, is sent as 卷库. The same mapping
     * repeats in 1009 and 1010 below.
     */
    public static void reportLearningV2Tab1008(String subjectCode, int tab) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        params.put("tabType", tab == 1 ? "推荐" : "卷库");
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1008", params);
    }

    /**
     * The search keyword is stored unchanged under keyword, next to the mapped tab type.
     */
    public static void reportLearningV2Search1009(String subjectCode, int tab, String key) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        params.put("tabType", tab == 1 ? "推荐" : "卷库");
        params.put("keyword", key);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1009", params);
    }

    public static void reportLearningV2Text1010(String subjectCode, int tab, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        params.put("tabType", tab == 1 ? "推荐" : "卷库");
        params.put("textType", text);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1010", params);
    }

    /**
     * 1011 and 1012 add only subjectCode to the viplevel and role pair.
     */
    public static void reportLearningV2Subject1011(String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1011", params);
    }

    public static void reportLearningV2Subject1012(String subjectCode) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1012", params);
    }

    /**
     * The type argument is stored under useType.
     */
    public static void reportLearningV2Use1013(String subjectCode, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("viplevel", VipType.getCurrentVipName());
        params.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        params.put("subjectCode", subjectCode);
        params.put("useType", type);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_LEARNING_V2.name, "1013", params);
    }

    /**
     * The only ZXB_FRIEND_PK helper here; it sends viplevel and type.
     */
    public static void reportFriendPk1001(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("viplevel", VipType.getCurrentVipName());
        map.put("type", type);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_FRIEND_PK.name, "1001", map);

    }

    /**
     * money is a string passed through unchanged and name becomes mealType; recordOpenVip forwards
     * its amount, VIP type and source here.
     */
    public static void reportPaymentMealFlow1012(String money, String name, String source) {
        Map<String, String> params = new HashMap<>();
        params.put("money",money);
        params.put("mealType", name);
        params.put("source", source);
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1012", params);
        return;
    }

    // ---- record* names: the names the screens call, each handing on to the event above whose
    // parameters it carries.

    /** Click on a dialog's content (page, link, tag, resource id): HOME 1012. */
    public static void recordClick(String page, String url, String tag, String id) {
        // Arguments keep their order: page becomes targetName, url link, tag tag and id
        // resourcesId.
        reportHomeClick1012(page, url, tag, id);
    }

    /** Close of the same dialog: HOME 1013. */
    public static void recordClose(String page, String url, String tag, String id) {
        // Same four keys as recordClick; only the HOME code differs.
        reportHomeClick1013(page, url, tag, id);
    }

    /** "Answer" button of a paper's detail page: 1020. */
    public static void recordAnswerClick(String paperId) {
        // This overload always sends ZXB_LEARNING 1020, while the two-argument overload below
        // picks its code from action.
        reportPaper1020(paperId);
    }

    /** "Answer" button with the page's action number (0 list, 1 detail): 1031 / 1033. */
    public static void recordAnswerClick(String paperId, int action) {
        // Forwards to the same method as recordSelfCheckoutPractice, so both emit the same event
        // for the same arguments.
        reportPaperAction(paperId, action);
    }

    /** Download / open button of a paper (state = button text): 1012 / 1023 / 1019 by action. */
    public static void recordDownloadOperation(String paperId, String state, int action) {
        // Action 2 is accepted here and yields 1019, a case the self-check variants lack.
        reportPaperState1012(paperId, state, action);
    }

    /** Download / open button of a self-check paper: 1030 / 1032 by action. */
    public static void recordDownloadClick(String paperId, String state, int action) {
        // Only actions 0 and 1 map to a code in reportPaperStateAlt.
        reportPaperStateAlt(paperId, state, action);
    }

    /** Same event as recordDownloadClick, sent from the self-check list. */
    public static void recordSelfCheckoutAction(String paperId, String state, int action) {
        // Same body as recordDownloadClick, so the payload does not show which of the two was
        // called.
        reportPaperStateAlt(paperId, state, action);
    }

    /** Practice button of a self-check paper: 1031 / 1033 by action. */
    public static void recordSelfCheckoutPractice(String paperId, int action) {
        reportPaperAction(paperId, action);
    }

    /** Report button of a self-check paper: 1034. */
    public static void recordReportClick(String paperId) {
        // The single paper id fills the ids parameter and ends up under paperId.
        reportPaper1034(paperId);
    }

    /** Error book opened from the score analysis menu. */
    public static void recordErrorBook() {
        // Sends ZXB_ERRORBOOK 1002 carrying only viplevel.
        reportErrorBookOpen1002();
    }

    /** Individualized-learning item of an exam: 1027. */
    public static void recordIndividualizationClick(String examId, String subjectName) {
        reportExamSubject1027(examId, subjectName);
    }

    /** Practice of an anchor point of a study plan, free or not: 1028. */
    public static void recordAnchorPractice(String examId, String subjectCode, boolean isFree) {
        // isFree is turned into 是 or 否 inside reportExamFree1028, not "1"/"0".
        reportExamFree1028(examId, subjectCode, isFree);
    }

    /** A recommended exercise opened: 1018. */
    public static void recordExerciseClick(String exerciseId) {
        reportExercise1018(exerciseId);
    }

    /** Brushing answers submitted for a subject: ZXB_STUDY 1006. */
    public static void recordSubmit(String subjectCode) {
        // Only the subject code is sent; no brushing model is consulted, unlike recordStudyStart.
        reportStudySubject1006(subjectCode);
    }

    /** Brushing started from the subject list: ZXB_STUDY 1001. */
    public static void recordStudyStart(BrushingModel model) {
        // The model must be non-null; only its subject code is read.
        reportBrushing1001(model);
    }

    /** Brushing topic answered from the home list: ZXB_STUDY 1002. */
    public static void recordBrushingAnswer(BrushingModel model) {
        // Inherits the preconditions of reportBrushingTopic1002: the model's current index must
        // address an existing topic.
        reportBrushingTopic1002(model);
    }

    /** Paper-bank list of a subject shown: 1017. */
    public static void recordResourceView(String pageName, String subjectName) {
        // pageName goes under pagename and subjectName under subjectname.
        reportPageView1017(pageName, subjectName);
    }

    /** Recommended volume list of a subject shown: 1010. */
    public static void recordSubjectVisit(String pageName, String subjectName) {
        // Same keys as recordResourceView but event 1010.
        reportPageView1010(pageName, subjectName);
    }

    /** Subject tab of a page selected: 1016 with the tab's name. */
    public static void recordTab(String pageName, String tabName) {
        // Only tabName reaches the report, under key tabname of ZXB_LEARNING 1016.
        reportTab1016(tabName);
    }

    /** A volume of the improve-study list opened, with its position: 1002. */
    public static void recordVolumeClick(String volumeId, int position) {
        // volumeId is stored as paperId and position is turned into text, so position 0 is sent as
        // "0".
        reportPaperIndex1002(volumeId, position);
    }

    /** Study plan entry opened: 1005. */
    public static void recordStudyPlanClick() {
        // Event 1005 carries viplevel alone.
        reportLearningVip1005();
    }

    /** Leave-order dialog shown / give up / continue: payment 1009 / 1010 / 1011. */
    public static void recordExitDialogShow() {
        reportPaymentStep1009();
    }

    public static void recordExitDialogGiveUp() {
        reportPaymentStep1010();
    }

    public static void recordExitDialogContinue() {
        reportPaymentStep1011();
    }

    /** Pay help link: payment 1006. */
    public static void recordPayHelpClick() {
        // Sends ZXB_PAYMENT_ORDER2 1006 with a null map; recordPayClick's 1006 belongs to
        // ZXB_PAYMENT_ORDER and is a different event.
        reportPaymentStep1006();
    }

    /** Pay channel chosen: payment 1007. */
    public static void recordPayTypeSelected(String payType) {
        // The channel ends up under the key paymentType.
        reportPaymentType1007(payType);
    }

    /** "Go pay" of the order page (gold VIP "1" or not "0", source, action source): payment 1008. */
    public static void recordGoPayClick(String vipType, String source, String actionSource) {
        // vipType becomes mealType and actionSource becomes payType in the 1008 map, while source
        // stays source and the role is added.
        reportPaymentOrder1008(vipType, source, actionSource);
    }

    /** Pay button of the cashier page, with the page it came from: payment-order 1006. */
    public static void recordPayClick(String source) {
        // Goes to module ZXB_PAYMENT_ORDER with viplevel and source.
        reportPaymentSource1006(source);
    }

    /** VIP opened (paid amount, VIP type, source): payment 1012. */
    public static void recordOpenVip(String money, String vipType, String source) {
        // vipType is stored as mealType and money as money.
        reportPaymentMealFlow1012(money, vipType, source);
    }

    /** Coupon row of the order page: payment 1013 (the next code of that module). */
    public static void recordCouponClick() {
        // Calls LogInfoClient directly rather than through a report helper, with a null parameter
        // map like the other bare payment steps.
        LogInfoClient.getInstance().report(LogModule.Module.ZXB_PAYMENT_ORDER2.name, "1013", null);
    }

    /** Error book PDF shared. */
    public static void recordErrorBookShare() {
        // Reports error book 1023 with the fixed buttonType 分享, plus viplevel and role.
        reportErrorBookButton1023("分享");
    }

    /** Error book filter confirmed (tab name, subject, filter type): 1020. */
    public static void recordErrorBookFilter(String tabName, String subjectCode, String type) {
        // tabName is sent as errorType and type as detail.
        reportErrorBookDetail1020(tabName, subjectCode, type);
    }

    /** A term of the error book filter chosen: 1019. */
    public static void recordTermSelected(String tabName, String subjectCode, String termName) {
        // tabName becomes errorType and termName becomes term.
        reportErrorBookTerm1019(tabName, subjectCode, termName);
    }

    /** Term row of the error book filter opened or closed: 1018. */
    public static void recordTermFilterToggle(String tabName, String subjectCode) {
        // tabName is sent as errorType.
        reportErrorBookError1018(tabName, subjectCode);
    }

    /** Lost-score history of an anchor point opened: ZXB_STUDY 1011. */
    public static void reportLostScoreHistoryClick(String subjectCode, String anchorId) {
        // Keeps the report prefix, unlike the rest of this section, but like them only forwards,
        // with the argument order of reportStudyAnchor1011.
        reportStudyAnchor1011(subjectCode, anchorId);
    }
}
