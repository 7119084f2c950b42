/*
 * Holds a grade code, a grade name and a lazily created list of lesson names, and ignores empty
 * values on write.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GradeLessonInfo {

    private String code;
    private String grade;
    private List<String> lessons;

    public GradeLessonInfo() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGrade() {
        return grade;
    }

    /**
     * A null or empty grade is ignored, so any earlier value stays.
     */
    public void setGrade(String grade) {
        if (!TextUtils.isEmpty(grade)) {
            this.grade = grade;
        }
    }

    public List<String> getLessons() {
        return lessons;
    }

    /**
     * The list is created with the first non-empty lesson, so getLessons returns null until then.
     */
    public void addLesson(String lesson) {
        if (!TextUtils.isEmpty(lesson)) {
            if (lessons == null) {
                lessons = new ArrayList<String>();
            }
            lessons.add(lesson);
        }
    }

    @Override
    public String toString() {
        return String.format("grade : %s \n Lesson :%s", TextUtils.isEmpty(grade) ? "null" : grade, lessons == null ? "[]" : lessons.toString());
    }

    @Override
    public int hashCode() {
        // Hashes by grade only, falling back to the identity hash when no grade is set.
        return TextUtils.isEmpty(grade) ? super.hashCode() : grade.hashCode();
    }
}
