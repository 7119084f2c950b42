package com.iflytek.elpmobile.smartlearning.vacation;

public class VacationSection {
    public String getCategoryCode() {
        return null;
    }

    public String getCategoryName() {
        return null;
    }

    public String getCode() {
        return null;
    }

    public String getName() {
        return null;
    }

    public int getSort() {
        return 0;
    }

    public boolean isSubjective() {
        return false;
    }

    public void setCode(String arg0) {
    }

    public void setCategoryCode(String arg0) {
    }

    public void setCategoryName(String arg0) {
    }

    public void setName(String arg0) {
    }

    public void setScore(String arg0) {
    }

    public void setSort(int arg0) {
    }

    public void setSubjective(boolean arg0) {
    }
}
