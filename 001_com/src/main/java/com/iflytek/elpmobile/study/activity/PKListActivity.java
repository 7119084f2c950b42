/*
 * Lists the current child's friend PK records in pages of 10 inside a pull-to-refresh view. The
 * first load and a pull-down request page 1 and replace the list; a pull-up requests the page
 * after pageIndex and appends to it. Each response is parsed from its "list" field with Gson, then
 * the adapter is created or notified and the empty view is updated. Tapping a row's detail button
 * stores its position in selectedIndex and opens PKDetailActivity with that record; when the
 * detail screen posts message 20001, that stored row is marked as liked.
 */
package com.iflytek.elpmobile.study.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.AppResources;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.RequestCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.paper.engine.ExamEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.entities.PKDetailInfo;
import com.iflytek.elpmobile.study.manager.NetworkManager;
import com.iflytek.elpmobile.study.utils.TimeFormatter;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PKListActivity extends BaseActivity implements DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener
{
	private static final int PAGE_SIZE = 10;

	private DropdownFreshView refreshView;

	private ListView listView;

	private LinearLayout noDataView;

	/**
	 * Backing list that the adapter reads through this field on every call; a full reload swaps in
	 * a new list object, and the adapter sees it because it keeps no reference of its own.
	 */
	private List<PKDetailInfo> pkList = new ArrayList<>();

	/**
	 * Last page that returned rows. It moves only on a non-empty response, so an empty pull-up
	 * leaves it unchanged and the next pull-up asks for the same page again.
	 */
	private int pageIndex = 1;

	private NetworkManager networkManager;

	private PKListAdapter adapter;

	/**
	 * Position of the row whose detail was last opened; it is -1 until then, which getPkInfo maps
	 * to null.
	 */
	private int selectedIndex = -1;

	/**
	 * Normal is the first load, Header a pull-down and Footer a pull-up; the mode picks the page,
	 * how results are merged and which refresh indicator is closed.
	 */
	private enum LoadMode
	{
		Normal, Header, Footer
	}

	// 启动PK列表
	public static final void start(Context context)
	{
		start(context, new Intent());
	}

	/**
	 * The given intent is reused, so any extras the caller set are kept; a null context starts
	 * nothing.
	 */
	public static final void start(Context context, Intent intent)
	{
		if (context != null)
		{
			intent.setClass(context, PKListActivity.class);
			context.startActivity(intent);
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("mine.PKListActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("mine.PKListActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancels pending requests filed under this activity's hash code string.
		ExamEngine.getInstance().getRequestManager().cancelRequests(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.study_lib_activity_pk_list);
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		if (intent != null)
		{
			intent.getStringExtra("key");
		}
	}

	@Override
	public boolean onMessage(Message msg)
	{
		// 20001 is posted by PKDetailActivity after a like.
		switch (msg.what)
		{
			case 20001:
			{
				// 更新点赞
				updateLikeStatus();
			}
				break;

			default:
				break;
		}

		return false;
	}

	private void initViews()
	{
		HeadView headView = (HeadView) findViewById(AppResources.Id.head_view);
		headView.setTitle("好友PK");
		headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
			@Override
			public void onLeftViewClick()
			{
				finish();
			}

			@Override
			public void onRightViewClick(View view, View head)
			{

			}
		});

		networkManager = (NetworkManager) StudyEngine.getInstance().getPlugin((byte) 1);

		refreshView = (DropdownFreshView) findViewById(AppResources.Id.refresh_view);
		refreshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);
		refreshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);

		listView = (ListView) findViewById(AppResources.Id.pk_list_view);
		noDataView = (LinearLayout) findViewById(AppResources.Id.pk_no_data_view);

		// Shows the header spinner for the first load; finishRefresh closes it in Normal mode.
		refreshView.headerRefreshing();

		loadData(LoadMode.Normal);

	}

	/**
	 * 加载数据
	 */
	private void loadData(final LoadMode mode)
	{
		// For example, with pageIndex 2 a pull-up asks for page 3, while Normal and Header always
		// ask for page 1.
		final int page = ((mode == LoadMode.Footer) ? pageIndex + 1 : 1);
		requestPkList(page, mode);
	}

	/**
	 * 查询PK列表
	 */
	private void requestPkList(final int page, final LoadMode mode)
	{
		// The page and mode are captured so the callbacks know which indicator to close and where
		// the rows belong.
		networkManager.queryPkList(this, UserManager.getInstance().getParentInfo().getCurrChildId(), page, PAGE_SIZE, new RequestCallbacks.ResponseCallback() {
			@Override
			public void onSuccess(Object response)
			{
				handleResult(page, (String) response, mode);
			}

			@Override
			public void onFailed(int i, String s)
			{
				// On failure the list is left as it was; only the indicator is closed, the empty
				// view is refreshed and the server message is shown.
				finishRefresh(mode);
				updateEmptyView();
				CustomToast.show(PKListActivity.this, s, 2000);
			}
		});
	}

	/**
	 * 更新空布局是否可见
	 */
	private void updateEmptyView()
	{
		if (pkList.size() == 0)
		{
			noDataView.setVisibility(View.VISIBLE);
		}
		else
		{
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理返回结果
	 */
	private void handleResult(int page, String jsonResult, LoadMode mode)
	{
		// The indicator is closed first, so it stops even when parsing yields nothing.
		finishRefresh(mode);

		ArrayList<PKDetailInfo> list = parseList(jsonResult);

		// A null or empty result changes neither the list nor pageIndex; the adapter is still
		// refreshed below.
		if (list != null && list.size() > 0)
		{
			pageIndex = page;

			switch (mode)
			{
				case Footer:
					pkList.addAll(list);
					break;

				case Header:
				case Normal:
					pkList = list;
					break;
			}
		}
		else
		{
			// 如果为加载更多，显示没有更多了
			if (mode == LoadMode.Footer)
				CustomToast.show(this, "没有更多了", 2000);

		}
		refreshAdapter();
	}

	/***
	 * 解析PK列表
	 */
	private ArrayList<PKDetailInfo> parseList(String jsonResult)
	{
		// Starts as an empty list, so a parse error returns empty; Gson can still return null when
		// "list" is missing, which handleResult allows for.
		ArrayList<PKDetailInfo> result = new ArrayList<PKDetailInfo>();
		try
		{
			JSONObject jsonObject = new JSONObject(jsonResult);
			String jsonList = jsonObject.optString("list");

			Type typeOfT = new TypeToken<ArrayList<PKDetailInfo>>() {
			}.getType();

			result = new Gson().fromJson(jsonList, typeOfT);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 刷新适配器
	 */
	private void refreshAdapter()
	{
		updateEmptyView();
		// The adapter is created on the first response and set on the list once; later calls only
		// notify it.
		if (adapter == null)
		{
			adapter = new PKListAdapter();
			listView.setAdapter(adapter);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}

	private void finishRefresh(LoadMode mode)
	{
		switch (mode)
		{
			case Footer:
				refreshView.onFooterRefreshComplete();
				break;

			case Header:
			case Normal:
				refreshView.onHeaderRefreshComplete();
				break;

		}
	}

	/**
	 * 点赞成功
	 */
	private void updateLikeStatus()
	{
		// getPkInfo returns null for -1 or for a position past the end, for example after a reload
		// shortened the list, and then nothing is changed.
		PKDetailInfo info = adapter.getPkInfo(selectedIndex);
		if (info != null)
			info.setLikeStatus("1");
	}

	// 上拉加载更多
	@Override
	public void onFooterRefresh(DropdownFreshView view)
	{
		loadData(LoadMode.Footer);
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(DropdownFreshView view)
	{
		loadData(LoadMode.Header);
	}

	/**
	 * Holds one row's views and also serves as the click listener for that row's detail button.
	 */
	private class PKListViewHolder implements View.OnClickListener
	{
		ImageView resultImage;
		TextView timeText;
		TextView detailText;
		Button detailButton;
		View timeLine;
		View topSpace;

		public void bindItem(int position, PKDetailInfo info)
		{
			resultImage.setImageResource((info.getPkResult() ? AppResources.Drawable.icon_pk_win : AppResources.Drawable.icon_pk_fail));

			// 设置列表最后一个隐藏时间线
			timeLine.setVisibility(position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
			// 设置顶部间距是否可见
			topSpace.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

			String timeLabel = TimeFormatter.formatRelativeDateTime(AppInfo.getCurrTime(), info.getPkTime());
			timeText.setText(timeLabel);

			// 设置详情和按钮状态
			String conformLabel = getResources().getString(AppResources.Strings.str_pk_list_item_detail, info.getPkResult() ? "获胜" : "落败");
			detailText.setText(conformLabel);
			// The button tag holds the row position and is rewritten on every bind, so a recycled
			// row opens the record it currently shows.
			detailButton.setTag(position);

		}

		@Override
		public void onClick(View view)
		{
			// Reads the position set in bindItem; selectedIndex must be stored before the detail
			// screen opens so the later like message finds this row.
			int position = (Integer) view.getTag();

			selectedIndex = position;

			PKDetailInfo info = adapter.getPkInfo(position);

			Intent intent = new Intent(PKListActivity.this, PKDetailActivity.class);

			intent.putExtra("info", info);

			startActivity(intent);
		}
	}

	private class PKListAdapter extends BaseAdapter
	{
		/**
		 * Only scratch storage for the holder of the row being built or rebound; each row view
		 * keeps its own holder in its tag.
		 */
		private PKListViewHolder holder;

		@Override
		public Object getItem(int position)
		{
			return getPkInfo(position);
		}

		@Override
		public int getCount()
		{
			return pkList.size();
		}

		public PKDetailInfo getPkInfo(int position)
		{
			return (position >= 0 && position < getCount()) ? pkList.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup)
		{
			// A new row view gets a holder wired to its views and registered as the button
			// listener; a recycled view reuses the holder from its tag.
			if (convertView == null)
			{
				holder = new PKListViewHolder();
				convertView = View.inflate(PKListActivity.this, AppResources.Layout2.study_lib_pk_list_item, null);
				holder.resultImage = (ImageView) convertView.findViewById(AppResources.Id.img_pk_result);
				holder.timeText = (TextView) convertView.findViewById(AppResources.Id.txt_pk_time);
				holder.detailText = (TextView) convertView.findViewById(AppResources.Id.txt_pk_detail);
				holder.detailButton = (Button) convertView.findViewById(AppResources.Id.btn_pk_detail);
				holder.timeLine = convertView.findViewById(AppResources.Id.view_time_line);
				holder.topSpace = convertView.findViewById(AppResources.Id.top_space);
				holder.detailButton.setOnClickListener(holder);
				convertView.setTag(holder);
			}
			else
			{
				holder = (PKListViewHolder) convertView.getTag();
			}
			holder.bindItem(position, getPkInfo(position));
			return convertView;
		}
	}

}
