/*
 * Sends analytics events to two receivers together: LogInfoClient, under a module name and an id,
 * and Umeng's MobclickAgent, under an id. Most nested classes pair a log module stamp with a short
 * Umeng prefix and hold fixed senders for it. Each fixed sender builds a fresh map, lets
 * addRoleTags add the user's role and VIP tier, sometimes adds one caller value, and passes
 * module, id and map to reportMapped. reportMapped logs the bare id under the module and then
 * prefixes the id for Umeng when the module has a case in its switch. reportWithTags and
 * reportFromLogStamp report ids that have no fixed sender; reportFromLogStamp first parses the
 * module, id and tags out of a marker string.
 */
package com.iflytek.elpmobile.utils.constants;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报
 */

public class EventReporter {

    /**
     * Events logged under zxb_report2; reportMapped maps that stamp to the Umeng prefix a, so
     * every id here reaches Umeng with a leading a.
     */
    public static final class ReportEvents {
        /**
         * Log module name, and also the switch key reportMapped uses to choose the prefix; it is a
         * different string from the zxb_report literal in MiscEvents, which gets no prefix.
         */
        public static final String REPORT_LOG_STAMP = "zxb_report2";
        /**
         * Prepended to the id for Umeng only; LogInfoClient still receives the bare id.
         */
        public static final String REPORT_UMENG_STAMP = "a";
        /**
         * Logs zxb_report2/1001 and sends Umeng event a1001.
         */
        public static void sendReport1001(Context context)
        {
            // A new map on each call, because addRoleTags writes into it and both receivers get
            // this same map; a shared map would carry tags from earlier calls into later events.
            Map<String, String> map = new HashMap<>();
            // Adds role and viplevel first; if the user lookups throw, the event is still sent,
            // only without those two keys.
            addRoleTags(map);
            // reportMapped sends nothing only when the id is empty, so a fixed id like this one is
            // sent on every call.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1001",
                    map);
        }

        /**
         * Same steps as sendReport1001; log id 1002 under zxb_report2, Umeng id a1002.
         */
        public static void sendReport1002(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1002",
                    map);
        }
        /**
         * Log id 1003, Umeng id a1003.
         */
        public static void sendReport1003(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1003",
                    map);
        }
        /**
         * Log id 1004, Umeng id a1004.
         */
        public static void sendReport1004(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1004",
                    map);
        }
        /**
         * Same build, tag and report steps under another method naming pattern; log id 1005, Umeng
         * id a1005.
         */
        public static void event1005(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1005",
                    map);
        }
        /**
         * Log id 1006, Umeng id a1006.
         */
        public static void event1006(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1006",
                    map);
        }
        /**
         * Log id 1007, Umeng id a1007.
         */
        public static void event1007(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1007",
                    map);
        }
        /**
         * Log id 1008, Umeng id a1008; the bookshelf 1008 in SelfLearningEvents becomes Z1008
         * instead, so the two stay apart in Umeng.
         */
        public static void event1008(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1008",
                    map);
        }
        /**
         * Log id 1009, Umeng id a1009.
         */
        public static void event1009(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1009",
                    map);
        }
        /**
         * Log id 1010, Umeng id a1010.
         */
        public static void event1010(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1010",
                    map);
        }

        /**
         * Log id 1011 under zxb_report2, Umeng a1011; MiscEvents.sendReport1011 uses zxb_report
         * and reaches Umeng as bare 1011.
         */
        public static void event1011(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1011",
                    map);
        }

        /**
         * Log id 1012, Umeng id a1012.
         */
        public static void event1012(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1012",
                    map);
        }

        /**
         * Log id 1013, Umeng id a1013.
         */
        public static void event1013(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1013",
                    map);
        }
        /**
         * Log id 1014, Umeng id a1014.
         */
        public static void event1014(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1014",
                    map);
        }
        /**
         * Log id 1015, Umeng id a1015.
         */
        public static void event1015(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1015",
                    map);
        }
        /**
         * Log id 1016, Umeng id a1016.
         */
        public static void event1016(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1016",
                    map);
        }
        /**
         * Log id 1017, Umeng id a1017.
         */
        public static void event1017(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1017",
                    map);
        }
        /**
         * Log id 1018, Umeng id a1018.
         */
        public static void event1018(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1018",
                    map);
        }
        /**
         * Log id 1019, Umeng id a1019.
         */
        public static void event1019(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1019",
                    map);
        }
        /**
         * No sender in this class uses ids 1020 to 1023; the run picks up again here with log id
         * 1024 and Umeng id a1024.
         */
        public static void event1024(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1024",
                    map);
        }
        /**
         * Log id 1025, Umeng id a1025.
         */
        public static void event1025(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1025",
                    map);
        }

        /**
         * Log id 1026, Umeng id a1026.
         */
        public static void event1026(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1026",
                    map);
        }

        /**
         * Log id 1027, Umeng id a1027.
         */
        public static void event1027(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1027",
                    map);
        }

        /**
         * The only sender in this class that takes a caller value; it is stored under its own key
         * next to role and viplevel, and the Umeng id is a1028.
         */
        public static void event1028(Context context,String source)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // HashMap accepts a null value, so a null source is put as is rather than rejected
            // here.
            map.put("非VIP报告开始分析点击来源",source);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1028",
                    map);
        }

        /**
         * Log id 1029, Umeng id a1029.
         */
        public static void event1029(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1029",
                    map);
        }
        /**
         * Log id 1030, Umeng id a1030.
         */
        public static void event1030(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1030",
                    map);
        }

        /**
         * Log id 1031, Umeng id a1031.
         */
        public static void event1031(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1031",
                    map);
        }
        /**
         * Log id 1032, Umeng id a1032.
         */
        public static void event1032(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1032",
                    map);
        }

        /**
         * Log id 1033, Umeng id a1033.
         */
        public static void event1033(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1033",
                    map);
        }

        /**
         * Log id 1034, Umeng id a1034.
         */
        public static void event1034(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1034",
                    map);
        }

        /**
         * Log id 1035, Umeng id a1035.
         */
        public static void event1035(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "1035",
                    map);
        }


        // Payment-guide events of the error book, topic parse and volume storage pages; the
        // method name is the event id.
        public static void reportErrorBookGoldPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // The prefix is added to the whole name, so Umeng receives areportErrorBookGoldPay
            // while the log keeps reportErrorBookGoldPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportErrorBookGoldPay",
                    map);
        }
        public static void reportErrorBookGuideClosed(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportErrorBookGuideClosed.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportErrorBookGuideClosed",
                    map);
        }
        public static void reportErrorBookGuideShown(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportErrorBookGuideShown.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportErrorBookGuideShown",
                    map);
        }
        public static void reportErrorBookSilverPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportErrorBookSilverPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportErrorBookSilverPay",
                    map);
        }
        public static void reportErrorBookZxbPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportErrorBookZxbPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportErrorBookZxbPay",
                    map);
        }
        public static void reportTopicParseGoldPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportTopicParseGoldPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportTopicParseGoldPay",
                    map);
        }
        public static void reportTopicParseGuideClosed(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportTopicParseGuideClosed.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportTopicParseGuideClosed",
                    map);
        }
        public static void reportTopicParseGuideShown(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportTopicParseGuideShown.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportTopicParseGuideShown",
                    map);
        }
        public static void reportTopicParseSilverPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportTopicParseSilverPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportTopicParseSilverPay",
                    map);
        }
        public static void reportTopicParseZxbPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportTopicParseZxbPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportTopicParseZxbPay",
                    map);
        }
        public static void reportVolumeStorageGoldPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportVolumeStorageGoldPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportVolumeStorageGoldPay",
                    map);
        }
        public static void reportVolumeStorageGuideClosed(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportVolumeStorageGuideClosed.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportVolumeStorageGuideClosed",
                    map);
        }
        public static void reportVolumeStorageGuideShown(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportVolumeStorageGuideShown.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportVolumeStorageGuideShown",
                    map);
        }
        public static void reportVolumeStorageSilverPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportVolumeStorageSilverPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportVolumeStorageSilverPay",
                    map);
        }
        public static void reportVolumeStorageZxbPay(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            // Umeng id areportVolumeStorageZxbPay.
            reportMapped(context,
                    REPORT_LOG_STAMP,
                    "reportVolumeStorageZxbPay",
                    map);
        }
    }

    /**
     * Holds three stamp pairs: P for tfsj_bookshelves, MJ for zxb_selflearning and B for
     * zxb_selflearning2. The stamp a method passes, not its name, decides both its log module and
     * its Umeng prefix.
     */
    public static final class SelfLearningEvents {
        /**
         * Mapped to prefix Z, so bookshelf id 1001 reaches Umeng as Z1001 and does not clash with
         * a1001 from ReportEvents.
         */
        public static final String P_SELFLEARNING_LOG_STAMP = "tfsj_bookshelves";
        public static final String P_SELFLEARNING_UMENG_STAMP = "Z";

        /**
         * Log id 1001 under tfsj_bookshelves, Umeng id Z1001.
         */
        public static void bookshelfEvent1001(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    P_SELFLEARNING_LOG_STAMP,
                    "1001",
                    map);
        }

        /**
         * Log id 1020, Umeng id Z1020.
         */
        public static void bookshelfEvent1020(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    P_SELFLEARNING_LOG_STAMP,
                    "1020",
                    map);
        }

        /**
         * Log id 1021, Umeng id Z1021.
         */
        public static void bookshelfEvent1021(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    P_SELFLEARNING_LOG_STAMP,
                    "1021",
                    map);
        }

        /**
         * The pay type is stored under its own key after the role tags; log id 1008, Umeng id
         * Z1008.
         */
        public static void bookshelfEvent1008(Context context,String payType)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("提分书架支付方式",payType);
            reportMapped(context,
                    P_SELFLEARNING_LOG_STAMP,
                    "1008",
                    map);
        }

        /**
         * The prefix is two letters, so 1062 becomes MJ1062. MiscEvents passes the same literal
         * zxb_selflearning, so its events get the MJ prefix as well.
         */
        public static final String MJ_SELFLEARNING_LOG_STAMP = "zxb_selflearning";
        public static final String MJ_SELFLEARNING_UMENG_STAMP = "MJ";

        /**
         * Declares throws Exception, so callers must catch or declare it; logs
         * zxb_selflearning/1062 with the intent value, and Umeng gets MJ1062.
         */
        public static void selfLearningEvent1062(Context context,String intent)  throws Exception
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("提分闯关中支付意图",intent);
            reportMapped(context,
                    MJ_SELFLEARNING_LOG_STAMP,
                    "1062",
                    map);
        }

        /**
         * Prefix b; the selfLearning2 and sendSelfLearning2_ methods log here, so their id 1000
         * becomes b1000 for Umeng.
         */
        public static final String B_SELFLEARNING_LOG_STAMP = "zxb_selflearning2";
        public static final String B_SELFLEARNING_UMENG_STAMP = "b";


        /**
         * Uses the MJ stamp, not the B stamp declared just above it, so Umeng gets MJ1061.
         */
        public static void selfLearningEvent1061(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    MJ_SELFLEARNING_LOG_STAMP,
                    "1061",
                    map);
        }
        /**
         * The chosen stage goes under its own key; log zxb_selflearning2/1000, Umeng b1000.
         */
        public static void selfLearning2Event1000(Context context,String stage)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("精品视频选择的学段",stage);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1000",
                    map);
        }

        /**
         * The chosen course goes under its own key; Umeng id b1001.
         */
        public static void selfLearning2Event1001(Context context,String course)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("精品视频选择的学科",course);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1001",
                    map);
        }

        /**
         * Log id 1003, Umeng id b1003.
         */
        public static void selfLearning2Event1003(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1003",
                    map);
        }

        /**
         * The chosen video type goes under its own key; Umeng id b1002.
         */
        public static void selfLearning2Event1002(Context context,String video_type)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("精品视频选择的类型",video_type);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1002",
                    map);
        }
        /**
         * The sendSelfLearning2_ names share the B stamp with the selfLearning2Event names; this
         * one sends b1004.
         */
        public static void sendSelfLearning2_1004(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1004",
                    map);
        }
        /**
         * Umeng id b1005.
         */
        public static void sendSelfLearning2_1005(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1005",
                    map);
        }
        /**
         * Umeng id b1006.
         */
        public static void sendSelfLearning2_1006(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1006",
                    map);
        }
        /**
         * Umeng id b1007; selfLearningEvent1007 uses the MJ stamp and sends MJ1007 instead.
         */
        public static void sendSelfLearning2_1007(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1007",
                    map);
        }
        /**
         * Umeng id b1008.
         */
        public static void sendSelfLearning2_1008(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1008",
                    map);
        }
        /**
         * Umeng id b1009.
         */
        public static void sendSelfLearning2_1009(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1009",
                    map);
        }
        /**
         * The caller's choice is stored under its own key; Umeng id b1010.
         */
        public static void sendSelfLearning2_1010(Context context,String pay_type)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("精品视频试看弹框选择",pay_type);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1010",
                    map);
        }

        /**
         * Umeng id b1011.
         */
        public static void selfLearning2Event1011(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1011",
                    map);
        }
        /**
         * The caller's VIP choice is stored under its own key; Umeng id b1012.
         */
        public static void selfLearning2Event1012(Context context,String vip_type)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("精品视频付费弹框选择",vip_type);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1012",
                    map);
        }
        /**
         * Umeng id b1013.
         */
        public static void sendSelfLearning2_1013(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1013",
                    map);
        }

        /**
         * Umeng id b1014.
         */
        public static void sendSelfLearning2_1014(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1014",
                    map);
        }
        /**
         * Umeng id b1015.
         */
        public static void sendSelfLearning2_1015(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1015",
                    map);
        }
        /**
         * Umeng id b1016.
         */
        public static void sendSelfLearning2_1016(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1016",
                    map);
        }
        /**
         * Umeng id b1017.
         */
        public static void sendSelfLearning2_1017(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1017",
                    map);
        }
        /**
         * Umeng id b1018.
         */
        public static void selfLearning2Event1018(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1018",
                    map);
        }

        /**
         * Back on the MJ stamp: logs zxb_selflearning/1007 and sends MJ1007, which Umeng keeps
         * apart from b1007.
         */
        public static void selfLearningEvent1007(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    MJ_SELFLEARNING_LOG_STAMP,
                    "1007",
                    map);
        }

        /**
         * Logs zxb_selflearning/1008, Umeng id MJ1008.
         */
        public static void selfLearningEvent1008(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    MJ_SELFLEARNING_LOG_STAMP,
                    "1008",
                    map);
        }

        /**
         * Umeng id b1019.
         */
        public static void selfLearning2Event1019(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1019",
                    map);
        }

        /**
         * Umeng id b1020.
         */
        public static void selfLearning2Event1020(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1020",
                    map);
        }

        /**
         * Umeng id b1021.
         */
        public static void selfLearning2Event1021(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1021",
                    map);
        }
        /**
         * Umeng id b1022.
         */
        public static void selfLearning2Event1022(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1022",
                    map);
        }

        /**
         * Umeng id b1023.
         */
        public static void selfLearning2Event1023(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1023",
                    map);
        }
        /**
         * Umeng id b1024.
         */
        public static void selfLearning2Event1024(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1024",
                    map);
        }
        /**
         * Umeng id b1025.
         */
        public static void selfLearning2Event1025(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    B_SELFLEARNING_LOG_STAMP,
                    "1025",
                    map);
        }
    }

    /**
     * Events under zxb_vip2 with Umeng prefix c. The literal zxb_vip used in PaymentEvents and
     * MiscEvents is a different module, with no case in the switch and so no prefix.
     */
    public static final class VipEvents {
        public static final String VIP_LOG_STAMP = "zxb_vip2";
        public static final String VIP_UMENG_STAMP = "c";

        /**
         * Log id 1000 under zxb_vip2, Umeng id c1000.
         */
        public static void sendVip1000(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    VIP_LOG_STAMP,
                    "1000",
                    map);
        }
        /**
         * Umeng id c1001.
         */
        public static void sendVip1001(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    VIP_LOG_STAMP,
                    "1001",
                    map);
        }
        /**
         * Umeng id c1002.
         */
        public static void sendVip1002(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    VIP_LOG_STAMP,
                    "1002",
                    map);
        }
        /**
         * Umeng id c1005.
         */
        public static void sendVip1005(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    VIP_LOG_STAMP,
                    "1005",
                    map);
        }
        /**
         * Umeng id c1090.
         */
        public static void sendVip1090(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    VIP_LOG_STAMP,
                    "1090",
                    map);
        }
    }

    /**
     * Holds stamps only and no sender. A reportWithTags call or a parsed stamp that names
     * zxb_activity still gets the d prefix from reportMapped's switch.
     */
    public static final class ActivityEvents {
        public static final String ACTIVITY_LOG_STAMP = "zxb_activity";
        public static final String ACTIVITY_UMENG_STAMP = "d";
    }

    /**
     * Scanner stamps; reportMapped maps tfb_scanner to prefix T.
     */
    public static final class ScannerEvents {
        public static final String S_SCANNER_LOG_STAMP = "tfb_scanner";
        public static final String S_SCANNER_UMENG_STAMP = "T";

        /**
         * Log tfb_scanner/1001, Umeng id T1001.
         */
        public static void event1001(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_SCANNER_LOG_STAMP,
                    "1001",
                    map);
        }
        /**
         * Log tfb_scanner/1002, Umeng id T1002.
         */
        public static void event1002(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_SCANNER_LOG_STAMP,
                    "1002",
                    map);
        }
    }

    /**
     * zxb_paymentorder events, prefixed P for Umeng; the sendPayment and orderEvent names share
     * this one module.
     */
    public static final class PaymentEvents {
        public static final String S_PAYMENT_LOG_STAMP = "zxb_paymentorder";
        public static final String S_PAYMENT_UMENG_STAMP = "P";

        /**
         * Umeng id P1012.
         */
        public static void sendPayment1012(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1012",
                    map);
        }
        /**
         * Umeng id P1010.
         */
        public static void sendPayment1010(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1010",
                    map);
        }
        /**
         * Umeng id P1007.
         */
        public static void sendPayment1007(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1007",
                    map);
        }
        /**
         * Umeng id P1004.
         */
        public static void sendPayment1004(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1004",
                    map);
        }
        /**
         * Umeng id P1003.
         */
        public static void sendPayment1003(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1003",
                    map);
        }
        /**
         * Umeng id P1002.
         */
        public static void orderEvent1002(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1002",
                    map);
        }

        /**
         * Umeng id P1001.
         */
        public static void orderEvent1001(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1001",
                    map);
        }

        /**
         * Umeng id P1016.
         */
        public static void orderEvent1016(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1016",
                    map);
        }

        /**
         * Umeng id P1019.
         */
        public static void orderEvent1019(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1019",
                    map);
        }

        /**
         * Umeng id P1020.
         */
        public static void sendPayment1020(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1020",
                    map);
        }

        /**
         * Umeng id P1021.
         */
        public static void orderEvent1021(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1021",
                    map);
        }

        /**
         * Sends the same module and id as sendPayment1020, so the log and Umeng events from the
         * two methods are identical.
         */
        public static void sendPaymentAlt1020(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1020",
                    map);
        }

        /**
         * Sends the same module and id as orderEvent1021, so the receivers see the same event from
         * either method.
         */
        public static void sendPaymentAlt1021(Context context)
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    S_PAYMENT_LOG_STAMP,
                    "1021",
                    map);
        }

        /**
         * Logs under the literal zxb_vip, which has no switch case, so Umeng receives bare 1057.
         * Intent and source go under two separate keys. Declares throws Exception, which callers
         * must handle.
         */
        public static void vipEvent1057(Context context,String intent,String from)  throws Exception
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("支付意图",intent);
            map.put("跳转来源",from);
            reportMapped(context,
                    "zxb_vip",
                    "1057",
                    map);
        }

        /**
         * Also zxb_vip with no prefix: the log and Umeng both get 1058, with the source under its
         * own key.
         */
        public static void vipEvent1058(Context context,String from)  throws Exception
        {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("跳转来源",from);
            reportMapped(context,
                    "zxb_vip",
                    "1058",
                    map);
        }
    }

    /**
     * Senders that pass module names as literals. Of these, only zxb_selflearning matches a switch
     * case, giving MJ; zxb_report, zxb_vip and example_module reach Umeng with bare ids.
     */
    public static final class MiscEvents {
        /**
         * example_module has no switch case, so Umeng gets plain 1001, the same id ReportEvents
         * sends to the log, though its Umeng id there is a1001.
         */
        public static void sendExample1001(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);

            // The map carries the role and viplevel tags to both reportUmeng and reportLog.
            reportMapped(context,
                    "example_module",
                    "1001",
                    map);
        }

        /**
         * zxb_report is not the zxb_report2 stamp, so Umeng receives plain 1063.
         */
        public static void reportEvent1063(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1063",
                    map);
        }

        /**
         * Unlike ReportEvents.event1011 (zxb_report2, a1011), this logs zxb_report/1011 and sends
         * bare 1011 with the choose tag.
         */
        public static void sendReport1011(Context context,String choose) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("choose",choose);
            reportMapped(context,
                    "zxb_report",
                    "1011",
                    map);
        }

        /**
         * Log zxb_report/1012, Umeng id 1012.
         */
        public static void sendReport1012(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1012",
                    map);
        }

        /**
         * Log zxb_report/1013, Umeng id 1013.
         */
        public static void reportEvent1013(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1013",
                    map);
        }
        /**
         * The page value goes under its own key; Umeng id 1014 with no prefix.
         */
        public static void reportEvent1014(Context context,String page) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("开始分析的页面",page);
            reportMapped(context,
                    "zxb_report",
                    "1014",
                    map);
        }
        /**
         * Umeng id 1015.
         */
        public static void reportEvent1015(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1015",
                    map);
        }

        /**
         * Umeng id 1016.
         */
        public static void reportEvent1016(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1016",
                    map);
        }

        /**
         * Umeng id 1017.
         */
        public static void reportEvent1017(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1017",
                    map);
        }

        /**
         * Umeng id 1018.
         */
        public static void reportEvent1018(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1018",
                    map);
        }

        /**
         * Umeng id 1021.
         */
        public static void reportEvent1021(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1021",
                    map);
        }
        /**
         * Umeng id 1022.
         */
        public static void sendReport1022(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1022",
                    map);
        }

        /**
         * Umeng id 1071.
         */
        public static void sendReport1071(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1071",
                    map);
        }
        /**
         * Umeng id 1023.
         */
        public static void reportEvent1023(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1023",
                    map);
        }

        /**
         * Umeng id 1024.
         */
        public static void sendReport1024(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1024",
                    map);
        }

        /**
         * Umeng id 1025.
         */
        public static void reportEvent1025(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1025",
                    map);
        }

        /**
         * Umeng id 1026.
         */
        public static void sendReport1026(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1026",
                    map);
        }

        /**
         * Umeng id 1019.
         */
        public static void sendReport1019(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1019",
                    map);
        }

        /**
         * Umeng id 1020.
         */
        public static void reportEvent1020(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1020",
                    map);
        }

        /**
         * The entrance value goes under the key entrance; Umeng id 1027.
         */
        public static void reportEvent1027(Context context,String entrance) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("entrance",entrance);
            reportMapped(context,
                    "zxb_report",
                    "1027",
                    map);
        }

        /**
         * Same key as reportEvent1027; Umeng id 1028.
         */
        public static void reportEvent1028(Context context,String entrance) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("entrance",entrance);
            reportMapped(context,
                    "zxb_report",
                    "1028",
                    map);
        }

        /**
         * zxb_selflearning equals MJ_SELFLEARNING_LOG_STAMP, so the switch prefixes it and Umeng
         * gets MJ1029.
         */
        public static void selfLearningEvent1029(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1029",
                    map);
        }

        /**
         * Umeng id MJ1030.
         */
        public static void selfLearningEvent1030(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1030",
                    map);
        }

        /**
         * Umeng id MJ1031.
         */
        public static void selfLearningEvent1031(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1031",
                    map);
        }
        /**
         * Umeng id MJ1032.
         */
        public static void selfLearningEvent1032(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1032",
                    map);
        }

        /**
         * Umeng id MJ1033.
         */
        public static void sendSelfLearning_1033(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1033",
                    map);
        }
        /**
         * Umeng id MJ1037.
         */
        public static void selfLearningEvent1037(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1037",
                    map);
        }
        /**
         * Umeng id MJ1038.
         */
        public static void selfLearningEvent1038(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1038",
                    map);
        }
        /**
         * Umeng id MJ1039.
         */
        public static void selfLearningEvent1039(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1039",
                    map);
        }
        /**
         * Umeng id MJ1040.
         */
        public static void sendSelfLearning_1040(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1040",
                    map);
        }
        /**
         * Umeng id MJ1041.
         */
        public static void selfLearningEvent1041(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1041",
                    map);
        }
        /**
         * Umeng id MJ1042.
         */
        public static void selfLearningEvent1042(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1042",
                    map);
        }
        /**
         * Umeng id MJ1043.
         */
        public static void selfLearningEvent1043(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1043",
                    map);
        }

        /**
         * clickType goes under its own key; Umeng id MJ1044.
         */
        public static void selfLearningEvent1044(Context context,String clickType) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("clickType",clickType);
            reportMapped(context,
                    "zxb_selflearning",
                    "1044",
                    map);
        }

        /**
         * Umeng id MJ1045.
         */
        public static void selfLearningEvent1045(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1045",
                    map);
        }

        /**
         * Umeng id MJ1046.
         */
        public static void selfLearningEvent1046(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1046",
                    map);
        }

        /**
         * Umeng id MJ1047.
         */
        public static void selfLearningEvent1047(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1047",
                    map);
        }

        /**
         * Umeng id MJ1048.
         */
        public static void selfLearningEvent1048(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1048",
                    map);
        }

        /**
         * Umeng id MJ1049.
         */
        public static void selfLearningEvent1049(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1049",
                    map);
        }

        /**
         * Umeng id MJ1050.
         */
        public static void selfLearningEvent1050(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1050",
                    map);
        }

        /**
         * Umeng id MJ1051.
         */
        public static void selfLearningEvent1051(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1051",
                    map);
        }

        /**
         * Umeng id MJ1052.
         */
        public static void selfLearningEvent1052(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1052",
                    map);
        }

        /**
         * Umeng id MJ1053.
         */
        public static void selfLearningEvent1053(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_selflearning",
                    "1053",
                    map);
        }

        /**
         * Back to zxb_report: Umeng id 1054, no prefix.
         */
        public static void reportEvent1054(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1054",
                    map);
        }

        /**
         * zxb_vip is not VIP_LOG_STAMP, so Umeng receives 1055 without the c prefix.
         */
        public static void sendVip1055(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_vip",
                    "1055",
                    map);
        }

        /**
         * The index value goes under the key index; Umeng id 1056.
         */
        public static void vipEvent1056(Context context,String index) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("index",index);
            reportMapped(context,
                    "zxb_vip",
                    "1056",
                    map);
        }

        /**
         * Umeng id 1064.
         */
        public static void reportEvent1064(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1064",
                    map);
        }

        /**
         * Umeng id 1065.
         */
        public static void reportEvent1065(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1065",
                    map);
        }

        /**
         * Umeng id 1066.
         */
        public static void reportEvent1066(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1066",
                    map);
        }

        /**
         * The caller's selection goes under its own key; Umeng id 1067.
         */
        public static void reportEvent1067(Context context,String select) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            map.put("导出打印选择",select);
            reportMapped(context,
                    "zxb_report",
                    "1067",
                    map);
        }

        /**
         * Umeng id 1068.
         */
        public static void reportEvent1068(Context context) {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_report",
                    "1068",
                    map);
        }

        /**
         * Declares throws Exception, which callers must handle; Umeng id 1069 under zxb_vip.
         */
        public static void vipEvent1069(Context context) throws Exception {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_vip",
                    "1069",
                    map);
        }

        /**
         * Declares throws Exception; Umeng id 1070.
         */
        public static void vipEvent1070(Context context) throws Exception {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_vip",
                    "1070",
                    map);
        }

        /**
         * Declares throws Exception; Umeng id 1079.
         */
        public static void sendVip1079(Context context) throws Exception {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_vip",
                    "1079",
                    map);
        }

        /**
         * Declares throws Exception; Umeng id 1080.
         */
        public static void sendVip1080(Context context) throws Exception {
            Map<String, String> map = new HashMap<>();
            addRoleTags(map);
            reportMapped(context,
                    "zxb_vip",
                    "1080",
                    map);
        }
    }

    /**
     * Writes the role key (parent or student) and the viplevel key into the given map, replacing
     * any values already there under those names.
     */
    static void addRoleTags(Map<String, String> mapTag) {
        // A null map is skipped, which lets reportWithTags pass null through and report with no
        // tags.
        if(mapTag != null) {
            // Both puts come after both lookups, so if any lookup throws, neither key is added.
            // The exception is swallowed and the caller goes on to report the untagged map.
            try {
                StringBuffer sRole = new StringBuffer();
                // Any user for whom isParent is false is tagged student.
                if (UserManager.getInstance().isParent()) {
                    sRole.append("parent");
                } else {
                    sRole.append("student");
                }

                StringBuffer sVIPRole = new StringBuffer();
                // The checks run in order and the first true one wins, so a user who is both gold
                // and silver is tagged 365 vip.
                if (CommonUserInfo.isGoldVip()) {
                    sVIPRole.append("365 vip");
                } else if (CommonUserInfo.isSilverVip()) {
                    sVIPRole.append("120 vip");
                } else if (CommonUserInfo.isExperienceVip()) {
                    sVIPRole.append("exp vip");
                } else {
                    sVIPRole.append("not vip");
                }

                // Possible values are parent or student, and 365 vip, 120 vip, exp vip or not vip.
                mapTag.put("role", sRole.toString());
                mapTag.put("viplevel", sVIPRole.toString());

            } catch (Exception e) {

            }
        }
    }

    /**
     * Logs the bare id under the module, then sends Umeng an id that may carry a prefix. An empty
     * id sends nothing. An empty module skips the log and sends Umeng the id unchanged.
     */
    static void reportMapped(Context context,String module,String id,Map<String, String> map) {
        // TextUtils.isEmpty treats null as empty, so a null id or module takes the same path as an
        // empty one.
        if(!TextUtils.isEmpty(id)) {
            // This check also keeps a null module out of the string switch below, which would
            // throw on null.
            if(!TextUtils.isEmpty(module)) {
                // Runs before id is reassigned, so the log gets 1001 while Umeng gets a1001 for
                // zxb_report2.
                reportLog(module, id, map);
                // Umeng event ids carry a per-module prefix
                switch (module) {
                    case ReportEvents.REPORT_LOG_STAMP:
                        id = ReportEvents.REPORT_UMENG_STAMP + id;
                        break;
                    case SelfLearningEvents.B_SELFLEARNING_LOG_STAMP:
                        id = SelfLearningEvents.B_SELFLEARNING_UMENG_STAMP + id;
                        break;
                    case VipEvents.VIP_LOG_STAMP:
                        id = VipEvents.VIP_UMENG_STAMP + id;
                        break;
                    case ActivityEvents.ACTIVITY_LOG_STAMP:
                        id = ActivityEvents.ACTIVITY_UMENG_STAMP + id;
                        break;
                    case SelfLearningEvents.P_SELFLEARNING_LOG_STAMP:
                        id = SelfLearningEvents.P_SELFLEARNING_UMENG_STAMP + id;
                        break;
                    case PaymentEvents.S_PAYMENT_LOG_STAMP:
                        id = PaymentEvents.S_PAYMENT_UMENG_STAMP + id;
                        break;
                    case ScannerEvents.S_SCANNER_LOG_STAMP:
                        id = ScannerEvents.S_SCANNER_UMENG_STAMP + id;
                        break;
                    case SelfLearningEvents.MJ_SELFLEARNING_LOG_STAMP:
                        id = SelfLearningEvents.MJ_SELFLEARNING_UMENG_STAMP + id;
                        break;
                    // Any module without a case, such as zxb_report, zxb_vip, example_module or a
                    // custom one, keeps the bare id.
                    default:
                        break;
                }

            }
            // Outside the module check, so Umeng still gets the event when the module is empty and
            // the log call was skipped.
            reportUmeng(context, id, map);
        }
    }

    /**
     * Uses the two-argument onEvent when there is no map, so a null map is never passed on to
     * Umeng.
     */
    static void reportUmeng(Context context,String id, Map<String, String> map) {
        if (map == null) {
            MobclickAgent.onEvent(context, id);
        } else {
            MobclickAgent.onEvent(context, id, map);
        }
    }

    /**
     * Both branches make the same report call, one with null and one with the map, so the null
     * case reaches LogInfoClient unchanged.
     */
    static void reportLog(String module,String id, Map<String, String> map) {
        if (map == null) {
            LogInfoClient.getInstance().report(module, id, null);
        } else {
            LogInfoClient.getInstance().report(module, id, map);
        }
    }

    /**
     * Reports any module and id through the same path as the fixed senders. The caller's map is
     * changed in place, gaining role and viplevel; with a null map the event goes out with no
     * tags.
     */
    public static void reportWithTags(Context context,String module,String id, Map<String, String> map) {
        addRoleTags(map);

        reportMapped(context,module,id,map);

    }

    /**
     * Parses text of the form ZXBLogStamp, one separator character, then id?key=value&... For
     * example, xZXBLogStamp/A1?module=zxb_vip2&k=v gives marker index 1, id A1, module zxb_vip2
     * and tag k=v. The log gets zxb_vip2/A1 and Umeng gets cA1. logStamp must not be null, since
     * indexOf is called on it directly.
     */
    public static void reportFromLogStamp(Context context,String logStamp) {
        final String LOG_STAMP = "ZXBLogStamp";
        // Only the first occurrence of the marker is used.
        int stampStartIndex = logStamp.indexOf(LOG_STAMP);
        if(stampStartIndex != -1) {
            // Needs at least one character after the marker and a separator; ZXBLogStamp/ alone
            // has length 12, needs more than 0+1+11=12, and is dropped.
            if(logStamp.length() > stampStartIndex + 1 + LOG_STAMP.length()) {
                // Skips the marker and the one character after it, whatever that character is.
                String innerStamp = logStamp.substring(stampStartIndex + LOG_STAMP.length() + 1);
                int tagIndex = innerStamp.indexOf("?");
                // Without a ? nothing is reported, even when text follows the separator.
                if(tagIndex != -1) {
                    // 取到总ID
                    String id = innerStamp.substring(0,tagIndex);
                    // 取到自定义模块ID和key-value标签
                    String customModule = "";
                    Map<String, String> map = new HashMap<>();
                    // Only this id gets a viplevel from UserConfig: level 0 gives not_vip, 1
                    // experience_vip, 2 golden_vip and 3 silver_vip; any other level gives an
                    // empty value.
                    if(id.equals("FD25018")) {
                        String value = "";
                        // Any exception during the lookup leaves the value empty, and the key is
                        // still put.
                        try {
                            int vipLevel = UserConfig.getInstance().getVipInfo().getVipLevel();
                            switch (vipLevel) {
                                case 0:
                                    value = "not_vip";
                                    break;

                                case 2:
                                    value = "golden_vip";
                                    break;

                                case 3:
                                    value = "silver_vip";
                                    break;

                                case 1:
                                    value = "experience_vip";
                                    break;

                                default:
                                    value = "";
                            }
                        }
                        catch (Exception e) {
                            value = "";
                        }

                        // Uses different wording from addRoleTags, for example golden_vip where
                        // addRoleTags writes 365 vip.
                        map.put("viplevel",value);
                    }


                    // A ? with nothing after it leaves the module empty, so reportMapped skips the
                    // log and reports to Umeng only.
                    if(innerStamp.length() > tagIndex + 1) {
                        // 有自定义模块
                        String customIDAndTags = innerStamp.substring(tagIndex + 1);

                        // Pieces are split on & and then on =; only pieces with exactly two parts
                        // count. So a=b=c and flag are dropped, and a= is dropped too because
                        // split discards the trailing empty part.
                        String[] tags = customIDAndTags.split("&");
                        for(String tag : tags) {
                            String[] keyValue = tag.split("=");
                            if(keyValue.length == 2) {
                                // If module appears more than once, the last value wins; it is
                                // never copied into the tag map.
                                if("module".equals(keyValue[0])) {
                                    customModule = keyValue[1];
                                }
                                else {
                                    // A later duplicate key replaces an earlier one.
                                    map.put(keyValue[0],keyValue[1]);
                                }
                            }
                        }

                    }
                    // Runs last, so when its lookups succeed its role and viplevel replace any
                    // parsed keys of those names and the FD25018 value.
                    addRoleTags(map);
                    // An empty id, as in ZXBLogStamp/?k=v, makes reportMapped send nothing.
                    reportMapped(context,customModule,id,map);
                }
            }
        }

    }
}
