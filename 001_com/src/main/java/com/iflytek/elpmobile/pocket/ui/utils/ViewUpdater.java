/*
 * Sets text, image or background resources on a view found by id, under an Activity's decor view
 * or a given root. Ids that are missing or point to the wrong view type are skipped quietly.
 */
package com.iflytek.elpmobile.pocket.ui.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewUpdater {
	
	public static void setText4(Activity pAct, int pTargetID, int pText) {
		View view = pAct.getWindow().getDecorView();
		setText3(view, pTargetID, pText);
	}
	
	/**
	 * pText is a string resource id, not a literal; views that are not TextViews are left alone.
	 */
	public static void setText3(View pArgs, int pTargetID, int pText) {
		View v = pArgs.findViewById(pTargetID);
		if (v instanceof TextView) {
			((TextView) v).setText(pText);
		}	
	}
	
	public static void setImage(Activity pAct, int pTargetID, int pImage) {
		View view = pAct.getWindow().getDecorView();
		setImage(view, pTargetID, pImage);
	}
	
	public static void setImage(View pArgs, int pTargetID, int pImage) {
		View v = pArgs.findViewById(pTargetID);
		if (v instanceof ImageView) {
			((ImageView) v).setImageResource(pImage);
		}
	}

	public static void setBackground(Activity pAct, int pTargetID, int pImage) {
		View view = pAct.getWindow().getDecorView();
		setBackground(view, pTargetID, pImage);		
	}
	
	/**
	 * Works on any View type, since backgrounds apply to all views.
	 */
	public static void setBackground(View pArgs, int pTargetID, int pImage) {
		View v = pArgs.findViewById(pTargetID);
		if (v != null) {
			v.setBackgroundResource(pImage);
		}
	}
	
	
}
