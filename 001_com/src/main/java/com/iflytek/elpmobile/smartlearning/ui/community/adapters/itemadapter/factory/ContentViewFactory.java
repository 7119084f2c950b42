/*
 * Maps each ContentType to the body view that lays out a thread's text and pictures. Each of the
 * eight constants has its own view class, and a null type returns null.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.factory;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ImageThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.BottomPicItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.NineGridItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.RightPicItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.SinglePicItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.TextOnlyItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.ThreePicItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.TopPicItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content.TopicItemView;

public class ContentViewFactory {
	
	public static ImageThreadItemView createContentView(Context context,
														CommunityItemViewHelpler.ContentType contentType,
														PageCallback callback,
														SparseBooleanArray checkedItems,
														boolean checkable) {
		
		// Null comes from createItemView when the tens digit of the view type matches no define,
		// as for -1.
		if (contentType == null) {
			return null;
		}
		
		// The views take different selection inputs: NONEPIC, THREE, ONE and NINE receive the
		// shared checkedItems map, only LEFT receives the checkable flag, and TOPIC, PICONLY and
		// TOP receive neither. A change to selection behaviour must therefore touch these
		// constructors one by one.
		switch (contentType) {
			case NONEPIC:
				return new TextOnlyItemView<>(context, contentType, callback, checkedItems);
			case TOPIC:
				return new TopicItemView<>(context, contentType, callback);
			case LEFT:
				// LEFT ("left_m1") is served by RightPicItemView.
				return new RightPicItemView<>(context, contentType, callback, checkable);
			case THREE:
				return new ThreePicItemView<>(context, contentType, callback, checkedItems);
			case ONE:
				return new BottomPicItemView<>(context, contentType, callback, checkedItems);
			case NINE:
				return new NineGridItemView<>(context, contentType, callback, checkedItems);
			case PICONLY:
				return new SinglePicItemView<>(context, contentType, callback);
			case TOP:
				return new TopPicItemView<>(context, contentType, callback);
			default:
				return null;
		}
	}
	
}
