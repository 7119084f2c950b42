/*
 * Links each subject to a drawable resource and maps subject code strings to subjects. The
 * constructor stores the drawable id in the field named subjectCode, which getDrawableCode
 * returns. getImgByCodeStr chains the code lookup straight to that id.
 */
package com.iflytek.elpmobile.study.entities;

import com.iflytek.elpmobile.R;

public enum SubjectType {
    ALL(R.drawable.all_subjects),
    CHINESE(R.drawable.yu_wen),
    MATH(R.drawable.shu_xue),
    ENGLISH(R.drawable.ying_yu),
    PHYSICS(R.drawable.wu_li),
    CHEMISTRY(R.drawable.hua_xue),
    BIOLOGY(R.drawable.sheng_wu),
    POLITICS(R.drawable.zheng_zhi),
    HISTORY(R.drawable.li_shi),
    GEOGRAPHY(R.drawable.di_li);
    private int subjectCode = 201;

    SubjectType(int subjectCode) {
        this.subjectCode = subjectCode;
    }

    public int getDrawableCode() {
        return subjectCode;
    }

    public static int getImgByCodeStr(String codeStr) {
        return getTypeByCode(codeStr).getDrawableCode(); 
    }
    
    /**
     * Prepends "2" to the code and switches on the parsed number. For example, "05" becomes 205
     * (PHYSICS) and "13" becomes 213 (BIOLOGY). A one-digit code such as "5" parses to 25 and
     * falls to the default, while unparsable text keeps 201; both end as CHINESE.
     */
    public static SubjectType getTypeByCode(String code) {
    	SubjectType type = CHINESE;
    	
        int subjectCode = 201;
        try {
            subjectCode = Integer.parseInt("2"+code);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        switch(subjectCode) {
        case 200:
        	type = ALL;
        	break;
        case 201:
        	type = CHINESE;
        	break;
        case 202:
        	type = MATH;
        	break;
        case 203:
        	type = ENGLISH;
        	break;
        case 205:
        	type = PHYSICS;
        	break;
        case 206:
        	type = CHEMISTRY;
        	break;
        case 212:
        	type = HISTORY;
        	break;
        case 213:
        	type = BIOLOGY;
        	break;
        case 214:
        	type = GEOGRAPHY;
        	break;
        case 227:
        	type = POLITICS;
        	break;
        default:
        	break;
        }
        
        return type;
    }
}
