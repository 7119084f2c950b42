/*
 * Empty request type that adds no fields to BaseRequest.
 */
package com.iflytek.newclass.app_student.modules.do_homework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

/**
 * 获取服务器时间
 */
public class ServiceTimeRequest extends BaseRequest {
    public ServiceTimeRequest() {
    }
}
