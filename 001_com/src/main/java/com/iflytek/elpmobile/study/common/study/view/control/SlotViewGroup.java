/*
 * A scrolling host for slot views. ScrollView accepts a single direct child, so slots are stacked
 * inside one vertical LinearLayout added at construction.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.widget.LinearLayout;

public class SlotViewGroup extends ExpandScrollview {

    private Context context2 ;
    LinearLayout container ;

    public SlotViewGroup(Context context) {
        super(context);
        context2 = context;
        init();
    }

    private void init(){
        container = new LinearLayout(context2);
        container.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(lp);
        addView(container);
    }

    public void addSlotView(BaseSlotView child){
        // Null views are ignored.
        if(null != child && null != container ){
            container.addView(child);
        }
    }

    /**
     * Returns the constructor context, which SlotViewBuilder passes to SlotViewCreator.
     */
    public Context getHostContext(){
        return context2;
    }
}
