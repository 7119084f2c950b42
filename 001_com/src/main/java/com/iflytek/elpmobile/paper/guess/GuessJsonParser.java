package com.iflytek.elpmobile.paper.guess;

import com.google.gson.Gson;
import com.iflytek.elpmobile.paper.guess.bean.GuessDetailInfo;
import com.iflytek.elpmobile.paper.guess.bean.GuessFridentsInfo;
import com.iflytek.elpmobile.paper.guess.bean.StudentInfo;

/**
 * Reads the score-guess replies: the classmates of an exam (with their guess state) and the
 * detail of one guess. The enum fields of the beans follow their text fields (the setters keep
 * them in step), so they are set again after parsing. Text that cannot be read gives null.
 */
public class GuessJsonParser {

    private static final Gson GSON = new Gson();

    private GuessJsonParser() {
    }

    public static GuessFridentsInfo parse(String json) {
        try {
            GuessFridentsInfo info = GSON.fromJson(json, GuessFridentsInfo.class);
            if (info != null && info.getGuessUsers() != null) {
                for (StudentInfo user : info.getGuessUsers()) {
                    if (user != null) {
                        user.setGuessScoreType(user.getGuessScoreType());
                        user.setUserRelationType(user.getUserRelationType());
                    }
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static GuessDetailInfo parseGuessDetail(String json) {
        try {
            GuessDetailInfo detail = GSON.fromJson(json, GuessDetailInfo.class);
            if (detail != null) {
                detail.setGuessType(detail.getGuessType());
                detail.setUserRelationType(detail.getUserRelationType());
            }
            return detail;
        } catch (Exception e) {
            return null;
        }
    }
}
