/*
 * Implements a vertical pull-to-refresh container whose pull position is stored entirely in the
 * header's top margin. The header sits at index 0 and is hidden by a negative margin, the XML
 * children follow, and the footer is appended after inflation. onInterceptTouchEvent asks
 * shouldInterceptScroll whether the content child is at an edge, and if so records pullDirection
 * and takes the gesture. onTouchEvent then moves the margin through pullHeader or pullFooter, and
 * on release either snaps back or enters a refreshing state and notifies a listener. The caller
 * must then call completeHeaderRefresh or completeFooterRefresh, because headerState and
 * footerState block new pulls while either one is refreshing. onVerticalDrag, onDragFling,
 * scrollNested and onCompleteMessage do nothing here and can be overridden.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.ListViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.OSUtils;

/**
 * Children end up in this order: the header is added in the constructor before any XML children
 * are inflated, and the footer is added in onFinishInflate, so the XML must supply at least one
 * scrollable child between them.
 */
public class DropdownFreshView extends LinearLayout {
    /**
     * Raw screen coordinates of the reference touch point. They are set on ACTION_DOWN, and
     * touchStartY is then reset after each move in onTouchEvent, so deltas there are per event
     * rather than per gesture.
     */
    private int touchStartX;
    public int touchStartY;
    /**
     * Measured once in initHeader. The header's top margin rests at minus this value and reaches 0
     * when the header is fully shown.
     */
    private int headerHeight;
    /**
     * Measured in initFooter. The footer counts as fully revealed once the margin falls
     * headerHeight plus footerHeight below zero.
     */
    private int footerHeight;
    private LayoutInflater inflater;
    private View headerView;
    private ImageView headerArrowImage;
    private ImageView headerProgressImage;
    private AnimationDrawable headerAnimation;

    private View footerView;
    /**
     * Only the footer arrow uses these flips. The header arrow is scaled instead in pullHeader.
     */
    private RotateAnimation flipUpAnimation, flipDownAnimation;
    private ImageView footerArrowImage;
    private ImageView footerProgressImage;
    private AnimationDrawable footerAnimation;
    private TextView footerText;

    private int headerState;     //刷新头状态
    private int footerState;     //刷新尾状态

    private static final int STATE_NORMAL = 0;      //一般状态
    private static final int STATE_PULL = 2;        //箭头下拉状态
    private static final int STATE_RELEASE = 3;     //松开刷新状态
    private static final int STATE_REFRESHING = 4;  //刷新中状态

    private static final int FOOT = 0;   //向上拉动（尾部）
    private static final int HEAD = 1;   //向下拉动（头部）

    /**
     * Set only by shouldInterceptScroll and kept after the gesture ends. Its starting value 0
     * equals FOOT.
     */
    private int pullDirection;  //拉动的方向
    /**
     * Out-arrays handed to scrollNested. Only index 1, the vertical part, is read back.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    /**
     * Set when onVerticalDrag claims a move. While it is true, moves scroll the ListView instead
     * of pulling. It is cleared by clearDragFlag at the end of each gesture.
     */
    public boolean intercepted = false;

    private HeaderRefreshListener headerRefreshListener;
    private FooterRefreshListener footerRefreshListener;
    private ReloadListener reloadListener;

    private String headerPullLabel;      //下拉刷新文本
    private String headerReleaseLabel;         //松开刷新文本
    private String headerRefreshingLabel;      //正在刷新文本

    private String footerPullLabel;
    private String footerReleaseLabel;
    private String footerRefreshingLabel;

    /**
     * findScrollableChild fills these. If two children share a type, the later one wins.
     */
    private AdapterView<?> adapterView;
    private ScrollView scrollView;
    private WebView webView;
    private com.tencent.smtt.sdk.WebView tencentWebView;
    private RecyclerView recyclerView;

    /**
     * When true, a mostly sideways drag is left to the children even at a pull edge.
     */
    private boolean horizontalDragEnabled = false;

    public DropdownFreshView(Context context) {
        super(context);
        initView();
    }

    public DropdownFreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    //初始化我们所需的相关控件
    private void initView() {
        // Both states start as STATE_NORMAL, so neither counts as refreshing and pulls are allowed
        // from the start.
        resetState();

        setBackgroundColor(getResources().getColor(R.color.color_f4f5f7));
        //设置线性布局的方向
        setOrientation(LinearLayout.VERTICAL);

        //初始化动画
        flipUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        // fillAfter keeps the arrow at its end angle after the 250 ms run. It stays flipped until
        // the opposite flip or clearAnimation.
        flipUpAnimation.setFillAfter(true);
        flipDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(250);
        flipDownAnimation.setFillAfter(true);

        // Must be set before initHeader here and before initFooter, which runs later from
        // onFinishInflate.
        inflater = LayoutInflater.from(getContext());
        //初始化头部布局
        initHeader();
    }

    //初始化头部相关的控件
    private void initHeader() {
        // attachToRoot is false, so the header is added by hand below with its own params.
        headerView = inflater.inflate(R.layout.refresh_header,
                this, false);
        headerArrowImage = headerView.findViewById(R.id.pull_to_refresh_image);
        headerProgressImage = headerView.findViewById(R.id.pull_to_refresh_progress);
        // The progress image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        headerAnimation = (AnimationDrawable) headerProgressImage.getBackground();

        // The view is not laid out yet, so it is measured by hand to learn its height in the
        // constructor.
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();     //获得测量之后的高度


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                headerHeight);
        // A margin equal to minus the height pushes the header just above the top edge. For
        // example, a header 150 px high rests at margin -150. Every pull later only changes this
        // margin.
        lp.topMargin = -(headerHeight);            //首次进入时将头部向上隐藏


        addView(headerView, lp);
        initHeaderLabels();
    }

    //初始化尾部布局
    private void initFooter() {
        // Inflated after the XML children, so the footer becomes the last child.
        // findScrollableChild depends on this.
        footerView = inflater.inflate(R.layout.refresh_footer,
                this, false);
        footerArrowImage = footerView.findViewById(R.id.pull_to_load_image);
        footerText = footerView.findViewById(R.id.pull_to_load_text);
        footerProgressImage = footerView.findViewById(R.id.pull_to_load_progress);
        footerAnimation = (AnimationDrawable) footerProgressImage.getBackground();

        measureView(footerView);
        footerHeight = footerView.getMeasuredHeight();     //获得测量之后的高度


        // No negative margin is set. The footer sits below the content and comes into view when
        // the header margin drops below -headerHeight, which shifts everything up.
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                footerHeight);
        addView(footerView, lp);
        initFooterLabels();
    }

    //初始化头部相关控件的文本
    private void initHeaderLabels() {
        headerPullLabel = getResources().getString(R.string.pull_to_refresh_pull_label);
        headerReleaseLabel = getResources().getString(R.string.pull_to_refresh_release_label);
        headerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_refreshing_label);
    }

    //初始化尾部文本
    private void initFooterLabels() {
        footerPullLabel = getResources().getString(R.string.pull_to_refresh_footer_pull_label);
        footerReleaseLabel = getResources().getString(R.string.pull_to_refresh_footer_release_label);
        footerRefreshingLabel = getResources().getString(R.string.pull_to_refresh_footer_refreshing_label);
    }

    //滑动关键
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The footer must be added before the scan, because the count check includes it and the
        // loop skips the last child.
        initFooter();
        //寻找布局中的可滚动子控件
        findScrollableChild();
    }

    //初始化AdapterView和ScrollView
    private void findScrollableChild() {
        int childCount = getChildCount();
        // Three means header, footer and at least one XML child.
        if (childCount < 3) {
            throw new IllegalArgumentException("This layout must contain 3 child views,and AdapterView or ScrollView must in the second position!");
        }


        // Stops before the last child, which is the footer. The header at index 0 is scanned too.
        for (int i = 0; i < childCount - 1; i++) {
            View view = getChildAt(i);
            if (view instanceof AdapterView<?>) {
                adapterView = (AdapterView<?>) view;
            }
            if (view instanceof ScrollView) {
                scrollView = (ScrollView) view;
            }
            if(view instanceof WebView){
                webView = (WebView)view;
            }
            if(view instanceof com.tencent.smtt.sdk.WebView){
                tencentWebView = (com.tencent.smtt.sdk.WebView)view;
            }
            if(view instanceof RecyclerView){
                recyclerView = (RecyclerView)view;
            }
        }
        // Throws when none of the five supported types is present.
        if (adapterView == null && scrollView == null && webView == null && recyclerView == null && tencentWebView == null) {
            throw new IllegalArgumentException("must contain a AdapterView or ScrollView in this layout!");
        }

    }

    //测量headerView的宽高,只要view调用了该方法，那么结束之后，该view的宽高就会有值
    private void measureView(View child) {
        // With no params, it measures as MATCH_PARENT wide and WRAP_CONTENT high.
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so the width is left unconstrained unless
        // the params give a fixed width.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int height = params.height;
        int childHeightSpec;
        // Only a positive fixed height is measured exactly. MATCH_PARENT, WRAP_CONTENT and 0 all
        // measure to the view's natural height.
        if (height > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(height,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }
    /**
     * This margin is the single pull position. 0 means the header is fully shown, -headerHeight is
     * the resting position, and anything lower means the footer is being revealed.
     */
    private int getHeaderTopMargin(){
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        return lp.topMargin;
    }
    //使用touch事件，处理滑动获得的y轴向上或向下的像素的绝对值
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In DISABLE no gesture is taken here, so the children get every touch.
        if(dropMode == DropMode.DISABLE){
            return false;
        }
        // Raw coordinates stay fixed while content moves under the finger, so deltas are not
        // thrown off by scrolling.
        int touchY = (int) ev.getRawY();
        int touchX = (int) ev.getRawX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = touchY;
                touchStartX = touchX;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from ACTION_DOWN, and positive when the finger moves down. The first
                // move that reaches onTouchEvent after interception also measures from that point.
                int yDeltaV = touchY - touchStartY;
                if(shouldInterceptScroll(yDeltaV)) {
                    if (horizontalDragEnabled) {
                        int xDeltaV = Math.abs(touchX - touchStartX);
                        // At an edge, a drag that is more than 5 dp sideways and more sideways
                        // than vertical is left to the children. For example, dx 40 with dy 10 is
                        // not taken.
                        if (xDeltaV > OSUtils.dpToPx(5.0F) && xDeltaV > Math.abs(yDeltaV)) {
                            return false;
                        }
                    }
                    // The result of this hook is ignored.
                    onDragFling(2,0);
                    return true;
                }else if(onVerticalDrag(yDeltaV)){
                    onDragFling(2,0);
                    intercepted = true;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int touchY = (int) event.getRawY();
        //滑动中，松开，取消都执行
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP and ACTION_CANCEL both settle the pull from the current margin.
                int topMargin = getHeaderTopMargin();
                //顶部有显示，就是刷新。
                if (pullDirection == HEAD) {
                    // A margin at or above 0 means the header was pulled fully into view, so
                    // release starts the refresh. Anything less hides the header again.
                    if (topMargin >= 0) {
                        startHeaderRefresh();
                    } else {
                        setHeaderTopMargin(-(headerHeight));
                    }
                } else if (pullDirection == FOOT) {
                    // |margin| - headerHeight is how much of the footer is showing. For example,
                    // with header 150, footer 120 and margin -280, the result is 130, which is at
                    // least 120, so the footer refreshes.
                    if (Math.abs(topMargin) - headerHeight >= footerHeight) {
                        startFooterRefresh();
                    } else {
                        setHeaderTopMargin(-(headerHeight));
                    }
                }
                // Ends the gesture so the next one starts from the pull checks again.
                clearDragFlag(0);
                break;
            //我们去计算marginTop的值就需要使用y的偏移量
            case MotionEvent.ACTION_MOVE:
                // touchStartY is reset after every move, so this is the distance since the
                // previous event.
                int yDeltaV = touchY - touchStartY;

                // The hook takes the delta negated, in scroll direction, and adds back what a
                // nested parent consumed. For example, a delta of 20 with consumed[1] = -20 leaves
                // 0 for the pull.
                if(scrollNested(0, -yDeltaV, scrollConsumed, scrollOffset, 0)){
                    yDeltaV += scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                }
                // A claimed drag scrolls a ListView by the opposite of the finger delta and skips
                // the pull. Adapter views of other types are not scrolled.
                if(intercepted){
                    if(adapterView instanceof ListView){
                        ListViewCompat.scrollListBy((ListView) adapterView, -yDeltaV);
                    }
                    touchStartY = touchY;
                    break;
                }
                // If the mode blocks this direction the margin stays at -headerHeight, so with a
                // footer of non-zero height the release falls through to the snap-back.
                if ((dropMode == DropMode.ALL || dropMode == DropMode.HEAD) && pullDirection == HEAD) {
                    pullHeader(yDeltaV);
                } else if((dropMode == DropMode.ALL || dropMode == DropMode.FOOTER) && pullDirection == FOOT){
                    pullFooter(yDeltaV);
                }
                touchStartY = touchY;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Resets intercepted. It is public, so code outside can end a claimed drag as well.
     */
    public void clearDragFlag(int direction){
        intercepted = false;
    }

    /**
     *
     * @return 是否执行滑动，是否拦截当前滑动事件
     */
    private boolean shouldInterceptScroll(int yDeltaV) {
        //如果正在刷新，不便再次拉动
        if (headerState == STATE_REFRESHING
                || footerState == STATE_REFRESHING) {
            // While either end is refreshing, no new pull starts and the gesture stays with the
            // children.
            return false;
        }
        //ListView下拉
        if (adapterView != null) {
            // A move of more than 3 px from the down point is needed. A positive delta means a
            // downward pull toward the header.
            if (yDeltaV > 0 && Math.abs(yDeltaV) > 3) {
                View firstView = adapterView.getChildAt(0);
                // An adapter view with no children counts as being at the top.
                if (firstView == null) {
                    pullDirection = HEAD;
                    return true;
                }
                //第一项已经显示，而且第一项离上边界的距离的绝对值小于8，那么就下拉。
                if (adapterView.getFirstVisiblePosition() == 0
                        && firstView.getTop() == 0) {
                    pullDirection = HEAD;
                    return true;
                }
                // Allows for top padding. For example, with padding 10 and a first item top of 16,
                // the gap of 6 is within 8, so the header pull starts.
                int top = firstView.getTop();
                int padding = adapterView.getPaddingTop();
                if (adapterView.getFirstVisiblePosition() == 0
                        && Math.abs(top - padding) <= 8) {
                    pullDirection = HEAD;
                    return true;
                }
            } else if (yDeltaV < 0 && Math.abs(yDeltaV) > 3) {
                // An empty adapter view counts as being at the bottom.
                View lastView = adapterView.getChildAt(adapterView.getChildCount() - 1);
                if (lastView == null){
                    pullDirection = FOOT;
                    return true;
                }
                // The last adapter position must be visible and its bottom must be within this
                // container's height.
                if (lastView.getBottom() <= getHeight() && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1) {
                    pullDirection = FOOT;
                    return true;
                }
            }
        }
        //ScrollView下拉
        if (scrollView != null) {
            // The footer test reads this child's height, so the ScrollView needs a child.
            View push = scrollView.getChildAt(0);
            // Header when scrolled to the very top. Footer when the child's height is at most the
            // container height plus the scroll offset. For example, child 2000, height 800 and
            // scrollY 1200 give 2000 ≤ 2000.
            if (yDeltaV > 0 && Math.abs(yDeltaV) > 3 && scrollView.getScrollY() == 0) {
                pullDirection = HEAD;
                return true;
            } else if (yDeltaV < 0 && Math.abs(yDeltaV) > 3 && (push.getMeasuredHeight() <= getHeight() + scrollView.getScrollY())) {
                pullDirection = FOOT;
                return true;
            }
        }
        if(webView != null){
            // Content height times scale gives pixels, and the footer starts when 3 px or less
            // remain below the visible area. For example, content 1000 at scale 2 gives 2000, and
            // with height 800 and scrollY 1197 the remainder is 3.
            if (yDeltaV > 0 && Math.abs(yDeltaV) > 3 && webView.getScrollY() == 0) {
                pullDirection = HEAD;
                return true;
            } else if (yDeltaV < 0 && Math.abs(yDeltaV) > 3 && (webView.getContentHeight() * webView.getScale() -
                    (webView.getHeight() + webView.getScrollY()) <= 3)) {
                pullDirection = FOOT;
                return true;
            }
        }
        if(tencentWebView != null){
            // Same idea for tencentWebView, using its web scroll offset. The footer starts when
            // the offset is within 3 px of content times scale minus the view height.
            if (yDeltaV > 0 && Math.abs(yDeltaV) > 3 && tencentWebView.getWebScrollY() == 0) {
                pullDirection = HEAD;
                return true;
            } else if (yDeltaV < 0 && Math.abs(yDeltaV) > 3 && (tencentWebView.getWebScrollY() >= tencentWebView.getContentHeight() *
                    tencentWebView.getScale() -
                    (tencentWebView.getHeight()) - 3)) {
                pullDirection = FOOT;
                return true;
            }
        }
        if(recyclerView != null){
            // The RecyclerView's layout manager must be a LinearLayoutManager, or this cast
            // throws.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if(yDeltaV > 0 && Math.abs(yDeltaV) > 3){
                View firstView = recyclerView.getChildAt(0);
                // No children, or no first visible position (NO_POSITION is -1), counts as being
                // at the top.
                if(firstView == null || firstVisibleItemPosition < 0){
                    pullDirection = HEAD;
                    return true;
                }
                View v = layoutManager.findViewByPosition(firstVisibleItemPosition);
                // If the view cannot be found, the check ends at once with false, even for later
                // children.
                if(v == null) return false;
                int top = v.getTop();
                // The first visible item's top must be between 0 and 14 px inclusive for the
                // header pull to start.
                if(top <= 14 && top >= 0){
                    pullDirection = HEAD;
                    return true;
                }
            }else if(yDeltaV < 0 && Math.abs(yDeltaV) > 3){
                View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                if(lastView == null){
                    pullDirection = FOOT;
                    return true;
                }
                int visibleItemCount = layoutManager.getChildCount();//可见的item个数
                int totalItemCount = layoutManager.getItemCount();//所有的item个数
                // The first visible position plus the visible count reaching the total means the
                // last item is on screen. For example, 17 + 3 ≥ 20. Its bottom must also be within
                // this container's height.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    if(lastView.getBottom() <= getHeight()){
                        pullDirection = FOOT;
                        return true;
                    }
                }
            }
        }
        // No edge was found, so pullDirection keeps its value from the earlier gesture.
        return false;
    }


    /**
     * Returns false here, so the claimed-drag branch in onInterceptTouchEvent is not taken.
     */
    public boolean onVerticalDrag(int drag){
        return false;
    }

    public boolean onDragFling(int vertical, int horizontal){
        return false;
    }

    /**
     * Returns false here, so onTouchEvent keeps the raw delta and never reads the out-arrays.
     */
    public boolean scrollNested(int x, int y, int[] consumed, int[] offset, int type){
        return false;
    }

    private void pullHeader(int yDeltaV) {

        // Moves the margin first, then updates the arrow from the new margin.
        int topMargin = applyPullOffset(yDeltaV);

        // Crossing 0 switches to STATE_RELEASE once and restores the arrow to its full px90 by
        // px54 size. The state check stops this from repeating on every move.
        if (topMargin >= 0 && headerState != STATE_RELEASE) {
            //把图片设置的和刚开始的一样大
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerArrowImage.getLayoutParams();
            lp.width =  getResources().getDimensionPixelSize(R.dimen.px90);
            lp.height =  getResources().getDimensionPixelSize(R.dimen.px54);
            headerArrowImage
                    .setLayoutParams(lp);
            headerArrowImage.clearAnimation();
            headerState = STATE_RELEASE;
        } else if (topMargin < 0 && topMargin > -headerHeight) {
            //更新刷新的箭头
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerArrowImage
                    .getLayoutParams();
            // The arrow grows with the revealed share of the header. For example, header 150 and
            // margin -60 give 90/150 = 0.6, so the arrow is 0.6 times px90 by 0.6 times px54.
            float radio = (float) (headerHeight - Math.abs(topMargin))
                    / (float) headerHeight;    //这个值就是在0---->1,使用这个数据去设置新的图片宽高
            lp.width = (int) (getResources().getDimensionPixelSize(R.dimen.px90) * radio);
            lp.height = (int) (radio * getResources().getDimensionPixelSize(R.dimen.px54));
            headerArrowImage.setLayoutParams(lp);
            headerArrowImage.clearAnimation();
            headerState = STATE_PULL;
        }
    }

    private void pullFooter(int yDeltaV) {
        int topMarign = applyPullOffset(yDeltaV);
        // Once the footer is fully showing, it switches to the release label and flips the arrow
        // up. The state check runs this once per crossing.
        if (Math.abs(topMarign) - headerHeight >= footerHeight && footerState != STATE_RELEASE) {
            footerText.setText(footerReleaseLabel);

            footerArrowImage.clearAnimation();
            footerArrowImage.startAnimation(flipUpAnimation);
            footerState = STATE_RELEASE;
        } else if (Math.abs(topMarign) - headerHeight < footerHeight && footerState != STATE_PULL) {
            footerArrowImage.clearAnimation();
            if (footerState == STATE_RELEASE) {
                footerArrowImage.startAnimation(flipDownAnimation);
            }
            footerText.setText(footerPullLabel);
            footerState = STATE_PULL;
        }
    }

    //计算真正用到的y轴偏移量，0.3为阻尼系数
    private int applyPullOffset(int yDeltaV) {
        //使用竖直线性布局的原因是将headerView显示出来
        LinearLayout.LayoutParams t = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        // 0.3 damps the finger movement. For example, a delta of 10 from -150 gives -147.
        float newTopMargin = t.topMargin + yDeltaV * 0.3f;
        // A footer pull moving down stops changing the margin once it is at -headerHeight or
        // higher, so it cannot open the header.
        if (yDeltaV > 0 && pullDirection == FOOT
                && Math.abs(t.topMargin) <= headerHeight) {
            return t.topMargin;
        }
        // A header pull moving up stops changing the margin once it is at -headerHeight or lower,
        // so it cannot reveal the footer.
        if (yDeltaV < 0 && pullDirection == HEAD
                && Math.abs(t.topMargin) >= headerHeight) {
            return t.topMargin;
        }

        // The cast truncates toward zero.
        t.topMargin = (int) newTopMargin;
        headerView.setLayoutParams(t);
        invalidate();

        return t.topMargin;
    }

    /**
     * Pins the header fully open at margin 0 and swaps the arrow for the progress animation before
     * calling the listener synchronously.
     */
    private void startHeaderRefresh() {
        //将刷新头状态置为刷新中状态
        headerState = STATE_REFRESHING;
        setHeaderTopMargin(0);

        headerArrowImage.setVisibility(View.GONE);
        headerArrowImage.clearAnimation();
        headerArrowImage.setImageDrawable(null);
        headerProgressImage.setBackgroundResource(R.anim.dropdown_refresh_animation);
        headerAnimation = (AnimationDrawable) headerProgressImage.getBackground();
        headerProgressImage.setVisibility(View.VISIBLE);
        // The start is posted to the header's queue, so it runs after the drawable change has been
        // applied.
        headerView.post(new Runnable() {
            @Override
            public void run() {
                headerAnimation.start();
            }
        });

        //如果该监听不为空，那么调用其中的方法
        if (headerRefreshListener != null)
            headerRefreshListener.onHeaderRefresh(this);
    }

    /**
     * 重新加载
     */
    public boolean reload(){
        // Does the same as a header release but refuses while either end is refreshing. It
        // notifies reloadListener, not headerRefreshListener, and returns whether it started.
        if (headerState == STATE_REFRESHING
                || footerState == STATE_REFRESHING) {
            return false;
        }
        //将刷新头状态置为刷新中状态
        headerState = STATE_REFRESHING;
        setHeaderTopMargin(0);

        headerArrowImage.setVisibility(View.GONE);
        headerArrowImage.clearAnimation();
        headerArrowImage.setImageDrawable(null);
        headerProgressImage.setBackgroundResource(R.anim.dropdown_refresh_animation);
        headerAnimation = (AnimationDrawable) headerProgressImage.getBackground();
        headerProgressImage.setVisibility(View.VISIBLE);
        headerView.post(new Runnable() {
            @Override
            public void run() {
                headerAnimation.start();
            }
        });

        //如果该监听不为空，那么调用其中的方法
        if (reloadListener != null)
            reloadListener.onReload(this);
        return true;
    }

    private void startFooterRefresh() {
        footerState = STATE_REFRESHING;
        // A margin of minus header plus footer height shows the whole footer. For example, 150 and
        // 120 give -270.
        setHeaderTopMargin(-(headerHeight + footerHeight));

        footerArrowImage.setVisibility(View.GONE);
        footerArrowImage.clearAnimation();
        footerArrowImage.setImageDrawable(null);
        footerProgressImage.setVisibility(View.VISIBLE);
        footerView.post(new Runnable() {
            @Override
            public void run() {
                footerAnimation.start();
            }
        });
        footerText.setText(footerRefreshingLabel);
        if (footerRefreshListener != null)
            footerRefreshListener.onFooterRefresh(this);

    }

    //设置LinerLayout.LayoutParams.topMargin
    private void setHeaderTopMargin(int topMargin) {
        // The single writer of the pull position apart from applyPullOffset. Re-setting the params
        // requests a new layout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView
                .getLayoutParams();
        lp.topMargin = topMargin;
        headerView.setLayoutParams(lp);
        //更新视图
        invalidate();
    }

    /**
     * 显示正在刷新状态
     */
    public void showHeaderRefreshing(){
        //将刷新头状态置为刷新中状态
        headerState = STATE_REFRESHING;
        // Unlike the other start paths, this neither checks the current state nor calls any
        // listener.
        setHeaderTopMargin(0);

        headerArrowImage.setVisibility(View.GONE);
        headerArrowImage.clearAnimation();
        headerArrowImage.setImageDrawable(null);
        headerProgressImage.setBackgroundResource(R.anim.dropdown_refresh_animation);
        headerAnimation = (AnimationDrawable) headerProgressImage.getBackground();
        headerProgressImage.setVisibility(View.VISIBLE);
        headerView.post(new Runnable() {
            @Override
            public void run() {
                headerAnimation.start();
            }
        });
    }

    /**
     * 完成刷新操作，复原刷新头
     */
    public void completeHeaderRefresh() {
        // Plays the completion animation at once, then collapses the header 200 ms later. Until
        // then headerState stays refreshing, so pulls remain blocked.
        headerProgressImage.setBackgroundResource(R.anim.dropdown_refresh_complete_animation);
        headerAnimation = (AnimationDrawable) headerProgressImage.getBackground();
        headerView.post(new Runnable() {
            @Override
            public void run() {
                headerAnimation.start();
            }
        });
        //将刷新头与屏幕顶部对齐
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setHeaderTopMargin(-(headerHeight));

                headerArrowImage.setVisibility(View.VISIBLE);
                headerArrowImage.setImageResource(R.drawable.refresh_001) ;
                headerProgressImage.setVisibility(View.GONE);
                headerAnimation.stop();
                // Leaves the header in STATE_PULL rather than STATE_NORMAL. Either way it no
                // longer counts as refreshing.
                headerState = STATE_PULL;
            }
        }, 200);
    }

    /**
     * 完成头刷新，显示提示信息
     */
    public void finishHeaderRefresh(CharSequence msg){
        // Runs the message hook, which is empty here, before starting the collapse.
        onCompleteMessage(msg);

        completeHeaderRefresh();
    }

    /**
     * 展示支持的dropdown消息
     * @param msg
     */
    public void onCompleteMessage(CharSequence msg){

    }

    /**
     * 完成刷新尾操作
     */
    public void completeFooterRefresh() {
        //将更改为下拉刷新布局
        headerView.postDelayed(new Runnable() {
            // After 200 ms this hides the footer again and restores its arrow and label.
            // footerState stays refreshing until then.
            @Override
            public void run() {
                setHeaderTopMargin(-(headerHeight));
                //将箭头显示出来
                footerArrowImage.setVisibility(View.VISIBLE);

                footerArrowImage.setImageResource(R.drawable.icon_refresh_up);

                //将text置位成下拉刷新字样
                footerText.setText(footerPullLabel);
                footerProgressImage.setVisibility(View.GONE);
                footerAnimation.stop();
                footerState = STATE_PULL;
            }
        }, 200);
    }


    /**
     * 判断是否是正在刷新
     *
     * @return
     */
    public boolean isRefreshing() {
        // True while either end is refreshing. The same test gates shouldInterceptScroll and
        // reload.
        return headerState == STATE_REFRESHING || footerState == STATE_REFRESHING;
    }

    /**
     * Sets both dimensions in pixels and re-applies the params so a new layout is requested.
     */
    private void setViewSize(ImageView view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }


    /**
     * *********************给用户的接口***************************
     */
    //顶部刷新接口，因为只有一个header，所以这个方法没有必要再要标记
    public void setHeaderRefreshListener(HeaderRefreshListener headerRefreshListener) {
        // Replaces any earlier listener. Null means a header release refreshes without notifying
        // anyone.
        this.headerRefreshListener = headerRefreshListener;
    }

    //尾部刷新接口
    public void setFooterRefreshListener(FooterRefreshListener footerRefreshListener) {
        this.footerRefreshListener = footerRefreshListener;
    }

    public void setReloadListener(ReloadListener reloadListener){
        this.reloadListener = reloadListener;
    }

    //定义刷新头状态改变监听器
    public interface HeaderRefreshListener {
        public void onHeaderRefresh(DropdownFreshView view);
    }

    //定义刷新尾状态改变监听器
    public interface FooterRefreshListener {
        public void onFooterRefresh(DropdownFreshView view);
    }

    public interface ReloadListener{
        public void onReload(DropdownFreshView view);
    }

    //恢复刚开始默认的值
    public void resetState() {
        headerState = STATE_NORMAL;
        footerState = STATE_NORMAL;
    }

    /**
     * Read on every intercepted touch and every move, so a change takes effect mid-gesture.
     */
    private DropMode dropMode = DropMode.ALL;

    public enum DropMode{
        ALL,
        HEAD,
        FOOTER,
        DISABLE
    }

    public void setDropMode(DropMode dropMode) {
        this.dropMode = dropMode;
    }

    /**
     * 设置提示字段
     * @param headerPullLabel
     * @param headerReleaseLabel
     * @param headerRefreshingLabel
     * @param footerPullLabel
     * @param footerReleaseLabel
     * @param footerRefreshingLabel
     */
    public void setLabels(String headerPullLabel, String headerReleaseLabel, String headerRefreshingLabel,
                           String footerPullLabel, String footerReleaseLabel, String footerRefreshingLabel) {
        if (!TextUtils.isEmpty(headerPullLabel)) {
            this.headerPullLabel = headerPullLabel;
        }
        if (!TextUtils.isEmpty(headerReleaseLabel)) {
            this.headerReleaseLabel = headerReleaseLabel;
        }
        if (!TextUtils.isEmpty(headerRefreshingLabel)) {
            this.headerRefreshingLabel = headerRefreshingLabel;
        }
        if (!TextUtils.isEmpty(footerPullLabel)) {
            this.footerPullLabel = footerPullLabel;
        }
        if (!TextUtils.isEmpty(footerReleaseLabel)) {
            this.footerReleaseLabel = footerReleaseLabel;
        }
        if (!TextUtils.isEmpty(footerRefreshingLabel)) {
            this.footerRefreshingLabel = footerRefreshingLabel;
        }
    }

    // Other names the callers use for the listeners and the calls above.
    public interface OnHeaderRefreshListener extends HeaderRefreshListener {
    }

    public interface OnFooterRefreshListener extends FooterRefreshListener {
    }

    /** Pulling up the footer loads more. */
    public interface OnLoadMoreListener extends FooterRefreshListener {
        /**
         * The footer callback forwards here, so implementers write only onLoadMore.
         */
        void onLoadMore(DropdownFreshView view);

        @Override
        default void onFooterRefresh(DropdownFreshView view) {
            onLoadMore(view);
        }
    }

    /** Pulling down the header refreshes; implementers override what they handle. */
    public interface OnRefreshListener extends HeaderRefreshListener, OnLoadMoreListener {
        default void onRefresh(DropdownFreshView view) {
        }

        @Override
        default void onHeaderRefresh(DropdownFreshView view) {
            onRefresh(view);
        }

        @Override
        default void onLoadMore(DropdownFreshView view) {
        }
    }

    public interface OnRefreshStateListener extends OnRefreshListener {
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        setHeaderRefreshListener(listener);
    }

    public void setOnFooterRefreshListener(FooterRefreshListener listener) {
        setFooterRefreshListener(listener);
    }

    /**
     * Replaces any footer listener, including one set earlier by setOnRefreshListener.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        setFooterRefreshListener(listener);
    }

    /** Header refresh; also the footer's listener unless one is set. */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // The footer is filled in only when it has no listener. A later setOnLoadMoreListener call
        // replaces it, but an earlier one is kept.
        setHeaderRefreshListener(listener);
        if (footerRefreshListener == null) {
            setFooterRefreshListener(listener);
        }
    }

    public void setOnRefreshListener(OnHeaderRefreshListener listener) {
        setHeaderRefreshListener(listener);
    }

    public void setOnRefreshListener(OnFooterRefreshListener listener) {
        setFooterRefreshListener(listener);
    }

    /** Gets the header and footer pulls that have no listener of their own. */
    public void setOnRefreshStateListener(OnRefreshStateListener listener) {
        // Fills only the ends without a listener. For example, after setOnLoadMoreListener this
        // sets just the header.
        if (headerRefreshListener == null) {
            setHeaderRefreshListener(listener);
        }
        if (footerRefreshListener == null) {
            setFooterRefreshListener(listener);
        }
    }

    /**
     * The header aliases end in completeHeaderRefresh, and the footer aliases below end in
     * completeFooterRefresh. Both include the 200 ms delay.
     */
    public void onHeaderRefreshComplete() { completeHeaderRefresh(); }

    public void completeRefresh() { completeHeaderRefresh(); }

    public void finishRefresh() { completeHeaderRefresh(); }

    public void stopRefresh() { completeHeaderRefresh(); }

    public void onFooterRefreshComplete() { completeFooterRefresh(); }

    public void finishLoadMore() { completeFooterRefresh(); }

    public void stopLoadMore() { completeFooterRefresh(); }

    public void headerRefreshing() { showHeaderRefreshing(); }

    /** Shows the header refreshing and asks the header listener to refresh. */
    public void startRefresh() {
        // Unlike showHeaderRefreshing, this does nothing while a refresh runs, and it calls the
        // header listener rather than reloadListener.
        if (isRefreshing()) {
            return;
        }
        showHeaderRefreshing();
        if (headerRefreshListener != null) {
            headerRefreshListener.onHeaderRefresh(this);
        }
    }

    /** Whether the footer can still be pulled to load more. */
    public boolean hasMore() {
        // Depends only on dropMode, not on whether data remains.
        return dropMode == DropMode.ALL || dropMode == DropMode.FOOTER;
    }

    /**
     * When enabled, a sideways drag of more than 5 dp that outweighs the vertical movement is left
     * to the children.
     */
    public void setHorizontalDragEnabled(boolean enabled){
        horizontalDragEnabled = enabled;
    }
}
