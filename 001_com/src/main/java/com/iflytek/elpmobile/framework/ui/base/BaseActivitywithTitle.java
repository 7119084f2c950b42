/*
 * Abstract activity that places a subclass's content view below a HeadView title bar, calling
 * loadDataBeforeView and then building the layout during onCreate.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public abstract class BaseActivitywithTitle extends BaseActivity {
	protected HeadView headView;
	private RelativeLayout contentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after BaseActivity.onCreate but before any content view exists, so views cannot be
		// touched here.
		loadDataBeforeView();
		initViews();
		
	}
    
	/**
	 * load data before setContentView() is called
	 */
	protected abstract void loadDataBeforeView();
	/**
	 * Initialize the ViewGroup.
	 */
	private void initViews(){
		setContentView(R.layout.base_with_title_activity);
		headView = (HeadView)this.findViewById(R.id.base_header);
		contentView = (RelativeLayout)this.findViewById(R.id.base_content);
		// headView is already assigned here, so the subclass may configure the title bar while
		// building its content.
		View v=loadContentView();
	    if(v!=null){
	    		// The supplied view fills the base_content container.
	    		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		    	contentView.addView(v,params);
		}
	}
	
	/**
	 * Supplies the view placed below the title bar; may be null.
	 */
	protected abstract View loadContentView();

}
