/*
 * Holds the home-page course payload that Gson fills from JSON: a type code, scheduled courses
 * with their teachers, trial courses, banner strings and picture entries. The static parser builds
 * a new Gson instance on each call and turns a JSON string into an instance, giving null on null
 * input or on any parse error. The three instance getters read only the first scheduled course and
 * fall back to "", the banner or 0 when the list or its fields are absent. Every nested type is
 * Serializable along with the outer class, so the whole object graph can be Java-serialized.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 首页课程信息Model
 */
public class HomeCourseInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int type;

    /**
     * 排课信息
     */
    public List<Course> courses;

    /**
     * 数据来源标识
     */
    public String source;

    /**
     * Kept apart from banner; the getters below read banner, never this field.
     */
    public String bannerUrl;

    public String crowdId;

    /**
     * 体验课信息
     */
    public List<ExperienceCourse> experienceCourses;

    /**
     * 海报 Banner
     */
    public String banner;
    /**
     * Banner图扩展文字内容
     */
    public String content;
    public List<Picture> pictures;

    public static HomeCourseInfo getHomeCourseInfoResultFormJson(String pJson) {
        if (pJson == null) {
            return null;
        }

        GsonBuilder builder = new GsonBuilder();
        // Fields marked final, transient or static are skipped, which here affects only the static
        // serialVersionUID, since every data field is a plain public instance field.
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);

        // serializeNulls changes only how JSON is written, so it has no effect on this read-only
        // use.
        Gson localGson = builder.serializeNulls().create();

        HomeCourseInfo course = null;
        try {
            // Any exception, such as one from malformed JSON, is swallowed and course stays null,
            // so callers must null-check the result.
            course = localGson.fromJson(pJson, HomeCourseInfo.class);
        } catch (Exception e) {
            // 解析失败时返回 null
        }

        return course;
    }

    // The course strip's names for its first course: teacher, cover and start time.

    /** The first teacher of the first course ("" when none). */
    public String getCourseTeacherName() {
        // Both the course list and the first course's lecture list are checked, so a first course
        // with no teachers yields ""; the name itself can still be null if the JSON left it out.
        if (courses == null || courses.isEmpty() || courses.get(0).lectures == null
                || courses.get(0).lectures.isEmpty()) {
            return "";
        }
        return courses.get(0).lectures.get(0).name;
    }

    /** The first course's cover, else the banner. */
    public String getCourseIcon() {
        // Only a null picture falls back; an empty-string cover is returned as is, and with no
        // courses the banner is returned even if it is null.
        if (courses != null && !courses.isEmpty() && courses.get(0).picture != null) {
            return courses.get(0).picture;
        }
        return banner;
    }

    /** When the first course starts (0 when there is none). */
    public long getCourseStartDate() {
        // beginTime is a primitive long, so a first course whose JSON lacks it also reports 0, the
        // same value as having no course.
        return courses == null || courses.isEmpty() ? 0 : courses.get(0).beginTime;
    }

    /**
     * One scheduled course; only element 0 of courses is read by the getters above, and its times
     * default to 0 when missing from the JSON.
     */
    public static class Course implements Serializable {
        /**
         * 名称
         */
        public String name;
        public String id;
        /**
         * 开始时间
         */
        public long beginTime;
        /**
         * 结束时间
         */
        public long endTime;
        /**
         * 年级名称
         */
        public String gradeName;
        /**
         * 封面
         */
        public String picture;
        /**
         * 老师列表
         */
        public List<Lecture> lectures;
    }

    public static class ExperienceCourse implements Serializable {
        /**
         * 课程名称
         */
        public String name;
        public String id;
        /**
         * 开始时间
         */
        public long beginTime;
        /**
         * 结束时间
         */
        public long endTime;
    }

    /**
     * 老师
     */
    public static class Lecture implements Serializable {
        /**
         * 老师名称
         */
        public String name;
        /**
         * 老师Id
         */
        public String id;
        /**
         * 老师头像
         */
        public String avatar;
    }

    /**
     * A picture entry pairing an image address with a link address, both plain strings taken from
     * the JSON.
     */
    public static class Picture implements Serializable {
        /**
         * 图片地址
         */
        public String imageUrl;
        /**
         * 链接地址
         */
        public String linkUrl;
    }
}
