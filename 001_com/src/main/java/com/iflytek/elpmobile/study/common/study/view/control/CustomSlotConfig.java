/*
 * An optional slot flag list. When it is non-empty, SlotViewBuilder uses it instead of its default
 * flags.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

public class CustomSlotConfig  {
    private int[] mCustomSlotViewFlag ;

    public int[] getmCustomSlotViewFlag() {
        return mCustomSlotViewFlag;
    }

    public void setmCustomSlotViewFlag(int[] mCustomSlotViewFlag) {
        this.mCustomSlotViewFlag = mCustomSlotViewFlag;
    }
}
