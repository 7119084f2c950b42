/*
 * Holds one book mastery record as five public fields, all set once by the constructor with no
 * checks, so null strings and any double values are stored unchanged. Its fields match those of
 * ChapterMastryDetailBean in KnowledgeMapBookMastryResponse.
 */
package com.iflytek.app_student.modules.knowledge_map.model;

public class KnowledgeMapBookMastryModel {
    public String code;
    public String name;
    public double anchorMastryRate;
    public boolean masteryImprove;
    public double anchorMastryFloatRate;

    public KnowledgeMapBookMastryModel(String code, String name, double anchorMastryRate, boolean masteryImprove, double anchorMastryFloatRate) {
        this.code = code;
        this.name = name;
        this.anchorMastryRate = anchorMastryRate;
        this.masteryImprove = masteryImprove;
        this.anchorMastryFloatRate = anchorMastryFloatRate;
    }
}
