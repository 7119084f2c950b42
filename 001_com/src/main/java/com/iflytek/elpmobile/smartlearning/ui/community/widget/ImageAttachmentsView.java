/*
 * Shows picked pictures in a three-column grid, followed by an "add" tile that is the same
 * `addIcon` bitmap object, all held in one list. The grid's adapter reads that list directly.
 * `addBitmaps` takes the add tile off the end, appends the new pictures, and puts the tile back
 * unless the list now holds nine entries. It then publishes the list to `BitmapPool.bitmaps`.
 * Tapping a picture publishes the list without the tile and opens `ImagePagerActivity` at that
 * position. Tapping the tile calls `addListener`. `getBitmaps` and `getBitmapCount` leave the tile
 * out by comparing each entry with `addIcon` by reference.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.ImagePagerActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.core.BitmapPool;

import java.util.ArrayList;
import java.util.Arrays;

public class ImageAttachmentsView extends GridView {

    public interface OnAddPictureListener {
        void onAddPictureClick();
    }

    private Context context;
    private Bitmap addIcon;
    /**
     * Called only from the add tile's click handler; if it is null, tapping the tile does nothing.
     */
    public OnAddPictureListener addListener;

    private ArrayList<Uri> selectedUris = new ArrayList<Uri>();
    /**
     * The adapter holds this same list object, and after `addBitmaps` so does
     * `BitmapPool.bitmaps`, so a change made through any of them shows in all.
     */
    private ArrayList<Bitmap> bitmaps;
    private PictureAdapter adapter;
    /**
     * When false, `addBitmaps` neither strips nor re-adds the tile and `removePicture` never
     * restores it; the tile the constructor adds is still put in the list.
     */
    public boolean addButtonEnabled = true;

    public ImageAttachmentsView(Context context) {
        this(context, null);
    }

    public ImageAttachmentsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        setNumColumns(3);
        int space = (int) this.context.getResources().getDimension(R.dimen.px10);
        setVerticalSpacing(space);
        setHorizontalSpacing(space);
        setGravity(Gravity.LEFT);
        bitmaps = new ArrayList<Bitmap>();
        adapter = new PictureAdapter(bitmaps);
        setAdapter(adapter);
        // The cast needs a bitmap-backed resource; the extracted bitmap's identity is what marks
        // the add tile everywhere else.
        BitmapDrawable drawable = (BitmapDrawable)this.context.getResources().getDrawable(R.drawable.ic_community_post_addpic);
        addIcon = drawable.getBitmap();
        // The list starts as just the tile, so an empty grid shows one add tile.
        bitmaps.add(addIcon);
        adapter.notifyDataSetChanged();
    }

    public void setOnAddPictureListener(OnAddPictureListener listener) {
        this.addListener = listener;
    }

    public void addUris(ArrayList<Uri> uris) {
        selectedUris.addAll(uris);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // `AT_MOST` with a very large height lets every row be measured at full height, so the
        // grid can sit inside a scrolling parent; shifting right by 2 keeps the size inside the
        // measure spec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void addBitmaps(ArrayList<Bitmap> images) {
        // The tile is removed only when it is the last entry, so new pictures go before it.
        if (addButtonEnabled && 0 != bitmaps.size() && bitmaps.get(bitmaps.size() - 1) == addIcon) {
            bitmaps.remove(bitmaps.size() - 1);
        }
        bitmaps.addAll(images);
        // Example: 8 pictures plus the tile, and one more is added: the tile is dropped, giving 9
        // entries, so it is not re-added. With 7 pictures and 3 added, the size is 10 and the tile
        // is appended.
        if (addButtonEnabled && bitmaps.size() != 9) {
            bitmaps.add(addIcon);
        }
        adapter.notifyDataSetChanged();
        // The published list may still end with the add tile.
        syncToStore(bitmaps);
    }

    public void addBitmap(Bitmap bitmap) {
        ArrayList<Bitmap> list = new ArrayList<Bitmap>(Arrays.asList(bitmap));
        addBitmaps(list);
    }

    private void syncToStore(ArrayList<Bitmap> bitmaps) {
        BitmapPool.bitmaps = bitmaps;
    }

    public ArrayList<Bitmap> getBitmaps() {
        ArrayList<Bitmap> tmps = bitmaps;
        if (0 != bitmaps.size() && bitmaps.get(bitmaps.size() - 1) == addIcon) {
            tmps = (ArrayList<Bitmap>)bitmaps.clone();
            tmps.remove(tmps.size() - 1);
        }
        return tmps;
    }

    public int getBitmapCount() {
        if (0 != bitmaps.size() && bitmaps.get(bitmaps.size() - 1) == addIcon) {
            return bitmaps.size() - 1;
        } else {
            return bitmaps.size();
        }
    }

    /**
     * The add tile is removed too and the pool is not updated; the grid stays empty until
     * `addBitmaps` runs again.
     */
    public void clearBitmaps() {
        bitmaps.clear();
        adapter.notifyDataSetChanged();
    }

    private class PictureAdapter extends BaseAdapter {
        private ArrayList<Bitmap> pictures;

        public PictureAdapter(ArrayList<Bitmap> pictures) {
           this.pictures = pictures;
        }

        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new `ShowPictureView` is built on every call and `convertView` is ignored, so no
            // row view is recycled.
            final ShowPictureView spView;
            final Bitmap current = pictures.get(position);
            if (current == addIcon) {
                spView = new ShowPictureView(context, true);
                spView.setBitmap(addIcon);
                // In add mode `ShowPictureView` wires no inner click handler, so the tap is
                // handled by this listener on the frame.
                spView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (addListener != null) {
                            addListener.onAddPictureClick();
                        }
                    }
                });
            } else {
                spView = new ShowPictureView(context, false);
                spView.setBitmap(current);
                spView.setOnPictureActionListener(new ShowPictureView.OnPictureActionListener() {
                    @Override
                    public void onDeleteClick() {
                        // `position` is captured when the row is bound; the removal relies on the
                        // grid having rebound its rows after the previous change.
                        removePicture(position);
                    }

                    @Override
                    public void onImageClick() {
                        // The tile is stripped before publishing so that `position` indexes the
                        // same picture in the pool that the pager reads.
                        if (pictures.get(pictures.size() - 1) == addIcon) {
                            syncToStore(new ArrayList<Bitmap>(pictures.subList(0, pictures.size() - 1)));
                        } else {
                            syncToStore(pictures);
                        }
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        intent.putExtra("intentKeySelectedImageIndex", position);
                        context.startActivity(intent);
                    }
                });
            }
            return spView;
        }

        private void removePicture(int position) {
            // A full grid has 9 pictures and no tile, so the tile is appended before the removal.
            // Example: 9 pictures, remove index 3, giving 10 then 9 entries: 8 pictures plus the
            // tile. `BitmapPool` is not updated here.
            if (addButtonEnabled && pictures.size() == 9 && pictures.get(pictures.size() - 1) != addIcon) {
                pictures.add(addIcon);
            }
            pictures.remove(position);
            notifyDataSetChanged();
        }
    }
}
