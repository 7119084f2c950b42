/*
 * Stores one x/y position in a single shared instance. getInstance creates it under a static lock.
 */
package com.iflytek.elpmobile.smartlearning.folding;

/**
 * 折叠框位置管理
 */
public class FoldingPosition {
    /**
     * 实例对象
     */
    private static FoldingPosition instance = null;

    /**
     * Guards creation so that concurrent first calls still share one instance.
     */
    private static Object LOCK = new Object();

    /**
     * 折叠框的位置
     */
    private int positionX = 0;
    private int positionY = 0;

    /**
     * 获取实例对象
     */
    public static FoldingPosition getInstance() {
        synchronized (LOCK) {
            if (null == instance) {
                instance = new FoldingPosition();
            }
        }
        return instance;
    }

    /**
     * Takes y before x, the reverse of the field order, so callers must pass the vertical value
     * first.
     */
    public void setPosition(int y, int x) {
        positionX = x;
        positionY = y;
    }

    public int getPositionY(){
        return positionY;
    }
    public int getPositionX(){
        return positionX;
    }

}
