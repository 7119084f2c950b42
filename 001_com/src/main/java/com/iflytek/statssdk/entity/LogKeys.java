/*
 * Collects the JSON key names, log type codes, state values, the response length limit and message
 * texts shared by the stats log objects. InterfaceMonitorLog.toJson and LogEntity.toString write
 * their fields under these keys, and InterfaceMonitorLog.setResponseData bounds response text with
 * maxResponseLength. typeName maps a numeric log type to its type name.
 */
package com.iflytek.statssdk.entity;

/**
 * @Description: 日志
 */
public class LogKeys {

    // 触发类型或触发内容
    public static final String triggerKey = "trigger";
    /**
     * Key under which InterfaceMonitorLog.toJson writes its log count string, just as the trigger
     * key above is used for its trigger text.
     */
    public static final String logCountKey = "logCnt";


    // 错误码
    public static final String errorCodeKey = "";
    // 错误类型
    public static final String errorTypeKey = "";
    // 源文件大小
    public static final String originalSizeKey = "osize";
    // 下载文件大小
    public static final String downloadSizeKey = "dsize";
    // 实际下载文件大小
    public static final String realDownloadSizeKey = "rdsize";
    // 错误码细节描述
    public static final String errorDetailsKey = "";
    // trace id
    public static final String traceIdKey = "";
    // 开始请求时间
    public static final String startRequestKey = "";
    // dns时间
    public static final String dnsTimeKey = "";
    // 错误信息
    public static final String errorRecordKey = "erec";
    // connect时间
    public static final String connectTimeKey = "";
    // request时间
    public static final String requestTimeKey = "";
    //结束时间
    public static final String endTimeKey = "etime";
    // 流量
    public static final String apnKey = "";
    // 网络强度
    public static final String netStrengthKey = "";

    // 原始ip
    public static final String originalIpKey = "";
    // 跳转ip
    public static final String redirectIpKey = "";
    // content-type
    public static final String contentTypeKey = "";

    // 源文件md5
    public static final String originalMd5Key = "";
    // 下载文件md5
    public static final String downloadMd5Key = "";

    // response时间
    public static final String responseTimeKey = "";
    // start响应时间
    public static final String startResponseKey = "";
    // end响应时间
    public static final String endResponseKey = "";
    // 响应时间
    public static final String endResponseTimeKey = "eres";
    // 类型： 1：声音 2：接口
    public static final int TYPE_VOICE = 1;
    //总耗时
    public static final String totalTimeKey = "ttt";


    /**
     * Numeric log types; typeName turns 1 or 2 into the matching type name defined just below.
     */
    public static final int TYPE_INTERFACE = 2;

    //声音类型
    public static final String voiceType = "mvoice";
    // 接口类型
    public static final String interfaceType = "minterface";

    // 成功状态
    public static final String successState = "success";
    // 失败状态
    public static final String failureState = "failure";
    //取消状态
    public static final String cancelState = "cancel";

    /**
     * 响应数据最大长度
     */
    public static final int maxResponseLength = 1024;

    public static final String fileCheckUnavailableMessage = "file check is not available";

    public static final String fileSizeMismatchMessage = "file size is not same";

    //状态结果
    public static final String stateKey = "state";
    // 控制类型
    public static final String controlCodeKey = "";
    public static final String errorInfoKey = "";
    public static final String errorMessageKey = "";
    public static final String connectTypeKey = "";
    public static final String hostKey = "";
    // 接口的Cmd
    public static final String cmdKey = "cmd";
    public static final String sidKey = "";
    // 上传数据字节数
    public static final String requestSizeKey = "reqs";
    // 接收数据字节数
    public static final String responseSizeKey = "ress";
    public static final String dnsIpKey = "";
    public static final String portKey = "";
    public static final String proxyKey = "";
    // 原始URL
    public static final String originalUrlKey = "ourl";
    // 跳转URL
    public static final String redirectUrlKey = "rurl";
    // 接口错误返回数据
    public static final String responseDataKey = "ddata";


    /**
     * Returns voiceType for TYPE_VOICE and interfaceType for TYPE_INTERFACE; any other code gives
     * null, so callers have to handle a null name.
     */
    public static String typeName(int type) {
        String name = null;

        switch (type) {
            case TYPE_VOICE:
                name = LogKeys.voiceType;
                break;

            case TYPE_INTERFACE:
                name = LogKeys.interfaceType;
                break;
            // Unknown codes fall through, leaving name as null.
            default:
                break;
        }

        return name;
    }

}
