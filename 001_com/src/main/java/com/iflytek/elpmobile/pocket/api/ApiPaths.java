/*
 * Holds request paths relative to the server root, all under one shared service prefix, plus a
 * switch read from stored preferences that reports whether the API gateway is turned on. The paths
 * carry no host and no query marker, so a host has to be joined to them before a request can be
 * sent.
 */
package com.iflytek.elpmobile.pocket.api;

import com.iflytek.elpmobile.framework.utils.PrefsStore;

public class ApiPaths {

    /**
     * Only a stored value of exactly 1 returns true; 0, 2 or -1 all return false.
     */
    public static final boolean isApiGatewayEnabled() {
        return 1 == PrefsStore.getInt3("key_user_api_gateway", 0);
    }

    public static final String CART_ITEMS_COUNT_PATH = "/zhixue/services/apppocket/getCartItemsCount";//手机版- 获取购物车商品数量

    public static final String LEVEL_PATH                = "/zhixue/services/apppocket/course/user/getLevel";//手机版-获取我的等级信息

    public static final String SAVE_APPRAISE_PATH        = "/zhixue/services/apppocket/course/user/saveAppraise";//手机版-保存（课堂与课下）评价，含字数限制

    public static final String SAVE_LESSON_PROGRESS_PATH = "/zhixue/services/apppocket/course/user/saveLessionProgress";//手机版-保存视频播放进度

    public static final String ADDRESS_SET_DEFAULT_PATH  = "/zhixue/services/apppocket/user/address/setIsDefault";//手机版-收货地址设置为默认收货地址

    public static final String ADDRESS_DELETE_PATH       = "/zhixue/services/apppocket/user/address/deleteById";//手机版-删除单个收货地址

    public static final String ADDRESS_SAVE_OR_UPDATE_PATH = "/zhixue/services/apppocket/user/address/saveOrUpdate";//手机版-新增或修改收货地址

    public static final String SET_LESSON_VIEWED_PATH = "/zhixue/services/apppocket/course/user/setLessonViewed";//手机版-设置微视频已读
}
