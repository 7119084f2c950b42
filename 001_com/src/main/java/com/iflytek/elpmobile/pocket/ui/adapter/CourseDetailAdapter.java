/*
 * Lists the courses of a payment, one row per PayCourseInfo, with subject badge, title, time,
 * grade, lesson count, price and a coupon line. The list can be collapsed: getCount then limits
 * the rows to the first two, and setExpanded redraws with the new limit. getView reuses rows
 * through a CourseViewHolder kept in the row's tag and hands each one to bindView, which reads the
 * course through getCourse. After disableCouponSelection, a course with no used coupon but a
 * usable one in its list shows a prompt to pick a coupon.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 课程列表适配器
 */
public class CourseDetailAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<PayCourseInfo> courses;
    /**
     * Read only in bindView's coupon loop; false turns on the prompt for usable coupons.
     */
    private boolean couponSelectable = true;
    /**
     * Starts from the constructor argument; when false, at most two rows are shown.
     */
    private boolean expanded = true;

    private CourseListener listener;

    public interface CourseListener {
        public void onCourseSelected(int position);
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear after a redraw.
     */
    public CourseDetailAdapter(Context context, ArrayList<PayCourseInfo> pausedCount, boolean isExpanded) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        courses = pausedCount;
        expanded = isExpanded;
    }

    public void disableCouponSelection() {
        couponSelectable = false;
        notifyDataSetChanged();
    }

    public void setListener(CourseListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (courses == null) {
            return 0;
        } else if (!expanded) {
            // When collapsed the count is capped at two: five courses give 2 rows, and one course
            // gives 1.
            return courses.size() > 2 ? 2 : courses.size();
        } else {
            return courses.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public PayCourseInfo getCourse(int position) {
        PayCourseInfo payCourseInfo = null;

        // Returns null for a null list or a position at or past the end, and bindView then skips
        // the row.
        if (courses != null && courses.size() > position)
            payCourseInfo = courses.get(position);

        return payCourseInfo;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder courseViewHolder;
        if (convertView == null) {
            courseViewHolder = new CourseViewHolder();
            // The voucher area is hidden once at inflation, and bindView never shows it again.
            convertView = inflater.inflate(R.layout.adapter_coursedetail_item, null);
            courseViewHolder.subjectText = (TextView) convertView.findViewById(R.id.txt_course_subject);
            courseViewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_course_title);
            courseViewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_course_time);
            courseViewHolder.gradeText = (TextView) convertView.findViewById(R.id.txt_course_grade);
            courseViewHolder.lessonCountText = (TextView) convertView.findViewById(R.id.txt_lesson_count);
            courseViewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_course_price);
            courseViewHolder.couponText = (TextView) convertView.findViewById(R.id.txt_coupon);
            courseViewHolder.voucherLayout = (RelativeLayout)convertView.findViewById(R.id.layout_voucher);
            courseViewHolder.voucherLayout.setVisibility(View.GONE);
            convertView.setTag(courseViewHolder);
        } else {
            courseViewHolder = (CourseViewHolder) convertView.getTag();
        }
        bindView(position, courseViewHolder);

        return convertView;
    }

    private void bindView(int position, CourseViewHolder courseViewHolder) {
        PayCourseInfo courseInfo = getCourse(position);

        if (courseInfo != null) {
            // Subject code "-1" hides the badge. Otherwise the badge shows the first character of
            // the subject name, so that name must not be empty.
            if ("-1".equals(courseInfo.getSubjectCode())) {
                courseViewHolder.subjectText.setVisibility(View.GONE);
            } else {
                courseViewHolder.subjectText.setVisibility(View.VISIBLE);
                courseViewHolder.subjectText.setText(courseInfo.getSubjectName().substring(0, 1));

            }
            courseViewHolder.titleText.setText(courseInfo.getCourseName());
            String classTime = PocketDateUtils.formatRangeSmart(courseInfo.getBeginTime(), courseInfo.getEndTime());
            if (!TextUtils.isEmpty(courseInfo.getGradeName())) {
                courseViewHolder.gradeText.setText("·"+ courseInfo.getGradeName());
            } else {
                courseViewHolder.gradeText.setText("");
            }
            // Shown only for two or more lessons: a count of 3 gives "·3次课", and a count of 1 or 0
            // hides the view.
            if (courseInfo.getLessionCount() > 1) {
                courseViewHolder.lessonCountText.setVisibility(View.VISIBLE);
                courseViewHolder.lessonCountText.setText(String.format("·%d次课", courseInfo.getLessionCount()));
            } else {
                courseViewHolder.lessonCountText.setVisibility(View.GONE);
            }
            courseViewHolder.timeText.setText(classTime);
            // The "##0.00" pattern gives two decimals and keeps a leading zero: 5 becomes "5.00"
            // and 0.5 becomes "0.50".
            String priceStr = new DecimalFormat("##0.00").format(courseInfo.getDiscountPrice());
            courseViewHolder.priceText.setText("￥" + priceStr);


            // A used coupon takes priority and shows its reduction amount in orange. Without one,
            // a non-empty coupon list first shows the grey no-coupon string. When neither exists,
            // the coupon text is not set here.
            if (courseInfo.getUsedCoupon() != null) {
                courseViewHolder.couponText.setTextColor(0xFFFF673E);
                courseViewHolder.couponText.setText( courseInfo.getUsedCoupon().getEffectInfo().getReductionPrice() +"元优惠券");

            } else if (courseInfo.getCouponList() != null && courseInfo.getCouponList().size() > 0) {
                courseViewHolder.couponText.setTextColor(0xFF999999);
                courseViewHolder.couponText.setText(R.string.str_no_coupon);

                // The prompt replaces the no-coupon text only when selection is disabled and at
                // least one coupon is unused, available and unexpired; further matches rewrite the
                // same text.
                for(int i = 0; i < courseInfo.getCouponList().size(); i++) {
                    if (!couponSelectable && !courseInfo.getCouponList().get(i).getUsed()
                            && courseInfo.getCouponList().get(i).isIsAvailable() && !courseInfo.getCouponList().get(i).getEffectInfo().isExpried()) {
                        courseViewHolder.couponText.setTextColor(0xFF999999);
                        courseViewHolder.couponText.setText("请选择优惠券");
                    }
                }
            }
        }
    }

    /**
     * Holds one row's views and lives in the row's tag.
     */
    public static class CourseViewHolder {
        TextView subjectText;// 学科
        TextView titleText; // 课程标题
        TextView timeText; // 上课时间
        TextView gradeText; // 年级
        TextView lessonCountText; // 课次数
        TextView priceText; // 金额
        TextView couponText; // 优惠券信息
        RelativeLayout voucherLayout; // 优惠券布局
    }
}
