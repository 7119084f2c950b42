/*
 * Configures the iLive AVRootView that shows live video. Both constructors apply the same layout
 * settings and register the view as its own sub-view listener. The measured height is forced to
 * four fifths of the width. Once the SDK has created the sub-views, each of the first ten gets
 * scale-to-fit rendering, and the first is stretched over the whole root, mirrored and rotated by
 * 90 degrees.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.BaseVideoView;

/**
 * 视频播放View
 */
public class KDKTLivingVideoView extends AVRootView implements AVRootView.onSubViewCreatedListener {

    private static final String TAG = "KDKTLivingVideoView";

    public KDKTLivingVideoView(Context context) {
        super(context);
        initRootView();
    }

    public KDKTLivingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRootView();
    }


    private void initRootView() {
        setGravity(Gravity.LEFT);
        setSubMarginX(0);
        setSubMarginY(0);
        setSubPadding(1);
        setRoleDt(90); //角度校正
        setAutoOrientation(false);
        getVideoGroup().setBackgroundColor(Color.parseColor("#646464"));
        super.setSubCreatedListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The second measure pass replaces the height with an exact value taken from the width: a
        // width of 500 px gives a height of 400 px, whatever height spec the parent passed.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (((float) MeasureSpec.getSize(widthMeasureSpec)) * 4f / 5), MeasureSpec.EXACTLY)); //高度为宽度的4/5
    }


    @Override
    public void onSubViewCreated() {

        Log.i(TAG, "onSubViewCreated");
        for (int i = 0; i < 10; i++) {
            AVVideoView view = getViewByIndex(i);
            view.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);
            //第一个视图铺满、镜像并旋转90度
            if (i == 0) {
                view.setPosLeft(0);
                view.setPosTop(0);
                view.setPosWidth(getWidth());
                view.setPosHeight(getHeight());
                view.setMirror(true);
                view.setRotation(90);
                view.setRotate(true);

                view.autoLayout();
            }
        }
    }
}
