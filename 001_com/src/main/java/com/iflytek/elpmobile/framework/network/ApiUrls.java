/*
 * Holds the server addresses the app calls, each endpoint built by joining one of five base URLs
 * with a path. The base constants end in a slash and the paths start without one, so anyone
 * changing a base must keep that trailing slash for the joins to stay well formed. All values are
 * compile-time constants, so other compiled code that uses them keeps the old text until it is
 * rebuilt.
 */
package com.iflytek.elpmobile.framework.network;

public class ApiUrls {

    //////////////////////////////////////////////////////////////
    // 基础服务器域名定义
    //////////////////////////////////////////////////////////////
    public static final String CONTAINER_BASE_URL       = "https://www.learnhub.example/container/";


    public static final String LOG_BASE_URL             = "https://www.learnhub.example/log/";


    public static final String ZXB_DOWNLOAD_BASE_URL 	= "https://www.learnhub.example/zxbdownload/";

    //////////////////////////////////////////////////////////////
    // 请求地址
    //////////////////////////////////////////////////////////////

    //(1)AutoMarking
    public static final String AUTO_MARKING_BASE_URL    = "https://www.learnhub.example/automarkingstudent/";

    //支付相关
    public static final String PAYMENT_BASE_URL         = "https://www.learnhub.example/apipayment/";


    // 检查更新
    public static final String CHECK_UPDATE_URL         = CONTAINER_BASE_URL + "app/checkUpdateByInfo";

    /**
     * Joins the log host with userActionLog/batchCreate1; it is the only endpoint here that is
     * built on LOG_BASE_URL.
     */
    public static final String LOG_BATCH_CREATE_URL     = LOG_BASE_URL + "userActionLog/batchCreate1";

    public static final String OSS_TOKEN_URL            = CONTAINER_BASE_URL + "app/oss/token";

    public static final String TINKER_PATCH_INFO_URL        = ZXB_DOWNLOAD_BASE_URL + "tinkerPatch/getPatchInfo";
    public static final String TINKER_PATCH_UPDATE_URL      = ZXB_DOWNLOAD_BASE_URL + "tinkerPatch/updatePatchInfo";

    public static final String PHOTO_MARKING_SITUATION_URL  = AUTO_MARKING_BASE_URL + "app/photoMarking/situation";

    /**
     * The four payment endpoints, down to ORDER_DETAIL_URL, all hang off PAYMENT_BASE_URL, so
     * changing that base moves them together.
     */
    public static final String PAY_INFO_URL                 = PAYMENT_BASE_URL + "apppay/getPayInfo";

    public static final String PAY_SUCCESS_URL              = PAYMENT_BASE_URL + "apppay/paySuccess";

    public static final String CONFIRM_PAY_STATUS_URL       = PAYMENT_BASE_URL + "apppay/confirmPayStatus";

    public static final String ORDER_DETAIL_URL       = PAYMENT_BASE_URL + "order/detail";

    public static final String CAS_LOGIN_URL            = CONTAINER_BASE_URL + "app/login/casLogin";
}
