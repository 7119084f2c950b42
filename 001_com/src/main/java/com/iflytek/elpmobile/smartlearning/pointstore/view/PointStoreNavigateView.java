/*
 * A three-tab navigation bar for the points store: tab clicks reach a listener as indices 0 to 2,
 * and highlightTab recolours the labels. onPageScrolled moves an indicator bar inside the
 * ViewPagerTab child. The colors are read once in the constructor, and the child views are looked
 * up only in onFinishInflate, so highlightTab does nothing before inflation.
 */
package com.iflytek.elpmobile.smartlearning.pointstore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;
import java.util.List;

public class PointStoreNavigateView extends LinearLayout implements View.OnClickListener{

    private ViewPagerTab pagerTab;
    private ImageView normalView;

    private TextView firstTab;
    private TextView secondTab;
    private TextView thirdTab;

    private PointStoreNavigateListener navigationListener;

    private List<TextView> tabViews;

    private Context context;

    /**
     * Both colors are resolved in the constructor; selectedColor also paints the indicator bar.
     */
    private int selectedColor;
    private int unselectedColor;



    public PointStoreNavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        selectedColor = this.context.getResources().getColor(R.color.color_title_txt);
        unselectedColor = this.context.getResources().getColor(R.color.color_hint_txt);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Tabs are added in the same order as the indices that onClick reports and highlightTab
        // accepts.
        tabViews = new ArrayList<TextView>();

        pagerTab = (ViewPagerTab)findViewById(R.id.pagerTab);

        // 选中标签下方的指示条
        normalView = new ImageView(context);

       // ViewPagerTab lays out its first child itself at a third of its own width, so these weight
       // params do not set the bar's size there.
       LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        normalView.setBackgroundColor(selectedColor);
        normalView.setLayoutParams(lps);
        pagerTab.addView(normalView);

        firstTab = (TextView)findViewById(R.id.tv_tab_home);
        secondTab = (TextView)findViewById(R.id.tv_tab_exchange);
        thirdTab = (TextView)findViewById(R.id.tv_tab_history);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);
        thirdTab.setOnClickListener(this);

        tabViews.add(firstTab);
        tabViews.add(secondTab);
        tabViews.add(thirdTab);
    }


    /**
     * Takes a page position and a fractional offset and passes them to ViewPagerTab, which turns
     * them into a scroll of the bar.
     */
    public final void onPageScrolled(int position, float offset){
        pagerTab.scrollToPage(position, offset);
    }

    /**
     * Only the label at position gets selectedColor; an index outside 0 to 2 leaves every label
     * unselected.
     */
    public final void highlightTab(int position){
        if(null != tabViews && tabViews.size() > 0){
            for(int i = 0; i < tabViews.size(); i++){
                if(i == position){
                    tabViews.get(i).setTextColor(selectedColor);
                }else{
                    tabViews.get(i).setTextColor(unselectedColor);
                }
            }
        }
    }

    public final void setNavigationListener(PointStoreNavigateListener listener){
        navigationListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if(null != navigationListener){
            if(v == firstTab){
                navigationListener.onNavigationItemClick(0);
            }else if(v == secondTab){
                navigationListener.onNavigationItemClick(1);
            }else if(v == thirdTab){
                navigationListener.onNavigationItemClick(2);
            }
        }
    }
}
