package com.iflytek.elpmobile.assignment.ui.pay.model;

/**
 * One item that can be bought for vacation homework (a subject, or "quanke": all subjects): id, type, name, prices, whether it is bought already and whether the user ticked it.
 */
public class VacationPayItemsInfo {

    private String itemId;
    private String itemType;
    private String itemName;
    private float curPrice;
    private float oriPrice;
    private boolean isbuy;
    /** Ticked in the pay screen; local state, not sent by the server. */
    private transient boolean isSelected;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public float getOriPrice() {
        return oriPrice;
    }

    public void setOriPrice(float oriPrice) {
        this.oriPrice = oriPrice;
    }

    public boolean getIsbuy() {
        return isbuy;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setisSelected(boolean selected) {
        this.isSelected = selected;
    }
}
