package com.iflytek.elpmobile.pocket.ui.model;

import java.util.List;

/**
 * The daily question page: the standing papers and the papers of the day, each a section.
 */
public class DailyGroupQuestion {
    private EverydayPaperBean defaultPaper;
    private EverydayPaperBean everydayPaper;

    public EverydayPaperBean getDefaultPaper() {
        return defaultPaper;
    }

    public EverydayPaperBean getEverydayPaper() {
        return everydayPaper;
    }

    public static class EverydayPaperBean {
        private List<DailyQuestion> papers;

        public List<DailyQuestion> getPapers() {
            return papers;
        }
    }
}
