/*
 * Holds key names as string constants grouped in nested final classes, each value spelled exactly
 * like its field name.
 */
package com.iflytek.elpmobile.study.entities;

// key 首字母表示级别,T:Total,S:Subject
public final class EKeys {
    /**
     * Result groups the three keys result, errorCode and errorInfo.
     */
    public static final class Result {
        public static final String result = "result";
        public static final String errorCode = "errorCode";
        public static final String errorInfo = "errorInfo";
    }
    
    public static final class SSubject {
        public static final String publishTime = "publishTime";
        public static final String subjectName = "subjectName";
        public static final String score = "score";
        public static final String topicSetId = "topicSetId";
        public static final String subjectCode = "subjectCode";
    }
    
    public static final class TSubject {
        public static final String examId = "examId";
        public static final String examName = "examName";
        public static final String classStudentsCount = "classStudentsCount";
        public static final String examCreateDateTime = "examCreateDateTime";
        /**
         * Same text as SSubject.score, so either constant names the identical key "score".
         */
        public static final String score = "score";
        public static final String rank = "rank";
        public static final String highestSubject = "highestSubject";
        public static final String isFinal = "isFinal";
        public static final String subjectScores = "subjectScores";
    }


}
