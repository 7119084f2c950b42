/*
 * Provides a header row view that inflates its own layout, reads custom XML attributes for the
 * title, detail text, left icon, detail visibility and tip badge, and applies them through its
 * public setters. A tap on the detail text reports the row's title to the listener set by the
 * host, which uses that title to tell rows apart.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

/**
 * 描述：提分乐学页item视图
 */
public class ImproveStudyItemView extends RelativeLayout {

    /**
     * Set only from the titleText attribute in the constructor, and it is the value sent to the
     * listener; setTitleText changes the text on screen but not this value.
     */
    private String mTitle = "";

    private static final int DEFAULT_DRAWABLE_LEFT = R.drawable.ic_improve_study_item_left;

    /**
     * Must be set before the detail text is tapped, since the click handler calls it directly.
     */
    private DetailClickListener mDetailClickListener;

    public ImproveStudyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated before the attributes are applied, because every setter finds its child views
        // inside this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_improve_study_item, this, true);

        TypedArray Typedarr = context.obtainStyledAttributes(attrs, R.styleable.ImproveStudyItemView);
        // getString returns null when the attribute is absent, so the detail text is then empty.
        String detailText = Typedarr.getString(R.styleable.ImproveStudyItemView_detailText);
        mTitle = Typedarr.getString(R.styleable.ImproveStudyItemView_titleText);
        int drawable = Typedarr.getResourceId(R.styleable.ImproveStudyItemView_leftDrawable, DEFAULT_DRAWABLE_LEFT);
        boolean detailGone = Typedarr.getBoolean(R.styleable.ImproveStudyItemView_detailGone, false);

        boolean isTipShow = Typedarr.getBoolean(R.styleable.ImproveStudyItemView_tipShow, false);
        int tipPriority = Typedarr.getResourceId(R.styleable.ImproveStudyItemView_tipDrawable, R.drawable.ic_tip_new);

        // The typed array is recycled once all values are read and before any of them are applied.
        Typedarr.recycle();

        setDetailText(detailText);
        setDetailTextGone(detailGone);
        setTitleText(mTitle);
        setDrawableLeft(drawable);

        setTipShow(isTipShow, tipPriority);
    }

    public ImproveStudyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImproveStudyItemView(Context context) {
        this(context, null);
    }

    public void setDetailClickListener(DetailClickListener detailClickListener) {
        mDetailClickListener = detailClickListener;
    }

    /**
     * Replaces any earlier click listener on the detail text; setDetailText calls it each time the
     * text is set.
     */
    public void setDetailOnClickListener() {
        findViewById(R.id.detail_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mDetailClickListener.onDetailClick(mTitle);
            }
        });
    }

    /**
     * 右边的详情text设置
     * @param detail
     */
    public void setDetailText(String detail) {
        ((TextView) findViewById(R.id.detail_txt)).setText(detail);
        setDetailOnClickListener();
    }

    /**
     * 设置右边的详情text是否隐藏
     * @param isDetailGone
     */
    public void setDetailTextGone(boolean isDetailGone) {
        // Only hides the detail text and arrow; passing false does not show them again.
        if (isDetailGone) {
            findViewById(R.id.detail_txt).setVisibility(View.GONE);
            View view = findViewById(R.id.detail_arrow);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * text的设置
     * @param titleText
     */
    public void setTitleText(String titleText) {
        ((TextView) findViewById(R.id.title_txt)).setText(titleText);
    }

    /**
     * 设置左边drawable
     * @param drawableLeft
     */
    public void setDrawableLeft(int drawableLeft) {
        Drawable draw = getResources().getDrawable(drawableLeft);
        ((TextView) findViewById(R.id.title_txt)).setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
    }

    /**
     * When status is false the drawable argument is ignored and the badge is hidden.
     */
    public void setTipShow(boolean status, int drawableTip) {
        ImageView tip = (ImageView) findViewById(R.id.tip_iv);
        if (status) {
            tip.setImageResource(drawableTip);
            tip.setVisibility(View.VISIBLE);
        } else {
            tip.setVisibility(View.GONE);
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface DetailClickListener {
        /**
         * detail被点击
         * @param title
         */
        void onDetailClick(String title);
    }

}
