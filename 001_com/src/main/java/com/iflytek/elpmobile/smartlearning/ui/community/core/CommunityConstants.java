/*
 * Shared values for the community code: the message page size, the parked-message preference key,
 * role ids and message type codes.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.core;

public class CommunityConstants {
    public static int PAGE_SIZE = 100;
    //本地缓存未存储数据库时临时保存的key
    public static String LOCAL_MESSAGE_KEY = "key_local_message_data";

    public static int EVENT_CODE_LOAD = 3001;
    public static int EVENT_CODE_SAVE = 3002;
    /**
     * Role ids also form part of the parked-message key, so changing one leaves entries saved
     * under the old value unread.
     */
    public static String ROLE_STUDENT_ID = "1001";
    public static String ROLE_PARENT_ID = "1002";



    public static int MESSAGE_TYPE_LIKE = 0x01;
    public static int MESSAGE_TYPE_COMMENT = 0x02;
    public static int MESSAGE_TYPE_SCORE_CHANGE = 0x03;

}
