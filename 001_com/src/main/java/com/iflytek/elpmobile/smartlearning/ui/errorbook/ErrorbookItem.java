package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import java.util.HashSet;

public class ErrorbookItem {
    public String getContent() {
        return null;
    }

    public int getScore() {
        return 0;
    }

    public String getFullScore() {
        return null;
    }

    public String getRightAnswer() {
        return null;
    }

    public boolean isParseVipOnly() {
        return false;
    }

    public String getParse() {
        return null;
    }

    public boolean isParseExpanded() {
        return false;
    }

    public String getId() {
        return null;
    }

    public boolean getMyAnswerImages() {
        return false;
    }

    public boolean getMyAnswerTable() {
        return false;
    }

    public String getMyAnswer() {
        return null;
    }

    public HashSet<String> getKnowledgePoints() {
        return null;
    }

    public void setParseExpanded(boolean arg0) {
    }

    public static class ErrorbookTableRow {
    }
}
