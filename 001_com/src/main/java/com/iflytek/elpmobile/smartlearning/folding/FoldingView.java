/*
 * A floating button shown in its own window through WindowManager, which the user can drag and
 * which snaps to a side edge on release. The constructor measures the screen and builds the window
 * parameters. It then inflates the layout and attaches the view right away. The attached flag
 * keeps show and removeFromWindow from adding or removing the view twice. onTouch moves the window
 * by rewriting layoutParams and calling updateViewLayout. It returns true on a release after a
 * real move, which swallows the click. Clicks that do get through pass a throttle at most once per
 * second.
 */
package com.iflytek.elpmobile.smartlearning.folding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.utils.DensityUtils;
import com.iflytek.elpmobile.framework.utils.TimeIntervalChecker;
import com.iflytek.elpmobile.smartlearning.R;

public class FoldingView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {

    /**
     * The minimum gap between two clicks passing the throttle in onClick.
     */
    private static final long CLICK_INTERVAL_MS = 1000;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private float screenWidth;
    private float screenHeight;
    private TimeIntervalChecker clickThrottle;
    private int halfWidth = 0;
    private int halfHeight = 0;

    /**
     * The inner view found by id after inflation. It carries the touch and click listeners, and
     * its measured size drives the drag math.
     */
    private View floatView = null;
    private boolean attached = false;


    private boolean moved = false;
    private int downY = 0;
    private int downX = 0;

    public FoldingView(Context context) {
        this(context, null);
    }

    public FoldingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = DensityUtils.getScreenWidth(getContext());
        screenHeight = DensityUtils.getScreenHeight(getContext());
        clickThrottle = new TimeIntervalChecker();
        initLayoutParams();
        initFloatView();
        // The view is added to the window during construction, so creating one puts it on screen
        // at once.
        show();
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // TYPE_PHONE is an overlay window type, which needs the app to be allowed to draw over
        // other apps. FLAG_NOT_FOCUSABLE leaves key input to the window below.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With right-bottom gravity, x counts from the right edge and y from the bottom edge. That
        // is why the drag math subtracts touch coordinates from the screen size.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.x = 0;
        // Starts flush with the right edge, a seventh of the screen height above the bottom. For
        // example, a height of 1400 gives y = 200.
        layoutParams.y = (int) (screenHeight / 7);
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @SuppressLint("InflateParams")
    private void initFloatView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(inflater.inflate(R.layout.float_layout, null), params);

        floatView = findViewById(R.id.float_id);

        // onTouch runs before click handling. Its return value decides whether onClick still fires
        // on release.
        floatView.setOnTouchListener(this);
        floatView.setOnClickListener(this);
    }

    public void show(){
        if(!attached){
            windowManager.addView(this, layoutParams);
            attached = true;
        }
    }

    public void hide(){
        removeFromWindow();
    }

    public void removeFromWindow(){
        if(attached){
            windowManager.removeView(this);
            attached = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downY = layoutParams.y;
                downX = layoutParams.x;
                // The halves are cached on the first touch, because the measured size is only
                // known after layout. A zero height keeps retrying on later touches.
                if (halfHeight == 0) {
                    halfWidth = floatView.getMeasuredWidth() / 2;
                    halfHeight = floatView.getMeasuredHeight() / 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Centers the view under the finger in right-based coordinates. For example, width
                // 1080, raw x 900 and view width 100 give x = 1080 - 900 - 50 = 130.
                layoutParams.x = (int) (screenWidth - event.getRawX() - floatView.getMeasuredWidth() / 2);
                layoutParams.y = (int) (screenHeight - event.getRawY() - floatView.getMeasuredHeight() / 2);
                // This is a dead zone: shifts smaller than half the view's size on an axis snap
                // back to the press position. A jittery tap then still counts as unmoved.
                if (Math.abs(layoutParams.y - downY) < halfHeight) {
                    layoutParams.y = downY;
                }
                if (Math.abs(layoutParams.x - downX) < halfWidth) {
                    layoutParams.x = downX;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Compared before the edge snap below, so only the drag itself decides whether the
                // touch counts as a move.
                moved = layoutParams.x != downX || layoutParams.y != downY;

                // Past the screen's middle it sets x = width minus half the view width, which
                // places the view at the left edge. For example, 1080 and 100 give x = 1030.
                // Otherwise x = 0 puts it flush right.
                layoutParams.x = layoutParams.x > screenWidth / 2f ? (int) (screenWidth - floatView.getMeasuredWidth() / 2) : 0;
                break;
            default:
                break;
        }
        // Runs for every action, including the press, so each event pushes the current parameters
        // to the window.
        windowManager.updateViewLayout(this, layoutParams);

        // Returns false on press and during moves, since moved is reset on press. On release it
        // returns true only if the position changed, which consumes the release and stops the
        // click.
        return moved;
    }

    @Override
    public void onClick(View view) {
        // Only refreshes the timestamp once the interval has passed, so rapid repeat clicks inside
        // one second are ignored.
        if (clickThrottle.isIntervalExpired(CLICK_INTERVAL_MS)) {
            clickThrottle.refreshTimestamp();
        }
    }
}
