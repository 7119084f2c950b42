/*
 * Horizontal strip of numbered buttons, one per video part, inside a scroll view with no scrollbar
 * or overscroll effect. A click reports the 0-based part index to OnPartClickListener, while the
 * button text shows index + 1. setSelectedPart swaps button backgrounds, and the selection made
 * before the one-time auto-scroll is remembered so onDraw can scroll that button to the left edge
 * once layout has given the buttons positions.
 */
package com.iflytek.elpmobile.study.videostudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.AppResources;

/**
 * 视频分段导航view
 */
public class VideoPartsNavigateView extends HorizontalScrollView {

    /**
     * Fixed at construction; sets the length of partButtons.
     */
    private int partCount;
    private Context context;

    private LinearLayout buttonContainer;

    private TextView[] partButtons;

    /**
     * Part to scroll to on the first draw; -1 until setSelectedPart runs before that scroll.
     */
    private int selectedIndex = -1;
    /**
     * Part already scrolled to; -1 means the one-time scroll has not happened yet.
     */
    private int scrolledIndex = -1;

    private OnPartClickListener partClickListener;

    /**
     * The context-only and attribute constructors build no buttons and leave partButtons null and
     * context unset.
     */
    private VideoPartsNavigateView(Context context) {
        super(context);
    }

    public VideoPartsNavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPartsNavigateView(Context context, int partCount) {
        super(context);
        this.context = context;
        this.partCount = partCount;
        buildButtons();
    }

    private void buildButtons() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);

        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.HORIZONTAL);

        // HorizontalScrollView is a FrameLayout, so LayoutParams here is FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(buttonContainer, params);

        partButtons = new TextView[partCount];
        for (int i = 0; i < partCount; i++) {
            partButtons[i] = new TextView(context);
            LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(AppResources.dimen.px90),
                    getResources().getDimensionPixelSize(AppResources.dimen.px42));

            // A left margin on every button but the first gives a fixed gap between buttons
            // without leading space.
            if (i != 0) {
                pa.leftMargin = getResources().getDimensionPixelSize(AppResources.dimen.px20);
            }

            partButtons[i].setLayoutParams(pa);
            buttonContainer.addView(partButtons[i]);

            partButtons[i].setGravity(Gravity.CENTER);
            partButtons[i].setText(String.valueOf(i + 1));
            partButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(AppResources.dimen.px24));
            partButtons[i].setTextColor(getResources().getColor(AppResources.color.white));

            // Copy of the loop index captured by the click listener.
            final int partIndex = i;
            partButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (partClickListener != null) {
                        partClickListener.onPartClick(partIndex);
                    }
                }
            });
        }
    }

    public void setSelectedPart(int index) {
        // After the first auto-scroll, later selections only restyle buttons and do not scroll the
        // strip.
        if (scrolledIndex == -1) {
            selectedIndex = index;
        }

        // index must be within 0..partCount-1 or the array access throws.
        partButtons[index].setBackgroundResource(AppResources.drawable.video_lesson_parts_select_button_bg_pre);
        for (int i = 0; i < partCount; i++) {
            if (i != index) {
                partButtons[i].setBackgroundResource(AppResources.drawable.video_lesson_parts_select_button_bg_selector);
            }
        }
    }

    public void setOnPartClickListener(OnPartClickListener listener) {
        partClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scrolledIndex == -1) {
            if (selectedIndex != -1) {
                // Done in onDraw because getLeft is meaningful only after layout;
                // HorizontalScrollView clamps scrollTo to its scroll range, so buttons near the
                // end may not reach the left edge.
                scrollTo(partButtons[selectedIndex].getLeft(), 0);
                // Marks the scroll as done so later redraws do not snap back to this part.
                scrolledIndex = selectedIndex;
            }
        }
    }

    /**
     * Receives the 0-based index of the clicked part.
     */
    public interface OnPartClickListener {
        public void onPartClick(int index);
    }

}
