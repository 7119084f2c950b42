/*
 * Card view that inflates the knowledge-graph home layout into itself. The one- and two-argument
 * constructors chain to the three-argument one, so every way of creating it inflates the layout
 * exactly once; onFinishInflate adds nothing beyond the superclass.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.iflytek.app_student.R;

public class KnowledgeGraphView extends RelativeLayout {

    public KnowledgeGraphView(Context context) {
        this(context, null);
    }

    public KnowledgeGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KnowledgeGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.stu_home_knowledge_graph, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
