/*
 * A knowledge-point list for a report page, built entirely in code. It is a RecyclerView whose
 * layout manager refuses to scroll either way, so the list never scrolls by itself. Its adapter is
 * wrapped in a header/footer adapter that carries an inflated title header. bind hides the view
 * for a null improvement. Otherwise it shows the view, sets the header title and hands the points
 * to the adapter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.HeaderFooterAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.KnowledgePointAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.Improvement;

import java.util.ArrayList;

/**
 * 报告页的知识列表
 */
public class ReportKnowledgePointListView extends RelativeLayout {
    private RecyclerView recyclerView;
    private ArrayList<Improvement.KnowledgePoint> points;
    private KnowledgePointAdapter adapter;
    private ImproveStudyItemView titleView;

    public ReportKnowledgePointListView(Context context) {
        this(context, null);
    }

    public ReportKnowledgePointListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportKnowledgePointListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 初始化布局
     * @param context
     */
    private void initViews(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        // Both scroll directions are refused, so any scrolling of this list has to come from an
        // enclosing container.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                // 禁止上下滚动
                return  false;
            }
            @Override
            public boolean canScrollHorizontally() {
                // 禁止左右滚动
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts on this empty list. bind later passes new data through updatePoints
        // instead of filling this field.
        points = new ArrayList<>();
        adapter = new KnowledgePointAdapter(context, points);
        HeaderFooterAdapter adapterWrapper =  new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(adapterWrapper);
        // Must run after setAdapter, because addHeader reads the wrapper back through getAdapter
        // and casts it.
        addHeader(context);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addHeader(Context context){
        // Inflated with the application context and no parent, so the header's root layout params
        // come from the wrapper adapter, not from this view.
        View header = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.report_knowledge_point_list_head, null);
        titleView = (ImproveStudyItemView) header.findViewById(R.id.report_knowledge_point_title);
        ((HeaderFooterAdapter)recyclerView.getAdapter()).addHeaderView(header);
    }

    /**
     * 显示知识点列表
     * @param improvement
     */
    public void bind(Improvement improvement){
        if(improvement == null){
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        titleView.setTitle(improvement.getTitle());
        // The points go straight to the inner adapter, and the header added through the wrapper
        // stays in place.
        adapter.updatePoints(improvement.getData(), true);
    }
}
