package com.iflytek.elpmobile.smartlearning.ui.errorbook;

public class ErrorbookItem {
    public Object getContent() {
        return null;
    }

    public Object getScore() {
        return null;
    }

    public Object getFullScore() {
        return null;
    }

    public Object getRightAnswer() {
        return null;
    }

    public boolean isParseVipOnly() {
        return false;
    }

    public Object getParse() {
        return null;
    }

    public boolean isParseExpanded() {
        return false;
    }

    public Object getId() {
        return null;
    }

    public boolean getMyAnswerImages() {
        return false;
    }

    public boolean getMyAnswerTable() {
        return false;
    }

    public Object getMyAnswer() {
        return null;
    }

    public HashSet<String> getKnowledgePoints() {
        return null;
    }

    public void setParseExpanded(boolean arg0) {
    }
}
