/*
 * Horizontally scrolling strip that shows one card per course followed by one trailing empty card.
 * setCourses replaces the list and rebuilds every card inside a single LinearLayout. Each card
 * records its index, and a shared click listener maps that index back to a course, or to null for
 * the trailing card, before notifying the listener. Cards read the outer course list while they
 * bind, so the list is always assigned before refreshItems builds them. An empty list produces no
 * cards at all.
 */
package com.iflytek.elpmobile.smartlearning.ui.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageOptions;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.navigation.model.HomeCourseInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PopularPocketView extends HorizontalScrollView {

    /**
     * Pattern handed to DateTimeUtils.formatDate for each course's start time.
     */
    private final String dateFormat = "yyyy年MM月dd HH:mm";

    /**
     * Only child of the scroll view; cards are appended to it from left to right.
     */
    private final LinearLayout container;
    /**
     * Starts as an empty list so that card binding and clicks can call size() before setCourses
     * runs; setCourses then stores the caller's list reference.
     */
    private ArrayList<HomeCourseInfo> courses;
    private OnPocketClickListener pocketListener;

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // An index equal to the list size identifies the trailing card; e.g. with 3 courses,
            // indexes 0 to 2 map to courses and index 3 calls onItemClick(null).
            int pos = ((PocketItemView) v).getPosition();
            // With no listener set, clicks are ignored.
            if (pocketListener != null)
            {
                if (pos == courses.size())
                {
                    pocketListener.onItemClick(null);
                }
                else
                {
                    pocketListener.onItemClick(courses.get(pos));
                }
            }
        }
    };

    public PopularPocketView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        courses = new ArrayList<HomeCourseInfo>();
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setGravity(Gravity.LEFT);
        // MATCH_PARENT lets the container take the viewport width when onMeasure enables
        // fillViewport.
        addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public PopularPocketView(Context context)
    {
        this(context, null);
    }

    public void setPocketListener(OnPocketClickListener pocketListener)
    {
        this.pocketListener = pocketListener;
    }

    public void setCourses(ArrayList<HomeCourseInfo> courses)
    {
        this.courses = courses;
        refreshItems();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Stretches the content to the viewport only when the parent fixes the width exactly;
        // under AT_MOST or UNSPECIFIED the strip is sized by its cards.
        boolean fillViewport = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY;
        setFillViewport(fillViewport);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    private void refreshItems()
    {
        // Clearing first keeps repeated setCourses calls from stacking duplicate cards.
        container.removeAllViews();
        int size = courses.size();
        for (int i = 0; i < size; i++)
        {
            addItem(i, courses.get(i));
        }
        // The trailing card is added only when at least one course exists; its index is
        // courses.size(), which the click listener and bindViews both treat as the empty card.
        if (courses.size() > 0)
        {
            addItem(courses.size(), null);
        }
    }

    private void addItem(int position, HomeCourseInfo course)
    {
        // The position passed here is what getPosition returns for the click mapping.
        PocketItemView itemView = new PocketItemView(getContext(), course, position);
        itemView.setFocusable(true);
        itemView.setOnClickListener(clickListener);
        // WRAP_CONTENT width lets each card size to its inflated layout, while the height fills
        // the strip.
        container.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Non-static inner class, so bindViews reads the outer courses list to decide whether this
     * card shows a course or the empty layout.
     */
    private class PocketItemView extends LinearLayout {

        private ImageView logoView;
        private TextView teacherText;
        private TextView dateText;
        private LinearLayout normalLayout;
        private LinearLayout emptyLayout;
        private LinearLayout pocketItemContainer;
        private Context context;
        private HomeCourseInfo course;
        // 用于区分是否显示最后一个
        private int position = 0;

        public PocketItemView(Context context, HomeCourseInfo course, int position)
        {
            super(context);
            this.position = position;
            this.course = course;
            this.context = context;
            bindViews();
        }

        /**
         * With this constructor, position keeps its default of 0 and course stays null.
         */
        public PocketItemView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            this.context = context;
            bindViews();
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getPosition()
        {
            return position;
        }

        private void bindViews()
        {
            inflate(context, R.layout.home_pupular_pocket_item, this);
            setGravity(Gravity.LEFT);
            normalLayout = (LinearLayout) findViewById(R.id.layout_normal);
            pocketItemContainer = (LinearLayout) findViewById(R.id.pocket_item_container);
            emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
            teacherText = (TextView) findViewById(R.id.tv_course_teacher);
            dateText = (TextView) findViewById(R.id.tv_course_date);
            logoView = (ImageView) findViewById(R.id.course_logo);
            // Course cards get small top and bottom margins and a larger right margin; the
            // trailing card keeps the margins from its layout. The cast requires
            // pocket_item_container's parent in the inflated layout to be a FrameLayout.
            if (position < courses.size())
            {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pocketItemContainer.getLayoutParams();
                params.setMargins(0, (int) context.getResources().getDimension(R.dimen.px2), (int) context.getResources().getDimension(R.dimen.px20), (int) context.getResources().getDimension(R.dimen.px2));
                pocketItemContainer.setLayoutParams(params);
            }
            // Trailing card: course details are hidden and the empty layout is shown, and course,
            // which is null here, is never read.
            if (position == courses.size())
            {
                normalLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                normalLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                // The teacher name is inserted into a formatted string resource.
                teacherText.setText(context.getString(R.string.daily_task_pocket_teacher, course.getCourseTeacherName()));
                // ImageLoader loads the icon into logoView and is given display options built from
                // a loading drawable.
                ImageLoader.getInstance().displayImage(course.getCourseIcon(), logoView, ImageOptions.createDisplayOptions(R.drawable.community_img_loading));
                dateText.setText(DateTimeUtils.formatDate(course.getCourseStartDate(), dateFormat));
            }
        }
    }

    /**
     * onItemClick receives null when the trailing empty card is clicked.
     */
    public interface OnPocketClickListener {
        void onItemClick(HomeCourseInfo course);
    }
}
