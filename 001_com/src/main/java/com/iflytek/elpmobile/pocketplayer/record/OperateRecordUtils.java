/*
 * Builds operation-log events and hands them to the listener stored on the KDKTManager singleton.
 * Each report method fills a map with shared fields from commonBusinessParam, adds its own entries
 * such as "type" or "time", and calls onOperateReocrd with a LogRecord.Module key and a LogRecord
 * code. When no listener is set, the map is still built but nothing is sent. The nested enums turn
 * each choice into the value stored under "type".
 */
package com.iflytek.elpmobile.pocketplayer.record;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

import java.util.HashMap;
import java.util.Map;

public class OperateRecordUtils {
    /**
     * Public mutable static copied into the "classcode" entry of every event. It stays an empty
     * string until some caller assigns it, so it must be set before reporting for events to carry
     * a class code.
     */
    public static String classCode = "";

    /**
     * Reported under APP_SETTING with CODE1001; no entries are added beyond the shared ones.
     */
    public static void studentSendMessage() {
        HashMap<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_SETTING.name, LogRecord.CODE1001, map);
        }
    }

    public static void micOperate(MicOperate type) {
        Map<String, String> map = new HashMap<>();
        // MicOperate holds an int, so it is turned into text here: ACCEPT gives "2".
        map.put("type", type.type + "");
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_INTERACT.name, LogRecord.CODE1001, map);
        }
    }

    public static void signOperate() {
        HashMap<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_INTERACT.name, LogRecord.CODE1002, map);
        }
    }

    public static void answerSheetCommit() {
        HashMap<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_INTERACT.name, LogRecord.CODE1003, map);
        }
    }

    /**
     * FOLD is stored as "0" and UNFOLD as "1", both under APP_INTERACT with CODE1004.
     */
    public static void answerSheetChange(AnswerSheetStatus status) {
        Map<String, String> map = new HashMap<>();
        map.put("type", status.type);
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_INTERACT.name, LogRecord.CODE1004, map);
        }
    }


    public static void classTestDetail() {
        HashMap<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_TEST.name, LogRecord.CODE1001, map);
        }
    }

    public static void classTestBack() {
        HashMap<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_TEST.name, LogRecord.CODE1002, map);
        }
    }

    public static void classTestContinue() {
        HashMap<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_TEST.name, LogRecord.CODE1003, map);
        }
    }

    public static void classTestCommit(CommitType type) {
        Map<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        map.put("type", type.type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_TEST.name, LogRecord.CODE1004, map);
        }
    }

    /**
     * Reports a live-room login under APP_ZBRK with CODE1001, along with its duration and optional
     * error details.
     */
    public static void liveLogin(LoginType type, long timeUse, String errCode, String errMsg) {
        Map<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        // TextUtils.isEmpty treats null and "" the same, so in either case the error key is left
        // out of the map rather than stored as empty.
        if (!TextUtils.isEmpty(errCode)) {
            map.put("errCode", errCode);
        }
        if (!TextUtils.isEmpty(errMsg)) {
            map.put("errMsg", errMsg);
        }
        map.put("type", type.type);
        map.put("time", timeUse + "");
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            // Only TENCENTFAIL uses the four-argument listener overload with true. For example,
            // liveLogin(TENCENTFAIL, 800, "x", null) sends type "2", time "800" and errCode "x"
            // with that flag. Every other type uses the three-argument call.
            switch (type) {
                case TENCENTFAIL:
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ZBRK.name, LogRecord.CODE1001, map, true);
                    break;
                default:
                    KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ZBRK.name, LogRecord.CODE1001, map);
                    break;
            }
        }
    }


    /**
     * Online and local playback logins share APP_HFRK and are told apart only by code: 1001 here
     * and 1004 below.
     */
    public static void playbackOnlineLogin(LoginType type, long timeUse) {
        Map<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        map.put("type", type.type);
        map.put("time", timeUse + "");
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_HFRK.name, LogRecord.CODE1001, map);
        }
    }

    /**
     * For example, playbackLocalLogin(SUCCESS, 1200) sends type "0" and time "1200" with CODE1004.
     */
    public static void playbackLocalLogin(LoginType type, long timeUse) {
        Map<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        map.put("time", timeUse + "");
        map.put("type", type.type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_HFRK.name, LogRecord.CODE1004, map);
        }
    }

    /**
     * Sends the PlayType index, not the speed itself: X1_25 sends "2".
     */
    public static void playbackBs(PlayType type) {
        Map<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        map.put("type", type.type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_HFBS.name, LogRecord.CODE1001, map);
        }
    }


    public static void speechTest() {
        HashMap<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ENGLISH.name, LogRecord.CODE1001, map);
        }
    }

    public static void speechTestEnd(SpeechEndType type) {
        Map<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        map.put("type", type.type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ENGLISH.name, LogRecord.CODE1002, map);
        }
    }

    /**
     * Result and upload events take the same SpeechResultType and differ only by code: 1003 here
     * and 1004 in speechTestUpload.
     */
    public static void speechTestResult(SpeechResultType type) {
        Map<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        map.put("type", type.type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ENGLISH.name, LogRecord.CODE1003, map);
        }
    }

    public static void speechTestUpload(SpeechResultType type) {
        Map<String, String> map = new HashMap<>();
        commonBusinessParam(map);
        map.put("type", type.type);
        if (KDKTManager.getInstance().mIOperateRecordListener != null) {
            KDKTManager.getInstance().mIOperateRecordListener.onOperateReocrd(LogRecord.Module.APP_ENGLISH.name, LogRecord.CODE1004, map);
        }
    }


    /**
     * Shared by every report method. Its keys never clash with the per-event keys, so putting
     * those before or after this call gives the same map. Values come from KDKTManager as they are
     * at call time, "device" is always "1", and the package lookup below runs again for each
     * event.
     */
    private static void commonBusinessParam(Map<String, String> map) {
        map.put("classcode", classCode);
        map.put("lessonid", KDKTManager.getInstance().lessonId);
        map.put("userid", KDKTManager.getInstance().userId);
        map.put("device", "1");
        map.put("courseid", KDKTManager.getInstance().courseId);
        map.put("channel", getCurrentPackage());
    }

    /**
     * Maps the host app's package name to a channel code. Two of the known names give "1" and "2",
     * while the third known name and any unknown package give "0".
     */
    public static String getCurrentPackage() {
        String temp = "";
        String packageName = "";
        try {
            PackageInfo packInfo = KDKTManager.getInstance().mContext.getPackageManager().getPackageInfo(KDKTManager.getInstance().mContext.getPackageName(), 0);
            packageName = packInfo.packageName;
        } catch (Exception e) {
            // On a failed lookup packageName stays "", so the switch falls to default and returns
            // "0".
            ThrowableExtension.printStackTrace(e);
        }
        switch (packageName) {
            case "com.iflytek.elpmobile.smartlearning":
                temp = "0";
                break;
            case "com.iflytek.elpmobile.student":
                temp = "1";
                break;
            case "com.iflytek.elpmobile.apppocket":
                temp = "2";
                break;
            default:
                temp = "0";
                break;
        }
        return temp;
    }

    /**
     * TENCENTFAIL is the one value that makes liveLogin call the flagged listener overload.
     */
    public static enum LoginType {
        SUCCESS("0"),
        LOADING("1"),
        TENCENTFAIL("2"),
        LOCALFAIL("3");

        public String type;

        LoginType(String s) {
            type = s;
        }
    }

    /**
     * The stored values are positions in this list, not speeds: X1_5 is "3" and X2 is "4".
     */
    public static enum PlayType {
        X0_8("0"),
        X1("1"),
        X1_25("2"),
        X1_5("3"),
        X2("4");

        public String type;

        PlayType(String s) {
            type = s;
        }
    }

    /**
     * FAIL is declared first but stores "1", so ordinal() does not match type; always read the
     * type field.
     */
    public static enum SpeechResultType {
        FAIL("1"),
        SUCCESS("0"),
        TIMEOUT("2");

        public String type;

        SpeechResultType(String s) {
            type = s;
        }
    }

    /**
     * MANUAL stores "0" and AUTO stores "1", the same mapping as CommitType.
     */
    public static enum SpeechEndType {
        AUTO("1"),
        MANUAL("0");

        public String type;

        SpeechEndType(String s) {
            type = s;
        }
    }

    public static enum AnswerSheetStatus {
        FOLD("0"),
        UNFOLD("1");

        public String type;

        AnswerSheetStatus(String s) {
            type = s;
        }
    }

    public static enum CommitType {
        AUTO("1"),
        MANUAL("0");

        public String type;

        CommitType(String s) {
            type = s;
        }
    }

    /**
     * Unlike the other enums, this one stores an int, which micOperate converts to text.
     */
    public static enum MicOperate {
        APPLY(0),
        CANCLE(1),
        ACCEPT(2),
        REJECT(3);

        public int type;

        MicOperate(int s) {
            type = s;
        }
    }

}
