/*
 * Shows one horizontal row of knowledge-point cards inside a scroll view and reports horizontal
 * scrolling to an optional listener. bind clears the row, inflates one KnowledgePointCardView per
 * card item, and then applies a given scroll offset or centres the row.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.TSubjectInfor;
import com.iflytek.elpmobile.paper.model.KnowledgePointCardItem;
import com.iflytek.elpmobile.paper.model.KnowledgePointListItem;

import java.util.List;

public class KnowledgePointCardScrollView extends HorizontalScrollView {
    
    interface OnScrollListener {
        void onHorizontalScroll(int index, int x);
    }
    
    /**
     * The field initializer runs after the super constructor, so getContext() is already set; both
     * constructors then make this layout the single horizontal child.
     */
    private LinearLayout container = new LinearLayout(getContext());
    
    private OnScrollListener scrollListener;
    
    public KnowledgePointCardScrollView(Context context) {
        super(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        setHorizontalScrollBarEnabled(false);
    }

    public KnowledgePointCardScrollView(Context context, 
            AttributeSet attrs) {
        super(context, attrs);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container);
        setHorizontalScrollBarEnabled(false);
    }

    public void bindItems(KnowledgePointListItem item, int scrollPos) {
		// Passes a null subject, which works only because showPassButton is true and the card
		// reads the subject solely in its other branch.
		bind(null, item, scrollPos, true);
    }
    
    public void bind(TSubjectInfor infor, KnowledgePointListItem item, int scrollPos, boolean showPassButton) {
        container.removeAllViews();
        
        int width = getResources().getDimensionPixelSize(
                AppResources.dimen.px249);
        int totalWidth = 0;
        List<KnowledgePointCardItem> cardItemList = item.getmCardItemList();
        for (int i = 0; i < cardItemList.size(); i++) {
            KnowledgePointCardView cardView = (KnowledgePointCardView) LayoutInflater.
                    from(getContext()).
                    inflate(AppResources.LayoutRes.paper_knowledge_point_card_item_view, 
                            container, 
                            false);
            cardView.bind(infor, item, i, showPassButton);
            container.addView(cardView);
        }
        
        // -1 centers the cards on the screen
        if (scrollPos == -1) {
            // Each card is taken to be the px249 dimension wide. For example, six cards at 249 px
            // on a 1080 px screen give (1494 - 1080) / 2 = 207. A row narrower than the screen
            // gives a negative offset, so no scroll happens.
            totalWidth = cardItemList.size() * width;
            scrollPos = (totalWidth - DensityUtils.getScreenWidth()) / 2;
        }
        
        if (scrollPos > 0) {
            final int target = scrollPos;
            // Posted so the scroll runs after the new cards are laid out and the content is wide
            // enough to reach the target.
            post(new Runnable() {
                @Override
                public void run() {
                    scrollTo(target, 0);
                }
            });
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        
        if (scrollListener != null) {
            // Whenever a listener is set, the view's tag must hold an Integer, which serves as the
            // row index, or the cast fails on the first scroll.
            scrollListener.onHorizontalScroll((Integer) getTag(), l);
        }
    }
    
    public void setScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }
}
