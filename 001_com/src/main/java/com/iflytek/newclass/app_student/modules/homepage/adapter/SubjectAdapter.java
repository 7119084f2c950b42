/*
 * Shows up to twelve pending homework tasks on pager pages of four cards side by side. Each card
 * shows the subject name, the homework type, a background picked by its slot, and a subject
 * picture. getCount works out how many pages the tasks fill, and instantiateItem builds each
 * page's cards when the pager needs it. Tapping a card passes its homework id to the registered
 * SubjectItemClickListener.
 */
package com.iflytek.newclass.app_student.modules.homepage.adapter;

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

/**
 * 学科界面的适配器--一个界面显示也不能显示完的理由--需要viewpager
 */

public class SubjectAdapter extends PagerAdapter {

    /**
     * Holds at most twelve tasks. It stays null when the constructor gets a null list, which
     * getCount treats as zero pages.
     */
    private List<StudentUserModel.NeedCompletedTasksBean> tasks;

    private Context context;

    /**
     * Indexed by a card's slot within its page, not by subject, so the first card on every page
     * gets the first background. The array's length also sets the number of cards per page.
     */
    private static int[] backgroundIds = {
            R.mipmap.stu_bg_blue,
            R.mipmap.stu_bg_red,
            R.mipmap.stu_bg_green,
            R.mipmap.stu_bg_purple
    };

    /**
     * Type text colors, indexed by slot like backgroundIds. This array needs at least as many
     * entries as backgroundIds.
     */
    private static int[] colors = {
            Color.parseColor("#D4F2FF"),
            Color.parseColor("#FFE8EC"),
            Color.parseColor("#E2FEFB"),
            Color.parseColor("#EDEEFE")
    };

    /**
     * Cards per page, set to backgroundIds.length (four) in the constructor. It stays 0 when tasks
     * is null.
     */
    private int pageSize;

    /**
     * tasks是需要完成的作业列表
     * @param context 上下文
     * @param tasks 作业列表
     */
    public SubjectAdapter(Context context, List<StudentUserModel.NeedCompletedTasksBean> tasks) {
        if (tasks != null) {
            // Twelve or more tasks are cut to the first twelve with subList, which is a view of
            // the caller's list rather than a copy.
            if (tasks.size() >= 12) {
                //最多只展示12条作业
                this.tasks = tasks.subList(0, 12);
            } else {
                this.tasks = tasks;
            }
            this.context = context;
            pageSize = backgroundIds.length;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parentLayout.setHorizontalGravity(Gravity.NO_GRAVITY);
        // The weight sum equals the page size and each card has weight 1, so a card always takes a
        // quarter of the width. A short last page leaves the remaining space empty.
        parentLayout.setWeightSum(pageSize);
        for (int i = 0; i < pageSize; i++) {
            // Only a last, partly filled page passes this test, and the loop there stops after
            // size % pageSize cards. With 5 tasks, page 1 gives 8 > 5 and 5 % 4 = 1, so only task
            // index 4 is shown. When the size is a multiple of four, no page passes.
            if ((((position + 1) * pageSize) > tasks.size())) {
                if (i == (tasks.size() % pageSize)) {
                    break;
                }
            }
            // Maps page and slot to a task index, e.g. page 2, slot 1 gives 9.
            int index = position * pageSize + i;
            final StudentUserModel.NeedCompletedTasksBean content = tasks.get(index);
            View itemView = LayoutInflater.from(context).inflate(R.layout.stu_subject_item, null);
            TextView tv_subject_name = (TextView) itemView.findViewById(R.id.tv_subject_name);
            TextView tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            ImageView iv_background = (ImageView) itemView.findViewById(R.id.iv_bg);
            iv_background.setBackgroundResource(backgroundIds[i]); //设置科目界面颜色渐变背景
            ImageView iv_background_subject = (ImageView) itemView.findViewById(R.id.iv_subject);
            tv_subject_name.setText(content.getSubjectName());
            tv_type.setText(content.getHomeworkType());
            // The type color comes from the card's slot. The chain below matches the subject name
            // against fixed strings to pick a Subjects picture. A name that matches none leaves
            // the picture unset.
            tv_type.setTextColor(colors[i]); //作业类型文字颜色
            //学科类型背景
            if (content.getSubjectName().equals("数学")) {
                iv_background_subject.setBackgroundResource(Subjects.MATH.getId());
            } else if (content.getSubjectName().equals("化学")) {
                iv_background_subject.setBackgroundResource(Subjects.CHEMISTRY.getId());
            } else if (content.getSubjectName().equals("物理")) {
                iv_background_subject.setBackgroundResource(Subjects.PHYSICS.getId());
            } else if (content.getSubjectName().equals("生物")) {
                iv_background_subject.setBackgroundResource(Subjects.BIOLOGY.getId());
            } else if (content.getSubjectName().equals("语文")) {
                iv_background_subject.setBackgroundResource(Subjects.CHINESE.getId());
            } else if (content.getSubjectName().equals("英语")) {
                iv_background_subject.setBackgroundResource(Subjects.ENGLISH.getId());
            } else if (content.getSubjectName().equals("政治")) {
                iv_background_subject.setBackgroundResource(Subjects.POLITICS.getId());
            } else if (content.getSubjectName().equals("地理")) {
                iv_background_subject.setBackgroundResource(Subjects.GEOGRAPHY.getId());
            } else if (content.getSubjectName().equals("历史")) {
                iv_background_subject.setBackgroundResource(Subjects.HISTORY.getId());
            } else if (content.getSubjectName().equals("其他")) {
                iv_background_subject.setBackgroundResource(Subjects.OTHERS.getId());
            }

            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            itemView.setLayoutParams(lp);
            parentLayout.addView(itemView);
            //条目点击事件的暴露
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // content is final per card, so the listener reports the task this card was
                    // built for.
                    itemClickListener.onItemClick(content.getHomeworkId());
                }
            });
        }
        container.addView(parentLayout);
        return parentLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // Computes size / pageSize rounded up by repeated subtraction. With 12 tasks: 12→8→4 is
        // two steps, plus one gives three pages. With 5 tasks: 5→1 is one step, plus one gives two
        // pages. A null or empty list gives 0.
        int pageCount = 0;
        if (tasks != null && tasks.size() > 0) {
            int listSize = tasks.size();
            while (listSize > pageSize) {
                listSize -= pageSize;
                pageCount++;
            }
            pageCount++;
        }
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    private SubjectItemClickListener itemClickListener;

    public SubjectItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setItemClickListener(SubjectItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //枚举科目背景及图片
    public enum Subjects {
        /**
         * Pairs a color with a picture resource for each subject. This class reads only the
         * picture id. Enum constants are shared, so setId or setColor changes the value for every
         * user of that constant.
         */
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

        private Subjects(int colorId, int id) {
            this.color = colorId;
            this.id = id;
        }

        private int id;
        private int color;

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

    public interface SubjectItemClickListener {
        void onItemClick(String homeworkId);
    }

}
