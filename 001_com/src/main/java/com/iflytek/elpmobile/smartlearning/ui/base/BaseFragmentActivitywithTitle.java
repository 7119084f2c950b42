/*
 * Fragment-activity base with the shared header layout. Its onCreateActivity hook first lets the
 * subclass load data, then inflates activity_content_layout, keeps the HeadView and fills the
 * content container with the subclass's view. The remaining lifecycle hooks, onMessage and
 * onFragmentMessage are empty defaults for subclasses to override.
 */
package com.iflytek.elpmobile.smartlearning.ui.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.smartlearning.R;

public abstract class BaseFragmentActivitywithTitle extends BaseFragmentActivity {

	protected HeadView headView;
	
	private RelativeLayout contentView;

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		// Called from BaseFragmentActivity.onCreate after message registration and loading-dialog
		// setup, so mLoadingDialog is usable here but headView is still null.
		loadDataBeforeView();
		initViews();
	}
	
	private void initViews()
	{
		setContentView(R.layout.activity_content_layout);
		headView = (HeadView)findViewById(R.id.head);
		contentView = (RelativeLayout)findViewById(R.id.content);
		View view = loadContentView();
		// If no view is returned, only the header shows.
		if (view != null)
		{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			contentView.addView(view, params);	
		}
	}
	
	/**
	 * send request or other data behind
	 */
	protected abstract void loadDataBeforeView();
	
	/**
	 * create your the content view of activity 
	 */
	protected abstract View loadContentView();

	@Override
	public void onResumeActivity() {
		
	}

	@Override
	public void onPauseActivity() {
		
	}

	@Override
	public void onDestroyActivity() {
		
	}

	/**
     * 处理消息引擎发送的消息
     *
     * @param message
     * @return true 消息已处理 false 消息未处理，继续向下传递
     */
    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    /**
     * 处理fragment发送的消息
     *
     * @param fragmentTag
     * @param message
     */
    public void onFragmentMessage(int fragmentTag, Object... message) {

    }
}
