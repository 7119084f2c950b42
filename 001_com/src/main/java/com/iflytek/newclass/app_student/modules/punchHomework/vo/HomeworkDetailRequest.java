/*
 * Request carrying the homework id and the student's homework id, both set once in the only
 * constructor.
 */
package com.iflytek.newclass.app_student.modules.punchHomework.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class HomeworkDetailRequest extends BaseRequest {
    private String homeWorkId;
    private String stuHwId;

    public HomeworkDetailRequest(String homeWorkId, String stuHwId) {
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
    }
}
