package com.iflytek.app_student.modules.wrong_book.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;
import java.util.List;

/**
 * 可选的错因列表；selected 为界面上的选中状态
 */
public class ErrorCauseResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private ErrorCauseMapBean errorCauseMap;

        public ErrorCauseMapBean getErrorCauseMap() {
            return errorCauseMap;
        }

        public static class ErrorCauseMapBean {

            private List<ErrorCauseListBean> errorCauseList;

            public List<ErrorCauseListBean> getErrorCauseList() {
                return errorCauseList;
            }

            public static class ErrorCauseListBean {

                private String key;
                private String value;
                private boolean selected;

                public String getKey() {
                    return key;
                }

                public String getValue() {
                    return value;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

            }
        }
    }
}
