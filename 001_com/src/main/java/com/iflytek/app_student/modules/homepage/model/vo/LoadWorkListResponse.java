/*
 * Holds a list of homework entries returned by a server call: ResultBean carries a totalCount and
 * a list of ListBean entries, and each entry nests its state, its type and its answer-publishing
 * settings in three small beans. Every class is a plain holder with paired getters and setters and
 * no logic. Values arrive only through the setters or from a mapper that writes fields directly.
 * Unset int fields read 0, booleans false and object fields null, which matters because several
 * coded fields give 0 a meaning of its own.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Top-level response whose result stays null until it is set, so callers must check it before
 * reading totalCount or list.
 */
public class LoadWorkListResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }


    /**
     * Nothing here links totalCount to list, so totalCount can differ from list.size(), for
     * example totalCount 40 while list holds 10 entries.
     */
    public static class ResultBean {

        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through the returned list change
         * this object; it is null until setList runs.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One homework entry whose fields are all independent: none is computed from another here.
         * So hwType and the nested typeCode, or overDue and the time fields, can disagree unless
         * the source keeps them in step.
         */
        public static class ListBean {

            private boolean canOperation;
            /**
             * The time fields are raw longs whose unit and epoch this class does not fix, so
             * compare them only with values from the same source.
             */
            private long answerPubTime;
            private long beginTime;
            private String classId;
            private int correctStatus;
            private long createTime;
            private long endTime;
            private HomeWorkStateBean homeWorkState;
            private HomeWorkTypeDTOBean homeWorkTypeDTO;
            private String hwId;
            private String hwTitle;
            private int hwType;
            private int isAiCorrect;
            //0不允许补交；1允许补交
            private int isAllowMakeup;
            //0不允许重做；1允许重做
            private int isRedo;
            private String pigaiId;
            private int reviseStatus;

            private boolean overDue;
            private String stuHwId;
            private String subjectCode;
            private String subjectName;
            private OpenAnswerDTO openAnswerDTO;

            //学生作业状态 -1未提交,0作答中，1复核中，2评批中，3已失效,4已提交,5已结束,6已评价
            private int SubmitStatus;

            private boolean hasLockReport;
            private double stuScore;

            public int getIsAiCorrect() {
                return isAiCorrect;
            }

            public void setIsAiCorrect(int isAiCorrect) {
                this.isAiCorrect = isAiCorrect;
            }

            /**
             * Stored flag only; it reads false when never set.
             */
            public boolean isHasLockReport() {
                return hasLockReport;
            }

            public void setHasLockReport(boolean hasLockReport) {
                this.hasLockReport = hasLockReport;
            }

            /**
             * Returns null when no answer settings were set, so check it before calling
             * getAnswerPubType.
             */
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

            public void setClassId(String clasId) {
                this.classId = clasId;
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

            /**
             * Returns 0 when never set, which the field comment reads as makeup not allowed;
             * values other than 0 and 1 are passed through unchecked.
             */
            public int getIsAllowMakeup() {
                return isAllowMakeup;
            }

            public void setIsAllowMakeup(int isAllowMakeup) {
                this.isAllowMakeup = isAllowMakeup;
            }

            /**
             * Like getIsAllowMakeup, an unset value reads 0, meaning redo not allowed per the
             * field comment.
             */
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

            /**
             * A double, so a fractional score such as 92.5 is kept; an unset score reads 0.0 and
             * cannot be told apart from a real zero.
             */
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

            /**
             * Null when no type object was set.
             */
            public HomeWorkTypeDTOBean getHomeWorkTypeDTO() {
                return homeWorkTypeDTO;
            }

            public void setHomeWorkTypeDTO(HomeWorkTypeDTOBean homeWorkTypeDTO) {
                this.homeWorkTypeDTO = homeWorkTypeDTO;
            }


            /**
             * Null when no state object was set, so getHomeWorkState().getStateCode() needs a null
             * check first.
             */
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


            /**
             * Returns the stored flag only; it is not derived from endTime or any clock.
             */
            public boolean isOverDue() {
                return overDue;
            }

            public void setOverDue(boolean overDue) {
                this.overDue = overDue;
            }

            /**
             * Reads the field SubmitStatus, whose name starts with a capital S, so anything that
             * binds by field name rather than by accessor sees that spelling. An unset entry
             * returns 0, which the field comment reads as answering in progress, not -1 for not
             * submitted.
             */
            public int getSubmitStatus() {
                return SubmitStatus;
            }

            /**
             * The parameter differs from the field only in the case of its first letter, so the
             * bare assignment writes the field without needing this.
             */
            public void setSubmitStatus(int submitStatus) {
                SubmitStatus = submitStatus;
            }

            /**
             * Stored flag only, false when unset; no rule in this class decides it.
             */
            public boolean isCanOperation() {
                return canOperation;
            }

            public void setCanOperation(boolean canOperation) {
                this.canOperation = canOperation;
            }

            /**
             * Answer-publishing settings. An unset answerPubType reads 0, the first mode in its
             * comment, so an absent value and an explicit 0 look the same.
             */
            public static class OpenAnswerDTO {
                //0-即时返回-保底方案展示；1-获取标准答案-保底方案展示；2-有AI才展示；
                private int answerPubType;

                //显示文案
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
             * An unset stateCode reads 0, which lies outside the codes 1 to 3 listed below.
             * stateName is a separate display string, not derived from the code.
             */
            public static class HomeWorkStateBean {

//1-进行中，2-已结束，3-提前完成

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

            /**
             * An unset typeCode reads 0, which lies outside the codes 1 to 7 listed below.
             * typeName is stored on its own and not looked up from typeCode.
             */
            public static class HomeWorkTypeDTOBean {
                //类型code
                //1-预习作业，2-新课作业，3-口头复习练习，4-在线讲评，5-自主检测，6-知识图谱，7-美美学作文
                private int typeCode;
                //类型名称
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
        }
    }
}
