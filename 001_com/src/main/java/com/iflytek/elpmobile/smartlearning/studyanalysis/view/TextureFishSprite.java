package com.iflytek.elpmobile.smartlearning.studyanalysis.view;

import android.graphics.Canvas;

/**
 * A fish of the texture view: swims and turns as FishSprite does; each frame is drawn over the tank's background.
 */
public class TextureFishSprite {

    private final FishSprite fish;

    public float getY() {
        return fish.getY();
    }

    public TextureFishSprite(FishsTextureView view, int rightBound, float x, float y, int direction) {
        fish = new FishSprite(view.getResources(), rightBound, x, y, direction);
    }

    public TextureFishSprite(FishsTextureView view, int rightBound, float x, float y) {
        fish = new FishSprite(view.getResources(), rightBound, x, y, new java.util.Random().nextInt(2));
    }

    public void move() {
        fish.move();
    }

    public void nextFrame() {
        fish.nextFrame();
    }

    public void draw(Canvas canvas) {
        fish.drawOver(canvas);
    }
}
