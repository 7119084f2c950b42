/*
 * Defines integer result codes and maps most of them to Chinese user-facing messages, with
 * getDefaultHint turning any code into text. The codes fall in bands: 200 for success, -1 and
 * -1000 to -1003 for unknown and low-level failures, 1001 and 1002 for parameter and third-party
 * errors, and 3001 to 3067 for server-side errors. The static block fills the shared ERRORS map
 * once when the class loads, and getDefaultHint reads it. That method falls back to the
 * UNKOWN_ERROR text for codes without an entry.
 */
package com.iflytek.icola.lib_base.net.exception;

import com.iflytek.icola.lib_utils.StringUtils;

import java.util.HashMap;

/**
 * 系统错误信息与错误码
 */
public class ERROR {

    /**
     * 操作成功
     */
    public static final int SUCCESS = 200;

    /**
     * 未知错误
     */
    public static final int UNKOWN_ERROR = -1;

    /**
     * Its value 3002 sits between TOKEN_TIMEOUT (3001) and TOKEN_NOT_EXIST (3003), although it is
     * declared away from the other server codes; it has its own entry in ERRORS.
     */
    public static final int AUTO_LOGIN_TOKEN_TIMEOUT=3002;



    /*低层错误码*/
    /**
     * 未知错误
     */
    public static final int UNKNOWN = -1000;
    /**
     * 解析错误
     */
    public static final int PARSE_ERROR = -1001;
    /**
     * 网络错误
     */
    public static final int NETWORD_ERROR = -1002;
    /**
     * http错误
     */
    public static final int HTTP_ERROR = -1003;


    /*服务器端错误码*/
    /**
     * token 超时
     */
    public static final int TOKEN_TIMEOUT = 3001;

    /**
     * token 不存在
     */
    public static final int TOKEN_NOT_EXIST = 3003;

    /**
     * 重要参数缺失
     */
    public static final int IMPORT_DATA_MISS = 3007;

    /**
     * token 为空
     */
    public static final int TOKEN_IS_BLANK = 3008;

    /**
     * 服务异常
     */
    public static final int SERVICE_EXCEPTION = 3009;

    /**
     * 没找到相关的数据
     */
    public static final int NO_DATA = 3010;

    /**
     * 参数格式错误
     */
    public static final int PARAM_STYLE_ERROE = 3011;

    /**
     * 题目数量过多
     */
    public static final int TOPIC_TOO_MUCH = 3012;

    /**
     * 该学生不在该班级中
     */
    public static final int STU_NOT_THIS_CLAZZ = 3013;

    /**
     * 用户角色异常
     */
    public static final int USER_ROLE_NOT_EXIST = 3014;

    /**
     * 手机号码有误
     */
    public static final int UNCORRECT_MOBILE_PHONE = 3015;


    /**
     * 获取手机验证码失败
     */
    public static final int GEN_SMS_CODE_ERROR = 3016;

    /**
     * 手机验证码错误
     */
    public static final int SMS_CODE_ERROR = 3017;

    /**
     * 手机验证码验证服务错误
     */
    public static final int CHECK_SMS_CODE_ERROR = 3018;

    /**
     * 图片验证码错误
     */
    public static final int IMAGE_VALIDATE_CODE_ERROR = 3019;

    /**
     * 试题已经被收藏
     */
    public static final int ISCOLLECTED_CODE_ERROR = 3020;

    /**
     * 试题未被收藏
     */
    public static final int ISNOTCOLLECTED_ERROR = 3021;

    /**
     * 添加cycore失败
     */
    public static final int INSERT_CYCORE_ERROR = 3022;

    /**
     * 收藏失败
     */
    public static final int COLLECT_ERROR = 3023;

    /**
     * 删除失败
     */
    public static final int DEL_ERROR = 3024;

    /**
     * 取消收藏失败
     */
    public static final int CANCLE_COLLECT_ERROR = 3025;

    /**
     * 增加吐槽失败
     */
    public static final int CORRECTION_TOPIC_FAILED = 3026;

    /**
     * 查找试题篮失败
     */
    public static final int NOTOPICBOX_ERROR = 3027;
    /**
     * 获取题目数量失败
     */
    public static final int GET_TOPIC_COUNT_ERROR = 3028;
    /**
     *无法获取到个人试题
     */
    public static final int GET_PERSONAL_TOPIC_ERROR = 3029;
    /**
     *试题篮增加题目失败
     */
    public static final int ADD_TOPICBOX_TOPIC_ERROR = 3030;
    /**
     *创建试题篮失败
     */
    public static final int CREATE_TOPICBOX_ERROR = 3031;

    /**
     *该题目已在试题篮中
     */
    public static final int INTOPICBOX = 3032;

    /**
     *试题篮为空
     */
    public static final int TOPICBOX_IS_EMPTY = 3033;
    /**
     *练习批改保存失败
     */
    public static final int INSERT_HOMEWORK_CORRECT_ERROR = 3035;
    /**
     *找不到相似题
     */public static final int SIMILARITY_TOPIC_IS_NULL = 3036;
    /**
     *创建题包失败
     */
    public static final int CREATE_TOPICPACKAGE_ERROR = 3037;
    /**
     *保存题包失败
     */
    public static final int SAVE_TOPICPACKAGE_ERROR = 3038;

    /**
     *获取学生练习详情失败
     */
    public static final int GET_STU_HWDETAIL_ERROR = 3039;
        /**
     *获取个人高频错词失败
     */
         public static final int GET_STU_WRONG_WORDS_ERROR = 3040;

    /**
     *获取班级练习报告失败
     */
    public static final int GET_CLASSHWANALYSE_ERROR = 3041;

    /**
     *获取学生所在班级失败
     */
    public static final int GET_CLASSBYSTUDENTANDSUBJECT_ERROR = 3042;

   /**
     *获取学生章节掌握情况出错
     */
    public static final int GET_STUCHAPTERMASTRY_ERROR = 3043;


         /**
     *创建学生自主刷题练习失败
     */
    public static final int MAKESELFADAPTHOMEWORK_ERROR = 3044;
           /**
     *判断是否已在试题篮中失败
     */
         public static final int JUDGE_IN_TOPICBOX_ERRPR = 3044;
      /**
     *获取个性化学生作答数据出错
     */
         public static final int GET_STUUNIQUEWORK_ERROR = 3045;

      /**
     *获取个性化学生作答数据为空
     */
        public static final int GET_STUUNIQUEWORK_EMPTY = 3046;

              /**
     *获取个性化单个试题出错
     */
        public static final int GET_STUADAPTONE_ERROR = 3047;
      /**
     *获取口语题目详情失败
     */
        public static final int GET_ORALQUES_ERROR  = 3048;

     /**
     *保存资源出错
     */
        public static final int SAVE_HWRESOURCE_ERROR = 3049;
     /**
     *学生练习提交失败
     */
        public static final int SUBMMIT_STUHW_FAIL = 3050;


    /**
     *没有该类型来源
     */
        public static final int NO_THISTYPE_SOURCE = 3051;



           /**
     *学生练习题目为空
     */
              public static final int NO_STUHW_FAIL = 3052;

    /**
     *暂无更多数据
     */
        public static final int NO_STUHW_DATE = 3053;

          /**
     *请求数据失败
     */
                 public static final int QUEST_DATE_FAIL = 3054;

    /**
     *学生练习为空
     */
                  public static final int NO_DATE_WORK  = 3055;
                  /**
     *解密失败
     */
                  public static final int DECRYPT_FAIL = 3056;
                  /**
     *提交修订失败
     */
                  public static final int REVISE_INSERT_FAIL = 3057;

                   /**
     *获取作文失败
     */
                  public static final int OBTAIN_COMPOSITION_FAIL = 3058;

         /**
     *获取作文报告失败
     */
                  public static final int COMPOSITION_REPORT_FAIL = 3059;

                  /**
     *不能重复操作
     */
                  public static final int FORBID_REPEAT_OPERATE = 3060;

                 /**
     *作业已结束，无法提交
     */
                  public static final int HW_IS_ENDED = 3061;
                 /**
     *发送智作文服务请求错误
     */
                  public static final int ROCKETMQ_SENDMESSAGE_ERROR = 3062;

          /**
      * 请求处理中，请稍后
      */
    public static final int PLEASE_WAIR_ERROR = 3063;

    /**
     * 更新练习失败
     */
    public static final int UPDATE_HOMEWORK_FAIL = 3064;

    /**
     * 修改密码失败,旧密码错误
     */
    public static final int UPDATE_PASSWORD_FAIL = 3065;

    /**
     * 密码重置失败
     */
    public static final int RESET_PASSWORD_FAIL = 3066;

    /**
     * 解密失败
     */
    public static final int ACCOUNT_DECRY_FAIL = 3067;
    /**
     * 登錄的身份错误
     */
    public static final int ACCOUNT_NO_AUTHORITY = 3005;

    /**
     * 账号或密码错误
     */
    public static final int ACCOUNT_PASSWORD_ERROR = 3004;

    /**
     * 该用户不存在
     */
    public static final int USER_NOT_EXIST = 3006;

    /**
     * 第三方服务错误
     */
    public static final int THIRD_APPLICATION_ERROR = 1002;

    /**
     * 参数错误
     */
    public static final int PARAM_ERROR = 1001;

    /**
     * Keyed by the boxed int constants and filled in the static block below. For a key that is put
     * twice, the later put decides the stored text. The map is public and mutable, so callers may
     * read it directly as well as through getDefaultHint. The JVM finishes the static block before
     * any other thread can use the class, so the entries are complete by the first lookup.
     */
    public static final HashMap<Integer, String> ERRORS = new HashMap<>();
    static {
        // -1 and -1000 get the same text, so both unknown codes read the same to users and to the
        // fallback in getDefaultHint.
        ERRORS.put(UNKOWN_ERROR, "未知错误");
        ERRORS.put(SUCCESS, "操作成功");
        // The token codes 3001, 3002, 3003 and 3008 each get their own entry, so callers can tell
        // an expired token from a missing or blank one.
        ERRORS.put(TOKEN_TIMEOUT, "token过期");
        ERRORS.put(AUTO_LOGIN_TOKEN_TIMEOUT, "自动登录时token");
        ERRORS.put(TOKEN_NOT_EXIST, "token不存在");
        ERRORS.put(IMPORT_DATA_MISS, "重要参数缺失");
        ERRORS.put(TOKEN_IS_BLANK, "Token为空");
        ERRORS.put(SERVICE_EXCEPTION, "服务异常");
        ERRORS.put(NO_DATA, "未查到相关数据");
        ERRORS.put(PARAM_STYLE_ERROE, "参数格式错误");
        // The account codes 3004 to 3006 are declared near the end of the constants but registered
        // here; put order matters only for keys that repeat.
        ERRORS.put(ACCOUNT_PASSWORD_ERROR, "账号或密码错误");
        ERRORS.put(ACCOUNT_NO_AUTHORITY, "账号无登录权限");
        ERRORS.put(USER_NOT_EXIST, "该用户不存在");
        ERRORS.put(TOPIC_TOO_MUCH, "题目数量过多");
        ERRORS.put(PARAM_ERROR, "参数错误");
        ERRORS.put(STU_NOT_THIS_CLAZZ, "学生不在该班级中");
        ERRORS.put(USER_ROLE_NOT_EXIST, "用户角色异常");
        ERRORS.put(UNCORRECT_MOBILE_PHONE, "手机号码有误");
        ERRORS.put(GEN_SMS_CODE_ERROR, "获取手机验证码失败");
        ERRORS.put(THIRD_APPLICATION_ERROR, "第三方服务错误");
        ERRORS.put(SMS_CODE_ERROR, "手机验证码错误或者不存在");
        ERRORS.put(CHECK_SMS_CODE_ERROR, "手机验证码验证服务错误");
        ERRORS.put(IMAGE_VALIDATE_CODE_ERROR, "图片验证码错误");
        ERRORS.put(ISCOLLECTED_CODE_ERROR, "试题已被收藏，不能重复收藏");
        ERRORS.put(ISNOTCOLLECTED_ERROR, "试题未被收藏，请重新操作");
        ERRORS.put(INSERT_CYCORE_ERROR, "添加cycore失败");
        ERRORS.put(COLLECT_ERROR, "收藏失败");
        ERRORS.put(DEL_ERROR, "删除失败");
        ERRORS.put(CANCLE_COLLECT_ERROR, "取消收藏失败");
        ERRORS.put(CORRECTION_TOPIC_FAILED, "增加吐槽失败");
        ERRORS.put(NOTOPICBOX_ERROR, "查找试题篮失败");
        ERRORS.put(GET_TOPIC_COUNT_ERROR, "获取题目数量失败");
        ERRORS.put(GET_PERSONAL_TOPIC_ERROR, "无法获取到个人试题");
        ERRORS.put(INSERT_HOMEWORK_CORRECT_ERROR, "练习批改保存失败");
        ERRORS.put(ADD_TOPICBOX_TOPIC_ERROR, "试题篮增加题目失败");
        ERRORS.put(CREATE_TOPICBOX_ERROR, "创建试题篮失败");
        ERRORS.put(INTOPICBOX, "该题目已存在试题篮中，请重新选择");
        ERRORS.put(TOPICBOX_IS_EMPTY, "试题篮为空");
        // JUDGE_IN_TOPICBOX_ERRPR and MAKESELFADAPTHOMEWORK_ERROR are both 3044, so this entry is
        // replaced by the later put for MAKESELFADAPTHOMEWORK_ERROR, and the judge text is never
        // returned.
        ERRORS.put(JUDGE_IN_TOPICBOX_ERRPR, "判断是否已在试题篮中失败");
        ERRORS.put(SIMILARITY_TOPIC_IS_NULL, "查找不到相似题");
        ERRORS.put(CREATE_TOPICPACKAGE_ERROR, "创建题包失败");
        ERRORS.put(SAVE_TOPICPACKAGE_ERROR, "保存题包失败");
         ERRORS.put(GET_STU_HWDETAIL_ERROR, "获取学生练习详情失败");
         ERRORS.put(GET_STU_WRONG_WORDS_ERROR, "获取个人高频错词失败");
        ERRORS.put(GET_CLASSHWANALYSE_ERROR, "获取班级练习报告失败");
       ERRORS.put(GET_CLASSBYSTUDENTANDSUBJECT_ERROR, "获取学生所在班级失败");
         ERRORS.put(GET_STUCHAPTERMASTRY_ERROR, "获取学生章节掌握情况出错");
      // This put overwrites the 3044 entry made earlier, so getDefaultHint(3044) returns this
      // self-practice text for either constant.
      ERRORS.put(MAKESELFADAPTHOMEWORK_ERROR, "创建学生自主刷题练习失败");
      ERRORS.put(GET_STUUNIQUEWORK_ERROR, "获取个性化学生作答数据出错");
      ERRORS.put(GET_STUUNIQUEWORK_EMPTY, "获取个性化学生作答数据为空");
        ERRORS.put(GET_STUADAPTONE_ERROR, "获取个性化单个试题出错");
        ERRORS.put(GET_ORALQUES_ERROR, "获取口语题目详情失败");
        ERRORS.put(SAVE_HWRESOURCE_ERROR, "保存资源出错");
        ERRORS.put(SUBMMIT_STUHW_FAIL, "学生练习提交失败");
        ERRORS.put(NO_STUHW_FAIL, "学生练习题目为空");
       ERRORS.put(NO_STUHW_DATE, "暂无更多数据");
        // Registered after 3053 although its code is 3051; the keys differ, so the order has no
        // effect.
        ERRORS.put(NO_THISTYPE_SOURCE, "没有该类型来源");
        ERRORS.put(QUEST_DATE_FAIL, "请求数据失败");
         ERRORS.put(NO_DATE_WORK, "学生练习为空");
        // DECRYPT_FAIL (3056) and ACCOUNT_DECRY_FAIL (3067) carry the same text.
        // REVISE_INSERT_FAIL (3057) has no put at all, so getDefaultHint(3057) returns the
        // UNKOWN_ERROR text.
        ERRORS.put(DECRYPT_FAIL, "解密失败");
         ERRORS.put(OBTAIN_COMPOSITION_FAIL, "获取作文失败");
          ERRORS.put(COMPOSITION_REPORT_FAIL, "获取作文报告失败");
           ERRORS.put(FORBID_REPEAT_OPERATE, "不能重复操作");
        ERRORS.put(ROCKETMQ_SENDMESSAGE_ERROR, "发送智作文服务请求错误");
        ERRORS.put(PLEASE_WAIR_ERROR, "请求处理中，请稍后");
         // Users see this map text, whose wording differs from the constant's own description.
         ERRORS.put(HW_IS_ENDED , "本次练习已截止，无法提交!");
        ERRORS.put(UPDATE_HOMEWORK_FAIL, "更新练习失败");
        ERRORS.put(UPDATE_PASSWORD_FAIL, "修改密码失败,旧密码错误");
        ERRORS.put(RESET_PASSWORD_FAIL, "密码重置失败");
        ERRORS.put(ACCOUNT_DECRY_FAIL, "解密失败");

        // The low-level codes are registered last. A caller that passes one of these negative
        // codes gets the specific text, and UNKNOWN shares the text of UNKOWN_ERROR.
        ERRORS.put(UNKNOWN, "未知错误");
        ERRORS.put(PARSE_ERROR, "解析错误");
        ERRORS.put(NETWORD_ERROR, "网络错误");
        // The text stored for HTTP_ERROR differs from the wording of its declaration comment;
        // getDefaultHint returns this stored text.
        ERRORS.put(HTTP_ERROR, "协议出错");
    }
    /**
     * Resolves a code to display text in two steps: a direct map lookup, then a fallback. For
     * example, getDefaultHint(3010) returns the NO_DATA text, while getDefaultHint(9999), which
     * has no entry, returns the text stored under -1.
     */
    public static String getDefaultHint(int errorCode){
        // HashMap.get gives null for a code with no entry, such as 3057 or 9999, and that case has
        // to reach the fallback below.
        String error = ERRORS.get(errorCode);
        if(!StringUtils.isNotEmpty(error)){
            // The fallback reads the -1 entry. The static block always puts that entry, so with
            // the shown entries the method has text to return for any code.
            error = ERRORS.get(UNKOWN_ERROR);
        }
        // Callers get either the registered text or the unknown-error text, never a code-specific
        // default of their own.
        return error;
    }
}
