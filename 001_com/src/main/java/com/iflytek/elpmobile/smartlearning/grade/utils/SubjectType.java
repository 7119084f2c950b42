/*
 * Maps subjects to icon drawables and decodes string subject codes into these constants.
 * getTypeByCode prefixes the code with "2", converts it to an int and switches on the result.
 * getImgByCodeStr chains that lookup with getDrawableCode.
 */
package com.iflytek.elpmobile.smartlearning.grade.utils;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.utils.ConvertUtils;

public enum SubjectType {
    ALL(R.drawable.grade_subject_all_img),    //全科
    CHINESE(R.drawable.y_subject_icon_chinese),    //语文
    MATH(R.drawable.grade_subject_math_icon),    //数学
    ENGLISH(R.drawable.y_subject_icon_engilsh),    //英语
    PHYSICS(R.drawable.y_subject_icon_physics),    //物理
    CHEMISTRY(R.drawable.formal_grade_subject_chemistry_icon),    //化学
    BIOLOGY(R.drawable.grade_subject_biology_icon),    //生物
    POLITICS(R.drawable.y_subject_icon_selftheme),    //政治
    HISTORY(R.drawable.grade_subject_history_icon),    //历史
    GEOGRAPHY(R.drawable.grade_subject_geography_icon);    //地理

    /**
     * The constructor overwrites the 201 start value for every constant, so that value never
     * reaches callers.
     */
    private int subjectCode = 201;

    SubjectType(int value) {
        subjectCode = value;
    }

    public final int getDrawableCode() {
        return subjectCode;
    }

    public static int getImgByCodeStr(String key) {
        return getTypeByCode(key).getDrawableCode();
    }


    public static SubjectType getTypeByCode(String key) {
        // This default is kept when the converted number matches no case, so an unknown code such
        // as "4" (giving 24) yields CHINESE.
        SubjectType subjectType = CHINESE;
        // Key "05" becomes "205" and maps to PHYSICS, "0" becomes 200 and maps to ALL, and "13"
        // becomes 213 and maps to BIOLOGY.
        switch (ConvertUtils.toInt("2" + key)) {
            case 201:
                subjectType = CHINESE;
                break;
            case 202:
                subjectType = MATH;
                break;
            case 203:
                subjectType = ENGLISH;
                break;
            case 205:
                subjectType = PHYSICS;
                break;
            case 206:
                subjectType = CHEMISTRY;
                break;
            case 213:
                subjectType = BIOLOGY;
                break;
            case 227:
                subjectType = POLITICS;
                break;
            case 212:
                subjectType = HISTORY;
                break;
            case 214:
                subjectType = GEOGRAPHY;
                break;
            case 200:
                subjectType = ALL;
                break;
        }
        return subjectType;
    }

}
