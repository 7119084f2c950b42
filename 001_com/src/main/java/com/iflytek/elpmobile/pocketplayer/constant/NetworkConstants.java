package com.iflytek.elpmobile.pocketplayer.constant;

import com.iflytek.elpmobile.pocketplayer.config.KDKTStaticConfig;

/**
 * Full addresses of the live classroom service's requests made outside the presenters.
 */
public class NetworkConstants {

    private static final String BASE = KDKTStaticConfig.SERVER_HOST_URL + "/zbpt-webapp";

    /** Students of a lesson's class (for the chat list). */
    public static final String URL_GET_CLASS_USERS = BASE + "/common/getClassUsers";

    /** Submits the answer to a question handed out in class. */
    public static final String URL_ANSWER_QUESTION = BASE + "/room/answerQuestion";

    /** Which log files the app should upload. */
    public static final String URL_GET_UPLOAD_LOG_CONFIG = BASE + "/log/getUploadLogConfig";

    /** Records where an uploaded log file was stored. */
    public static final String URL_SAVE_UPLOAD_LOG_FILE_URL_CONFIG = BASE + "/log/saveUploadLogFileUrl";

    /** Token for uploading files to the object storage. */
    public static final String URL_GET_OSS_TOKEN = BASE + "/oss/getToken";
}
