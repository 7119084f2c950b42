package com.iflytek.newclass.module_smart_marking.modules.do_homework.model.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

/**
 * Reply to getTextByPicture: the text recognised from the uploaded answer picture of one student homework.
 */
public class GetTextByPictureResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String shwId;
        private String text;

        public String getShwId() {
            return shwId;
        }

        public String getText() {
            return text;
        }
    }
}
