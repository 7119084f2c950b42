/*
 * Shows one card per exercise, taken from every class package of one period. Unfinished exercises
 * come first, then finished ones. setData flattens the packages and stamps each exercise with its
 * package's id and type. Each card shows a level image, the exercise name, the period's book name,
 * and either an evaluate label or the score. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page, but setData itself does not notify.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.PeriodExerciseInfo;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.PeroidCourseItem;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.PeroidExerciseItem;

import java.util.ArrayList;

public class BookExercisePagerAdapter extends PagerAdapter {

    private PeriodExerciseInfo periodInfo;
    /**
     * The same list instance is kept for the adapter's lifetime, and getExercises returns it
     * directly, so callers see each later setData.
     */
    private ArrayList<PeroidExerciseItem> exercises = new ArrayList<>();

    public void setData(PeriodExerciseInfo periodInfo) {
        this.periodInfo = periodInfo;
        // Cleared before the null check, so a null period or one without packages leaves zero
        // pages.
        exercises.clear();

        if (periodInfo == null || CollectionUtils.isEmpty(periodInfo.getClassPackages())) {
            return;
        }

        ArrayList<PeroidExerciseItem> unFinished = new ArrayList<>();
        ArrayList<PeroidExerciseItem> finished = new ArrayList<>();

        for (PeroidCourseItem item : periodInfo.getClassPackages()) {
            ArrayList<PeroidExerciseItem> topicPackages = item.getTopicPackages();
            if (CollectionUtils.isEmpty(topicPackages)) {
                continue;
            }

            for (PeroidExerciseItem exercise : topicPackages) {
                // Writes the package id and type into the caller's exercise objects themselves, so
                // later users of an exercise know its package.
                exercise.setPeriodPackageId(item.getPeriodPackageId());
                exercise.setPeriodPackageType(item.getPeriodPackageType());

                if (exercise.isBeFinish()) {
                    finished.add(exercise);
                } else {
                    unFinished.add(exercise);
                }
            }
        }

        // Keeps the original order within each group: packages P1[a finished, b] and P2[c] give b,
        // c, a.
        exercises.addAll(unFinished);
        exercises.addAll(finished);
    }

    @Nullable
    public PeroidExerciseItem getExercise(int position) {
        PeroidExerciseItem exercise = null;

        if (position >= 0 && position < exercises.size()) {
            exercise = exercises.get(position);
        }

        return exercise;
    }

    public ArrayList<PeroidExerciseItem> getExercises() {
        return exercises;
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(exercises) ? 0 : exercises.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PeroidExerciseItem exercise = exercises.get(position);

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_book_chapter_exercise, container, false);

        ImageView ivLevel = (ImageView) view.findViewById(R.id.iv_level);
        TextView tvExerciseName = (TextView) view.findViewById(R.id.tv_exercise_name);
        TextView tvBookName = (TextView) view.findViewById(R.id.tv_book_name);

        TextView tvLeftTab = (TextView) view.findViewById(R.id.tv_left_tab);
        TextView tvRightTab = (TextView) view.findViewById(R.id.tv_right_tab);

        // practiceType 1 and 2 pick their own images; any other value, including 0, gets the
        // level-three image.
        ivLevel.setImageResource(exercise.getPracticeType() == 1 ? R.drawable.pic_book_exercise_level_one : (exercise.getPracticeType() == 2 ? R.drawable.pic_book_exercise_level_two : R.drawable.pic_book_exercise_level_three));

        tvExerciseName.setText(exercise.getTopicPackageName());
        // Every card shows the same book name, taken from the period info passed to setData.
        tvBookName.setText(periodInfo.getBookName());

        //未完成
        if (!exercise.isBeFinish()) {
            // Each card is inflated fresh, so hiding the left tab here does not carry over to a
            // finished card.
            tvLeftTab.setVisibility(View.GONE);
            tvRightTab.setText("去评测");
        } else {
            tvLeftTab.setText("得分:");
            tvRightTab.setText(exercise.getScore() + "分");
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
