/*
 * Runs a compose screen with a text box, a grid of picked images and a full-screen preview pager,
 * all driven by the shared imageUris list. The list keeps a null placeholder at index 0 for the
 * add cell. The grid therefore shows every entry, while the pager shows only the entries after the
 * placeholder. When a pick result arrives, its Uris are appended, the send button state is
 * recomputed, the grid is redrawn and the pager gets a new adapter. Binding a grid cell decodes
 * its image, starts one upload per pick and shows a thumbnail. The send button click and
 * getSendType are left to subclasses.
 */
package com.iflytek.elpmobile.community.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.resources.R;
import com.iflytek.elpmobile.community.manager.CommunityManager;
import com.iflytek.elpmobile.community.widget.ScaleImageView;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.ImageFileUtils;
import com.iflytek.elpmobile.framework.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.umeng.comm.core.beans.ImageItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public abstract class CommunitySendBaseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    protected EditText contentInput;
    protected ImageView closeView;
    protected Button sendButton;
    protected TextView titleView, subtitleView;
    protected GridView imageGrid;
    protected ArrayList<ImageItem> imageItems;

    /**
     * These two values are the states of viewState; while it holds STATE_PREVIEW, onBackPressed
     * hides the pager instead of leaving the screen.
     */
    static int STATE_PREVIEW = 0;
    static int STATE_EDITING = 1;
    int viewState = STATE_EDITING;
    ViewPager previewPager;
    private PreviewPagerAdapter previewAdapter;
    protected GridAdapter gridAdapter;

    /**
     * Index 0 is always the null add-button entry and picked images start at index 1, so size() ==
     * 1 means nothing is picked yet.
     */
    protected ArrayList<Uri> imageUris;

    /**
     * The picked images already handed to uploadImage, each by its pick's own Uri object, so an
     * image picked twice is uploaded twice but a cell bound again is not.
     */
    private final Set<Uri> uploadedUris = Collections.newSetFromMap(new IdentityHashMap<Uri, Boolean>());

    int sendType;

    public byte activityId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_comm_send_base_activity);
        initViews();

    }

    /**
     * The send button starts unclickable and stays that way until updateSendButton finds text or
     * an image.
     */
    private void initViews() {
        sendType = getSendType();
        closeView = (ImageView) findViewById(R.id.closeIV);
        closeView.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.sendBT);
        sendButton.setOnClickListener(this);
        sendButton.setClickable(false);
        titleView = (TextView) findViewById(R.id.titleTV);
        subtitleView = (TextView) findViewById(R.id.subTitleTV);
        contentInput = (EditText) findViewById(R.id.contentET);
        contentInput.addTextChangedListener(new ContentTextWatcher(CommunitySendBaseActivity.this));
        //图片网格框
        imageGrid = (GridView) findViewById(R.id.img_grid);
        imageGrid.setSelector(new ColorDrawable(0));
        gridAdapter = new GridAdapter(CommunitySendBaseActivity.this);
        // The grid adapter is attached before imageUris exists, which is why GridAdapter.getCount
        // guards against null.
        imageGrid.setAdapter(gridAdapter);
        //图片预览界面初始化
        previewPager = (ViewPager) findViewById(R.id.previewViewPager);
        previewPager.setOnPageChangeListener(this);
        //已选择的图片列表
        imageUris = new ArrayList<Uri>();
        imageItems = new ArrayList<ImageItem>();
        //add为按钮图标，用于表示可以添加图片
        imageUris.add(null);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(contentInput, InputMethodManager.SHOW_FORCED);
    }

    public abstract int getSendType();

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
    }


    @Override
    public void onBackPressed() {
        // A back press while previewing only returns to editing and leaves the activity open.
        if (viewState == STATE_PREVIEW) {
            previewPager.setVisibility(View.GONE);
            viewState = STATE_EDITING;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIV:
               finish();
                break;
        }
    }

    /**
     * A multi-pick sets this to the last list index; for example, [null, a] plus [b, c] gives
     * [null, a, b, c] and index 3.
     */
    int selectedIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The loading dialog opens before the request code is checked; the upload callbacks or the
        // catch in getView are what close it again.
        if (resultCode == RESULT_OK) {
            mLoadingDialog.show("正在上传图片...");
            switch (requestCode) {
                case 2000:
                    if (data != null) {
                        // A single pick arrives as getData(); a multi-pick arrives as the
                        // "uriList" extra.
                        if (data.getData() != null) {
                            imageUris.add(data.getData());
                        } else {
                            ArrayList<Uri> mUris = data.getParcelableArrayListExtra("uriList");
                            imageUris.addAll(mUris);
                            selectedIndex = imageUris.size() - 1;
                            // Clearing both collections means every cell uploads again when it is
                            // next bound, including images picked earlier.
                            imageItems.clear();
                            uploadedUris.clear();
                        }
                        updateSendButton();
                        gridAdapter.notifyDataSetChanged();
                        previewAdapter = new PreviewPagerAdapter(this);
                        previewPager.setAdapter(previewAdapter);
                    }
                    break;
            }
        }
    }

    /**
     * 更新发布按钮状态
     */
    void updateSendButton() {
        // The button is disabled only when the trimmed text is empty and no image is picked; for
        // example, "  " with one image still enables it.
        if ("".equals(contentInput.getText().toString().trim()) && imageUris.size() == 1) {
            sendButton.setClickable(false);
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_send_item_btn_disable_drawable));
        } else {
            sendButton.setClickable(true);
            sendButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.umeng_comm_btn_send_item_selector));
        }
    }

    /** Closes the loading dialog (used by the upload and send callbacks of this package). */
    void dismissLoading() {
        mLoadingDialog.dismiss();
    }

    /** Gives the preview pager a fresh adapter so it sees the current images. */
    void refreshPreview() {
        previewAdapter = new PreviewPagerAdapter(this);
        previewPager.setAdapter(previewAdapter);
    }

    /**
     * imageUris的第一个元素用于表示按钮
     * 图片列表的第一个元素为空，后面的元素显示图片
     */
    class GridAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;

        public GridAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Returns 0 while imageUris is unset during initViews.
            return imageUris == null ? 0 : imageUris.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUris.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.umeng_comm_publish_image_grid_selected_item, parent, false);
                // Stops the grid's parent from intercepting touches, so taps on cell icons reach
                // their listeners.
                parent.requestDisallowInterceptTouchEvent(true);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
                viewHolder.deleteView = (ImageView) convertView.findViewById(R.id.item_remove);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Position 0 is the add cell: it has no delete icon, and its null Uri skips decoding
            // below.
            if (position == 0) {
                viewHolder.deleteView.setVisibility(View.GONE);
            } else {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            }

            Uri imgUri = imageUris.get(position);
            if (imgUri != null) {
                try {
                    //获取缩放比例
                    BitmapFactory.Options options = ImageFileUtils.getImageOptions(getImagePath(context, imgUri));
                    // The sample size is worked out from the image bounds against the screen size
                    // before the full decode.
                    int sz = ImageFileUtils.computeSampleSize(options.outWidth, options.outHeight, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                    //缩放图片
                    Bitmap bitmapScale = ImageFileUtils.decodeScaled(getImagePath(context, imgUri), sz);
                    //上传缩放后的图片 (once per picked image: the grid binds its cells again on every refresh)
                    if (uploadedUris.add(imgUri)) {
                        CommunityManager.getInstance().uploadImage(context, bitmapScale, new ThumbnailCallback(GridAdapter.this));
                    }
                    Bitmap bitmap = ImageFileUtils.decodeThumbnail(getImagePath(context, imgUri), context.getResources().getDimensionPixelSize(R.dimen.umeng_comm_publish_photo_size), context.getResources().getDimensionPixelSize(R.dimen.umeng_comm_publish_photo_size));
                    viewHolder.imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
            }
            // Tags and listeners are set again on every bind, so a recycled cell always carries
            // its current position.
            viewHolder.imageView.setTag(position);
            viewHolder.imageView.setOnClickListener(new ImageClickListener(GridAdapter.this));
            viewHolder.deleteView.setTag(position);
            viewHolder.deleteView.setOnClickListener(new DeleteClickListener(GridAdapter.this));
            return convertView;
        }

        class ViewHolder {
            public ImageView imageView;
            public ImageView deleteView;
        }
    }

    /**
     * Shows one page per picked image, with page i mapping to imageUris[i + 1]; for example, a
     * list of size 4 gives 3 pages.
     */
    class PreviewPagerAdapter extends PagerAdapter {
        private Context context;
        private ArrayList<ImageView> pageViews;

        public PreviewPagerAdapter(Context context) {
            this.context = context;
            // The initial capacity is imageUris.size() - 1, which is zero while only the
            // placeholder exists.
            pageViews = new ArrayList<ImageView>(imageUris.size() - 1);
        }

        @Override
        public int getCount() {
            return imageUris.size() - 1;
        }

        /**
         * The + 1 offset skips the add-button placeholder.
         */
        public Object getItemUri(int pos) {
            return imageUris.get(pos + 1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View view, int arg1, Object arg2) {
            // This removes the page view that the pager passes in.
            ((ViewPager) view).removeView((View) arg2);
            pageViews.remove(arg2);
        }

        @Override
        public Object instantiateItem(View view, int index) {
            // Each page is a new view that serves both as the page and as its key, which is what
            // the identity check in isViewFromObject relies on.
            ImageView iv = new ScaleImageView(CommunitySendBaseActivity.this);
            Uri imgUri = imageUris.get(index + 1);

            displayImage2(iv, getImagePath(context, imgUri), ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth(), false, null);
            iv.setOnClickListener(new PageClickListener(PreviewPagerAdapter.this));
            pageViews.add(iv);
            ((ViewPager) view).addView(iv, 0);
            return iv;
        }
    }

    /**
     * 获取图片的文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    public static String getImagePath(Context context, Uri uri) {
        String ret = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                ret = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                ret = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // content uri
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            ret = cursor.getString(columnIndex);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }

        }
        return ret;
    }

    /**
     * A non-null opts is changed in place to RGB_565. Null data returns null without decoding.
     */
    public static Bitmap decodeBitmap(byte[] data, BitmapFactory.Options opts) {
        if (opts != null)
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = null;
        if (data != null) {
            if (opts != null) {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } else {
                bm = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        }
        return bm;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams,
     * including the caller's input.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        outStream.close();
        inStream.close();
        return data;
    }

    /**
     * Images smaller than the screen in both dimensions get CENTER_INSIDE, so they are not
     * enlarged; larger ones are scaled down with FIT_CENTER.
     */
    private void displayImage2(ImageView iv, String path,
                               int width, int height, boolean cacheInMemory, BitmapProcessor bitmapDisplayer) {
        BitmapFactory.Options options = ImageFileUtils.getImageOptions(path);


        if (options.outWidth < ScreenUtils.getScreenWidth()
                && options.outHeight < ScreenUtils.getScreenHeight()) {
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        // Decoding in RGB_565 and at this sample size keeps preview bitmaps near screen size.
        int scale = ImageFileUtils.getSampleSize(path, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        opts.inSampleSize = scale;

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(cacheInMemory);
        optionsBuilder.decodingOptions(opts);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        if (bitmapDisplayer != null) {
            optionsBuilder.preProcessor(bitmapDisplayer);
        }
        // The raw path is wrapped in the file scheme that Universal Image Loader expects for local
        // files.
        path = ImageDownloader.Scheme.FILE.wrap(path);
        ImageLoader.getInstance().displayImage(path, new ImageViewAware(iv), optionsBuilder.build());
    }

}
