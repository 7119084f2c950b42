/*
 * Shows a collapsible card with a title and HTML content. initViews inflates the layout into this
 * view and listens for taps on the arrow. Each arrow tap flips the content's visibility and the
 * arrow image, then forwards the tap to the optional toggle listener. bind sets only the title and
 * the HTML text and leaves the open state alone.
 */
package com.iflytek.elpmobile.study.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.study.mission.model.MissionKnowledgeCardInfo;

public class MissionStudyCardView extends LinearLayout implements View.OnClickListener
{
    private TextView titleText;

    private HtmlTextView contentView;

    private ImageView arrow;

    /**
     * Becomes true on the first arrow tap, and nothing here resets it; whether the content is open
     * right now is given by its visibility.
     */
    private boolean expanded;

    private OnClickListener toggleListener;

    public MissionStudyCardView(Context context)
    {
        super(context);
        initViews();
    }

    public MissionStudyCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    private void initViews()
    {
        // With attachToRoot true the inflated views become children of this view, so the lookups
        // below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.study_lib_mission_study_card_item, this, true);
        titleText = (TextView) findViewById(R.id.mission_study_card_name);
        contentView = (HtmlTextView) findViewById(R.id.mission_study_card_content);
        arrow = (ImageView) findViewById(R.id.mission_study_card_arrow);
        arrow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (v == arrow)
        {
            expanded = true;
            // The state is read from the content's visibility, so the layout XML decides whether a
            // card starts open or closed.
            if (contentView.getVisibility() == View.GONE)
            {
                contentView.setVisibility(View.VISIBLE);
                arrow.setImageResource(R.drawable.mission_study_card_arrow_up);
            }
            else
            {
                contentView.setVisibility(View.GONE);
                arrow.setImageResource(R.drawable.mission_study_card_arrow_down);
            }
            if (toggleListener != null)
            {
                // Called after the visibility change, so the listener sees the new state; it
                // receives the arrow view.
                toggleListener.onClick(v);
            }
        }
    }

    public void setOnToggleListener(OnClickListener listener)
    {
        // Only one listener is kept: a later call replaces it, and null stops forwarding.
        toggleListener = listener;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void bind(MissionKnowledgeCardInfo card)
    {
        titleText.setText(card.getTitle());
        contentView.setHtmlText(card.getContent());
    }
}
