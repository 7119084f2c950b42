package com.iflytek.elpmobile.smartlearning.folding;

/** Where the folding button was left (the same place FoldingPosition keeps); (0, 0) means none. */
public final class FoldPosition {
    private static final FoldPosition INSTANCE = new FoldPosition();

    public static FoldPosition getInstance() {
        return INSTANCE;
    }

    public int getX() {
        return FoldingPosition.getInstance().getPositionX();
    }

    public int getY() {
        return FoldingPosition.getInstance().getPositionY();
    }

    public void set(int x, int y) {
        FoldingPosition.getInstance().setPosition(y, x);
    }
}
