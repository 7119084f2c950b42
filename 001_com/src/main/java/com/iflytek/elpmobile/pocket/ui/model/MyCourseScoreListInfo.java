package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

public class MyCourseScoreListInfo {
    private String name;
    private int totalScore;
    private List<DeatilBean> deatil;

    public String getName() {
        return name;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public List<DeatilBean> getDeatil() {
        return deatil;
    }

    public static class DeatilBean {
        private String title;
        private int score;

        public String getTitle() {
            return title;
        }

        public int getScore() {
            return score;
        }
    }
}
