/*
 * Shows two four-column grids of filter items, one for paper years and one for grades, each backed
 * by a FilterItemAdapter. The reset and confirm buttons are handled by this view's own onClick.
 * Confirm reads the current pick from each adapter and hands both to the listener. The reset
 * button moves each grid's selection to its first item and reports nothing. The grids are empty
 * until setData is called.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.FilterItemAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.GradeBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.YearBean;

import java.util.List;

public class LibraryPageGradeFilterView extends LinearLayout implements View.OnClickListener {

    private View resetView;
    private View confirmView;
    private RecyclerView yearRecycler;
    private RecyclerView gradeRecycler;


    /**
     * Public, and also set through setOnGradeSelectListener; while it is null, confirm presses
     * have no effect.
     */
    public OnGradeSelectListener listener;

    public LibraryPageGradeFilterView(Context context) {
        this(context, null);
    }

    public LibraryPageGradeFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibraryPageGradeFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private FilterItemAdapter<GradeBean> gradeAdapter;
    private FilterItemAdapter<YearBean> yearAdapter;

    private void initView() {
        this.setOrientation(VERTICAL);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_library_grade_filter, this, true);
        resetView = view.findViewById(R.id.tv_reset);
        confirmView = view.findViewById(R.id.tv_confim);

        resetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        yearRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_year);
        gradeRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_grade);

        // Both grids use four columns, so ten items lay out as rows of 4, 4 and 2.
        yearRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        gradeRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));

        gradeAdapter = new FilterItemAdapter<>();
        yearAdapter = new FilterItemAdapter<>();

        gradeRecycler.setAdapter(gradeAdapter);
        yearRecycler.setAdapter(yearAdapter);

    }


    /**
     * Calls each adapter's own reset, which is a different call from the reset button's select(0).
     */
    public void reset() {
        yearAdapter.reset();
        gradeAdapter.reset();
    }

    /**
     * Each adapter receives its header title together with its items.
     */
    public void setData(List<GradeBean> gradeBeans, List<YearBean> yearBeans) {
        yearAdapter.setData("试卷年份", yearBeans);
        gradeAdapter.setData("年级", gradeBeans);
    }

    @Override
    public void onClick(View v) {
        // The two selections are read even when there is no listener. The listener takes the grade
        // before the year, the reverse of the order in which they are read.
        if (v == confirmView) {
            YearBean year = yearAdapter.getSelected();
            GradeBean grade = gradeAdapter.getSelected();
            if (listener != null) {
                listener.onGradeSelected(grade, year);
            }
        } else if (v == resetView) {
            yearAdapter.select(0);
            gradeAdapter.select(0);
        }
    }

    public void setOnGradeSelectListener(OnGradeSelectListener onGradeSelectListener) {
        this.listener = onGradeSelectListener;
    }

    public interface OnGradeSelectListener {
        void onGradeSelected(GradeBean grade, YearBean year);
    }
}
