/*
 * Models one homework question item as exchanged with the server and kept on the device during
 * evaluation: identifiers and ordering, the word or passage to read, audio locations, meanings,
 * choice options, and the student's results. The type codes are strings, so they must be compared
 * with equals, not ==. Three nested Serializable beans describe the meanings, passage lines and
 * options; because the outer class is Serializable, the list elements must be too. Result fields
 * such as score, localAudioUrl, stuAnswer and the seven sub-scores are filled by setters after
 * construction, since no constructor takes them.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field stops older serialized instances from being read back.
 */
public class AppQuestionDTOBean implements Serializable {
    /**
     * Codes run from "33" to "39" as strings. Matching with equals is exact, so a value with
     * leading zeros or spaces will match none of them.
     */
    public static final String WORDS_EVALUATE = "33";
    public static final String WORDS_LISTENER = "34";
    public static final String WORDS_EN2CN = "35";
    public static final String WORDS_CN2EN = "36";
    public static final String WORDS_SPELL = "37";
    public static final String SPEECH_CHAPTER = "38";
    public static final String SPEECH_SITUATION = "39";
    /**
     * mainId and optionId sit alongside the int keys mainSort and optionSort. sort is a separate
     * String field, and nothing keeps it consistent with the two int keys.
     */
    private String mainId;
    private String optionId;
    private String id;
    private String model;
    /**
     * materiaAudioUrl, essayAudioUrl and audioUrl are three separate audio fields. Only the second
     * constructor sets audioUrl.
     */
    private String materiaAudioUrl;
    private String wordName;
    private String questionType;
    private String questionName;
    private String wordCode;
    private List<EssayBean> essay;
    private String essayAudioUrl;
    private String sort;
    private String phonogram;
    private List<WordInterpretBean> wordInterpret;
    private List<OptionsBean> options;
    /**
     * No constructor sets it; it stays null until setLocalAudioUrl runs.
     */
    private String localAudioUrl;//评测的时候记录下本地的声音地址。
    private int mainSort;
    private int optionSort;
    private String rightAnswer;
    private String audioUrl;
    /**
     * These have the same names as EssayBean's fields. The second constructor fills these flat
     * copies and also takes the essay list, and nothing keeps the two in step.
     */
    private String sentence;
    private String topic;
    private String paragraph;
    private String role;
    private String unitName;
    /**
     * Defaults to 0, so an unscored item and a zero score look the same.
     */
    private int score;  //评测得分
    @Expose(serialize = false)
    private String stuAnswer; //记录用户选择的答案
    private String chapter;
    private String chapterCode;
    /**
     * EssayBean has its own senOptionId; the two copies are independent.
     */
    private String senOptionId;
    /**
     * The seven sub-scores default to 0 and are only set through their setters. Gson maps JSON
     * keys to field names by default, so renaming any field here, underscores included, changes
     * the key it reads and writes.
     */
    private int accuracy_score;//准确度评分
    private int fluency_score;//流利度评分
    private int integrity_score;//完整度评分
    private int phone_score;//音素得分
    private int speed_score;//阅读速度
    private int standard_score;//标准度评分
    private int tone_score;//语音抑扬顿挫评分

    /**
     * Leaves every reference field null and every int 0 until setters or a parser fill them.
     */
    public AppQuestionDTOBean() {

    }

    /**
     * Sets phonogram, options and rightAnswer, but leaves audioUrl, sentence, topic, paragraph and
     * role null.
     */
    public AppQuestionDTOBean(String mainId, String optionId, String id, String model, String materiaAudioUrl, String wordName, String questionType, String questionName, String wordCode, List<EssayBean> essay, String essayAudioUrl, String sort, String phonogram, List<WordInterpretBean> wordInterpret, List<OptionsBean> options, int mainSort, int optionSort, String rightAnswer) {
        this.mainId = mainId;
        this.optionId = optionId;
        this.id = id;
        this.model = model;
        this.materiaAudioUrl = materiaAudioUrl;
        this.wordName = wordName;
        this.questionType = questionType;
        this.questionName = questionName;
        this.wordCode = wordCode;
        this.essay = essay;
        this.essayAudioUrl = essayAudioUrl;
        this.sort = sort;
        this.phonogram = phonogram;
        this.wordInterpret = wordInterpret;
        this.options = options;
        this.mainSort = mainSort;
        this.optionSort = optionSort;
        this.rightAnswer = rightAnswer;
    }

    /**
     * Sets audioUrl and the flat passage fields, but leaves phonogram, options and rightAnswer
     * null. After sort, its parameter order differs from the other constructor, so check each
     * position when switching between the two.
     */
    public AppQuestionDTOBean(String mainId, String optionId, String id, String model, String materiaAudioUrl, String wordName, String questionType, String questionName, String wordCode, List<EssayBean> essay, String essayAudioUrl, String sort, List<WordInterpretBean> wordInterpret, String audioUrl, int mainSort, int optionSort, String sentence, String topic, String paragraph, String role) {
        this.mainId = mainId;
        this.optionId = optionId;
        this.id = id;
        this.model = model;
        this.materiaAudioUrl = materiaAudioUrl;
        this.wordName = wordName;
        this.questionType = questionType;
        this.questionName = questionName;
        this.wordCode = wordCode;
        this.essay = essay;
        this.essayAudioUrl = essayAudioUrl;
        this.sort = sort;
        this.wordInterpret = wordInterpret;
        this.audioUrl = audioUrl;
        this.mainSort = mainSort;
        this.optionSort = optionSort;
        this.sentence = sentence;
        this.topic = topic;
        this.paragraph = paragraph;
        this.role = role;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getMainId() {
        return mainId;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMateriaAudioUrl() {
        return materiaAudioUrl;
    }

    public void setMateriaAudioUrl(String materiaAudioUrl) {
        this.materiaAudioUrl = materiaAudioUrl;
    }

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getWordCode() {
        return wordCode;
    }

    public void setWordCode(String wordCode) {
        this.wordCode = wordCode;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public List<EssayBean> getEssay() {
        return essay;
    }

    public void setEssay(List<EssayBean> essay) {
        this.essay = essay;
    }

    public String getEssayAudioUrl() {
        return essayAudioUrl;
    }

    public void setEssayAudioUrl(String essayAudioUrl) {
        this.essayAudioUrl = essayAudioUrl;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public List<WordInterpretBean> getWordInterpret() {
        return wordInterpret;
    }

    public void setWordInterpret(List<WordInterpretBean> wordInterpret) {
        this.wordInterpret = wordInterpret;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Like getEssay, this hands out the live list. It is null when the object was built with the
     * second constructor and options was never set.
     */
    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    public String getPhonogram() {
        return phonogram;
    }

    public void setPhonogram(String phonogram) {
        this.phonogram = phonogram;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public void setChapterCode(String chapterCode) {
        this.chapterCode = chapterCode;
    }

    public int getAccuracy_score() {
        return accuracy_score;
    }

    public void setAccuracy_score(int accuracy_score) {
        this.accuracy_score = accuracy_score;
    }

    public int getFluency_score() {
        return fluency_score;
    }

    public void setFluency_score(int fluency_score) {
        this.fluency_score = fluency_score;
    }

    public int getIntegrity_score() {
        return integrity_score;
    }

    public void setIntegrity_score(int integrity_score) {
        this.integrity_score = integrity_score;
    }

    public int getPhone_score() {
        return phone_score;
    }

    public void setPhone_score(int phone_score) {
        this.phone_score = phone_score;
    }

    public int getSpeed_score() {
        return speed_score;
    }

    public void setSpeed_score(int speed_score) {
        this.speed_score = speed_score;
    }

    public int getStandard_score() {
        return standard_score;
    }

    public void setStandard_score(int standard_score) {
        this.standard_score = standard_score;
    }

    public int getTone_score() {
        return tone_score;
    }

    public void setTone_score(int tone_score) {
        this.tone_score = tone_score;
    }

    public int getMainSort() {
        return mainSort;
    }

    public void setMainSort(int mainSort) {
        this.mainSort = mainSort;
    }

    public int getOptionSort() {
        return optionSort;
    }

    public void setOptionSort(int optionSort) {
        this.optionSort = optionSort;
    }

    public String getSenOptionId() {
        return senOptionId;
    }

    public void setSenOptionId(String senOptionId) {
        this.senOptionId = senOptionId;
    }

    /**
     * Holds one part-of-speech and meaning pair; the wordInterpret list can hold several of these
     * for one word.
     */
    public static class WordInterpretBean implements Serializable {
        /**
         * partOfSpeech : n.
         * interpret : 苹果
         */
        private String partOfSpeech;
        private String interpret;

        public String getInterpret() {
            return interpret;
        }

        public void setInterpret(String interpret) {
            this.interpret = interpret;
        }

        public String getPartOfSpeech() {
            return partOfSpeech;
        }

        public void setPartOfSpeech(String partOfSpeech) {
            this.partOfSpeech = partOfSpeech;
        }


    }


    /**
     * One line of a passage, with its own audio and senOptionId. Every field is a String and may
     * be null or blank, as the sample with empty values shows.
     */
    public static class EssayBean implements Serializable {

        /**
         * sentence :
         * topic : Can I come in?
         * paragraph :
         * role :
         */

        private String audioUrl;
        private String sentence;
        private String topic;
        private String paragraph;
        private String role;
        private String senOptionId;

        public String getSenOptionId() {
            return senOptionId;
        }

        public void setSenOptionId(String senOptionId) {
            this.senOptionId = senOptionId;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getSentence() {
            return sentence;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getParagraph() {
            return paragraph;
        }

        public void setParagraph(String paragraph) {
            this.paragraph = paragraph;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }

    /**
     * The boolean flags are separate from id and desc: setId(String) and setDesc(String) do not
     * change them. They are read and written only through isSetId, setSetId, isSetDesc and
     * setSetDesc.
     */
    public static class OptionsBean implements Serializable {
        private boolean setId;
        private boolean setDesc;
        /**
         * id : A
         * desc : a
         */
        private String id;
        private String desc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isSetDesc() {
            return setDesc;
        }

        public void setSetDesc(boolean setDesc) {
            this.setDesc = setDesc;
        }

        public boolean isSetId() {
            return setId;
        }

        public void setSetId(boolean setId) {
            this.setId = setId;
        }
    }
}
