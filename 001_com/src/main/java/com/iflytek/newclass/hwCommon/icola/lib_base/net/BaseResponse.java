package com.iflytek.newclass.hwCommon.icola.lib_base.net;

/**
 * describe: httpresponse data info
 */

public class BaseResponse {

    private static final int CODE_OK = 200;

    /** 响应码 */
    public int code;
    /** 响应信息 */
    public String info;

    /**
     * 判断响应码返回状态
     * @return
     */
    public boolean isOK() {
        // Only 200 counts as success. Any other code, including other 2xx codes, is treated as
        // failure.
        return code == CODE_OK;
    }
}
