/*
 * Request for one page of the homework list, filtered by subject and completion status and tied to
 * a creation timestamp.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class LoadWorkListRequest extends BaseRequest {
    /**
     * Values are stored unchecked, so a zero or negative page index or page size is kept as given.
     */
    public LoadWorkListRequest(String token, String subjectCode, int completeStatus, int pageIndex, int pageSize, long createTime) {
        this.token = token;
        this.subjectCode = subjectCode;
        this.completeStatus = completeStatus;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.createTime = createTime;
    }

    private String token;

    //    学科
    private String subjectCode;

    //    作业完成状态
    private int completeStatus;

    //    页码
    private int pageIndex;

    //    每页条数
    private int pageSize;

    //    创建时间的时间戳
    private long createTime;

}
