package com.iflytek.elpmobile.study.common.study.view.control;

/**
 * Callbacks for tracking the active slot and slot count, and queries for each slot's title, tag
 * and content.
 */
public interface SlotActionListener {

    /**
     * Set the current active slot position .
     */
    void onSlotChanged(int newSlotPos);

    /**
     * Size of the slots .
     */
    void onSlotSizeChanged(int slotSize);

    /**
     * All slots removed.
     */
    void onSlotsReset();

    /**
     * All slots added.
     */
    void onSlotsReady();

    /**
     * Get the slot title.
     */
    String getSlotTitle();

    /**
     * Get the slot tag.
     */
    String getSlotTag();

    /**
     * Query if the slot have content.
     *
     * @return true means not Empty.
     */
    boolean hasSlotContent();
}
