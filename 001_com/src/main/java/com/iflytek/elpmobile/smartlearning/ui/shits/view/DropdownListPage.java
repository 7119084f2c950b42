/*
 * A base list page that inflates a layout holding a pull-to-refresh view around a TalkbarListView,
 * plus no-data, empty-state and return-to-top views. It sends refresh callbacks to hooks that
 * subclasses override. The constructor runs onInit, then initData (which calls initAdapter by
 * default), then initViews, so every view field is still null during the first two steps. A pull
 * down reaches onHeaderRefresh and a pull up reaches onLoadMore. Each callback typed with the
 * framework DropdownFreshView forwards to an overload taking the talk bar package's
 * DropdownFreshView, but only when the view is an instance of that class. Several fields are
 * second names for one object: refreshView for freshView and emptyView for emptyLayout.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.smartlearning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The class is abstract and defines no onItemClick, so each concrete page must supply the item
 * click handling that initViews wires to the list.
 */
public abstract class DropdownListPage extends LinearLayout implements AdapterView.OnItemClickListener, DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnRefreshStateListener {

	public static final String TAG = "ListPage";

	public DropdownFreshView freshView;
	public RelativeLayout noDataLayout;
	public ImageView emptyImageView;
	public TalkbarListView listView;
	public BaseAdapter adapter;
	public boolean loadEnabled = true;
	
	private View headerView = null;
	
	public List<Object> items = new ArrayList<Object>();

	public ImageView returnToTopView;
	

	public Context context;
	
	/**
	 * The three steps must stay in this order for pages that build their adapter in initAdapter.
	 * Java runs a subclass's field initializers only after this constructor returns, so overrides
	 * called from here still see those fields unset.
	 */
	public DropdownListPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		onInit();
		initData();
		initViews();
	}

	public DropdownListPage(Context context) {
		this(context, null);
	}

	/**
	 * Runs first, before the adapter and the views exist; it is a hook for setup that must come
	 * before initAdapter.
	 */
	protected void onInit() { }

	/**
	 * Depends on initViews having assigned listView, so it cannot be called from initAdapter while
	 * the page is still being constructed.
	 */
	protected void updateAdapter() {
		listView.setAdapter(adapter);
		hasMore();
	}
	
	private void initViews() {
		// The layout is inflated with no parent, which drops its root's own layout params, so
		// explicit MATCH_PARENT params are passed here to make it fill the page.
		addView(LayoutInflater.from(context).inflate(R.layout.base_posts_listview, null), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		emptyImageView = (ImageView) findViewById(R.id.splitslot_empty_view);
		
		noDataLayout = (RelativeLayout) findViewById(R.id.notice_no_data_layout);
		noDataLayout.setOnClickListener(new NoDataClickListener(this));
		
		freshView = (DropdownFreshView) findViewById(R.id.list);
		// Both fields point to one view from here on, so code using either name sees the same
		// refresh state.
		refreshView = freshView;
		freshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
		freshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
		freshView.setOnRefreshStateListener((DropdownFreshView.OnRefreshStateListener) this);
		
		returnToTopView = (ImageView) findViewById(R.id.return_to_top);
		returnToTopView.setOnClickListener(new ReturnToTopClickListener(this));
		
		listView = (TalkbarListView) findViewById(R.id.question_list);
		listView.setOnItemClickListener(this);
		listView.setTalkbarListener(new PageTalkbarListener(this));
		listView.setupScrollListener();
		
		emptyLayout = (LinearLayout) findViewById(R.id.layout_empty);
		emptyTextView = (TextView) findViewById(R.id.empty_text_desc);
		emptyImage = (ImageView) findViewById(R.id.empty_image);
		emptyButton = (Button) findViewById(R.id.empty_btn);
		emptyView = emptyLayout;
		
	}

	
	public void initData() { initAdapter(); }
	//////////////////***************************** Refresh ***********************************/////////////////////
	public boolean isRefreshing() {
		return freshView.isRefreshing();
	}
	
	
	public boolean hasMore() {
		return freshView.hasMore();
	}
	////////////////********************************* View Binding ********************************//////////////////
	protected void addHeader(View headerView) {
		// Adds nothing if the list already has any header, so at most one header goes in through
		// here; a second view is ignored until removeHeader runs. The false flag makes the header
		// unselectable.
		if (headerView == null || listView.getHeaderViewsCount() > 0) return;
		
		listView.addHeaderView(headerView, null, false);
	}

	protected void removeHeader(View headerView) {
		if (headerView == null || listView.getHeaderViewsCount() <= 0) return;
		
		listView.removeHeaderView(headerView);
	}
	
	//////////////*********************************** Callback ***********************************////////////////////
	public static interface OnResultListener {
		public void onResult(String result);
	}
	
	
	
	
	
	
	public LinearLayout emptyLayout;
	public TextView emptyTextView;
	public ImageView emptyImage;
	public Button emptyButton;

	// The names the older list pages use: their adapter hook, their item list (the same list as
	// items), their refresh view (the same view as freshView), and the refresh-state calls.

	public List<Object> dataList = items;

	public DropdownFreshView refreshView;

	/** The empty-state view the older list pages toggle (the same view as emptyLayout). */
	public View emptyView;

	/** Creates the page's adapter; called by initData unless a page overrides initData. */
	public void initAdapter() { }

	/** A refresh the code started: by default the same as a pull down. */
	public void onRefresh(DropdownFreshView view) {
		// For a talk bar refresh view this ends in onHeaderRefresh(talk bar view) via the overload
		// below. Any other view goes to onHeaderRefresh(framework view), whose default does
		// nothing for such views.
		if (view instanceof com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView) {
			onRefresh((com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView) view);
		} else {
			onHeaderRefresh(view);
		}
	}

	/** A pull up: by default a load of more items. */
	public void onFooterRefresh(DropdownFreshView view) {
		// Pull up and load more share one path, so a page overrides only onLoadMore.
		onLoadMore(view);
	}

	public void onLoadMore(DropdownFreshView view) {
		if (view instanceof com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView) {
			onLoadMore((com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView) view);
		}
	}

	/** A pull down; pages written against the talk bar's refresh view override the forms below. */
	public void onHeaderRefresh(DropdownFreshView view) {
		if (view instanceof com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView) {
			onHeaderRefresh((com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView) view);
		}
	}

	/**
	 * Empty default, so a page that never overrides it ignores a pull down.
	 */
	public void onHeaderRefresh(com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView view) { }

	/**
	 * Overriding onRefresh lets a page treat a code-started refresh differently from a pull down;
	 * by default the two are the same.
	 */
	public void onRefresh(com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView view) {
		onHeaderRefresh(view);
	}

	public void onLoadMore(com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownFreshView view) { }
}
