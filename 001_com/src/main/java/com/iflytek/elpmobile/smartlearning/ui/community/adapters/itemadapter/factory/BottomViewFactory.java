/*
 * Turns a BottomType into the matching bottom strip view of a thread item, with one class per
 * constant.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.factory;

import android.content.Context;

import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.TypedThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.bottom.DetailBottomView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.bottom.HotThreadBottomView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.bottom.NoneBottomView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;

public class BottomViewFactory {
	
	
	public static TypedThreadItemView createBottomView(Context context,
													   CommunityItemViewHelpler.BottomType bottomType,
													   PageCallback callback,
													   boolean pulishing,
													   Board board) {
		
		// A null type, such as one decoded from an unknown digit, yields no view instead of an
		// exception from switching on null.
		if (bottomType == null) {
			return null;
		}
		
		switch (bottomType) {
			case NONE:
				return new NoneBottomView(context, CommunityItemViewHelpler.BottomType.NONE, callback);
			case INTERACTIVE:
				// Only the INTERACTIVE view receives the publishing flag and the board; the other
				// two get just the context, type and callback.
				return new DetailBottomView(context, CommunityItemViewHelpler.BottomType.INTERACTIVE, callback, pulishing, board);
			case DEFAULT:
				return new HotThreadBottomView(context, CommunityItemViewHelpler.BottomType.DEFAULT, callback);
			// Unreachable while BottomType has only these three constants.
			default:
				return null;
		}
	}
	
}
