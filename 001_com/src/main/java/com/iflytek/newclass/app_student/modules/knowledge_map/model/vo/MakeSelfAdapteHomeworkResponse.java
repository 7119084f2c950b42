/*
 * Gson-mapped response with the ids of the homework just made; result is null if absent, and
 * stuHwId shares its name with KnowledgeMapReportRequest's parameter.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

public class MakeSelfAdapteHomeworkResponse extends BaseResponse {

    public ResultBean result;

    public static class ResultBean {
        public String homeworkId;
        public String stuHwId;
    }
}
