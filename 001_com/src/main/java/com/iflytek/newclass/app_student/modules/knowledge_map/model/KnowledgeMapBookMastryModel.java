/*
 * Holds one item's mastery figures for display in KnowledgeMapAdapter rows; the constructor sets
 * all fields at once, and they stay public and mutable.
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model;

public class KnowledgeMapBookMastryModel {

    public String code;
    public String name;
    public double anchorMastryRate;   /* 核心概念掌握率 */
    public boolean masteryImprove;     /* 是否有提升 */
    public double anchorMastryFloatRate;   /* 提升比例 */

    /**
     * Values are stored as given, with no range or null checks.
     */
    public KnowledgeMapBookMastryModel(String code, String name, double anchorMastryRate, boolean masteryImprove, double anchorMastryFloatRate) {
        this.code = code;
        this.name = name;
        this.anchorMastryRate = anchorMastryRate;
        this.masteryImprove = masteryImprove;
        this.anchorMastryFloatRate = anchorMastryFloatRate;
    }


}
