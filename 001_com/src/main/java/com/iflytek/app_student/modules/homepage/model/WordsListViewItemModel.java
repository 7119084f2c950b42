/*
 * Holds one row of a word list: the word text plus up to five per-exercise results for that word,
 * each one the same WordDtoListBean type taken from an English report response. Nothing links the
 * beans to each other or to content. Whoever fills the row must put the matching entry in each
 * slot, and any slot left unset stays null, so a reader must check each getter before use.
 */
package com.iflytek.app_student.modules.homepage.model;

import com.iflytek.app_student.modules.homepage.model.vo.LoadEnglishReportResponse;

public class WordsListViewItemModel {
    /**
     * Read and listen results come from different exercise kinds; the getters return the stored
     * bean itself, so changes made through it also change the object the row was filled from.
     */
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean readBean;
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean listenBean;
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean englishChineseBean;//英译中
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean chineseEnglishBean;//中译英
    private LoadEnglishReportResponse.ResultBean.WordTypeDtoBean.WordDtoListBean spellBean;//拼写

    /**
     * Text for the row, kept apart from the beans, which carry their own content strings.
     */
    private String content;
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
