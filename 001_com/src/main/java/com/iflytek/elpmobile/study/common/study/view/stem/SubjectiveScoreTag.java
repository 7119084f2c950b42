/*
 * Pairs each subjective score's stored value code with its displayed Chinese label and looks up in
 * both directions.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.text.TextUtils;

public enum SubjectiveScoreTag {
    CORRECT("CORRECT", "全对"),
    HALFCORRECT("HALFCORRECT", "半对"),
    WRONG("WRONG", "全错")
    ;

    SubjectiveScoreTag(String value, String name) {
        this.value = value;
        this.name = name;
    }
    private String value;
    private String name;

    public String getValue() {
        return value;
    }
    /**
     * The setters change the shared enum constant, so they change what every later lookup returns.
     */
    public void setValue(String value) {
        this.value = value;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Both lookups compare exactly, and empty or unmatched input falls back to CORRECT. For
     * example, getValueByName with the half-correct label returns HALFCORRECT, while an unknown
     * label returns CORRECT.
     */
    public static String getNameByValue(String value){
        if(!TextUtils.isEmpty(value)){
            for(SubjectiveScoreTag t : SubjectiveScoreTag.values()){
                if(t.getValue().equals(value)){
                    return t.getName();
                }
            }
        }
        return CORRECT.getName();

    }

    public static String getValueByName(String name){
        if(!TextUtils.isEmpty(name)){
            for(SubjectiveScoreTag t : SubjectiveScoreTag.values()){
                if(t.getName().equals(name)){
                    return t.getValue();
                }
            }
        }
        return CORRECT.getValue();
    }

}
