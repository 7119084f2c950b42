/*
 * Holds subject and chapter codes plus the paging values pageSize and pageNo, all set only through
 * the constructor.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.icola.lib_base.net.BaseRequest;

public class SelfStudyListRequest extends BaseRequest {

    private String subjectCode;

    private String chapterCode;

    private int pageSize;

    private int pageNo;

    /**
     * There is no range check, so zero or negative page values are kept as given; unlike the other
     * request classes here, there is no token field.
     */
    public SelfStudyListRequest(String subjectCode, String chapterCode, int pageSize, int pageNo) {
        this.subjectCode = subjectCode;
        this.chapterCode = chapterCode;
        this.pageSize = pageSize;
        this.pageNo = pageNo;
    }
}
