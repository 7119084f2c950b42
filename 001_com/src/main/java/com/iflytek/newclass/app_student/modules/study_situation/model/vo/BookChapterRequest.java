/*
 * Request that holds a token plus subject, press and book codes. The fields are set only by the
 * constructor, with no getters or setters and no validation.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

public class BookChapterRequest extends BaseRequest{

        private String token;
        private String subjectCode;
        private String pressCode;
        private String bookCode;

        public BookChapterRequest(String token, String subjectCode, String pressCode, String bookCode) {
            this.token = token;
            this.subjectCode = subjectCode;
            this.pressCode = pressCode;
            this.bookCode = bookCode;
        }
}
