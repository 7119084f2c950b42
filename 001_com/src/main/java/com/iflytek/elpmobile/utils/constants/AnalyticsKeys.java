/*
 * Groups string keys and values for analytics events into nested interfaces that build on each
 * other. SubjectNames extends UserKeys, and SubjectAliases, CommonKeys and PaymentKeys extend
 * SubjectNames, while ClickEventKeys and VipSalesKeys extend CommonKeys. As a result, every group
 * except UserKeys also exposes the role and vip-level keys and the subject constants. Some groups
 * use short ASCII keys, while others use Chinese phrases as the key itself, so a receiver has to
 * match both forms exactly.
 */
package com.iflytek.elpmobile.utils.constants;

/**
 * Nested interfaces here are implicitly public and static, and every field is a public static
 * final compile-time constant. The compiler copies these constants into the code that uses them,
 * so changing a value means rebuilding that code. SubjectAliases and CommonKeys add no fields of
 * their own and only carry what they inherit.
 */
public interface AnalyticsKeys {

    /**
     * 用户信息
     *
     */
    interface UserKeys {

        /**
         * 用户角色Key
         */
        public final String role = "role";

        /**
         * 用户VIP等级Key
         */
        public final String vipLevel = "viplevel";

    }

    /**
     * 用户所在学段或者所选出的学科的别名
     *
     */
    interface SubjectAliases extends SubjectNames {

    }

    /**
     * 通用事件Key
     *
     */
    interface CommonKeys extends SubjectNames {

    }

    /**
     * 点击事件
     *
     */
    interface ClickEventKeys extends CommonKeys {

        /**
         * 用户进入哪个tab页面
         */
        public final String entrance = "entrance";

        /**
         * 点击类型
         */
        public final String clickType = "clickType";

        /**
         * 选择
         */
        public final String choose = "choose";

        /**
         * index：点击不同tab
         */
        public final String index = "index";

        /**
         * 错题本
         */
        public final String errorBook = "error_book";

        /**
         * 学霸答案
         */
        public final String xuebaAnswerValue = "value_xueba_answer";

        /**
         * 解析答案
         */
        public final String analysisAnswerValue = "value_analysis_answer";

        /**
         * 分析方式
         */
        public final String analysis = "analysis";

        /**
         * 取消
         */
        public final String cancel = "cancel";

        /**
         * 套餐
         */
        public final String xbTaocan = "xb_taocan";

        /**
         * 套餐
         */
        public final String zxbTaocan = "zxb_taocan";

        /**
         * 继续
         */
        public final String continueAction = "continue";

        /**
         * 觉得：好
         */
        public final String good = "good";

        /**
         * 觉得：差
         */
        public final String bad = "bad";

        /**
         * 啥也不做
         */
        public final String doNothing = "do_nothing";

        /**
         * 开始分析的页面
         */
        public static final String analysisPageOpen = "开始分析的页面";

        /**
         * 导出打印选择
         */
        public static final String exportPrintChoice = "导出打印选择";

        /**
         * 非VIP报告开始分析点击来源
         */
        public static final String nonVipAnalysisSource = "非VIP报告开始分析点击来源";

    }

    /**
     * VIP营销事件
     *
     */
    interface VipSalesKeys extends CommonKeys {

        /**
         * 提分闯关中支付意图
         */
        public final String fencePaymentIntent = "提分闯关中支付意图";

        /**
         * 选择的学段
         */
        public final String premiumVideoStage = "精品视频选择的学段";

        /**
         * 选择的学科
         */
        public final String premiumVideoSubject = "精品视频选择的学科";

        /**
         * 选择的类型
         */
        public final String premiumVideoType = "精品视频选择的类型";

        /**
         * 精品视频试看弹框
         */
        public final String premiumTrialPopup = "精品视频试看弹框选择";

        /**
         * 精品视频付费弹框
         */
        public final String premiumPaymentPopup = "精品视频付费弹框选择";

        /**
         * 提分书架支付方式
         */
        public final String bookshelfPaymentMethod = "提分书架支付方式";

    }

    /**
     * 支付信息
     *
     */
    interface PaymentKeys extends SubjectNames {

        /**
         * 支付意图
         */
        public final String paymentIntent = "支付意图";

        /**
         * 跳转来源
         */
        public final String jumpSource = "跳转来源";

    }

    /**
     * 用户所在学段或者所选出的学科：<br>
     * Key：学段科目 "subject"<br>
     * Value：科目（如：语文、数学、英语等）
     *
     */
    interface SubjectNames extends UserKeys {
        /**
         * Key under which a subject is reported; the constants below are the values sent with it,
         * such as 数学 for math.
         */
        public final String subjectKey = "subject";

        public final String math = "数学";
        public final String chinese = "语文";
        public final String english = "英语";
        public final String physics = "物理";
        public final String chemistry = "化学";
        public final String biology = "生物";
        public final String history = "历史";
        public final String geography = "地理";
        public final String politics = "政治";
    }
}
