/*
 * Shows a grid of constellation items and, beside it, a navigation list of subjects built from
 * book info fetched from the server. On create, loadData reads the items from the local
 * ConstellationCache table, or regenerates them with ConstellationDataSource and saves them back
 * when more than a day has passed since the stored timestamp. It then requests the book infos
 * under a loading dialog and builds the navigation from their subject names. Tapping any grid item
 * opens QuestionStudyActivity for the subject chosen in the navigation.
 */
package com.iflytek.elpmobile.smartlearning.ui.constellation;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkApi;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.db.ConstellationCache;
import com.iflytek.elpmobile.smartlearning.service.ConstellationApiService;
import com.iflytek.elpmobile.smartlearning.service.ConstellationDatabaseService;
import com.iflytek.elpmobile.study.activity.QuestionStudyActivity;
import com.iflytek.elpmobile.study.ui.view.studynavigateview.StudyNavigateListView;
import com.iflytek.elpmobile.study.ui.view.studynavigateview.StudyNavigateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：星座练题
 */
public class ConstellationQuestionActivity extends BaseActivitywithTitle implements AdapterView.OnItemClickListener, HeadView.HeadViewListener, StudyNavigateListener
{
	private List<ConstellationItem> constellations;
	private StudyNavigateListView navigateListView;

	private GridView constellationGrid;
	private ConstellationGridAdapter gridAdapter;

	private long lastRequestTime;
	private long currentTime;
	/**
	 * Equals 86,400,000 ms and is compared against the time since the stored generation timestamp.
	 */
	private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;	/* 1天的毫秒数-24小时 */

	/**
	 * Shared lock object for the loading dialog; both showLoading and hideLoading synchronize on
	 * it.
	 */
	private final String dialogLock = "dialogLocker";
	private List<CustomBookInfo> bookInfos = new ArrayList<>();
	private List<String> subjectNames = new ArrayList<>();
	private RelativeLayout navigateLayout;
	/**
	 * Index into bookInfos, kept in step with the navigation list; it starts at 0 to match
	 * setSelection(0) in setupNavigation.
	 */
	private int selectedIndex = 0;

	@Override
	protected void loadDataBeforeView()
	{

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before loadData, which sets the adapter on the grid found here.
		initViews();

		loadData();
	}

	/**
	 * 描述：初始化控件
	 *
	 */
	private void initViews()
	{
		headView.setLeftViewVisibility(View.VISIBLE);
		headView.setRightViewVisibility(View.GONE);
		headView.setTitle("星座习题");
		headView.setListener(this);

		navigateLayout = (RelativeLayout) findViewById(R.id.navigate_list);
		constellationGrid = (GridView) findViewById(R.id.constellation_gridview);
		constellationGrid.setOnItemClickListener(this);
	}

	/**
	 * 描述：加载列表数据
	 *
	 */
	private void loadData()
	{
		currentTime = System.currentTimeMillis();
		// The default 0 makes the first launch count as stale, since currentTime minus 0 exceeds a
		// day.
		lastRequestTime = PreferenceUtils.getLong("key_last_request_constellation", 0l);

		/* 超过一天时重新生成数据，并同步到本地数据库 */
		ConstellationCache cache = (ConstellationCache) ((ConstellationDatabaseService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 2))).getTable(
				"ConstellationCacheTable");
		// Strict comparison: if the last generation was at T, then at T+25h the difference is
		// 90,000,000 > 86,400,000 and the data is regenerated, while at T+23h the cached rows are
		// read.
		if(currentTime - lastRequestTime > ONE_DAY_MILLIS)
		{
			ConstellationDataSource.load();
			constellations = ConstellationDataSource.getConstellations();
			cache.saveAll(constellations);

			// The timestamp moves only on regeneration, so cache age is measured from the last
			// time the data was generated.
			PreferenceUtils.putLong("key_last_request_constellation", currentTime);
		}
		else
		{
			constellations = cache.getAll();
		}

		gridAdapter = new ConstellationGridAdapter(this, constellations, R.layout.constellation_grid_item);
		constellationGrid.setAdapter(gridAdapter);
		constellationGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Runs after the grid is filled, so the items are already shown while the book list loads.
		requestConstellations();
	}

	private void requestConstellations()
	{
		showLoading("正在加载", false);
		((ConstellationApiService)ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1))).requestBookInfos(UserManager.getInstance().getToken(), new NetworkApi.RequestCallback2()
		{
			@Override
			public void onSuccess(Object result) {
				bookInfos = CustomBookInfo.getAllPressFromJson((String) result);
				hideLoading();
				setupNavigation();
			}

			@Override
			public void onFailed(int i, String s) {
				hideLoading();
				CustomToast.showError(ConstellationQuestionActivity.this, i, s, 2000);
				finish();
			}

			@Override
			public void onTokenAccess(boolean b, String s) {
				if (b) {
					// Retries the whole request once the token is refreshed successfully.
					requestConstellations();
				}
			}
		});
	}

	private void setupNavigation() {
		// With no books the navigation is never built, so onNavigateSelected ignores calls and
		// onItemClick returns early.
		if (bookInfos == null || bookInfos.size() ==0) {
			return;
		}
		for (int i = 0; i < bookInfos.size(); i++) {
			// Names are added in bookInfos order, so navigation index i refers to
			// bookInfos.get(i).
			subjectNames.add(bookInfos.get(i).getSubjectName());
		}
		navigateListView = new StudyNavigateListView(this, subjectNames);
		navigateListView.setNavigateListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		navigateLayout.addView(navigateListView, params);
		navigateListView.setSelection(0);
	}

	private void showLoading(String message, boolean set)
	{
		synchronized (dialogLock)
		{
			this.mLoadingDialog.show(message);
		}
	}

	private void hideLoading()
	{
		synchronized (dialogLock)
		{
			this.mLoadingDialog.dismiss();
		}
	}

	@Override
	protected View loadContentView()
	{
		return LayoutInflater.from(this).inflate(R.layout.constellation_layout_activity, null);
	}

	@Override
	public void onNavigateSelected(int index) {
		// Selections are ignored until setupNavigation has created the list.
		if (navigateListView != null) {
			navigateListView.setSelection(index);
			selectedIndex = index;
		}
	}

	@Override
	public void onLeftViewClick()
	{
		finish();
	}

	@Override
	public void onRightViewClick(View view, View view1)
	{

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Refreshes the grid when the screen returns to the foreground, for example after the
		// study activity closes.
		if(gridAdapter != null)
		{
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
	{
		if (bookInfos == null || bookInfos.size() == 0) {
			return;
		}
		if (bookInfos.get(selectedIndex) == null) {
			return;
		}
		Intent intent = new Intent(this, QuestionStudyActivity.class);
		// The subject comes from the navigation selection held in selectedIndex.
		intent.putExtra("subjectId", bookInfos.get(selectedIndex).getSubjectCode());
		// The category type 3 and the topic set name are fixed for every launch from this screen.
		intent.putExtra("categoryType", 3);
		intent.putExtra("topicSetName", "智能提分");
		startActivity(intent);
	}
}
