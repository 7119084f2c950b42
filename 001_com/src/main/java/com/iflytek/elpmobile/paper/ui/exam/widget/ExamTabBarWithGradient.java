/*
 * Wrapper that inflates a layout holding an ExamNewTabBar and forwards content, click-listener and
 * selection calls to it, so callers never handle the inner bar directly.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.List;

public class ExamTabBarWithGradient extends FrameLayout {

    private ExamNewTabBar examNewTabBar;

    public ExamTabBarWithGradient(@NonNull Context context) {
        super(context);
        initView();
    }

    public ExamTabBarWithGradient(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ExamTabBarWithGradient(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With a null root, the inflated view's own layout params are not kept, and addView
        // applies this FrameLayout's defaults instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_tab_bar_with_gradient, null);
        // Every forwarding method below relies on this lookup, so the layout must contain tab_bar
        // as an ExamNewTabBar.
        examNewTabBar = (ExamNewTabBar) view.findViewById(R.id.tab_bar);
        addView(view);
    }

    public void setContent(List<SingleSubjectExamInfo> dataList) {
        examNewTabBar.setContent(dataList);
    }

    public void setOnItemClickListener(ExamNewTabBar.OnItemClickListener listener) {
        examNewTabBar.setOnItemClickListener(listener);
    }

    /**
     * Because it takes an int position, this overloads View.setSelected(boolean) rather than
     * replacing it; a boolean argument still reaches the framework method.
     */
    public void setSelected(int selected){
        examNewTabBar.setSelected(selected);
    }
}
