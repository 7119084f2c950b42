/*
 * Declares string constants, grouped by feature into nested interfaces, that serve as keys and
 * values for analytics parameters; it holds no state and runs no code. CommonKeys supplies
 * SUBJECT, YES and NO, and each group that extends it inherits them, so PkKeys.YES is the same
 * constant as CommonKeys.YES. Every field is a compile-time constant, so its value is copied into
 * calling classes when they compile, and a changed value needs those callers rebuilt.
 */
package com.iflytek.elpmobile.framework.utils.analytics;

public interface AppKeys {

    /**
     * Extends CommonKeys even though CommonKeys is declared below it; Java allows this forward
     * reference between member types.
     */
    interface LoginKeys extends CommonKeys {

        String EXAM_ID = "examId";

        String LOGIN_NAME = "loginName";

        String PASSWORD = "password";
    }

    interface CommonKeys {

        String SUBJECT = "subject";

        /**
         * YES and NO hold Chinese text rather than ASCII words, so compare against these constants
         * instead of retyping the literals.
         */
        String YES = "是";

        String NO = "否";
    }

    interface EntryKeys extends CommonKeys {

        /**
         * The key "from" is declared separately here and in ReportKeys, QuestionModeKeys,
         * StatisticsKeys and PracticeKeys. A class that implements two of these groups sees an
         * ambiguous unqualified FROM and must write it qualified, as EntryKeys.FROM.
         */
        String FROM = "from";

        String FROM_HOME = "从首页进入";

        String FROM_REPORT = "从做题报告进入";

        String FROM_PROFILE = "从个人信息主页进入";

        String FROM_LEVEL_RANK = "从闯关排行进入";
    }

    interface PkKeys extends CommonKeys {

        String FINISH_PK = "finish_pk";

        String CHALLENGER = "挑战者";

        String CHALLENGED = "被挑战者";

        String SHARE_PK = "share_pk";

        String SHARE = "分享";

        String ASK_ENCOURAGE = "求鼓励";

        String HANDLE_PK = "handle_pk";

        String REJECT = "拒绝";

        String ACCEPT = "接受";
    }

    /**
     * Does not extend CommonKeys, so SUBJECT, YES and NO are not reachable through it. Its
     * ENTER_FROM value is upper-case "ENTER_FROM", which string comparison treats as a different
     * key from the "enter_from" used by PointsMallKeys, ScoreKeys and PageKeys.
     */
    interface PaymentKeys {

        String PAY_METHOD = "支付方式";

        String ENTER_FROM = "ENTER_FROM";

        String MONTH_VALUE = "MONTH_VALUE";
    }

    interface VipKeys {

        String VIP_STATUS = "vip_status";

        String VIP = "vip";

        String NOT_VIP = "not_vip";
    }

    interface UserKeys {

        String USER_ID = "userid";

        String ROLE = "role";

        String DATE = "date";
    }

    interface ReportKeys {

        String FROM = "from";

        String TYPE = "type";

        String EVALUATION = "evaluation";

        String VIP_LEVEL = "viplevel";

        String FUNCTION = "function";
    }

    interface ResultKeys {

        String IS_SUCCESS = "isSuccess";
    }

    interface QuestionModeKeys extends CommonKeys {

        String FROM = "from";

        String FREE_FROM_HOME = "在自由闯关模式下从首页进入";

        String CHALLENGE_FROM_HOME = "在挑战闯关模式下从首页进入";

        String FREE_FROM_TASK = "在自由闯关模式下从任务列表进入";

        String CHALLENGE_FROM_TASK = "在挑战闯关模式下从任务列表进入";

        String FROM_EXAM_REPORT = "从考试报告进入";

        String FREE_ENTER_ANSWER = "在自由闯关模式下进入做题界面";

        String CHALLENGE_ENTER_ANSWER = "在挑战闯关模式下进入做题界面";

        String FREE_SUBMIT = "在自由闯关模式下提交答案";

        String CHALLENGE_SUBMIT = "在挑战闯关模式下提交答案";
    }

    interface StatisticsKeys extends CommonKeys {

        String FROM = "from";

        String CHANNEL = "channel";

        String SUBJECT_NAME = "学科名称";

        String KNOWLEDGE_NAME = "知识点名称";

        String IS_GOLD_VIP = "is_gold_vip";

        String EVALUATION = "evaluation";
    }

    interface PointsMallKeys extends CommonKeys {

        String ENTER_FROM = "enter_from";

        String POINTS_MALL = "积分商城进入";
    }

    interface SwitchKeys extends CommonKeys {

        String STATE = "state";

        String ON = "开启";

        String OFF = "关闭";
    }

    interface ScoreKeys extends CommonKeys {

        String ENTER_FROM = "enter_from";

        String GUESS_SCORE = "猜分数进入";

        String MY_PROFILE = "我的主页进入";
    }

    interface PageKeys extends CommonKeys {

        String ENTER_FROM = "enter_from";

        String PAGE_TYPE = "page_type";

        String ANONYMOUS = "anonymous";
    }

    interface PracticeKeys extends CommonKeys {

        String FROM = "from";

        String SMALL_FISH_AREA = "做题统计界面小鱼区域";

        String RESCUE_FISH_BUTTON = "做题统计界面“答题救小鱼”按钮";

        String ONLINE_TASK = "任务列表中的“在线答题”";

        String FAVORITES = "收藏界面";

        String NORMAL_PRACTICE = "普通做题";

        String KNOWLEDGE_CARD_PRACTICE = "知识点卡片做题";

        String NORMAL_SUBMIT = "普通做题提交答案";

        String KNOWLEDGE_CARD_SUBMIT = "知识点卡片做题提交答案";
    }
}
