/*
 * Dialog asking the user to rate the app, with good, bad and cancel choices, each reported through
 * EventReporter before it acts. A good rating hands off to GoodEvaluationLauncher to open a store
 * page, a bad rating opens a fixed feedback web page, and cancel only closes the dialog. Touching
 * outside also closes it, without any report.
 */
package com.iflytek.elpmobile.paper.evaluation;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.utils.constants.EventReporter;

public class EvaluationDialog extends Dialog implements View.OnClickListener {
	private TextView goodButton, badButton, cancelButton;
	
	public EvaluationDialog(Context context) {
		super(context, R.style.MyDialog);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.paper_evaluation_dialog, null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		
		goodButton = (TextView) view.findViewById(R.id.evaluation_good);
		badButton = (TextView) view.findViewById(R.id.evaluation_bad);
		cancelButton = (TextView) view.findViewById(R.id.evaluation_cancel);
	
		goodButton.setOnClickListener(this);
		badButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Buttons are told apart by identity with the views bound in initViews. For the bad choice,
	 * ActivityNotFoundException is swallowed, so if no app can show the page nothing opens and the
	 * dialog is already gone.
	 */
	@Override
	public void onClick(View v) {
		if ( v == cancelButton ) {
			EventReporter.MiscEvents.sendReport1011(getContext(), "do_nothing");
			dismiss();
		} else if ( v == goodButton ) {
			dismiss();
			GoodEvaluationLauncher.getInstance(getContext()).evaluate();
			EventReporter.MiscEvents.sendReport1011(getContext(), "good");
		} else if ( v == badButton ) {
			dismiss();
			EventReporter.MiscEvents.sendReport1011(getContext(), "bad");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			try {
				Uri url = Uri.parse("http://www.sojump.com/jq/9445123.aspx");
				intent.setData(url);
				getContext().startActivity(intent);
			} catch ( ActivityNotFoundException e) {
				
			}
		}
	}
	
}
