/*
 * Pairs a display name with a map from grade key to GradeLessonInfo. The map is stored and
 * returned by reference, so changes made through getLessonsByGrade are seen by every holder.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.data;

import java.util.HashMap;

public class VideoGradeGroup {
    private String name;
    private HashMap<String, GradeLessonInfo> lessonsByGrade;

    public VideoGradeGroup(String name, HashMap<String, GradeLessonInfo> lessonsByGrade) {
        super();
        this.name = name;
        this.lessonsByGrade = lessonsByGrade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HashMap<String, GradeLessonInfo> getLessonsByGrade() {
        return lessonsByGrade;
    }

    public void setLessonsByGrade(HashMap<String, GradeLessonInfo> lessonsByGrade) {
        this.lessonsByGrade = lessonsByGrade;
    }
}
