/*
 * Binds one row per PayCourseInfo: title, grade, time range, lesson count and a coupon line. The
 * coupon line shows the used coupon's reduction, the number of usable coupons, or a no-coupon
 * text. Only taps on a row's voucher area are reported, as an adapter position through
 * OnCourseSelectListener. The adapter keeps the caller's list and no other state, so after a
 * course's coupon changes the owner must call notifyDataSetChanged, as CourseCouponDialog does
 * when its coupon dialog closes.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.coursecoupon;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PayCouponUtils;
import com.iflytek.elpmobile.pocket.ui.utils.PocketDateUtils;

import java.util.List;

public class CourseDetailAdapter extends RecyclerView.Adapter {

    private List<PayCourseInfo> courses;

    private OnCourseSelectListener listener;

    public CourseDetailAdapter(List<PayCourseInfo> courses) {
        this.courses = courses;
    }

    public void setItemClickListener(OnCourseSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    @NonNull
    public CourseViewHolder createCourseViewHolder(@NonNull ViewGroup parent,
                                                   int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_coursedetail_item, parent, false);
        final CourseViewHolder holder = new CourseViewHolder(view);
        // The listener sits on the voucher area, not the whole row, so taps elsewhere in the row
        // do nothing.
        holder.voucherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time because holders are reused. It may be
                    // RecyclerView.NO_POSITION, which the receiver has to check.
                    listener.onCourseSelected(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }

    public void bindCourseViewHolder(@NonNull CourseViewHolder holder, int position) {
        // Price and subject are hidden on every bind, whatever the course data.
        holder.priceView.setVisibility(View.GONE);
        holder.subjectView.setVisibility(View.GONE);
        PayCourseInfo info = courses.get(position);
        if (info != null) {
            holder.titleView.setText(info.getCourseName());
            // Begin and end times go to PocketDateUtils.formatRangeSmart as given, and its result
            // is shown unchanged in timeView.
            String time = PocketDateUtils.formatRangeSmart(info.getBeginTime(), info.getEndTime());
            // The grade is prefixed with a middle dot so it follows the title. An empty grade name
            // clears the view.
            if (!TextUtils.isEmpty(info.getGradeName())) {
                holder.gradeView.setText("·" + info.getGradeName());
            } else {
                holder.gradeView.setText("");
            }
            // The lesson count shows only above one: 3 gives ·3 followed by the fixed suffix,
            // while 1 or 0 hides the view.
            if (info.getLessionCount() > 1) {
                holder.lessonCountView.setVisibility(View.VISIBLE);
                holder.lessonCountView.setText(String.format("·%d次课", info.getLessionCount()));
            } else {
                holder.lessonCountView.setVisibility(View.GONE);
            }
            holder.timeView.setText(time);
            // A used coupon takes priority: its reduction price goes into the red coupon text, and
            // the usable count is not computed.
            if (info.getUsedCoupon() != null) {
                holder.couponView.setTextColor(holder.couponView.getContext().getResources().getColor(R.color.pocket_color_FE5756));
                String discountPrice = info.getUsedCoupon().getEffectInfo().getReductionPrice();
                holder.couponView.setText(String.format(holder.couponView.getContext().getResources().getString(R.string.pocket_pay_course_coupon_price), discountPrice));
            } else {
                // Counting is left to PayCouponUtils.countAvailableCoupons over the course's whole
                // coupon list.
                int availableCount = PayCouponUtils.countAvailableCoupons(info.getCouponList());
                // A count of 0 or less gives the grey no-coupon text; a count of 2 gives 2
                // followed by the fixed suffix, in dark text.
                if (availableCount > 0) {
                    holder.couponView.setTextColor(holder.couponView.getContext().getResources().getColor(R.color.pocket_color_111111));
                    holder.couponView.setText(availableCount + "张可用");
                } else {
                    holder.couponView.setTextColor(holder.couponView.getContext().getResources().getColor(R.color.pocket_color_CCCCCC));
                    holder.couponView.setText(R.string.str_no_coupon);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return courses == null ? 0 : courses.size();
    }

    /**
     * Looks up the row views once per holder, so rebinding a reused row does not search the layout
     * again.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView subjectView;
        TextView titleView;
        TextView timeView;
        TextView gradeView;
        TextView lessonCountView;
        TextView priceView;
        TextView couponView;
        RelativeLayout voucherLayout;

        public CourseViewHolder(View v) {
            super(v);
            subjectView = (TextView) v.findViewById(R.id.txt_course_subject);
            titleView = (TextView) v.findViewById(R.id.txt_course_title);
            timeView = (TextView) v.findViewById(R.id.txt_course_time);
            gradeView = (TextView) v.findViewById(R.id.txt_course_grade);
            lessonCountView = (TextView) v.findViewById(R.id.txt_lesson_count);
            priceView = (TextView) v.findViewById(R.id.txt_course_price);
            couponView = (TextView) v.findViewById(R.id.txt_coupon);
            voucherLayout = (RelativeLayout) v.findViewById(R.id.layout_voucher);
        }
    }

    public interface OnCourseSelectListener {
        void onCourseSelected(int position);
    }
}
