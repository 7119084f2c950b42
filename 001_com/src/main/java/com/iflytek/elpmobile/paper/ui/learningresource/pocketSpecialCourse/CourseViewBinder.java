/*
 * Static helpers fill the views of one course row from a PocketSpecialCourseInfo.CourseListBean,
 * each binding one field and deciding per course whether its view shows. The methods share no
 * state, so an adapter can call them in any order on every bind. Each method that can hide a view
 * also sets it visible in its other branch, so a recycled row does not keep the previous course's
 * hidden state. Subject and grade treat the code "-1" as unset, and the price is kept in
 * hundredths and shown with two decimals.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.pocketSpecialCourse;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PocketSpecialCourseInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.RoundedTagSpan;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Class :
 * <p>
 * Description : 课程信息UI绑定-辅导班课程列表专用
 * <p>
 */

public class CourseViewBinder {

    /**
     * Code value that marks a subject or grade as not set; it is compared with TextUtils.equals,
     * so a null code does not match it.
     */
    public static final String UNSET_CODE = "-1";
    public static final String UNSET_VALUE = "-1";

    /**
     * 课程名称
     *
     * @param textView
     * @param course
     */
    public static void bindCourseName(TextView textView, PocketSpecialCourseInfo.CourseListBean course, boolean showSubjectTag) {
        Context context = textView.getContext();
        String courseName = course.getName();
        // The plain name is used when there is no subject name, the subject code is unset, or the
        // caller turned the tag off; the subject-name check also guarantees the substring below
        // has a first character.
        if (TextUtils.isEmpty(course.getSubjectName()) || TextUtils.equals(course.getSubjectCode(), UNSET_CODE) || !showSubjectTag) {
            textView.setText(courseName);
        } else if (!TextUtils.equals(course.getSubjectCode(), UNSET_CODE)) {
            int backgroundColor = context.getResources().getColor(R.color.subject_color);
            StringBuilder sbTitle = new StringBuilder();
            // Only the first character of the subject name becomes the tag; for subject "Physics"
            // and course "Optics" the text becomes "POptics".
            String subject = course.getSubjectName().substring(0, 1);
            sbTitle.append(subject).append(courseName);

            //颜色渲染
            int textSize = context.getResources().getDimensionPixelSize(R.dimen.px22);
            int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.px10);
            int roundRadius = context.getResources().getDimensionPixelSize(R.dimen.px5);
            // The tag's text size, horizontal padding and corner radius are read from dimension
            // resources as pixel sizes and passed to the span, with the subject colour as its
            // background.
            RoundedTagSpan span = new RoundedTagSpan(backgroundColor, textSize, roundRadius, paddingHorizontal);

            // The span must cover exactly the prefixed subject character, from 0 to
            // subject.length(), here 0 to 1; if the prefix length changes, this range must change
            // with it.
            SpannableString spannableString = new SpannableString(sbTitle.toString());
            //注意index
            spannableString.setSpan(span, 0, subject.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setText(courseName);
        }
    }

    /**
     * 年级
     *
     * @param textView
     * @param course
     */
    public static void bindGrade(TextView textView, PocketSpecialCourseInfo.CourseListBean course) {
        // The view is hidden when the grade code is unset or the name is empty; setting VISIBLE in
        // the other branch undoes a hide from an earlier bind of a recycled view.
        if (TextUtils.equals(course.getGradeCode(), UNSET_CODE) || TextUtils.isEmpty(course.getGradeName())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(course.getGradeName());
        }
    }

    /**
     * 课程数量
     *
     * @param textView
     * @param course
     */
    public static void bindLessonCount(TextView textView, PocketSpecialCourseInfo.CourseListBean course) {
        // The view shows only for more than one lesson, so a count of 0 or 1 hides it; the count
        // fills the placeholder of the lesson-number string.
        if (course.getLessionCount() > 1) {
            textView.setVisibility(View.VISIBLE);
            String content = textView.getContext().getString(R.string.str_pocket_lesson_num, course.getLessionCount());
            textView.setText(content);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 价格
     *
     * @param symbolTextView
     * @param priceTextView
     * @param course
     */
    public static void bindPrice(TextView symbolTextView, TextView priceTextView, PocketSpecialCourseInfo.CourseListBean course) {
        // A bought course shows the bought mark in place of a price and hides the currency symbol.
        if (course.isBuy()) {
            symbolTextView.setVisibility(View.GONE);
            priceTextView.setText(priceTextView.getContext().getString(R.string.str_pocket_bought_mark));
        } else {
            symbolTextView.setVisibility(View.VISIBLE);
            // The discount price is stored in hundredths and formatted with two decimals in the
            // default locale; 1990 becomes 19.9f and prints as "19.90".
            priceTextView.setText(String.format("%.2f", course.getDiscountPrice() * 1.0f / 100));
        }
    }

    /**
     * 已购买人数
     *
     * @param textView
     * @param course
     */
    public static void bindBuyCount(TextView textView, PocketSpecialCourseInfo.CourseListBean course) {
        // A count of zero or below hides the view.
        if (course.getBuyCount() <= 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            String content = textView.getContext().getString(R.string.str_p_already_bug_course, course.getBuyCount());
            textView.setText(content);
        }
    }

    /**
     * 课程主讲老师头像
     *
     * @param avatarImageView
     * @param course
     */
    /**
     * The course picture. The course data carries no picture of its own, so the course
     * placeholder picture is shown.
     */
    public static void bindCover(ImageView coverImageView, PocketSpecialCourseInfo.CourseListBean course) {
        ViewBitmapUtils.setImageResource(coverImageView.getContext(), coverImageView, R.drawable.p_loading_default_img);
    }

    public static void bindTeacherAvatar(ImageView avatarImageView, PocketSpecialCourseInfo.CourseListBean course) {
        // A null or empty lecturer list falls back to the loading placeholder; otherwise only the
        // first lecturer's avatar is loaded, with pocket_default_head passed to the display
        // options.
        if (course.getLectures() == null || course.getLectures().size() == 0) {
            ViewBitmapUtils.setImageResource(avatarImageView.getContext(), avatarImageView, R.drawable.p_loading_default_img);
        } else {
            ImageLoader.getInstance().displayImage(course.getLectures().get(0).getAvatar(), avatarImageView,
                    ImageLoader2.getDisplayOptions(R.drawable.pocket_default_head, true, true));
        }
    }


}
