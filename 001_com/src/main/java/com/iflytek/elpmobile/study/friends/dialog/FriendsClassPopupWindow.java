/*
 * A popup window lists one grade's classes in a grid, highlights one of them, and reports the
 * tapped class's id and name without the grade to an OnClassSelectListener. showGrade must be
 * called to supply the GradeClassInfo and the class to preselect, and until then the grid is
 * empty. The inner adapter reads the window's gradeClassInfo field directly. It also keeps the
 * highlighted position, which both taps and selectClass update.
 */
package com.iflytek.elpmobile.study.friends.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.friends.entity.GradeClassInfo;

public class FriendsClassPopupWindow extends PopupWindow {

    private Context context;
    private GridView classGrid;
    private ClassAdapter classAdapter;
    private TextView gradeInfo;
    private GradeClassInfo gradeClassInfo;
    private OnClassSelectListener listener;

    public FriendsClassPopupWindow(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.study_lib_popupwindow_add_friends_class, null);
        setContentView(contentView);
        setWidth((int) context.getResources().getDimension(R.dimen.px370));
        setHeight((int) context.getResources().getDimension(R.dimen.px350));
        // Gives the window a background. PopupWindow needs one for outside touches and the back
        // key to dismiss it on older Android versions.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);

        classGrid = (GridView) contentView.findViewById(R.id.class_list);
        classAdapter = new ClassAdapter();
        classGrid.setAdapter(classAdapter);
        classGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves before the listener runs. gradeClassInfo is non-null here
                // because the grid has items only after showGrade.
                classAdapter.setSelectedPosition(position);
                if (listener != null) {
                    listener.onClassSelected(gradeClassInfo.getClassId(position),
                            gradeClassInfo.getClassNameWithoutGrade(position));
                }
            }
        });

        gradeInfo = (TextView) contentView.findViewById(R.id.grade_info);
    }

    public void setOnClassSelectListener(OnClassSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Stores gradeClassInfo before calling selectByClassId because the adapter reads this field.
     * The argument must not be null.
     */
    public void showGrade(GradeClassInfo gradeClassInfo, String classId) {
        gradeInfo.setText(gradeClassInfo.getGradeName());
        this.gradeClassInfo = gradeClassInfo;
        classAdapter.selectByClassId(classId);
    }

    /**
     * The position is not checked against the class count. -1 clears the highlight, and any value
     * that matches no row simply highlights nothing.
     */
    public void selectClass(int position) {
        classAdapter.setSelectedPosition(position);
    }

    private static class ClassItemHolder {
        TextView classNameView;
    }

    private class ClassAdapter extends BaseAdapter {

        /**
         * -1 means no class is highlighted.
         */
        private int selectedPosition = -1;

        @Override
        public int getCount() {
            // A null gradeClassInfo means zero items, so getView never runs before showGrade and
            // needs no null check.
            return gradeClassInfo == null? 0 : gradeClassInfo.getClassCount();
        }

        @Override
        public Object getItem(int position) {
            return gradeClassInfo == null? null : gradeClassInfo.getClassId(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClassItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.study_lib_friends_class_pop_item, parent, false);
                holder = new ClassItemHolder();
                holder.classNameView = (TextView) convertView.findViewById(R.id.friends_class_pop_item_class);
                convertView.setTag(holder);
            } else {
                holder = (ClassItemHolder) convertView.getTag();
            }

            // Both branches set the background and the text color because a recycled view may
            // still carry the other state.
            if (selectedPosition == position) {
                holder.classNameView.setBackgroundResource(R.drawable.bg_friends_class_pop_item_selected);
                holder.classNameView.setTextColor(Color.WHITE);
            } else {
                holder.classNameView.setBackgroundResource(R.drawable.bg_friends_class_pop_item_nor);
                holder.classNameView.setTextColor(0xff333333);
            }
            holder.classNameView.setText(gradeClassInfo.getClassNameWithoutGrade(position));

            return convertView;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        /**
         * Does a linear scan and selects the first class whose id equals classId. If nothing
         * matches, the earlier selectedPosition is kept and the grid is only refreshed to show the
         * new grade.
         */
        public void selectByClassId(String classId) {
            for (int i = 0; i < gradeClassInfo.getClassCount(); i++) {
                if (gradeClassInfo.getClassId(i).equals(classId)) {
                    setSelectedPosition(i);
                    return;
                }
            }
            notifyDataSetChanged();
        }
    }

    public interface OnClassSelectListener {
        void onClassSelected(String classId, String className);
    }
}
