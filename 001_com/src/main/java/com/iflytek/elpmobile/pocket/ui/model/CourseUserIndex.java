/*
 * Holds the course-center index for a user: display flags, placement positions, banners and course
 * phases, each phase with its grades. getGradeInfoList flattens the grades of all phases into one
 * list, optionally dropping the grade with code "00".
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseUserIndex implements Serializable {
	// freeForZeroCourse：是否免费送过零起点课程
	private boolean freeForZeroCourse = false;
	private boolean isShowPhoto = false;
	private boolean isShowGrowUp = false;//是否显示“我的成长”入口
	/**
	 * customPosition and homePosition are public and stay 0 when never set.
	 */
	public int customPosition = 0;//定制课在课程中心的位置
	public int homePosition = 0;//最新课程在课程中心的位置
	private boolean isCustomSchool;
	private List<Banner> banners;
	private List<PhaseInfo> coursePhases;

	public boolean isFreeForZeroCourse() {
		return freeForZeroCourse;
	}

	public boolean isShowGrowUp() {
		return isShowGrowUp;
	}

	public void setShowGrowUp(boolean showGrowUp) {
		isShowGrowUp = showGrowUp;
	}

	public boolean isShowPhoto() {
		return isShowPhoto;
	}

	public void setShowPhoto(boolean showPhoto) {
		isShowPhoto = showPhoto;
	}

	public boolean isCustomSchool() {
		return isCustomSchool;
	}

	public void setCustomSchool(boolean customSchool) {
		isCustomSchool = customSchool;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}

	public List<PhaseInfo> getCoursePhases() {
		return coursePhases;
	}

	public void setCoursePhases(List<PhaseInfo> coursePhases) {
		this.coursePhases = coursePhases;
	}

	/**
	 * @param changeCode true时需要筛选Code， Code==00的数据
	 */
	public List<GradeInfo> getGradeInfoList(boolean changeCode) {
		// Builds a new list on each call, so callers may change it without touching the phases,
		// though the GradeInfo objects are shared.
		List<GradeInfo> gradeList = new ArrayList<>();
		// A null phase list gives an empty result; the phases themselves must not be null, or the
		// loop throws.
		if (coursePhases != null) {
			for (PhaseInfo phaseInfo : coursePhases) {
				// A phase whose grade list ListUtils.isEmpty reports as empty adds nothing.
				if (!ListUtils.isEmpty((phaseInfo.getCourseGrades()))) {
					if (changeCode) {
						for (GradeInfo gradeInfo : phaseInfo.getCourseGrades()) {
							// Keeps phase order. With grade codes [00, 07] in one phase and [08]
							// in the next, true gives [07, 08] and false gives [00, 07, 08].
							// TextUtils.equals handles null, so a grade with a null code is kept.
							if (!TextUtils.equals("00", gradeInfo.getCode())) {
								gradeList.add(gradeInfo);
							}
						}
					} else {
						gradeList.addAll(phaseInfo.getCourseGrades());
					}
				}
			}
		}
		return gradeList;
	}
}
