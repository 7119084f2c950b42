/*
 * Builds a grade and subject filter as one list. Row 0 is the grades header, row 1 holds the grade
 * buttons, row 2 is the subjects header, and rows from 3 list the chosen grade's subjects; a
 * no-resource row replaces missing data. setFilterData loads a map from grade key to
 * GradeLessonInfo, takes the chosen grade and its stored subject, and finds one grade below and
 * one above defaultKey. Grade buttons and subject rows all report to onClick, which tells them
 * apart by their text. It then moves currentKey or currentName and rebinds the list. onConfirm
 * later resets every other grade to its first subject.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.videostudy.data.GradeLessonInfo;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoGradeGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

    }

    public class HeaderGradesHolder extends BaseHolder {

        public HeaderGradesHolder(View itemView) {
            super(itemView);
        }

    }

    public class HeaderLessonsHolder extends BaseHolder {

        public HeaderLessonsHolder(View itemView) {
            super(itemView);
        }

    }

    public class EmptyHolder extends BaseHolder {

        public TextView label;

        public EmptyHolder(View itemView) {
            super(itemView);
            // The inflated layout's root must itself be a TextView for this cast to succeed.
            label = (TextView) itemView;
        }

    }

    public class TextHolder extends BaseHolder {

        public TextView label;

        public TextHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }

    }

    public class GradeHolder extends BaseHolder {

        private TextView firstFilter;
        private TextView secondFilter;
        private TextView thirdFilter;

        public GradeHolder(View itemView) {
            super(itemView);
            // All three grade buttons send clicks to the adapter's onClick, and the text bound to
            // each button decides what it does.
            firstFilter = (TextView) itemView.findViewById(R.id.first_gradle_filter_tv);
            secondFilter = (TextView) itemView.findViewById(R.id.second_gradle_filter_tv);
            thirdFilter = (TextView) itemView.findViewById(R.id.third_gradle_filter_tv);
            firstFilter.setOnClickListener(FilterAdapter.this);
            secondFilter.setOnClickListener(FilterAdapter.this);
            thirdFilter.setOnClickListener(FilterAdapter.this);
        }

    }

    public class LessonHolder extends BaseHolder {

        public TextView label;

        public LessonHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
            // Subject rows share that onClick. A text that matches none of the grade labels is
            // taken as a subject name.
            label.setOnClickListener(FilterAdapter.this);
        }

    }

    private final String TAG = getClass().getSimpleName();

    private final static int TYPE_HEADER_GRADES = 1;
    private final static int TYPE_HEADER_LESSONS = 2; // (学科)
    private final static int TYPE_GRADE = 3;
    private final static int TYPE_LESSON = 4;
    private final static int TYPE_NO_RESOURCE = 5;   // 无资源


    /**
     * Maps each grade key to that grade's subjects and stored subject code. It stays null until
     * setFilterData, and while null the list has no rows.
     */
    private HashMap<String, GradeLessonInfo> groups;
    private String currentKey;
    /**
     * A grade key below defaultKey and one above it, or null when there is none. They are found
     * relative to defaultKey, not to currentKey.
     */
    private String previousKey;
    private String nextKey;
    /**
     * The chosen subject, shown as selected among the rows from position 3.
     */
    private String currentName;

    /**
     * Must parse as an int, as must every grade key, because setFilterData compares them as
     * numbers and Integer.parseInt throws otherwise.
     */
    private final String defaultKey;                   // 筛选默认值(当前年级)

    public FilterAdapter(String default_key) {
        defaultKey = default_key;
    }

    public String getCurrentKey() {
        return currentKey;
    }

    // ---- Names the filter popup uses.

    public void setData(VideoGradeGroup filterData) {
        setFilterData(filterData);
    }

    /** The chosen grade. */
    public String getSelectedGradeCode() {
        return currentKey;
    }

    /** The lesson (subject) chosen under the chosen grade; null when the grade has none. */
    public String getSelectedSubjectCode() {
        return currentName;
    }

    /** The choice was confirmed: the other grades go back to their first lesson. */
    public void onConfirm() {
        if (groups != null) {
            resetNonCurrentGroups();
        }
    }

    public String getCurrentName() {
        return currentName;
    }

    public void resetNonCurrentGroups() {
        for (Map.Entry<String, GradeLessonInfo> group : groups.entrySet()) {
            if (!group.getKey().equals(currentKey)) {
                GradeLessonInfo info = group.getValue();
                if (info != null && info.getLessons() != null && info.getLessons().size() > 0) {
                    // The grade's code becomes its first subject, so moving to that grade later
                    // through moveSelection opens on that subject.
                    group.getValue().setCode(info.getLessons().get(0));
                }
            }
        }
    }

    public void setFilterData(VideoGradeGroup filter_data) {
        currentKey = filter_data.getName();
        groups = filter_data.getLessonsByGrade();
        // 当前年级可能没有数据
        GradeLessonInfo current = groups != null ? groups.get(currentKey) : null;
        // A grade absent from the map leaves currentName null. The list then shows only the header
        // and a no-resource row.
        currentName = current != null ? current.getCode() : null;
        notifyDataSetChanged();

        // The neighbours are cleared first, so a map with one grade or none leaves both null and
        // hides the review and advance buttons.
        previousKey = null;
        nextKey = null;
        if (groups != null && groups.size() > 1) {
            Iterator<String> iterator = groups.keySet().iterator();
            int default_key = Integer.parseInt(defaultKey);
            while (iterator.hasNext()) {
                String key = iterator.next();
                int num = Integer.parseInt(key);
                // Each key below defaultKey overwrites previousKey, and each key above overwrites
                // nextKey. The value kept is therefore the last one the HashMap iterator yields,
                // not necessarily the nearest. For example, default "7" with keys 6, 7 and 8 gives
                // 6 and 8, and 7 itself is neither.
                if (default_key > num) {
                    previousKey = key;
                } else if (default_key < num) {
                    nextKey = key;
                }
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createFilterHolder(parent, viewType);
    }

    @NonNull
    public BaseHolder createFilterHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_GRADES:
                holder = new HeaderGradesHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_study_filter_header_grades_item, parent, false));
                break;
            case TYPE_HEADER_LESSONS:
                holder = new HeaderLessonsHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_study_filter_header_lessons_item, parent, false));
                break;
            case TYPE_NO_RESOURCE:
                holder = new EmptyHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_study_filter_no_resource_item, parent, false));
                break;
            case TYPE_GRADE:
                holder = new GradeHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_study_filter_grade_item, parent, false));
                break;
            case TYPE_LESSON:
                holder = new LessonHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.video_study_filter_lesson_item, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindFilterHolder((BaseHolder) holder, position);
    }

    public void bindFilterHolder(@NonNull BaseHolder holder, int position) {

        // Positions 0 and 2 are headers with fixed content and are not bound.
        if (position != 0 && position != 2) {

            if (holder instanceof GradeHolder) {

                GradeHolder gradeHolder = (GradeHolder) holder;

                boolean hasPrevious = !TextUtils.isEmpty(previousKey);
                boolean hasNext = !TextUtils.isEmpty(nextKey);

                // The first button stands for defaultKey, and the second and third are filled from
                // the neighbours in order. With only a higher grade, the second button carries the
                // advance label and the third is hidden.
                if (hasPrevious && hasNext) {
                    gradeHolder.secondFilter.setText(R.string.video_study_filter_review);
                    gradeHolder.thirdFilter.setText(R.string.video_study_filter_advance);
                    // A button shows as selected when the grade it leads to is the chosen one.
                    gradeHolder.secondFilter.setSelected(previousKey.equals(currentKey));
                    gradeHolder.thirdFilter.setSelected(nextKey.equals(currentKey));
                    gradeHolder.secondFilter.setVisibility(View.VISIBLE);
                    gradeHolder.thirdFilter.setVisibility(View.VISIBLE);
                } else if (hasPrevious) {
                    gradeHolder.secondFilter.setVisibility(View.VISIBLE);
                    gradeHolder.thirdFilter.setVisibility(View.GONE);
                    gradeHolder.secondFilter.setText(R.string.video_study_filter_review);
                    gradeHolder.secondFilter.setSelected(previousKey.equals(currentKey));
                } else if (hasNext) {
                    gradeHolder.secondFilter.setVisibility(View.VISIBLE);
                    gradeHolder.thirdFilter.setVisibility(View.GONE);
                    gradeHolder.secondFilter.setText(R.string.video_study_filter_advance);
                    gradeHolder.secondFilter.setSelected(nextKey.equals(currentKey));
                } else {
                    gradeHolder.secondFilter.setVisibility(View.GONE);
                    gradeHolder.thirdFilter.setVisibility(View.GONE);
                }

                gradeHolder.firstFilter.setSelected(defaultKey.equals(currentKey));

            } else if (holder instanceof LessonHolder) {
                LessonHolder lessonHolder = (LessonHolder) holder;

                // Subjects start at row 3, so row 3 shows lessons.get(0).
                final String name = groups.get(currentKey).getLessons().get(position - 3);
                lessonHolder.label.setText(name);
                lessonHolder.label.setSelected(currentName.equals(name));
            }
        }
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return computeItemViewType(position);
    }

    /**
     * No map gives 0 rows. A chosen grade missing from the map gives 2 (header and no-resource). A
     * grade with no subjects gives 4, with a no-resource row at 3. Otherwise the count is 3 plus
     * the subjects, so 5 subjects give 8 rows.
     */
    private int computeItemCount() {
        if (groups == null) {
            return 0;
        } else if (!groups.containsKey(currentKey)) {
            return 2;
        } else {
            List<String> lessons = groups.get(currentKey).getLessons();
            if (lessons == null || lessons.size() == 0) {
                return 4;
            } else {
                return 3 + lessons.size();
            }
        }
    }

    private int computeItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER_GRADES;
        } else if (position == 2) {
            return TYPE_HEADER_LESSONS;
        } else if (position == 1) {
            // Row 1 becomes the no-resource row only in the two-row case, where the chosen grade
            // is not in the map.
            return getItemCount() == 2 ? TYPE_NO_RESOURCE : TYPE_GRADE;
        } else if (position == 3) {
            List<String> lessons = groups.get(currentKey).getLessons();
            return lessons == null || lessons.size() == 0 ? TYPE_NO_RESOURCE : TYPE_LESSON;
        } else {
            return TYPE_LESSON;
        }
    }

    private void moveSelection(int delta) {
        String old = currentKey;
        // +1 moves to nextKey, -1 to previousKey and 0 back to defaultKey, each only when that
        // grade differs from the current one.
        if (delta > 0 && !nextKey.equals(currentKey)) {
            currentKey = nextKey;
        } else if (delta < 0 && !previousKey.equals(currentKey)) {
            currentKey = previousKey;
        } else if (delta == 0 && !defaultKey.equals(currentKey)) {
            currentKey = defaultKey;
        }
        if (!old.equals(currentKey)) {
            // On a change of grade, the chosen subject becomes that grade's stored code. An
            // unchanged grade skips the rebind.
            currentName = groups.get(currentKey).getCode();
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) {
            String label = ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(label)) {
                Logger.log(TAG, "grade onClick " + label);
                Context context = v.getContext();
                // Grade labels are checked before subject names, so a text equal to one of these
                // labels is always treated as a grade move.
                if (context.getString(R.string.video_study_filter_current).equals(label)) {
                    moveSelection(0);
                } else if (context.getString(R.string.video_study_filter_review).equals(label)) {
                    moveSelection(-1);
                } else if (context.getString(R.string.video_study_filter_advance).equals(label)) {
                    moveSelection(+1);
                } else if (!label.equals(currentName)) {
                    // Picking a subject changes only currentName. The current grade's stored code
                    // is not written here.
                    currentName = label;
                    notifyDataSetChanged();
                }
            }
        }
    }
}
