/*
 * Carries a teacher's correction of a student homework to the server as one JSON form value. The
 * caller fills a CorrectParamsBean tree (homework ids plus one entry per corrected question) and
 * wraps it here. getSaveParams then serializes the whole tree with Gson into the correctParams
 * entry of a string map. Gson reads the fields directly and by name, so renaming or adding a field
 * changes the JSON the server receives.
 */
package com.iflytek.newclass.app_student.plugin.upload.vo;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.iflytek.newclass.app_student.plugin.upload.model.HwResourceModel;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class CheckSaveRequest extends BaseRequest {

    /**
     * Held by reference, not copied, so changes made to the bean before getSaveParams runs are
     * included in the JSON.
     */
    private CorrectParamsBean correctParams;

    public CheckSaveRequest(CorrectParamsBean correctParams) {
        this.correctParams = correctParams;
    }

    /**
     * Returns a fresh map with the single key correctParams; each call serializes again and logs
     * the JSON under the tag Http.
     */
    public HashMap<String, String> getSaveParams() {
        HashMap<String, String> params = new HashMap<>();
        Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
        // Null fields, for example an unset resList, are left out because serializeNulls is not
        // enabled; primitive fields always appear, as 0 or false when unset.
        String json = gson.toJson(correctParams);
        // Pretty printing adds line breaks and two-space indents, and only the line breaks are
        // removed. Example: {"hwId":"a"} prints as a brace, a newline, two spaces, "hwId": "a", a
        // newline and a brace, and ends up as {  "hwId": "a"}.
        json = json.replaceAll("\n", "");
        Log.d("Http", json);
        params.put("correctParams", json);
        return params;
    }

    /**
     * Top-level correction payload; its private fields become the JSON keys correctUserId, hwId,
     * stuHwId and stuQuesCorrectModelList.
     */
    public static class CorrectParamsBean implements Serializable {
        /**
         * correctUserId : 老师Id
         * hwId : 作业Id
         * stuHwId : 学生作业Id
         * stuQuesCorrectModelList : 批改题目列表
         */

        private String correctUserId;
        private String hwId;
        private String stuHwId;
        /**
         * Serialized as a JSON array of question entries; a null list is omitted rather than sent
         * as an empty array.
         */
        private List<StuQuesCorrectModelListBean> stuQuesCorrectModelList;//批改题目列表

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
         * One corrected question. Every non-static field, private or public, is written to the
         * JSON, including delResList, resourceModelList and isAdopt, which have no getters.
         */
        public static class StuQuesCorrectModelListBean implements Serializable {
            /**
             * answerFlag : 是否合计题目，0，独立比分，1为合计
             * comment : 批改内容
             * commentAudio : 批改语音
             * commentAudioTime : 语音时长
             * needRevise : 是否需要订正
             * reviseCount : 订正次数
             * reviseStatus : 订正状态
             * resultType : 批改结果
             * stuParentQuesId : 学生大题Id
             * stuQuesId : 学生小题Id，只有小题时有值，大题时为0
             * stuScore : 学生分数
             */

            private int answerFlag;
            private String comment;
            private String commentAudio;
            private int commentAudioTime;
            /**
             * These ids are separate from the parent bean's hwId and stuHwId; nothing here copies
             * them down from the parent.
             */
            private String hwId;
            private boolean needRevise;
            private int reviseCount;
            private int reviseStatus;
            private int resultType;
            private String stuHwId;
            private String stuParentQuesId;
            private String stuQuesId;
            /**
             * A double, so Gson writes whole scores with a fraction; for example, 5 becomes 5.0.
             */
            private double stuScore;
            private List<String> resList;//批改图片列表
            public List<String> delResList;//被删除的图片
            public List<HwResourceModel> resourceModelList;//批改图片列表

            /**
             * Starts at 0, so the key isAdopt is sent as 0 unless a caller changes it.
             */
            public int isAdopt = 0;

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
