package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class CBaseViewEx extends BaseViewEx implements View.OnClickListener {

	public CBaseViewEx(Context context) {
		super(context);
	}

	public CBaseViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CBaseViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected abstract int getLayoutId();
	
	/**
	 * The id must exist in the inflated layout; unlike the methods below, there is no null check.
	 */
	protected void setClickListenerById(int id) {
		findViewById(id).setOnClickListener(this);
	}
	
	/**
	 * A null view is ignored here and in clearClickListener.
	 */
	protected void setClickListener(View view) {
		if (view != null) {
			view.setOnClickListener(this);
		}
	}
	
	protected void clearClickListener(View view) {
		if (view != null) {
			view.setOnClickListener(null);
		}
	}

	/**
	 * The view set-up step under the name the guess pages override; BaseViewEx's initView hands
	 * on to it.
	 */
	protected void initViews() {
	}

	@Override
	protected void initView() {
		initViews();
	}

	/** Names the guess pages use for setClickListener / clearClickListener / setClickListenerById. */
	protected void addClickView(View view) {
		setClickListener(view);
	}

	protected void removeClickView(View view) {
		clearClickListener(view);
	}

	protected void registerClickView(int id) {
		setClickListenerById(id);
	}

}
