/*
 * Keeps online settings: the discount time left, a show flag, a callback time, and update and cart
 * flags. It defines value equality over four of these fields.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;

public class OnlineConfig implements Serializable {

    private long restDiscountTime; // 剩余的折扣时间
    private boolean isShow;
    private int callbackTime; // 召回时间
    private boolean hasUpdate; // 是否有更新
    private boolean hasInCart;// 有购物车为true,false无

    /**
     * The accessor names say discountTime, while the field they read and write is
     * restDiscountTime.
     */
    public long getDiscountTime() {
        return restDiscountTime;
    }

    public void setDiscountTime(long discountTime) {
        this.restDiscountTime = discountTime;
    }

    public boolean isIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Multiplies the stored int by 60 * 1000, so a stored 5 returns 300000. The product is formed
     * in int arithmetic and only then widened to long.
     */
    public long getCallbackTime() {
        return 60 * 1000 * callbackTime;
    }

    public void setCallbackTime(int callbackTime) {
        this.callbackTime = callbackTime;
    }

    /**
     * @return hasUpdate
     */
    public boolean getHasUpdate() {
        return hasUpdate;
    }

    /**
     * @param hasUpdate 要设置的 hasUpdate
     */
    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * @return hasInCart
     */
    public boolean isHasInCart() {
        return hasInCart;
    }

    /**
     * @param hasInCart 要设置的 hasInCart
     */
    public void setHasInCart(boolean hasInCart) {
        this.hasInCart = hasInCart;
    }

    /**
     * Compares only callbackTime and the three flags, so restDiscountTime takes no part. An
     * argument that is not an OnlineConfig falls back to identity through Object.equals.
     */
    public boolean equals(Object value) {
        if (value instanceof OnlineConfig) {
            OnlineConfig config = (OnlineConfig) value;
            return callbackTime == config.callbackTime
                    && hasUpdate == config.hasUpdate
                    && isShow == config.isShow
                    && hasInCart == config.hasInCart;
        } else {
            return super.equals(value);
        }
    }

    /**
     * Combines the same four fields that equals compares, so objects equal under equals get equal
     * hashes.
     */
    public int hashCode() {
        return callbackTime * 1000 + String.valueOf(isShow).hashCode()
                + String.valueOf(hasUpdate).hashCode() * 10
                + String.valueOf(hasInCart).hashCode() * 100;
    }
}
