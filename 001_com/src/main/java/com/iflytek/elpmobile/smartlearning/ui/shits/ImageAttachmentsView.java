/*
 * Shows attached pictures in a three-column grid. The view, its adapter and SharedBitmaps.bitmaps
 * all hold one shared bitmap list. While addButtonEnabled is set, that list may end with the
 * addIcon bitmap, which is recognised only by reference equality and is drawn as an add tile
 * instead of a removable picture. addBitmaps and the adapter's removeBitmap keep that trailing
 * tile in step with a nine-cell limit. getBitmaps and getBitmapCount leave the tile out, so
 * callers see only real pictures.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.shits.common.SharedBitmaps;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ShowPictureView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Displays the selected image attachments in a grid.
 */
public class ImageAttachmentsView extends GridView {
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private ArrayList<Uri> pendingUris = new ArrayList<Uri>(9);
	private ArrayList<Bitmap> bitmaps;
	private AttachmentAdapter adapter;
	Context context;

	public interface AttachmentListener {
		public void onChanged();
	}

	Bitmap addIcon;
	public ImageAttachmentsView(Context context) {
		this(context, null);
	}
	public ImageAttachmentsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setNumColumns(3);
		int padding = (int) this.context.getResources().getDimension(R.dimen.px10);
		this.setVerticalSpacing(padding);
		this.setHorizontalSpacing(padding);
		
		bitmaps = new ArrayList<Bitmap>();
		adapter = new AttachmentAdapter(bitmaps);
		this.setAdapter(adapter);
		
		// Kept as a field because the add tile is detected by identity with this exact Bitmap
		// object, not by its pixels.
		addIcon = ((BitmapDrawable)this.context.getResources().getDrawable(R.drawable.playground_add_picture)).getBitmap();
	}

	/**
	 * If true the "add" button is appended automatically.
	 */
	public boolean addButtonEnabled = true;

	public AttachmentListener listener;
	public void setListener(AttachmentListener listener) {
		this.listener = listener;
	}
	public void addUris(ArrayList<Uri> uris) {
		pendingUris.addAll(uris);
		adapter.notifyDataSetChanged();
	}

	public void removeUris(ArrayList<Uri> uris) {
	}

	public void addBitmaps(ArrayList<Bitmap> bitmaps) {
		// Drops the trailing add tile first so the new pictures land before it rather than after
		// it.
		if(this.addButtonEnabled &&
			   this.bitmaps.size() != 0 &&
			   this.bitmaps.get(this.bitmaps.size() - 1) == this.addIcon) {
			this.bitmaps.remove(this.bitmaps.size() - 1);
		}
		
		this.bitmaps.addAll(bitmaps);
		
		// Re-appends the tile unless exactly nine entries are present: 7 pictures plus 2 new ones
		// makes 9 and no tile is added, while 7 plus 1 gives 8 pictures with the tile as the ninth
		// cell.
		if(this.addButtonEnabled &&
		   this.bitmaps.size() != 9) {
			this.bitmaps.add(this.addIcon);
		}
		
		adapter.notifyDataSetChanged();

		// Publishes the list object itself to SharedBitmaps, including any trailing add tile.
		setSharedBitmaps(this.bitmaps);
	}
	
	public void addBitmap(Bitmap bitmap) {
		addBitmaps(new ArrayList<Bitmap>(Arrays.asList(bitmap)));
	}

	final void setSharedBitmaps(ArrayList<Bitmap> bm) {
		SharedBitmaps.bitmaps = bm;
	}

	public ArrayList<Bitmap> getBitmaps() {
		// Returns the live list when it has no trailing tile; otherwise it returns a shallow clone
		// without the tile, so the displayed list is never shortened here.
		ArrayList<Bitmap> bms = bitmaps;
		if(this.bitmaps.size() != 0 &&
		   this.bitmaps.get(this.bitmaps.size() - 1) == this.addIcon) {
			bms = (ArrayList<Bitmap>)this.bitmaps.clone();
			bms.remove(bms.size() - 1);
		}
		return bms;
	}
	
	public int getBitmapCount() {
		return (this.bitmaps.size() != 0 && 
				this.bitmaps.get(this.bitmaps.size() - 1) == this.addIcon)
			? this.bitmaps.size() - 1 
			: this.bitmaps.size();
	}

	public void clearBitmaps() {
		this.bitmaps.clear();
		adapter.notifyDataSetChanged();
	}

	class AttachmentAdapter extends BaseAdapter {
		ArrayList<Bitmap> bitmaps;
		
		public AttachmentAdapter(ArrayList<Bitmap> bm) {
			this.bitmaps = bm;
			
		}

		public int getCount() { return bitmaps.size(); }
		public Object getItem(int idx) { return bitmaps.get(idx); }
		public long getItemId(int idx) { return 0; }
		/**
		 * A new view is built on every call and conv is not reused; the add tile gets a click
		 * listener, and every other cell gets a remove listener bound to its position idx.
		 */
		public View getView(int idx, View conv, ViewGroup parent) {
			Bitmap bitmap = bitmaps.get(idx);
			if(bitmap == ImageAttachmentsView.this.addIcon) {
				ImageView view = new ImageView(ImageAttachmentsView.this.context);
				view.setImageBitmap(ImageAttachmentsView.this.addIcon);
				
				// set click listener
				view.setOnClickListener(new AddImageClickListener(this));
				
				return view;
				
			} else {
				ShowPictureView showPictureView = new ShowPictureView(ImageAttachmentsView.this.context);
				showPictureView.setImage(bitmap);
				
				// set remove image listener
				showPictureView.setListener(new RemoveImageListener(this, idx));
				
				return showPictureView;
			}
		}
		
		final void removeBitmap(int idx) {
			// With nine pictures and no tile, the tile is appended before the removal so the freed
			// cell becomes the add tile: 9 pictures with idx 4 removed leaves 8 pictures plus the
			// tile. Appending at the end first keeps idx pointing at the same picture.
			if(ImageAttachmentsView.this.addButtonEnabled &&
				   this.bitmaps.size() == 9 &&
				   this.bitmaps.get(bitmaps.size() - 1) != ImageAttachmentsView.this.addIcon) {
				this.bitmaps.add(ImageAttachmentsView.this.addIcon);
			}
			this.bitmaps.remove(idx);
			this.notifyDataSetChanged();
		}
	}
}
