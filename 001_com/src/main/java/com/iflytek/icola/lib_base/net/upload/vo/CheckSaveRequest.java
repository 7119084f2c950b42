/*
 * Carries a teacher's correction for one student homework and turns it into form parameters.
 * CorrectParamsBean holds the homework, student homework and corrector ids plus one
 * StuQuesCorrectModelListBean per corrected question. getSaveParams serializes the whole bean with
 * Gson into a single JSON string under the key "correctParams". Gson reads fields directly, so
 * field names, not getters, define the JSON keys, and renaming a field changes what the server
 * receives.
 */
package com.iflytek.icola.lib_base.net.upload.vo;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.iflytek.icola.lib_base.net.BaseRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CheckSaveRequest extends BaseRequest {

    private CorrectParamsBean correctParams;

    public CheckSaveRequest(CorrectParamsBean correctParams) {
        this.correctParams = correctParams;
    }

    /**
     * Builds a new one-entry map on each call and logs the JSON at debug level under the "Http"
     * tag.
     */
    public HashMap<String, String> getSaveParams() {
        HashMap<String, String> map = new HashMap<>();
        String jsonResult = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(correctParams).replaceAll("\n", "");
        Log.d("Http", jsonResult);
        map.put("correctParams", jsonResult);
        return map;
    }

    /**
     * Besides being serialized, its getHwId, getStuHwId and getCorrectUserId values are read by
     * CorrectHomeworkPresenter to build the CorrectTag for the save.
     */
    public static class CorrectParamsBean implements Serializable {

        private String correctUserId;
        private String hwId;
        private String stuHwId;
        /**
         * Sent as a JSON array of per-question objects; if the list is null the key is absent from
         * the JSON.
         */
        private List<StuQuesCorrectModelListBean> stuQuesCorrectModelList;

        public String getCorrectUserId() {
            return correctUserId;
        }

        public void setCorrectUserId(String correctUserId) {
            this.correctUserId = correctUserId;
        }

        public String getHwId() {
            return hwId;
        }

        public void setHwId(String hwId) {
            this.hwId = hwId;
        }

        public String getStuHwId() {
            return stuHwId;
        }

        public void setStuHwId(String stuHwId) {
            this.stuHwId = stuHwId;
        }

        public List<StuQuesCorrectModelListBean> getStuQuesCorrectModelList() {
            return stuQuesCorrectModelList;
        }

        public void setStuQuesCorrectModelList(List<StuQuesCorrectModelListBean> stuQuesCorrectModelList) {
            this.stuQuesCorrectModelList = stuQuesCorrectModelList;
        }

        /**
         * One corrected question. isAdopt and delResList are public without accessors, yet they
         * still reach the JSON because Gson serializes fields, not getters.
         */
        public static class StuQuesCorrectModelListBean implements Serializable {
            /**
             * Being a primitive, it always appears in the JSON, as 0 unless a caller changes it;
             * the same holds for the other int and boolean fields.
             */
            public int isAdopt = 0;
            private int answerFlag;
            private String comment;
            private String commentAudio;
            private int commentAudioTime;
            private String hwId;
            private boolean needRevise;
            private int resultType;
            private int reviseCount;
            private int reviseStatus;
            private String stuHwId;
            private String stuParentQuesId;
            private String stuQuesId;
            /**
             * A double, so Gson writes whole scores with a decimal point: a score of 5 is sent as
             * 5.0.
             */
            private double stuScore;
            private List<String> resList;
            /**
             * A null list is omitted from the JSON, while an empty list is sent as [].
             */
            public List<String> delResList;

            public int getAnswerFlag() {
                return answerFlag;
            }

            public void setAnswerFlag(int answerFlag) {
                this.answerFlag = answerFlag;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getCommentAudio() {
                return commentAudio;
            }

            public void setCommentAudio(String commentAudio) {
                this.commentAudio = commentAudio;
            }

            public int getCommentAudioTime() {
                return commentAudioTime;
            }

            public void setCommentAudioTime(int commentAudioTime) {
                this.commentAudioTime = commentAudioTime;
            }

            public String getHwId() {
                return hwId;
            }

            public void setHwId(String hwId) {
                this.hwId = hwId;
            }

            public boolean isNeedRevise() {
                return needRevise;
            }

            public void setNeedRevise(boolean needRevise) {
                this.needRevise = needRevise;
            }

            public int getResultType() {
                return resultType;
            }

            public void setResultType(int resultType) {
                this.resultType = resultType;
            }

            public int getReviseCount() {
                return reviseCount;
            }

            public void setReviseCount(int reviseCount) {
                this.reviseCount = reviseCount;
            }

            public int getReviseStatus() {
                return reviseStatus;
            }

            public void setReviseStatus(int reviseStatus) {
                this.reviseStatus = reviseStatus;
            }

            public String getStuHwId() {
                return stuHwId;
            }

            public void setStuHwId(String stuHwId) {
                this.stuHwId = stuHwId;
            }

            public String getStuParentQuesId() {
                return stuParentQuesId;
            }

            public void setStuParentQuesId(String stuParentQuesId) {
                this.stuParentQuesId = stuParentQuesId;
            }

            public String getStuQuesId() {
                return stuQuesId;
            }

            public void setStuQuesId(String stuQuesId) {
                this.stuQuesId = stuQuesId;
            }

            public double getStuScore() {
                return stuScore;
            }

            public void setStuScore(double stuScore) {
                this.stuScore = stuScore;
            }

            public List<String> getResList() {
                return resList;
            }

            public void setResList(List<String> resList) {
                this.resList = resList;
            }
        }
    }
}
