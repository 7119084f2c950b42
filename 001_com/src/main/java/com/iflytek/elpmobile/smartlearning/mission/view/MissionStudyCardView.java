/*
 * Collapsible study card. It inflates a title, an HTML content view and an expand icon into
 * itself, and bindCard fills the title and the HTML content. Each icon click toggles the content
 * between shown and hidden, swaps the arrow image, and then forwards the click to an optional
 * listener.
 */
package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.mission.model.StudyCardData;
import com.iflytek.elpmobile.smartlearning.ui.study.HtmlTextView;

public class MissionStudyCardView extends LinearLayout implements View.OnClickListener {

	// set once the expand icon has been clicked
	private boolean expanded;
	private HtmlTextView contentView;
	private ImageView expandIcon;
	private TextView titleView;
	private View.OnClickListener expandListener;

	public MissionStudyCardView(Context context) {
		super(context);
		initViews();
	}

	public MissionStudyCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.study_card_view, this, true);
		titleView = (TextView) findViewById(R.id.notification_title);
		contentView = (HtmlTextView) findViewById(R.id.notification_content);
		expandIcon = (ImageView) findViewById(R.id.expand);
		expandIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == expandIcon) {
			// Only set, never cleared, even when the content collapses again, so isExpanded
			// reports whether the icon was ever clicked, not whether the content is showing now.
			expanded = true;
			// The current visibility picks the direction, so the layout's initial state of the
			// content decides whether the first click shows or hides it.
			if (contentView.getVisibility() == View.GONE) {
				contentView.setVisibility(VISIBLE);
				expandIcon.setImageResource(R.drawable.arrow_update);
			} else {
				contentView.setVisibility(GONE);
				expandIcon.setImageResource(R.drawable.arrow_expand);
			}
			if (expandListener != null) {
				// The listener receives the icon after the toggle, so it sees the new visibility.
				expandListener.onClick(v);
			}
		}
	}

	public final void setExpandListener(View.OnClickListener expandListener) {
		this.expandListener = expandListener;
	}

	public final boolean isExpanded() {
		return expanded;
	}

	/**
	 * Binding changes only the text and leaves the visibility and the expanded flag as they were.
	 */
	public final void bindCard(StudyCardData studyCardData) {
		titleView.setText(studyCardData.getTitle());
		contentView.setHtmlText(studyCardData.getContent());
	}
}
