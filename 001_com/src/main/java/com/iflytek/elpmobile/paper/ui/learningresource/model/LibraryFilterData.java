/*
 * Holds the current choice for each filter dimension. Each setter stores the new value and returns
 * whether the choice changed. The change is judged by that type's equals, or by equlaCity for the
 * city, which tells a caller whether a new load is needed.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.model;

public class LibraryFilterData {

    private SubjectBean currentSelectedSubjectBean; //学科

    public SubjectBean getCurrentSelectedSubjectBean() {
        return currentSelectedSubjectBean;
    }

    /**
     * Returns true when going from null to a value, or when the old value's equals rejects the new
     * one; null to null gives false. Whether a value to null counts as a change depends on
     * SubjectBean.equals.
     */
    public boolean setCurrentSelectedSubjectBean(SubjectBean currentSelectedSubjectBean) {
        boolean result;
        if (this.currentSelectedSubjectBean != null) {
            result = !this.currentSelectedSubjectBean.equals(currentSelectedSubjectBean);
        } else {
            result = currentSelectedSubjectBean != null;
        }
        this.currentSelectedSubjectBean = currentSelectedSubjectBean;
        return result;
    }

    private PaperType currentSelectedPaperType; //卷别
    public PaperType getCurrentSelectedPaperType() {
        return currentSelectedPaperType;
    }

    /**
     * Because PaperType.equals goes by code only, a type with the same code but another name is
     * stored yet returns false; clearing to null returns true.
     */
    public boolean setCurrentSelectedPaperType(PaperType currentSelectedPaperType) {
        boolean result;
        if (this.currentSelectedPaperType == null) {
            result = (currentSelectedPaperType != null);
        } else {
            result = !this.currentSelectedPaperType.equals(currentSelectedPaperType);
        }
        this.currentSelectedPaperType = currentSelectedPaperType;
        return result;
    }

    private GradeBean currentSelectedGradeBean; //年级

    public GradeBean getCurrentSelectedGradeBean() {
        return currentSelectedGradeBean;
    }

    /**
     * Grade and year compare both code and name, so an entry with the same code but a different
     * name counts as a change.
     */
    public boolean setCurrentSelectedGradeBean(GradeBean currentSelectedGradeBean) {
        boolean result;
        if (this.currentSelectedGradeBean == null) {
            result = (currentSelectedGradeBean != null);
        } else {
            result = !this.currentSelectedGradeBean.equals(currentSelectedGradeBean);
        }
        this.currentSelectedGradeBean = currentSelectedGradeBean;
        return result;
    }

    private YearBean currentSelectedYearBean; //年度

    public YearBean getCurrentSelectedYearBean() {
        return currentSelectedYearBean;
    }

    public boolean setCurrentSelectedYearBean(YearBean currentSelectedYearBean) {
        boolean result;
        if (this.currentSelectedYearBean == null) {
            result = (currentSelectedYearBean != null);
        } else {
            result = !this.currentSelectedYearBean.equals(currentSelectedYearBean);
        }
        this.currentSelectedYearBean = currentSelectedYearBean;
        return result;
    }

    private AreaInfo currentSelectedCity; //区域

    public AreaInfo getCurrentSelectedCity() {
        return currentSelectedCity;
    }

    /**
     * Uses equlaCity rather than equals, so a city with the same code under a different parent
     * counts as a change.
     */
    public boolean setCurrentSelectedCity(AreaInfo currentSelectedCity) {
        boolean result;
        if(this.currentSelectedCity == null){
            result = currentSelectedCity != null;
        }
        else{
            result = !this.currentSelectedCity.equlaCity(currentSelectedCity);
        }
        this.currentSelectedCity = currentSelectedCity;
        return result;
    }
}
