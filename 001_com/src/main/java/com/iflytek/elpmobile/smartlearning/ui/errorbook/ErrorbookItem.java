package com.iflytek.elpmobile.smartlearning.ui.errorbook;

import java.util.HashSet;
import java.util.List;

/**
 * One wrong question of the error book: the question, the score got and possible, the right
 * answer, the explanation (possibly for VIP users only), the student's answer (pictures, a table
 * of numbered answers, or text) and the knowledge points it tests. Whether its explanation is
 * shown open is kept on the item while the list scrolls.
 */
public class ErrorbookItem {

    /** One numbered answer of an answer table (e.g. the choices of a multiple-choice paper). */
    public static class ErrorbookTableRow {
        private int number;
        private String answer;

        public ErrorbookTableRow() {
        }

        public ErrorbookTableRow(int number, String answer) {
            this.number = number;
            this.answer = answer;
        }

        public int getNumber() {
            return number;
        }

        public String getAnswer() {
            return answer == null ? "" : answer;
        }
    }

    private String id;
    private String content;
    private String score;
    private String fullScore;
    private String rightAnswer;
    private boolean parseVipOnly;
    private String parse;
    private String myAnswer;
    private List<String> myAnswerImages;
    private List<ErrorbookTableRow> myAnswerTable;
    private HashSet<String> knowledgePoints;
    private transient boolean parseExpanded;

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

    public boolean isParseVipOnly() {
        return parseVipOnly;
    }

    public String getParse() {
        return parse;
    }

    public boolean isParseExpanded() {
        return parseExpanded;
    }

    public void setParseExpanded(boolean parseExpanded) {
        this.parseExpanded = parseExpanded;
    }

    /** The pictures of the student's answer, or null when the answer is not pictures. */
    public List<String> getMyAnswerImages() {
        return myAnswerImages == null || myAnswerImages.isEmpty() ? null : myAnswerImages;
    }

    /** The student's answers as a numbered table, or null when the answer is not a table. */
    public List<ErrorbookTableRow> getMyAnswerTable() {
        return myAnswerTable == null || myAnswerTable.isEmpty() ? null : myAnswerTable;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public HashSet<String> getKnowledgePoints() {
        return knowledgePoints;
    }
}
