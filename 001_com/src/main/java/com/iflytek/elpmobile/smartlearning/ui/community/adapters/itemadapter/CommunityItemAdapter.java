/*
 * Backs a RecyclerView of community threads: each thread's display options become a numeric view
 * type through CommunityItemViewHelpler, rows sharing a type reuse one ThreadItemContainer layout,
 * and binding hands the thread, its position and the current page to that container. The listener,
 * board, flags and checked-item map are passed into each item view when it is created, so setters
 * on them should run before the RecyclerView first asks for views.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.NineGridView;
import com.iflytek.elpmobile.smartlearning.ui.community.core.NineGridImageAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

public class CommunityItemAdapter extends RecyclerView.Adapter<CommunityItemViewHolder> {
	
	private int page = 0;
	private List<ThreadInfo> threads = new ArrayList<>();
	private Board board = null;
	private boolean checkable = false;
	/**
	 * One map is shared by every item view created here, and getCheckedItems returns this same
	 * instance, so callers see any changes the item views make to it.
	 */
	private SparseBooleanArray checkedItems = new SparseBooleanArray();
	private boolean enabled = true;
	
	private PageCallback listener;
	
	private Context context;
	
	public CommunityItemAdapter(Context context, List<ThreadInfo> threads, PageCallback listener) {
		this.context = context;
		this.threads = threads;
		this.listener = listener;
		// The loader is set statically on NineGridView, so it applies to all grids and is set
		// again each time an adapter is built.
		NineGridView.setImageLoader(new NineGridImageAdapter());			//图片加载器
	}
	
	@Override
	public int getItemViewType(int position) {
		
		ThreadInfo thread = threads.get(position);
		
		return CommunityItemViewHelpler.getViewType(thread);
	}
	
	@Override
	public CommunityItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		return new CommunityItemViewHolder(CommunityItemViewHelpler.createItemView(context, viewType, listener,
																				   checkable, checkedItems, enabled, board));
	}
	
	@Override
	public void onBindViewHolder(CommunityItemViewHolder holder, int position) {
		
		// The page last given to setPage is passed to every bind, including rebinds of rows
		// already shown.
		holder.bind(threads.get(position), position, page);
	}
	
	@Override
	public int getItemCount() {
		
		return threads.size();
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public void setBoard(Board board) {
		this.board = board;
	}
	
	public boolean isCheckable() {
		return checkable;
	}
	
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}
	
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public SparseBooleanArray getCheckedItems() {
		return checkedItems;
	}
	

	// Settings the list pages pass on: whether a load-more row follows the list and how many of
	// the rows are pinned posts. The rows are drawn the same either way.
	private boolean loadMoreMode;
	private int topPostCount;

	/**
	 * Only stored here; getItemCount still returns threads.size() and adds no extra row for it.
	 */
	public void setLoadMoreMode(boolean loadMoreMode) {
		this.loadMoreMode = loadMoreMode;
	}

	public boolean isLoadMoreMode() {
		return loadMoreMode;
	}

	public void setTopPostCount(int topPostCount) {
		this.topPostCount = topPostCount;
	}

	public int getTopPostCount() {
		return topPostCount;
	}
}
