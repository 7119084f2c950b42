/*
 * Pages through a study's questions, one page per accessory, building each page's question view
 * lazily as the pager asks for it. setup must run before setTopics, since the adapter reads
 * activityType, studyId and the listeners stored there. setTopics or refreshTopics fill the
 * questions, accessories and the views slot list, and instantiateItem then picks a video, choice
 * or material view for each page and records it in its slot. Scroll offsets and heights reported
 * by material pages are stored per topic and replayed onto other pages of that topic. The touch
 * handling can refuse swipes entirely, or block leaving an unplayed video page in Summary mode.
 */
package com.iflytek.elpmobile.study.assignment.ui.study.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.study.assignment.ui.study.BaseQuestionActivity;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoPlayView;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoStudyPageView;
import com.iflytek.elpmobile.study.component.BaseQtView;
import com.iflytek.elpmobile.study.component.ChoiceQtView;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicViewPager extends ViewPager implements MaterialQtView.ScrollListener {

    private static final String TAG = "TopicViewPager";

    /**
     * Accessories decide the page count; each accessory points into questions by its topic index.
     */
    protected ArrayList<QuestionInfo> questions = new ArrayList<>();
    protected ArrayList<AccessoryInfo> accessories = new ArrayList<>();
    /**
     * Holds one slot per page. A slot stays null until instantiateItem builds that page, so
     * readers must allow for null.
     */
    protected ArrayList<BaseQtView> views = new ArrayList<>();

    /**
     * Keyed by topic id. The width and height fields here hold the last x and y scroll offsets,
     * not a size.
     */
    private HashMap<String, PageSize> sizeByTopic = new HashMap<String, PageSize>();
    /**
     * Keyed by topic id, holding only the last container height reported for that topic.
     */
    private HashMap<String, PageSize> heightByTopic = new HashMap<String, PageSize>();

    private Context context;
    private boolean swipeEnabled = true;
    private String studyId;
    private ActivityType activityType;
    private OptionItemView.OptionCheckedListener optionClickListener;
    private MaterialQtView.ScrollListener materialClickListener;
    private SubjectiveQtContentView.AnswerClickListener answerClickListener;
    private View.OnClickListener clickListener;
    private VideoPlayView.PreviewLimitListener videoPlayClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private QuestionPagerAdapter adapter;
    private PageSwitchListener pageSwitchListener;
    private boolean showAnswer;
    /**
     * touchLocked starts true, so the video swipe block in onTouchEvent stays off until
     * setTouchLocked(false) is called. canSwitchPage lets the blocked-switch callback fire once
     * per unlock.
     */
    private boolean touchLocked = true;
    private boolean canSwitchPage = true;
    /**
     * Touch coordinates from the last down and move events, compared in onTouchEvent to measure
     * horizontal drag.
     */
    public float downX = 0;
    public float downY = 0;
    public float moveX = 0;
    public float moveY = 0;

    private VideoStudyPageView.PartSelectListener videoPageListener;

    public TopicViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public void setup(String studyId,
                      ActivityType activityType,
                      OptionItemView.OptionCheckedListener optionClickListener,
                      MaterialQtView.ScrollListener materialClickListener,
                      SubjectiveQtContentView.AnswerClickListener answerClickListener,
                      View.OnClickListener clickListener,
                      VideoPlayView.PreviewLimitListener videoPlayClickListener,
                      PageSwitchListener pageSwitchListener) {
        this.studyId = studyId;
        this.activityType = activityType;
        this.optionClickListener = optionClickListener;
        this.materialClickListener = materialClickListener;
        this.answerClickListener = answerClickListener;
        this.clickListener = clickListener;
        this.videoPlayClickListener = videoPlayClickListener;
        this.pageSwitchListener = pageSwitchListener;
    }

    /**
     * Keeps its own reference to the listener so setTopics can call onPageSelected directly.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        this.pageChangeListener = listener;
    }

    public int getPageCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    public void setTopics(int current,
                          ArrayList<QuestionInfo> questions,
                          ArrayList<AccessoryInfo> accessories,
                          boolean showAnswer) {
        // Every branch below adds null, so this only reserves one slot per accessory whose topic
        // index passes the size check. The pages themselves are created in instantiateItem.
        views.clear();
        this.questions = questions;
        this.accessories = accessories;
        this.showAnswer = showAnswer;
        for (int i = 0; i < this.accessories.size(); i++) {
            if(this.questions != null && this.questions.size() >= accessories.get(i).getTopicIndex()) {
                QuestionInfo info = questions.get(accessories.get(i).getTopicIndex());
                if (info.isVideo() || info.isMicroVideo()) {
                    if (this.accessories.size() == 1 || activityType == ActivityType.Parse || activityType == ActivityType.Collect) {
                        views.add(null);
                    } else {
                        if(i == this.accessories.size() - 1) {
                        }
                        views.add(null);
                    }
                } else if (info.getIsMulitTopic()) {
                    views.add(null);
                } else {
                    views.add(null);
                }
            }
        }

        adapter = new QuestionPagerAdapter();
        setAdapter(adapter);

        // 判断是否指定了要进入的Item，如果指定了需要跳转过去
        if (current != -1 && current != 0) {
            // A stored index other than -1 or 0 is jumped to directly.
            setCurrentItem(current);
        } else {
            // On a new adapter, page 0 may already be current and not trigger onPageSelected, so
            // the listener is called by hand. This needs setOnPageChangeListener to have been
            // called first.
            setCurrentItem(0);
            pageChangeListener.onPageSelected(0);
        }
    }

    // 刷新答题卡
    public void refreshTopics(int current,ArrayList<QuestionInfo> questions, ArrayList<AccessoryInfo> accessories) {
        // The views list is padded with null so instantiateItem has a slot to set for each newly
        // added page. Existing entries are kept, and the adapter's getItemPosition decides which
        // pages are rebuilt.
        this.questions = questions;
        this.accessories = accessories;
        while (views.size() < accessories.size()) {
            views.add(null);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Only pages the pager currently holds as children are updated, and each child is cast to
     * BaseQtView.
     */
    public void switchMode(boolean isDay) {
        // 临时使用解决方案，直接更新viewpager的childview，并没有保存到对象中
        int length = getChildCount();
        Logger.debug(TAG, "handleModeSwitch length = " + length);
        for (int i = 0; i < length; i++) {
            BaseQtView view = (BaseQtView) getChildAt(i);
            if (view instanceof VideoQtView) {
                ((VideoQtView) view).setDayMode(isDay);
            } else {
                view.setDayMode(isDay);
            }
        }
    }

    public void setVideoPageListener(VideoStudyPageView.PartSelectListener listener) {
        videoPageListener = listener;
    }

    public View getViewAt(int index) {
        return views.get(index);
    }

    /**
     * Passes the new height to the other material pages of the same topic, skipping the page that
     * reported it. It also caches the height so pages built later start with it.
     */
    @Override
    public void onHeightChange(int newHeight, String topicId, int questionIndex) {
        Logger.debug(TAG, "onHeightChange height = " + newHeight);
        int length = getChildCount();
        for (int i = 0; i < length; i++) {
            BaseQtView view = (BaseQtView) getChildAt(i);
            if (view instanceof MaterialQtView && view.getTopicId().equals(topicId)) {
                if (questionIndex != view.getQuestionIndex()) {
                    ((MaterialQtView) view).setContainerHeight(newHeight);
                }
            }
        }
        PageSize size = new PageSize();
        size.height = newHeight;
        heightByTopic.put(topicId, size);
    }

    /**
     * Mirrors a material page's scroll to its siblings on the same topic. The cached offsets are
     * replayed with scrollToWithRetry when a page of that topic is instantiated.
     */
    @Override
    public void onSizeChange(int x, int y, String topicId, int questionIndex) {
        int length = getChildCount();
        for (int i = 0; i < length; i++) {
            BaseQtView view = (BaseQtView) getChildAt(i);
            if (view instanceof MaterialQtView && view.getTopicId().equals(topicId)) {
                if (questionIndex != view.getQuestionIndex()) {
                    ((MaterialQtView) view).scrollMaterialTo(x, y);
                }
            }
        }

        PageSize size = new PageSize();
        size.width = x;
        size.height = y;
        sizeByTopic.put(topicId, size);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false lets child views receive every touch, so nothing starts a page drag
        // while swiping is off.
        if (!swipeEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Returns false when the current slot is still null, because instanceof is false for null.
     */
    public boolean isCurrentVideo() {
        return views.get(getCurrentItem()) instanceof VideoQtView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the drag start on down. On move, it checks whether the horizontal drag should be
        // refused on a video page.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                if (downY - moveY > 50){
                }
                if (moveY - downY > 50) {
                }
                // Blocks a leftward drag of more than 25 px, for example down at 300 and move at
                // 270. This applies only on a non-last video page in Summary mode, when the video
                // is not playing and touch is not locked. The event is consumed so the pager does
                // not move.
                if (downX - moveX > 25 && isCurrentVideo() && getCurrentItem() != views.size()-1 && activityType == ActivityType.Summary && !((VideoQtView) views.get(getCurrentItem())).isPlaying() && !touchLocked) {
                    // Reports the block once. canSwitchPage stays false until
                    // setTouchLocked(false) re-arms it, so repeated move events do not flood the
                    // listener.
                    if (canSwitchPage) {
                        pageSwitchListener.onPageSwitchBlocked("next");
                        canSwitchPage = false;
                    }
                    return true;
                }
                if (moveX - downX > 25 && isCurrentVideo() && getCurrentItem() != 0 && activityType == ActivityType.Summary && !((VideoQtView) views.get(getCurrentItem())).isPlaying() && !touchLocked) {
                    if (canSwitchPage) {
                        pageSwitchListener.onPageSwitchBlocked("pre");
                        canSwitchPage = false;
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        // With swiping off, the event is consumed here so the pager's own drag handling never sees
        // it.
        if (!swipeEnabled) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enable) {
        this.swipeEnabled = enable;
    }

    /**
     * Unlocking re-arms the one-shot blocked-switch callback, and locking disarms it.
     */
    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
        if (!touchLocked) {
            canSwitchPage = true;
        } else {
            canSwitchPage = false;
        }
    }

    /**
     * Page count follows accessories.size(), so every accessories list must have a matching entry
     * in the views list before pages are built.
     */
    private class QuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return accessories.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // 刷新答题卡内容，已经作答的题目除新作答的题目外其它题目的content内容不刷新
        @Override
        public int getItemPosition(Object object) {
            // Each page is tagged with its position in instantiateItem. On notifyDataSetChanged,
            // pages at or before the activity's current index are kept and later ones are rebuilt.
            // With current index 3, a page tagged 2 stays and one tagged 5 is recreated. The
            // context must be a BaseQuestionActivity.
            View view = (View)object;
            int curItem = ((BaseQuestionActivity)context).getCurrentIndex(); // 当前作答的题目
            if ((int)view.getTag() <= curItem) {
                return POSITION_UNCHANGED;
            }else{
                return POSITION_NONE;
            }
        }

        /**
         * The view type follows the question: video or micro-video gives a VideoQtView, a
         * non-multi-topic question gives a ChoiceQtView, and anything else gives a MaterialQtView.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AccessoryInfo accessoryInfo = accessories.get(position);
            QuestionInfo question = questions.get(accessoryInfo.getTopicIndex());
            Logger.debug(TAG, "instantiateItem index = " + accessoryInfo.getTopicIndex() + " getIsMulitTopic = " + question.getIsMulitTopic());
            BaseQtView view;
            if (question.isVideo() || question.isMicroVideo()) {
                // True when there is a single accessory, in Parse or Collect mode, or on the final
                // position.
                boolean isLastAccessory = accessories.size() == 1 || activityType == ActivityType.Parse
                        || activityType == ActivityType.Collect
                        || position == accessories.size() - 1;
                VideoQtView videoView = new VideoQtView(context,
                        activityType, studyId, question, accessoryInfo, position, showAnswer, isLastAccessory);
                view = videoView;
                views.set(position, view);
                videoView.setPartSelectListener(videoPageListener);
                videoView.setButtonClickListener(clickListener);
                videoView.setVideoPlayListener(videoPlayClickListener);
                videoView.initContent();

            } else if (!question.getIsMulitTopic()) {
                ChoiceQtView choiceView = new ChoiceQtView(context,
                        activityType, studyId, question, accessoryInfo, position, showAnswer);
                view = choiceView;
                views.set(position, view);
                choiceView.setOptionListener(optionClickListener);
                choiceView.setAnswerClickListener(answerClickListener);
                choiceView.initContent();
            } else {
                MaterialQtView matchView = new MaterialQtView(context,
                        activityType, studyId, question, accessoryInfo, position, showAnswer);
                view = matchView;
                views.set(position, view);
                matchView.setOptionCheckedListener(optionClickListener);
                matchView.setAnswerClickListener(answerClickListener);
                matchView.initContent();
                // Replays the latest cached scroll offset and height for this topic, so a freshly
                // built material page matches its siblings.
                if (sizeByTopic.containsKey(question.getTopicId())) {
                    PageSize size = sizeByTopic.get(question.getTopicId());
                    matchView.scrollToWithRetry(size.width, size.height);
                }

                if (heightByTopic.containsKey(question.getTopicId())) {
                    PageSize size = heightByTopic.get(question.getTopicId());
                    matchView.setContainerHeight(size.height);
                }
            }

            container.addView(view);
            // The position tag is what getItemPosition compares against the current index.
            view.setTag(position);

            return view;
        }
    }

    /**
     * Serves both caches: a full scroll offset for sizeByTopic, or just a height for
     * heightByTopic.
     */
    private class PageSize {
        int width = 0;
        int height = 0;
    }

    /**
     * Receives "next" or "pre" when onTouchEvent refuses a swipe off a video page.
     */
    public interface PageSwitchListener {
        void onPageSwitchBlocked(String turn);
    }
}
