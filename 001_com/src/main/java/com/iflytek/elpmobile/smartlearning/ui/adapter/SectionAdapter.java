/*
 * Flattens sections of rows into one RecyclerView list in which each section starts with a header
 * row, and maps every flat position back to its section and row. Subclasses supply the section and
 * row counts and create and bind the two kinds of holder. The base class keeps three parallel
 * arrays indexed by flat position: section, index in section and header flag. It rebuilds them on
 * attach, on a full data change, or when getItemViewType or isHeader finds them still null.
 */
package com.iflytek.elpmobile.smartlearning.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class  SectionAdapter<H extends RecyclerView.ViewHolder,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Registered in the constructor. Only the full onChanged callback is overridden, so
     * notifyDataSetChanged rebuilds the position arrays but range notifications such as
     * notifyItemInserted leave them as they were.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            rebuildPositions();
        }

    }

    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_ITEM = -3;

    private int[] groupPositions = null;
    private int[] childPositions = null;
    private boolean[] isHeaderFlags = null;
    private int itemCount = 0;

    public SectionAdapter() {
        super();
        registerAdapterDataObserver(new SectionDataObserver());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rebuildPositions();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Counts first, then allocates arrays of that size, then fills them; both passes must see the
     * same getSectionCount and getRowCount values. Example: sections of 2 and 1 rows give 5
     * positions: 0 is the header of section 0, 1 and 2 are its rows 0 and 1, 3 is the header of
     * section 1, and 4 is its row 0.
     */
    private void rebuildPositions() {
        itemCount = computeItemCount();
        allocateArrays(itemCount);
        buildPositions();
    }

    // Each section contributes one header row plus its item rows
    private int computeItemCount() {
        final int sectionCount = getSectionCount();
        int itemOffset = 0;
        for (int i = 0; i < sectionCount; ++i) {
            itemOffset += getRowCount(i) + 1;
        }
        return itemOffset;
    }

    private void buildPositions() {
        int sectionIndex;
        final int sectionCount = getSectionCount();
        int itemOffset = 0;
        for (sectionIndex = 0; sectionIndex < sectionCount; ++sectionIndex) {
            setPosition(itemOffset, true, sectionIndex, 0);
            itemOffset += 1;
            for (int i = 0; i < getRowCount(sectionIndex); ++i) {
                setPosition(itemOffset, false, sectionIndex, i);
                itemOffset += 1;
            }
        }
    }

    private void allocateArrays(int itemCount) {
        groupPositions = new int[itemCount];
        childPositions = new int[itemCount];
        isHeaderFlags = new boolean[itemCount];
    }

    private void setPosition(int itemOffset, boolean isHeader, int sectionIndex, int indexInSection) {
        isHeaderFlags[itemOffset] = isHeader;
        groupPositions[itemOffset] = sectionIndex;
        childPositions[itemOffset] = indexInSection;
    }

    /**
     * Any view type that isHeaderViewType does not match goes to item creation, so a subclass that
     * changes getHeaderViewType must also change isHeaderViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return isHeaderViewType(viewType) ? onCreateHeadViewHolder(parent, viewType) : onCreateItemViewHolder(parent,
                viewType);
    }

    /**
     * The casts to H and VH hold only because onCreateViewHolder chose the holder kind from the
     * same view type; a header row's stored index in section is 0.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int sectionIndex = groupPositions[position];
        int indexInSection = childPositions[position];
        if (isHeader(position)) {
            onBindHeadViewHolder((H) holder, sectionIndex);
        } else {
            onBindItemViewHolder((VH) holder, sectionIndex, indexInSection );
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (groupPositions == null) {
            rebuildPositions();
        }

        int sectionIndex = groupPositions[position];
        int indexInSection = childPositions[position];
        return isHeader(position) ? getHeaderViewType(sectionIndex) : getRowViewType(sectionIndex, indexInSection);
    }

    protected int getHeaderViewType(int section) {
        return TYPE_HEADER;
    }

    protected int getRowViewType(int section, int row) {
        return TYPE_ITEM;
    }

    public boolean isHeader(int position) {
        if (isHeaderFlags == null) {
            rebuildPositions();
        }
        return isHeaderFlags[position];
    }

    protected boolean isHeaderViewType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    public int getChildPosition(int position) {
        return childPositions[position];
    }

    protected abstract H onCreateHeadViewHolder(ViewGroup parent, int viewType);
    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);
    protected abstract void onBindHeadViewHolder(H holder, int section);
    protected abstract void onBindItemViewHolder(VH holder, int section, int row);

    protected abstract int getSectionCount();
    protected abstract int getRowCount(int section);

}
