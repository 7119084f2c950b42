/*
 * Records analytics events and sends each one to two sinks: the LogInfoClient report and Umeng's
 * MobclickAgent. Events go through appendLog, which needs a non-empty key. When a module is given,
 * it reports the module and key unchanged to LogInfoClient, then sends Umeng the key with a prefix
 * chosen by the module. setRole adds the user's parent/student role and VIP tier to the attribute
 * map before sending. The nested classes hold fixed event methods; each builds a fresh map, calls
 * setRole, may add its own attributes and calls appendLog. log parses a tagged string into key,
 * module and attributes for the same path, and logForJS does this for a map the caller supplies.
 */
package com.iflytek.elpmobile.utils.logutils;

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
 * All members are static and the class keeps no state of its own; every call reads user state
 * fresh through UserManager, CommonUserInfo or UserConfig, so two events sent in a row can carry
 * different role values if the user changed in between.
 */
public class PaperLogHelper {

    /**
     * Adds two attributes to the given map and overwrites any values already under those keys. A
     * null map is left alone. Both puts come after all the user lookups, so an exception from a
     * lookup is swallowed and leaves the map without either key; the event is still sent
     * afterwards by the caller.
     */
    static void setRole(Map<String, String> map) {
        try {
            if (map != null) {
                // The buffer named viplevel holds the parent/student text and ends up under the
                // "role" key, while the buffer named role holds the tier text and ends up under
                // "viplevel".
                StringBuffer viplevel = new StringBuffer();
                StringBuffer role = new StringBuffer();

                // 学生或者家长
                if (UserManager.getInstance().isParent()) {
                    // Any user for whom isParent returns false is reported as "student"; there is
                    // no third role value.
                    viplevel.append("parent");
                } else {
                    viplevel.append("student");
                }

                // VIP类型
                if (CommonUserInfo.isGoldVip()) {// 金牌VIP
                    role.append("365 vip");
                } else if (CommonUserInfo.isSilverVip()) {// 银牌VIP
                    role.append("120 vip");
                } else if (CommonUserInfo.isExperienceVip()) {// 体验VIP
                    role.append("exp vip");
                } else {// 未开通VIP
                    role.append("not vip");
                }
                map.put("role", viplevel.toString());
                map.put("viplevel", role.toString());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends one event to both sinks. A null or empty key drops the event entirely, with nothing
     * reported anywhere. With a null or empty module, LogInfoClient is skipped and Umeng gets the
     * bare key; otherwise LogInfoClient receives module and key unchanged and Umeng gets the key
     * with a module-specific prefix.
     */
    static void appendLog(final Context context, final String module, final String key, final Map<String, String> map) {
        if (!TextUtils.isEmpty(key)) {
            // mKey starts as the unprefixed key, so modules the switch does not list, such as
            // "zxb_report", "zxb_vip" or "example_module", reach Umeng with the bare id, e.g.
            // "1071".
            String mKey=key;
            if (!TextUtils.isEmpty(module)) {
                // LogInfoClient is called before the prefix is chosen and with the original key,
                // so its id never carries the prefix; it also receives the same map object that
                // Umeng gets next.
                appendLogWithiFlytek(module, key, map);
                // Switching on a String throws on null, which cannot happen here because the
                // emptiness check above already ruled null out. Example: module "zxb_report2" with
                // key "1001" gives Umeng event "a1001"; "zxb_selflearning" with "1029" gives
                // "MJ1029".
                switch (module) {
                    case "zxb_report2":
                        mKey = "a" + key;
                        break;
                    case "zxb_selflearning2":
                        mKey = "b" + key;
                        break;
                    case "zxb_vip2":
                        mKey = "c" + key;
                        break;
                    case "zxb_activity":
                        mKey = "d" + key;
                        break;
                    case "tfsj_bookshelves"://提分书架
                        mKey="Z"+key;
                        break;
                    case "zxb_paymentorder"://支付相关
                        mKey="P"+key;
                        break;
                    case "tfb_scanner"://提分保
                        mKey="T"+key;
                        break;
                    // The match is on the whole module string, so "zxb_selflearning" and
                    // "zxb_selflearning2" take different prefixes, "MJ" and "b", and "zxb_vip"
                    // gets none while "zxb_vip2" gets "c".
                    case "zxb_selflearning"://名校必考
                        mKey="MJ"+key;
                        break;
                }
            }

            // Runs whether or not a module was given, so every event with a non-empty key reaches
            // Umeng.
            appendLogWithUmeng(context, mKey, map);
        }
    }

    /**
     * Chooses the Umeng overload by whether attributes exist; a null map sends a plain counted
     * event with no attributes.
     */
    static void appendLogWithUmeng(Context context, String key, Map<String, String> map) {
        if (map == null) {
            MobclickAgent.onEvent(context, key);
        } else {
            MobclickAgent.onEvent(context, key, map);
        }
    }

    /**
     * Forwards an event to LogInfoClient with the module as log type and the unprefixed key as log
     * id; a null map is passed on as null.
     */
    static void appendLogWithiFlytek(String log_type, String log_id, Map<String, String> map) {
        if (map == null) {
            LogInfoClient.getInstance().report(log_type, log_id, null);
        } else {
            LogInfoClient.getInstance().report(log_type, log_id, map);
        }
    }

    /***
     * 给H5页面用的埋点入口
     *
     * @param context
     * @param module
     * @param key
     * @param map
     */
    public static void logForJS(Context context, String module, String key, Map<String, String> map) {
        // setRole writes into the caller's own map, so after this call that map also holds "role"
        // and "viplevel", replacing any values the page sent under those keys. A null map skips
        // setRole and reaches both sinks as null.
        setRole(map);
        appendLog(context, module, key, map);
    }

    /***
     * 解析带ZXBLogStamp标记的日志串（key?module=..&k=v）并上报
     *
     * @param context
     * @param log
     */
    public static void log(Context context, String log) {
        // A null log throws here because indexOf is called without a check. The stamp may appear
        // anywhere in the string; any text before it is ignored.
        int index = log.indexOf("ZXBLogStamp");
        // Requires at least one character after the stamp plus one separator character. Example:
        // "ZXBLogStamp:" alone has length 12 and the stamp at 0; 12 > 11 + 0 + 1 fails, so nothing
        // is reported, while "ZXBLogStamp:K" passes.
        if (index != -1 && log.length() > ("ZXBLogStamp".length() + index + 1)) {
            // Drops everything up to and including the stamp and the single character after it,
            // whatever that character is. Example: "xxZXBLogStamp:FD1001?module=zxb_report2&a=b"
            // has the stamp at 2, so the text from position 14 is kept:
            // "FD1001?module=zxb_report2&a=b".
            log = log.substring(index + "ZXBLogStamp".length() + 1);
            index = log.indexOf("?");
            // Without a '?' the remaining text is ignored entirely, even though it may hold a
            // usable key.
            if (index != -1) {
                // The key is the text before the first '?'; in the example above it is "FD1001".
                // An empty key here, as in "ZXBLogStamp:?a=b", is later dropped by appendLog.
                String key = log.substring(0, index);
                Map<String, String> para = new HashMap<>();
                String specialViplevel = null;
                // Only this one key takes its VIP attribute from UserConfig's numeric level
                // instead of the tier text that setRole produces.
                if (key.equals("FD25018")) {
                    String viplevel = "";
                    try {
                        // Levels map 3 to silver_vip, 2 to golden_vip, 1 to experience_vip and 0
                        // to not_vip; any other value falls to default and leaves the empty
                        // string.
                        switch (UserConfig.getInstance().getVipInfo().getVipLevel()) {
                            case 3:
                                viplevel = "silver_vip";
                                break;
                            case 2:
                                viplevel = "golden_vip";
                                break;
                            case 1:
                                viplevel = "experience_vip";
                                break;
                            case 0:
                                viplevel = "not_vip";
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // A failed lookup still reports the attribute, with the empty string as
                        // its value, rather than leaving it out.
                        viplevel = "";
                    }
                    // setRole runs after this and writes its own "viplevel" key. This value is
                    // put again after setRole, so it is the one reported.
                    para.put("viplevel", viplevel);
                    // A non-null specialViplevel is the only marker that this branch ran, even
                    // when its value is the empty string.
                    specialViplevel = viplevel;
                }

                // Stays empty unless a module pair is parsed, and an empty module sends the event
                // to Umeng only, with the bare key and no LogInfoClient report.
                String module = "";
                // If '?' is the last character there are no pairs, but the event is still sent
                // with the role attributes alone and no module.
                if (log.length() > index + 1) {
                    String params = log.substring(index + 1);
                    // Pairs are cut with plain split calls and no URL decoding, so escaped
                    // characters reach both sinks exactly as written.
                    String[] ar = params.split("&");

                    for (String str : ar) {
                        // Only pieces with exactly two parts count: "a=b" is kept, while "flag",
                        // "a=" (split drops the trailing empty part, leaving one) and "a=b=c" are
                        // dropped; "=b" passes with an empty name. A later duplicate name
                        // overwrites an earlier one.
                        String[] p = str.split("=");
                        if (p.length == 2) {
                            // The module pair only picks the sink and prefix and is not itself
                            // reported as an attribute; if several module pairs appear, the last
                            // one wins.
                            if ("module".equals(p[0])) {
                                module = p[1];
                            } else {
                                para.put(p[0], p[1]);
                            }
                        }
                    }
                }

                // Runs after parsing, so pairs named "role" or "viplevel" in the string are
                // replaced by the current user's values.
                setRole(para);
                if (specialViplevel != null) {
                    para.put("viplevel", specialViplevel);
                }
                // With the example string this reports module "zxb_report2", id "FD1001" to
                // LogInfoClient and event "aFD1001" to Umeng, each with attribute a=b plus the two
                // role attributes.
                appendLog(context, module, key, para);
            }
        }
    }

    /**
     * 考试分析
     */
    public static final class Report_Two {

        /**
         * PK面板付费引导 关闭
         *
         * @param context
         */
        public static void pkScorePayGuidanceClose(Context context) {
            // Every Report_Two event uses module "zxb_report2", so LogInfoClient keeps the id as
            // written while Umeng gets it with an "a" prefix, here "a1001".
            Map<String, String> map = new HashMap<>();
            setRole(map);
            appendLog(context, "zxb_report2", "1001", map);
        }

        /**
         * PK面板付费引导 银牌
         *
         * @param context
         */
        public static void pkScorePayGuidanceSilver(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Same path as the close event with id 1002, which Umeng records as "a1002".
            appendLog(context, "zxb_report2", "1002", map);
        }

        /**
         * PK面板付费引导 金牌
         *
         * @param context
         */
        public static void pkScorePayGuidanceGold(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1003"; LogInfoClient gets "1003" under zxb_report2.
            appendLog(context, "zxb_report2", "1003", map);
        }

        /**
         * PK面板付费引导 智学豆
         *
         * @param context
         */
        public static void pkScorePayGuidanceZXB(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1004"; the map holds only the two role attributes.
            appendLog(context, "zxb_report2", "1004", map);
        }

        /**
         * 题目解析付费引导 展示
         *
         * @param context
         */
        public static void topicParsePayGuidanceShow(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // A fresh map per call keeps attributes from one event out of the next; Umeng records
            // "a1005".
            appendLog(context, "zxb_report2", "1005", map);
        }

        /**
         * 题目解析付费引导 关闭
         *
         * @param context
         */
        public static void topicParsePayGuidanceClose(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1006".
            appendLog(context, "zxb_report2", "1006", map);
        }

        /**
         * 题目解析付费引导 银牌
         *
         * @param context
         */
        public static void topicParsePayGuidanceSilver(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1007".
            appendLog(context, "zxb_report2", "1007", map);
        }

        /**
         * 题目解析付费引导 金牌
         *
         * @param context
         */
        public static void topicParsePayGuidanceGold(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1008".
            appendLog(context, "zxb_report2", "1008", map);
        }

        /**
         * 题目解析付费引导 智学豆
         *
         * @param context
         */
        public static void topicParsePayGuidanceZXB(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1009".
            appendLog(context, "zxb_report2", "1009", map);
        }

        /**
         * 错题重做付费引导 展示
         *
         * @param context
         */
        public static void errorBookPayGuidanceShow(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1010"; the error-book events run from 1010 to 1014.
            appendLog(context, "zxb_report2", "1010", map);
        }

        /**
         * 错题重做付费引导 关闭
         *
         * @param context
         */
        public static void errorBookPayGuidanceClose(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1011".
            appendLog(context, "zxb_report2", "1011", map);
        }

        /**
         * 错题重做付费引导 银牌
         *
         * @param context
         */
        public static void errorBookPayGuidanceSilver(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1012".
            appendLog(context, "zxb_report2", "1012", map);
        }

        /**
         * 错题重做付费引导 金牌
         *
         * @param context
         */
        public static void errorBookPayGuidanceGold(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1013".
            appendLog(context, "zxb_report2", "1013", map);
        }

        /**
         * 错题重做付费引导 智学豆
         *
         * @param context
         */
        public static void errorBookPayGuidanceZXB(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1014".
            appendLog(context, "zxb_report2", "1014", map);
        }

        /**
         * 卷面存根付费引导 展示
         *
         * @param context
         */
        public static void volumeStoragePayGuidanceShow(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1015"; the volume events run from 1015 to 1019.
            appendLog(context, "zxb_report2", "1015", map);
        }

        /**
         * 卷面存根付费引导 关闭
         *
         * @param context
         */
        public static void volumeStoragePayGuidanceClose(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1016".
            appendLog(context, "zxb_report2", "1016", map);
        }

        /**
         * 卷面存根付费引导 银牌
         *
         * @param context
         */
        public static void volumeStoragePayGuidanceSilver(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1017".
            appendLog(context, "zxb_report2", "1017", map);
        }

        /**
         * 卷面存根付费引导 金牌
         *
         * @param context
         */
        public static void volumeStoragePayGuidanceGold(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1018".
            appendLog(context, "zxb_report2", "1018", map);
        }

        /**
         * 卷面存根付费引导 智学豆
         *
         * @param context
         */
        public static void volumeStoragePayGuidanceZXB(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1019".
            appendLog(context, "zxb_report2", "1019", map);
        }

        /**
         * 区域分析 开始分析 点击
         *
         * @param context
         */
        public static void startAnalysisLocationClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1024"; ids jump from 1019 to 1024 in this group.
            appendLog(context, "zxb_report2", "1024", map);
        }

        /**
         * 区域分析 开始分析 展示
         *
         * @param context
         */
        public static void startAnalysisLocationShow(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1025".
            appendLog(context, "zxb_report2", "1025", map);
        }

        /**
         * 分段分析 开始分析 点击
         *
         * @param context
         */
        public static void startAnalysisScorePhaseClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1026".
            appendLog(context, "zxb_report2", "1026", map);
        }

        /**
         * 分段分析 开始分析 展示
         *
         * @param context
         */
        public static void startAnalysisScorePhaseShow(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1027".
            appendLog(context, "zxb_report2", "1027", map);
        }

        /**
         * 开始分析 按钮 点击 （非VIP报告页）
         *
         * @param context
         */
        public static void startAnalysisClick(Context context, String source) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Added after setRole, so it sits beside role and viplevel without being overwritten;
            // a null source is stored as a null value, which HashMap allows.
            map.put("非VIP报告开始分析点击来源", source);// 点击开始分析的来源/点击开始分析的页面
            appendLog(context, "zxb_report2", "1028", map);
        }

        /**
         * 知识点讲解 错题巩固练习 展示
         *
         * @param context
         */
        public static void wrongExerciseShow(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1029".
            appendLog(context, "zxb_report2", "1029", map);
        }

        /**
         * 知识点讲解 错题巩固练习 点击
         *
         * @param context
         */
        public static void wrongExerciseClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1030".
            appendLog(context, "zxb_report2", "1030", map);
        }

        /**
         * VIP 作文批改 详情点击
         *
         * @param context
         */
        public static void compositionDetailsClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1031".
            appendLog(context, "zxb_report2", "1031", map);
        }

        /**
         * VIP 作文批改 banner点击
         *
         * @param context
         */
        public static void compositionBannerClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1032".
            appendLog(context, "zxb_report2", "1032", map);
        }

        /**
         * 报告页底部cell 解析点击
         *
         * @param context
         */
        public static void reportBottomParseClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1033".
            appendLog(context, "zxb_report2", "1033", map);
        }

        /**
         * 报告页底部cell 本次考试点击
         *
         * @param context
         */
        public static void reportBottomPaperClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1034".
            appendLog(context, "zxb_report2", "1034", map);
        }

        /**
         * 知识点详情弹窗 讲解视频入口点击
         *
         * @param context
         */
        public static void reportKnowledgeDetailDialogClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "a1035", the highest id sent from Report_Two.
            appendLog(context, "zxb_report2", "1035", map);
        }
    }

    /**
     * 提分宝相关
     */
    public static final class TFB {

        /**
         * 提分宝口令入口点击
         *
         * @param context
         */
        public static void tFBScannerEntry(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // "tfb_scanner" maps to prefix "T", so Umeng records "T1001" while LogInfoClient
            // records "1001" under tfb_scanner.
            appendLog(context, "tfb_scanner", "1001", map);
        }

        /**
         * 提分宝口令解析点击
         *
         * @param context
         */
        public static void tFBAnswerParse(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "T1002".
            appendLog(context, "tfb_scanner", "1002", map);
        }
    }

    /**
     * 支付相关
     */
    public static final class Pay {
        /**
         * 我的智学网页 支付
         * @param context
         * @throws Exception
         */
        public static void myZXBPay(Context context,String action,String module) throws Exception {
            // The method declares a checked Exception, so callers must catch or declare it. Module
            // "zxb_vip" has no case in appendLog, so Umeng gets the bare "1057".
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Both attributes are added after setRole and stored as given, including null values.
            map.put("支付意图", action);
            map.put("跳转来源", module);
            appendLog(context, "zxb_vip", "1057", map);
        }

        /**
         * 收银台 立即支付
         * @param context
         * @throws Exception
         */
        public static void cashierPayNow(Context context ,String module) throws Exception {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "1058" with no prefix, carrying the jump source next to the role
            // attributes.
            map.put("跳转来源", module);
            appendLog(context, "zxb_vip", "1058", map);
        }

        /**
         * 支付成功-取消订单
         * @param context
         */
        public static void paymentCancelOrderSuccess(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // "zxb_paymentorder" maps to prefix "P", giving Umeng event "P1012".
            appendLog(context, "zxb_paymentorder", "1012", map);
        }

        /**
         * 支付成功-点击复选框重新支付
         * @param context
         */
        public static void paymentClickRePaySuccess(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1010".
            appendLog(context, "zxb_paymentorder", "1010", map);
        }

        /**
         * 支付成功-去支付
         * @param context
         */
        public static void paymentGoPaySuccess(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1007".
            appendLog(context, "zxb_paymentorder", "1007", map);
        }

        /**
         * 支付帮助中心sobot入口入口点击
         * @param context
         */
        public static void paymentHelpCenterEntry(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1004".
            appendLog(context, "zxb_paymentorder", "1004", map);
        }

        /**
         * 充值成功页点击“立即激活”
         * @param context
         */
        public static void paymentClickActiveRightAway(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1003".
            appendLog(context, "zxb_paymentorder", "1003", map);
        }

        /**
         * 时长购买页点击“立即购买”
         * @param context
         */
        public static void paymentClickBuyRightaway(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1002".
            appendLog(context, "zxb_paymentorder", "1002", map);
        }

        /**
         * 时长购买页产品展示
         * @param context
         */
        public static void paymentProductExhibition(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1001".
            appendLog(context, "zxb_paymentorder", "1001", map);
        }

        /**
         * 点击VIP卡-无产品提示
         * @param context
         */
        public static void paymentWithoutProduction(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1016".
            appendLog(context, "zxb_paymentorder", "1016", map);
        }

        /**
         * 点击h5VIP卡激活按钮
         * @param context
         */
        public static void clickVipCradActiveButton(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1019".
            appendLog(context, "zxb_paymentorder", "1019", map);
        }

        /**
         * 充值成功弹出控制台弹窗展示
         * @param context
         */
        public static void paymentConsolePopupWindowExhibition(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1020".
            appendLog(context, "zxb_paymentorder", "1020", map);
        }

        /**
         * 充值成功点击弹出控制台弹窗按钮
         * @param context
         */
        public static void paymentClickPopupConsoleButton(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // Umeng event "P1021".
            appendLog(context, "zxb_paymentorder", "1021", map);
        }

        /**
         * 打开Sobot聊天窗口时展示 引导弹窗
         * @param context
         */
        public static void SobotPayGuideDialogOpen(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            appendLog(context, "zxb_paymentorder", "1020", map);
        }

        /**
         * 点击Sobot引导弹窗按钮
         * @param context
         */
        public static void SobotPayGuideDialogClick(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            appendLog(context, "zxb_paymentorder", "1021", map);
        }
    }

    /**
     * 提分大纲
     */
    public static final class Paper {

        /**
         * 导出API请求成功次数
         * @param context
         */
        public static void countOfExportReportExhibition(Context context) {
            Map<String, String> map = new HashMap<>();
            setRole(map);
            // "zxb_report" is not in appendLog's switch, unlike "zxb_report2", so both sinks see
            // the id "1071" unchanged.
            appendLog(context, "zxb_report", "1071", map);
        }

        /**
         * example_module类型埋点示例点击量
         * @param context
         */
        public static void exampleLog(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "example_module", "1001", null);
        }

        /**
         * 智学报告-报告生成
         */
        public static void generate(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1063", same as the LogInfoClient id.
            appendLog(context, "zxb_report", "1063", map);
        }

        /**
         * “再往前走” 入口
         *
         * @param context
         */
        public static void remarkToZhiXue(Context context, String choose) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The choose value is stored as given after setRole; its key does not clash with
            // "role" or "viplevel".
            map.put("choose", choose);// 选择
            appendLog(context, "zxb_report", "1011", map);

        }

        /**
         * 我的提分价值
         *
         * @param context
         */
        public static void clickScoreAnalysis(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1012" with no prefix; the "zxb_paymentorder" event of the same number
            // reaches Umeng as "P1012", so the two stay separate.
            appendLog(context, "zxb_report", "1012", map);

        }

        /**
         * 本科目分数报告
         *
         * @param context
         */
        public static void clickSubjectScoreReport(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1013", map);

        }

        /**
         * 开始分析
         *
         * @param context
         */
        public static void startToAnalysis(Context context, String page) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            map.put("开始分析的页面", page);// 开始分析的页面
            // Records which page started the analysis; Umeng event "1014".
            appendLog(context, "zxb_report", "1014", map);

        }

        /**
         * 报告面板-本场考试分析
         *
         * @param context
         */
        public static void scoreAnalysisInReport(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1015", map);

        }

        /**
         * 报告面板-考试栏目
         *
         * @param context
         */
        public static void examColumnInReport(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1016", map);

        }

        /**
         * 知识点总结
         *
         * @param context
         */
        public static void clickSubjectSummery(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1017", map);

        }

        /**
         * 同伴学习
         *
         * @param context
         */
        public static void btnFriendsStudy(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1018", map);

        }

        /**
         * 每次分数提分报告
         */
        public static void everyScoreReport(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1021", map);

        }

        /**
         * 某次考试提分报告
         */
        public static void someoneExamReport(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1022", map);

        }

        /**
         * 每道题目分析
         */
        public static void everyQuestionAnalysis(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1023", map);

        }

        /**
         * 记录考试分析相关业务的菜单操作
         *
         * @param context
         * @param eventId 埋点id
         */
        public static void recordExamAnalysisMenuOperate(Context context,String eventId) {

            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The caller supplies the id, so a null or empty eventId makes appendLog drop the
            // event; under "zxb_report" Umeng gets the id without a prefix.
            appendLog(context, "zxb_report", eventId, map);

        }

        public static void someoneQuestionAnalysis(Context context) {
            // Reports id 1024 under "zxb_report" with only the role attributes.
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1024", map);

        }

        public static void everyExamColumn(Context context) {
            // Reports id 1025 under "zxb_report".
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1025", map);

        }

        public static void someoneExamColumn(Context context) {
            // Reports id 1026 under "zxb_report".
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1026", map);

        }

        /**
         * 同伴学习弹窗点击
         *
         * @param context
         */
        public static void friendsStudyDialogClick(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1020", map);

        }

        /**
         * 同伴学习弹窗展示
         *
         * @param context
         */
        public static void friendsStudyDialog(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_report", "1019", map);

        }

        /**
         * 题目解析
         *
         * @param context
         */
        public static void topicParseVip(Context context, String entrance) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The entrance is stored under the plain key "entrance"; Umeng event "1027".
            map.put("entrance", entrance);
            appendLog(context, "zxb_report", "1027", map);

        }

        /**
         * 智能答疑
         *
         * @param context
         */
        public static void smartAnswerVip(Context context, String entrance) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1028" with the entrance attribute.
            map.put("entrance", entrance);
            appendLog(context, "zxb_report", "1028", map);

        }

        /**
         * 提分必修
         *
         * @param context
         */
        public static void improveStudyClick(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Module "zxb_selflearning" gets the two-letter prefix "MJ", so Umeng records
            // "MJ1029".
            appendLog(context, "zxb_selflearning", "1029", map);

        }

        /**
         * 累计答题量
         *
         * @param context
         */
        public static void answeredQuestionsCount(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1030".
            appendLog(context, "zxb_selflearning", "1030", map);

        }

        /**
         * 今日答量
         *
         * @param context
         */
        public static void todayAnsweredQuestionsCount(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1031".
            appendLog(context, "zxb_selflearning", "1031", map);

        }

        /**
         * 视频方案
         *
         * @param context
         */
        public static void videoPush(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1032".
            appendLog(context, "zxb_selflearning", "1032", map);

        }

        /**
         * 视频全部
         *
         * @param context
         */
        public static void videoAll(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1033".
            appendLog(context, "zxb_selflearning", "1033", map);

        }

        /**
         * 提分小卷推荐
         *
         * @param context
         */
        public static void enhanceVolumePush(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1037".
            appendLog(context, "zxb_selflearning", "1037", map);
        }

        /**
         * 提分全部
         *
         * @param context
         */
        public static void enhanceVolumeAll(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1038".
            appendLog(context, "zxb_selflearning", "1038", map);

        }

        /**
         * 卷库
         *
         * @param context
         */
        public static void volumeLibrary(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1039".
            appendLog(context, "zxb_selflearning", "1039", map);

        }

        /**
         * 已下载
         *
         * @param context
         */
        public static void enhanceVolumeHasDownload(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1040".
            appendLog(context, "zxb_selflearning", "1040", map);

        }

        /**
         * 提分满意度
         *
         * @param context
         */
        public static void enhanceVolumeSatisfaction(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1041".
            appendLog(context, "zxb_selflearning", "1041", map);

        }

        /**
         * 提分下载
         *
         * @param context
         */
        public static void enhanceVolumeDownload(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1042".
            appendLog(context, "zxb_selflearning", "1042", map);

        }

        /**
         * 提分失败弹出框
         *
         * @param context
         */
        public static void enhanceVolumeDialog(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1043".
            appendLog(context, "zxb_selflearning", "1043", map);

        }

        /**
         * 提分失败弹出框侧点击
         *
         * @param context
         */
        public static void enhanceVolumeDialogClick(Context context, String clickType) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The click type is added after setRole; Umeng event "MJ1044".
            map.put("clickType", clickType);
            appendLog(context, "zxb_selflearning", "1044", map);

        }

        /**
         * 备考报告 提分必修
         *
         * @param context
         */
        public static void prepareReportImproveStudy(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1045".
            appendLog(context, "zxb_selflearning", "1045", map);

        }

        /**
         * 备考报告查看次数
         *
         * @param context
         */
        public static void prepareReportCheck(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1046".
            appendLog(context, "zxb_selflearning", "1046", map);

        }

        /**
         * 备考报告立即练习
         *
         * @param context
         */
        public static void prepareReportExerciseNow(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1047".
            appendLog(context, "zxb_selflearning", "1047", map);

        }

        /**
         * 备考报告提分失败弹出框展示
         *
         * @param context
         */
        public static void prepareReportDialog(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1048".
            appendLog(context, "zxb_selflearning", "1048", map);

        }

        /**
         * 备考报告提分失败弹出框点击
         *
         * @param context
         */
        public static void prepareReportDialogClick(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1049".
            appendLog(context, "zxb_selflearning", "1049", map);

        }

        /**
         * 备考报告本次考试知识点分析
         *
         * @param context
         */
        public static void prepareReportKonwledgeAnalysis(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1050".
            appendLog(context, "zxb_selflearning", "1050", map);

        }

        /**
         * 备考报告本次考试习题讲评
         *
         * @param context
         */
        public static void prepareReportExercise(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1051".
            appendLog(context, "zxb_selflearning", "1051", map);

        }

        /**
         * 名校必考提升学习
         *
         * @param context
         */
        public static void missionPassImproveStudy(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1052".
            appendLog(context, "zxb_selflearning", "1052", map);

        }

        /**
         * 题型必考提升学习
         *
         * @param context
         */
        public static void specialPracticeImproveStudy(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1053".
            appendLog(context, "zxb_selflearning", "1053", map);

        }

        /**
         * PK智学全面
         *
         * @param context
         */
        public static void pKZXBWhole(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Unlike the self-learning events around it, this one goes under "zxb_report" and
            // reaches Umeng as plain "1054".
            appendLog(context, "zxb_report", "1054", map);

        }

        /**
         * 我的ZXB Tab 打开
         *
         * @param context
         */
        public static void myZXBTab(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // "zxb_vip" is not "zxb_vip2", so there is no "c" prefix: Umeng sees "1055".
            appendLog(context, "zxb_vip", "1055", map);

        }

        /**
         * 我的ZXB 次卡点击
         *
         * @param context
         */
        public static void myZXBExample(Context context, String index) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The card index is passed as a string and stored under "index"; Umeng event "1056".
            map.put("index", index);
            appendLog(context, "zxb_vip", "1056", map);

        }

        /**
         * 考试分析 导出 预览点击
         *
         * @param context
         */
        public static void commentPapers(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1064".
            appendLog(context, "zxb_report", "1064", map);

        }

        /**
         * 考试分析 导出 点评点击
         *
         * @param context
         */
        public static void commentPapersVip(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1065".
            appendLog(context, "zxb_report", "1065", map);

        }

        /**
         * 考试分析 导出并打印 点击
         *
         * @param context
         */
        public static void eportPrint(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1066".
            appendLog(context, "zxb_report", "1066", map);

        }

        /**
         * 考试分析 导出 选择点击
         *
         * @param context
         * @param exportPrintChoice 选择
         */
        public static void eportPrintChoose(Context context, String exportPrintChoice) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The chosen option is stored as given after setRole; Umeng event "1067".
            map.put("导出打印选择", exportPrintChoice);
            appendLog(context, "zxb_report", "1067", map);

        }

        /**
         * 考试分析 导出 重试点击
         *
         * @param context
         */
        public static void eportPrintRetry(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1068".
            appendLog(context, "zxb_report", "1068", map);

        }

        /**
         * 取消自动分享到家长群
         *
         * @param context
         */
        public static void unAutoShareToParentGroup(Context context) throws Exception {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Declares a checked Exception, so callers must handle it; Umeng event "1069" under
            // zxb_vip.
            appendLog(context, "zxb_vip", "1069", map);

        }

        /**
         * 取消自动分享到学生群
         *
         * @param context
         */
        public static void unAutoShareToStudentGroup(Context context) throws Exception {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1070".
            appendLog(context, "zxb_vip", "1070", map);

        }

        /**
         * 收银台使用优惠券抵扣
         *
         * @param context
         */
        public static void useVoucherToPocket(Context context) throws Exception {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1079".
            appendLog(context, "zxb_vip", "1079", map);

        }


        /**
         * 收银台取消使用优惠券
         *
         * @param context
         */
        public static void cancelUseVoucher(Context context) throws Exception {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "1080".
            appendLog(context, "zxb_vip", "1080", map);

        }
    }

    /**
     * Every event here uses module "zxb_vip2", which appendLog prefixes with "c" for Umeng, so id
     * 1000 becomes "c1000".
     */
    public static final class Vip_Two {

        /**
         * 续费弹窗 展现
         *
         * @param context
         */
        public static void renewalVipDialogShow(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            appendLog(context, "zxb_vip2", "1000", map);
        }

        /**
         * 续费弹窗 进入收银台
         *
         * @param context
         */
        public static void renewalVipDialogEnter(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "c1001".
            appendLog(context, "zxb_vip2", "1001", map);
        }

        /**
         * 续费弹窗 关闭
         *
         * @param context
         */
        public static void renewalVipDialogClose(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "c1002".
            appendLog(context, "zxb_vip2", "1002", map);
        }

        /**
         * 续费弹窗 支付成功
         *
         * @param context
         */
        public static void payFromRenewalVipDialog(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "c1005".
            appendLog(context, "zxb_vip2", "1005", map);
        }

        /**
         * 续费弹窗 SobotZXB
         *
         * @param context
         */
        public static void inToSobotZXB(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "c1090".
            appendLog(context, "zxb_vip2", "1090", map);
        }
    }

    /**
     * 自主学习（提分）
     */
    public static final class Study {

        /**
         * VIP 提分（自主学习） 打开提分必修 点击提分必修
         *
         * @param context
         */
        public static void openBookshelfActivity(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // "tfsj_bookshelves" maps to a capital "Z", so Umeng records "Z1001".
            appendLog(context, "tfsj_bookshelves", "1001", map);
        }

        /**
         * 提分书架支付成功
         *
         * @param context
         * @param payWay 支付方式
         */
        public static void bookshelfQueryOrderSuccess(Context context, String payWay) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The payment way is stored as given after setRole; Umeng event "Z1008".
            map.put("提分书架支付方式", payWay);
            appendLog(context, "tfsj_bookshelves", "1008", map);
        }

        /**
         * 引导弹窗展示
         *
         * @param context
         */
        public static void guidePopWindowExhibition(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "Z1020".
            appendLog(context, "tfsj_bookshelves", "1020", map);
        }

        /**
         * 引导弹窗点击365按钮
         *
         * @param context
         */
        public static void guidePopWindowClick365Button(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "Z1021".
            appendLog(context, "tfsj_bookshelves", "1021", map);
        }

        /**
         * 闯关pay
         *
         * @param context
         */
        public static void missionStudyPay(Context context,String action) throws Exception{
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            map.put("提分闯关中支付意图", action);
            // Goes under "zxb_selflearning" and so becomes "MJ1062" on Umeng; callers must handle
            // the declared Exception.
            appendLog(context, "zxb_selflearning", "1062", map);
        }

        /**
         * 闯关我要破关
         *
         * @param context
         */
        public static void missionStudyBombBox(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "MJ1061".
            appendLog(context, "zxb_selflearning", "1061", map);
        }

        /**
         * 视频学习 学段选择
         *
         * @param context
         * @param grade   学段
         */
        public static void videoStudyGradeChoose(Context context, String grade) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            map.put("精品视频选择的学段", grade);
            // "zxb_selflearning2" gets prefix "b", so Umeng records "b1000"; the grade string is
            // stored as given.
            appendLog(context, "zxb_selflearning2", "1000", map);
        }

        /**
         * 视频学习学科选择
         *
         * @param context
         * @param subject 学科
         */
        public static void videoStudySubjectChoose(Context context, String subject) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            map.put("精品视频选择的学科", subject);
            // Umeng event "b1001" with the chosen subject.
            appendLog(context, "zxb_selflearning2", "1001", map);
        }

        /**
         * 视频学习类型选择
         *
         * @param context
         * @param type    类型
         */
        public static void videoStudyTypeChoose(Context context, String type) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            map.put("精品视频选择的类型", type);
            // Umeng event "b1002" with the chosen type.
            appendLog(context, "zxb_selflearning2", "1002", map);
        }

        /**
         * 视频icon点击
         *
         * @param context
         */
        public static void videoStudyLessonClick(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1003".
            appendLog(context, "zxb_selflearning2", "1003", map);
        }

        /**
         * 视频开始学习点击
         *
         * @param context
         */
        public static void videoStudyDetailClick(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1004".
            appendLog(context, "zxb_selflearning2", "1004", map);
        }

        /**
         * 历史视频点击
         *
         * @param context
         */
        public static void videoStudyHistory(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1005".
            appendLog(context, "zxb_selflearning2", "1005", map);
        }

        /**
         * 下载点击
         *
         * @param context
         */
        public static void videoStudyDownload(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1006".
            appendLog(context, "zxb_selflearning2", "1006", map);
        }

        /**
         * 缓存开始
         *
         * @param context
         */
        public static void videoStudyDownloadStart(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1007".
            appendLog(context, "zxb_selflearning2", "1007", map);
        }

        /**
         * 播放开始
         *
         * @param context
         */
        public static void videoStudyPlayStart(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1008".
            appendLog(context, "zxb_selflearning2", "1008", map);
        }

        /**
         * 试看弹框展示
         *
         * @param context
         */
        public static void videoStudyFreeBox(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1009".
            appendLog(context, "zxb_selflearning2", "1009", map);
        }

        /**
         * 试看弹框点击
         *
         * @param context
         * @param choice  选择
         */
        public static void videoStudyFreeBoxChoose(Context context, String choice) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The choice is stored as given after setRole; Umeng event "b1010".
            map.put("精品视频试看弹框选择", choice);
            appendLog(context, "zxb_selflearning2", "1010", map);
        }

        /**
         * 付费弹框展示
         *
         * @param context
         */
        public static void videoStudyPayBox(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1011".
            appendLog(context, "zxb_selflearning2", "1011", map);
        }

        /**
         * 付费弹框点击
         *
         * @param context
         * @param choice  选择
         */
        public static void videoStudyPayBoxChoose(Context context, String choice) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // The choice is stored as given after setRole; Umeng event "b1012".
            map.put("精品视频付费弹框选择", choice);
            appendLog(context, "zxb_selflearning2", "1012", map);
        }

        /**
         * 切换详情点击
         *
         * @param context
         */
        public static void videoStudyChangeDetail(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1013".
            appendLog(context, "zxb_selflearning2", "1013", map);
        }

        /**
         * 视频付费引导展示
         *
         * @param context
         */
        public static void videoStudyPayGuidanceShow(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1014".
            appendLog(context, "zxb_selflearning2", "1014", map);
        }

        /**
         * 视频付费引导关闭
         *
         * @param context
         */
        public static void videoStudyPayGuidanceClose(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1015".
            appendLog(context, "zxb_selflearning2", "1015", map);
        }

        /**
         * 视频付费引导-金牌
         *
         * @param context
         */
        public static void videoStudyPayGuidanceGold(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1016".
            appendLog(context, "zxb_selflearning2", "1016", map);
        }

        /**
         * 视频付费引导-智学豆
         *
         * @param context
         */
        public static void videoStudyPayGuidanceZXB(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1017".
            appendLog(context, "zxb_selflearning2", "1017", map);
        }

        /**
         * 加量卷卷面付费引导展示
         *
         * @param context
         */
        public static void denseVolumePayGuidanceShow(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1018".
            appendLog(context, "zxb_selflearning2", "1018", map);
        }

        /**
         * 加量卷支付引导弹框展示
         */
        public static void consolidateGuidanceShow(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Unlike its neighbours this uses "zxb_selflearning", not "zxb_selflearning2", so
            // Umeng sees "MJ1007" rather than a b-prefixed id.
            appendLog(context, "zxb_selflearning", "1007", map);
        }

        /**
         * 巩固提分支付弹框选择时长
         */
        public static void consolidateGuidanceClick365Button(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Also under "zxb_selflearning", giving Umeng event "MJ1008".
            appendLog(context, "zxb_selflearning", "1008", map);
        }

        /**
         * 加量卷卷面付费引导关闭
         *
         * @param context
         */
        public static void denseVolumePayGuidanceClose(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Back under "zxb_selflearning2": Umeng event "b1019".
            appendLog(context, "zxb_selflearning2", "1019", map);
        }

        /**
         * 加量卷卷面付费引导V-金牌
         *
         * @param context
         */
        public static void denseVolumePayGuidanceGold(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1020".
            appendLog(context, "zxb_selflearning2", "1020", map);
        }

        /**
         * 加量卷卷面付费引导V-智学豆
         *
         * @param context
         */
        public static void denseVolumePayGuidanceZXB(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1021".
            appendLog(context, "zxb_selflearning2", "1021", map);
        }

        /**
         * 备考报告付费引导展示
         *
         * @param context
         */
        public static void preparePeportPayGuidanceShow(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1022".
            appendLog(context, "zxb_selflearning2", "1022", map);
        }

        /**
         * 备考报告付费引导关闭
         *
         * @param context
         */
        public static void preparePeportPayGuidanceClose(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1023".
            appendLog(context, "zxb_selflearning2", "1023", map);
        }

        /**
         * 备考报告付费引导-金牌
         *
         * @param context
         */
        public static void preparePeportPayGuidanceGold(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1024".
            appendLog(context, "zxb_selflearning2", "1024", map);
        }

        /**
         * 备考报告付费引导-智学豆
         *
         * @param context
         */
        public static void preparePeportPayGuidanceZXB(Context context) {
            Map<String, String> map = new HashMap<String, String>();
            setRole(map);
            // Umeng event "b1025", the highest zxb_selflearning2 id sent from Study.
            appendLog(context, "zxb_selflearning2", "1025", map);
        }
    }
}
