/*
 * Gives one entry point for building all three parts of a thread item, passing each call unchanged
 * to HeadViewFactory, ContentViewFactory or BottomViewFactory.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.factory;

import android.content.Context;
import android.util.SparseBooleanArray;

import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.DefaultIconThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ImageThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.TypedThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;

public class ItemViewFactory {
	
	/**
	 * Returns null for a null or NONE head type, as HeadViewFactory does.
	 */
	public static DefaultIconThreadItemView createHeadView(Context context,
														   CommunityItemViewHelpler.HeadType headType,
														   PageCallback callback,
														   boolean checkable,
														   Board board) {
		return HeadViewFactory.createHeadView(context, headType, callback, checkable, board);
	}
	
	/**
	 * Returns null only for a null content type; every ContentType constant yields a view.
	 */
	public static ImageThreadItemView createContentView(Context context,
														CommunityItemViewHelpler.ContentType contentType,
														PageCallback callback,
														SparseBooleanArray checkedItems,
														boolean checkable) {
		return ContentViewFactory.createContentView(context, contentType, callback, checkedItems, checkable);
	}
	
	/**
	 * Returns null only for a null bottom type; pulishing and board matter only for INTERACTIVE.
	 */
	public static TypedThreadItemView createBottomView(Context context,
													   CommunityItemViewHelpler.BottomType bottomType,
													   PageCallback callback,
													   boolean pulishing,
													   Board board) {
		return BottomViewFactory.createBottomView(context, bottomType, callback, pulishing, board);
	}
	
}
