/*
 * Models the home page course feed: a type, crowd and banner data, pictures, experience courses
 * and full courses with their lecturers, all as public fields. getHomeCourseInfoResultFormJson
 * builds this tree from a JSON string with Gson.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class HomeCourseInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public int type;
	public String crowdId;
	public String banner;
	public String source;
	public String content;
	public String bannerUrl;
	public List<Picture> pictures;
	public List<ExperienceCourse> experienceCourses;
	public List<Course> courses;

	public static class Picture implements Serializable {
		public String imageUrl;
		public String linkUrl;
	}

	public static class ExperienceCourse implements Serializable {
		public String id;
		public String name;
		public long beginTime;
		public long endTime;
	}

	public static class Course implements Serializable {
		public String id;
		public String name;
		public String gradeName;
		public String picture;
		public long beginTime;
		public long endTime;
		public List<Lecture> lectures;
	}

	public static class Lecture implements Serializable {
		public String id;
		public String name;
		public String avatar;
	}

	public static HomeCourseInfo getHomeCourseInfoResultFormJson(
			String jsonData) {
		if (jsonData == null) {
			return null;
		}
		// Static, final and transient fields are skipped, so serialVersionUID is never read from
		// or written to JSON; serializeNulls affects only output and not parsing.
		Gson gson = new GsonBuilder()
				.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,
						Modifier.STATIC).serializeNulls().create();
		HomeCourseInfo info = null;
		try {
			info = gson.fromJson(jsonData, HomeCourseInfo.class);
		} catch (Exception e) {
		}
		return info;
	}
}
