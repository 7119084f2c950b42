/*
 * Renders an adapter-backed, single-selection spinner on top of TosAdapterView and leaves child
 * placement to subclasses through positionChildren. setAdapter registers a data observer and
 * selects the first item. onMeasure sizes the view from the selected item's view plus padding, and
 * selection changes pass a position delta to positionChildren. Views built while measuring are
 * parked in a RecycleBin keyed by adapter position, so the next measure pass can reuse them
 * instead of calling getView again. Measuring and selection code share the blockLayout flag to
 * ignore requestLayout while children are rebuilt, and saved state restores the selection by row
 * id on a later layout.
 */
package com.iflytek.elpmobile.study.ui.view.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

public abstract class TosAbsSpinner extends TosAdapterView {
   
	/**
	 * Current data source, null when none is set; it is observed through adapterObserver.
	 */
	SpinnerAdapter adapter;

    /**
     * Last specs given to onMeasure, kept so code outside onMeasure can reuse them.
     */
    int heightMeasureSpec;
    
    int widthMeasureSpec;

    /**
     * While true, requestLayout on this view does nothing; it is set around rebuilding the
     * selection UI and around giving a child default layout params.
     */
    boolean blockLayout;

    Interpolator interpolator;
    
    /**
     * Minimum padding per side; onMeasure uses whichever is larger, these or the view's own
     * padding.
     */
    int spinnerPaddingLeft = 0;
    int spinnerPaddingTop = 0;
    int spinnerPaddingRight = 0;
    int spinnerPaddingBottom = 0;
    /**
     * Effective padding, recomputed in each onMeasure.
     */
    Rect spinnerPadding = new Rect();
    View selectedView = null;


    /**
     * Created on first use and reused by pointToPosition, so hit testing does not allocate a Rect
     * per call.
     */
    private Rect hitRect;


    /**
     * Views keyed by adapter position, filled by onMeasure and recycleChildren.
     */
    TosAbsSpinner.RecycleBin recycleBin = new TosAbsSpinner.RecycleBin();

    /**
     * Registered with the current adapter; setAdapter unregisters it before switching adapters.
     */
    private DataSetObserver adapterObserver;

    @Override
    public void setAdapter(Adapter adapter) {
        // Callers must pass a SpinnerAdapter; any other Adapter fails this cast with a
        // ClassCastException.
        setAdapter((SpinnerAdapter) adapter);
    }

    @Override
    public Adapter getAdapter() {
        return getSpinnerAdapter();
    }
    
    public TosAbsSpinner(Context context) {
        super(context);
        initSpinner();
    }

    public TosAbsSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TosAbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
    	initSpinner();
        
    	// If the XML entries attribute is present, it becomes an ArrayAdapter that uses the
    	// platform's simple spinner item and drop-down layouts.
    	TypedArray a = context.obtainStyledAttributes(attrs,
                com.iflytek.elpmobile.AppResources.styleable.AbsSpinner, defStyle, 0);

        CharSequence[] entries = a.getTextArray(com.iflytek.elpmobile.AppResources.styleable.AbsSpinner_entries);
        if (entries != null) {
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_spinner_item, entries);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            setAdapter(adapter);
        }

        // The TypedArray is recycled only after every attribute has been read from it.
        a.recycle();
    }
    

    /**
     * Common code for different constructor flavors
     */
    private void initSpinner() {
        setFocusable(true);
        setWillNotDraw(false);
    }

    /**
     * The Adapter is used to provide the data which backs this Spinner.
     * @param adapter The SpinnerAdapter to use for this Spinner
     */
    public void setAdapter(SpinnerAdapter adapter) {
        // The old adapter is detached first so its change notifications stop reaching this view;
        // then children and selection are cleared.
        if (null != this.adapter) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
            resetList();
        }

        this.adapter = adapter;

        oldSelectedPosition = INVALID_POSITION;
        oldSelectedRowId = INVALID_ROW_ID;

        if (this.adapter != null) {
            oldItemCount = itemCount;
            itemCount = this.adapter.getCount();
            checkFocus();

            adapterObserver = new TosAdapterView.AdapterDataSetObserver();
            this.adapter.registerDataSetObserver(adapterObserver);

            // The first item is selected when there is data; an empty adapter leaves
            // INVALID_POSITION and shows the empty state.
            int position = itemCount > 0 ? 0 : INVALID_POSITION;

            setNextSelectedPosition(position);
            setSelectedPositionInt(position);

            if (itemCount == 0) {
                // Nothing selected
                updateEmptyStatus();
            }

        } else {
            // A null adapter clears children and selection, and the empty state is shown.
            checkFocus();
            resetList();
            // Nothing selected
            updateEmptyStatus();
        }
        
        // Layout is requested on every path, so the new data or empty state is measured again.
        requestLayout();
    }

   

    /**
     * Clear out all children from the list
     */
    void resetList() {
        dataChanged = false;
        needSync = false;

        removeAllViewsInLayout();

        oldSelectedPosition = INVALID_POSITION;
        oldSelectedRowId = INVALID_ROW_ID;

        setNextSelectedPosition(INVALID_POSITION);

        setSelectedPositionInt(INVALID_POSITION);

        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // Use the larger of the view padding and the spinner padding
        spinnerPadding.left = getPaddingLeft() > spinnerPaddingLeft ? getPaddingLeft() : spinnerPaddingLeft;
        spinnerPadding.top = getPaddingTop() > spinnerPaddingTop ? getPaddingTop() : spinnerPaddingTop;
        spinnerPadding.right = getPaddingRight() > spinnerPaddingRight ? getPaddingRight() : spinnerPaddingRight;
        spinnerPadding.bottom = getPaddingBottom() > spinnerPaddingBottom ? getPaddingBottom() : spinnerPaddingBottom;

        // Pending data changes, such as a restored selection, are applied first so that the
        // selected position read below is current.
        if (dataChanged) {
            layout();
        }

        int preferredHeight = 0;
        int preferredWidth = 0;
        boolean needsMeasuring = true;

        int selectedPosition = getSelectedItemPosition();

        if (selectedPosition >= 0 && adapter != null) {
            // Try looking in the recycler. (Maybe we were measured once already)
            View view = recycleBin.take(selectedPosition);
            if (view == null) {
                // Make a new one
                view = adapter.getView(selectedPosition, null, this);
            }
                        
            if (view != null) {
                // Put in recycler of unused Views
                recycleBin.put(selectedPosition, view);
            }

            if (view != null) {
                // A fresh view may have no layout params. Defaults are set with blockLayout on, so
                // any requestLayout that reaches this view in the meantime is ignored.
                if (view.getLayoutParams() == null) {
                    blockLayout = true;
                    view.setLayoutParams(generateDefaultLayoutParams());
                    blockLayout = false;
                }
                measureChild(view, widthMeasureSpec, heightMeasureSpec);

                // Example: a child measured at 40 high with padding top 6 and bottom 4 gives 50,
                // before the suggested minimum and the spec are applied.
                preferredHeight = getChildHeight(view) + spinnerPadding.top + spinnerPadding.bottom;
                preferredWidth = getChildWidth(view) + spinnerPadding.left + spinnerPadding.right;

                needsMeasuring = false;
            }
        }

        // With no adapter, no selection or a null view, height is padding only, and width is
        // padding only under an UNSPECIFIED spec. Otherwise width stays 0 here and is set by the
        // suggested minimum and resolveSize below.
        if (needsMeasuring) {
            // No views -- just use padding
            preferredHeight = spinnerPadding.top + spinnerPadding.bottom;

            if (widthMode == MeasureSpec.UNSPECIFIED) {
                preferredWidth = spinnerPadding.left + spinnerPadding.right;
            }
        }
        preferredHeight = Math.max(preferredHeight, getSuggestedMinimumHeight());
        preferredWidth = Math.max(preferredWidth, getSuggestedMinimumWidth());

        int heightSize = resolveSize(preferredHeight, heightMeasureSpec);
        int widthSize = resolveSize(preferredWidth, widthMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
        this.heightMeasureSpec = heightMeasureSpec;
        this.widthMeasureSpec = widthMeasureSpec;
    }


    /**
     * Subclasses may override these to report another child size; the default is the measured
     * size.
     */
    int getChildHeight(View child) {
        return child.getMeasuredHeight();
    }

    int getChildWidth(View child) {
        return child.getMeasuredWidth();
    }


    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        /*
         * Default to a wrap content height.
         */
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Recycle all the children
     */
    void recycleChildren() {
        // Each child is stored under its adapter position, firstPosition + i: with firstPosition
        // 10, child 2 is stored as 12. The children stay in the layout.
        final TosAbsSpinner.RecycleBin recycleBin = this.recycleBin;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            recycleBin.put(firstPosition + i, child);
        }
    }

    /**
     * Called from onMeasure when the data set has changed.
     */
    @Override
    void layout() {
        super.layout();
    }

    /**
     * Jumps the focus selection to the position specified.
     *
     * @param position Index (starting at 0) of the data item to be selected.
     */
    public void selectPosition(int position, boolean isAnimation) {
    	// animate only when the target position is currently on screen
        setSelectionInternal(position, isAnimation && firstPosition <= position &&
                position <= firstPosition + getChildCount() - 1);
        
        // Animation applies only to on-screen targets: with firstPosition 3 and 5 children,
        // positions 3 to 7 animate and all others jump.
        updateEmptyStatus();
    }

    /**
     * Subclasses move children by delta positions. By the time this is called, the selected
     * position has already been updated.
     */
    abstract void positionChildren(int delta, boolean isAnimation);

    @Override
    public void setSelection(int position) {
        // Unlike selectPosition, this passes no delta to positionChildren; the view is laid out
        // again instead.
        setSelectedPositionInt(position);
        requestLayout();
        invalidate();
        updateEmptyStatus();
    }

    /**
     * Makes the item at the supplied position selected.
     *
     * @param position the position of the item to select
     * @param isAnimation Should the transition be animated
     */
    void setSelectionInternal(int position, boolean isAnimation) {
        if (position == oldSelectedPosition) {
            return;
        }

        // Rebuild selection UI
        blockLayout = true;

        // The delta is taken before setSelectedPositionInt changes selectedPosition: moving from 4
        // to 7 gives 3, and from 7 to 4 gives -3.
        int delta = position - selectedPosition;
        setSelectedPositionInt(position);
        positionChildren(delta, isAnimation);
      
        blockLayout = false;
    }

 
    /**
     * Returns the view corresponding to the currently selected item
     *
     * @return The view corresponding to the currently selected item
     */
    @Override
    public View getSelectedView() {
        if (itemCount > 0 && selectedPosition >= 0) {
            // Children hold only on-screen items, so the index is relative to firstPosition:
            // selected 12 with firstPosition 10 is child 2. getChildAt gives null when that index
            // is out of range.
            return getChildAt(selectedPosition - firstPosition);
        } else {
            return null;
        }
    }

    /**
     * Ignores layout requests while blockLayout is set
     */
    @Override
    public void requestLayout() {
        if (!blockLayout) {
            super.requestLayout();
        }
    }


    public SpinnerAdapter getSpinnerAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    /**
     * Maps a point to a position in the list.
     *
     * @param x X in local coordinate
     * @param y Y in local coordinate
     * @return The position of the item which contains the specified point, or
     *         {@link #INVALID_POSITION} if the point does not intersect an item.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = hitRect;
        if (frame == null) {
            hitRect = new Rect();
            frame = hitRect;
        }

        final int count = getChildCount();
        // Walks from the last child back, so where children overlap, the one added later wins.
        // Children that are not VISIBLE are skipped, and hit rects are in this view's coordinates.
        for (int i = count - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return firstPosition + i;
                }
            }
        }
        return INVALID_POSITION;
    }

    
    /**
     * The selection is parcelled as row id, then position, and read back in the same order: long,
     * then int.
     */
    static class SavedState extends BaseSavedState {
        long selectedId;
        int position;

        /**
         * Constructor called from {@link TosAbsSpinner#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            super(in);
            selectedId = in.readLong();
            position = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeLong(selectedId);
            out.writeInt(position);
        }

        @Override
        public String toString() {
            return "AbsSpinner.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " selectedId=" + selectedId
                    + " position=" + position + "}";
        }

        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        SavedState ss = new SavedState(superState);

        ss.selectedId = getSelectedItemId();

        // A position is saved only with a non-negative id; otherwise INVALID_POSITION is stored.
        if (ss.selectedId >= 0) {
            ss.position = getSelectedItemPosition();
        } else {
            ss.position = INVALID_POSITION;
        }

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be a SavedState made by onSaveInstanceState; anything else fails this
        // cast.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        // The selection is not applied here. The sync fields mark a pending data change, so the
        // next onMeasure calls layout(), which resolves the saved id and position through the
        // inherited sync logic.
        if (ss.selectedId >= 0) {
            dataChanged = true;
            needSync = true;
            syncRowId = ss.selectedId;
            syncPosition = ss.position;
            syncMode = SYNC_SELECTED_POSITION;
            requestLayout();
        }
    }

    protected DataSetObserver getDataSetObserver() {
        return adapterObserver;
    }
    
    /**
     * Holds one view per adapter position; a second put at the same position replaces the earlier
     * view.
     */
    class RecycleBin {
    	private SparseArray<View> views = new SparseArray<View>();
    	
        public void put(int position, View v) {
            views.put(position, v);
        }

        /**
         * take removes the entry while peek leaves it; both return null for an unknown position.
         */
        View take(int position) {
            View result = views.get(position);
            if (result != null) {
            	views.delete(position);
            }
            return result;
        }

        View peek(int position) {
        	
            return views.get(position);
        }
        
        /**
         * Each stored view is removed from this spinner as a detached view before the map is
         * emptied.
         */
        void clear() {
        	
        	final SparseArray<View> scrap = views;
        	final int scrapCount = scrap.size();
            for (int j = 0; j < scrapCount; j++) {
                final View victim = scrap.valueAt(j);
                if (victim != null) {
                	removeDetachedView(victim, true);
                }
            }
	   	     views.clear();
	   	     
        }
    }
}
