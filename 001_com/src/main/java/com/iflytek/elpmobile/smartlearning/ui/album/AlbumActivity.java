/*
 * Lets the user pick one or several images from the device's media store and hands their file URIs
 * back to the caller. loadData reads the selection limit and starts QueryTask; handleQueryComplete
 * groups the cursor rows into folders plus an all-images root, installs the grid adapter and
 * enters grid mode. One title bar serves three modes: the grid of the current folder, a pager over
 * that folder, and a pager over the chosen images. setMode swaps the visible views and rebuilds
 * the pager adapter. Selection lives in mSelectedPics, is matched by id, is capped at
 * mMaxSelectNum and drives the done and preview buttons; handleDoneClick returns either one data
 * URI or a list extra.
 */
package com.iflytek.elpmobile.smartlearning.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.composition.ui.SubjectChangePopup;
import com.iflytek.elpmobile.utils.BitmapSaver;
import com.iflytek.elpmobile.utils.Logger;
import com.iflytek.elpmobile.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

/**
 * 多照片单选或多选界面
 */
public class AlbumActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 普通相册模式
	 */
	private static final int MODE_NORMAL_PIC = 0;
	/**
	 * 大图模式
	 */
	private static final int MODE_LARGE_PIC = 1;
	/**
	 * 大图预览模式
	 */
	private static final int MODE_PREVIEW = 2;

	/**
	 * 照片总目录数据
	 */
	LongSparseArray<AlbumDir> mAlbumDatas = new LongSparseArray<AlbumDir>();

	/**
	 * 标题栏控件
	 */
	private RelativeLayout mTitleLayout;
	/**
	 * Back leaves the activity in grid mode and otherwise returns to the grid, the same as
	 * onBackPressed.
	 */
	private ImageView mBack;
	private TextView mTitle;
	private ImageView mChangeDir;
	/**
	 * Clickable only while at least one image is selected, because updateDoneBtn attaches and
	 * removes its listener.
	 */
	private TextView mDone;
	/**
	 * Opens the pager over the selected images; updatePreviewBtn disables it when nothing is
	 * selected.
	 */
	private TextView mPreView;
	/**
	 * 相册照片控件
	 */
	private GridView mGridView;
	/**
	 * 大图预览图片控件
	 */
	private ViewPager mPreViewPager;
	/**
	 * Check mark shown over the pager; tapping it toggles selection of the current page.
	 */
	private ImageView mPreViewSelected;
	
	/**
	 * 选择目录弹窗
	 */
	private SubjectChangePopup mPopWindow;
	/**
	 * 数据库查询任务
	 */
	private QueryTask mQueryTask;
	/**
	 * 照片选项适配器
	 */
	private PicAdapter mPicAdapter;
	/**
	 * 大图预览选项适配器
	 */
	private PreviewAdapter mPreViewAdapter;

	/**
	 * 当前模式
	 */
	private int mMode = MODE_NORMAL_PIC;
	/**
	 * 允许选择最大数
	 */
	private int mMaxSelectNum;
	/**
	 * 当前相册目录索引
	 */
	int mCurDirIndex;
	/**
	 * 已选照片
	 */
	private ArrayList<PicItem> mSelectedPics = new ArrayList<PicItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhixue_photo_album_layout);
		initViews();
		loadData();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		//标题栏控件
		mTitleLayout = (RelativeLayout) findViewById(R.id.album_header_layout);
		mBack = (ImageView) findViewById(R.id.album_header_button_back);
		mTitle = (TextView) findViewById(R.id.album_header_textview);
		mChangeDir = (ImageView) findViewById(R.id.album_header_img_change_dir);
		mDone = (TextView) findViewById(R.id.album_header_tv_done);
		mPreView = (TextView) findViewById(R.id.album_header_tv_preview);
		mBack.setOnClickListener(this);
		mChangeDir.setOnClickListener(this);
		
		//相册图片View
		mGridView = (GridView) findViewById(R.id.gv_avatars);
		// Column count, width and spacing all come from AlbumGridHelper so thumbnails fill the
		// grid evenly.
		mGridView.setNumColumns(AlbumGridHelper.getColumnCount());
		mGridView.setColumnWidth(AlbumGridHelper.getColumnWidth());
		mGridView.setVerticalSpacing(AlbumGridHelper.getVerticalSpacing());
		mGridView.setHorizontalSpacing(AlbumGridHelper.getHorizontalSpacing());
		mGridView.setOnItemClickListener(this);

		//大图预览View
		mPreViewPager = (ViewPager) findViewById(R.id.vp_preview);
		mPreViewSelected = (ImageView) findViewById(R.id.ck_selected);
		mPreViewPager.setOnPageChangeListener(this);
		mPreViewSelected.setOnClickListener(this);
	}

	/**
	 * 加载照片数据
	 */
	private void loadData() {
		// Defaults to 1, which is single-pick mode: handleDoneClick then returns setData instead
		// of a URI list.
		mMaxSelectNum = getIntent().getIntExtra("maxSelectNum", 1);
		mQueryTask = new QueryTask(this);
		mQueryTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_header_button_back:
			if (mMode == MODE_NORMAL_PIC) {
				finish();
			} else {
				setMode(MODE_NORMAL_PIC);
			}
			break;
		case R.id.album_header_tv_done:
			handleDoneClick();
			break;
		case R.id.album_header_img_change_dir:
			// The folder popup is created on first use, and a second tap on the icon closes it.
			if (mPopWindow == null) {
				mPopWindow = new SubjectChangePopup(this, 0);
			}
			if (mPopWindow.isShowing()) {
				mPopWindow.dismiss();
			} else {
				// Labels follow mAlbumDatas index order, so a popup position maps straight to
				// mCurDirIndex; a folder of 12 images reads "name(12)".
				String[] arrNames = new String[mAlbumDatas.size()];
				for (int i = 0; i < mAlbumDatas.size(); i++) {
					arrNames[i] = mAlbumDatas.valueAt(i).getName() + "("
							+ mAlbumDatas.valueAt(i).getCount() + ")";
				}
				mPopWindow.show(mTitleLayout, arrNames, mCurDirIndex, this);
			}
			break;
		case R.id.album_header_tv_preview:
			// Preview always opens on the first selected image.
			setMode(MODE_PREVIEW);
			mPreViewPager.setCurrentItem(0);
			break;
		case R.id.picItem_img_show_small:
			setMode(MODE_LARGE_PIC);
			// The thumbnail's tag is its position within the current folder; the LARGE_PIC pager
			// is built from the same folder list, so that position picks the same image.
			mPreViewPager.setCurrentItem(((Integer) v.getTag(R.id.farest_key)).intValue());
			break;
		case R.id.picItem_mask_small:
			handleSelectClick((ImageView) v, (Integer) v.getTag(R.id.farest_key));
			break;
		case R.id.ck_selected:
			// In the pager, the current page index is the position handed to handleSelectClick.
			handleSelectClick(mPreViewSelected, mPreViewPager.getCurrentItem());
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
		// A folder chosen from the popup becomes current, and the grid and title are redrawn for
		// it.
		mPopWindow.dismiss();
		mCurDirIndex = position;
		mPicAdapter.notifyDataSetChanged();
		updateTitle();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the check mark and the "n/total" title in step as the user swipes.
		PicItem item = mPreViewAdapter.getItem(position);
		mPreViewSelected.setImageResource(isPicSelected(item.getId()) ? R.drawable.oralpractice_checked
				: R.drawable.oralpractice_unchecked);
		updateTitle();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	/**
	 * 设置当前模式
	 * @param mode
	 */
	public void setMode(int mode) {
		mMode = mode;
		switch (mode) {
		case MODE_NORMAL_PIC:
			mPreViewPager.setVisibility(View.GONE);
			mPreViewSelected.setVisibility(View.GONE);
			mGridView.setVisibility(View.VISIBLE);
			mPreView.setVisibility(View.VISIBLE);
			mChangeDir.setVisibility(View.VISIBLE);
			mPicAdapter.notifyDataSetChanged();
			break;
		case MODE_LARGE_PIC:
		case MODE_PREVIEW:
			mPreViewPager.setVisibility(View.VISIBLE);
			mPreViewSelected.setVisibility(View.VISIBLE);
			// A new adapter is built on every switch: LARGE_PIC pages through the current folder
			// and PREVIEW through mSelectedPics. The mark set for page 0 here is corrected by
			// onPageSelected when the caller then moves to another page.
			mPreViewAdapter = new PreviewAdapter(this,mMode == MODE_LARGE_PIC ? mAlbumDatas.valueAt(mCurDirIndex).getItems() : mSelectedPics);
			mPreViewPager.setAdapter(mPreViewAdapter);
			PicItem item = mPreViewAdapter.getItem(0);
			mPreViewSelected.setImageResource(isPicSelected(item.getId()) ? R.drawable.oralpractice_checked : R.drawable.oralpractice_unchecked);
			mGridView.setVisibility(View.GONE);
			mPreView.setVisibility(View.GONE);
			mChangeDir.setVisibility(View.GONE);
			break;
		}
		updateTitle();
	}
	
	/**
	 * 刷新标题栏
	 */
	private void updateTitle() {
		// Grid mode shows the folder name; pager mode shows a 1-based counter, so page index 2 of
		// 10 reads "3/10".
		if (mMode == MODE_NORMAL_PIC) {
			mTitle.setText(mAlbumDatas.valueAt(mCurDirIndex).getName());
		} else {
			mTitle.setText((mPreViewPager.getCurrentItem() + 1) + "/" + mPreViewAdapter.getCount());
		}
	}

	/**
	 * 刷新完成按钮
	 */
	private void updateDoneBtn() {
		// With nothing selected the button is greyed, relabelled and inert; in multi-pick mode it
		// shows a count, for example "完成(2/9)", while single-pick mode keeps its text.
		if (mSelectedPics.size() == 0) {
			mDone.setText("完成");
			mDone.setBackgroundColor(Color.parseColor("#dcdcdc"));
			mDone.setOnClickListener(null);
		} else {
			mDone.setOnClickListener(this);
			mDone.setBackgroundResource(R.drawable.zhixue_btn_finish_bg);
			if (mMaxSelectNum > 1) {
				mDone.setText("完成(" + mSelectedPics.size() + "/" + mMaxSelectNum + ")");
			}
		}
	}
	
	/**
	 * 刷新预览按钮
	 */
	private void updatePreviewBtn() {
		mPreView.setOnClickListener(mSelectedPics.size() == 0 ? null : this);
		mPreView.setTextColor(mSelectedPics.size() == 0 ? Color.parseColor("#dcdcdc") : Color.parseColor("#5acab6"));
	}

	private void handleBackClick() {
		if (mMode == MODE_NORMAL_PIC) {
			finish();
		} else {
			setMode(MODE_NORMAL_PIC);
		}
	}

	@Override
	public void onBackPressed() {
		if (mMode == MODE_NORMAL_PIC) {
			finish();
		} else {
			setMode(MODE_NORMAL_PIC);
		}
	}
	
	/**
	 * 处理完成按钮点击事件，将已选照片传递给回调界面
	 */
	private void handleDoneClick() {
		// With no selection the activity finishes without calling setResult, so the caller
		// receives RESULT_CANCELED.
		if (mSelectedPics.size() > 0) {
			Intent intent = new Intent();
			// Single-pick mode returns one file URI as the intent data; otherwise all paths go, in
			// selection order, into the "uriList" extra.
			if (mMaxSelectNum == 1) {
				intent.setData(Uri.fromFile(new File(mSelectedPics.get(0).getPath())));
			} else {
				ArrayList<Uri> list = new ArrayList<Uri>();
				for (int i = 0; i < mSelectedPics.size(); i++) {
					list.add(Uri.fromFile(new File(mSelectedPics.get(i).getPath())));
				}
				intent.putParcelableArrayListExtra("uriList", list);
			}
			setResult(RESULT_OK, intent);
		}
		finish();
	}
	
	/**
	 * 处理选择事件，如果已选的项目中不存在当前选择项目则添加，否则删除
	 * @param selectView
	 * @param pos
	 */
	private void handleSelectClick(ImageView selectView, int pos) {
		PicItem item;
		if (mMode == MODE_NORMAL_PIC) {
			item = mAlbumDatas.valueAt(mCurDirIndex).getItem(pos);
		} else {
			item = mPreViewAdapter.getItem(pos);
		}
		ImageView showSelectView = null;
		// In the grid, the tapped mask's parent row also holds the overlay marking the image as
		// selected; the pager has no such overlay.
		if (mMode == MODE_NORMAL_PIC) {
			View layout = (View) selectView.getParent();
			showSelectView = (ImageView) layout.findViewById(R.id.imgview_selected);
		}
		
		if (isPicSelected(item.getId())) {
			mSelectedPics.remove(item);
			selectView.setImageResource(R.drawable.oralpractice_unchecked);
			if (showSelectView != null) {
				showSelectView.setVisibility(View.GONE);
			}
		} else if (mSelectedPics.size() >= mMaxSelectNum) {
			Toast.makeText(this, "您最多选择" + mMaxSelectNum + "张图片", Toast.LENGTH_SHORT)
					.show();
		} else {
			mSelectedPics.add(item);
			selectView.setImageResource(R.drawable.oralpractice_checked);
			if (showSelectView != null) {
				showSelectView.setVisibility(View.VISIBLE);
			}
		}
		// Both header buttons are refreshed after every toggle, so their state always matches
		// mSelectedPics.
		updateDoneBtn();
		updatePreviewBtn();
	}

	/**
	 * 数据库查询后回调处理方法
	 * @param cursor
	 */
	final void handleQueryComplete(Cursor cursor) {
		mAlbumDatas.clear();
		// The root is stored under the smallest key, so it sorts first in the LongSparseArray and
		// becomes index 0, which is the folder shown on load.
		AlbumDir mImageRoot = new AlbumDir(Long.MAX_VALUE, "图库");
		mAlbumDatas.put(Long.MIN_VALUE, mImageRoot);
		while (cursor.moveToNext()) {
			// Columns are read by position, so these indexes must match the order of the query's
			// projection.
			String filePath = cursor.getString(2);
			// Rows whose file is missing, or whose bounds decode to a non-positive size, are
			// skipped and never counted.
			if (filePath != null && new File(filePath).exists()) {
				BitmapFactory.Options _opts = BitmapSaver.getBitmapOptions(filePath);
				if (_opts.outHeight <= 0 || _opts.outWidth <= 0) {
					continue;
				}
			} else {
				continue;
			}
			long folderId = cursor.getLong(3);
			// The first image seen in a folder creates that folder's entry.
			AlbumDir dir = mAlbumDatas.get(folderId);
			if (dir == null) {
				dir = new AlbumDir(folderId, cursor.getString(4));
				mAlbumDatas.put(folderId, dir);
			}
			// Each image is added both to its folder and to the root, so the root count is the
			// total number of images kept.
			PicItem item = new PicItem(cursor.getLong(0),
					filePath, cursor.getLong(1),
					String.valueOf(cursor.getInt(6)));
			dir.addItem(item);
			mImageRoot.addItem(item);
		}
		// The cursor is consumed and closed here, so no caller should reuse it.
		cursor.close();
		mPicAdapter = new PicAdapter(this);
		mGridView.setAdapter(mPicAdapter);
		// Always restarts on the root folder, since the folder indexes have just been rebuilt.
		mCurDirIndex = 0;
		setMode(MODE_NORMAL_PIC);
	}

	/**
	 * 判断指定id的项目是否已被选中
	 * @param id
	 * @return
	 */
	final boolean isPicSelected(long id) {
		// Linear scan comparing ids; this is cheap because the selection is capped by
		// mMaxSelectNum.
		for (PicItem item : mSelectedPics) {
			if (item.getId() == id)
				return true;
		}
		return false;
	}

	/**
	 * 单张图片加载方法
	 * @param view 显示控件
	 * @param path 图片路径
	 * @param width 暂时无用宽
	 * @param height 暂时无用高
	 * @param cacheInMemory 是否存于内存
	 * @param processor 要添加的处理器
	 */
	final void loadPhoto(ImageView view, String path, int width, int height,boolean cacheInMemory, BitmapProcessor processor) {
		// Images smaller than the screen in both dimensions use CENTER_INSIDE so they are not
		// scaled up; larger ones use FIT_CENTER to fit.
		BitmapFactory.Options bitmapOptions = BitmapSaver.getBitmapOptions(path);
		if(bitmapOptions.outWidth < ScreenUtils.getScreenWidth() && bitmapOptions.outHeight< ScreenUtils.getScreenHeight()){
			view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}else{
			view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		
		// RGB_565 uses two bytes per pixel, and the sample size is computed from the screen
		// dimensions, so large photos are downsampled while decoding.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inSampleSize = BitmapSaver.calculateSampleSize(path, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
		DisplayImageOptions.Builder bitmapDisplayOptions = new DisplayImageOptions.Builder();
		bitmapDisplayOptions.cacheInMemory(cacheInMemory);
		bitmapDisplayOptions.decodingOptions(opts);
		bitmapDisplayOptions.considerExifParams(true);
		bitmapDisplayOptions.imageScaleType(ImageScaleType.EXACTLY);
		if (processor != null) {
			bitmapDisplayOptions.preProcessor(processor);
		}
		// ImageLoader needs a scheme-prefixed URI, so the plain path is wrapped as a file URI.
		String uri = ImageDownloader.Scheme.FILE.wrap(path);
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(view),bitmapDisplayOptions.build());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops ImageLoader's in-memory bitmaps when the picker closes.
		Logger.release(AlbumActivity.class.getSimpleName());
		ImageLoader.getInstance().clearMemoryCache();
	}
}
