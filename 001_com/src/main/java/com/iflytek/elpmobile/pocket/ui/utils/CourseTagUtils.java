/*
 * Builds styled inline tags for course lists as Truss text carrying TextTagSpan ranges. The tags
 * are a subject tag, a folder-type tag, and a "新" marker after a lesson report title, along with
 * factories for the spans themselves. Each span starts with a height from px30 and is configured
 * through chained setters for margin, padding, text color, text size and background drawable. The
 * Truss builders push a span, append the tag text, then pop the span, so the span covers exactly
 * that text. They return null when there is nothing to tag.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.CourseFolders;
import com.iflytek.elpmobile.pocket.ui.model.LessonReport;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.TextTagSpan;
import com.iflytek.elpmobile.pocket.ui.widget.textspan.Truss;

public class CourseTagUtils {
    /**
     * 科目标签
     *
     * @param context       context
     * @param courseInfo    课程信息
     * @param noMarginRight true 时显示完整科目名，否则只显示科目名首字
     * @return tag truss
     */
    public static Truss createSubjectTag(Context context, SpecialCourseInfo courseInfo, boolean noMarginRight) {
        if (null == courseInfo) return null;

        TextTagSpan subjectTagSpan = null;
        String text = "";
        // The full-name form uses the white subject style. The short form uses the course-card
        // style and shows only the first character.
        if (noMarginRight) {
            subjectTagSpan = createSubjectTagSpan(context);
            text = courseInfo.getSubjectName();
        } else {
            // An empty subject name in the short form leaves the span null, so the method returns
            // null.
            if (!TextUtils.isEmpty(courseInfo.getSubjectName())) {
                // Takes the first character only, for example "数学" becomes "数".
                text = courseInfo.getSubjectName().substring(0, 1);
                subjectTagSpan = createCourseTagSpan(context);
            }
        }

        if (subjectTagSpan == null) return null;
        Truss truss = new Truss();
        truss.pushSpan(subjectTagSpan).append(text).popSpan();
        return truss;
    }

    /**
     * White text on the subject tag drawable, with a px11 right margin, which is narrower than the
     * px15 used by the course-card spans.
     */
    public static TextTagSpan createSubjectTagSpan(Context context) {
        return new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px11))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(R.dimen.px9))
                .setTextColor(Color.WHITE)
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px20))
                .setBackground(R.drawable.bg_p_subject_tag_span);
    }

    /**
     * Only density type 2 gets a tag, and every other type returns null. courseInfo is
     * dereferenced without a null check. The span is styled the same as createCourseTagSpan.
     */
    public static TextTagSpan createDensitySubjectTag(Context context, SpecialCourseInfo courseInfo) {
        if (courseInfo.getDensityType() != 2) return null;

        return new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px15))
                .setTextColor(context.getResources().getColor(R.color.subject_color))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelOffset(R.dimen.px4))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                .setBackground(R.drawable.bg_course_card_subject_tag);
    }

    /**
     * Course-card style: subject color text on the course-card background. createSubjectTag uses
     * it for the first-character subject tag.
     */
    public static TextTagSpan createCourseTagSpan(Context context) {
        return new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px15))
                .setTextColor(context.getResources().getColor(R.color.subject_color))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelOffset(R.dimen.px4))
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                .setBackground(R.drawable.bg_course_card_subject_tag);
    }

    /**
     * 目录标签：特殊课程，系统课程，体验课程。
     */
    public static Truss createFolderTag(Context context, CourseFolders courseFolders) {
        if (courseFolders == null) return null;

        // -1 marks that no background was chosen and causes a null return below.
        int bgResId = -1;
        String name = courseFolders.getpName();
        // Folder names are matched against localized string resources. A special course keeps its
        // name. A long-class course is shown as a system course. Experience and public courses are
        // both shown as an experience course. Any other name gives null.
        if (context.getResources().getString(R.string.str_p_special_course).equals(name)) {
            bgResId = R.drawable.bg_course_folder_tag;
        } else if (context.getResources().getString(R.string.str_p_long_class_course).equals(name)) {
            name = context.getResources().getString(R.string.str_p_system_course);
            bgResId = R.drawable.bg_course_folder_tag;
        } else if (context.getResources().getString(R.string.str_p_experience_course).equals(name)
                || context.getResources().getString(R.string.str_p_public_course).equals(name)) {
            name = context.getResources().getString(R.string.str_p_experience_course);
            bgResId = R.drawable.bg_course_folder_tag;
        } else {
            name = "";
        }
        if (TextUtils.isEmpty(name) || bgResId == -1) {
            return null;
        }
        Truss truss = new Truss();

        TextTagSpan folderSpanable = new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                .setRightMargin(context.getResources().getDimensionPixelSize(R.dimen.px16))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(R.dimen.px6))
                .setTextColor(Color.WHITE)
                .setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                .setBackground(bgResId);
        truss.pushSpan(folderSpanable)
                .append(name)
                .popSpan();
        return truss;
    }

    public static Truss createNewReportTag(Context context, LessonReport report) {
        // The marker is shown only for a report that has been generated and not yet viewed.
        if (report == null || !report.hasReportGened() || report.isViewed()) return null;

        String reportTitle = report.getTitle();
        SpannableStringBuilder builder = new SpannableStringBuilder(reportTitle);
        String tag = "新";
        Truss truss = new Truss();
        // The title is appended without a span, so only the trailing tag is styled.
        truss.append(builder);
        // The left margin here, rather than a right margin, separates the tag from the title in
        // front of it.
        TextTagSpan textTagSpan = new TextTagSpan(context, context.getResources().getDimensionPixelSize(R.dimen.px30))
                .setLeftMargin(context.getResources().getDimensionPixelSize(R.dimen.px8))
                .setLeftAndRightPadding(context.getResources().getDimensionPixelSize(R.dimen.px7))
                .setTextColor(Color.WHITE).setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px22))
                .setBackground(R.drawable.bg_pocket_new_report_tag);
        truss.pushSpan(textTagSpan).append(tag).popSpan();

        return truss;
    }
}
