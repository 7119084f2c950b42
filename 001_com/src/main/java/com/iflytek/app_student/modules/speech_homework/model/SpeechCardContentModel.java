/*
 * Describes one speech-homework card set: homework and student-homework ids, a title, finish and
 * current times, a type code and the list of AppQuestionDTOBean items, plus an essay audio URL for
 * chapter reading. It is Serializable, so Java serialization of it succeeds only if the list and
 * each of its elements are serializable too. The four constructors cover combinations of optional
 * fields, and any field a constructor leaves out keeps its default: 0 for the times, null for the
 * title and essay URL.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpeechCardContentModel implements Serializable {

    /**
     * 基础字段
     */
    public static final int TYPE_WORD = 1;
    private String hwId;
    private String stuHwId;


    /**
     * 特殊字段
     */
    private long currentTime;//当前时间
    private long finishTime;
    private String hwTitle;

    // 跟读类型
    public static final int TYPE_DRAMA = 2;
    /**
     * Holds one of TYPE_WORD, TYPE_DRAMA or TYPE_CHAPTER; no constructor or setter checks the
     * value.
     */
    private int type;

    // 课文跟读
    public static final int TYPE_CHAPTER = 3;

    // 课文跟读获取课文原音地址字段
    private String essayAudioUrl;

    /**
     * Starts as an empty list, but every constructor except the no-argument one replaces it with
     * its argument, so passing null leaves it null.
     */
    private List<AppQuestionDTOBean> cardContents = new ArrayList<>();

    public SpeechCardContentModel() {
    }

    public SpeechCardContentModel(String hwId, String stuHwId,
                                  String hwTitle,
                                  long finishTime, long currentTime, int type, String essayAudioUrl, List<AppQuestionDTOBean> cardContents) {
        this.hwId = hwId;
        this.stuHwId = stuHwId;
        this.hwTitle = hwTitle;
        this.finishTime = finishTime;
        this.currentTime = currentTime;


        this.type = type;
        this.essayAudioUrl = essayAudioUrl;
        this.cardContents = cardContents;
    }

    /**
     * Same as the constructor above but without essayAudioUrl, which stays null.
     */
    public SpeechCardContentModel(String hwId, String stuHwId,
                                  String hwTitle,
                                  long finishTime, long currentTime, int type, List<AppQuestionDTOBean> cardContents) {
        this.hwId = hwId;
        this.stuHwId = stuHwId;
        this.hwTitle = hwTitle;
        this.finishTime = finishTime;
        this.currentTime = currentTime;


        this.type = type;
        this.cardContents = cardContents;
    }

    /**
     * Leaves hwTitle null and finishTime and currentTime at 0, and also leaves essayAudioUrl null.
     */
    public SpeechCardContentModel(String hwId, String stuHwId, int type, List<AppQuestionDTOBean> cardContents) {
        this.hwId = hwId;
        this.stuHwId = stuHwId;
        this.type = type;
        this.cardContents = cardContents;
    }

    /**
     * Sets essayAudioUrl but leaves the title and both times at their defaults.
     */
    public SpeechCardContentModel(String hwId, String stuHwId,
                                  int type, String essayAudioUrl,
                                  List<AppQuestionDTOBean> cardContents) {
        this.hwId = hwId;
        this.stuHwId = stuHwId;
        this.type = type;
        this.essayAudioUrl = essayAudioUrl;
        this.cardContents = cardContents;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    public String getStuHwId() {
        return stuHwId;
    }

    public void setStuHwId(String stuHwId) {
        this.stuHwId = stuHwId;
    }

    public String getHwTitle() {
        return hwTitle;
    }

    public void setHwTitle(String hwTitle) {
        this.hwTitle = hwTitle;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }


    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEssayAudioUrl() {
        return essayAudioUrl;
    }

    public void setEssayAudioUrl(String essayAudioUrl) {
        this.essayAudioUrl = essayAudioUrl;
    }

    public List<AppQuestionDTOBean> getCardContents() {
        return cardContents;
    }

    public void setCardContents(List<AppQuestionDTOBean> cardContents) {
        this.cardContents = cardContents;
    }
}
