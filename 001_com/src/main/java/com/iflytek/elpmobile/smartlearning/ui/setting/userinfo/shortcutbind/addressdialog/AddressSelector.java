/*
 * Drives a three-level province, city and county picker inside one inflated layout: three tab
 * labels sit above a single ListView whose adapter is swapped as the user moves between levels.
 * Picking a row on one level clears the levels below it and asks AreaDataLoader for the children
 * of that area's code. When the callback returns a non-empty list, the next tab becomes current;
 * when it returns an empty list, the pick so far is reported as final. The three lists, the three
 * chosen indices and currentTab are shared state read by the tab labels, the adapters, the
 * indicator animation and the listeners.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.shortcutbind.addressdialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.AreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AddressSelector implements AdapterView.OnItemClickListener {

	// 省州
	private final static int tabProvince = 0;
	// 城市
	private final static int tabCity = 1;
	// 区县
	private final static int tabCounty = 2;
	// 未选择
	private static final int noSelection = -1;

	private LinearLayout tabLayout;
	private TextView provinceText;
	private TextView cityText;
	private TextView countyText;
	private ListView listView;
	private ProgressBar progressBar;
	private View indicatorView;
	private ImageView closeButton;
	private Context context;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private CountyAdapter countyAdapter;
	private final LayoutInflater inflater;
	/**
	 * Level whose list is shown. The load callbacks only advance it to city or county when the
	 * loaded list is non-empty, while a tab click can set it to any level.
	 */
	private int currentTab = tabProvince;
	private View rootView;
	private AreaDataLoader areaLoader;

	// 数据
	private List<AreaInfo> provinceList;
	/**
	 * A null or empty list means that level has no data. Its adapter then reports zero rows and
	 * updateTabVisibility hides the matching tab. Both lists are nulled whenever a higher level is
	 * picked again.
	 */
	private List<AreaInfo> cityList;
	private List<AreaInfo> countyList;
	private AddressSelectListener addressListener;  // 地址选择后, 通知的信息
	private DismissListener dismissListener;
	private OnIndexSelectedListener selectionListener;

	/**
	 * Public copies of the picked row positions, passed to OnIndexSelectedListener. They start at
	 * 0 until reset sets them to noSelection, while the private indices below start at
	 * noSelection.
	 */
	public int selectedProvince;
	public int selectedCity;
	public int selectedCounty;

	private int selectedTextColor;
	private int normalTextColor;

	/**
	 * Positions within the current lists. They mark the selected row in each adapter, let a tab
	 * click scroll back to that row, and pick the AreaInfo objects in notifySelectionListener.
	 */
	private int provinceIndex = noSelection;
	private int cityIndex = noSelection;
	private int countyIndex = noSelection;

	public interface DismissListener {
		void dialogClose();
	}

	/**
	 * Receives the three positions only after a county row is clicked, so an area with no cities
	 * or no counties never reaches this callback.
	 */
	public interface OnIndexSelectedListener {

		/**
		 * Called when final selection changed
		 * @param provinceIndex 新选中的省份下标
		 * @param cityIndex 新选中的城市下标
		 * @param countyIndex 新选中的区县下标
         */
		void onIndexSelected(int provinceIndex, int cityIndex, int countyIndex);

	}

	public AddressSelector (Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		areaLoader = new AreaDataLoader();
		initViews();
		initAdapters();

		// The adapters must exist before this call, because the load callback hands
		// provinceAdapter to the ListView and notifies it.
		loadProvinces();
	}

	private void initViews() {
		rootView = inflater.inflate(R.layout.address_selector, null);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		closeButton = (ImageView) rootView.findViewById(R.id.iv_colse);
		listView = (ListView) rootView.findViewById(R.id.listView);
		indicatorView = rootView.findViewById(R.id.indicator);
		tabLayout = (LinearLayout) rootView.findViewById(R.id.layout_tab);
		provinceText = (TextView) rootView.findViewById(R.id.textViewProvince);
		cityText = (TextView) rootView.findViewById(R.id.textViewCity);
		countyText = (TextView) rootView.findViewById(R.id.textViewCounty);
		provinceText.setOnClickListener(new ProvinceTabClickListener());
		cityText.setOnClickListener(new CityTabClickListener());
		countyText.setOnClickListener(new CountyTabClickListener());
		listView.setOnItemClickListener(this);
		closeButton.setOnClickListener(new CloseClickListener());

		// The indicator update runs on a posted Runnable, so it slides under the province tab once
		// that label has been laid out.
		updateIndicator();
	}

	/**
	 * Returns the picker to its freshly opened state and requests the provinces again;
	 * provinceList keeps its old content until that load callback replaces it.
	 */
	public void reset() {
		selectedProvince = noSelection;
		selectedCity = noSelection;
		selectedCounty = noSelection;

		provinceIndex = noSelection;
		cityIndex = noSelection;
		countyIndex = noSelection;

		currentTab = tabProvince;

		provinceText.setText("请选择");
		cityText.setText("请选择");
		countyText.setText("请选择");

		cityList = null;
		countyList = null;
		// With the lists nulled, the adapters report zero rows, so these notifications clear any
		// stale city and county rows.
		cityAdapter.notifyDataSetChanged();
		countyAdapter.notifyDataSetChanged();

		loadProvinces();
	}

	/**
	 * The close icon does nothing by itself; hiding the dialog is left to the DismissListener, if
	 * one is set.
	 */
	class CloseClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (dismissListener != null)
				dismissListener.dialogClose();
		}
	}

	/**
	 * Takes a color resource id, not a color value, which updateTextColors resolves later; 0 means
	 * unset.
	 */
	public void setNormalTextColor(int colorId) {
		normalTextColor = colorId;
	}

	public void setSelectedTextColor(int colorId) {
		selectedTextColor = colorId;
	}

	/**
	 * The size is in raw pixels and applies to all three tab labels.
	 */
	public void setTextSize(float size) {
		provinceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		countyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	public void setTabBackgroundColor(int colorRes) {
		tabLayout.setBackgroundColor(context.getResources().getColor(colorRes));
	}

	public void setIndicatorColorRes(int colorRes) {
		indicatorView.setBackgroundColor(context.getResources().getColor(colorRes));
	}

	/**
	 * Accepts any string Color.parseColor understands, such as "#0303B4"; anything else makes it
	 * throw IllegalArgumentException.
	 */
	public void setIndicatorColor(String color) {
		indicatorView.setBackgroundColor(Color.parseColor(color));
	}

	private void initAdapters() {
		provinceAdapter = new ProvinceAdapter();
		cityAdapter  = new CityAdapter();
		countyAdapter = new CountyAdapter();
	}

	private void updateIndicator() {
		// Posting defers the animation until after pending layout, so getX and getMeasuredWidth of
		// the tab labels reflect their laid-out values rather than zero.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				switch (currentTab) {
					case tabProvince:
						createIndicatorAnimator(provinceText).start();
						break;
					case tabCity:
						createIndicatorAnimator(cityText).start();
						break;
					case tabCounty:
						createIndicatorAnimator(countyText).start();
						break;
				}
			}
		});
	}

	/**
	 * Builds, without starting, an animation that slides the indicator from its current X to the
	 * tab's X while resizing it from its current layout width to the tab's measured width. For
	 * example, an indicator at X 0 with width 100, moving to a tab at X 120 with width 80, glides
	 * right by 120 and shrinks by 20.
	 */
	private AnimatorSet createIndicatorAnimator(TextView textView) {
		ObjectAnimator moveX = ObjectAnimator.ofFloat(indicatorView, "X", indicatorView.getX(), textView.getX());

		final ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
		ValueAnimator sizeAnim = ValueAnimator.ofInt(params.width, textView.getMeasuredWidth());
		sizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// A width change only takes effect through setLayoutParams, which requests a new
				// layout on each animation frame.
				params.width = (Integer) animation.getAnimatedValue();
				indicatorView.setLayoutParams(params);
			}
		});

		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(new FastOutSlowInInterpolator());
		set.playTogether(moveX, sizeAnim);
		return set;
	}

	private void updateTabVisibility() {
		// A tab is shown only when its list holds at least one area, so tabs for levels not yet
		// loaded stay hidden.
		provinceText.setVisibility(CollectionUtils.isEmpty(provinceList) ? View.GONE : View.VISIBLE);
		cityText.setVisibility(CollectionUtils.isEmpty(cityList) ? View.GONE : View.VISIBLE);
		countyText.setVisibility(CollectionUtils.isEmpty(countyList) ? View.GONE : View.VISIBLE);

		// The current tab is disabled, so clicking it again does nothing.
		provinceText.setEnabled(currentTab != tabProvince);
		cityText.setEnabled(currentTab != tabCity);
		countyText.setEnabled(currentTab != tabCounty);

		// Both color ids default to 0, so colors are applied only once both setters have received
		// non-zero ids; until then the layout's own text colors stay.
		if ((normalTextColor != 0) && (selectedTextColor != 0)) {
			updateTextColors();
		}
	}

	/**
	 * Gives the current tab selectedTextColor and the other two normalTextColor, resolving both
	 * through the resources as color ids.
	 */
	private void updateTextColors() {
		if (currentTab != tabProvince) {
			provinceText.setTextColor(context.getResources().getColor(normalTextColor));
		} else {
			provinceText.setTextColor(context.getResources().getColor(selectedTextColor));
		}
		if (currentTab != tabCity) {
			cityText.setTextColor(context.getResources().getColor(normalTextColor));
		} else {
			cityText.setTextColor(context.getResources().getColor(selectedTextColor));
		}
		if (currentTab != tabCounty) {
			countyText.setTextColor(context.getResources().getColor(normalTextColor));
		} else {
			countyText.setTextColor(context.getResources().getColor(selectedTextColor));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parentView, View clickView, int position, long id) {
		switch (currentTab) {
			case tabProvince:
				// Choosing a province discards the old city and county data before the new cities
				// load, so the lower tabs hide and no stale rows can be clicked.
				AreaInfo province = provinceAdapter.getProvinceAt(position);
				selectedProvince = position;

				provinceText.setText(province.getAreaName());
				cityText.setText("请选择");
				countyText.setText("请选择");

				cityList = null;
				countyList = null;
				cityAdapter.notifyDataSetChanged();
				countyAdapter.notifyDataSetChanged();

				// The tab only switches to cities inside the load callback, once the city list is
				// known to be non-empty.
				loadCities(province.getAreaCode());

				provinceIndex = position;
				cityIndex = noSelection;
				countyIndex = noSelection;
				// Rebinding the rows moves the disabled, selected look to the newly picked
				// position.
				provinceAdapter.notifyDataSetChanged();
				break;
			case tabCity:
				AreaInfo city = cityAdapter.getCityAt(position);
				selectedCity = position;

				cityText.setText(city.getAreaName());
				countyText.setText("请选择");

				countyList = null;
				countyAdapter.notifyDataSetChanged();

				loadCounties(city.getAreaCode());

				cityIndex = position;
				countyIndex = noSelection;
				cityAdapter.notifyDataSetChanged();
				break;
			case tabCounty:
				// A county is the last level, so this pick completes the address. The listeners
				// get the AreaInfo triple and then the three positions, and the indicator is
				// re-run on the same tab.
				AreaInfo county = countyAdapter.getCountyAt(position);
				selectedCounty = position;
				countyText.setText(county.getAreaName());

				countyIndex = position;
				countyAdapter.notifyDataSetChanged();

				// - 记下了最终的地址选择, 通知 caller
				notifySelectionListener();
				updateIndicator();
				if (selectionListener != null)
					selectionListener.onIndexSelected(selectedProvince, selectedCity, selectedCounty);
				break;
		}
	}

	/**
	 * 装载省份
	 */
	private void loadProvinces() {
		// The spinner stays up until a callback runs; updateProgressVisibility then hides it only
		// if the ListView's adapter has rows.
		progressBar.setVisibility(View.VISIBLE);
		areaLoader.loadProvinces(context, new AreaDataLoader.AreaDataCallback() {
			@Override
			public void onLoaded(ArrayList<AreaInfo> areaInfos) {
				provinceList = areaInfos;
				provinceAdapter.notifyDataSetChanged();
				listView.setAdapter(provinceAdapter);

				updateTabVisibility();
				updateProgressVisibility();
				updateIndicator();
			}

			@Override
			public void onEmpty() {
				// The spinner is hidden after updateProgressVisibility on purpose, because with no
				// rows that method would show it again.
				updateTabVisibility();
				updateProgressVisibility();
				updateIndicator();
				// 加载失败: 停止刷新, 并告诉用户
				progressBar.setVisibility(View.GONE);
				CustomToast.showToast(context, "网络异常，请稍后重试", 2000);
			}
		});
	}

	/**
	 * 装载城市信息
	 * @param provinceCode 当前选择省份的代码
	 */
	private void loadCities(String provinceCode) {
		progressBar.setVisibility(View.VISIBLE);
		areaLoader.loadAreas(context, provinceCode, new AreaDataLoader.AreaDataCallback() {
			@Override
			public void onLoaded(ArrayList<AreaInfo> areaInfos) {
				cityList = areaInfos;
				cityAdapter.notifyDataSetChanged();
				// An empty city list means the province has no lower level, so the selection ends
				// here and is reported with city and county as null; the tab stays on provinces.
				if (!CollectionUtils.isEmpty(cityList)) {
					listView.setAdapter(cityAdapter);
					currentTab = tabCity;
				} else {
					notifySelectionListener();
				}
				updateTabVisibility();
				updateProgressVisibility();
				updateIndicator();
			}

			@Override
			public void onEmpty() {
				updateTabVisibility();
				updateProgressVisibility();
				updateIndicator();
				// 加载失败: 停止刷新, 并告诉用户
				progressBar.setVisibility(View.GONE);
				CustomToast.showToast(context, "网络异常，请稍后重试", 2000);
			}
		});
	}

	/**
	 * - 装载区县信息
	 * @param cityCode 当前所选城市的代码
     */
	private void loadCounties(String cityCode) {
		progressBar.setVisibility(View.VISIBLE);
		areaLoader.loadAreas(context, cityCode, new AreaDataLoader.AreaDataCallback() {
			@Override
			public void onLoaded(ArrayList<AreaInfo> areaInfos) {
				countyList = areaInfos;
				countyAdapter.notifyDataSetChanged();
				// As with cities, an empty county list ends the selection at the chosen city and
				// reports county as null, while the city tab stays current.
				if (!CollectionUtils.isEmpty(countyList)) {
					listView.setAdapter(countyAdapter);
					currentTab = tabCounty;
				} else {
					notifySelectionListener();
				}
				updateTabVisibility();
				updateProgressVisibility();
				updateIndicator();
			}

			@Override
			public void onEmpty() {
				updateTabVisibility();
				updateProgressVisibility();
				updateIndicator();
				// 加载失败: 停止刷新, 并告诉用户
				progressBar.setVisibility(View.GONE);
				CustomToast.showToast(context, "网络异常，请稍后重试", 2000);
			}
		});
	}

	/**
	 * - 当用户的地址(省, 市, 区县)都选择完毕后, 如有需要,会通知该 Caller
	 */
	private void notifySelectionListener() {
		// Each AreaInfo is looked up only when its list exists and its index is set; otherwise
		// null is passed. For example, province 3 picked with no cities gives
		// (provinceList.get(3), null, null).
		if (addressListener != null) {
			AreaInfo province = (provinceList != null && provinceIndex != noSelection) ? provinceList.get(provinceIndex) : null;
			AreaInfo city = (cityList != null && cityIndex != noSelection) ? cityList.get(cityIndex) : null;
			AreaInfo county = (countyList != null && countyIndex != noSelection) ? countyList.get(countyIndex) : null;
			addressListener.onAddressSelected(province, city, county);
		}
	}

	/**
	 * The spinner stays visible while the shown adapter has zero rows, including when no adapter
	 * is set yet, and hides as soon as there is at least one row.
	 */
	private void updateProgressVisibility() {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		progressBar.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
	}

	public View getRootView() {
		return rootView;
	}

	public AddressSelectListener getAddressListener() {
		return addressListener;
	}

	public void setAddressListener(AddressSelectListener addressListener) {
		this.addressListener = addressListener;
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * - 设置选择完区县后的下标回调
     */
	public void setSelectionListener(OnIndexSelectedListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	/**
	 * Tab clicks only swap adapters over data already loaded and scroll back to the remembered
	 * row; they never start a load.
	 */
	class ProvinceTabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			currentTab = tabProvince;
			listView.setAdapter(provinceAdapter);

			// 选择对应的省份
			if (provinceIndex != noSelection) {
				// setSelection brings the previously picked row into view.
				listView.setSelection(provinceIndex);
			}

			updateTabVisibility();
			updateIndicator();
		}
	}

	class CityTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			currentTab = tabCity;
			listView.setAdapter(cityAdapter);

			// 选择相应的地市
			if (cityIndex != noSelection) {
				listView.setSelection(cityIndex);
			}
			updateTabVisibility();
			updateIndicator();
		}
	}

	class CountyTabClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			currentTab = tabCounty;
			listView.setAdapter(countyAdapter);

			// 选择相应的(县)区级
			if (countyIndex != noSelection) {
				listView.setSelection(countyIndex);
			}

			updateTabVisibility();
			updateIndicator();
		}
	}

	/**
	 * Lists provinceList, reading the field on every call so that a reassigned list shows after
	 * notifyDataSetChanged. Rows use the item_area layout with a view holder kept in the row's
	 * tag.
	 */
	class ProvinceAdapter extends BaseAdapter {

		class ProvinceHolder {
			TextView nameView;
			ImageView checkView;
		}

		@Override
		public Object getItem(int position) {
			return getProvinceAt(position);
		}

		@Override
		public int getCount() {
			return provinceList == null? 0 : provinceList.size();
		}

		public AreaInfo getProvinceAt(int position) {
			return provinceList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are plain positions, so they do not identify an area across list reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProvinceHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
				holder = new ProvinceHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.textView);
				holder.checkView = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
				convertView.setTag(holder);
			} else
				holder = (ProvinceHolder) convertView.getTag();

			final AreaInfo province = getProvinceAt(position);

			holder.nameView.setText(province.getAreaName());
			// The selected row is found by comparing its area id with that of the entry at
			// provinceIndex, and its name view is disabled so it takes its disabled appearance.
			boolean isSelected = provinceIndex != noSelection ? (provinceList.get(provinceIndex).getAreaId() == province.getAreaId()) : false;

			holder.nameView.setEnabled(!isSelected);

			return  convertView;
		}
	}

	/**
	 * Same row binding as ProvinceAdapter, over cityList and cityIndex.
	 */
	class CityAdapter extends BaseAdapter {

		class CityHolder {
			TextView nameView;
			ImageView checkView;
		}

		@Override
		public Object getItem(int position) {
			return getCityAt(position);
		}

		@Override
		public int getCount() {
			return cityList == null? 0 : cityList.size();
		}

		public AreaInfo getCityAt(int position) {
			return cityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
				holder = new CityHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.textView);
				holder.checkView = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
				convertView.setTag(holder);
			} else
				holder = (CityHolder) convertView.getTag();

			final AreaInfo city = getCityAt(position);

			holder.nameView.setText(city.getAreaName());
			boolean isSelected = cityIndex != noSelection ? cityList.get(cityIndex).getAreaId() == city.getAreaId() : false;
			holder.nameView.setEnabled(isSelected ? false : true);

			return  convertView;
		}
	}

	/**
	 * Same row binding as ProvinceAdapter, over countyList and countyIndex.
	 */
	class CountyAdapter extends BaseAdapter {

		class CountyHolder {
			TextView nameView;
			ImageView checkView;
		}

		@Override
		public Object getItem(int position) {
			return getCountyAt(position);
		}

		@Override
		public int getCount() {
			return countyList == null? 0 : countyList.size();
		}

		public AreaInfo getCountyAt(int position) {
			return countyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CountyHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area, parent, false);
				holder = new CountyHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.textView);
				holder.checkView = (ImageView) convertView.findViewById(R.id.imageViewCheckMark);
				convertView.setTag(holder);
			} else
				holder = (CountyHolder) convertView.getTag();

			final AreaInfo provice = getCountyAt(position);

			holder.nameView.setText(provice.getAreaName());
			boolean isSelected = countyIndex != noSelection ? (countyList.get(countyIndex).getAreaId() == provice.getAreaId()) : false;
			holder.nameView.setEnabled(isSelected ? false : true);

			return  convertView;
		}
	}




}
