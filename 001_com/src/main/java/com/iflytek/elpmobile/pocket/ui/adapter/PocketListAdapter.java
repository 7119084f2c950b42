/*
 * Lists courses, one row per PocketCourse, showing grade and subject, name, time range, discount
 * and struck-through original price, sign-up count, teachers and a sign-up button. setItems
 * supplies the list, and getView binds each row through a recycled ListViewHolder. The button
 * carries its course in its tag, and the adapter's onClick reads it back. For free courses only,
 * onClick submits an order through the NetworkManager while a loading dialog is shown.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.PocketCourse;
import com.iflytek.elpmobile.pocket.ui.widget.NoScrollGridView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 课程列表界面 适配器
 */

public class PocketListAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * A raw list whose elements are cast to PocketCourse per row; a null list shows no rows, and
     * other element types throw ClassCastException.
     */
    private List items;
    private LoadingDialog loadingDialog;
    private NetworkManager networkManager;

    public PocketListAdapter(Context context) {
        this.context = context;
        // The context must be an Activity because the loading dialog is built from it.
        loadingDialog = new LoadingDialog((Activity)this.context);
        networkManager = AppEngine.getInstance().getNetworkManager();
    }

    public void setItems(List items) {
        // Only stores the reference; nothing here calls notifyDataSetChanged, so the caller must.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public PocketCourse getCourse(int position) {
        return (PocketCourse) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder listViewHolder;
        if (convertView == null) {
            // A new row stores its holder in the view tag and gets the adapter as its sign-button
            // listener; recycled rows reuse both.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pocket_list_item, null);
            listViewHolder = new ListViewHolder(convertView);
            convertView.setTag(listViewHolder);
            listViewHolder.signButton.setOnClickListener(this);
        } else {
            listViewHolder = (ListViewHolder) convertView.getTag();
        }

        //区分科目
        PocketCourse course = getCourse(position);
        // An empty subject name shows only the grade name; otherwise the grade and subject names
        // are joined with no separator.
        if (TextUtils.isEmpty(course.getSubjectName())) {
            listViewHolder.subjectNameText.setText(course.getGradeName());
        } else {
            listViewHolder.subjectNameText.setText(course.getGradeName() + course.getSubjectName());
        }

        //课程名
        listViewHolder.nameText.setText(course.getName());

        //课程时间
        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        // Times are millisecond timestamps held as strings. An empty value shows as blank, so a
        // course with neither time shows " ~ ", and a non-numeric value throws
        // NumberFormatException.
        String startTime = "";
        String endTime = "";
        if (!TextUtils.isEmpty(course.getBeginTime())) {
            startTime = df.format(new Date(Long.parseLong(course.getBeginTime())));
        }
        if (!TextUtils.isEmpty(course.getEndTime())) {
            endTime = df.format(new Date(Long.parseLong(course.getEndTime())));
        }
        listViewHolder.timeText.setText(startTime + " ~ " + endTime);

        //原价和折扣价
        DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        // Example: a price of 99.5 formats as "99.50", and 0 formats as "0.00".
        String discountPrice = decimalFormat.format(course.getDiscountPrice());
        String price = decimalFormat.format(course.getPrice());
        listViewHolder.discountPriceText.setText("¥" + discountPrice);
        SpannableString sp = new SpannableString("¥" + price);
        StrikethroughSpan std = new StrikethroughSpan();
        // The span covers the whole text: for "¥99.50" the end is 5 + 1 = 6, the yuan sign
        // included. The paint flag below also strikes the full text.
        sp.setSpan(std, 0, price.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        listViewHolder.originalPriceText.setText(sp);
        listViewHolder.originalPriceText.getPaint().setFlags(listViewHolder.originalPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //已报名人数
        listViewHolder.studentNumText.setText("已有" + course.getBuyCount() + "人报名");

        //设置按钮状态
        if (course.getIsBuy()) {
            // A course already bought takes precedence over the capacity check.
            listViewHolder.signButton.setBackgroundColor(0xFFA1ACB7);
            listViewHolder.signButton.setText("已报名");
            listViewHolder.signButton.setClickable(false);
        } else if (course.getMaxJoinCount() == 0 || course.getBuyCount() < course.getMaxJoinCount()) {
            listViewHolder.signButton.setBackgroundColor(0xFF00B9BB);
            listViewHolder.signButton.setText("立即报名");
            listViewHolder.signButton.setClickable(true);
        } else {
            listViewHolder.signButton.setBackgroundColor(0xFFA1ACB7);
            listViewHolder.signButton.setText("已抢光");
            listViewHolder.signButton.setClickable(false);
        }
        // The tag is set again on every bind so a recycled button always carries its current
        // course for onClick.
        listViewHolder.signButton.setTag(course);

        //老师信息显示
        if (course.getTeachers() != null && course.getTeachers().size() > 0) {
            // A new teacher grid adapter is built on every bind; a course without teachers clears
            // the grid.
            TeacherInfoGridAdapter adapter = new TeacherInfoGridAdapter(context);
            adapter.setItems(course.getTeachers());
            listViewHolder.teacherGrid.setAdapter(adapter);
        } else {
            listViewHolder.teacherGrid.setAdapter(null);
        }

        // Only density type "1" shows the special icon.
        if ("1".equals(course.getDensityType())) {
            listViewHolder.specialIcon.setVisibility(View.VISIBLE);
        } else {
            listViewHolder.specialIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sign) {
            PocketCourse pocketCourse = (PocketCourse) v.getTag();
            // 免费课程直接报名
            if (pocketCourse.getCurrentPrice() <= 0) {
                // Paid courses fall through, so their clicks do nothing in this adapter.
                signUp(pocketCourse);
            }
        }
    }

    private void signUp(PocketCourse course){
        loadingDialog.show("正在报名~");
        // Submits an order with a PayContainer pay type and only the course id; the other order
        // fields are null.
        networkManager.commitOrder(PayContainer.PayType.alipay.toString(), course.getId(), null, null, null, null, null, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object o) {
                // Every callback dismisses the dialog; only failure also shows the server message,
                // for 2000 ms.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                CustomToast.showToast(context, msg, 2000);
                loadingDialog.dismiss();
            }

            @Override
            public void onTokenAccess(boolean on, String msg) {
                loadingDialog.dismiss();
            }
        });
    }

    class ListViewHolder {
        TextView subjectNameText;
        TextView nameText;
        TextView timeText;
        NoScrollGridView teacherGrid;
        TextView discountPriceText;
        TextView originalPriceText;
        TextView studentNumText;
        ImageView specialIcon;
        Button signButton;

        ListViewHolder(View v) {
            subjectNameText = (TextView) v.findViewById(R.id.tv_subjectname);
            nameText = (TextView) v.findViewById(R.id.tv_name);
            timeText = (TextView) v.findViewById(R.id.tv_time);
            teacherGrid = (NoScrollGridView) v.findViewById(R.id.gv_teacher);
            discountPriceText = (TextView) v.findViewById(R.id.tv_discount_price);
            originalPriceText = (TextView) v.findViewById(R.id.tv_original_price);
            studentNumText = (TextView) v.findViewById(R.id.tv_student_numbers);
            specialIcon = (ImageView) v.findViewById(R.id.iv_special);
            signButton = (Button) v.findViewById(R.id.btn_sign);
        }
    }
}
