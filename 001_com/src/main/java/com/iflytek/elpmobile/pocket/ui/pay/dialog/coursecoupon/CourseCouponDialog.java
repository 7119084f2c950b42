/*
 * Bottom sheet that pairs CourseDetailAdapter with CouponDialog for choosing coupons across
 * several courses. A tap on a course's coupon row arrives in onCourseSelected. That method passes
 * the course's coupon list and the shared couponSelection map to
 * PayCouponUtils.updateCouponUsedState, then opens the child dialog. The map is the caller's own
 * object and is handed to PayCouponUtils on each open and each dismissal, so whatever it carries
 * is shared with the code that built this dialog.
 */
package com.iflytek.elpmobile.pocket.ui.pay.dialog.coursecoupon;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.pay.PayCouponUtils;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.BaseBottomSheetDialog;
import com.iflytek.elpmobile.pocket.ui.pay.dialog.coupon.CouponDialog;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedLogReporter;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the courses of an order. Tapping a course's coupon row opens CouponDialog with that
 * course's coupons. When that dialog is dismissed, the selection map is applied back to every
 * course.
 */
public class CourseCouponDialog extends BaseBottomSheetDialog implements View.OnClickListener, CourseDetailAdapter.OnCourseSelectListener {
    private RecyclerView recyclerView;

    private List<PayCourseInfo> courses;

    private CourseDetailAdapter adapter;

    /**
     * Holds only the most recent coupon dialog; each course tap builds a new one.
     */
    private CouponDialog couponDialog;

    private HashMap<String, Boolean> couponSelection;

    public CourseCouponDialog(@NonNull Context context, List<PayCourseInfo> courses, HashMap<String, Boolean> couponSelection) {
        super(context);
        this.courses = courses;
        this.couponSelection = couponSelection;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.rv_courses_detail);
        findViewById(R.id.iv_close).setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new CourseDetailAdapter(courses);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pocket_pay_course_coupon_dialog;
    }

    @Override
    public void onCourseSelected(int position) {
        // The adapter passes getAdapterPosition, which can be RecyclerView.NO_POSITION. That case,
        // and null course entries, are ignored without opening anything.
        if (courses != null && position != RecyclerView.NO_POSITION && courses.get(position) != null) {
            EmbedLogReporter.logWxPayPageH(courses.get(position).getCourseId());
            // Runs before the CouponDialog is built, so whatever it changes in the coupon list is
            // in place when CouponAdapter first binds it.
            PayCouponUtils.updateCouponUsedState(courses.get(position).getCouponList(), couponSelection);
            showCouponDialog(position);
        }
    }

    private void showCouponDialog(final int position) {
        couponDialog = new CouponDialog(getContext(), courses.get(position).getCouponList());
        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal: after a coupon is picked or cleared, after the sheet is
                // swiped off, or after the close button.
                PayCouponUtils.applyCouponSelection(courses, couponSelection);
                if (adapter != null) {
                    // Refreshes every row, because applyCouponSelection receives every course and
                    // not only the tapped one.
                    adapter.notifyDataSetChanged();
                }
                if (courses != null && courses.get(position) != null) {
                    PayCourseInfo course = courses.get(position);
                    // Reports the tapped course together with the id of its used coupon after the
                    // update, or an empty string when it has none.
                    EmbedLogReporter.logWxPayPageI(course.getCourseId(), course.getUsedCoupon() == null ? "" : course.getUsedCoupon().getId());
                }
            }
        });
        couponDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
