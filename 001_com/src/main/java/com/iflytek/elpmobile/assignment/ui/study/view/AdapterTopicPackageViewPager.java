/*
 * ViewPager that shows one page per topic. An inner PagerAdapter builds each page from an item
 * layout holding a content area, a row of small buttons, a bottom bar with large buttons, and a
 * tips line. setupPages must run before paging: it stores the topics, the read-only and hand-up
 * flags and the topic click listener, installs a new adapter and selects the start page.
 * instantiateItem chooses the visible buttons from readOnly, the topic's submit state, its marking
 * instance id, its result type and whether the page is the last one. It then picks a content view
 * subclass from the section's category code. Button clicks on every page go to the one listener
 * given through setOnClickListener.
 */
package com.iflytek.elpmobile.assignment.ui.study.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.vacation.TopicDetail;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;

public class AdapterTopicPackageViewPager extends ViewPager {
    private boolean readOnly;
    private boolean handupEnabled;
    private ArrayList<TopicDetail> topics;
    private Context context;
    private TopicPagerAdapter pagerAdapter;
    private OptionItemView.OptionSelectListener optionItemListener;
    private AdapterTopicPackageQtView.OnTopicClickListener topicClickListener;
    /**
     * setupPages calls onPageSelected(0) on this directly when starting at the first page. For
     * that call, setOnPageChangeListener must have been called before setupPages.
     */
    private OnPageChangeListener pageChangeListener;
    /**
     * Kept here rather than passed to super, so the pager itself gets no click listener.
     * instantiateItem attaches it to the six buttons of each page.
     */
    private OnClickListener clickListener;

    public AdapterTopicPackageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Stores the given list itself, so changes to it show up after refreshPages. A start index of
     * -1 is treated like 0.
     */
    public void setupPages(int startPageIndex,
                           ArrayList<TopicDetail> topics,
                           boolean readOnly,
                           boolean handupEnabled,
                           AdapterTopicPackageQtView.OnTopicClickListener listener) {
        this.topics = topics;
        this.readOnly = readOnly;
        this.handupEnabled = handupEnabled;
        this.topicClickListener = listener;

        pagerAdapter = new TopicPagerAdapter();
        setAdapter(pagerAdapter);
        if (startPageIndex == -1
                || startPageIndex == 0) {
            setCurrentItem(0);
            // Fires the first-page selection by hand when starting at page 0. Other start pages
            // rely on setCurrentItem for the notification.
            pageChangeListener.onPageSelected(0);
        } else {
            setCurrentItem(startPageIndex);
        }
    }

    /**
     * Calls super as well, so the normal ViewPager notifications still happen.
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        this.pageChangeListener = listener;
    }

    public void setOptionItemListener(OptionItemView.OptionSelectListener listener) {
        this.optionItemListener = listener;
    }

    /**
     * Overrides the ViewPager method without calling super; the listener only reaches buttons on
     * pages created after this call.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Updates only pages that are currently attached as children, and assumes the first child of
     * each content layout is the topic view. Pages built later take their colour from the stored
     * preference in the topic view's initViews.
     */
    public void setDayMode(boolean isDay) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout pageLayout = (LinearLayout) getChildAt(i).findViewById(R.id.layout_content);
            // 无批改实例的主观题页只显示提示，没有题目视图
            if (pageLayout.getChildCount() > 0) {
                ((AdapterTopicPackageQtView)pageLayout.getChildAt(0)).setDayMode(isDay);
            }
        }
    }
    /**
     * Because getItemPosition always returns POSITION_NONE, every existing page is destroyed and
     * rebuilt, so buttons and content re-read the current topic state.
     */
    public void refreshPages() {
        pagerAdapter.notifyDataSetChanged();
    }

    private class TopicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Valid only after setupPages, which is also the only place the adapter is created.
            return topics.size();
        }

        /**
         * The page object is the page view itself, so removing it undoes the container.addView
         * done in instantiateItem.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Marks every page as changed, which forces a full rebuild on each notifyDataSetChanged.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Builds a fresh page each time. It wires the buttons, sets their visibility, adds the
         * topic's content view, attaches the page to the container and tags it with its position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TopicDetail topic = topics.get(position);

            // Inflated with no parent. The page gets its layout params when container.addView adds
            // it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.assignment_adapter_topic_package_item, null);

            LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);
            LinearLayout buttonLayout = (LinearLayout) itemView.findViewById(R.id.layout_button);
            LinearLayout bottomLayout = (LinearLayout) itemView.findViewById(R.id.layout_bottom);

            Button handupButton = (Button) itemView.findViewById(R.id.btn_handup);
            Button nextSmallButton = (Button) itemView.findViewById(R.id.btn_next_small);
            Button submitSmallButton = (Button) itemView.findViewById(R.id.btn_submit_small);
            Button nextButton = (Button) itemView.findViewById(R.id.btn_next);
            Button submitButton = (Button) itemView.findViewById(R.id.btn_submit);
            Button confirmButton = (Button) itemView.findViewById(R.id.btn_confirm);
            TextView tipsView = (TextView) itemView.findViewById(R.id.txt_tips);

            handupButton.setOnClickListener(clickListener);
            nextSmallButton.setOnClickListener(clickListener);
            submitSmallButton.setOnClickListener(clickListener);
            nextButton.setOnClickListener(clickListener);
            submitButton.setOnClickListener(clickListener);
            confirmButton.setOnClickListener(clickListener);

            // In read-only mode this whole block is skipped, so the bottom bar and button row keep
            // the visibility the layout gives them.
            if (!readOnly) {
                bottomLayout.setVisibility(VISIBLE);
                // Submitted topics get navigation. The last page shows the large submit button and
                // other pages the large next button. If the topic has neither a marking instance
                // id nor a CORRECT result, the small-button row appears instead, with small submit
                // or small next plus the optional hand-up button.
                if (topic.isSubmit()) {
                    if (position == topics.size() - 1) {
                        // A marking instance id counts only when it is non-empty and not the
                        // literal text "null". The same test recurs throughout this method.
                        if (!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
                            buttonLayout.setVisibility(GONE);
                            nextButton.setVisibility(GONE);
                            submitButton.setVisibility(VISIBLE);
                            confirmButton.setVisibility(GONE);
                        } else if("CORRECT".equals(topic.getResultType())){
                            buttonLayout.setVisibility(GONE);
                            nextButton.setVisibility(GONE);
                            submitButton.setVisibility(VISIBLE);
                            confirmButton.setVisibility(GONE);
                        } else {
                            buttonLayout.setVisibility(VISIBLE);
                            nextButton.setVisibility(GONE);
                            submitButton.setVisibility(GONE);
                            confirmButton.setVisibility(GONE);
                            submitSmallButton.setVisibility(VISIBLE);
                            nextSmallButton.setVisibility(GONE);

                            // 举手按钮
                            if (handupEnabled) {
                                // Shown only when hand-up was enabled in setupPages. A topic whose
                                // answer record already has a hand-up gets a grey, disabled
                                // button; otherwise the labelled, clickable one shows.
                                // getAnswerRecord must be non-null here.
                                handupButton.setVisibility(VISIBLE);
                                if (topic.getAnswerRecord().isIsHandup()) {
                                    handupButton.setText("");
                                    handupButton.setBackgroundColor(context.getResources().getColor(R.color.assignment_homework_gray));
                                    handupButton.setClickable(false);
                                    handupButton.setEnabled(false);
                                } else {
                                    handupButton.setText(context.getResources().getString(R.string.str_assignment_handup));
                                    handupButton.setBackgroundColor(context.getResources().getColor(R.color.assignment_homework_right));
                                    handupButton.setClickable(true);
                                    handupButton.setEnabled(true);
                                }

                            } else {
                                handupButton.setVisibility(GONE);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
                            buttonLayout.setVisibility(GONE);
                            nextButton.setVisibility(VISIBLE);
                            submitButton.setVisibility(GONE);
                            confirmButton.setVisibility(GONE);
                        } else if("CORRECT".equals(topic.getResultType())){
                            buttonLayout.setVisibility(GONE);
                            nextButton.setVisibility(VISIBLE);
                            submitButton.setVisibility(GONE);
                            confirmButton.setVisibility(GONE);
                        } else {
                            buttonLayout.setVisibility(VISIBLE);
                            nextButton.setVisibility(GONE);
                            submitButton.setVisibility(GONE);
                            confirmButton.setVisibility(GONE);
                            submitSmallButton.setVisibility(GONE);
                            nextSmallButton.setVisibility(VISIBLE);

                            // 举手按钮
                            if (handupEnabled) {
                                handupButton.setVisibility(VISIBLE);
                                if (topic.getAnswerRecord().isIsHandup()) {
                                    handupButton.setText("");
                                    handupButton.setBackgroundColor(context.getResources().getColor(R.color.assignment_homework_gray));
                                    handupButton.setClickable(false);
                                    handupButton.setEnabled(false);
                                } else {
                                    handupButton.setText(context.getResources().getString(R.string.str_assignment_handup));
                                    handupButton.setBackgroundColor(context.getResources().getColor(R.color.assignment_homework_right));
                                    handupButton.setClickable(true);
                                    handupButton.setEnabled(true);
                                }

                            } else {
                                handupButton.setVisibility(GONE);
                            }
                        }
                    }
                } else {
                    // An unsubmitted topic offers only the confirm button. A quality-99 topic must
                    // already have an answer image URL, otherwise the bottom bar is hidden.
                    if (99 == topic.getQuality()) {
                        if (!TextUtils.isEmpty(topic.getUserAnswerUrl())) {
                            confirmButton.setVisibility(VISIBLE);
                        } else {
                            bottomLayout.setVisibility(GONE);
                        }
                    } else {
                        confirmButton.setVisibility(VISIBLE);
                    }

                    // Checked after the quality test, so a marking instance id hides the bottom
                    // bar even when confirm was just made visible.
                    if (!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
                        bottomLayout.setVisibility(GONE);
                    }
                    buttonLayout.setVisibility(GONE);
                    nextButton.setVisibility(GONE);
                    submitButton.setVisibility(GONE);
                }
            }
            // Hidden by default. Only the subjective branch below shows it.
            tipsView.setVisibility(GONE);

            // 判断题型
            if ("00".equals(topic.getSection().getCategoryCode())) {
                // 单选
                AdapterTopicPackageQtView contentView = new ChoiceContentView(context, topic, position);
                // Choice views get both the option listener and the topic click listener from this
                // pager.
                contentView.setOptionItemListener(AdapterTopicPackageViewPager.this.optionItemListener);
                contentView.setListener(topicClickListener);
                contentLayout.addView(contentView);
            } else if ("01".equals(topic.getSection().getCategoryCode()) || "03".equals(topic.getSection().getCategoryCode())) {
                // 多选
                AdapterTopicPackageQtView contentView = new MulityChoiceContentView(context, topic, position);
                contentView.setOptionItemListener(AdapterTopicPackageViewPager.this.optionItemListener);
                contentView.setListener(topicClickListener);
                contentLayout.addView(contentView);
            } else {
                // 主观
                if (!TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())) {
                    // A subjective topic gets a content view only when it has a marking instance
                    // id, and that view gets neither listener. Without one, the page shows the
                    // tips line and hides the bottom bar, overriding the choices made above.
                    AdapterTopicPackageQtView contentView = new SubjectContentView(context, topic, position);
                    contentLayout.addView(contentView);
                } else {
                    tipsView.setVisibility(VISIBLE);
                    bottomLayout.setVisibility(GONE);
                }
            }

            // The page view doubles as its key object, which is what isViewFromObject compares by
            // identity.
            container.addView(itemView);
            itemView.setTag(position);

            return itemView;
        }
    }
}
