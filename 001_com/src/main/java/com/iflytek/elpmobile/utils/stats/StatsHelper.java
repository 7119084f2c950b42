package com.iflytek.elpmobile.utils.stats;

import android.content.Context;

import static com.iflytek.elpmobile.utils.event.EventReporter.report;

/**
 * 提分学习页事件埋点（以方法名为事件 id 上报）
 */
public final class StatsHelper {

    private StatsHelper() {
    }

    public static final class Events {
        static final String MODULE = "zxb_improve";

        public static void clickAnswerCount(Context context) {
            report(context, MODULE, "clickAnswerCount", null, null);
        }

        public static void clickDoneQuestions(Context context) {
            report(context, MODULE, "clickDoneQuestions", null, null);
        }

        public static void clickExamDetail(Context context) {
            report(context, MODULE, "clickExamDetail", null, null);
        }

        public static void clickExerciseNext(Context context) {
            report(context, MODULE, "clickExerciseNext", null, null);
        }

        public static void clickPassThrough(Context context) {
            report(context, MODULE, "clickPassThrough", null, null);
        }

        public static void clickProForma(Context context) {
            report(context, MODULE, "clickProForma", null, null);
        }

        public static void clickVideoDetail(Context context) {
            report(context, MODULE, "clickVideoDetail", null, null);
        }

        public static void onKnowledgeDetailDialog(Context context) {
            report(context, MODULE, "onKnowledgeDetailDialog", null, null);
        }
    }

}
