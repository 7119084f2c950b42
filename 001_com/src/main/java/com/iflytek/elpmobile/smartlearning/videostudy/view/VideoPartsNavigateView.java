/*
 * A horizontally scrolling row of numbered part buttons, one per part, where the selected part's
 * button gets the selected background. A click marks that part selected and reports its index to
 * the PartSelectListener, if one is set. A selection made before the first scroll is kept in
 * pendingIndex. The first onDraw then scrolls the row so that part's button sits at the left edge,
 * and later selections do not scroll.
 */
package com.iflytek.elpmobile.smartlearning.videostudy.view;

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

import com.iflytek.elpmobile.smartlearning.R;

public class VideoPartsNavigateView extends HorizontalScrollView {

    private Context context;
    private LinearLayout container;
    private int partCount;
    private TextView[] partViews;
    /**
     * -1 means no part is waiting to be scrolled to. scrolledIndex turns from -1 to that index
     * once the first scroll is done and then never changes.
     */
    private int pendingIndex = -1;
    private int scrolledIndex = -1;

    PartSelectListener selectListener;

    /**
     * This constructor leaves context unset and partCount at 0 and never calls initViews, so
     * partViews stays null.
     */
    public VideoPartsNavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPartsNavigateView(Context context, int partCount) {
        super(context);
        this.context = context;
        this.partCount = partCount;
        initViews();
    }

    private void initViews() {
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.addView(container, layoutParams);
        partViews = new TextView[partCount];
        for (int i = 0; i < partCount; i++) {
            partViews[i] = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.video_part_item_width),
                    getResources().getDimensionPixelSize(R.dimen.video_part_item_height));
            // Only the gaps between buttons get the left margin, so the first button lines up with
            // the start of the row.
            if (i != 0) {
                lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.video_part_item_margin_left);
            }
            partViews[i].setLayoutParams(lp);
            container.addView(partViews[i]);
            partViews[i].setGravity(Gravity.CENTER);
            // Labels are 1-based, while the indices passed to selectPart and achievePart are
            // 0-based.
            partViews[i].setText("" + (i + 1));
            partViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.video_part_item_text_size));
            partViews[i].setTextColor(getResources().getColor(R.color.default_white));
            partViews[i].setOnClickListener(new PartClickListener(i));
        }
    }

    /**
     * selectIndex must lie in 0 to partCount - 1, or the array access throws.
     */
    public final void selectPart(int selectIndex) {
        // 首次绘制前记录选中项, 以便在onDraw中滚动到该位置
        if (scrolledIndex == -1) {
            pendingIndex = selectIndex;
        }
        partViews[selectIndex].setBackgroundResource(R.drawable.bg_video_parts_navigate_view_selected);
        for (int i = 0; i < partCount; i++) {
            if (i != selectIndex)
                partViews[i].setBackgroundResource(R.drawable.bg_video_parts_navigate_view);
        }
    }

    public final void setPartSelectListener(PartSelectListener partSelectListener) {
        this.selectListener = partSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scrolledIndex == -1 && pendingIndex != -1) {
            // getLeft is known only after layout, which is why the scroll waits for a draw. With
            // button width w and margin m, part 3 sits at 3 * (w + m).
            this.scrollTo(partViews[pendingIndex].getLeft(), 0);
            scrolledIndex = pendingIndex;
        }
    }

    private final class PartClickListener implements View.OnClickListener {

        private int partIndex;

        public PartClickListener(int partIndex) {
            this.partIndex = partIndex;
        }

        @Override
        public void onClick(View v) {
            selectPart(partIndex);
            if (selectListener != null) {
                selectListener.achievePart(partIndex);
            }
        }
    }
}
