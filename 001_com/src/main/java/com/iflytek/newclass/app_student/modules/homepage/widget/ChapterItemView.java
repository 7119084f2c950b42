/*
 * Custom row view for a chapter: it inflates the chapter item layout into itself and keeps
 * references to the title, rate, relative-rate text and icon, enter icon, and the data and no-data
 * containers. All three constructors end in initView, so these references are set however the view
 * is created.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class ChapterItemView extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private TextView rateView;
    private TextView relativeRateView;
    private ImageView relativeRateIcon;
    private ImageView enterIcon;

    private RelativeLayout dataLayout;
    private RelativeLayout noDataLayout;

    public ChapterItemView(Context context) {
        super(context);
        initView(context);
    }

    public ChapterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChapterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls below can find them; the lookups must come after this line.
        LayoutInflater.from(context).inflate(R.layout.stu_chapter_item_view, this);
        titleView = (TextView) findViewById(R.id.tv_chapter_title);
        rateView = (TextView) findViewById(R.id.tv_chapter_rate);
        relativeRateView = (TextView) findViewById(R.id.tv_relative_rate);
        relativeRateIcon = (ImageView) findViewById(R.id.iv_relative_rate);
        enterIcon = (ImageView) findViewById(R.id.iv_enter);

        dataLayout = (RelativeLayout) findViewById(R.id.rl_data);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_no_data);
    }
}
