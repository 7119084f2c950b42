/*
 * Mutable pair of type and info strings for an exercise, with getters, setters and a toString that
 * prints both fields.
 */
package com.iflytek.elpmobile.modules.webshadow.modules;

public class ExerciseInfos {

    private String mType;
    private String mInfo;

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmInfo() {
        return mInfo;
    }

    public void setmInfo(String mInfo) {
        this.mInfo = mInfo;
    }

    @Override
    public String toString() {
        // Null fields print as the text null inside quotes, for example mType='null'.
        return "ExerciseInfos{" +
                "mType='" + mType + '\'' +
                ", mInfo='" + mInfo + '\'' +
                '}';
    }
}
