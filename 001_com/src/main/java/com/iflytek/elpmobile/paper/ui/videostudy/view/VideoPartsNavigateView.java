/*
 * Builds a horizontal, scrollable row of numbered buttons, one per part, from a part count given
 * at construction. A click reports the zero-based index to an OnPartClickListener, and selectPart
 * gives one button the pressed background and all others the selector. On its first draw after a
 * selection the row scrolls so the selected button starts at the left edge; later selections only
 * change backgrounds.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * 视频教程，切换小节
 */
public class VideoPartsNavigateView extends HorizontalScrollView {

    private Context context;
    private LinearLayout buttonContainer;

    private int partCount;

    private OnPartClickListener partClickListener;

    private TextView[] numberButtons;
    /**
     * Both start at -1, meaning none. selectedIndex is only recorded until the first scroll, and
     * scrolledIndex then blocks any further automatic scrolling.
     */
    private int selectedIndex = -1;
    private int scrolledIndex = -1;

    public interface OnPartClickListener {

        public void onPartClick(int position);
    }

    private VideoPartsNavigateView(Context context) {
        super(context);
    }

    /**
     * Only this constructor builds the buttons; the other two leave numberButtons null, so
     * selectPart needs this one.
     */
    public VideoPartsNavigateView(Context context, int partCount) {
        super(context);
        this.context = context;
        this.partCount = partCount;
        initButtons();
    }

    public VideoPartsNavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initButtons() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(buttonContainer, params);

        // Each button is px90 by px42 and shows its index plus one; every button after the first
        // gets a px20 left margin.
        numberButtons = new TextView[partCount];
        for (int i = 0; i < partCount; i++) {
            numberButtons[i] = new TextView(context);

            // Copied into a final local so each click listener reports its own index.
            final int index = i;
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.px90),
                    getResources().getDimensionPixelSize(R.dimen.px42));
            if (i != 0) {
                linearParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.px20);
            }
            numberButtons[i].setLayoutParams(linearParams);
            buttonContainer.addView(numberButtons[i]);

            numberButtons[i].setGravity(Gravity.CENTER);
            numberButtons[i].setText(String.valueOf(i + 1));
            numberButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.px24));
            numberButtons[i].setTextColor(getResources().getColor(R.color.white));

            numberButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (partClickListener != null) {
                        partClickListener.onPartClick(index);
                    }
                }
            });
        }
    }

    /**
     * position must be between 0 and partCount - 1. For partCount 5 and position 2, button 2 gets
     * the pressed background and buttons 0, 1, 3 and 4 the selector.
     */
    public void selectPart(int position) {
        if (scrolledIndex == -1) {
            selectedIndex = position;
        }

        numberButtons[position].setBackgroundResource(R.drawable.video_lesson_parts_select_button_bg_pre);
        for (int i = 0; i < partCount; i++) {
            if (i != position) {
                numberButtons[i].setBackgroundResource(R.drawable.video_lesson_parts_select_button_bg_selector);
            }
        }
    }

    public void setOnPartClickListener(OnPartClickListener listener) {
        this.partClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Children have been laid out by the time the view draws, so getLeft is valid here; the
        // scroll happens only once.
        if (scrolledIndex == -1 && selectedIndex != -1) {
            scrollTo(numberButtons[selectedIndex].getLeft(), 0);
            scrolledIndex = selectedIndex;
        }
    }
}
