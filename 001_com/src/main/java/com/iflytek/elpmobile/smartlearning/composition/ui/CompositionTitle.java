/*
 * A title bar with a back button and a grade label whose area triggers a grade change. It inflates
 * its layout into itself and wires the back button at construction. setGrade shows the grade name
 * and icon, and only then makes the title area clickable. Clicks are routed by view to the
 * OnTitleActionListener and are dropped while no listener is set.
 */
package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

/**
 * 作文标题View
 */
public class CompositionTitle extends RelativeLayout implements View.OnClickListener {

    private ImageView backButton;

    private RelativeLayout titleLayout;

    private TextView gradeText;
    private ImageView gradeIcon;

    private OnTitleActionListener listener;

    public CompositionTitle(Context context) {
        // Chains to the two-argument constructor, so creation from code and from XML both run
        // initView.
        this(context, null);
    }

    public CompositionTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with this view as the root, so the layout's views become children of this
        // RelativeLayout and the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.composition_title, this);

        backButton = (ImageView)findViewById(R.id.composition_back);
        titleLayout = (RelativeLayout)findViewById(R.id.composition_title_layout);
        gradeText = (TextView)findViewById(R.id.composition_grade);
        gradeIcon = (ImageView)findViewById(R.id.composition_change_grade);

        backButton.setOnClickListener(this);
    }

    /**
     * Until this is first called, the grade icon keeps its layout visibility and taps on the title
     * area are ignored.
     */
    public void setGrade(String gradeName) {
        gradeText.setText(gradeName);
        gradeIcon.setVisibility(VISIBLE);
        titleLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (listener != null) {
                listener.onBackClick();
            }
        } else if (v == titleLayout) {
            if (listener != null) {
                listener.onGradeChangeClick();
            }
        }
    }

    /**
     * title事件监听
     */
    public interface OnTitleActionListener {
        /**
         * 返回按钮点击事件
         */
        public void onBackClick();

        /**
         * 切换年级按钮点击事件
         */
        public void onGradeChangeClick();
    }

    public void setListener(OnTitleActionListener listener) {
        this.listener = listener;
    }
}
