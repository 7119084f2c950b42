/*
 * Shows one essay's detail in a fragment and handles its back button and a single like or dislike
 * vote. onCreateView inflates the layout and stores the child views; showDetail fills them from a
 * detail. setDetail keeps the detail so that onViewCreated can show it if the views did not exist
 * yet. A touch on the like or dislike panel highlights it on press, and on release adds one to the
 * shown count and notifies the DetailActionListener. setListener builds that listener from a
 * DetailFragmentListener. The liked and disliked flags gate voting: once either is set, a later
 * touch only shows a notice.
 */
package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.composition.EssayDetail;

/**
 * 作文详情view
 */
public class CompositionDetailFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    /**
     * Log tag passed to every Logger.debug call in this class.
     */
    public static final String TAG = "CompositionDetailFragment";

    /**
     * 点赞踩颜色
     */
    private final static int COLOR_ACTIVE = Color.parseColor("#5acab6");
    /**
     * Colour for a count whose vote is not set; COLOR_ACTIVE marks a vote that is set or a panel
     * that is pressed.
     */
    private final static int COLOR_INACTIVE = Color.parseColor("#999999");

    /**
     * 根view
     */
    private View rootView;

    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 分类标签，如：高一 | 记叙文 | 写人
     */
    private TextView categoryView;

    /**
     * 作文内容
     */
    private TextView contentView;

    /**
     * 阅读次数
     */
    private TextView readCountView;

    /**
     * 点赞，踩layout
     */
    private RelativeLayout likeLayout, dislikeLayout;

    /**
     * 点赞踩图标
     */
    private ImageView likeImage,dislikeImage;

    /**
     * 点赞、踩数
     */
    private TextView likeText, dislikeText;

    /**
     * 详情scrollview
     */
    private ScrollView bodyScroll;

    /**
     * Whether the shown essay is already liked or disliked. Both are loaded from the detail in
     * showDetail and set by onLike and onDislike; if either is true, canVote refuses any further
     * vote.
     */
    private boolean liked, disliked;

    /**
     * 点赞、踩监听
     */
    private DetailActionListener actionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container; the fragment returns the view and the framework attaches it.
        rootView = inflater.inflate(R.layout.fragment_composition_detail, null);

        // These view fields are set only here, so showDetail must not run before onCreateView;
        // setDetail and onViewCreated keep to that order.
        backButton = (ImageView)rootView.findViewById(R.id.com_detail_back);
        titleView = (TextView)rootView.findViewById(R.id.com_detail_title);
        categoryView = (TextView)rootView.findViewById(R.id.com_detail_category);
        contentView = (TextView)rootView.findViewById(R.id.com_detail_content);
        readCountView = (TextView)rootView.findViewById(R.id.com_detail_read);
        likeLayout = (RelativeLayout)rootView.findViewById(R.id.com_detail_like_layout);
        dislikeLayout = (RelativeLayout)rootView.findViewById(R.id.com_detail_dislike_layout);
        likeImage = (ImageView)rootView.findViewById(R.id.com_detail_like_img);
        dislikeImage = (ImageView)rootView.findViewById(R.id.com_detail_dislike_img);
        likeText = (TextView)rootView.findViewById(R.id.com_detail_like_text);
        dislikeText = (TextView)rootView.findViewById(R.id.com_detail_dislike_text);
        bodyScroll = (ScrollView)rootView.findViewById(R.id.com_detail_body);

        return rootView;
    }

    /**
     * 显示作文详情
     * @param essayDetail
     */
    public void showDetail(EssayDetail essayDetail) {
        Logger.debug(TAG, "showCompositionDetail");

        // For grade 高考, only the text after the last full-width colon is kept, so "题目：论诚信" becomes
        // "论诚信"; a title without that colon stays whole.
        String title = essayDetail.getTitle();
        if (essayDetail.getGrade().equals("高考")) {
            int index = title.lastIndexOf("：");
            Logger.debug(TAG, "showCompositionDetail index = " + index);
            if (index >= 0) {
                title = title.substring(index + 1);
            }
        }
        titleView.setText(title);

        // Joins the grade with the form and the theme, each prefixed by " | " only when it is
        // non-empty; grade 高一, form 记叙文 and an empty theme give "高一 | 记叙文".
        String category = essayDetail.getGrade() + (TextUtils.isEmpty(essayDetail.getForm())?"":" | " +
                essayDetail.getForm()) + (TextUtils.isEmpty(essayDetail.getTheme())?"":" | " +
                essayDetail.getTheme());
        categoryView.setText(category);
        contentView.setText(essayDetail.getContent());
        readCountView.setText("阅读次数："+essayDetail.getClickCount());
        // Listeners are attached here rather than in onCreateView, so the controls do nothing
        // until a detail has been shown.
        backButton.setOnClickListener(this);
        likeLayout.setOnTouchListener(this);
        dislikeLayout.setOnTouchListener(this);

        // Restores the saved vote so the panels show it and canVote blocks a second vote.
        liked = essayDetail.isLike();
        disliked = essayDetail.isDislike();

        likeLayout.setBackgroundResource(liked ? R.drawable.bg_up_down_pre : R.drawable.bg_up_down);
        dislikeLayout.setBackgroundResource(disliked ? R.drawable.bg_up_down_pre : R.drawable.bg_up_down);

        likeImage.setImageResource(liked ? R.drawable.video_up_pre : R.drawable.video_up_nor);
        dislikeImage.setImageResource(disliked ? R.drawable.video_down_pre : R.drawable.video_down_nor);

        likeText.setTextColor(liked ? COLOR_ACTIVE : COLOR_INACTIVE);
        dislikeText.setTextColor(disliked ? COLOR_ACTIVE : COLOR_INACTIVE);

        // Counts are written as bare integers because onLike and onDislike parse this text back to
        // add one.
        likeText.setText(essayDetail.getLikeCount() + "");
        dislikeText.setText(essayDetail.getDislikeCount() + "");

        // showDetail can be called again for another essay, so the body scrolls back to its top
        // instead of keeping the old position.
        bodyScroll.smoothScrollTo(0, 0);
    }

    /**
     * Only the back button is handled here; it forwards to the listener when one is set.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (actionListener != null) {
                actionListener.onBack();
            }
        }
    }

    /**
     * When voting is not allowed, shows the reason and returns false, so the touch is not consumed
     * and nothing is highlighted or voted. Otherwise it returns true for every action, which keeps
     * the rest of the gesture coming to this view: ACTION_DOWN highlights the touched panel and
     * ACTION_UP casts the vote.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.debug(TAG, "onTouch getAction = " + event.getAction());
        // Checked on each event. A false on ACTION_DOWN means the rest of that gesture is not
        // delivered here, and after onLike or onDislike the next touch is refused.
        if (!canVote()) {
            showVoteError();
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 按下
                if (v == likeLayout) {
                    likeLayout.setBackgroundResource(R.drawable.bg_up_down_pre);
                    likeImage.setImageResource(R.drawable.video_up_pre);
                    likeText.setTextColor(COLOR_ACTIVE);
                } else if (v == dislikeLayout) {
                    dislikeLayout.setBackgroundResource(R.drawable.bg_up_down_pre);
                    dislikeImage.setImageResource(R.drawable.video_down_pre);
                    dislikeText.setTextColor(COLOR_ACTIVE);
                }
                break;
            case MotionEvent.ACTION_UP: // 离开
                if (v == likeLayout) {
                    onLike();
                } else if (v == dislikeLayout) {
                    onDislike();
                }
                break;
        }
        return true;
    }

    /**
     * True only when neither vote is set and the network is reachable; showVoteError checks the
     * same conditions in this order.
     */
    private boolean canVote() {
        return !(liked || disliked) && OSUtils.isNetworkAvailable(getActivity());
    }

    /**
     * 无法进行投票操作时显示错误提示
     */
    private void showVoteError() {
        // Checks in priority order: an existing like, then an existing dislike, then no network.
        // At most one toast is shown.
        if (liked) {
            Toast.makeText(getActivity(), "您已经顶过了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (disliked) {
            Toast.makeText(getActivity(), "您已经踩过了", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!OSUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络未连接，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 顶一次
     */
    private void onLike() {
        // Sets the flag first so canVote refuses further touches. It then adds one to the count
        // shown, parsed from the text showDetail wrote, so "12" becomes "13". The listener is told
        // only after the display has been updated.
        liked = true;

        int count = Integer.parseInt(likeText.getText().toString());
        likeText.setText((count + 1) + "");
        if (actionListener != null) {
            actionListener.onLikeRequested();
        }
    }

    /**
     * 踩一次
     */
    private void onDislike() {
        // Same steps as onLike, for the dislike flag and count.
        disliked = true;

        int count = Integer.parseInt(dislikeText.getText().toString());
        dislikeText.setText((count + 1) + "");
        if (actionListener != null) {
            actionListener.onDislikeRequested();
        }
    }

    /**
     * Callbacks from the detail to its host; setListener supplies one built from a
     * DetailFragmentListener.
     */
    public interface DetailActionListener {

        /**
         * 点击返回按钮
         */
        void onBack();

        /**
         * 请求点赞
         */
        void onLikeRequested();

        /**
         * 请求点差
         */
        void onDislikeRequested();

    }

    /**
     * Replaces any earlier listener, including one built by setListener.
     */
    public void setActionListener(DetailActionListener actionListener) {
        this.actionListener = actionListener;
    }

    // What the composition screen uses: the detail it loaded, and back to the list.

    /** What the detail asks of its screen. */
    public interface DetailFragmentListener {
        /**
         * Called when back is pressed in the detail.
         */
        void popDetail();

        void previousDetail();

        void nextDetail();
    }

    /** The detail set before the views were made; shown when they are. */
    private com.iflytek.elpmobile.smartlearning.composition.CompositionDetail pendingDetail;

    /** Back returns to the list; a vote is sent for the essay shown. */
    public void setListener(final DetailFragmentListener listener) {
        // Each call wraps the given listener in a new DetailActionListener. A vote is sent for
        // pendingDetail's id at the moment of the touch, and skipped when no detail has been set.
        setActionListener(new DetailActionListener() {
            @Override
            public void onBack() {
                listener.popDetail();
            }

            @Override
            public void onLikeRequested() {
                if (pendingDetail != null) {
                    new com.iflytek.elpmobile.smartlearning.composition.CompositionController(null).likeEssay(pendingDetail.getId());
                }
            }

            @Override
            public void onDislikeRequested() {
                if (pendingDetail != null) {
                    new com.iflytek.elpmobile.smartlearning.composition.CompositionController(null).dislikeEssay(pendingDetail.getId());
                }
            }
        });
    }

    /**
     * Keeps the detail for onViewCreated and for the vote requests, and shows it at once if the
     * views already exist.
     */
    public void setDetail(com.iflytek.elpmobile.smartlearning.composition.CompositionDetail detail) {
        pendingDetail = detail;
        if (rootView != null) {
            showDetail(detail);
        }
    }

    /**
     * Shows a detail that was set before the views existed; at this point onCreateView has already
     * filled the view fields.
     */
    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingDetail != null) {
            showDetail(pendingDetail);
        }
    }
}
