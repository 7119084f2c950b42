/*
 * Wraps one ThreadItemContainer as a RecyclerView row and forwards each bind to it.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ThreadItemContainer;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

public class CommunityItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	
	private ThreadItemContainer contentView;
	
	private ThreadInfo threadInfo;
	
	public CommunityItemViewHolder(ThreadItemContainer itemView) {
		super(itemView);
		this.contentView = itemView;
	}
	
	/**
	 * type receives the adapter's page value and goes straight to bindData with the thread and
	 * position.
	 */
	public void bind(ThreadInfo threadInfo, int position, int type) {
		contentView.bindData(threadInfo, position, type);
	}
	
	@Override
	public void onClick(View view) {
	
	}
}
