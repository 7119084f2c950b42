/*
 * Plain holder for one knowledge point's statistics: its name, appearance count, user and city
 * ratios as text, and a list of school names, with no parsing or checks.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.List;

/**
 * 考点统计
 */
public class ExamTopTen {

    private String knowledgeName;
    /**
     * Count and ratios are kept exactly as the text that was set; no number format is enforced.
     */
    private String appearCount;
    private String userRatio;
    private String cityRatio;
    /**
     * The setter stores and the getter returns the same list reference, so a caller's later
     * changes to the list show through.
     */
    private List<String> schoolList;



    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getAppearCount(){
        return appearCount;
    }

    public void setAppearCount(String appearCount) {
       this.appearCount=appearCount;
    }

    public String getUserRatio(){
        return userRatio;
    }

    public void setUserRatio(String userRatio){
        this.userRatio=userRatio;
    }

    public String getCityRatio(){
        return cityRatio;
    }


    public void setCityRatio(String cityRatio){
        this.cityRatio=cityRatio;
    }

    public List<String> getSchoolList(){
        return schoolList;
    }


    public void setSchoolList(List<String> schoolList){
        this.schoolList=schoolList;
    }

}
