/*
 * Rotating ad banner built on an ImageSwitcher whose two image views come from makeView. setData
 * must be called before anything else: it stores the ads, shows the first image and, when there is
 * more than one ad, adds indicator dots and starts the timer. The TimerTask runs on the Timer's
 * thread and only posts MSG_SWITCH, and the handler then moves currentIndex forward with
 * wraparound and calls showNext. Touch handling tells a tap, a horizontal swipe and a mainly
 * vertical drag apart, passing vertical drags to parentView. onAdClick opens a plugin, a web page
 * or an activity, depending on which ad fields are set.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.iflytek.elpmobile.framework.plugactivator.PlugActivator;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ImageUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 广告条view，可以轮换展示
 *
 */
public class BannerView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, ViewSwitcher.ViewFactory {

    /**
     * 广告条点击监听器
     */
    public interface BannerClickListener {
        void onItemClick(int position, AdInfo adInfo);
    }

    private Context context;

    private List<AdInfo> ads = new ArrayList<AdInfo>();
    private ImageSwitcher switcher;
    private LinearLayout tipLayout;
    /**
     * There is one dot per ad, and it is only created when there are at least two ads; otherwise
     * dots stays null.
     */
    private ImageView[] dots;
    /**
     * Index 0 is the focused dot and index 1 the unfocused one.
     */
    private int[] focusDrawables = new int[]{R.drawable.icon_circle_focus_on,
            R.drawable.icon_circle_focus_off};
    private int currentIndex = 0;
    /**
     * lastIndex remembers which dot is lit, so updateIndicator only has to switch off that dot and
     * light the new one.
     */
    private int lastIndex = 0;
    private float downX;
    private float downY;
    /**
     * Both the timer's switch and a manual swipe set lastSwitchTime, which is how a swipe delays
     * the next automatic switch.
     */
    private long lastSwitchTime;
    private TimerTask switchTask;
    private Timer timer;
    private final int switchInterval = 5000;
    private boolean autoPlaying = false;

    private BannerClickListener listener;

    private boolean touchMoved = false;
    private long downTime = 0l;
    private DisplayImageOptions displayOptions;
    private ViewGroup parentView;
    public final int MSG_SWITCH = 1001;

    /**
     * The handler is created without a looper argument, so it runs on the thread that builds the
     * view; the timer thread uses it to get the image change onto that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH:
                    // The index wraps at the end; with three ads it goes 0, 1, 2, 0.
                    if (currentIndex >= ads.size() - 1) {
                        currentIndex = 0;
                    } else {
                        currentIndex++;
                    }
                    showNext();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public BannerView(Context context) {
        super(context);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        context = getContext();
        inflate(context, R.layout.community_banner_view, this);
    }

    public void setData(List<AdInfo> ads, ViewGroup splashView) {
        // Calling this again replaces the ad list and restarts the timer, but initIndicators adds
        // a further set of dots to tipLayout.
        displayOptions = ImageUtils.createOptions(R.drawable.banner_loding);
        this.ads = ads;
        parentView = splashView;
        initSwitcher();
        initIndicators();
        startAutoPlay();
    }

    public void setListener(BannerClickListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void pauseAutoPlay() {
        stopTimer();
    }

    public void resumeAutoPlay() {
        startAutoPlay();
    }

    public void stopAutoPlay() {
        stopTimer();
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private void initSwitcher() {
        switcher = (ImageSwitcher) findViewById(R.id.img_switcher);
        switcher.setFactory(this);
        // The first ad is read without a check, so the list must hold at least one entry. Several
        // ads get the touch handler for swiping; a single ad only gets a click listener.
        showImage(ads.get(0).getImageUrl());

        if (ads.size() > 1) {
            switcher.setOnTouchListener(this);
        } else if (ads.size() == 1) {
            switcher.setOnClickListener(this);
        }
    }

    private void showImage(String url) {
        // The image is loaded into the switcher's hidden view and then brought forward, so the two
        // views from makeView take turns. FIT_XY replaces the CENTER_CROP set in makeView.
        ImageView imageView = (ImageView) switcher.getNextView();
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.getInstance().displayImage(url, imageView, displayOptions);
        switcher.showNext();
    }

    private void initIndicators() {
        int size = ads.size();
        if (size > 1) {
            tipLayout = (LinearLayout) findViewById(R.id.tip_layout);
            dots = new ImageView[size];
            int dotSize = getResources().getDimensionPixelOffset(R.dimen.px12);
            for (int i = 0; i < size; i++) {
                ImageView dot = new ImageView(context);
                LayoutParams params = new LayoutParams(
                        new ViewGroup.LayoutParams(dotSize, dotSize));
                // The 7 is a raw pixel margin and is not scaled by screen density.
                params.leftMargin = 7;
                dot.setBackgroundResource(focusDrawables[1]);
                tipLayout.addView(dot, params);
                dots[i] = dot;
            }
            updateIndicator(0);
        }
    }

    private void updateIndicator(int index) {
        if (dots != null && dots.length != 0) {
            // Before the first call lastIndex is 0, so the first dot is switched off and then on
            // again, which is harmless.
            dots[lastIndex].setBackgroundResource(focusDrawables[1]);
            dots[index].setBackgroundResource(focusDrawables[0]);
            lastIndex = index;
        }
    }

    private void onBannerClick() {
        // The bounds check keeps a tap from doing anything if the index no longer fits the current
        // list or no listener has been set.
        if (ads != null && ads.size() > currentIndex && listener != null) {
            listener.onItemClick(currentIndex, ads.get(currentIndex));
        }
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    private void startAutoPlay() {
        final int count = ads.size();
        if (count > 1) {
            // Stopping first makes sure only one Timer is running at a time.
            stopTimer();
            lastSwitchTime = System.currentTimeMillis();
            autoPlaying = true;
            switchTask = new TimerTask() {

                @Override
                public void run() {
                    if (!autoPlaying) {
                        return;
                    }

                    boolean isSwitch = false;
                    // The two checks together fire once the elapsed time is over 4000 ms. Example:
                    // the timer runs at 0, 5000 and 10000 ms; if a swipe at 3000 ms reset
                    // lastSwitchTime, the run at 5000 sees 2000 ms and skips, and the run at 10000
                    // sees 7000 ms and switches.
                    if (Math.abs(System.currentTimeMillis() - lastSwitchTime
                            - switchInterval) < 1000) {
                        isSwitch = true;
                    }
                    if (System.currentTimeMillis() - lastSwitchTime
                            - switchInterval > 0) {
                        isSwitch = true;
                    }

                    if (isSwitch) {
                        lastSwitchTime = System.currentTimeMillis();

                        // The task runs on the Timer thread, so the index and image change are
                        // posted to the handler on the main thread.
                        handler.sendEmptyMessage(MSG_SWITCH);
                    }

                }
            };

            timer = new Timer();
            // A delay of 0 makes the first run happen at once, but its elapsed time is near zero,
            // so the first automatic switch waits for the next run.
            timer.schedule(switchTask, 0, switchInterval);
        }
    }

    private void stopTimer() {
        // autoPlaying is cleared first so that a task run already under way returns early instead
        // of posting a switch.
        autoPlaying = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (switchTask != null) {
            switchTask.cancel();
            switchTask = null;
        }
    }

    private void showPrevious() {
        switcher.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.banner_left_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.banner_right_out));
        // The in and out animations are the mirror of showNext, so the new image slides in from
        // the left.
        showImage(ads.get(currentIndex % ads.size()).getImageUrl());
        lastSwitchTime = System.currentTimeMillis();
        updateIndicator(currentIndex);
    }

    private void showNext() {
        switcher.setInAnimation(AnimationUtils.loadAnimation(context,
                R.anim.banner_right_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(context,
                R.anim.banner_left_out));
        showImage(ads.get(currentIndex).getImageUrl());
        lastSwitchTime = System.currentTimeMillis();
        updateIndicator(currentIndex);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 告诉父层我要接收触摸事件
        if( getParent() != null) {
            // Each event asks the direct parent not to intercept, so a scrolling container does
            // not take over a horizontal swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchMoved = false;
                downTime = System.currentTimeMillis();
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float xMoved = event.getX();
                float yMoved = event.getY();
                // A drag counts as vertical only when it is more than four times as tall as it is
                // wide; for example dx 10 and dy 50 is vertical, because 50 is greater than 40.
                // Vertical drags let parentView intercept again so it can scroll.
                if( Math.abs(yMoved - downY) > 4 * Math.abs(xMoved - downX)) {
                    touchMoved = true;
                    if ( parentView != null ) {
                        parentView.requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }

                // disallow父层不拦截我的事件
                touchMoved = false;
                if ( parentView != null ) {
                    parentView.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                float xUp = event.getX();
                float yUp = event.getY();
                long touchInterval = System.currentTimeMillis() - downTime;

                // disallow父层不拦截我的事件
                if ( parentView != null ) {
                    parentView.requestDisallowInterceptTouchEvent(true);
                }

                // 用户已经通过 onTouchMove事件把touch置为true了
                // disallow父层不拦截我的事件，但不处理。
                if ( touchMoved) {
                    return true;
                }

                float xHalf = Math.abs(xUp - downX);
                float yHalf = Math.abs(yUp - downY);
                // Example: a move of dx 6 and dy 8 gives a distance of exactly 10, which still
                // counts as a tap, but only if the finger was down for less than 1000 ms.
                double distance = Math.sqrt(xHalf * xHalf + yHalf * yHalf);
                if ( distance <= 10) {
                    // 相当于点击操作
                    if( touchInterval < 1000) {
                        onBannerClick();
                    }
                    return true;
                }

                // A release more than 10 px to the right of the press goes back one ad, wrapping
                // from the first ad to the last. A smaller horizontal change after a longer
                // vertical one, such as dx 5 and dy 20, switches nothing.
                if (xUp - downX > 10) {
                    if (currentIndex > 0) {
                        currentIndex--;
                    } else {
                        currentIndex = ads.size() - 1;
                    }
                    showPrevious();
                } else if (downX - xUp > 10) {
                    if (currentIndex < ads.size() - 1) {
                        currentIndex++;
                    } else {
                        currentIndex = 0;
                    }
                    showNext();
                }
                break;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // This path only serves the single-ad case, where no touch listener is installed.
        onBannerClick();
    }

    /**
     * 广告点击处理
     */
    public void onAdClick(final AdInfo ad) {

        final String targetUrl = ad.getUrl();
        final String jsonParams = ad.getJsonParams();
        final String targetActivityClass = ad.getActivityClass();

        // jsonParams takes priority over the URL, and the URL over the activity class. If
        // jsonParams parses, a plugin is started only when productTag is present and not empty; if
        // it does not parse as JSON, the raw string is used as an activity class name.
        if(!TextUtils.isEmpty(jsonParams)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                if(jsonObject != null && jsonObject.has("productTag")) {

                    String productTag = jsonObject.optString("productTag");
                    String productParams = jsonObject.optString("productParams");
                    if (!TextUtils.isEmpty(productTag)) {
                        PlugActivator.getInstance().startPlugin(getContext(), productTag, productParams);
                    }
                }
            }catch (Exception e){
                openActivity(jsonParams);
            }
        } else if (!TextUtils.isEmpty(targetUrl)) {
            openWebPage(ad.getTitle(), targetUrl);
        } else if (!TextUtils.isEmpty(targetActivityClass)) {
            openActivity(targetActivityClass);
        }
    }

    /**
     * 打开指定 activity
     */
    public void openActivity(String targetActivityClass) {
        try {
            Intent intent = new Intent();
            // The class is resolved inside the context's own package, and any failure to start it
            // is printed and swallowed.
            intent.setClassName(getContext(), targetActivityClass);
            getContext().startActivity(intent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开外部 url
     */
    public void openWebPage(String title, String targetUrl) {
        if(!TextUtils.isEmpty(targetUrl)) {
            // An empty URL opens nothing, even when a title is given.
            WebDetailActivity.open(getContext(), targetUrl, title);
        }
    }
}
