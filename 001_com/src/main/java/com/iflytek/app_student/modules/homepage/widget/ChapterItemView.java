/*
 * Inflates the chapter row layout into this RelativeLayout and keeps references to its title, rate
 * and relative-rate text, the relative-rate and enter icons, and the data and no-data containers.
 * All three constructors pass through the same setup step, so the references are ready once
 * construction ends.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class ChapterItemView extends RelativeLayout {
    private Context context;
    private TextView chapterTitleView;
    private TextView chapterRateView;
    private TextView relativeRateView;
    private ImageView relativeRateIconView;
    private ImageView enterIconView;
    private RelativeLayout dataLayout;
    private RelativeLayout noDataLayout;

    public ChapterItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ChapterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChapterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflating with this view as root attaches the layout's views as its children. That is why
     * the findViewById lookups below, run on this view, can find them, and why they must come
     * after the inflate.
     */
    private void initViews(final Context context) {
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.stu_chapter_item_view, this);
        chapterTitleView = (TextView) findViewById(R.id.tv_chapter_title);
        chapterRateView = (TextView) findViewById(R.id.tv_chapter_rate);
        relativeRateView = (TextView) findViewById(R.id.tv_relative_rate);
        relativeRateIconView = (ImageView) findViewById(R.id.iv_relative_rate);
        enterIconView = (ImageView)findViewById(R.id.iv_enter); 
        dataLayout = (RelativeLayout)findViewById(R.id.rl_data);
        noDataLayout = (RelativeLayout)findViewById(R.id.rl_no_data);
    }

}
