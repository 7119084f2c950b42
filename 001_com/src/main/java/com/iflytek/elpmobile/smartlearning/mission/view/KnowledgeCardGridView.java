/*
 * Shows knowledge cards in a two-column grid with density-scaled spacing and a transparent
 * selector. setCards stores the cards and the check flag in package-visible fields, where the
 * CardAdapter built with this view can reach them, and then asks the adapter to redraw. Move
 * events are consumed before dispatch, so dragging cannot scroll the grid.
 */
package com.iflytek.elpmobile.smartlearning.mission.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeCard;

public class KnowledgeCardGridView extends GridView {
    private CardAdapter cardAdapter;
    boolean showCheck;
    KnowledgeCard cards;

    public KnowledgeCardGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setNumColumns(2);
        // Converts dp to pixels with rounding: 15dp at density 2.0 gives (int)(30 + 0.5) = 30px.
        setVerticalSpacing((int) (15 * getContext().getResources()
                .getDisplayMetrics().density + 0.5F));
        setHorizontalSpacing((int) (26 * getContext().getResources()
                .getDisplayMetrics().density + 0.5F));
        setSelector(new ColorDrawable(0));

        this.cardAdapter = new CardAdapter(this, (byte) 0);
        setAdapter(this.cardAdapter);
    }

    public final void setCards(KnowledgeCard cards, boolean showCheck) {
        this.cards = cards;
        this.showCheck = showCheck;

        this.cardAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
