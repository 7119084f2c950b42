/*
 * Collects the absolute service addresses the app calls, as compile-time String constants with no
 * logic. Two kinds coexist: full endpoint addresses, and base prefixes such as APP_BASE_URL,
 * CONTAINER_BASE_URL and STUDY_BASE_URL that NetworkConfig extends with relative paths. A constant
 * may end in "?", carry a fixed query, or end bare, and that ending decides how callers may append
 * parameters, so it is part of each constant's contract. Several constants spell out the same
 * address that NetworkConfig builds from a base, and the two are not linked, so editing one leaves
 * the other unchanged.
 */
package com.iflytek.elpmobile.smartlearning.network;

/**
 * Holds only static final String literals. These are constant expressions, inlined into callers at
 * compile time, so a changed value reaches other compiled classes only after they are recompiled.
 */
public class UrlConstants {

    /**
     * Same address that NetworkConfig.getAllPress builds from APP_BASE_URL. It ends in "?" so
     * token= can follow directly, and editing one does not change the other.
     */
    public static final String PRESSES_URL = "https://app.portal.example/app/student/get/presses?";

    // 获取个性化信息
    public static final String PERSONAL_INFOS_URL = "https://app.portal.example/app/homepage/personalInfos";

    // 获取用户首页
    public static final String USER_INDEX_URL = "https://app.portal.example/app/home/user/index";
    // 获取 getMyIntegralDetail 地址
    public static final String INTEGRAL_DETAIL_URL = "https://app.portal.example/app/home/user/getMyIntegralDetail";
    // 获取签到URL
    public static final String USER_SIGN_URL = "https://app.portal.example/app/home/user/sign";


    //获取作文年级列表URL
    public static final String ESSAY_GRADE_URL = "https://app.portal.example/app/essay/getGrade";
    //获取作文类型列表
    public static final String ESSAY_FORM_URL = "https://app.portal.example/app/essay/getForm";
    //通过分页获取作文URL
    public static final String ESSAY_LIST_URL = "https://app.portal.example/app/essay/getEssayList";
    // 获取作文详情
    public static final String ESSAY_DETAIL_URL = "https://app.portal.example/app/essay/getEssay";
    //点赞
    public static final String ESSAY_LIKE_URL = "https://app.portal.example/app/essay/like";
    //踩一踩
    public static final String ESSAY_DISLIKE_URL = "https://app.portal.example/app/essay/dislike";
    //查询用户是否签到
    public static final String IS_SIGN_URL = "https://app.portal.example/app/home/user/isSign";

    /**
     * PAY_USER_ITEMS_URL and PAY_USER_VOUCHERS_URL sit under the study prefix that STUDY_BASE_URL
     * also names, not under the app path.
     */
    public static final String PAY_USER_ITEMS_URL = "https://app.portal.example/study/pay/user/getUserItems";
    public static final String PAY_USER_VOUCHERS_URL = "https://app.portal.example/study/pay/user/getUserVouchers";
    /**
     * Ends bare, with no "?", unlike the query-ready constants; a caller adding query parameters
     * must supply the "?" itself.
     */
    public static final String SCORE_CHANGE_LIST_URL = "https://app.portal.example/app/mall/getScoreChangeList";
    // 提交学情信息
    public static final String USER_ACTION_STAT_URL = "https://app.portal.example/app/stat/useraction";
    // 获取学习任务
    public static final String STUDY_MISSION_LIST_URL = "https://app.portal.example/app/mission/getStudyMissionListWithType";
    // 每日命令
    public static final String DAILY_URL = "https://www.portal.example/container/app/common/daily";
    /**
     * SERVER_INFO_URL and ADD_SCORE_BY_TYPE_URL are under the app path that APP_BASE_URL names,
     * but are written in full rather than built from it.
     */
    public static final String SERVER_INFO_URL = "https://app.portal.example/app/system/serverInfo";
    public static final String ADD_SCORE_BY_TYPE_URL = "https://app.portal.example/app/home/user/addScoreByType";
    // 获取商城登录地址
    public static final String MALL_LOGIN_REDIRECT_URL = "https://www.portal.example/container/mall/getLoginUrl";
    /**
     * On the app host, unlike GET_VOUCHERS_URL and VOUCHERS_BY_TYPE_URL, which are under the
     * container prefix.
     */
    public static final String NCEE_VOUCHERS_URL = "https://app.portal.example/app/pay/user/getNCEEVouchers";

    // modifyAvatar URL
    public static final String MODIFY_AVATAR_URL = "https://www.portal.example/container/app/common/user/modifyAvatar?";

    // modifyUserInfo URL
    public static final String MODIFY_USER_INFO_URL = "https://www.portal.example/container/app/common/user/modifyUserInfo";

    /**
     * Ends in "?", so parameters are appended without a separator, whereas MODIFY_USER_INFO_URL
     * above ends bare.
     */
    public static final String MODIFY_ORIGIN_PWD_URL = "https://www.portal.example/container/app/modifyOriginPWD?";

    /**
     * Same address that NetworkConfig.bindPhoneUrl assembles from CONTAINER_BASE_URL; changing
     * this constant does not affect that builder.
     */
    public static final String MODIFY_MOBILE_URL = "https://www.portal.example/container/app/common/user/modifyMobile?";

    /**
     * The trailing "/" is required. NetworkConfig appends relative paths for the user, student,
     * home and essay endpoints straight after it, so removing it would merge the last segment with
     * the next path.
     */
    public static final String APP_BASE_URL = "https://app.portal.example/app/";

    /**
     * GET_VOUCHERS_URL and GET_EXPERIENCES_URL end bare, so a query needs its own "?".
     */
    public static final String GET_VOUCHERS_URL = "https://www.portal.example/container/app/common/user/getVouchers";
    public static final String GET_EXPERIENCES_URL = "https://www.portal.example/container/app/common/user/getExperiences";


    /**
     * Every SNS constant from here through SNS_SEND_FLOWER_URL ends in "?" and takes its
     * parameters appended directly. Other SNS constants, such as SNS_HOME_RECOMMEND_PLAIN_URL,
     * SNS_POST_URL, SNS_MY_POSTS_URL and SNS_USER_SCORE_URL, end bare.
     */
    public static final String SNS_HOME_RECOMMEND_URL = "https://www.portal.example/container/app/sns/getHomeRCMD?";
    public static final String SNS_BLACKBOARD_POSTS_URL = "https://www.portal.example/container/app/sns/getBlackboardPosts?";
    public static final String SNS_BOARDS_URL = "https://www.portal.example/container/app/sns/getBoards?";
    public static final String SNS_POSTS_URL = "https://www.portal.example/container/app/sns/getPosts?";
    public static final String SNS_POST_INFO_URL = "https://www.portal.example/container/app/sns/getPostInfo?";
    public static final String SNS_FAVORITE_URL = "https://www.portal.example/container/app/sns/favorite?";
    public static final String SNS_LIKE_URL = "https://www.portal.example/container/app/sns/like?";
    public static final String SNS_REPORT_URL = "https://www.portal.example/container/app/sns/report?";
    /**
     * SNS_PERSONAL_INFO_URL and SNS_RECENT_TRENDS_URL, like SNS_SEND_FLOWER_URL, add a personal
     * segment under the SNS path.
     */
    public static final String SNS_PERSONAL_INFO_URL = "https://www.portal.example/container/app/sns/personal/info?";
    public static final String SNS_RECENT_TRENDS_URL = "https://www.portal.example/container/app/sns/personal/recentTrends?";
    public static final String SNS_REMOVE_POST_URL = "https://www.portal.example/container/app/sns/removePost?";
    public static final String SNS_MY_MSG_COUNT_URL = "https://www.portal.example/container/app/sns/getMyMsgCount?";
    public static final String SNS_POST_DETAIL_URL = "https://www.portal.example/container/app/sns/getPostDetail?";
    public static final String SNS_REPLIES_URL = "https://www.portal.example/container/app/sns/getReplies?";
    public static final String SNS_REPLY_POST_URL = "https://www.portal.example/container/app/sns/replyPost?";

    public static final String SNS_VIEW_POST_URL = "https://www.portal.example/container/app/sns/viewPost?";

    public static final String SNS_SHARE_POST_URL = "https://www.portal.example/container/app/sns/sharePost?";
    public static final String SNS_RELATED_POSTS_URL = "https://www.portal.example/container/app/sns/getRelatedPosts?";
    public static final String SNS_BOARD_INFO_URL = "https://www.portal.example/container/app/sns/getBoardInfo?";
    public static final String SNS_SEND_FLOWER_URL = "https://www.portal.example/container/app/sns/personal/sendFlower?";
    /**
     * Ends bare, unlike the SNS constants before it.
     */
    public static final String SNS_USER_SCORE_URL = "https://www.portal.example/container/app/sns/getUserScore";
    /**
     * PARENT_REGISTER_URL and FIND_PWD_URL already carry a fixed channel parameter after "?", so
     * any further parameter must start with "&". REGISTER_CHILD_URL and REGISTER_CHOICE_IDENT_URL
     * follow the same rule.
     */
    public static final String PARENT_REGISTER_URL = "https://www.portal.example/container/reg/parent/reg?channel=ANDROID";
    public static final String FIND_PWD_URL = "https://www.portal.example/container/login/findPwd?channel=ANDROID";

    /**
     * The customConfig value is one opaque literal split over three concatenated pieces. The
     * compiler joins them into a single constant, so the pieces must stay intact and in this
     * order, and the value is used exactly as written.
     */
    public static final String PASS_FORGET_URL = "https://pass.signin.example/forget?customConfig=e3ZpZXdfdHlwZTogIkg1IixoaWRkZW5fbW9kdWxlOiAiZm9yZ2V0QWNjb3VudCIs" +
            "bG9nbzoiemhpeHVlIix0aGVtZToiZ3JlZW4iLGNhbGxiYWNrX3R5cGU6InBvc3RNZXNzYWdlIixs" +
            "b2dpbl90eXBlOiJtYW51YWwifQ==";

    /**
     * 获取验证码
     */
    public static final String SMS_CODE_MOBILE_URL = "https://www.portal.example/container/app/common/user/sendSMS4Mobile?";
    /**
     * SMS_CODE_URL, SMS_CODE_MOBILE_URL and SMS_PWD_CODE_URL match the addresses that
     * NetworkConfig.authcodeUrl and getVERCODE build from CONTAINER_BASE_URL, but those builders
     * do not read these constants.
     */
    public static final String SMS_CODE_URL = "https://www.portal.example/container/app/common/user/sendSMS?";
    public static final String SMS_PWD_CODE_URL = "https://www.portal.example/container/app/sendSMS4Pwd?";

    /**
     * 用户密码找回
     */
    public static final String RETRIEVE_PWD_URL = "https://www.portal.example/container/app/retrievePwd?";

    /**
     * 绑定家长
     */
    public static final String BIND_PARENT_URL = "https://www.portal.example/container/app/par/bindParentNew?";

    /**
     * 解绑家长
     */
    public static final String UNBIND_PARENT_URL = "https://www.portal.example/container/app/par/unbindParent?";

    /**
     * 选择另一个孩子
     */
    public static final String SET_CHANGE_CHILDREN_URL = "https://www.portal.example/container/app/par/setChangeChildren?";

    /**
     * Ends bare, while the other errorbook constants end in "?".
     */
    public static final String ERRORBOOK_SUBJECTS_URL = "https://www.portal.example/container/app/errorbook/getSubjects";

    public static final String ERRORBOOK_LIST_URL = "https://www.portal.example/container/app/errorbook/getErrorbook?";

    /**
     * NetworkConfig.getErrorTopicAlbumUrl extends this base with appendUrl, whose leading "&"
     * lands right after the "?", for example ?&token=t&index=1. An empty token leaves only index
     * and size after the base.
     */
    public static final String ERRORBOOK_ALBUM_URL = "https://www.portal.example/container/app/errorbook/photo/getAlbum?";


    /**
     * Ends in "?", so upload parameters are appended directly after it.
     */
    public static final String ERRORBOOK_PHOTO_UPLOAD_URL = "https://www.portal.example/container/app/errorbook/photo/upload?";

    /**
     * Same address that NetworkConfig.getDeleteErrorTopicUrl assembles; the two are maintained
     * separately.
     */
    public static final String ERRORBOOK_PHOTO_DELETE_URL = "https://www.portal.example/container/app/errorbook/photo/delete?";
    public static final String ERRORBOOK_DELETE_WRONG_TOPIC_URL = "https://www.portal.example/container/app/errorbook/deleteWrongTopic?";


    // 支付历史
    public static final String PAY_HISTORY_URL = "https://www.portal.example/container/app/common/getPayHistory?";

    /**
     * SOCIAL_SHARE_URL, REPLY_RING_RECORD_URL and REPORT_SPITSLOT_URL share the socialFwd path,
     * and all three end in "?".
     */
    public static final String SOCIAL_SHARE_URL = "https://www.portal.example/container/app/socialFwd/share?";
    public static final String SNS_HOME_RECOMMEND_PLAIN_URL = "https://www.portal.example/container/app/sns/getHomeRCMD";
    public static final String MENU_LIST_URL = "https://www.portal.example/container/app/common/getMenuList";
    public static final String SNS_POST_URL = "https://www.portal.example/container/app/sns/post";
    public static final String SNS_MY_POSTS_URL = "https://www.portal.example/container/app/sns/getMyPosts";
    public static final String SNS_MY_MSG_URL = "https://www.portal.example/container/app/sns/getMyMsg";
    public static final String SNS_MY_FAVORITES_URL = "https://www.portal.example/container/app/sns/getMyFavorites";
    public static final String CLAZZ_TEACHERS_URL = "https://www.portal.example/container/app/sns/clazzInteraction/teachers";
    public static final String REPLY_RING_RECORD_URL = "https://www.portal.example/container/app/socialFwd/replyRingRecord?";
    public static final String REPORT_SPITSLOT_URL = "https://www.portal.example/container/app/socialFwd/reportSpitslot?";
    public static final String BINGO_SHARE_URL = "https://www.portal.example/container/app/event/bingo/share";
    public static final String TICKETS_COUNT_URL = "https://www.portal.example/container/app/common/user/getTicketsCount";

    /**
     * The trailing "/" lets relative study paths be appended. SAVE_PRESS_URL and the PAY_USER_*
     * constants spell out full addresses under this prefix instead of using it.
     */
    public static final String STUDY_BASE_URL = "https://app.portal.example/study/";

    // 获取绑定用户
    public static final String BIND_USERS_URL = "https://www.portal.example/container/app/center/getBindUsers";
    // 切换用户
    public static final String CHANGE_CURRENT_USER_URL = "https://www.portal.example/container/app/center/changeCurrentUser";
    // 解绑用户
    public static final String UNBIND_USERS_URL = "https://www.portal.example/container/app/center/unbindUsers";
    // 获取我的新消息
    public static final String MY_HAS_NEW_MESSAGES_URL = "https://www.portal.example/container/app/common/getMyHasNewMessages";
    // 获取模块列表
    public static final String MODULE_LIST_URL = "https://www.portal.example/container/app/common/getModuleList";
    // 获取优惠券列表
    public static final String VOUCHERS_BY_TYPE_URL = "https://www.portal.example/container/app/common/user/getVouchersByType";
    // 获取新版菜单列表
    public static final String NEW_MENU_LIST_URL = "https://www.portal.example/container/app/common/getNewMenuList";
    // 获取地址列表
    public static final String ADDRESS_LIST_URL = "https://www.portal.example/container/app/address/list";
    // 获取订单
    public static final String ORDERS_URL = "https://www.portal.example/container/app/order/getOrders";
    // 删除订单
    public static final String DELETE_ORDER_URL = "https://www.portal.example/container/app/order/deleteOrder";
    // 订单详情
    public static final String ORDER_INFO_URL = "https://www.portal.example/container/app/order/getOrderInfo";
    // 跳转到商城
    public static final String MALL_LOGIN_URL = "https://www.portal.example/container/app/mall/login";
    // 提交一次验证
    public static final String CHECK_SMS_MOBILE_URL = "https://www.portal.example/container/app/common/user/checkSMS4Mobile";
    // 获取物流详情
    public static final String LOGISTICS_DETAIL_URL = "https://www.portal.example/apppocket/course/user/getLogisticsDetail";

    public static final String APP_DOWNLOAD_URL = "https://www.portal.example/container/app/appDownloadUrl";
    /**
     * SCHOOLS_URL, GRADES_CLAZZS_URL, STUDENT_ACCOUNTS_URL and QUICK_BIND_URL share the par path
     * with BIND_PARENT_URL and SET_CHANGE_CHILDREN_URL. They end bare, whereas those two end in
     * "?".
     */
    public static final String SCHOOLS_URL = "https://www.portal.example/container/app/par/getSchools";

    public static final String GRADES_CLAZZS_URL = "https://www.portal.example/container/app/par/getGradesAndClazzs";
    public static final String STUDENT_ACCOUNTS_URL = "https://www.portal.example/container/app/par/getStudentAccounts";

    public static final String QUICK_BIND_URL = "https://www.portal.example/container/app/par/quickBind";

    // 获取每日快速绑定次数
    public static final String DAILY_QUICK_BIND_TIMES_URL = "https://www.portal.example/container/app/par/getDailyQuickBindTimes";
    // 获取快速绑定资源
    public static final String QUICK_BIND_RESOURCE_URL = "https://www.portal.example/container/app/par/getQuickBindResourse";
    /**
     * WECHAT_PARAMS_URL and WECHAT_PUSH_URL sit directly under the container prefix, outside its
     * app path.
     */
    public static final String WECHAT_PARAMS_URL = "https://www.portal.example/container/wechat/getWechatParams";
    public static final String WECHAT_PUSH_URL = "https://www.portal.example/container/wechat/pushMessage";

    // 获取配置信息
    public static final String APP_CONFIG_BY_CODE_URL = "https://www.portal.example/container/app/getAppConfigByCode";
    // 获取弹框
    public static final String POPUPS_LIST_URL = "https://www.portal.example/container/app/common/getPopupsList";
    // 是否有新消息
    public static final String MY_HAS_NEW_MESSAGE_URL = "https://www.portal.example/container/app/common/getMyHasNewMessage";
    // 获取通知消息
    public static final String NOTICE_MESSAGE_ALL_URL = "https://www.portal.example/container/app/common/getMyNoticeMessageAll";
    // 获取活动消息
    public static final String ACTIVITY_MESSAGE_PAGER_URL = "https://www.portal.example/container/app/common/getMyActivityMessagePager";


    // 校验正则
    public static final String VALIDATE_REGEX_URL = "https://www.portal.example/container/app/validateRegx?";


    // 获取app配置信息
    public static final String APP_CONFIG_URL = "https://www.portal.example/container/app/getAppConfig";

    // 获取学段年级
    public static final String PHASE_GRADE_URL = "https://www.portal.example/container/app/common/person/getPhaseGrade";

    // 新增/更新所属学段年级
    public static final String ADD_UPDATE_PHASE_GRADE_URL = "https://www.portal.example/container/app/common/person/addOrUpdatePhaseGrade";

    // 修改昵称
    public static final String UPDATE_NICK_NAME_URL = "https://www.portal.example/container/app/common/person/updateNickName";

    /**
     * PROVINCES_URL and AREAS_URL use the apppocket prefix that POCKET_BASE_URL names, as do
     * REMIND_ATTEND_COURSE_URL and LOGISTICS_DETAIL_URL.
     */
    public static final String PROVINCES_URL = "https://www.portal.example/apppocket/course/user/getProvinces";
    public static final String AREAS_URL = "https://www.portal.example/apppocket/course/user/getAreas";

    // 添加/更新用户所属区域信息
    public static final String ADD_UPDATE_USER_AREA_URL = "https://www.portal.example/container/app/common/person/addOrUpdateUserArea";

    // 获取用户角色标签
    public static final String USER_ROLE_TAG_URL = "https://www.portal.example/container/app/common/person/getUserRoleTag";
    //更新用户角色标签
    public static final String UPDATE_USER_ROLE_TAG_URL = "https://www.portal.example/container/app/common/person/updateUserRoleTag";
    // 是否能够修改昵称
    public static final String CAN_MODIFY_NICK_NAME_URL = "https://www.portal.example/container/app/common/person/isCanModifyNickName";


    // 获取上课提醒
    public static final String REMIND_ATTEND_COURSE_URL = "https://www.portal.example/apppocket/course/user/getRemindOfAttendCourse";


    // 获取我的是否有新帖子
    public static final String MY_HAS_NEW_POST_URL = "https://www.portal.example/container/app/sns/getMyHasNewPost";

    // 获取更新方式
    public static final String UPDATE_TYPE_URL = "https://www.portal.example/container/app/getUpdateType";


    // 注册选择角色
    public static final String REGISTER_CHOICE_IDENT_URL = "https://static.portal.example/rqactivity/app_register/register/choice_ident.html?channel=Android";


    // 注册获取图片验证码
    public static final String IMAGE_CODE_URL = "https://www.portal.example/container/app/reg/getImageCode";

    // 注册获取短信验证码
    public static final String REGISTER_SMS_CODE_URL = "https://www.portal.example/container/app/reg/getSmsCode";


    // 注册接口
    public static final String REGISTER_URL = "https://www.portal.example/container/app/reg/register";
    public static final String REGISTER_CHILD_URL = "https://www.portal.example/container/reg/parent/regChild?channel=ANDROID";


    // 消费优惠券
    public static final String CONSUME_VOUCHER_URL = "https://www.portal.example/container/app/common/user/consumeVoucherCDkey";
    /**
     * A separate endpoint from SNS_RELATED_POSTS_URL. It ends bare, so the two are not
     * interchangeable when parameters are appended directly.
     */
    public static final String RELATED_POSTS_NEW_URL = "https://www.portal.example/container/app/sns/getRelatedPostsNew";
    /**
     * Joins BIND_USERS_URL, CHANGE_CURRENT_USER_URL and UNBIND_USERS_URL under the center path.
     */
    public static final String ADD_BIND_USERS_URL = "https://www.portal.example/container/app/center/addBindUsers";

    /**
     * The trailing "/" is required, because NetworkConfig appends paths beginning with app/ to it
     * in bindPhoneUrl, authcodeUrl, getVERCODE, testVERCODE and getDeleteErrorTopicUrl.
     */
    public static final String CONTAINER_BASE_URL = "https://www.portal.example/container/";

    /**
     * APPCOMMON_BASE_URL, POCKET_BASE_URL and PASS_BASE_URL end in "/" like the other bases, ready
     * for a relative path.
     */
    public static final String APPCOMMON_BASE_URL = "https://www.portal.example/appcommon/";

    public static final String POCKET_BASE_URL = "https://www.portal.example/apppocket/";
    public static final String PASS_BASE_URL = "http://pass.signin.example/";


    // 获取banner地址
    public static final String BANNER_LIST_URL = "https://www.portal.example/container/app/common/getBannerList";

    // 获取启动页
    public static final String START_PAGE_URL = "https://www.portal.example/container/app/getStartPage";

    // 用户签到
    public static final String SIGN_URL = "https://www.portal.example/container/app/common/sign";

    // 获取用户状态
    public static final String STATUS_URL = "https://www.portal.example/container/app/common/getStatus";

    // 获取题目收藏信息
    public static final String COLLECTION_URL = "https://app.portal.example/app/learning/getCollection?";
    // 获取题目收藏汇总
    public static final String COLLECTION_SUMMARY_URL = "https://app.portal.example/app/learning/getCollectionSummary?";


    /**
     * 用户登录
     */
    public static final String LOGIN_URL = "https://www.portal.example/container/app/login?";

    // 验证密码接口
    public static final String PARENT_WEAK_CHECK_LOGIN_URL = "https://www.portal.example/container/app/parWeakCheckLogin";


    /**
     * 第三方登录
     */
    public static final String THIRD_LOGIN_URL = "https://www.portal.example/container/app/third/login?";


    /**
     * 获取第三方用户信息
     */
    public static final String THIRD_USER_INFO_URL = "https://www.portal.example/container/app/third/get_user_info?";


    /**
     * 获取验证码
     */
    public static final String THIRD_SEND_SMS_URL = "https://www.portal.example/container/app/third/send_sms?";


    /**
     * 第三方登录并绑定
     */
    public static final String THIRD_LOGIN_WITH_BIND_URL = "https://www.portal.example/container/app/third/login_with_bind?";
    /**
     * 第三方登录并创建用户
     */
    public static final String THIRD_LOGIN_WITH_CREATE_URL = "https://www.portal.example/container/app/third/login_with_create?";


    /**
     * 查询可绑定的第三方
     */
    public static final String THIRD_BIND_LIST_URL = "https://www.portal.example/container/app/third/bind_list?";

    /**
     * 绑定第三方账户
     */
    public static final String THIRD_BIND_URL = "https://www.portal.example/container/app/third/bind?";
    /**
     * Ends in "?" like every third-party constant, so parameters are appended directly.
     * CHECK_NAME_URL, PRESS_URL, RECORD_LIST_URL and SAVE_PRESS_URL below also end in "?".
     * NetworkConfig appends token= right after the last three, while authUrl rebuilds the
     * CHECK_NAME_URL address from APP_BASE_URL instead.
     */
    public static final String THIRD_UNBIND_URL = "https://www.portal.example/container/app/third/unbind?";
    /**
     * 校验用户姓名
     */
    public static final String CHECK_NAME_URL = "https://app.portal.example/app/user/checkName?";

    /**
     * 获取出版社
     */
    public static final String PRESS_URL = "https://app.portal.example/app/student/get/press?";


    /**
     * 学习记录
     */
    public static final String RECORD_LIST_URL = "https://app.portal.example/app/student/learning/record/list?";

    /**
     * 保存出版社
     */
    public static final String SAVE_PRESS_URL = "https://app.portal.example/study/learning/save/press?";


}
