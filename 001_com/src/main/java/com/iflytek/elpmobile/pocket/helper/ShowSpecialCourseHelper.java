/*
 * Fills the views of a course card held in CourseViewHolder from a SpecialCourseInfo: the title,
 * time, grade, lesson count, type and activity labels, price, struck-through original price and
 * saved amount. Most binders set visibility on both branches, so a recycled row does not keep the
 * previous item's visibility. Views that a card layout lacks are null, and the binders for those
 * optional views return early. The show* methods only delegate to bind* methods. bindTitle builds
 * a spanned title with a recommend label for catalog or recommended courses, and otherwise hands
 * the title to CourseCardBinder.
 */
package com.iflytek.elpmobile.pocket.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialLabelUnit;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.TrolleyInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.text.DecimalFormat;

public class ShowSpecialCourseHelper {

    private Context context;

    public ShowSpecialCourseHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void bindGrade(SpecialCourseInfo mData, CourseViewHolder holder) {
        // A grade code of "-1" or an empty grade name hides the grade label.
        if (TextUtils.equals(mData.getGradeCode(), "-1") || TextUtils.isEmpty(mData.getGradeName())) {
            holder.gradeText.setVisibility(View.GONE);
        } else {
            holder.gradeText.setVisibility(View.VISIBLE);
            holder.gradeText.setText(mData.getGradeName());
        }
    }

    public void bindLessonNum(boolean showLesson, SpecialCourseInfo mData, CourseViewHolder holder) {
        // The label is hidden unless showLesson is true and either lessionCount is above 1 or the
        // lesson list has more than one entry. The number shown prefers lessionCount and falls
        // back to the list size. For example, count 0 with 4 lessons shows 4, count 6 shows 6, and
        // count 1 with a single lesson hides the label.
        if (!showLesson || (mData.getLessionCount() <= 1 && (ListUtils.isEmpty(mData.getLessions()) || mData.getLessions().size() <= 1))) {
            holder.lessonNumText.setVisibility(View.GONE);
        } else {
            holder.lessonNumText.setVisibility(View.VISIBLE);
            holder.lessonNumText.setText(context.getString(R.string.str_pocket_lesson_num, mData.getLessionCount() > 1 ? mData.getLessionCount() : mData.getLessions().size()));
        }
    }

    public void bindTitle(SpecialCourseInfo mData, CourseViewHolder holder) {
        // Either flag alone is enough to build the spanned title.
        boolean showSpan = false;
        if (mData.isCatalog()) {
            showSpan = true;
        }
        if (mData.isSuperScholarRecommend()) {
            showSpan = true;
        }
        if (showSpan) {
            SimplifySpanBuild simplifySpanBuild = new SimplifySpanBuild();
            appendRecommendLabel(simplifySpanBuild, holder);
            // Recommended courses get a subject label plus the name from appendCourseName.
            // Catalog-only courses get a plain name span after the recommend label.
            if (mData.isSuperScholarRecommend()) {
                appendCourseName(simplifySpanBuild, mData, holder);
            } else {
                int titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.px30);
                // Cart goods take their title from getCourseName rather than getName.
                if (mData instanceof TrolleyInfo.CourseGood) {
                    String title = ((TrolleyInfo.CourseGood) mData).getCourseName();
                    SpecialTextUnit tPice = new SpecialTextUnit(title).setTextSize(DensityUtils.px2sp(context, titleTextSize)).setGravity(holder.nameText, 2).setTextColor(context.getResources().getColor(R.color.subject_black_color));
                    simplifySpanBuild.append(tPice);
                } else {
                    SpecialTextUnit tPice = new SpecialTextUnit(mData.getName()).setTextSize(DensityUtils.px2sp(context, titleTextSize)).setGravity(holder.nameText, 2).setTextColor(context.getResources().getColor(R.color.subject_black_color));
                    simplifySpanBuild.append(tPice);
                }
            }
            holder.nameText.setText(simplifySpanBuild.build());
        } else {
            // showSpan is always false on this branch, so the binder receives true.
            CourseCardBinder.bindCourseTitle(holder.nameText, mData, !showSpan);
        }
    }

    /**
     * Appends the recommend label, white text on the subject_red_color background, followed by a
     * white space span at title size that separates it from the title.
     */
    private void appendRecommendLabel(SimplifySpanBuild simplifySpanBuild, CourseViewHolder holder) {
        int titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.px30);
        int recommendColor = getContext().getResources().getColor(R.color.subject_red_color);
        simplifySpanBuild.append(new SpecialLabelUnit(context.getString(R.string.str_p_txt_recommend), Color.WHITE, OSUtils.dpToPx(21), recommendColor).setLabelBgRadius(6).setPadding(7).setGravity(2));
        simplifySpanBuild.append(new SpecialTextUnit(" ").setTextSize(DensityUtils.px2sp(context, titleTextSize)).setGravity(holder.nameText, 2).setTextColor(Color.WHITE));
    }

    private void appendCourseName(SimplifySpanBuild simplifySpanBuild, SpecialCourseInfo mData, CourseViewHolder holder) {
        int titleTextSize = context.getResources().getDimensionPixelSize(R.dimen.px30);
        String title = null;
        if (mData instanceof TrolleyInfo.CourseGood) {
            title = ((TrolleyInfo.CourseGood) mData).getCourseName();
        } else {
            title = mData.getName();
        }
        // The subject label shows the first character of subjectName with a subject_color border
        // on a transparent background. It is skipped when the name is empty or the code is "-1";
        // the empty check also keeps substring(0, 1) in range. When the label is present, the
        // title gets a leading space.
        if (!TextUtils.isEmpty(mData.getSubjectName()) && !TextUtils.equals(mData.getSubjectCode(), "-1")) {
            int orange = getContext().getResources().getColor(R.color.subject_color);
            simplifySpanBuild.append(new SpecialLabelUnit(mData.getSubjectName().substring(0, 1), orange, OSUtils.dpToPx(18), Color.TRANSPARENT).showBorder(orange, 3f).setLabelBgRadius(6).setPadding(6).setGravity(2));
            SpecialTextUnit tPice = new SpecialTextUnit(" " + title).setTextSize(DensityUtils.px2sp(context, titleTextSize)).setGravity(holder.nameText, 2).setTextColor(context.getResources().getColor(R.color.subject_black_color));
            simplifySpanBuild.append(tPice);
        } else {
            SpecialTextUnit tPice = new SpecialTextUnit(title).setTextSize(DensityUtils.px2sp(context, titleTextSize)).setGravity(holder.nameText, 2).setTextColor(context.getResources().getColor(R.color.subject_black_color));
            simplifySpanBuild.append(tPice);
        }
    }

    public void bindCourseTime(SpecialCourseInfo mData, CourseViewHolder holder) {
        // densityType 2 formats the range with formatDateRange; every other type uses
        // formatRangeSmart.
        if (mData.getDensityType() == 2) {
            holder.timeText.setText(PocketDateUtils.formatDateRange(mData.getBeginTime(), mData.getEndTime()));
        } else {
            holder.timeText.setText(PocketDateUtils.formatRangeSmart(mData.getBeginTime(), mData.getEndTime()));
        }
    }

    public void bindPriceText(SpecialCourseInfo mData, CourseViewHolder holder) {
        // Both prices get at least one integer digit and exactly two decimals, so 9.9 becomes
        // "9.90" and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("##0.00");
        String mDiscountPrice = df.format(mData.getDiscountPrice());
        String mPrice = df.format(mData.getPrice());
        holder.priceText.setText(mDiscountPrice);
        // Prices within 1e-08 of each other count as equal and hide the original price. The
        // original price text is set in either case.
        if (Math.abs(mData.getDiscountPrice() - mData.getPrice()) <= 1e-08) {
            holder.originalPriceText.setVisibility(View.GONE);
        } else {
            holder.originalPriceText.setVisibility(View.VISIBLE);
        }
        holder.originalPriceText.setText(context.getString(R.string.str_pocket_money)+mPrice);
    }

    public void bindPriceAndOriginal(SpecialCourseInfo mData, CourseViewHolder holder, boolean showOriPrice) {
        bindPriceText(mData, holder);
        // This can only hide the original price; when showOriPrice is true, the visibility chosen
        // by bindPriceText stays.
        if (!showOriPrice) {
            holder.originalPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * 标题和上课时间
     */
    public void bindCourseInfo(SpecialCourseInfo mData, CourseViewHolder holder) {
        bindTitle(mData, holder);
        bindCourseTime(mData, holder);
    }

    public void showCourseInfo(SpecialCourseInfo mData, CourseViewHolder holder) {
        bindCourseInfo(mData, holder);
    }

    /**
     * 年级和课时数标签
     */
    public void bindCourseLabels(SpecialCourseInfo mData, CourseViewHolder holder) {
        bindGrade(mData, holder);
        bindLessonNum(true, mData, holder);
    }

    public void showLabels(SpecialCourseInfo mData, CourseViewHolder holder) {
        bindCourseLabels(mData, holder);
    }

    /**
     * 课程类型标签（densityName），show 为 false 或没有类型名时隐藏
     */
    public void bindCourseStatus(boolean show, SpecialCourseInfo mData, CourseViewHolder holder) {
        // Card layouts without this label leave the field null, and then the method does nothing.
        if (holder.courseLabelView == null) {
            return;
        }
        if (show && !TextUtils.isEmpty(mData.getDensityName())) {
            holder.courseLabelView.setVisibility(View.VISIBLE);
            holder.courseLabelView.setText(mData.getDensityName());
        } else {
            holder.courseLabelView.setVisibility(View.GONE);
        }
    }

    public void showCourseTag(boolean show, SpecialCourseInfo mData, CourseViewHolder holder) {
        bindCourseStatus(show, mData, holder);
    }

    /**
     * 学霸推荐的课程在标题前加推荐标签
     */
    public void showTreasureTag(SpecialCourseInfo mData, CourseViewHolder holder) {
        // Only recommended courses have their whole title rebound; other titles keep what was
        // bound before.
        if (mData.isSuperScholarRecommend()) {
            bindTitle(mData, holder);
        }
    }

    /**
     * 优惠活动标签（activityTag）；hideWhenEmpty 为 false 时没有活动也留出位置
     */
    public void showDiscountActivity(SpecialCourseInfo mData, CourseViewHolder holder, boolean hideWhenEmpty) {
        if (holder.discountLabelView == null) {
            return;
        }
        if (!TextUtils.isEmpty(mData.getActivityTag())) {
            holder.discountLabelView.setVisibility(View.VISIBLE);
            holder.discountLabelView.setText(mData.getActivityTag());
        } else {
            holder.discountLabelView.setText("");
            // With no activity, INVISIBLE keeps the label's space so neighbouring views stay in
            // place, while GONE collapses it.
            holder.discountLabelView.setVisibility(hideWhenEmpty ? View.GONE : View.INVISIBLE);
        }
    }

    /**
     * 价格、原价和优惠的金额
     */
    public void bindPrice(SpecialCourseInfo mData, CourseViewHolder holder, boolean showOriPrice) {
        bindPriceAndOriginal(mData, holder, showOriPrice);
        bindDiscountAmount(mData, holder);
    }

    public void showPrice(SpecialCourseInfo mData, CourseViewHolder holder) {
        bindPriceText(mData, holder);
        bindDiscountAmount(mData, holder);
    }

    private void bindDiscountAmount(SpecialCourseInfo mData, CourseViewHolder holder) {
        if (holder.discountPriceText == null) {
            return;
        }
        // The saved amount is price minus discount price, shown only when it is above 1e-08. For
        // example, price 99 with discount price 79 shows "-", the str_pocket_money text and
        // "20.00". A discount price at or above the price hides the label.
        float saved = mData.getPrice() - mData.getDiscountPrice();
        if (saved > 1e-08) {
            holder.discountPriceText.setVisibility(View.VISIBLE);
            holder.discountPriceText.setText("-" + context.getString(R.string.str_pocket_money) + new DecimalFormat("##0.00").format(saved));
        } else {
            holder.discountPriceText.setText("");
            holder.discountPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * A view id missing from a card layout leaves the matching field null. bindCourseStatus,
     * showDiscountActivity and bindDiscountAmount check for that; the other binders expect their
     * views to exist.
     */
    public static class CourseViewHolder extends VHBaseAdapter.ViewHolder2 {
        public TextView nameText;
        public TextView timeText;
        public TextView gradeText;
        public TextView lessonNumText;
        public TextView originalPriceText;
        public TextView priceText;
        public TextView discountPriceText;
        public TextView courseLabelView;
        public TextView discountLabelView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_course_name);
            timeText = (TextView) itemView.findViewById(R.id.txt_course_time);
            gradeText = (TextView) itemView.findViewById(R.id.txt_course_grade);
            lessonNumText = (TextView) itemView.findViewById(R.id.txt_course_lesson_num);
            originalPriceText = (TextView) itemView.findViewById(R.id.txt_course_oriprice);
            priceText = (TextView) itemView.findViewById(R.id.txt_course_price);
            discountPriceText = (TextView) itemView.findViewById(R.id.txt_course_discount_price);
            courseLabelView = (TextView) itemView.findViewById(R.id.txt_course_label);
            discountLabelView = (TextView) itemView.findViewById(R.id.txt_course_discount_label);
            // setFlags replaces all of the paint's flags with strike-through alone, so
            // anti-aliasing is switched back on right after it.
            if (originalPriceText != null) {
                originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceText.getPaint().setAntiAlias(true);
            }
        }
    }
}
