/*
 * Collects absolute endpoint addresses as static final strings, each built by appending a relative
 * route to one of three prefixes, with two entries written against a separate host instead. Every
 * operand is a literal or another constant, so each value is a compile-time constant that Java
 * copies into the classes that read it, and a changed prefix takes effect there only after those
 * classes are recompiled. Entries ending in ? expect the caller to append a query string straight
 * after them, one entry carries a %s slot for String.format, and the rest end at the route name.
 */
package com.iflytek.elpmobile.pocket.api;

public class WebUrls {

    /**
     * 接口地址
     */
    public static final String BASE_URL = "https://www.learning-hub.example/apppocket/";
    /**
     * In this class only LOGIN_URL and THIRD_LOGIN_URL build on this prefix.
     */
    public static final String CONTAINER_URL = "https://www.learning-hub.example/container/";
    /**
     * Only IS_OFFLINE_URL builds on this prefix.
     */
    public static final String PRESENT_POCKET_AIR_URL = "https://www.learning-hub.example/pocketair/";

    /**
     * The trailing ? lets a caller add parameters by plain concatenation: LOGIN_URL + "a=1&b=2"
     * gives the container login route followed by ?a=1&b=2, while a caller that also supplies its
     * own ? would end up with two.
     */
    public static final String LOGIN_URL = CONTAINER_URL + "app/login?";//手机版-登录
    public static final String THIRD_LOGIN_URL = CONTAINER_URL + "app/third/login?";//手机版-第三方登录
    /**
     * Unlike the two login routes above, this one sits under BASE_URL rather than CONTAINER_URL.
     */
    public static final String USER_INFO_URL = BASE_URL + "login/getUserInfo?";//手机版-获取用户基础数据信息
    /**
     * The search and visitor forms of a route differ only in the segment after course/, search
     * versus visitor; the same pairing recurs for the home data, category course query, category
     * parameter, home parameter, subject course data and course-by-term routes further down.
     */
    public static final String SEARCH_CATEGORY_COURSE_URL = BASE_URL + "course/search/getCategoryCourse";//手机版-搜索-课程筛选的课程列表查询
    public static final String VISITOR_CATEGORY_COURSE_URL = BASE_URL + "course/visitor/getCategoryCourse";//手机版-游客-课程筛选的课程列表查询
    /**
     * MY_COURSE_LIST_URL holds the same string, so a change to one does not carry over to the
     * other.
     */
    public static final String MY_COURSE_URL = BASE_URL + "course/user/getMyCourse";//手机版-获取我的课程、报告、作业列表
    /**
     * PARAM_URL_2 resolves to this exact address.
     */
    public static final String PARAM_URL = BASE_URL + "course/user/getParam";//手机版-获取参数列表
    public static final String BANNER_URL = BASE_URL + "course/user/getBanner";//手机版-获取课程顶部轮播
    public static final String COMMIT_ORDER_URL = BASE_URL + "pay/course/commitOrder";//手机版-提交订单
    public static final String PARAM_URL_2 = BASE_URL + "course/user/getParam";//手机版-调查问卷
    public static final String COURSE_URL = BASE_URL + "course/user/getCourse";//手机版-我的课程-查询课表
    public static final String USER_INDEX_URL = BASE_URL + "course/user/index";//手机版-首页-加载我的课
    /**
     * COURSE_DETAIL_WITH_QUERY_URL is this address plus a trailing ?, for callers that append
     * parameters directly.
     */
    public static final String COURSE_DETAIL_URL = BASE_URL + "course/user/courseDetail";//手机版-加载课程详情
    public static final String USER_VOUCHERS_URL = BASE_URL + "pay/course/getUserVouchers";//手机版-获取用分享有效优惠券
    /**
     * Same route after the prefix as ApiPaths.SAVE_APPRAISE_PATH, but as a full address under
     * BASE_URL; the same holds for LEVEL_URL, SAVE_LESSON_PROGRESS_URL, SET_LESSON_VIEWED_URL and
     * the three address book routes that ApiPaths also lists.
     */
    public static final String SAVE_APPRAISE_URL = BASE_URL + "course/user/saveAppraise";//手机版-保存（课堂与课下）评价，含字数限制
    public static final String WEEK_COURSE_URL = BASE_URL + "course/user/getWeekCourse";//手机版-获取老师头像、老师名字、课表信息
    public static final String COURSES_LIST_URL = BASE_URL + "course/user/getCoursesList";//手机版-选课中心课程列表查询，用于提供给课程筛选查询
    public static final String PAY_SUCCEED_INFO_URL = BASE_URL + "course/user/getPaySucceedInfo";//手机版-根据订单id返回支付成功信息
    public static final String LEVEL_URL = BASE_URL + "course/user/getLevel";//手机版-获取我的等级信息
    /**
     * Ends in ?, so the query goes straight after it, for example POCKET_DETAIL_URL + "a=1";
     * leaving out the ? would glue the parameters onto the route name.
     */
    public static final String POCKET_DETAIL_URL = BASE_URL + "course/pocket/detail?";//获取学霸口袋详情
    public static final String ALREADY_COURSE_URL = BASE_URL + "course/user/getAlreadyCourse?";//获取已购课程列表
    public static final String COURSES_LIST_NEW_URL = BASE_URL + "course/user/getCoursesListNew";//获取所有的课程(全部，并分类了)
    public static final String ALREADY_COURSE_NEW_URL = BASE_URL + "course/user/getAlreadyCourseNew?";//获取我的课程
    public static final String COURSE_DETAIL_WITH_QUERY_URL = BASE_URL + "course/user/courseDetail?";//获取课程详情
    public static final String COURSE_LESSION_URL = BASE_URL + "course/user/courseLession?";//获取课件列表
    public static final String RECOMMEND_URL = BASE_URL + "course/user/recommend?";//保存推荐
    public static final String GET_APPRAISE_URL = BASE_URL + "course/user/getAppraise?";//获取评价详情
    public static final String REFRESH_URL = BASE_URL + "course/user/refresh?";//刷新群二维码&学霸班列表
    /**
     * Written against its own host rather than BASE_URL, so a change to BASE_URL leaves this
     * address as it is; RULE_URL works the same way.
     */
    public static final String USER_ACTION_STAT_URL = "https://app.learning-hub.example/app/stat/useraction";//手机版-用户情况报表
    /**
     * This ?-terminated form differs from SEARCH_HOME_SUBJECT_COURSE_DATA_URL and its visitor twin
     * by the user segment in place of search or visitor and by the trailing ?.
     */
    public static final String HOME_SUBJECT_COURSE_DATA_URL = BASE_URL + "course/user/getHomeSubjectCourseData?";//根据科目Id或知识点Id，获取相关课程的动态分类数据 原版 带分类 带课程列表
    public static final String HOME_COURSE_URL = BASE_URL + "course/user/getHomeCourse?";//手机版-首页推荐课程推荐热卖 带分类 带课程列表
    public static final String SEARCH_HOME_DATA_URL = BASE_URL + "course/search/getHomeData?";//搜索页-分类及动态分类数据
    public static final String VISITOR_HOME_DATA_URL = BASE_URL + "course/visitor/getHomeData?";//游客-分类及动态分类数据
    public static final String CANCEL_ORDER_URL = BASE_URL + "pay/course/cancelOrder?";//取消订单
    /**
     * LATEST_VOUCHER_URL_2 holds this same address, as PAPER_PAGER_COPY_URL does for
     * PAPER_PAGER_URL.
     */
    public static final String LATEST_VOUCHER_URL = BASE_URL + "course/user/getUserLatestVoucher";//手机版-获取用户可用的最新优惠券
    public static final String PAPER_PAGER_URL = BASE_URL + "course/paper/getPaperPager";//手机版-获取分享试卷信息
    public static final String LATEST_VOUCHER_URL_2 = BASE_URL + "course/user/getUserLatestVoucher";//手机版-获取微视频最新优惠券
    public static final String SHARE_NOTIFY_URL = BASE_URL + "pay/course/shareNotify";//手机版-微视频分享结果通知
    public static final String ADD_DOWNLOAD_PAPER_COUNT_URL = BASE_URL + "course/paper/addDownloadPaperCount";//手机版-新增某份试卷被下载
    public static final String USER_PHOTO_MARKINGS_URL = BASE_URL + "course/user/getUserPhotoMarkings";//手机版-获取用户点赎罪信息
    public static final String ANSWER_STRUCTURE_URL = BASE_URL + "answer/getStructure";//手机版-获取内容构建分析信息
    public static final String SAVE_PHOTO_MARKING_URL = BASE_URL + "course/user/savePhotoMarking";//手机版-保存点赎罪批改信息
    public static final String ANSWER_RESULT_PAGE_URL = BASE_URL + "answer/resultPage";//手机版-获取我的成绩列表
    public static final String PROVINCES_URL = BASE_URL + "course/user/getProvinces";//手机版-获取省份
    public static final String AREAS_URL = BASE_URL + "course/user/getAreas";//手机版-获取城市或区县
    public static final String USER_GROW_UP_URL = BASE_URL + "course/user/getUserGrowUp";//手机版-获取用户成长值信息
    public static final String PDF_TOOL_URL = BASE_URL + "pdf/getPdfToolUrl";//手机版-获取pdf压缩服务及解密服务的请求地址
    public static final String MY_COURSE_ORDERS_URL = BASE_URL + "course/user/getMyCourseOrders";//手机版-获取我的课程订单列表
    public static final String MY_COURSE_LIST_URL = BASE_URL + "course/user/getMyCourse";//手机版-获取我的课程、报告、作业列表
    public static final String ORDER_DETAIL_URL = BASE_URL + "course/user/getOrderDetail";//手机版-微视频订单明细信息
    public static final String PAPER_PAGER_COPY_URL = BASE_URL + "course/paper/getPaperPager";//获取分享试卷信息
    /**
     * Contains a %s slot, so it must go through String.format with one argument:
     * String.format(TEACHER_DETAIL_URL, "42") ends in detail?teacherId=42, while plain
     * concatenation would leave the literal %s in the address.
     */
    public static final String TEACHER_DETAIL_URL = BASE_URL + "course/teacher/detail?teacherId=%s";//获取老师详情
    public static final String USER_COUNT_DATA_URL = BASE_URL + "course/user/getUserCountData";//获取我的报名课数量、智学币数量、通知消息数量
    public static final String HOME_PAPERS_URL = BASE_URL + "home/getHomePapers";//获取首页试卷列表
    public static final String SCHOOL_RECOMMEND_COURSE_URL = BASE_URL + "course/user/getSchoolRecommandCourse";//获取校本推荐课程
    public static final String PAPER_GRADES_URL = BASE_URL + "home/getPaperGrades";//根据科目ID获取可显示试卷的年级列表
    public static final String TOP_STUDENT_GRADES_URL = BASE_URL + "topStudent/getGrades";//获取结束年级
    public static final String TOP_STUDENT_MAIN_URL = BASE_URL + "topStudent/main";//获取TopStudent首页信息
    public static final String TOP_STUDENT_MY_DATA_URL = BASE_URL + "topStudent/getMyData";//获取我创建的顶聊信息
    public static final String TOP_STUDENT_CREATE_URL = BASE_URL + "topStudent/create";//创建提问提出问题
    /**
     * Unlike the other topStudent routes, this one has a second path segment after the action
     * name.
     */
    public static final String TOP_STUDENT_TA_COURSES_URL = BASE_URL + "topStudent/getTaCourses/recommend";//获取老师教授课程推荐信息
    public static final String TOP_STUDENT_CREATE_ITEMS_URL = BASE_URL + "topStudent/getCreateItems";//获取提问序列
    public static final String USER_TOAST_URL = BASE_URL + "course/user/getUserToast";//手机版-获取用户提示信息
    public static final String GROW_UP_URL = BASE_URL + "course/growUp";//手机版-获取成长值规则URL
    public static final String TOP_STUDENT_IS_CONSUME_URL = BASE_URL + "topStudent/isConsume";//手机版-根据ContentId 校验是否已支付
    public static final String MY_COIN_HOME_URL = BASE_URL + "course/user/getMyCoinHome";//手机版-获取我的智学币首页信息
    public static final String MY_COIN_URL = BASE_URL + "course/user/getMyCoin";//手机版-获取智学币明细列表
    public static final String RULE_URL = "https://app.learning-hub.example/app/rule.html?";//智学币规则说明
    public static final String ADD_SCORE_URL = BASE_URL + "course/user/addScore";//手机版-添加智学币
    /**
     * SUGGEST_URL holds the same address.
     */
    public static final String SUGGEST_URL_2 = BASE_URL + "course/suggest";//手机版-获取用户搜索关键词信息
    public static final String TO_PAY_PAGE_URL = BASE_URL + "course/user/toPayPage";//手机版-课程详情页需要获取课程详情页数据
    public static final String PAY_PAGE_PRESENT_URL = BASE_URL +"course/getPayPagePresentUrl";//手机版-获取支付页面赠送信息的Url
    public static final String COMMIT_ORDER_COURSES_NEW_URL = BASE_URL + "pay/course/commitOrderForCoursesNew";//手机版-提交课程订单
    public static final String CART_ITEMS_URL = BASE_URL + "shopping/user/getCartItems";//手机版-查询购物车列表
    public static final String DELETE_CART_ITEM_URL = BASE_URL + "shopping/user/deleteCartItem";//手机版-批量删除已购课程
    public static final String ADD_TO_CART_URL = BASE_URL + "shopping/user/addToCart";//手机版-添加课程到购物车接口
    public static final String SUGGEST_URL = BASE_URL + "course/suggest";//手机版-获取用户搜索关键词信息
    public static final String SELECT_CART_URL = BASE_URL + "shopping/user/select";//手机版-购物车选中商品
    public static final String ADDRESS_LIST_URL = BASE_URL + "user/address/getList";//手机版-查看所有收货地址
    public static final String ADDRESS_SAVE_OR_UPDATE_URL = BASE_URL + "user/address/saveOrUpdate";//手机版-新增或修改收货地址
    public static final String ADDRESS_DELETE_URL = BASE_URL + "user/address/deleteById";//手机版-删除单个收货地址
    public static final String ADDRESS_SET_DEFAULT_URL = BASE_URL + "user/address/setIsDefault";//手机版-收货地址设置为默认收货地址
    public static final String COMMON_PARAMS_URL = BASE_URL + "param/getCommonParams?";//手机版-用户反馈提交获取参数列表

    /**
     * Points under shopping/user, whereas ApiPaths.CART_ITEMS_COUNT_PATH points directly under the
     * service prefix without that segment, so the two strings name different routes rather than
     * two forms of one.
     */
    public static final String CART_ITEMS_COUNT_URL = BASE_URL + "shopping/user/getCartItemsCount?";//手机版-获取购物车商品数量
    /**
     * ApiPaths.SAVE_LESSON_PROGRESS_PATH uses the same route name, spelling included, so a rename
     * on one side has to be repeated on the other to keep them matching.
     */
    public static final String SAVE_LESSON_PROGRESS_URL = BASE_URL + "course/user/saveLessionProgress";//手机版-保存视频播放进度

    public static final String PARENT_COURSES_URL = BASE_URL + "course/home/getParentCourses?";//获取父课程列表
    /**
     * Same route as SEARCH_CATEGORY_COURSE_URL with a trailing ? added;
     * VISITOR_CATEGORY_COURSE_QUERY_URL mirrors this for VISITOR_CATEGORY_COURSE_URL.
     */
    public static final String SEARCH_CATEGORY_COURSE_QUERY_URL = BASE_URL + "course/search/getCategoryCourse?";//搜索页-课程筛选的课程列表查询
    public static final String VISITOR_CATEGORY_COURSE_QUERY_URL = BASE_URL + "course/visitor/getCategoryCourse?";//游客-课程筛选的课程列表查询
    public static final String SEARCH_CATEGORY_PARAM_URL = BASE_URL + "course/search/getCategoryParam";//获取课程筛选的参数列表
    public static final String VISITOR_CATEGORY_PARAM_URL = BASE_URL + "course/visitor/getCategoryParam";//游客-获取课程筛选的参数列表
    public static final String SEARCH_HOME_PARAM_URL = BASE_URL + "course/search/getHomeParam";//获取分类组织参数列表
    public static final String VISITOR_HOME_PARAM_URL = BASE_URL + "course/visitor/getHomeParam";//游客-获取分类组织参数列表
    public static final String SEARCH_HOME_SUBJECT_COURSE_DATA_URL = BASE_URL + "course/search/getHomeSubjectCourseData";//根据科目Id或知识点Id，获取相关课程的动态分类数据
    public static final String VISITOR_HOME_SUBJECT_COURSE_DATA_URL = BASE_URL + "course/visitor/getHomeSubjectCourseData";//游客-根据科目Id或知识点Id，获取相关课程的动态分类数据
    /**
     * This route and the next sit under limitedDiscount rather than course or pay.
     */
    public static final String DISCOUNT_DETAIL_URL = BASE_URL + "limitedDiscount/discountDetail"; //手机版-查询当前折扣活动所有折扣商品(手机版-获取活动商品详情)
    public static final String BATCH_ADD_TO_CART_URL = BASE_URL + "limitedDiscount/batchAddToCart"; //手机版-折扣加入购物车(手机版-添加活动商品到购物车)
    public static final String SUPER_VALUE_COURSE_LIST_URL = BASE_URL + "course/user/getSuperValuCourseList"; //手机版-获取智学币商品列表
    public static final String BUY_COURSE_NUM_URL = BASE_URL + "course/user/getBuyCourseNum"; //手机版-获取用户智学币个人余额
    public static final String COURSES_LIST_2_URL = BASE_URL + "course/user/getCoursesList2"; //手机版-获取所有的课程
    public static final String SHOW_DETAIL_URL = BASE_URL + "course/user/getShowDetail";//手机版-获取智学币课程详情信息
    public static final String ORDER_STATUS_URL = BASE_URL + "pay/course/getOrderStatus";//手机版-订单状态及其课程分享二维码账号考试 直接支付成功 跳转分享页
    public static final String REPORT_BY_COURSE_ID_URL = BASE_URL + "course/user/getReportByCourseId";//手机版-根据课程ID获取日报表
    public static final String SCORE_BOARD_URL = BASE_URL + "course/user/getScoreBoard";//手机版-获取积分榜
    public static final String MY_SCORE_BOARD_DETAIL_URL = BASE_URL + "course/user/getMyScoreBoardDetail";//手机版-获取我的积分详情
    public static final String SCORE_BOARD_RULE_URL = BASE_URL + "course/getScoreBoardRule";//手机版-获取积分榜规则
    public static final String SMALL_CLASS_USERS_URL = BASE_URL +"course/user/getSmallClassUsers";//手机版-群成员列表
    public static final String SEARCH_COURSE_BY_TERM_URL = BASE_URL + "course/search/getCourseByTerm";//手机版-课程筛选结果
    public static final String VISITOR_COURSE_BY_TERM_URL = BASE_URL + "course/visitor/getCourseByTerm";//手机版-游客获取课程筛选结果
    public static final String COURSE_BASE_INFO_URL = BASE_URL + "course/user/getCourseBaseInfo";//手机版-获取课程的基础信息
    /**
     * The only route built on PRESENT_POCKET_AIR_URL, so it follows that prefix rather than
     * BASE_URL.
     */
    public static final String IS_OFFLINE_URL = PRESENT_POCKET_AIR_URL + "lessionair/isOffLine";//判断当前课时是否存在手机版-离线视频信息-
    public static final String CONTAINER_CONFIG_URL = BASE_URL + "course/getContainerConfig";//手机版-获取container url，离线视频需要
    public static final String LOGISTICS_DETAIL_URL = BASE_URL + "course/user/getLogisticsDetail";//手机版-获取某个物流单号的详情
    public static final String LESSON_REPORT_LIST_URL = BASE_URL + "course/user/getLessonReportList";//手机版-子课程报告查询
    public static final String SET_LESSON_VIEWED_URL = BASE_URL + "course/user/setLessonViewed";//手机版-设置微视频已读
    public static final String SELF_AUTHENTICATION_URL = BASE_URL + "course/getSelfAuthentication";//手机版-学科试题分析保存自评
    public static final String SELF_RECORD_AUTHENTICATION_URL = BASE_URL + "course/getSelfRecordAuthentication";//手机版-学科试题分析保存自评及错题本无热状态设置为完成
    /**
     * Sits under pay/course with six other routes; of those seven, only CANCEL_ORDER_URL ends in
     * ?.
     */
    public static final String ORDER_PRICE_URL = BASE_URL + "pay/course/getOrderPrice"; //手机版-获取合并订单价格
}
