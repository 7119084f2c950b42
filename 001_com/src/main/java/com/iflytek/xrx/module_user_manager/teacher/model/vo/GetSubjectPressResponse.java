package com.iflytek.xrx.module_user_manager.teacher.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 学段 - 学科 - 教材版本
 */
public class GetSubjectPressResponse extends BaseResponse {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String phaseCode;
        private String phaseName;
        private List<PhasePressesBean> phasePresses;

        public String getPhaseCode() {
            return phaseCode;
        }

        public String getPhaseName() {
            return phaseName;
        }

        public List<PhasePressesBean> getPhasePresses() {
            return phasePresses;
        }

        public static class PhasePressesBean {

            private String subjectCode;
            private String subjectName;
            private List<PressListBean> pressList;

            public String getSubjectCode() {
                return subjectCode;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public List<PressListBean> getPressList() {
                return pressList;
            }

            public static class PressListBean {

                private String pressCode;
                private String pressName;
                private boolean selected;

                public String getPressCode() {
                    return pressCode;
                }

                public String getPressName() {
                    return pressName;
                }

                public boolean isSelected() {
                    return selected;
                }
            }
        }
    }
}
