package com.iflytek.elpmobile.smartlearning.anim;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.iflytek.elpmobile.smartlearning.ui.Alading_Start_Slide;

/** Moves the view along the curve of four points (start, two bends, end: a cubic Bézier curve), in two seconds a
 *  run; the slide screen repeats it while it loads. */
public class PointPathAnimation extends Animation {
    private final FloatPoint start;
    private final FloatPoint bend1;
    private final FloatPoint bend2;
    private final FloatPoint end;

    public PointPathAnimation(Alading_Start_Slide activity, FloatPoint start, FloatPoint bend1, FloatPoint bend2,
                              FloatPoint end) {
        this.start = start;
        this.bend1 = bend1;
        this.bend2 = bend2;
        this.end = end;
        setDuration(2000);
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        float u = 1 - t;
        float x = u * u * u * start.x + 3 * u * u * t * bend1.x + 3 * u * t * t * bend2.x + t * t * t * end.x;
        float y = u * u * u * start.y + 3 * u * u * t * bend1.y + 3 * u * t * t * bend2.y + t * t * t * end.y;
        transformation.getMatrix().setTranslate(x, y);
    }
}
