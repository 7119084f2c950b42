/*
 * Shows one horizontally scrolling row of knowledge point cards inside a single horizontal
 * LinearLayout, with the scroll bar hidden. populate clears the row, then inflates and binds one
 * card view for each card item of the list item. It can then post a scroll to a given offset, or
 * to a computed centred offset. onScrollChanged passes the view's tag, read as an Integer item
 * index, and the new left offset to the registered listener, so the tag must hold an Integer
 * before scrolling happens with a listener set.
 */
package com.iflytek.elpmobile.study.mission.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.study.mission.model.KnowledgePointCardItem;
import com.iflytek.elpmobile.study.mission.model.KnowledgePointListItem;

import java.util.List;

public class KnowledgePointCardScrollView extends HorizontalScrollView
{
    /**
     * The only child of the scroll view; it exists from field initialisation, so each constructor
     * just orients and attaches it.
     */
    private LinearLayout container = new LinearLayout(getContext());

    private OnScrollListener scrollListener;

    public KnowledgePointCardScrollView(Context context)
    {
        super(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container);
        this.setHorizontalScrollBarEnabled(false);
    }

    public KnowledgePointCardScrollView(Context context, AttributeSet scrollAttr)
    {
        super(context, scrollAttr);
        container.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(container);
        this.setHorizontalScrollBarEnabled(false);
    }

    public void populate(KnowledgePointListItem item, int scrollX)
    {
        // No subject info and pass mode on, so every card shows its pass button instead of the
        // tap-to-study action.
        populate(null, item, scrollX, true);
    }

    public void populate(final TSubjectInfor subjectInfor, final KnowledgePointListItem item, int scrollX, final boolean needPass)
    {
        container.removeAllViews();
        // Used only for centring, which assumes every card is exactly this wide.
        int cardWidth = getResources().getDimensionPixelSize(R.dimen.px437);
        List<KnowledgePointCardItem> knowledgePointCardItems = item.getmCardItemList();
        for ( int idx = 0; idx < knowledgePointCardItems.size(); ++ idx)
        {
            KnowledgePointCardView card = (KnowledgePointCardView) LayoutInflater.from(getContext()).inflate(R.layout.study_lib_knowledge_point_card_item_view, container, false);
            card.bind(subjectInfor, item, idx, needPass);
            container.addView(card);
        }
        // -1 means: center the row of cards on the screen
        if (scrollX == -1)
        {
            // Example: three cards of 437 px on a 1080 px screen give (1311 - 1080) / 2 = 115. A
            // row narrower than the screen gives zero or less, and then no scroll is posted.
            scrollX = (knowledgePointCardItems.size() * cardWidth - DensityUtils.getScreenWidth()) / 2;
        }

        // Posted rather than applied now because the new cards are not laid out yet, and scrollTo
        // would be clamped to the old content width.
        if (scrollX > 0)
        {
            final int tempx = scrollX;
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    KnowledgePointCardScrollView.this.scrollTo(tempx, 0);
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
        {
            // The tag is unboxed as an int, so a missing or non-Integer tag fails here.
            scrollListener.onScroll((Integer)this.getTag(), l);
        }
    }

    public void setScrollListener(OnScrollListener listener)
    {
        this.scrollListener = listener;
    }

    public interface OnScrollListener
    {
        /**
         * Receives the item index taken from the tag and the new horizontal offset in pixels.
         */
        public void onScroll(int itemIndex, int scrollX);
    }
}
