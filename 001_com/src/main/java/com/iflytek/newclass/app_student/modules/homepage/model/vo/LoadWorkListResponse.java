/*
 * Holds a parsed list response as plain data: an outer object with one result, whose ResultBean
 * pairs a total count with a list of ListBean entries. Each ListBean is a flat record of ids,
 * titles, codes, timestamps and flags, plus three small nested holders, each pairing an int with a
 * string. No method computes anything; every getter returns the stored value or reference as is,
 * and every setter overwrites it. Callers reach an entry by chaining getResult(), getList() and an
 * index, and any link in that chain may be null if nothing set it.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class LoadWorkListResponse extends BaseResponse {

    /**
     * Stays null until something sets it, so callers must check it before reading totalCount or
     * list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Kept apart from list, and nothing here ties it to list.size(), so a result may report
         * totalCount 40 while list holds 10 entries; read this, not the list size, when the
         * overall count matters.
         */
        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Returns the very list object held, not a copy, so changes made through the returned list
         * change this result; null when unset.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested, so it can be created without an enclosing ResultBean instance; fields
         * left unset keep the Java defaults of 0, 0.0, false or null.
         */
        public static class ListBean {

            private String hwId;
            private String hwTitle;
            /**
             * hwType and homeWorkTypeDTO.typeCode are separate fields and nothing here keeps them
             * equal, so check which one a caller reads before changing either.
             */
            private int hwType;
            private String subjectCode;
            private String subjectName;
            /**
             * The four long time fields (beginTime, endTime, answerPubTime, createTime) carry no
             * unit or zone here; an unset one reads 0, which cannot be told apart from a real
             * zero.
             */
            private long beginTime;
            private long endTime;
            private long answerPubTime;
            /**
             * isAllowMakeup, isRedo and isAiCorrect are ints, not booleans, so any integer code is
             * kept as is rather than forced to true or false.
             */
            private int isAllowMakeup;
            private int isRedo;
            /**
             * homeWorkTypeDTO and homeWorkState are null when unset, so reading typeCode or
             * stateCode needs a null check first.
             */
            private HomeWorkTypeDTOBean homeWorkTypeDTO;
            private HomeWorkStateBean homeWorkState;
            private int correctStatus;
            /**
             * A double, so a fractional score such as 87.5 keeps its part after the point; unset
             * reads 0.0.
             */
            private double stuScore;
            private String stuHwId;
            private OpenAnswerDTO openAnswerDTO;
            private boolean hasLockReport;
            private String pigaiId;
            private String classId;
            /**
             * The field is named isManualSecurity but its accessors are isManualSecurity() and
             * setManualSecurity(), so tools that go by accessors see a property called
             * manualSecurity while tools that go by fields see isManualSecurity.
             */
            private boolean isManualSecurity;
            private int reviseStatus;
            private boolean canOperation;
            private long createTime;
            private int isAiCorrect;
            /**
             * Starts with a capital letter unlike its neighbours; tools that map by field name see
             * SubmitStatus, while the accessors present it as submitStatus.
             */
            private int SubmitStatus;
            private boolean overDue;

            public int getIsAiCorrect() {
                return isAiCorrect;
            }

            public void setIsAiCorrect(int isAiCorrect) {
                this.isAiCorrect = isAiCorrect;
            }

            public boolean isHasLockReport() {
                return hasLockReport;
            }

            public void setHasLockReport(boolean hasLockReport) {
                this.hasLockReport = hasLockReport;
            }

            public OpenAnswerDTO getOpenAnswerDTO() {
                return openAnswerDTO;
            }

            public void setOpenAnswerDTO(OpenAnswerDTO openAnswerDTO) {
                this.openAnswerDTO = openAnswerDTO;
            }

            public String getPigaiId() {
                return pigaiId;
            }

            public void setPigaiId(String pigaiId) {
                this.pigaiId = pigaiId;
            }

            public String getClassId() {
                return classId;
            }

            public void setClassId(String classId) {
                this.classId = classId;
            }

            public String getHwId() {
                return hwId;
            }

            public void setHwId(String hwId) {
                this.hwId = hwId;
            }

            public String getHwTitle() {
                return hwTitle;
            }

            public void setHwTitle(String hwTitle) {
                this.hwTitle = hwTitle;
            }

            public int getHwType() {
                return hwType;
            }

            public void setHwType(int hwType) {
                this.hwType = hwType;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(long beginTime) {
                this.beginTime = beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public long getAnswerPubTime() {
                return answerPubTime;
            }

            public void setAnswerPubTime(long answerPubTime) {
                this.answerPubTime = answerPubTime;
            }

            public String getSubjectCode() {
                return subjectCode;
            }

            public void setSubjectCode(String subjectCode) {
                this.subjectCode = subjectCode;
            }

            public int getIsAllowMakeup() {
                return isAllowMakeup;
            }

            public void setIsAllowMakeup(int isAllowMakeup) {
                this.isAllowMakeup = isAllowMakeup;
            }

            public int getIsRedo() {
                return isRedo;
            }

            public void setIsRedo(int isRedo) {
                this.isRedo = isRedo;
            }

            public int getReviseStatus() {
                return reviseStatus;
            }

            public void setReviseStatus(int reviseStatus) {
                this.reviseStatus = reviseStatus;
            }

            public double getStuScore() {
                return stuScore;
            }

            public void setStuScore(double stuScore) {
                this.stuScore = stuScore;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public int getCorrectStatus() {
                return correctStatus;
            }

            public void setCorrectStatus(int correctStatus) {
                this.correctStatus = correctStatus;
            }

            public String getSubjectName() {
                return subjectName;
            }

            public void setSubjectName(String subjectName) {
                this.subjectName = subjectName;
            }

            public HomeWorkTypeDTOBean getHomeWorkTypeDTO() {
                return homeWorkTypeDTO;
            }

            public void setHomeWorkTypeDTO(HomeWorkTypeDTOBean homeWorkTypeDTO) {
                this.homeWorkTypeDTO = homeWorkTypeDTO;
            }

            public HomeWorkStateBean getHomeWorkState() {
                return homeWorkState;
            }

            public void setHomeWorkState(HomeWorkStateBean homeWorkState) {
                this.homeWorkState = homeWorkState;
            }

            public String getStuHwId() {
                return stuHwId;
            }

            public void setStuHwId(String stuHwId) {
                this.stuHwId = stuHwId;
            }

            public boolean isOverDue() {
                return overDue;
            }

            public void setOverDue(boolean overDue) {
                this.overDue = overDue;
            }

            public int getSubmitStatus() {
                return SubmitStatus;
            }

            /**
             * The parameter's lowercase name differs from the field's capital S, so the assignment
             * reaches the field without this.
             */
            public void setSubmitStatus(int submitStatus) {
                SubmitStatus = submitStatus;
            }

            public boolean isCanOperation() {
                return canOperation;
            }

            public void setCanOperation(boolean canOperation) {
                this.canOperation = canOperation;
            }

            public boolean isManualSecurity() {
                return isManualSecurity;
            }

            public void setManualSecurity(boolean manualSecurity) {
                isManualSecurity = manualSecurity;
            }

            /**
             * Pairs an int code with a name string; nothing here checks that the two agree, and
             * openAnswerDTO itself is null when unset.
             */
            public static class OpenAnswerDTO {

                private int answerPubType;
                private String answerPubName;

                public int getAnswerPubType() {
                    return answerPubType;
                }

                public void setAnswerPubType(int answerPubType) {
                    this.answerPubType = answerPubType;
                }

                public String getAnswerPubName() {
                    return answerPubName;
                }

                public void setAnswerPubName(String answerPubName) {
                    this.answerPubName = answerPubName;
                }
            }

            /**
             * Same int-plus-string shape as the other nested holders; typeCode is independent of
             * hwType.
             */
            public static class HomeWorkTypeDTOBean {

                private int typeCode;
                private String typeName;

                public int getTypeCode() {
                    return typeCode;
                }

                public void setTypeCode(int typeCode) {
                    this.typeCode = typeCode;
                }

                public String getTypeName() {
                    return typeName;
                }

                public void setTypeName(String typeName) {
                    this.typeName = typeName;
                }
            }

            /**
             * Holds stateCode and stateName side by side with no check that they match.
             */
            public static class HomeWorkStateBean {

                private int stateCode;
                private String stateName;

                public int getStateCode() {
                    return stateCode;
                }

                public void setStateCode(int stateCode) {
                    this.stateCode = stateCode;
                }

                public String getStateName() {
                    return stateName;
                }

                public void setStateName(String stateName) {
                    this.stateName = stateName;
                }
            }
        }
    }
}
