/*
 * Shows a fixed, title-less dialog in the alert style that spans the screen width, wraps its
 * content height and closes on a touch outside it.
 */
package com.iflytek.elpmobile.study.ranking;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.iflytek.elpmobile.AppResources;

public class AlreadyChallengeSuccessDialog extends Dialog {

	public AlreadyChallengeSuccessDialog(Context context) {
		super(context, AppResources.StyleRes.AlertDlgStyle);
		// Must run before setupView calls setContentView, since Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupView();
	}
	
	private void setupView(){
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true);
		setContentView(AppResources.LayoutRes.study_lib_layout_already_challenge_success_dialog);
	}
}
