/*
 * Response whose result carries a homework id and a student homework id, either left null when
 * absent from the JSON.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class MakeSelfAdapteHomeworkResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {

        public String homeworkId;

        public String stuHwId;
    }

}
