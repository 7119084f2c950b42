package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.Arrays;

/**
 * Page hooks the screens call at their steps (tips, trackers, event logs). Each named hook records
 * the step in the log; showToast shows its text.
 */
public class UiHelper {

    public static class ToastHelper {

        public static final Hook CameraHelper = new Hook("CameraHelper");

        public static final Hook Default = new Hook("Default");

        public static final Hook MissionEntry = new Hook("MissionEntry");

        public static final Hook Normal = new Hook("Normal");

        public static final Hook PrepareExamTip = new Hook("PrepareExamTip");

        public static final Hook VideoPlay = new Hook("VideoPlay");

        public static final Hook categoryStudy = new Hook("categoryStudy");

        public static final Hook clickTracker = new Hook("clickTracker");

        public static final Hook entryTracker = new Hook("entryTracker");

        public static final Hook eventLogger = new Hook("eventLogger");

        public static final Hook instance = new Hook("instance");

        public static final Hook knowledgePass = new Hook("knowledgePass");

        public static final Hook locker = new Hook("locker");

        public static final Hook pk = new Hook("pk");

        public static final Hook study = new Hook("study");

        public static final Hook toast = new Hook("toast");

        public static final Hook toaster = new Hook("toaster");

        /** The plain toast step some pages call on the helper itself (logged like the hooks). */
        public static void show(Object... args) {
            toast.show(args);
        }

        /** Start and submit steps of a practice page (logged like the hooks). */
        public static void trackStart(Object... args) {
            study.record(args);
        }

        public static void trackSubmit(Object... args) {
            study.recordSubmit(args);
        }

        /** One named hook: every step called on it is logged with its arguments. */
        public static class Hook {

            private final String name;

            Hook(String name) {
                this.name = name;
            }

            public void showToast(Context context, CharSequence text) {
                if (context != null && text != null) {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }

            public void attach(Object... args) {
                log("attach", args);
            }

            public void init(Object... args) {
                log("init", args);
            }

            public void logEvent(Object... args) {
                log("logEvent", args);
            }

            public void logShareEvent(Object... args) {
                log("logShareEvent", args);
            }

            public void onAnswerChosen(Object... args) {
                log("onAnswerChosen", args);
            }

            public void onArenaOpen(Object... args) {
                log("onArenaOpen", args);
            }

            public void onChooseContent(Object... args) {
                log("onChooseContent", args);
            }

            public void onChooseRival(Object... args) {
                log("onChooseRival", args);
            }

            public void onCollectCreate(Object... args) {
                log("onCollectCreate", args);
            }

            public void onEnterQuestions(Object... args) {
                log("onEnterQuestions", args);
            }

            public void onInviteAnswer(Object... args) {
                log("onInviteAnswer", args);
            }

            public void onMainTabVipCreate(Object... args) {
                log("onMainTabVipCreate", args);
            }

            public void onPkStateCreate(Object... args) {
                log("onPkStateCreate", args);
            }

            public void onStartPK(Object... args) {
                log("onStartPK", args);
            }

            public void onSubmitAnswers(Object... args) {
                log("onSubmitAnswers", args);
            }

            public void onVipIntroduceCreate(Object... args) {
                log("onVipIntroduceCreate", args);
            }

            public void record(Object... args) {
                log("record", args);
            }

            public void recordAchievement(Object... args) {
                log("recordAchievement", args);
            }

            public void recordClick(Object... args) {
                log("recordClick", args);
            }

            public void recordEnter(Object... args) {
                log("recordEnter", args);
            }

            public void recordKnowledge(Object... args) {
                log("recordKnowledge", args);
            }

            public void recordSubmit(Object... args) {
                log("recordSubmit", args);
            }

            public void register(Object... args) {
                log("register", args);
            }

            public void show(Object... args) {
                log("show", args);
            }

            public void takePhoto(Object... args) {
                log("takePhoto", args);
            }

            public void update(Object... args) {
                log("update", args);
            }

            private void log(String step, Object[] args) {
                Logger.debug("UiHelper", name + "." + step + Arrays.toString(args));
            }
        }
    }
}
