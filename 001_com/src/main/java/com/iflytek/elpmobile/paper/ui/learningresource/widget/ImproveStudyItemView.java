/*
 * A reusable header row with a title and left icon, an optional tag text, a "detail" link, a tip
 * image and a pocket-spec badge, all set from XML attributes in the constructor. Clicking the
 * detail link calls the registered OnItemClickListener with the title read from the isvTitleText
 * attribute. A container tells items apart by that string, as ImproveCourseView does. The setters
 * can be called later to change each part.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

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

public class ImproveStudyItemView extends RelativeLayout {

    private static final int defaultIconRes = R.drawable.paper_ic_improve_next;
    /**
     * Holds the isvTitleText attribute and is what clicks report. setTitle does not update it, so
     * a later title change is not seen by the listener.
     */
    private String titleText = "";

    public ImproveStudyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.paper_list_item_improve_study, this, true);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImproveStudyItemView);
        String detailText = array.getString(R.styleable.ImproveStudyItemView_isvDetailText);
        String tagText = array.getString(R.styleable.ImproveStudyItemView_isvTagText);
        titleText = array.getString(R.styleable.ImproveStudyItemView_isvTitleText);
        int titleIconRes = array.getResourceId(R.styleable.ImproveStudyItemView_isvTitleDrawableLeft, defaultIconRes);
        boolean detailIsGone = array.getBoolean(R.styleable.ImproveStudyItemView_isvDetailTextGone, false);
        boolean isTipIvVisible = array.getBoolean(R.styleable.ImproveStudyItemView_isvTipIvVisible, false);
        boolean isTipPocketSpec = array.getBoolean(R.styleable.ImproveStudyItemView_isvTipPocketSpec, false);
        // If no tip image is given, paper_ic_new_volume is used whenever the tip is shown.
        int tipIvResId = array.getResourceId(R.styleable.ImproveStudyItemView_isvTipIvRes, R.drawable.paper_ic_new_volume);
        array.recycle();
        setDetailText(detailText);
        setDetailHidden(detailIsGone);
        setTitle(titleText);
        // Resolves to the private String overload below, which sets tag_txt's text and leaves the
        // View tag untouched.
        setTag(tagText);
        setTitleIcon(titleIconRes);
        setTipIcon(isTipIvVisible, tipIvResId);
        setPocketSpecVisible(isTipPocketSpec);
    }

    public ImproveStudyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImproveStudyItemView(Context context) {
        this(context, null);
    }

    public void setPocketSpecVisible(boolean PocketSpecVisible) {
        findViewById(R.id.tip_pocket_spec).setVisibility(PocketSpecVisible ? VISIBLE : GONE);
    }

    /**
     * Read when the detail link is clicked, so it can be set after construction.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The title is read from titleText when the click happens. Calling this again replaces the
     * detail link's click listener.
     */
    public void bindClickListener() {

        findViewById(R.id.detail_txt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                itemClickListener.onItemClick(titleText);
            }
        });
    }

    /**
     * Each call also rebinds the click listener on the detail link.
     */
    public void setDetailText(String detailText) {
        TextView detailView = (TextView) findViewById(R.id.detail_txt);
        detailView.setText(detailText);
        bindClickListener();
    }


    /**
     * Only hides the link and its icon. Passing false does not show them again.
     */
    public void setDetailHidden(boolean hidden) {
        if (hidden) {
            findViewById(R.id.detail_txt).setVisibility(GONE);
            findViewById(R.id.detail_iv).setVisibility(GONE);
        }
    }

    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.title_txt);
        titleView.setText(title);
    }

    /**
     * A null tag leaves the layout's own text in tag_txt.
     */
    private void setTag(String tag) {
        if (tag != null) {
            TextView titleView = (TextView) findViewById(R.id.tag_txt);
            titleView.setText(tag);
        }
    }

    public void setTitleIcon(int resId) {
        TextView titleView = (TextView) findViewById(R.id.title_txt);
        Drawable drawable = getResources().getDrawable(resId);
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * The image resource is applied only when showing. Hiding keeps whatever image was set before.
     */
    public void setTipIcon(boolean isTipIvVisible, int tipIvResId) {
        ImageView tipIv = (ImageView) findViewById(R.id.tip_iv);
        if (isTipIvVisible) {
            tipIv.setImageResource(tipIvResId);
            tipIv.setVisibility(VISIBLE);
        } else {
            tipIv.setVisibility(GONE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String itemName);
    }


}
