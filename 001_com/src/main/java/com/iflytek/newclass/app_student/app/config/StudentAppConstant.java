/*
 * Groups the integer codes for homework completion, correction progress and server-side status,
 * with each set in its own nested class so the codes cannot be mixed up by name.
 */
package com.iflytek.newclass.app_student.app.config;

/**
 * 学生端常量
 */
public class StudentAppConstant {
    /**
     * 作业完成状态
     */
    public static final class HomeworkCompleteStatus {
        public static final int FINISH = 1;             //完成
        public static final int NO_FINISH = 0;          //未完成
    }

    /**
     * 作业订正状态
     */
    public static final class HomeworkCorrectionStatus {
        /**
         * Correction codes start at 1, so 0 is not a value in this set, unlike the completion
         * codes above.
         */
        public static final int NO_CORRECT = 1;         //未订正
        public static final int CORRECTING = 2;         //订正中
        public static final int CORRECTED = 3;          //订正完成
    }

    /**
     * 服务器上作业的状态
     */
    public static final class HomeworkServerStatus {
        public static final int UNKNOWN = 0;
        public static final int REVISING = 1;
        public static final int REPULSE_DO = 2;
        public static final int MAKE_UP = 3;
        public static final int CHECK = 4;
        public static final int ANSWER = 5;
    }
}
