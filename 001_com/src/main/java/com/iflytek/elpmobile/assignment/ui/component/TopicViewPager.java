/*
 * Hosts one question page per accessory entry. For each accessory it picks a video, choice or
 * material page from the question that accessory points to, and the inner adapter builds that page
 * only when it is first shown. setQtListeners and setQtListener store the callbacks and mode that
 * instantiateItem hands to each new page, so they must be set before setData installs the adapter.
 * The qtViews list mirrors adapter positions. The scroll and height maps keep material-page state
 * by topic id, so pages that share a material stay in step and newly built ones start where the
 * others left off. Touch handling can turn off paging entirely or, on summary video pages, turn a
 * horizontal drag into a single next or previous callback.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.assignment.ui.listener.IntValueListener;
import com.iflytek.elpmobile.assignment.ui.study.activity.BaseQuestionActivity;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.assignment.ui.study.view.CorrectQtContentView;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicViewPager extends ViewPager implements MaterialQtView.MaterialListener {

    private static final String TAG = "TopicViewPager";

    public interface SwipeListener {
        void onSwipe(String direction);
    }

    /**
     * Looked up by each accessory's topic index, not by page position.
     */
    protected ArrayList<QuestionInfo> questions = new ArrayList<>();
    protected ArrayList<AccessoryInfo> accessories = new ArrayList<>();
    /**
     * Stays null until setData and is passed on to choice and material pages.
     */
    protected ArrayList<VacationVideoPackageInfo> videoPackages = null;
    /**
     * Holds one slot per adapter position; a slot is null until instantiateItem creates that page.
     */
    protected ArrayList<BaseQtView> qtViews = new ArrayList<>();


    private TopicPagerAdapter adapter;
    private ActivityType activityType;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OptionItemView.OptionSelectListener optionListener;
    private MaterialQtView.MaterialListener materialListener;
    private SubjectiveQtContentView.ContentCallback subjectiveListener;
    private CorrectQtContentView.OnAnswerSubmittedListener correctListener;
    private View.OnClickListener clickListener;
    private VideoPlayView.ProgressThresholdListener videoListener;
    private IntValueListener qtListener;
    private SwipeListener swipeListener;
    private String topicKey;
    private Context context;

    /**
     * Holds the last scroll offset reported for each material, keyed by topic id, and is replayed
     * onto material pages built later.
     */
    private HashMap<String, ScrollInfo> scrollInfos = new HashMap<>();
    /**
     * Holds the last content height for each material, keyed by topic id; the height is stored in
     * the scrollY field.
     */
    private HashMap<String, ScrollInfo> heightInfos = new HashMap<>();
    private boolean touchEnabled = true;
    /**
     * Summary video swipes fire only while unlocked, and swipeReady lets one swipe through per
     * unlock, because a single drag produces many move events.
     */
    private boolean swipeLocked = true;
    private boolean swipeReady = true;

    private class ScrollInfo {
        int scrollX = 0;
        int scrollY = 0;
    }

    public TopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only pages created after this call receive these callbacks, key and activity type, since
     * instantiateItem reads the fields at creation time.
     */
    public void setQtListeners(String topicKey, ActivityType activityType,
                               OptionItemView.OptionSelectListener optionListener,
                               MaterialQtView.MaterialListener materialListener,
                               SubjectiveQtContentView.ContentCallback subjectiveListener,
                               View.OnClickListener clickListener,
                               VideoPlayView.ProgressThresholdListener videoListener,
                               SwipeListener swipeListener,
                               CorrectQtContentView.OnAnswerSubmittedListener correctListener) {

        this.topicKey = topicKey;
        this.activityType = activityType;
        this.optionListener = optionListener;
        this.materialListener = materialListener;
        this.subjectiveListener = subjectiveListener;
        this.clickListener = clickListener;
        this.videoListener = videoListener;
        this.swipeListener = swipeListener;
        this.correctListener = correctListener;
    }

    /**
     * Also keeps the listener so that setData can call onPageSelected on it directly.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);

        this.pageChangeListener = listener;
    }

    /**
     * Returns zero until setData has installed an adapter.
     */
    public int getItemCount() {
        int itemCount = 0;

        itemCount = (adapter != null) ? adapter.getCount() : 0;

        return itemCount;
    }

    /**
     * Replaces all content and installs a fresh adapter; the isDayMode flag becomes the mode
     * handed to every page created from now on.
     */
    public void setData(int topicIndex, ArrayList<QuestionInfo> questions,
                        ArrayList<AccessoryInfo> accessories, ArrayList<VacationVideoPackageInfo> videoPackages, boolean isDayMode) {

        qtViews.clear();

        this.questions = questions;
        this.accessories = accessories;
        this.videoPackages = videoPackages;
        reviewMode = isDayMode;

        // Pages are created lazily in instantiateItem; reserve one slot per page here
        for (int i = 0; i < accessories.size(); i++) {
            AccessoryInfo accessory = accessories.get(i);
            QuestionInfo question = questions.get(accessory.getTopicIndex());

            if (question.isVideo() || question.isMicroVideo()) {
                qtViews.add(null);
            } else if (!question.getIsMulitTopic()) {
                qtViews.add(null);
            } else {
                qtViews.add(null);
            }
        }

        adapter = new TopicPagerAdapter();
        this.setAdapter(adapter);

        // An index of 0 or -1 opens the first page and fires onPageSelected(0) directly, so a
        // page-change listener must already be set; any other index goes through setCurrentItem
        // alone.
        if (topicIndex != -1 && topicIndex != 0) {
            setCurrentItem(topicIndex);
        }else {
            setCurrentItem(0);
            pageChangeListener.onPageSelected(0);
        }
    }

    /**
     * Appends null slots without clearing the list, so views already built keep their positions
     * and the list only grows. notifyDataSetChanged then asks getItemPosition which attached pages
     * to rebuild.
     */
    public void updateData(int topicIndex, ArrayList<QuestionInfo> questions,
                           ArrayList<AccessoryInfo> accessories) {
        this.questions = questions;
        this.accessories = accessories;
        while (qtViews.size() < accessories.size()) {
            qtViews.add(null);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Pushes the packages into the pages the pager currently holds as children and keeps them for
     * pages made later; slots in qtViews that are not attached are not touched.
     */
    public void updateVideoData(ArrayList<VacationVideoPackageInfo> videoPackages) {
        int num = getChildCount();
        this.videoPackages = videoPackages;
          Logger.debug("TopicViewPager", "changeViewPagerVideoData == " + num);
        for(int i = 0; i < num; i++) {
            BaseQtView baseQtView = (BaseQtView) getChildAt(i);
            if (baseQtView instanceof VideoQtView) {
                ((VideoQtView) baseQtView).setVideoPackages(videoPackages);
            }else {
                baseQtView.setVideoPackages(videoPackages);
            }
        }
    }

    /**
     * Resets options only on the choice pages that are currently attached.
     */
    public void resetChoiceViews() {
        int len = getChildCount();
        for(int i = 0; i < len; i++) {
            BaseQtView baseQtView = (BaseQtView)getChildAt(i);
            if (baseQtView instanceof ChoiceQtView) {
                ((ChoiceQtView)baseQtView).resetOptions();
            }
        }
    }

    private boolean reviewMode = true;

    /**
     * Stores the mode for future pages and applies it to the pages that are attached now.
     */
    public void switchMode(boolean reviewMode) {
        this.reviewMode = reviewMode;
        int length = getChildCount();
          Logger.debug(TAG, "handleModeSwitch length = " + length);
        for(int i = 0; i < length; i++) {
            BaseQtView qtView = (BaseQtView)getChildAt(i);
            if (qtView instanceof VideoQtView) {
                ((VideoQtView)qtView).setDayMode(reviewMode);
            }else {
                qtView.setDayMode(reviewMode);
            }
        }
    }


    public void setQtListener(IntValueListener listener) {
        this.qtListener = listener;
    }

    /**
     * Returns null for a position whose page has not been instantiated yet.
     */
    public View getQtView(int index){
        return qtViews.get(index);
    }

    /**
     * A material page calls this when its content height changes. Every other attached material
     * page with the same topic id but a different topic index takes the same height, and the value
     * is recorded so that pages built later start with it.
     */
    @Override
    public void onHeightChanged(int height, String materialId, int index) {
        Logger.debug(TAG, "onHeightChange height = " + height);
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            BaseQtView item = (BaseQtView) getChildAt(i);

            if (!(item instanceof MaterialQtView)) continue;

            if (item.getTopicId().equals(materialId) && index != item.getTopicIndex()) {

                ((MaterialQtView) item).setContentHeight(height);
            }
        }

        ScrollInfo si = new ScrollInfo();
        si.scrollY = height;

        heightInfos.put(materialId, si);
    }


    /**
     * Follows the same pattern for scrolling: if a page of material M at index 2 scrolls to (0,
     * 400), the other attached pages of M move there through syncScroll, and a page of M built
     * afterwards is restored to that offset in instantiateItem.
     */
    @Override
    public void onScrollChanged(int l, int t, String materialId, int index) {
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            BaseQtView item = (BaseQtView) getChildAt(i);

            if (!(item instanceof MaterialQtView)) continue;

            if (item.getTopicId().equals(materialId) && index != item.getTopicIndex()) {

                ((MaterialQtView) item).syncScroll(l, t);
            }
        }

        ScrollInfo si = new ScrollInfo();
        si.scrollX = l;
        si.scrollY = t;
        scrollInfos.put(materialId, si);
    }


    /**
     * The page count equals the accessory count, and the page view itself serves as the adapter's
     * key object.
     */
    private class TopicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return accessories.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        /**
         * Pages at or before the activity's current index are kept, while later ones report
         * POSITION_NONE so that notifyDataSetChanged destroys and rebuilds them from the new data;
         * with current index 3, a page tagged 5 is recreated. This relies on the position tag and
         * on the context being a BaseQuestionActivity.
         */
        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            int topicIndex = ((BaseQuestionActivity)context).getCurrentIndex();

            if (((Integer) (view.getTag())) <= topicIndex)
                return POSITION_UNCHANGED;
            else
                return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AccessoryInfo accessory = accessories.get(position);
            QuestionInfo question = questions.get(accessory.getTopicIndex());
            Logger.debug("TopicViewPager", "instantiateItem index = " + accessory.getTopicIndex() + " getIsMulitTopic = " + question.getIsMulitTopic());
            BaseQtView qtView;

            if (question.isVideo() || question.isMicroVideo()) {
                // The flag is true for a lone page, in Parse or Collect activities, or on the last
                // page; with four accessories in any other activity type, only position 3
                // qualifies.
                boolean action = accessories.size() == 1 || activityType == ActivityType.Parse
                        || activityType == ActivityType.Collect || position == accessories.size()-1;

                qtView = new VideoQtView(context, activityType, topicKey, question, accessory, position, action, reviewMode);
                qtViews.set(position, qtView);

                ((VideoQtView)qtView).setFullscreenListener(qtListener);
                ((VideoQtView)qtView).setClickListener(clickListener);
                ((VideoQtView)qtView).setProgressListener(videoListener);
                ((VideoQtView)qtView).initSubviews();
            } else if (!question.getIsMulitTopic()) {
                qtView = new ChoiceQtView(context, activityType, topicKey, question,
                        accessory, videoPackages, position, reviewMode);
                qtViews.set(position, qtView);

                ((ChoiceQtView)qtView).setOptionListener(optionListener);
                ((ChoiceQtView)qtView).setSubjectiveListener(subjectiveListener);
                ((ChoiceQtView)qtView).setCorrectListener(correctListener);
                ((ChoiceQtView)qtView).initView();
            } else {
                qtView = new MaterialQtView(context, activityType, topicKey, question,
                        accessory, videoPackages, position, reviewMode);
                qtViews.set(position, qtView);

                ((MaterialQtView)qtView).setOptionListener(optionListener);
                ((MaterialQtView)qtView).setSubjectiveListener(subjectiveListener);
                ((MaterialQtView)qtView).initView();

                // A fresh material page picks up the scroll and height last reported by any page
                // of the same material.
                if (scrollInfos.containsKey(question.getTopicId())) {
                    ScrollInfo si = scrollInfos.get(question.getTopicId());

                    ((MaterialQtView)qtView).restoreScroll(si.scrollX, si.scrollY);
                }
                if (heightInfos.containsKey(question.getTopicId())) {
                    int height = heightInfos.get(question.getTopicId()).scrollY;
                    ((MaterialQtView) qtView).setContentHeight(height);
                }
            }

            container.addView(qtView);
            // getItemPosition compares this tag against the current index.
            qtView.setTag(Integer.valueOf(position));

            return qtView;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With touch disabled the pager never takes events away from its children, so the page
        // content still receives them.
        if (!touchEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }


    /**
     * Hold the coordinates of the latest down and move events, which onTouchEvent uses to measure
     * drag distance.
     */
    public float downX = 0;
    public float downY = 0;
    public float moveX = 0;
    public float moveY = 0;

    public boolean isVideoCurrent() {
        // Returns false while the current slot is still null, because instanceof is false for
        // null.
        BaseQtView qtView = qtViews.get(getCurrentItem());

        return qtView instanceof VideoQtView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                downX = event.getX();
                downY = event.getY();

                break;
            case MotionEvent.ACTION_MOVE :
                moveX = event.getX();
                moveY = event.getY();

                if (downY - moveY > 50) {
                }

                if (moveY - downY > 50) {
                }

                // On summary video pages, horizontal swipes go to the swipe listener instead of paging
                if (downX - moveX > 25 && isVideoCurrent() && getCurrentItem() != qtViews.size()-1
                        && activityType == ActivityType.Summary && !((VideoQtView)qtViews.get(getCurrentItem())).isPlayingOrBuffering() && !swipeLocked){

                    // Only the first qualifying move after an unlock calls the listener; later
                    // qualifying moves are still consumed but stay silent until
                    // setSwipeLocked(false) re-arms the swipe. A down at x=300 and a move at x=270
                    // give a 30 px leftward drag, over the 25 px threshold, so "next" fires unless
                    // this is the last page.
                    if (swipeReady) {
                        swipeListener.onSwipe("next");
                        swipeReady = false;
                    }

                    // Returning true here skips super.onTouchEvent, so the pager does not scroll
                    // during this drag.
                    return true;
                } else if (moveX - downX > 25 && isVideoCurrent() && getCurrentItem() != 0
                        && activityType == ActivityType.Summary && !((VideoQtView)qtViews.get(getCurrentItem())).isPlayingOrBuffering() && !swipeLocked){
                    // Mirrors the case above: a rightward drag of more than 25 px asks for the
                    // previous page, except on the first page.
                    if (swipeReady) {
                        swipeListener.onSwipe("pre");
                        swipeReady = false;
                    }

                    return true;
                }

                break;
        }

        // The event is consumed here without reaching ViewPager's paging logic.
        if (!touchEnabled) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Unlocking arms exactly one swipe, and locking disarms it.
     */
    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;

        if (! swipeLocked) {
            swipeReady = true;
        } else {
            swipeReady = false;
        }
    }
}
