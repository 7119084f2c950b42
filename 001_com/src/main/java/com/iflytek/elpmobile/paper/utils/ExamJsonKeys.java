/*
 * Holds the JSON field names that the exam parsers read. They are grouped by the object that
 * carries them: the exam object, each entry of its subjectScores array, and a response envelope
 * with result and error fields. Both score constants are the string "score", so exam-level and
 * subject-level scores share one key name.
 */
package com.iflytek.elpmobile.paper.utils;

public final class ExamJsonKeys {
    
    /**
     * examInfo 对象中的字段名
     */
    public static final class ExamInfoKeys {
        public static final String examCreateDateTimeKey = "examCreateDateTime";
        /**
         * parseExamInfoList uses it as the full score when isFinal is true.
         */
        public static final String standardTotalScoreKey = "standardTotalScore";
        public static final String examNameKey = "examName";
        public static final String examTypeKey = "examType";
        /**
         * When true, the exam's own score is the total; when false or missing, the parsers add up
         * the subject scores.
         */
        public static final String isFinalKey = "isFinal";
        public static final String examIdKey = "examId";
        public static final String scoreKey = "score";
        public static final String subjectScoresKey = "subjectScores";
        /**
         * Subject code given to SubjectInfoComparator so that it sorts at the EXPRIENCE position.
         */
        public static final String highestSubjectKey = "highestSubject";
        /**签到*/
        public static final String signKey = "sign";
        /**禁用那些功能*/
        public static final String customForbidDtoKey = "customForbidDTO";
        public static final String threeOrXKey = "threeOrX";
        /**是否家庭作业*/
        public static final String homeWorkKey = "homeWork";
        public static final String showHomeWorkAnalysisKey = "showHomeWorkAnalysis";
        public static final String showExportOfflineReportKey = "showExportOfflineReport";
        public static final String newTypeKey = "newType";
        public static final String hasExamReportKey = "hasExamReport";
    }

    /**
     * subjectScores 中单科成绩的字段名
     */
    public static final class SubjectScoreKeys {
        public static final String subjectCodeKey = "subjectCode";
        public static final String subjectNameKey = "subjectName";
        public static final String topicSetIdKey = "topicSetId";
        public static final String scoreKey = "score";
        /**
         * 0 means unpublished, and such subjects are skipped when the earliest exam publish time
         * is chosen.
         */
        public static final String publishTimeKey = "publishTime";
        /**
         * Read per subject with false as the default.
         */
        public static final String complainKey = "complain";
    }


    /**
     * 响应中的结果及错误信息字段名
     */
    public static final class ResponseKeys {
        /**
         * Names the result and error fields of a response, apart from the exam data.
         */
        public static final String resultKey = "result";
        public static final String errorCodeKey = "errorCode";
        public static final String errorInfoKey = "errorInfo";
    }
}
