/*
 * Builds the header view of a thread item from its HeadType; INFO and NORMAL get their own
 * classes, and both are given the callback, checkable flag and board.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.factory;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.DefaultIconThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.head.InfoHeadView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.head.NormalHeadView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;

public class HeadViewFactory {
    
    public static DefaultIconThreadItemView createHeadView(Context context,
                                                           CommunityItemViewHelpler.HeadType headType,
                                                           PageCallback callback,
                                                           boolean checkable,
                                                           Board board) {
        
        // A null type would make the switch throw, so it is turned into a null view here.
        if (headType == null) {
            return null;
        }
        
        switch (headType) {
            case INFO:
                return new InfoHeadView<>(context, headType, callback, checkable, board);
            case NORMAL:
                return new NormalHeadView<>(context, headType, callback, checkable, board);
            // NONE lands here, and its define 0 is also what empty or unknown header options
            // decode to, so such items get no header view.
            default:
                return null;
        }
    }
    
}
