/*
 * Shows an array of option strings in a full-screen PopupWindow dropped below an anchor view,
 * either as a one-column list or as a padded four-column grid, with the current index highlighted.
 * The mode passed to the constructor is fixed for the object's life. It steers the grid layout,
 * the Config sizes and the row styling in OptionAdapter. The constructor builds Config, then the
 * GridView with its adapter, then the popup that wraps the root layout. Each time the popup opens,
 * show() loads the data and the caller's item listener; tapping outside the grid closes it.
 */
package com.iflytek.elpmobile.framework.ui.album;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.DisplayUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class CompositionPopWindow {
	private static final String TAG = "CompositionPopWindow";
	/**
	 * Any mode other than MODE_SINGLE takes the grid branch in initGridView, but getView colours
	 * rows only for these two values.
	 */
	public final static int MODE_SINGLE = 0;
	public final static int MODE_MULTI = 1;
	private Context context;
	private int mode;
	private Config config;
	private OptionAdapter adapter;
	private PopupWindow popupWindow = null;
	private RelativeLayout rootLayout;
	private GridView gridView;

	public CompositionPopWindow(Context context, int mode) {
		this.context = context;
		this.mode = mode;

		// Config must exist before initGridView, which reads column width and spacing from it;
		// Config in turn reads context and mode, so both are assigned first.
		config = new Config();

		initGridView();
		initPopWindow();

	}

	private void initGridView() {
		rootLayout = new RelativeLayout(context);

		gridView = new GridView(context);
		gridView.setVerticalScrollBarEnabled(false);
		adapter = new OptionAdapter();
		gridView.setAdapter(adapter);

		if (mode == MODE_SINGLE) {
			gridView.setNumColumns(1);

			// Height is fixed at four rows of the px70 dimension, so the fifth option onward is
			// reached by scrolling.
			gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources()
					.getDimensionPixelSize(R.dimen.px70) * 4));
		} else {
			gridView.setBackgroundColor(Color.WHITE);
			gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			gridView.setNumColumns(Config.MUTI_COLUMN_NUM);
			// With a 1080 px short side and 15 dp = 45 px spacing, Config gives (1080 - 5 * 45) /
			// 4 = 213 px per column; integer division drops the remainder.
			gridView.setColumnWidth(config.getItemWidth());

			int horSpacing = config.getHorSpacing();
			gridView.setHorizontalSpacing(horSpacing);
			// Padding on both sides plus the three gaps between four columns make up the five
			// spacings Config subtracts.
			gridView.setPadding(horSpacing, horSpacing, horSpacing, horSpacing);
			gridView.setVerticalSpacing(config.getVerSpacing());
		}

		// The root layout fills the popup so the area beyond the grid can catch taps.
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		rootLayout.addView(gridView);

	}

	private void initPopWindow() {
		popupWindow = new PopupWindow(context);

		popupWindow.setContentView(rootLayout);
		// The popup is match-parent in both directions, so this cover colour fills it wherever the
		// grid does not.
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
				R.color.study_navigate_pop_cover)));
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.sel_popupwindow_animation);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);

		// Taps on the root layout that miss the grid dismiss the popup through close().
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

	}

	public GridView getGridView() {
		return gridView;
	}

	public boolean isShowing() {
		return popupWindow != null && popupWindow.isShowing();
	}

	/**
	 * Does nothing while the popup is already open, so the options, index and listener of a second
	 * call are dropped. Item clicks go only to the caller's listener, which must call close()
	 * itself if the popup should shut.
	 */
	public void show(View parentView, String[] options, int currentIndex, AdapterView.OnItemClickListener listener) {
		if (popupWindow != null && !popupWindow.isShowing()) {
			adapter.setData(options, currentIndex);

			gridView.setOnItemClickListener(listener);
			// Scrolls so the highlighted row is visible when the popup opens.
			gridView.setSelection(currentIndex);

			// Zero offsets place the popup's top-left at the anchor's bottom-left.
			popupWindow.showAsDropDown(parentView, 0, 0);
		}
	}

	public void close() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

	}

	/**
	 * Redraws rows from the array already held; the highlighted index changes only through show().
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Holds the array reference and highlighted index given to setData; a null array reports zero
	 * rows.
	 */
	private class OptionAdapter extends BaseAdapter {
		private String[] items;

		private int currentIndex;

		@Override
		public Object getItem(int position) {

			return getItemText(position);
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.length;
		}

		public String getItemText(int position) {
			// A position outside the array throws ArrayIndexOutOfBoundsException.
			return items == null ? null : items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logger.debug(TAG, "getView position = " + position + " mCurrentIndex = " + currentIndex);
			if (items != null) {
				ViewHolder2 holder;

				// The row layout and its label id depend on mode; the holder is stored as the
				// view's tag so a recycled row skips findViewById.
				if (convertView == null) {
					holder = new ViewHolder2();

					if (mode == MODE_SINGLE) {
						convertView = LayoutInflater.from(context).inflate(R.layout.sel_subject_list_item, parent,
								false);
						holder.label = (TextView) convertView.findViewById(R.id.txt_subject_name);
					} else {
						convertView = LayoutInflater.from(context).inflate(R.layout.composition_muti_pop, parent,
								false);
						holder.label = (TextView) convertView.findViewById(R.id.composition_pop_muti_text);
					}
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder2) convertView.getTag();
				}

				// Every branch sets both text colour and background because a recycled row keeps
				// the look of the position it showed before.
				if (position == currentIndex) {
					if (mode == MODE_SINGLE) {
						holder.label.setTextColor(Color.WHITE);
						convertView.setBackgroundColor(context.getResources().getColor(R.color.video_green));
					} else if (mode == MODE_MULTI) {
						holder.label.setTextColor(Color.WHITE);
						convertView.setBackgroundResource(R.drawable.studynavigate_blue_round_fill_rectangle_bg);
					}

				} else {
					if (mode == MODE_SINGLE) {
						holder.label.setTextColor(context.getResources().getColor(R.color.video_lesson_text_color));
						convertView.setBackgroundColor(Color.WHITE);
					} else if (mode == MODE_MULTI) {
						holder.label.setTextColor(Color.parseColor("#999999"));
						convertView.setBackgroundResource(R.drawable.btn_choice_subject_selector);
					}
				}
				holder.label.setText(getItemText(position));
				// When the layout has this divider, it is hidden on the last row and shown on the
				// others; with four items, rows 0 to 2 show it and row 3 hides it.
				ImageView ivSplit = ((ImageView) convertView.findViewById(R.id.txt_subject_divider));
				if (ivSplit != null) {
					ivSplit.setVisibility(View.GONE);
					if (position != getCount() - 1) {
						ivSplit.setVisibility(View.VISIBLE);
					}
				}

			}

			return convertView;
		}

		public void setData(String[] options, int index) {
			this.items = options;
			this.currentIndex = index;
			notifyDataSetChanged();
		}
	}

	private class ViewHolder2 {
		TextView label;
	}

	/**
	 * Pixel sizes are computed once from the screen's short side and dp values; the getters pick
	 * the set for the current mode, and single mode has no spacing.
	 */
	class Config {
		static final int MUTI_COLUMN_NUM = 4;

		private int mSingleColumnWidth;
		private int mSingleColumnHeight;
		private int mHorSpacing;
		private int mVerSpacing;

		private int mMutiColumnWidth;
		private int mMutiColumnHeight;

		public Config() {
			mSingleColumnWidth = DisplayUtils.getShortSide();
			mSingleColumnHeight = DensityUtils.dpToPx(context, 60);
			mHorSpacing = DensityUtils.dpToPx(context, 15);
			mVerSpacing = DensityUtils.dpToPx(context, 10);

			mMutiColumnWidth = (DisplayUtils.getShortSide() - 5 * mHorSpacing) / 4;
			mMutiColumnHeight = DensityUtils.dpToPx(context, 35);
		}

		public int getItemWidth() {
			return mode == MODE_SINGLE ? mSingleColumnWidth : mMutiColumnWidth;
		}

		public int getItemHeight() {
			return mode == MODE_SINGLE ? mSingleColumnHeight : mMutiColumnHeight;
		}

		public int getHorSpacing() {
			return mode == MODE_SINGLE ? 0 : mHorSpacing;
		}

		public int getVerSpacing() {
			return mode == MODE_SINGLE ? 0 : mVerSpacing;
		}
	}
}
