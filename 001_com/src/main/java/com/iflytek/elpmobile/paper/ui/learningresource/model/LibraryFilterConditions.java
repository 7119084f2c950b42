/*
 * A plain holder that Gson fills from the filter conditions response; its getters and setters hand
 * out and replace the stored lists and map directly.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.HashMap;

public class LibraryFilterConditions {
    @Expose(serialize = false, deserialize = false)
    private ArrayList<GradeBean> gradeList;
    private SubjectBean currentGrade;
    private ArrayList<YearBean> yearList;
    private ArrayList<PaperType> paperTypeList;
    private ArrayList<AreaInfo> provinceList;
    /**
     * Starts as an empty map, so when the JSON has no cityMap key the getter returns an empty map
     * rather than null; the list fields have no default and stay null when their keys are absent.
     */
    private HashMap<String, ArrayList<AreaInfo> > cityMap
            = new HashMap<String, ArrayList<AreaInfo> >();

    public SubjectBean getCurrentGrade() {
        return currentGrade;
    }

    public void setCurrentGrade(SubjectBean currentGrade) {
        this.currentGrade = currentGrade;
    }

    public ArrayList<YearBean> getYearList() {
        return yearList;
    }

    public void setYearList(ArrayList<YearBean> yearList) {
        this.yearList = yearList;
    }

    public ArrayList<AreaInfo> getProvinceList() {
        return provinceList;
    }

    public void setProvinceList(ArrayList<AreaInfo> provinceList) {
        this.provinceList = provinceList;
    }

    public HashMap<String, ArrayList<AreaInfo>> getCityMap() {
        return cityMap;
    }

    public void setCityMap(HashMap<String, ArrayList<AreaInfo>> cityMap) {
        this.cityMap = cityMap;
    }

    public ArrayList<GradeBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(ArrayList<GradeBean> gradeList) {
        this.gradeList = gradeList;
    }

    public ArrayList<PaperType> getPaperTypeList() {
        return paperTypeList;
    }

    public void setPaperTypeList(ArrayList<PaperType> paperTypeList) {
        this.paperTypeList = paperTypeList;
    }
}
