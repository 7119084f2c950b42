/*
 * Gathers HTTP status codes as int constants named RES_CODE_*, grouped by leading digit: 1xx
 * informational, 2xx success, 3xx redirection, 4xx client error and 5xx server error. The class
 * has no state and no methods, so code compares a numeric status with these names instead of bare
 * numbers. Besides the codes that the HTTP standard defines, it keeps codes that only particular
 * servers or proxies send, so having a name here does not mean every server returns that code.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net;

/**
 * Each field is a public static final int set from a literal, so the Java compiler copies the
 * value into every caller. A changed number reaches another module only after that module is
 * recompiled. Every value lies between 100 and 599, so the -1000 that the observers give to
 * wrapped errors can never equal any of them.
 */
public class HTTPCode {
    /**
     *         | Definition                         | Description
     *         |------------------------------------|------------------
     * 100     | RES_CODE_CONTINUE                          | 继续
     * 101     | RES_CODE_SWITCHING                         | 网络交换协议
     * 102     | RES_CODE_PROCESSING                        | 执行
     *
     *
     * 200     | RES_CODE_OK                                | 成功
     * 201     | RES_CODE_CREATED                           | 已创建
     * 202     | RES_CODE_ACCEPTED                          | 已接受
     * 203     | RES_CODE_NON_AUTHORITATIVE                 | 非授信信息
     * 204     | RES_CODE_NO_CONTENT                        | 无内容
     * 205     | RES_CODE_RESET_CONTENT                     | 重置内容
     * 206     | RES_CODE_PARTIAL                           | 部分内容
     * 207     | RES_CODE_MULTI_STATUS                      | 多资源
     * 208     | RES_CODE_ALREADY_REPORTED                  | 已报告
     * 226     | RES_CODE_IM_USED                           | IM的使用
     *
     *
     * 300     | RES_CODE_MULTIPLE_CHOICES                  | 多重选择
     * 301     | RES_CODE_MOVED_PERMANENTLY                 | 永久移动
     * 302     | RES_CODE_FOUND                             | 查找
     * 303     | RES_CODE_SEE_OTHER                         | 列出其他
     * 304     | RES_CODE_NOT_MODIFIED                      | 未修改
     * 305     | RES_CODE_USE_PROXY                         | 使用代理
     * 306     | RES_CODE_SWITCH_PROXY                      | 切换代理
     * 307     | RES_CODE_TEMPORARY_REDIRECT                | 暂时重定向
     * 308     | RES_CODE_PERMANENT_REDIRECT                | 永久重定向
     *
     *
     * 400     | RES_CODE_BAD_REQUEST                       | 错误的请求
     * 401     | RES_CODE_UNAUTHORIZED                      | 未授权
     * 402     | RES_CODE_PAYMENT_REQUIRED                  | 请求未付款
     * 403     | RES_CODE_FORBIDDEN                         | 禁用
     * 404     | RES_CODE_NOT_FOUND                         | 未找到
     * 405     | RES_CODE_METHOD_NOT_ALLOWED                | 不允许的方法
     * 406     | RES_CODE_NOT_ACCEPTABLE                    | 请求不接受
     * 407     | RES_CODE_PROXY_AUTHENTICATION_REQUIRED     | 代理身份验证请求
     * 408     | RES_CODE_REQUEST_TIMEOUT                   | 请求超时
     * 409     | RES_CODE_CONFLICT                          | 冲突
     * 410     | RES_CODE_GONE                              | 已经去除
     * 411     | RES_CODE_LENGTH_REQUIRED                   | 必备长度
     * 412     | RES_CODE_PRECONDITION_FAILED               | 先决条件失败
     * 413     | RES_CODE_REQUEST_ENTITY_TOO_LARGE          | 请求实体过大
     * 414     | RES_CODE_REQUEST_URI_TOO_LONG              | 请求长度过长
     * 415     | RES_CODE_UNSUPPORTED_MEDIA_TYPE            | 不支持媒体类型
     * 416     | RES_CODE_REQUESTED_RANGE_NOT_SATISFIABLE   | 请求范围不满足
     * 417     | RES_CODE_EXPECTATION_FAILED                | 期望失败
     * 418     | RES_CODE_TEAPOT                            | I'm a Teapot
     * 419     | RES_CODE_AUTHENTICATION_TIMEOUT            | 验证超时
     * 420     | RES_CODE_METHOD_FAILURE                    | 动作调用失败
     * 422     | RES_CODE_UNPROCESSABLE_ENTITY              | 请求格式正确的无法执行。
     * 423     | RES_CODE_LOCKED                            | WebDAV; 已锁定
     * 424     | RES_CODE_FAILED_DEPENDENCY                 | WebDAV; 之前的动作取决于失败
     * 425     | RES_CODE_UNORDERED_COLLECTION              | 未排序的集合
     * 426     | RES_CODE_UPGRADE_REQUIRED                  | 请求需要升级的client
     * 428     | RES_CODE_PRECONDITION_REQUIRED             | 前提条件请求
     * 429     | RES_CODE_TOO_MANY_REQUESTS                 | 过多请求
     * 431     | RES_CODE_REQUEST_HEADER_FIELDS_TOO_LARGE   | 请求头域太大
     * 444     | RES_CODE_NO_RESPONSE NGINX                 | 没有回应，返回任何信息并关闭连接
     * 449     | RES_CODE_RETRY_WITH Microsoft              | 重试
     * 450     | RES_CODE_BLOCKED_BY_WINDOWS_PARENTAL_CONTROLS | Windows家长控制禁止该页面被显示
     * 451     | RES_CODE_UNAVAILABLE_FOR_LEGAL_REASONS     | 由于法律原因无法使用
     * 494     | RES_CODE_REQUEST_HEADER_TOO_LARGE          | 请求头太大
     * 495     | RES_CODE_CERT_ERROR                        | 错误证书
     * 496     | RES_CODE_NO_CERT                           | 没有证书
     * 497     | RES_CODE_HTTP_TO_HTTPS                     | HTTP请求发送到HTTPS端口
     * 498     | RES_CODE_TOKEN_EXPIRED CloudFlare          | 令牌过期
     * 499     | RES_CODE_CLIENT_CLOSED_REQUEST             | 客户端关闭请求
     *
     *
     * 500     | RES_CODE_INTERNAL_SERVER_ERROR             | 内部服务器错误
     * 501     | RES_CODE_NOT_IMPLEMENTED                   | 未实现
     * 502     | RES_CODE_BAD_GATEWAY                       | 错误的网关
     * 503     | RES_CODE_SERVICE_UNAVAILABLE               | 服务不可用
     * 504     | RES_CODE_GATEWAY_TIMEOUT                   | 网关超时
     * 505     | RES_CODE_HTTP_VERSION_NOT_SUPPORTED        | HTTP版本不支持
     * 506     | RES_CODE_VARIANT_ALSO_NEGOTIATES           | 变量也谈判
     * 507     | RES_CODE_INSUFFICIENT_STORAGE              | 数据存储不足
     * 508     | RES_CODE_LOOP_DETECTED                     | WebDAV; 循环检测
     * 509     | RES_CODE_BANDWIDTH_LIMIT_EXCEEDED          | 带宽限制超标
     * 510     | RES_CODE_NOT_EXTENDED                      | 未扩展
     * 511     | RES_CODE_NETWORK_AUTHENTICATION_REQUIRED   | 网络身份验证请求
     * 598     | RES_CODE_NETWORK_READ_TIMEOUT_ERROR        | 网络读取超时错误
     * 599     | RES_CODE_NETWORK_CONNECT_TIMEOUT_ERROR     | 网络连接超时错误
     */

    public static final int RES_CODE_CONTINUE                           = 100;
    /**
     * With 100 above, these make up the 1xx group. A 1xx status is interim, and the final status
     * of the same request arrives after it.
     */
    public static final int RES_CODE_SWITCHING                          = 101;
    public static final int RES_CODE_PROCESSING                         = 102;

    /**
     * Same value, 200, as the private constant that BaseResponse.isOK compares against. The two
     * are separate fields, so changing one leaves the other as it is.
     */
    public static final int RES_CODE_OK                                 = 200;
    public static final int RES_CODE_CREATED                            = 201;
    public static final int RES_CODE_ACCEPTED                           = 202;
    public static final int RES_CODE_NON_AUTHORITATIVE                  = 203;
    /**
     * A 204 or 205 response has no body by definition, so a caller that expects a payload gets
     * nothing to parse.
     */
    public static final int RES_CODE_NO_CONTENT                         = 204;
    public static final int RES_CODE_RESET_CONTENT                      = 205;
    public static final int RES_CODE_PARTIAL                            = 206;
    public static final int RES_CODE_MULTI_STATUS                       = 207;
    public static final int RES_CODE_ALREADY_REPORTED                   = 208;
    /**
     * The 2xx names jump from 208 to 226 because the standard assigns nothing in between. A range
     * test of 200 to 299 covers every success name here.
     */
    public static final int RES_CODE_IM_USED                            = 226;

    /**
     * A 3xx status points the client somewhere else, usually through a Location header. 304
     * differs in that it tells a cache its stored copy is still valid and sends no body.
     */
    public static final int RES_CODE_MULTIPLE_CHOICES                   = 300;
    public static final int RES_CODE_MOVED_PERMANENTLY                  = 301;
    public static final int RES_CODE_FOUND                              = 302;
    public static final int RES_CODE_SEE_OTHER                          = 303;
    public static final int RES_CODE_NOT_MODIFIED                       = 304;
    public static final int RES_CODE_USE_PROXY                          = 305;
    public static final int RES_CODE_SWITCH_PROXY                       = 306;
    public static final int RES_CODE_TEMPORARY_REDIRECT                 = 307;
    public static final int RES_CODE_PERMANENT_REDIRECT                 = 308;

    /**
     * 4xx means the request itself was rejected. 401 asks for credentials, while 403 refuses even
     * when credentials are valid.
     */
    public static final int RES_CODE_BAD_REQUEST                        = 400;
    public static final int RES_CODE_UNAUTHORIZED                       = 401;
    public static final int RES_CODE_PAYMENT_REQUIRED                   = 402;
    public static final int RES_CODE_FORBIDDEN                          = 403;
    public static final int RES_CODE_NOT_FOUND                          = 404;
    public static final int RES_CODE_METHOD_NOT_ALLOWED                 = 405;
    public static final int RES_CODE_NOT_ACCEPTABLE                     = 406;
    public static final int RES_CODE_PROXY_AUTHENTICATION_REQUIRED      = 407;
    /**
     * 408 and 429 are the client errors where sending the same request again can succeed later.
     * With 429, a server may send a Retry-After header.
     */
    public static final int RES_CODE_REQUEST_TIMEOUT                    = 408;
    public static final int RES_CODE_CONFLICT                           = 409;
    public static final int RES_CODE_GONE                               = 410;
    public static final int RES_CODE_LENGTH_REQUIRED                    = 411;
    public static final int RES_CODE_PRECONDITION_FAILED                = 412;
    public static final int RES_CODE_REQUEST_ENTITY_TOO_LARGE           = 413;
    public static final int RES_CODE_REQUEST_URI_TOO_LONG               = 414;
    public static final int RES_CODE_UNSUPPORTED_MEDIA_TYPE             = 415;
    public static final int RES_CODE_REQUESTED_RANGE_NOT_SATISFIABLE    = 416;
    public static final int RES_CODE_EXPECTATION_FAILED                 = 417;
    public static final int RES_CODE_TEAPOT                             = 418;
    public static final int RES_CODE_AUTHENTICATION_TIMEOUT             = 419;
    public static final int RES_CODE_METHOD_FAILURE                     = 420;
    public static final int RES_CODE_UNPROCESSABLE_ENTITY               = 422;
    public static final int RES_CODE_LOCKED                             = 423;
    public static final int RES_CODE_FAILED_DEPENDENCY                  = 424;
    public static final int RES_CODE_UNORDERED_COLLECTION               = 425;
    public static final int RES_CODE_UPGRADE_REQUIRED                   = 426;
    public static final int RES_CODE_PRECONDITION_REQUIRED              = 428;
    public static final int RES_CODE_TOO_MANY_REQUESTS                  = 429;
    public static final int RES_CODE_REQUEST_HEADER_FIELDS_TOO_LARGE    = 431;
    /**
     * From 444 to 499, and for 419 and 420 above, the codes are outside the core HTTP standard and
     * come only from particular servers or proxies. A plain client sees them only when it talks to
     * such a server.
     */
    public static final int RES_CODE_NO_RESPONSE                        = 444;
    public static final int RES_CODE_RETRY_WITH                         = 449;
    public static final int RES_CODE_BLOCKED_BY_WINDOWS_PARENTAL_CONTROLS= 450;
    public static final int RES_CODE_UNAVAILABLE_FOR_LEGAL_REASONS      = 451;
    public static final int RES_CODE_REQUEST_HEADER_TOO_LARGE           = 494;
    public static final int RES_CODE_CERT_ERROR                         = 495;
    public static final int RES_CODE_NO_CERT                            = 496;
    public static final int RES_CODE_HTTP_TO_HTTPS                      = 497;
    public static final int RES_CODE_TOKEN_EXPIRED                      = 498;
    public static final int RES_CODE_CLIENT_CLOSED_REQUEST              = 499;


    /**
     * 5xx means the server failed a request that may itself be valid. 502, 503 and 504 usually
     * come from a gateway or proxy in front of the real server, not from the server itself.
     */
    public static final int RES_CODE_INTERNAL_SERVER_ERROR              = 500;
    public static final int RES_CODE_NOT_IMPLEMENTED                    = 501;
    public static final int RES_CODE_BAD_GATEWAY                        = 502;
    public static final int RES_CODE_SERVICE_UNAVAILABLE                = 503;
    public static final int RES_CODE_GATEWAY_TIMEOUT                    = 504;
    public static final int RES_CODE_HTTP_VERSION_NOT_SUPPORTED         = 505;
    public static final int RES_CODE_VARIANT_ALSO_NEGOTIATES            = 506;
    public static final int RES_CODE_INSUFFICIENT_STORAGE               = 507;
    public static final int RES_CODE_LOOP_DETECTED                      = 508;
    public static final int RES_CODE_BANDWIDTH_LIMIT_EXCEEDED           = 509;
    public static final int RES_CODE_NOT_EXTENDED                       = 510;
    public static final int RES_CODE_NETWORK_AUTHENTICATION_REQUIRED    = 511;
    /**
     * 598 and 599 are outside the standard. Some proxies send them when they time out reading from
     * or connecting to the server behind them.
     */
    public static final int RES_CODE_NETWORK_READ_TIMEOUT_ERROR         = 598;
    public static final int RES_CODE_NETWORK_CONNECT_TIMEOUT_ERROR      = 599;



}
