/*
 * Image picker that queries MediaStore images on a background task and groups them by bucket into
 * albums, plus one album holding every kept image. The user may choose up to maxSelectNum images.
 * The screen switches between a grid of the current album and a ViewPager preview of either that
 * album or the current selection. The state viewMode, albumIndex and selectedImages is shared by
 * every handler. onClick, onItemClick and onPageSelected route through toggleSelection,
 * setViewMode and the update methods to keep the title and buttons in step. The done button
 * returns the chosen files as URIs to the caller of startActivityForResult.
 */
package com.iflytek.elpmobile.framework.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.framework.utils.DisplayUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * maxImageNum travels as the maxSelectNum extra. The result comes back to the caller's
     * onActivityResult under reqCode.
     */
    public static final void start(Activity activity, int maxImageNum,int reqCode) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, AlbumActivity.class);
            intent.putExtra("maxSelectNum", maxImageNum);
            activity.startActivityForResult(intent,reqCode);
        }
    }

    /**
     * The three modes are: a grid of the current album, a preview of that album's images, and a
     * preview of only the selected images.
     */
    private static final int MODE_GRID = 0;
    private static final int MODE_PREVIEW_ITEM = 1;
    private static final int MODE_PREVIEW_SELECTED = 2;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleText;
    private ImageView changeDirButton;
    private TextView doneButton;
    private TextView previewButton;
    private ViewPager previewPager;
    private PreviewPagerAdapter previewAdapter;
    private ImageView previewSelectButton;
    private GridView photoGrid;
    private AlbumGridAdapter gridAdapter;
    private CompositionPopWindow albumPopWindow;
    private LoadImagesTask loadTask;


    /**
     * Albums are keyed by bucket id. LongSparseArray keeps its keys sorted ascending, so
     * valueAt(i) follows key order. The combined album, stored under Long.MIN_VALUE, therefore
     * sits at index 0. albumIndex is an index into this order, not a key.
     */
    private LongSparseArray<AlbumInfo> albums = new LongSparseArray();

    /**
     * Images are kept in the order they were selected. Membership is checked by image id in
     * isSelected.
     */
    private ArrayList<ItemImageInfo> selectedImages = new ArrayList<>();
    private int maxSelectNum; // 最大可选图片数量
    private int albumIndex; // 当前选中的相册

    private int viewMode = MODE_GRID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        initViews();
        startLoading();
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.album_title_layout);
        backButton = (ImageView) findViewById(R.id.album_back);
        titleText = (TextView) findViewById(R.id.album_title);
        changeDirButton = (ImageView) findViewById(R.id.album_change_dir);
        doneButton = (TextView) findViewById(R.id.album_done);
        previewButton = (TextView) findViewById(R.id.album_preview);

        backButton.setOnClickListener(this);
        findViewById(R.id.album_choose_container).setOnClickListener(this);

        photoGrid = (GridView) findViewById(R.id.photo_gridview);
        photoGrid.setNumColumns(AlbumConfig.getThumbNumColumn());
        photoGrid.setColumnWidth(AlbumConfig.getAlbumItemWidth());
        photoGrid.setVerticalSpacing(AlbumConfig.getVerticalSpace());
        photoGrid.setHorizontalSpacing(AlbumConfig.getHorizontalSpace());
        photoGrid.setOnItemClickListener(this);

        previewPager = (ViewPager) findViewById(R.id.album_preview_viewpager);
        previewSelectButton = (ImageView) findViewById(R.id.album_preview_select);

        previewPager.setOnPageChangeListener(this);
        previewSelectButton.setOnClickListener(this);
    }

    /**
     * 数据加载
     */
    private void startLoading() {
        // Defaults to 1, which is single-select mode. That mode changes the result format in
        // confirmSelection.
        maxSelectNum = getIntent().getIntExtra("maxSelectNum", 1);
        loadTask = new LoadImagesTask();
        loadTask.execute();
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.album_back) {
            goBack();
        }
        else if (vId == R.id.album_choose_container) {
            // The popup is created once, on first use. Each later tap toggles it between closed
            // and shown.
            if (albumPopWindow == null) {
                albumPopWindow = new CompositionPopWindow(this, 0);
            }
            if (albumPopWindow.isShowing()) {
                albumPopWindow.close();
            }
            else {
                // Names are built in the same index order as albums, so a popup position maps
                // directly to albumIndex. Each entry takes the form 图库(120).
                String[] albumNames = new String[albums.size()];
                for (int i = 0; i < albums.size(); i++) {
                    albumNames[i] = albums.valueAt(i).getAlbumName() + "(" + albums.valueAt(i).getPhotoSize() + ")";
                }
                albumPopWindow.show(titleLayout, albumNames, albumIndex, this);
            }
        }
        else if (vId == R.id.album_done) {
            confirmSelection();
        }
        else if (vId == R.id.album_preview) {
            // Reachable only while something is selected, because updatePreviewButton removes this
            // listener when the selection is empty.
            setViewMode(MODE_PREVIEW_SELECTED);
            previewPager.setCurrentItem(0);
        }
        else if (vId == R.id.photo_item_img) {
            setViewMode(MODE_PREVIEW_ITEM);
            // The position tag set in getView is an index into the current album. It is also the
            // pager index, because MODE_PREVIEW_ITEM pages over that album in the same order.
            previewPager.setCurrentItem((Integer) v.getTag(R.id.TAG_KEY_POSITION));
        }
        else if (vId == R.id.photo_item_selected) {
            toggleSelection((ImageView) v, (Integer) v.getTag(R.id.TAG_KEY_POSITION));
        }
        else if (vId == R.id.album_preview_select) {
            // The pager's current page serves as the index into previewAdapter's list.
            toggleSelection(previewSelectButton, previewPager.getCurrentItem());
        }
    }

    /**
     * 相册选择器点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Closes the chooser and switches to the album at that position. The grid adapter reads
        // albumIndex on every call, so notifyDataSetChanged is enough to swap its contents.
        if (albumPopWindow != null && albumPopWindow.isShowing()) {
            albumPopWindow.close();
        }
        albumIndex = position;
        gridAdapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * PreviewPager事件监听
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Refreshes the select button and the n/total title for the page now shown.
     */
    @Override
    public void onPageSelected(int arg0) {
        ItemImageInfo imageInfo = previewAdapter.getImageInfo(arg0);
        previewSelectButton.setImageResource(isSelected(imageInfo.getImageId()) ? R.drawable.album_selected : R.drawable.album_unselected);
        updateTitle();
    }

    // /////////////////////////////////////////////////////////////////////////
    // 界面状态变化相关
    // /////////////////////////////////////////////////////////////////////////
    public void setViewMode(int mode) {
        // Each entry into a preview mode builds a new adapter over a copy of the source list.
        // Index 0 is read immediately afterwards, so that list must not be empty.
        viewMode = mode;
        switch (mode) {
            case MODE_GRID:
                previewPager.setVisibility(View.GONE);
                previewSelectButton.setVisibility(View.GONE);
                photoGrid.setVisibility(View.VISIBLE);
                previewButton.setVisibility(View.VISIBLE);
                changeDirButton.setVisibility(View.VISIBLE);
                gridAdapter.notifyDataSetChanged();
                break;
            case MODE_PREVIEW_ITEM:
            case MODE_PREVIEW_SELECTED:
                previewPager.setVisibility(View.VISIBLE);
                previewSelectButton.setVisibility(View.VISIBLE);
                previewAdapter = new PreviewPagerAdapter(
                        viewMode == MODE_PREVIEW_ITEM ? albums.valueAt(albumIndex).getAllImageInfo() : selectedImages);
                previewPager.setAdapter(previewAdapter);

                ItemImageInfo imageInfo = previewAdapter.getImageInfo(0);
                previewSelectButton.setImageResource(isSelected(imageInfo.getImageId()) ? R.drawable.album_selected
                        : R.drawable.album_unselected);

                photoGrid.setVisibility(View.GONE);
                previewButton.setVisibility(View.GONE);
                changeDirButton.setVisibility(View.GONE);
                break;
        }
        updateTitle();
    }

    /**
     * In preview, the title shows the 1-based page number over the page count. For example,
     * current item 2 of 5 pages gives 3/5.
     */
    private void updateTitle() {
        if (viewMode == MODE_GRID) {
            titleText.setText(albums.valueAt(albumIndex).getAlbumName());
        }
        else {
            titleText.setText((previewPager.getCurrentItem() + 1) + "/" + previewAdapter.getCount());
        }
    }

    /**
     * With nothing selected, the button is grey and has no listener. Otherwise it is clickable.
     * Only when more than one image may be chosen does it show the count, so 3 chosen of 9 gives
     * 完成(3/9); in single mode the text stays 完成.
     */
    private void updateDoneButton() {
        if (selectedImages.size() == 0) {
            doneButton.setText("完成");
            doneButton.setBackgroundColor(Color.parseColor("#dcdcdc"));
            doneButton.setOnClickListener(null);
        }
        else {
            doneButton.setOnClickListener(this);
            doneButton.setBackgroundResource(R.drawable.friends_apply_add_friend_selector);
            if (maxSelectNum > 1) {
                doneButton.setText("完成(" + selectedImages.size() + "/" + maxSelectNum + ")");
            }
        }
    }

    /**
     * Uses the same enabling rule as the done button: no listener and grey text while the
     * selection is empty.
     */
    private void updatePreviewButton() {
        previewButton.setOnClickListener(selectedImages.size() == 0 ? null : this);
        previewButton.setTextColor(selectedImages.size() == 0 ? Color.parseColor("#dcdcdc") : Color.parseColor("#5acab6"));
    }

    /**
     * Back from a preview returns to the grid. Only back from the grid finishes the activity.
     */
    private void goBack() {
        if (viewMode == MODE_GRID) {
            finish();
        }
        else {
            setViewMode(MODE_GRID);
        }
    }

    public void onBackPressed() {
        goBack();
    }

    private void confirmSelection() {
        // With nothing selected, the activity finishes without calling setResult, so the caller
        // receives RESULT_CANCELED.
        if (selectedImages.size() > 0) {

            Intent data = new Intent();
            // Single mode puts one URI in the intent data, while multi mode puts the list in the
            // uriList extra. Callers must read whichever one matches the maxSelectNum they passed.
            if (maxSelectNum == 1) { //单选模式
                File file=new File(selectedImages.get(0).getFilePath());
                // From Android N on, files are shared as content URIs from the FileProvider
                // registered under the package name plus .provider, and read permission is
                // granted. Older versions use plain file URIs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri contentUri = FileProvider.getUriForFile(AlbumActivity.this, getApplicationContext().getPackageName() + ".provider",file);
                    data.setData(contentUri);
                    data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else
                    data.setData(Uri.fromFile(file));
            }
            else {
                ArrayList<Uri> uriList = new ArrayList<>();
                for (int i = 0; i < selectedImages.size(); i++) {
                    File file=new File(selectedImages.get(i).getFilePath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri contentUri = FileProvider.getUriForFile(AlbumActivity.this,getApplicationContext().getPackageName() + ".provider",file);
                        uriList.add(contentUri);
                        data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else
                        uriList.add(Uri.fromFile(file));
                }
                data.putParcelableArrayListExtra("uriList", uriList);
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private void toggleSelection(ImageView selectedImage, int index) {
        ItemImageInfo imageInfo;
        // In the grid, the index points into the current album. In preview, it points into the
        // adapter's own copy of its list.
        if (viewMode == MODE_GRID) {
            imageInfo = albums.valueAt(albumIndex).getImageInfoByIndex(index);
        }
        else {
            imageInfo = previewAdapter.getImageInfo(index);
        }



        ImageView cover = null;
        // The cover overlay exists only in a grid cell, where it is found through the tapped
        // button's parent.
        if (viewMode == MODE_GRID) {
            cover = (ImageView) ((View) selectedImage.getParent()).findViewById(R.id.photo_item_cover);
        }
        // A selected image is removed. An unselected one is added only while the selection is
        // below maxSelectNum; otherwise a toast shows the limit and nothing changes.
        if (isSelected(imageInfo.getImageId())) {
            selectedImages.remove(imageInfo);
            selectedImage.setImageResource(R.drawable.album_unselected);
            if (cover != null) {
                cover.setVisibility(View.GONE);
            }
        }
        else if (selectedImages.size() >= maxSelectNum) {

            Toast.makeText(this, "您最多选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();

        }
        else {
            selectedImages.add(imageInfo);
            selectedImage.setImageResource(R.drawable.album_selected);
            if (cover != null) {
                cover.setVisibility(View.VISIBLE);
            }
        }
        // Both buttons are refreshed after every toggle, including a refused one.
        updateDoneButton();
        updatePreviewButton();
    }



    // /////////////////////////////////////////////////////////////////////////
    // 数据加载相关
    // /////////////////////////////////////////////////////////////////////////
    class LoadImagesTask extends AsyncTask<Void, Void, Cursor> {

        /**
         * buildAlbums reads the columns by position: 0 is the id, 1 the size, 2 the path, 3 the
         * bucket id, 4 the bucket name and 6 the orientation, so reordering this array breaks that
         * mapping. Rows are sorted by newest modified, then newest added, then highest id.
         */
        protected Cursor queryImages(Void... params) {
            String[] filters = { MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.ORIENTATION };
            return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filters, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC, " + MediaStore.Images.Media.DATE_ADDED
                            + " DESC, " + MediaStore.Images.Media._ID + " DESC");
        }

        /**
         * Runs on the main thread through onPostExecute. A null cursor means the query returned
         * nothing usable, so a toast is shown and the picker closes.
         */
        protected void onCursorLoaded(Cursor result) {
            if (result != null) {
                buildAlbums(result);
            }
            else {
               CustomToast.showToast(AlbumActivity.this, "获取图片列表失败", 0);
                finish();
            }
        }

        @Override
        protected Cursor doInBackground(Void... params) {
            return queryImages(params);
        }

        @Override
        protected void onPostExecute(Cursor result) {
            onCursorLoaded(result);
        }
    }

    /**
     * Rebuilds the albums from scratch, keeping the cursor's order within each album. Each kept
     * image goes into its bucket's album and into the combined album. The cursor is closed here.
     * Only afterwards are the grid adapter and grid mode set up, because updateTitle reads albums.
     */
    private void buildAlbums(Cursor result) {
        albums.clear();
        // Stored under Long.MIN_VALUE so that it sorts before every bucket id and sits at index 0.
        AlbumInfo photoLib = new AlbumInfo(Long.MAX_VALUE, "图库");
        albums.put(Long.MIN_VALUE, photoLib);
        while (result.moveToNext()) {
            String path = result.getString(2);
            // Rows with no path, or whose file no longer exists, are skipped.
            if (path == null || !new File(path).exists()) {
                continue;
            }
            BitmapFactory.Options options = BitmapUtil.decodeFileBounds(path);
            // A width or height that is not positive means the file could not be read as an image,
            // so the row is skipped.
            if (options.outHeight <= 0 || options.outWidth <= 0) {
                continue;
            }
            long albumId = result.getLong(3);
            AlbumInfo info = albums.get(albumId);
            if (info == null) {
                info = new AlbumInfo(albumId, result.getString(4));
                albums.put(albumId, info);
            }
            // The orientation column is read as an int and stored as its string form.
            ItemImageInfo image = new ItemImageInfo(result.getLong(0), path, result.getLong(1), String.valueOf(result
                    .getInt(6)));
            info.addImageInfo(image);
            photoLib.addImageInfo(image);
        }
        result.close();
        gridAdapter = new AlbumGridAdapter();
        photoGrid.setAdapter(gridAdapter);
        albumIndex = 0;
        setViewMode(MODE_GRID);
    }

    /**
     * Linear search by MediaStore id, so two info objects with the same id count as the same
     * image.
     */
    private boolean isSelected(long imageId) {
        for (ItemImageInfo image : selectedImages) {
            if (image.getImageId() == imageId) {
                return true;
            }
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    //适配器
    //////////////////////////////////////////////////////////////////////////

    class AlbumGridAdapter extends BaseAdapter {

        public Object getItem(int position) {
            return getImageInfo(position);
        }

        /**
         * Reads albumIndex on each call, so one adapter serves whichever album is current. Returns
         * 0 while albumIndex is not below the album count, as before loading.
         */
        public int getCount() {
            return albums.size() > albumIndex ? albums.valueAt(albumIndex).getPhotoSize() : 0;
        }

        public ItemImageInfo getImageInfo(int position) {
            return albums.valueAt(albumIndex).getImageInfoByIndex(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_item, null);
                convertView.setLayoutParams(new AbsListView.LayoutParams(AlbumConfig.getAlbumItemWidth(),
                        AlbumConfig.getAlbumItemHeight()));
            }

            ImageView item_photo = (ImageView) convertView.findViewById(R.id.photo_item_img);
            ImageView item_selected = (ImageView) convertView.findViewById(R.id.photo_item_selected);
            ImageView item_cover = (ImageView) convertView.findViewById(R.id.photo_item_cover);

            item_photo.setOnClickListener(AlbumActivity.this);
            item_selected.setOnClickListener(AlbumActivity.this);
            ItemImageInfo imageInfo = getImageInfo(position);
            // The image-id tag lets a recycled cell skip reloading when it already shows this
            // image. Otherwise the old drawable is cleared first, so a stale picture does not show
            // while the new one loads.
            Object imageId = item_photo.getTag(R.id.TAG_KEY_IMAGE_ID);
            if (imageId == null || (Long) imageId != imageInfo.getImageId()) {
                item_photo.setImageDrawable(null);
                displayImage2(item_photo, imageInfo.getFilePath(), AlbumConfig.getAlbumItemWidth(),
                        AlbumConfig.getAlbumItemHeight(), true, new ThumbnailProcessor());
            }
            item_selected.setImageResource(isSelected(imageInfo.getImageId()) ? R.drawable.album_selected
                    : R.drawable.album_unselected);
            item_cover.setVisibility(isSelected(imageInfo.getImageId()) ? View.VISIBLE : View.GONE);

            // The position tags let onClick find the image index for both the thumbnail and its
            // select button.
            item_selected.setTag(R.id.TAG_KEY_POSITION, position);
            item_photo.setTag(R.id.TAG_KEY_POSITION, position);
            item_photo.setTag(R.id.TAG_KEY_IMAGE_ID, imageInfo.getImageId());
            return convertView;
        }
    }

    class PreviewPagerAdapter extends PagerAdapter {

        private ArrayList<ItemImageInfo> images;

        public PreviewPagerAdapter(ArrayList<ItemImageInfo> images) {
            // Copying the list means that changing the selection while previewing the selected
            // images neither adds nor removes pages.
            this.images = new ArrayList<ItemImageInfo>(images);
        }

        @Override
        public int getCount() {
            return images.size();
        }

        public ItemImageInfo getImageInfo(int position) {
            return images.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView loaded at screen size, without the memory cache and
            // without a processor. destroyItem removes it when the pager drops the page.
            ImageView imageView = new ImageView(AlbumActivity.this);
            ItemImageInfo imageInfo = getImageInfo(position);
            displayImage2(imageView, imageInfo.getFilePath(), DisplayUtils.getLongSide(),
                    DisplayUtils.getShortSide(), false, null);
            container.addView(imageView, 0);
            return imageView;
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //subclass
    //////////////////////////////////////////////////////////////////////////
    class ThumbnailProcessor implements BitmapProcessor {

        @Override
        public Bitmap process(Bitmap bmp) {
            // Scale factors are computed separately for width and height so the bitmap matches the
            // grid cell. For example, a 714x872 bitmap with a 357x436 cell is scaled by 0.5 in
            // each direction.
            return BitmapUtil.scaleBitmap(bmp, (float) AlbumConfig.getAlbumItemWidth() / bmp.getWidth(),
                    (float) AlbumConfig.getAlbumItemHeight() / bmp.getHeight());
        }
    }

    /**
     * 通用图片显示加载方法
     *
     * @param imageView 加载的view
     * @param filePath 加载的原图本地路径
     */
    private void displayImage2(ImageView imageView, String filePath, int screen_width, int screen_height,
                              boolean cacheInMemory, BitmapProcessor bitmapProcessor) {
        //长短边的判断
        BitmapFactory.Options bitmap=BitmapUtil.decodeFileBounds(filePath);
        // Width is compared with the screen's short side and height with its long side. An image
        // smaller in both is centred at its own size; any larger image is scaled to fit.
        int iwidth=bitmap.outWidth;
        int iheight=bitmap.outHeight;

        if(iwidth < DisplayUtils.getShortSide() && iheight < DisplayUtils.getLongSide()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //从文件中得到合适的压缩比例
        options.inSampleSize = BitmapUtil.computeSampleSizeFromFile(filePath, DisplayUtils.getShortSide(), DisplayUtils.getLongSide());
        // considerExifParams lets the loader apply EXIF rotation. When a processor is given, it
        // runs as the pre-processor, before memory caching.
        DisplayImageOptions.Builder build = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheInMemory)
                .decodingOptions(options)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY);
        if (bitmapProcessor != null) {
            build.preProcessor(bitmapProcessor);
        }

        // The loader expects a scheme-prefixed URI, so the local path is wrapped as a file URI.
        String imagePath= ImageDownloader.Scheme.FILE.wrap(filePath);
        ImageLoader.getInstance().displayImage(imagePath, new ImageViewAware(imageView), build.build());



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(AlbumActivity.class.getSimpleName(),"onDestroy run");
        // Clears the shared loader's memory cache, which holds the thumbnails loaded with
        // cacheInMemory set to true.
        ImageLoader.getInstance().clearMemoryCache();
    }
}
