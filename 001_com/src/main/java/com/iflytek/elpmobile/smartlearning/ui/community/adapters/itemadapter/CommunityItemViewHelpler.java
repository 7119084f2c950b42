/*
 * Packs three display choices of a thread into one int view type and unpacks it again: HeadType
 * counts in ones, ContentType in tens and BottomType in hundreds. getViewType sums the three
 * scaled defines, and createItemView splits the digits back into enum constants for
 * ThreadItemContainer. Each enum maps the option strings of a thread to its define through
 * getDefineByValue.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ThreadItemContainer;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

public class CommunityItemViewHelpler {

	public enum HeadType {
		
		NONE("not_display", 0), INFO("userInfo", 1), NORMAL("default", 2);
		
		private String value;
		private int define;
		
		/**
		 * createItemView takes this digit with viewType % ContentType.unit, so the three units
		 * must stay 1, 10 and 100 and every define must stay a single digit.
		 */
		public static int unit = 1;
		
		HeadType(String value, int define) {
			this.value = value;
			this.define = define;
		}
		
		public String getValue() {
			return value;
		}
		
		public int getDefine() {
			return define;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		
		/**
		 * Returns null when no constant has this define; for HeadType, 0 gives NONE.
		 */
		public static HeadType getTypeByDefine(int define) {
			
			for (HeadType type : HeadType.values()) {
				if (type.getDefine() == define) {
					return type;
				}
			}
			
			return null;
		}
		
		public static int getDefineByValue(String value) {
			
			// Empty or unknown strings give 0, the same digit as NONE, so a missing header option
			// and "not_display" produce the same view type.
			if (!TextUtils.isEmpty(value)) {
				for (HeadType headType : HeadType.values()) {
					if (headType.getValue().equals(value)) {
						return headType.getDefine() * unit;
					}
				}
			} else {
				return 0;
			}
			
			return 0;
		}
		
	}
	
	public enum ContentType {
		
		NONEPIC("not_display", 1), TOPIC("topic", 2), LEFT("left_m1", 3), THREE("bottom_m3", 4),
		ONE("bottom_l1", 5), NINE("squared", 6), PICONLY("full_screen_l1", 7), TOP("top_l1", 8);
		
		private String value;
		private int define;
		
		public static int unit = 10;
		
		ContentType(String value, int define) {
			this.value = value;
			this.define = define;
		}
		
		public String getValue() {
			return value;
		}
		
		public int getDefine() {
			return define;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		
		public static ContentType getTypeByDefine(int define) {
			
			for (ContentType type : ContentType.values()) {
				if (type.getDefine() == define) {
					return type;
				}
			}
			
			return null;
		}
		
		/**
		 * Returns null when value matches no constant, including null, since equals(null) is
		 * false.
		 */
		public static ContentType getTypeByValue(String value) {
			
			for (ContentType type : ContentType.values()) {
				if (type.getValue().equals(value)) {
					return type;
				}
			}
			
			return null;
		}
		
		/**
		 * Empty or unknown strings fall back to NONEPIC, giving 10.
		 */
		public static int getDefineByValue(String value) {
			if (!TextUtils.isEmpty(value)) {
				for (ContentType contentType : ContentType.values()) {
					if (contentType.getValue().equals(value)) {
						return contentType.getDefine() * unit;
					}
				}
			} else {
				return NONEPIC.getDefine() * unit;
			}
			
			return NONEPIC.getDefine() * unit;
		}
		
	}
	
	public enum BottomType {
		
		NONE("not_display", 1), INTERACTIVE("interactive", 2), DEFAULT("default", 3);
		
		private String value;
		private int define;
		
		public static int unit = 100;
		
		BottomType(String value, int define) {
			this.value = value;
			this.define = define;
		}
		
		public String getValue() {
			return value;
		}
		
		public int getDefine() {
			return define;
		}
		
		public void setValue(String value) {
			this.value = value;
		}
		
		public static BottomType getTypeByDefine(int define) {
			
			for (BottomType type : BottomType.values()) {
				if (type.getDefine() == define) {
					return type;
				}
			}
			
			return null;
		}
		
		public static BottomType getTypeByValue(String value) {
			
			for (BottomType type : BottomType.values()) {
				if (type.getValue().equals(value)) {
					return type;
				}
			}
			
			return null;
		}
		
		/**
		 * Empty or unknown strings fall back to NONE, giving 100.
		 */
		public static int getDefineByValue(String value) {
			
			if (!TextUtils.isEmpty(value)) {
				for (BottomType bottomType : BottomType.values()) {
					if (bottomType.getValue().equals(value)) {
						return bottomType.getDefine() * unit;
					}
				}
			} else {
				return NONE.getDefine() * unit;
			}
			
			return NONE.getDefine() * unit;
		}
		
	}
	
	public static int getViewType(ThreadInfo thread) {
		
		// -1 marks a thread without options; createItemView decodes it to null for all three
		// parts, since -1 % 10 is -1 and -1 / 10 and -1 / 100 are both 0.
		int result = -1;
		
		ThreadInfo.Options options = thread.options;
		if (options != null) {
			int headType = HeadType.getDefineByValue(options.headerDisplayType);
			int contentType = ContentType.getDefineByValue(options.imageDisplayType);
			int bottomType = BottomType.getDefineByValue(options.bottomDisplayType);
			// Example: "userInfo", "squared" and "interactive" give 1 + 60 + 200 = 261.
			result = headType + contentType + bottomType;
		}
		
		return result;
	}
	
	
	public static ThreadItemContainer createItemView(Context context, int viewType,
													 PageCallback listener,
													 boolean checkable,
													 SparseBooleanArray checkedItems,
													 boolean enabled,
													 Board board) {
		
		// Reverses getViewType: for 261, 261 % 10 / 1 = 1 (INFO), 261 % 100 / 10 = 6 (NINE) and
		// 261 / 100 = 2 (INTERACTIVE); a digit matching no define becomes null.
		int headDefine = viewType % ContentType.unit / HeadType.unit;
		int contentDefine = viewType % BottomType.unit / ContentType.unit;
		int bottomDefine = viewType / BottomType.unit;
		
		return new ThreadItemContainer(context,
									   HeadType.getTypeByDefine(headDefine),
									   ContentType.getTypeByDefine(contentDefine),
									   BottomType.getTypeByDefine(bottomDefine), listener,
									   checkable, checkedItems,
									   enabled, board);
	}
	
}
