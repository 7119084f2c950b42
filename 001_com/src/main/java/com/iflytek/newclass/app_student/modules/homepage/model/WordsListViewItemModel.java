/*
 * Pairs one word string with five slots, each holding a WordDtoListBean nested inside
 * LoadEnglishReportResponse. It has the same shape as LocalEnglishReportWordModel but uses the
 * response bean type instead of AppQuestionDTOBean. The two classes are therefore not
 * interchangeable, and values must be mapped slot by slot.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

import com.iflytek.newclass.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;

public class WordsListViewItemModel {
    /**
     * Not derived from the beans: setContent must be called separately, and the field stays null
     * otherwise.
     */
    private String content;
    /**
     * The bean type is nested four levels deep in LoadEnglishReportResponse, so restructuring that
     * response class breaks every slot here.
     */
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean readBean;
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean listenBean;
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean englishChineseBean;
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean chineseEnglishBean;
    /**
     * Unset slots stay null, so callers must check each slot before reading it.
     */
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean spellBean;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean getReadBean() {
        return readBean;
    }

    public void setReadBean(LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean readBean) {
        this.readBean = readBean;
    }

    public LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean getListenBean() {
        return listenBean;
    }

    public void setListenBean(LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean listenBean) {
        this.listenBean = listenBean;
    }

    public LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean getEnglishChineseBean() {
        return englishChineseBean;
    }

    public void setEnglishChineseBean(LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean englishChineseBean) {
        this.englishChineseBean = englishChineseBean;
    }

    public LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean getChineseEnglishBean() {
        return chineseEnglishBean;
    }

    public void setChineseEnglishBean(LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean chineseEnglishBean) {
        this.chineseEnglishBean = chineseEnglishBean;
    }

    public LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean getSpellBean() {
        return spellBean;
    }

    public void setSpellBean(LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean spellBean) {
        this.spellBean = spellBean;
    }
}
