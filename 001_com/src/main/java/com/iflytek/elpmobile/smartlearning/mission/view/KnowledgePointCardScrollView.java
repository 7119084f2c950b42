/*
 * Horizontal strip of knowledge-point cards. populateCards clears the inner row, inflates one card
 * per point in the summary and binds each card by its index, then may scroll to an offset after
 * layout. Each scroll change is reported to an optional listener together with this view's tag, so
 * the tag must hold an Integer whenever a listener is set.
 */
package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgePoint;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.utils.ScreenUtils;

import java.util.List;

public class KnowledgePointCardScrollView extends HorizontalScrollView {

	/**
	 * HorizontalScrollView accepts only one direct child, so the cards go into this row instead of
	 * into the scroll view itself.
	 */
	private LinearLayout cardContainer;
	private CardScrollListener scrollListener;

	public KnowledgePointCardScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		cardContainer = new LinearLayout(getContext());
		cardContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(cardContainer);
		setHorizontalScrollBarEnabled(false);
	}

	public final void showCards(KnowledgeSummary summary, int scrollX) {
		// Passing null subject info with needStartGame true gives every card an action button, and
		// the subject info is then not used.
		populateCards(null, summary, scrollX, true);
	}

	public final void populateCards(TSubjectInfor subjectInfo, KnowledgeSummary summary, int scrollX,
	                                boolean needStartGame) {
		// Clearing first lets the strip be rebuilt by a second call without duplicating cards.
		cardContainer.removeAllViews();
		int cardWidth = getResources().getDimensionPixelSize(R.dimen.knowledge_point_card_width);
		List<KnowledgePoint> knowledgePoints = summary.getKnowledgePoints();
		for (int i = 0; i < knowledgePoints.size(); i++) {
			// With attachToRoot false the card gets the row's layout params but is not attached,
			// so it is added explicitly after binding.
			KnowledgePointCardView card =
					(KnowledgePointCardView) LayoutInflater
							.from(getContext()).inflate(R.layout.knowledge_point_card_view,
					                                    cardContainer,
					                                    false);
			card.bindCard(subjectInfo, summary, i, needStartGame);
			cardContainer.addView(card);
		}
		// -1 means: center the cards on the screen
		if (scrollX == -1) {
			// Example: 5 cards of 200 px on a 720 px screen give (1000 - 720) / 2 = 140. Cards
			// narrower than the screen give a negative value, and then no scroll happens.
			scrollX =
					(knowledgePoints.size() * cardWidth - ScreenUtils.getScreenWidth()) / 2;
		}
		if (scrollX > 0) {
			// Posting runs the scroll after the queued layout of the new cards, when their full
			// width is known.
			post(new ScrollToPositionRunnable(this, scrollX));
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			// The tag is cast to Integer, so any other tag type throws ClassCastException here.
			scrollListener.onCardScrolled((Integer) getTag(), l);
		}
	}

	public final void setScrollListener(CardScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

}
