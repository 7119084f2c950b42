/*
 * Paged request for one subject and chapter. The constructor is the only place the fields are set,
 * and it passes pageSize and pageNo through unchecked.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class SelfStudyListRequest extends BaseRequest{

        private String subjectCode;
        private String chapterCode;
        private int pageSize;
        private int pageNo;

        public SelfStudyListRequest(String subjectCode, String chapterCode, int pageSize, int pageNo) {
            this.subjectCode = subjectCode;
            this.chapterCode = chapterCode;
            this.pageSize = pageSize;
            this.pageNo = pageNo;
        }
}
