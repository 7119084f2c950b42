package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars. The rating is the number of selected stars (-1 while none has been chosen);
 * tapping a star sets the rating to it unless the bar is only an indicator.
 */
public class CustomRatingBar extends LinearLayout {

    private static final int STAR_COUNT = 5;

    public interface OnStarClickListener {
        void starClick(int pos);
    }

    private OnStarClickListener onStarClickListener;
    private int rating = -1;
    private int starWidth;
    private int starHeight;
    private int starsMargin;
    private int normalStarRes;
    private int selectedStarRes;
    private boolean indicator;

    public CustomRatingBar(Context context) {
        this(context, null);
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        starWidth = (int) (16 * density);
        starHeight = (int) (16 * density);
        starsMargin = (int) (4 * density);
        // the course page's star pictures until a caller sets its own
        normalStarRes = com.iflytek.elpmobile.pocket.R.drawable.p_chapter_star2_icon;
        selectedStarRes = com.iflytek.elpmobile.pocket.R.drawable.p_chapter_star1_icon;
        buildStars();
    }

    private void buildStars() {
        removeAllViews();
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(getContext());
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams params = new LayoutParams(starWidth, starHeight);
            if (i > 0) {
                params.leftMargin = starsMargin;
            }
            final int pos = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (indicator) {
                        return;
                    }
                    setRating(pos);
                    if (onStarClickListener != null) {
                        onStarClickListener.starClick(pos);
                    }
                }
            });
            addView(star, params);
        }
        updateStars();
    }

    private void updateStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView star = (ImageView) getChildAt(i);
            int res = i < rating ? selectedStarRes : normalStarRes;
            if (res != 0) {
                star.setImageResource(res);
            }
            star.setSelected(i < rating);
            star.setClickable(!indicator);
        }
    }

    public void setRating(int rating) {
        this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
        updateStars();
    }

    public int getRating() {
        return rating;
    }

    public void setStarWidth(int starWidth) {
        this.starWidth = starWidth;
        buildStars();
    }

    public void setStarHeight(int starHeight) {
        this.starHeight = starHeight;
        buildStars();
    }

    public void setStarsMargin(int starsMargin) {
        this.starsMargin = starsMargin;
        buildStars();
    }

    public void setNormalStar(int resId) {
        this.normalStarRes = resId;
        updateStars();
    }

    public void setSelectedStar(int resId) {
        this.selectedStarRes = resId;
        updateStars();
    }

    /** An indicator only shows the rating; taps do not change it. */
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        updateStars();
    }

    public void setOnStarClickListener(OnStarClickListener listener) {
        this.onStarClickListener = listener;
    }
}
