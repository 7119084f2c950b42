package com.iflytek.elpmobile.paper.ui.exam.model;

import java.util.List;

/**
 * The pocket-class guide of an exam report (parsed with Gson): an article, and optionally the
 * course it recommends (name, id, lecturers, how many students bought it).
 */
public class ExamPocketGuide {

    private Article article;
    private CourseMap coursemap;

    public Article getArticle() {
        return article;
    }

    public CourseMap getCoursemap() {
        return coursemap;
    }

    public static class Article {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }

    public static class CourseMap {
        private String courseid;
        private String coursename;
        private String buyCount;
        private List<Lecture> lectures;

        public String getCourseid() {
            return courseid;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getBuyCount() {
            return buyCount;
        }

        public List<Lecture> getLectures() {
            return lectures;
        }
    }

    public static class Lecture {
        private String name;

        public String getName() {
            return name;
        }
    }
}
