package com.iflytek.elpmobile.study.errorbook;

import java.util.HashSet;
import java.util.List;

/**
 * 错题本条目: one wrong topic as the error book list shows it. The student's answer is either
 * pictures, a table of small-topic answers or plain text; parseExpanded keeps the fold state of
 * the parse across row recycling.
 */
public class ErrorTopic {

    private String id;
    private String content;
    private String score;
    private String fullScore;
    private String rightAnswer;
    private String parse;
    private boolean parseVipOnly;
    private boolean parseExpanded;
    private List<String> answerImages;
    private List<TableEntry> answerTable;
    private String answerText;
    private HashSet<String> knowledgePoints;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getFullScore() {
        return fullScore;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getParse() {
        return parse;
    }

    public boolean isParseVipOnly() {
        return parseVipOnly;
    }

    public boolean isParseExpanded() {
        return parseExpanded;
    }

    public void setParseExpanded(boolean parseExpanded) {
        this.parseExpanded = parseExpanded;
    }

    public List<String> getAnswerImages() {
        return answerImages;
    }

    public List<TableEntry> getAnswerTable() {
        return answerTable;
    }

    public String getAnswerText() {
        return answerText;
    }

    public HashSet<String> getKnowledgePoints() {
        return knowledgePoints;
    }

    /**
     * One column of the answer table: the small topic number and the student's answer to it.
     */
    public static class TableEntry {
        private int number;
        private String answer;

        public int getNumber() {
            return number;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
