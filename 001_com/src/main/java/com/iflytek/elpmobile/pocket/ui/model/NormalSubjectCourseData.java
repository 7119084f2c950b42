/*
 * Wraps a subject's course response, which holds either grouped folders or a paged course list. It
 * flattens the folders into one list that interleaves group headers, their courses and split
 * markers.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class NormalSubjectCourseData {

    private java.util.List<CourseGroupInfo> subjectFolders;
    private CoursePager coursePager;


    /**
     * Reports grouped mode whenever subjectFolders is non-null, even if that list is empty.
     */
    public boolean isGroupSpecialCourse() {
        if (subjectFolders != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null rather than an empty list when no pager was set. It reads the nested class's
     * private field directly, which the enclosing class is allowed to do.
     */
    public List<SpecialCourseInfo> getCoursePagerCourseList() {
        if (coursePager == null) {
            return null;
        }
        return this.coursePager.list;
    }

    /**
     * For example, two groups holding 2 and 0 courses give [g1, c1, c2, split, g2, split], which
     * is six items. A null or empty folder list gives an empty list, never null.
     */
    public List<SpecialCourseInfo> getSubjectFoldersList() {
        List<SpecialCourseInfo> total = new ArrayList<SpecialCourseInfo>();
        if (!ListUtils.isEmpty(subjectFolders)) {
            for (CourseGroupInfo courseGroupInfo : subjectFolders) {
                total.add(courseGroupInfo);
                if (!ListUtils.isEmpty(courseGroupInfo.courseList)) {
                    total.addAll(courseGroupInfo.courseList);
                }
                // 每组之后追加一个分隔项
                CourseGroupInfo splitCourseGroupInfo = new CourseGroupInfo();
                splitCourseGroupInfo.isSplit = true;
                total.add(splitCourseGroupInfo);
            }
        }
        return total;
    }

    public static class CoursePager {
        private java.util.List<SpecialCourseInfo> list;
        private int totalCount;

        public java.util.List<SpecialCourseInfo> getList() {
            return list;
        }

        public void setList(java.util.List<SpecialCourseInfo> list) {
            this.list = list;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }
    }
}
