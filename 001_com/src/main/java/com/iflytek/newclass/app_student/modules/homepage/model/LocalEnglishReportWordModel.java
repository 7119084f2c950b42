/*
 * Holds one word's text together with five AppQuestionDTOBean slots as a plain getter and setter
 * holder with no checks. Slots that are never set stay null, so readers must test each bean before
 * using it.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

import com.iflytek.app_student.modules.speech_homework.model.AppQuestionDTOBean;

public class LocalEnglishReportWordModel {
    /**
     * Plain text of this entry; no link between it and the beans is enforced.
     */
    private String content;
    /**
     * Each bean slot is independent: setting one never changes another, and the same bean may be
     * placed in several slots.
     */
    private AppQuestionDTOBean readBean;
    private AppQuestionDTOBean listenBean;
    private AppQuestionDTOBean englishChineseBean;
    private AppQuestionDTOBean chineseEnglishBean;
    private AppQuestionDTOBean spellBean;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public AppQuestionDTOBean getReadBean() {
        return readBean;
    }

    public void setReadBean(AppQuestionDTOBean readBean) {
        this.readBean = readBean;
    }

    public AppQuestionDTOBean getListenBean() {
        return listenBean;
    }

    public void setListenBean(AppQuestionDTOBean listenBean) {
        this.listenBean = listenBean;
    }

    public AppQuestionDTOBean getEnglishChineseBean() {
        return englishChineseBean;
    }

    public void setEnglishChineseBean(AppQuestionDTOBean englishChineseBean) {
        this.englishChineseBean = englishChineseBean;
    }

    public AppQuestionDTOBean getChineseEnglishBean() {
        return chineseEnglishBean;
    }

    public void setChineseEnglishBean(AppQuestionDTOBean chineseEnglishBean) {
        this.chineseEnglishBean = chineseEnglishBean;
    }

    public AppQuestionDTOBean getSpellBean() {
        return spellBean;
    }

    public void setSpellBean(AppQuestionDTOBean spellBean) {
        this.spellBean = spellBean;
    }

}
