package com.iflytek.elpmobile.study.friends.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "more" menu of a friend's home page, dropped below the top bar's menu button. Its one entry
 * deletes the friend through {@link OnDeleteListener}.
 */
public class FriendPopupMenu {

	/** Called when the user picks "delete friend". */
	public interface OnDeleteListener {
		void onDelete();
	}

	private final Context context;
	private final View anchor;
	private final PopupWindow popupWindow;
	private OnDeleteListener deleteListener;

	public FriendPopupMenu(Context context, View anchor) {
		this.context = context;
		this.anchor = anchor;
		popupWindow = new PopupWindow(buildContent(), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
	}

	private View buildContent() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);

		TextView deleteItem = new TextView(context);
		deleteItem.setText("删除好友");
		deleteItem.setTextColor(Color.parseColor("#333333"));
		deleteItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		deleteItem.setGravity(Gravity.CENTER);
		int padH = dp(20);
		int padV = dp(12);
		deleteItem.setPadding(padH, padV, padH, padV);
		deleteItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (deleteListener != null) {
					deleteListener.onDelete();
				}
			}
		});
		layout.addView(deleteItem);
		return layout;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	public void setOnDeleteListener(OnDeleteListener listener) {
		this.deleteListener = listener;
	}

	/** Drops the menu below the anchor; without an anchor it shows at the top right. */
	public void show() {
		if (popupWindow.isShowing()) {
			return;
		}
		if (anchor != null && anchor.getWindowToken() != null) {
			popupWindow.showAsDropDown(anchor);
		} else if (anchor != null) {
			popupWindow.showAtLocation(anchor.getRootView(), Gravity.TOP | Gravity.RIGHT, 0, 0);
		}
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}
}
