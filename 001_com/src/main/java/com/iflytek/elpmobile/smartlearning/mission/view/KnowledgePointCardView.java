/*
 * Card for one knowledge point. After inflation it looks up its title, action button and three
 * star images, and bindCard fills them from the point at a given index in the summary. The title
 * shows only the last ">>"-separated part of the name, and the stars show how many of three star
 * flags are set. needStartGame chooses between an action button that starts a game and a click on
 * the whole card.
 */
package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgePoint;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;

public class KnowledgePointCardView extends RelativeLayout {

	private TextView actionButton;
	private TextView titleView;
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;

	public KnowledgePointCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Children are looked up here because they exist only after inflation finishes; bindCard
		// depends on these fields, so it must run after this.
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.knowledge_point_name);
		actionButton = (TextView) findViewById(R.id.ask_button);
		star1 = (ImageView) findViewById(R.id.card_star1);
		star2 = (ImageView) findViewById(R.id.card_star2);
		star3 = (ImageView) findViewById(R.id.card_star3);
	}

	public final void bindCard(TSubjectInfor subjectInfo,
	                           KnowledgeSummary summary,
	                           int position,
	                           boolean needStartGame) {
		KnowledgePoint point = summary.getKnowledgePoints().get(position);
		String knowledgeName = point.getKnowledgeItem().getKnowledgeName();
		// Example: "A>>B>>C" shows "C", and a name with no ">>" is shown whole.
		String[] knowledgeNameArray = knowledgeName.split(">>");
		titleView.setText(knowledgeNameArray[knowledgeNameArray.length - 1]);
		// Stars are counted rather than matched to their flags. If only the third flag is set, the
		// first star is solid; if the second and third are set, the left two are solid.
		int starCount = 0;
		if (point.hasFirstStar()) {
			starCount++;
		}
		if (point.hasSecondStar()) {
			starCount++;
		}
		if (point.hasThirdStar()) {
			starCount++;
		}
		star1.setImageResource(starCount > 0 ? R.drawable.star_solid : R.drawable.star_hollow);
		star2.setImageResource(starCount >= 2 ? R.drawable.star_solid : R.drawable.star_hollow);
		star3.setImageResource(starCount >= 3 ? R.drawable.star_solid : R.drawable.star_hollow);
		if (needStartGame) {
			// With any star set, the button reads "再闯一次" (try again) on blue; with none, it reads
			// "闯关" on orange.
			if (point.hasFirstStar() || point.hasSecondStar() || point.hasThirdStar()) {
				actionButton.setText("再闯一次");
				actionButton.setBackgroundResource(R.drawable.image_button_blue);
			} else {
				actionButton.setText("闯关");
				actionButton.setBackgroundResource(R.drawable.image_button_orange);
			}
			actionButton.setOnClickListener(new AskClickListener(this, point, summary));
		} else {
			// Without a game the button is hidden and the whole card is clickable; only this path
			// passes the subject info on.
			actionButton.setVisibility(View.GONE);
			setOnClickListener(new CardClickListener(this, point, summary, subjectInfo));
		}
	}

}
