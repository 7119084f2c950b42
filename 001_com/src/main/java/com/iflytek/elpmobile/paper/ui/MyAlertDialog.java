/*
 * Dialog-style activity with one text field, configured by Intent extras. It returns the trimmed
 * text, plus the caller's "pos" when given, as the activity result. The "content" extra makes it a
 * read-only confirmation with the cancel button hidden. ok and cancel take a View, the signature
 * used by XML onClick handlers. A touch that reaches the activity itself cancels the dialog just
 * like cancel.
 */
package com.iflytek.elpmobile.paper.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;

public class MyAlertDialog extends Activity {

	private Button okButton, cancelButton;
	private EditText editText;
	private TextView signFlagView;
	private LinearLayout tipsLayout;
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.paper_alert_dialog);
		editText = (EditText)findViewById(R.id.edit);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		okButton = (Button)findViewById(R.id.btn_ok);
		signFlagView = (TextView)findViewById(R.id.sign_flag);
		tipsLayout = (LinearLayout)findViewById(R.id.tips_layout);
		
		String okString = getIntent().getStringExtra("okString");
		String hintString = getIntent().getStringExtra("hintString");
		String tipsString = getIntent().getStringExtra("tipsString");
		String tempString = getIntent().getStringExtra("tempString");
		content = getIntent().getStringExtra("content");

		// The tips row is shown when either tipsString or content is supplied.
		if (tipsString != null) {
			tipsLayout.setVisibility(View.VISIBLE);
			signFlagView.setText(tipsString);
		}
		if (content != null) {
			editText.setText(content);
			okButton.setText("确认");
			tipsLayout.setVisibility(View.VISIBLE);
			cancelButton.setVisibility(View.GONE);
			editText.setEnabled(false);
		} else {
			editText.setEnabled(true);
		}
		// Runs after the content branch, so a supplied okString replaces "确认".
		if (okString != null) {
			okButton.setText(okString);
		}
		if (hintString != null) {
			editText.setHint(hintString);
		}
		// Applied last, so tempString replaces any content text in the field.
		if (tempString != null) {
			editText.setText(tempString);
		}
	}

	public void ok(View v) {
		// Empty or whitespace-only input shows a toast and keeps the dialog open.
		if (editText.getText().toString().trim().length() <= 0) {
			CustomToast.showToast(this, "输入内容不能为空", Toast.LENGTH_SHORT);
		}else {
			int pos = getIntent().getIntExtra("pos", -1);
			// pos is echoed only when the caller supplied a non-negative one. "result" is always 1
			// on this path.
			if (pos > -1) {
				setResult(RESULT_OK, 
						new Intent().putExtra("pos", pos)
								.putExtra("result", 1)
								.putExtra("edittext", editText.getText().toString().trim()));
			} else {
				setResult(RESULT_OK, 
						new Intent().putExtra("result", 1)
								.putExtra("edittext", editText.getText().toString().trim()));
			}
			
			finish();
		}
	}
	
	public void cancel(View v) {
		// Always echoes pos, or -1 when absent, along with the current trimmed text.
		int pos = getIntent().getIntExtra("pos", -1);
		setResult(RESULT_CANCELED, 
				new Intent().putExtra("pos", pos)
						.putExtra("edittext", editText.getText().toString().trim()));
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int pos = getIntent().getIntExtra("pos", -1);
		setResult(RESULT_CANCELED, 
				new Intent().putExtra("pos", pos)
						.putExtra("edittext", editText.getText().toString().trim()));
		finish();
		return true;
	}
	
	/**
	 * Counts each code point as 1 if it lies in U+0000–U+00FF, otherwise as 2. For example, "ab中"
	 * gives 1+1+2 = 4. A surrogate pair advances i past its second char, so it counts once as 2.
	 * str must be non-null.
	 */
	public static int getByteLength(String str) {
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
		  final int codePoint = Character.codePointAt(str, i);
		  i += Character.charCount(codePoint) - 1;
		  if (codePoint >= 0 && codePoint <= 0xFF)
		   count++;
		  else
		   count += 2;
		}
		return count;
	}
}
