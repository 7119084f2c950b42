/*
 * Looks up course data and sorts lessons for display. Phases hold grades and grades hold subjects,
 * and the finders walk that tree by code using TextUtils.equals, so a null code can still match a
 * null code. splitLessions files a course's lessons into two static lists, and getUpcomingLessions
 * and getEndedLessions read them afterwards. Those lists are null until the first successful
 * split, and each later split replaces them. The other helpers check whether a course's QQ ad key
 * and WeChat data are filled in, strip the scheme from the Gensee root URL, and find the lecturer
 * name for a lesson.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.ui.model.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.PhaseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseHeadData;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SubjectInfo;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;

import java.util.ArrayList;
import java.util.List;

public class CourseDataUtils {
    /**
     * Lessons not yet ended, in ascending begin time; built by splitLessions and shared by all
     * callers.
     */
    private static ArrayList<Lession> upcomingLessions;
    /**
     * Ended lessons, in descending begin time; built by splitLessions.
     */
    private static ArrayList<Lession> endedLessions;

    /**
     * 按学段获取各学段的年级列表
     */
    public static List<ArrayList<GradeInfo>> getGradesByPhase(List<PhaseInfo> coursePhases) {
        // A null or empty phase list gives an empty outer list, never null.
        List<ArrayList<GradeInfo>> courseGrades = new ArrayList<ArrayList<GradeInfo>>();

        if (ListUtils.isEmpty(coursePhases)) {
            return courseGrades;
        }

        for (PhaseInfo phaseInfo : coursePhases) {
            // Each phase's grade list must be an ArrayList (or null), or this cast throws
            // ClassCastException; null entries are added as they are.
            courseGrades.add((ArrayList<GradeInfo>) phaseInfo.getCourseGrades());
        }

        return courseGrades;
    }

    /**
     * Returns the subjects of the first grade matching gradeCode inside the first phase matching
     * phaseCode. Any miss, or a null headData, gives a new empty list rather than null.
     */
    public static List<SubjectInfo> getCourseSubjects2(String phaseCode,
            String gradeCode, SpecialCourseHeadData headData) {
        if (null == headData) {
            return new ArrayList<SubjectInfo>();
        }

        for (PhaseInfo phase : headData.getCoursePhases()) {
            if(TextUtils.equals(phase.getCode(), phaseCode)) {
                for (GradeInfo grade : phase.getCourseGrades()) {
                    if (TextUtils.equals(grade.getCode(), gradeCode)) {
                        return grade.getCourseSubjects();
                    }
                }
            }
        }

        return new ArrayList<SubjectInfo>();
    }

    /**
     * Linear search returning the first phase whose code matches; null for an empty list or no
     * match.
     */
    public static PhaseInfo findPhase(List<PhaseInfo> pPhases, String pPhaseCode) {
        if (ListUtils.isEmpty(pPhases)) {
            return null;
        }

        for (PhaseInfo phase : pPhases) {
            if (TextUtils.equals(pPhaseCode, phase.getCode())) {
                return phase;
            }
        }

        return null;
    }

    /**
     * Returns the first grade in the phase with a matching code; null if the phase is null, has no
     * grades, or none match.
     */
    public static GradeInfo findGrade(PhaseInfo pPhase, String pGradeCode) {
        if (pPhase == null || ListUtils.isEmpty(pPhase.getCourseGrades())) {
            return null;
        }

        for (GradeInfo grade : pPhase.getCourseGrades()) {
            if (TextUtils.equals(grade.getCode(), pGradeCode)) {
                return grade;
            }
        }

        return null;
    }

    /**
     * Chains findPhase and findGrade, then scans that grade's subjects. An empty code at any level
     * short-circuits to null before any search.
     */
    public static SubjectInfo findSubject(List<PhaseInfo> pPhases,
            String pPhaseCode, String pGradeCode, String pSubjectCode) {
        if (TextUtils.isEmpty(pPhaseCode) || TextUtils.isEmpty(pGradeCode) || TextUtils.isEmpty(pSubjectCode)) {
            return null;
        }

        PhaseInfo phase = findPhase(pPhases, pPhaseCode);
        if (phase == null) {
            return null;
        }

        GradeInfo grade = findGrade(phase, pGradeCode);
        if (grade == null) {
            return null;
        }

        for (SubjectInfo subject : grade.getCourseSubjects()) {
            if (TextUtils.equals(subject.getCode(), pSubjectCode)) {
                return subject;
            }
        }

        return null;
    }

    /**
     * Unlike getCourseSubjects2, every miss here returns null, so callers must null-check.
     */
    public static List<SubjectInfo> getSubjects(List<PhaseInfo> pPhases,
            String pPhaseCode, String pGradeCode) {
        if (TextUtils.isEmpty(pPhaseCode) || TextUtils.isEmpty(pGradeCode)) {
            return null ;
        }

        PhaseInfo phase = findPhase(pPhases, pPhaseCode);
        if (phase == null) {
            return null;
        }

        GradeInfo grade = findGrade(phase, pGradeCode);
        if (grade == null) {
            return null;
        }
        return grade.getCourseSubjects();
    }

    /**
     * 特殊课有AdKey
     */
    public static boolean hasAdKey(SpecialCourseInfo courseInfo) {
        if (courseInfo != null && courseInfo.getQqInfo() != null
                && !TextUtils.isEmpty(courseInfo.getQqInfo().getAdKey())) {
            return true;
        }

        return false;
    }
    public static boolean isWeChatValid(SpecialCourseInfo info) {
        if (info != null) {
            //微信信息是否有效
            WxInfo wxInfo = info.getWeChatInfo();
            if (wxInfo != null && !TextUtils.isEmpty(wxInfo.getCode()) && !TextUtils.isEmpty(wxInfo.getTeacherName())) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Null until splitLessions has returned true at least once.
     */
    public static List<Lession> getEndedLessions() {
        return endedLessions;
    }
    
    public static List<Lession> getUpcomingLessions() {
        return upcomingLessions;
    }

    /**
     * Returns false and leaves the previous lists untouched when the course or its lesson list is
     * empty. Status 0, 1 or 3 goes to upcoming, 2 goes to ended, and any other status is dropped.
     */
    public static boolean splitLessions(SpecialCourseInfo info) {

        if (info != null && !ListUtils.isEmpty(info.getLessions())) {

            List<Lession> lessions = info.getLessions();
            // Both lists are new objects each time, so lists handed out by earlier getter calls
            // keep the old contents.
            upcomingLessions = new ArrayList<Lession>();
            endedLessions = new ArrayList<Lession>();
            for (int i = 0; i < lessions.size(); i++) {
                Lession lession = lessions.get(i);
                int liveStatus = lession.getLiveStatus();
                long beginTime = lession.getBeginTime();
                // liveStatus 为 0、1、3 时归入未结束课程，为 2 时归入已结束课程
                if (liveStatus == 1 || liveStatus == 0 || liveStatus == 3) {
                	// Insertion sort: the lesson goes before the first entry that starts at the
                	// same time or later. For begin times [10, 30] and a new 20, j=1 matches,
                	// giving [10, 20, 30]. A tie puts the new lesson ahead of the existing one.
                	int addId = -1;
                	for (int j = 0; j < upcomingLessions.size(); j++) {
                		//排序，时间早的放到前面
                		if (beginTime <= upcomingLessions.get(j).getBeginTime()) {
                			addId = j;
                			break;
                		}
                	}
                	if (addId != -1) {
                		upcomingLessions.add(addId, lession);
                	} else {
                		upcomingLessions.add(lession);
                	}
                } else if (liveStatus == 2) {
                	// Mirror of the upcoming case for descending order: for [30, 10] and a new 20,
                	// the first entry with 20 >= it is at j=1, giving [30, 20, 10].
                	int addId = -1;
                	for (int j = 0; j < endedLessions.size(); j++) {
                		//排序，时间晚的放到前面
                		if (beginTime >= endedLessions.get(j).getBeginTime()) {
                			addId = j;
                			break;
                		}
                	}
                	if (addId != -1) {
                		endedLessions.add(addId, lession);
                	} else {
                		endedLessions.add(lession);
                	}
                }
            }

            return true;
        }
        return false;
    }

    public static String getGenseeHost(SpecialCourseInfo pCourseInfo) {
        if (pCourseInfo == null) {
            return "";
        }

        String url = pCourseInfo.getGenseeRootUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://")) {
                url = url.substring("http://".length());
            } else if (url.startsWith("https://")) {
                url = url.substring("https://".length());
            }
        }
        return url;
    }

    /**
     * Matches the lesson's teacher id against each lecture id and returns the first match's name;
     * "" when nothing matches or either argument is null.
     */
    public static String getLectureName(SpecialCourseInfo pInfo, Lession pLession) {
        if (pInfo == null || pLession == null) {
            return "";
        }
        List<LectureInfo> lectures = pInfo.getLectures();
        if (!ListUtils.isEmpty(lectures)) {
            for (LectureInfo lecture : lectures) {
                if (TextUtils.equals(lecture.getId(), pLession.getTeacherId())) {
                    return lecture.getName();
                }
            }
        }
        return "";
    }

}
