/*
 * Splits up to twelve pending tasks into ViewPager pages of four cards, one card per column.
 * getCount works out the page count from the task list. instantiateItem builds each page on demand
 * as a horizontal LinearLayout. Each card takes its background and text colour from its column and
 * its subject icon from matching the subject name against the Subjects constants. Tapping a card
 * hands its homework id to the listener set through setItemClickListener; the field is read at
 * click time, so it has to be set before cards can be tapped.
 */
package com.iflytek.app_student.modules.homepage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.plugin.user_manager.student.model.StudentUserModel;

import java.util.List;

public class SubjectAdapter extends PagerAdapter {
    /**
     * Backgrounds are indexed by column, and the length of this array fixes columnCount;
     * cardColors is indexed by the same column and must keep the same length.
     */
    private static int[] backgroundResIds = {R.mipmap.stu_bg_blue, R.mipmap.stu_bg_red,
            R.mipmap.stu_bg_green, R.mipmap.stu_bg_purple};
    private static int[] cardColors = {
            Color.parseColor("#D4F2FF"),
            Color.parseColor("#FFE8EC"),
            Color.parseColor("#E2FEFB"),
            Color.parseColor("#EDEEFE")};
    /**
     * Holds at most twelve tasks and stays null when the constructor gets null, in which case
     * getCount returns 0 and no page is ever built.
     */
    private List<StudentUserModel.NeedCompletedTasksBean> tasks;
    private Context context;
    private int columnCount;

    public SubjectAdapter(Context context, List<StudentUserModel.NeedCompletedTasksBean> tasks) {
        if (tasks != null) {
            // Twelve is three full pages of four; subList returns a view backed by the caller's
            // list rather than a copy.
            if (tasks.size() >= 12) {
                this.tasks = tasks.subList(0, 12);
            } else {
                this.tasks = tasks;
            }
            this.context = context;
            this.columnCount = backgroundResIds.length;
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // With weightSum equal to columnCount and each card weighted 1, a card always takes a
        // quarter of the width, so a short last page leaves blank space instead of stretching its
        // cards.
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ll.setHorizontalGravity(Gravity.NO_GRAVITY);
        ll.setWeightSum(columnCount);

        // stops at the first empty slot of a partially filled last page
        for (int i = 0; i < columnCount
                && ((position + 1) * columnCount <= tasks.size() || i != tasks.size() % columnCount); i++) {

            // Absolute position in tasks: with 6 tasks, page 1 has (1 + 1) * 4 = 8 > 6, so the
            // loop stops at i == 6 % 4 == 2 and builds indices 4 and 5 only; with 8 tasks page 1
            // is full.
            final int index = columnCount * position + i;
            final StudentUserModel.NeedCompletedTasksBean task = tasks.get(index);

            LayoutInflater mLayoutInflater = LayoutInflater.from(context);
            // Inflated with no parent, so the root's XML layout params are dropped; the weighted
            // params are set before the card is added to the page.
            View view = mLayoutInflater.inflate(R.layout.stu_subject_item, null);
            TextView tvSubjectName = (TextView) view.findViewById(R.id.tv_subject_name);
            TextView tvDesc = (TextView) view.findViewById(R.id.tv_type);
            ImageView ivItem = (ImageView) view.findViewById(R.id.iv_bg);
            ivItem.setBackgroundResource(backgroundResIds[i]);
            ImageView ivSubject = (ImageView) view.findViewById(R.id.iv_subject);

            tvSubjectName.setText(task.getSubjectName());
            tvDesc.setText(task.getHomeworkType());
            tvDesc.setTextColor(cardColors[i]);

            // Exact match on the subject name; a name outside this list leaves the subject icon
            // without a background.
            if (task.getSubjectName().equals("数学")) {
                ivSubject.setBackgroundResource(Subjects.MATH.getId());
            } else if (task.getSubjectName().equals("化学")) {
                ivSubject.setBackgroundResource(Subjects.CHEMISTRY.getId());
            } else if (task.getSubjectName().equals("物理")) {
                ivSubject.setBackgroundResource(Subjects.PHYSICS.getId());
            } else if (task.getSubjectName().equals("生物")) {
                ivSubject.setBackgroundResource(Subjects.BIOLOGY.getId());
            } else if (task.getSubjectName().equals("语文")) {
                ivSubject.setBackgroundResource(Subjects.CHINESE.getId());
            } else if (task.getSubjectName().equals("英语")) {
                ivSubject.setBackgroundResource(Subjects.ENGLISH.getId());
            } else if (task.getSubjectName().equals("政治")) {
                ivSubject.setBackgroundResource(Subjects.POLITICS.getId());
            } else if (task.getSubjectName().equals("地理")) {
                ivSubject.setBackgroundResource(Subjects.GEOGRAPHY.getId());
            } else if (task.getSubjectName().equals("历史")) {
                ivSubject.setBackgroundResource(Subjects.HISTORY.getId());
            } else if (task.getSubjectName().equals("其他")) {
                ivSubject.setBackgroundResource(Subjects.OTHERS.getId());
            }

            view.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            ll.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(task.getHomeworkId());
                }
            });
        }
        // The page itself is the key returned to the ViewPager: isViewFromObject compares by
        // identity and destroyItem removes that same view.
        container.addView(ll);
        return ll;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Rounds tasks.size() / columnCount up by repeated subtraction: 6 tasks goes 6 → 2 with
        // one page counted, plus the final page gives 2; 8 goes 8 → 4, and 4 is not > 4, so 2
        // pages; 12 gives 3.
        int pageCount = 0;
        if (tasks != null) {
            int itemCount = tasks.size();
            if (itemCount > 0) {
                while (itemCount > columnCount) {
                    itemCount = itemCount - columnCount;
                    pageCount ++;
                }
                pageCount ++;
            }
        }
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    /**
     * Pairs each subject with a colour and an icon resource, of which only the icon is read here;
     * enum constants are shared, so the setters change the value for every user.
     */
    public enum Subjects {
        MATH(Color.parseColor("#D4F2FF"), R.mipmap.stu_pic_math),
        PHYSICS(Color.parseColor("#FFE8EC"), R.mipmap.stu_pic_physics),
        BIOLOGY(Color.parseColor("#E2FEFB"), R.mipmap.stu_pic_biology),
        CHEMISTRY(Color.parseColor("#EDEEFE"), R.mipmap.stu_pic_chemistry),
        CHINESE(Color.parseColor("#D4F2FF"), R.mipmap.stu_pic_chinese),
        ENGLISH(Color.parseColor("#FFE8EC"), R.mipmap.stu_pic_english),
        POLITICS(Color.parseColor("#E2FEFB"), R.mipmap.stu_pic_politics),
        GEOGRAPHY(Color.parseColor("#EDEEFE"), R.mipmap.stu_pic_geography),
        HISTORY(Color.parseColor("#D4F2FF"), R.mipmap.stu_pic_history),
        OTHERS(Color.parseColor("#FFE8EC"), R.mipmap.stu_pic_others);

        private int color;
        private int id;

        Subjects(int color, int id) {
            this.color = color;
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }

    private ItemClickListener listener;

    public ItemClickListener getItemClickListener(){
        return listener;
    }

    public void setItemClickListener(ItemClickListener listener){
        this.listener = listener;
    }

    public interface ItemClickListener{
        void onItemClick(String homeworkId);
    }
}
