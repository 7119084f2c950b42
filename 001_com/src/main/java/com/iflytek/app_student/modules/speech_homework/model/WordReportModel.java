/*
 * Holds one word's results for five question kinds, named here read, listener, en2Cn, cn2En and
 * spell. For each kind it stores a type string and an integer score, plus the word itself and an
 * audio URL. Values are only stored and returned; nothing is computed, combined or validated, so
 * any total or ranking of the five scores is done by callers.
 */
package com.iflytek.app_student.modules.speech_homework.model;

public class WordReportModel {

    /**
     * questionReadType  : book/book/judge
     * questionListenerType :  book/recognize
     * questionEn2CnType :  word/word/book/book/choice
     * questionCn2EnType  : word/choice
     * questionSpellype  : book/name/listen
     * readScore : 94
     * listenerScore : 67
     * en2CnScore : 45
     * cn2EnScore : 30
     * spellScore : 60
     * wordName : desired
     */

    private String questionReadType;
    /**
     * Per the sample above, each question type field holds several items joined by slashes;
     * nothing in this class splits them.
     */
    private String questionListenerType;
    private String questionEn2CnType;
    private String questionCn2EnType;
    /**
     * The field and its accessors keep the spelling questionSpellype; renaming them changes the
     * accessor names that other code calls.
     */
    private String questionSpellype;
    /**
     * Scores are ints that default to 0, so an unset score reads the same as a scored 0.
     */
    private int readScore;
    private int listenerScore;
    private int en2CnScore;
    private int cn2EnScore;
    private int spellScore;
    /**
     * audioUrl is absent from the sample above but is stored and returned the same way as the
     * other fields.
     */
    private String audioUrl;
    private String wordName;

    public String getQuestionReadType() {
        return questionReadType;
    }

    public void setQuestionReadType(String questionReadType) {
        this.questionReadType = questionReadType;
    }

    public String getQuestionListenerType() {
        return questionListenerType;
    }

    public void setQuestionListenerType(String questionListenerType) {
        this.questionListenerType = questionListenerType;
    }

    public String getQuestionEn2CnType() {
        return questionEn2CnType;
    }

    public void setQuestionEn2CnType(String questionEn2CnType) {
        this.questionEn2CnType = questionEn2CnType;
    }

    public String getQuestionCn2EnType() {
        return questionCn2EnType;
    }

    public void setQuestionCn2EnType(String questionCn2EnType) {
        this.questionCn2EnType = questionCn2EnType;
    }

    public String getQuestionSpellype() {
        return questionSpellype;
    }

    public void setQuestionSpellype(String questionSpellype) {
        this.questionSpellype = questionSpellype;
    }

    public int getReadScore() {
        return readScore;
    }

    public void setReadScore(int readScore) {
        this.readScore = readScore;
    }

    public int getListenerScore() {
        return listenerScore;
    }

    public void setListenerScore(int listenerScore) {
        this.listenerScore = listenerScore;
    }

    public int getEn2CnScore() {
        return en2CnScore;
    }

    public void setEn2CnScore(int en2CnScore) {
        this.en2CnScore = en2CnScore;
    }

    public int getCn2EnScore() {
        return cn2EnScore;
    }

    public void setCn2EnScore(int cn2EnScore) {
        this.cn2EnScore = cn2EnScore;
    }

    public int getSpellScore() {
        return spellScore;
    }

    public void setSpellScore(int spellScore) {
        this.spellScore = spellScore;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }
}
