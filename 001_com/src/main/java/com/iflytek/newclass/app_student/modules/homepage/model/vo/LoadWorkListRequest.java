/*
 * Holds the token, subject code, completion status, paging values and a creation time for a list
 * request. All six are set once through the constructor, in argument order, and nothing here
 * checks page index, page size or status ranges.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class LoadWorkListRequest extends BaseRequest {

    private String token;
    private String subjectCode;
    private int completeStatus;

    private int pageIndex;
    private int pageSize;

    private long createTime;

    public LoadWorkListRequest(String token,String subjectCode,int completeStatus,int pageIndex,int pageSize,long createTime)
    {
        this.token = token;
        this.subjectCode = subjectCode;
        this.completeStatus = completeStatus;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.createTime = createTime;
    }
}
