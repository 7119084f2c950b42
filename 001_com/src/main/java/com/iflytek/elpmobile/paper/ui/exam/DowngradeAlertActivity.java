/*
 * Shows a fixed alert layout with a header titled "温馨提示", whose left button closes the activity
 * while the right button does nothing.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public class DowngradeAlertActivity extends BaseActivity
{	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paper_activity_downgrade_alert);
		
		findView();
	}

	private void findView()
	{
		HeadView headView = (HeadView) findViewById(R.id.head_view);
		headView.setTitle("温馨提示");
		headView.setOnHeadClickListener(new HeadView.HeadViewListener() 
		{
			// The right header button has no action.
			@Override
			public void onRightViewClick(View tagView, View btnView)
			{
			}

			@Override
			public void onLeftViewClick()
			{
				finish();
			}
		});
	}
}
