/*
 * Bottom bar for a community thread item: it shows board or tag text, a highlight line, comment,
 * like and gift counts, and a preview of up to two replies, all read from the inherited
 * mThreadInfo. initView inflates the layout and wires clicks, and updateView binds every piece in
 * a fixed order. Clicks report an analytics event and then open the reply popup, send a like
 * request or send a gift request. Successful network responses change mThreadInfo and the views on
 * the spot, then broadcast the updated thread through MessageDispatcher and mItemListener so other
 * screens and the list can refresh.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.TypedThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment.CommentListView;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostReply;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CountFormatter;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.CommunityDetailInputPop;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.CommonListPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailBottomView extends TypedThreadItemView implements View.OnClickListener, CommunityDetailInputPop.ReplyListener {

    /**
     * Used only as the log tag when parsing fetched replies fails.
     */
    private final String tag = "EventBottomView";

    private PageCallback adapterCallback;

    /**
     * Decides what a tap on a reply author's name does: true opens that user's homepage, false
     * opens the reply popup for that reply.
     */
    private boolean isSelf;

    /**
     * May be null; only its id and boardName are read, as extras for the analytics events on
     * comment and gift taps.
     */
    private Board board;

    private RelativeLayout eventLayout;

    private LinearLayout commentLayout, likeLayout, giftLayout;

    private TextView commentText, likeText, giftText;

    private CommentListView commentList;

    private TextView hitText, boardText;

    private ImageView likeImage, commentImage, giftImage;

    /**
     * Position of the last tapped reply in the comment list, set by the list callbacks;
     * showInputPop(false) reads it to pick the reply being answered.
     */
    private int replyIndex;

    private Context context;

    public DetailBottomView(Context context, CommunityItemViewHelpler.BottomType bottomType, PageCallback callback, boolean isSelf, Board board) {
        super(context, bottomType, callback);
        adapterCallback = callback;
        this.context = context;
        this.isSelf = isSelf;
        this.board = board;
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_item_bottom_layout2, this);
        commentText = (TextView) findViewById(R.id.thread_list_item_bottom_comment);
        likeText = (TextView) findViewById(R.id.thread_list_item_bottom_prise);
        likeImage = (ImageView) findViewById(R.id.thread_list_item_bottom_prise_img);
        commentImage = (ImageView) findViewById(R.id.thread_list_item_bottom_comment_img);
        commentLayout = (LinearLayout) findViewById(R.id.bottom_comment_ll);
        likeLayout = (LinearLayout) findViewById(R.id.bottom_prise_ll);
        eventLayout = (RelativeLayout) findViewById(R.id.bottom_event_rl);
        commentList = (CommentListView) findViewById(R.id.commentList);
        boardText = (TextView)findViewById(R.id.hot_thread_board);
        hitText = (TextView)findViewById(R.id.hot_thread_hit);
        giftText = (TextView) findViewById(R.id.thread_list_item_bottom_gift);
        giftImage = (ImageView) findViewById(R.id.thread_list_item_bottom_gift_img);
        giftLayout = (LinearLayout) findViewById(R.id.bottom_gift_ll);

        // The text and icon of each action both use this view as listener, and onClick handles
        // each pair as one target. The gift, comment and like containers get no listener here.
        giftText.setOnClickListener(this);
        giftImage.setOnClickListener(this);
        commentText.setOnClickListener(this);
        likeText.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        commentImage.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView() {
        // The image display type drives the first visibility pass. LEFT hides the whole event bar,
        // and any other type shows it before the pieces below are bound.
        CommunityItemViewHelpler.ContentType type = CommunityItemViewHelpler.ContentType.getTypeByValue(mThreadInfo.options.imageDisplayType);
        if (CommunityItemViewHelpler.ContentType.LEFT == type) {//图片在左边时隐藏底部栏
            eventLayout.setVisibility(GONE);
        } else {
            eventLayout.setVisibility(VISIBLE);
        }
        bindBoardInfo();
        bindCounts();
        // After board and count binding, the bar is also hidden when the board text, highlight,
        // comment and like pieces are all GONE. bindGift runs after this check, so gift visibility
        // does not take part in it.
        if (boardText.getVisibility() == GONE && hitText.getVisibility() == GONE && commentLayout.getVisibility() == GONE && likeLayout.getVisibility() == GONE) {
            eventLayout.setVisibility(GONE);
        }
        updateLikeState();
        // Must run after bindCounts, because bindCommentList reads the comment layout's visibility
        // that bindCounts has just set.
        bindCommentList();
        bindGift();
    }

    private void bindGift() {
        if (mThreadInfo.options == null) {
            // do nothing
        } else {
            // The gift action is shown only when options.flower is exactly 1 and the current user
            // is a parent. Any other flower value, or a non-parent user, hides it.
            if (mThreadInfo.options.flower == 1 && UserManager.getInstance().isParent()) {
                giftLayout.setVisibility(VISIBLE);
                giftText.setText(CountFormatter.format(mThreadInfo.flowerCount));
            } else {
                giftLayout.setVisibility(GONE);
            }
        }
    }

    public void bindBoardInfo() {
        // The label prefers boardName, then notifyTag. For example, an empty boardName with
        // notifyTag set shows the tag. When both are empty the text is cleared and hidden, so a
        // recycled view keeps no stale label.
        if(!TextUtils.isEmpty(mThreadInfo.boardName)) {
            boardText.setText(mThreadInfo.boardName);
            boardText.setVisibility(VISIBLE);
        } else if(!TextUtils.isEmpty(mThreadInfo.notifyTag)) {
            boardText.setText(mThreadInfo.notifyTag);
            boardText.setVisibility(VISIBLE);
        } else {
            boardText.setText("");
            boardText.setVisibility(GONE);
        }

        // bottomHighlight is shown as is when non-empty. Otherwise the view is cleared and hidden,
        // which feeds the collapse check in updateView.
        if(!TextUtils.isEmpty(mThreadInfo.options.bottomHighlight)) {
            hitText.setText(mThreadInfo.options.bottomHighlight);
            hitText.setVisibility(VISIBLE);
        } else {
            hitText.setText("");
            hitText.setVisibility(GONE);
        }
    }

    public void bindCounts() {
        // A value of -1 in commentDirctly or likeDirctly hides that action. Any other value shows
        // it with its count passed through CountFormatter.
        if (mThreadInfo.options.commentDirctly == -1) {
            commentLayout.setVisibility(GONE);
        } else {
            commentLayout.setVisibility(VISIBLE);
            commentText.setText(CountFormatter.format(mThreadInfo.commentCount));
        }
        if (mThreadInfo.options.likeDirctly == -1) {
            likeLayout.setVisibility(GONE);
        } else {
            likeLayout.setVisibility(VISIBLE);
            likeText.setText(CountFormatter.format(mThreadInfo.likeCount));
        }
    }

    public void updateLikeState() {
        // Only recolours and swaps the like icon from mThreadInfo.like; the like count text is
        // left as bindCounts set it.
        if (mThreadInfo.like) {
            likeText.setTextColor(0xFFFF6D51);
            likeImage.setImageResource(R.drawable.ic_yizan_bottom);
        } else {
            likeText.setTextColor(0xFFC5C9CE);
            likeImage.setImageResource(R.drawable.ic_weizan_bottom);
        }
    }

    public void bindCommentList() {
        // The preview shows only when commentCount is positive, replyList is non-null and
        // non-empty, and the comment action is visible. For example, commentCount 5 with a null
        // replyList hides it.
        if (mThreadInfo.commentCount <= 0 || mThreadInfo.replyList == null || mThreadInfo.replyList.size() <= 0 || commentLayout.getVisibility() != VISIBLE) {
            commentList.setVisibility(GONE);
        } else {
            commentList.setVisibility(VISIBLE);
        }
        // The preview is reset to at most two rows on every bind, so an expanded list collapses
        // again when the item is rebound.
        commentList.setMaxVisibleCount(2);
        commentList.setReplies(mThreadInfo.replyList);
        // A new listener is set on every bind. Its callbacks read mThreadInfo when they run, not
        // when the listener is created.
        commentList.setListener(new CommentListView.CommentListener() {
            @Override
            public void onReplyClick(int position) {
                replyIndex = position;
            }

            @Override
            public void onViewAll() {
                // When fewer replies are held locally than commentCount, the full list is fetched.
                // For example, 2 local replies with commentCount 7 trigger loadReplies. Otherwise
                // the local list is shown with the row limit removed.
                if (mThreadInfo.replyList.size() < mThreadInfo.commentCount) {
                    loadReplies();
                } else {
                    commentList.setMaxVisibleCount(-1);
                    commentList.setReplies(mThreadInfo.replyList);
                }
            }

            @Override
            public void onNameClick(String userId, int position) {
                replyIndex = position;
                if (isSelf) {
                    PersonalHomepageActivity.start(context, userId);
                } else {
                    showInputPop(false);
                }
            }
        });
    }

    private void loadReplies() {
        // Fetches the thread's replies with the DOWN pull type, an empty cursor string and a count
        // of 1000. The result is used only for display.
        AppEngine.getInstance().getNetworkManager().fetchReplies(getContext(), "" + mThreadInfo.cagelogId, mThreadInfo.id, CommonListPage.PullType.DOWN.getValue(),
                "", 1000, new NetworkCallbacks.SuccessListener() {
                    @Override
                    public void onSuccess(Object json) {
                        try {
                            List<PostReply> postListFormJson = PostReply.getNorPostListFormJson(json.toString());
                            // The limit is lifted and the fetched list replaces the displayed
                            // replies. mThreadInfo.replyList is not updated, so the next bind
                            // shows the original preview again.
                            commentList.setMaxVisibleCount(-1);
                            commentList.setReplies(postListFormJson);
                        } catch (Exception e) {
                            Log.e(tag, e.toString());
                        }
                    }

                    @Override
                    public void onFailed(int erroCode, String message) {
                        CustomToast.showToast(context, message, Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The extras map is filled only for comment and gift taps, and only when board is set. The
        // like event is reported with an empty map.
        Map<String, String> ext = new HashMap<String, String>();
        switch (view.getId()) {
            case R.id.thread_list_item_bottom_comment:
            case R.id.thread_list_item_bottom_comment_img:
                if (board != null) {
                    ext.put("boardId", board.id + "");
                    ext.put("boardName", board.boardName + "");
                }
                LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1031", ext);//1031
                showInputPop(true);
                break;
            case R.id.thread_list_item_bottom_prise:
            case R.id.thread_list_item_bottom_prise_img:
                LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1032", ext);
                // A tap on the like action only sends a like when the thread is not already liked.
                // The event is reported either way.
                if (!mThreadInfo.like) {
                    toggleLike();
                }
                break;
            case R.id.thread_list_item_bottom_gift:
            case R.id.thread_list_item_bottom_gift_img:
                // The request is asynchronous, so the analytics event below is reported before the
                // gift response arrives.
                sendGift();  //点击调用接口
                if (board != null) {
                    ext.put("boardId", board.id + "");
                    ext.put("boardName", board.boardName + "");
                }
                LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1035", ext);
                break;
            default:
                break;
        }
    }

    private void sendGift() {
        String targetUserId = "";
        // When the thread has no user or an empty userId, the request goes out with an empty
        // target id.
        if (mThreadInfo.user != null && !TextUtils.isEmpty(mThreadInfo.user.userId)) {
            targetUserId = mThreadInfo.user.userId;    //获得所有者ID
        }
        //调用接口  给用户送花
        AppEngine.getInstance().getNetworkManager().postGift(targetUserId, mThreadInfo.id, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object o) {
                String msg = "";
                if (o != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(o.toString());
                        // The toast text comes from the response's toast field. It stays empty
                        // when the field is missing, the body is null or parsing fails.
                        if(jsonObject.has("toast")) {
                            msg = jsonObject.optString("toast");
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // One Message instance is passed to both the dispatcher and the framework manager
                // for PersonalHomepageActivity, with the updated thread as its payload.
                Message msgNew = Message.obtain();
                msgNew.what = 54;
                msgNew.obj = mThreadInfo;
                MessageDispatcher.getInstance().dispatchMessage(msgNew);
                AppEngine.getInstance().getFrameworkManager().sendMessage(
                        PersonalHomepageActivity.class, msgNew);
                CustomToast.showToast(getContext(), msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onFailed(int erroCode, String message) {
                CustomToast.showToast(getContext(), message, 2000);
            }
        });
    }

    private void toggleLike() {
        // The success handler sets the local like state to the requested one instead of reading it
        // from the response.
        final boolean targetLike = !mThreadInfo.like;
        // targetLike is captured before the request, so the success handler applies the state that
        // was asked for even if mThreadInfo.like changes meanwhile.
        AppEngine.getInstance().getNetworkManager().setLike(context, mThreadInfo.id, targetLike, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                int addScore = 0;
                String addScoreInfo = "";
                // addScore and addScoreInfo default to 0 and empty, so a missing body or a parse
                // error falls back to the plain success toast.
                if (obj != null) {
                    try {
                        JSONObject json = new JSONObject(obj.toString());
                        if (json.has("addScore")) {
                            addScore = json.getInt("addScore");
                        }
                        if (json.has("addScoreInfo")) {
                            addScoreInfo = json.getString("addScoreInfo");
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                if (!targetLike) {
                    mThreadInfo.like = false;
                    likeText.setTextColor(0xFFC5C9CE);
                    likeImage.setImageResource(R.drawable.ic_weizan_bottom);
                    CustomToast.showToast(context, "取消点赞成功", Toast.LENGTH_SHORT);
                } else {
                    mThreadInfo.like = true;
                    likeText.setTextColor(0xFFFF6D51);
                    likeImage.setImageResource(R.drawable.ic_yizan_bottom);
                    // A positive addScore shows the server's addScoreInfo text instead of the
                    // default like toast.
                    if (addScore > 0) {
                        CustomToast.showToast(context, addScoreInfo, Toast.LENGTH_SHORT);
                    } else {
                        CustomToast.showToast(context, "点赞成功", Toast.LENGTH_SHORT);
                    }
                }
                // Other screens are notified and the list item is refreshed only when an item
                // listener is attached. The view's own state has already been updated above either
                // way.
                if (mItemListener != null) {
                    Message msg = Message.obtain();
                    msg.what = 38;
                    msg.obj = mThreadInfo;
                    MessageDispatcher.getInstance().dispatchMessage(msg);
                    mItemListener.onItemUpdated(mPosition);
                }


            }

            @Override
            public void onFailed(int errorCode, String message) {
                CustomToast.showToast(context, message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Created on first use and then reused for every reply, with this view as its submit listener.
     */
    public CommunityDetailInputPop inputPop;

    public void showInputPop(boolean topic) {
        if (inputPop == null) {
            inputPop = new CommunityDetailInputPop(getContext());
            inputPop.setAnimationStyle(R.style.BottomPopAnimationForShare);
            inputPop.setListener(this);
        }
        // true replies to the thread itself. false replies to the entry at replyIndex in the
        // currently displayed list, so a callback must have set replyIndex first.
        if (topic) {
            inputPop.replyToThread(mThreadInfo);
        } else {
            inputPop.replyToPost(commentList.getReplies().get(replyIndex));
            inputPop.setPostId(mThreadInfo.id);
        }
        inputPop.showInput();
        inputPop.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onReplySubmitted(PostReply postReply) {
        // The new reply is put at the head of the list the comment view currently holds, and the
        // list is set again so the view redraws. A null list is passed through unchanged.
        List<PostReply> replies = commentList.getReplies();
        if (replies != null) {
            replies.add(0, postReply);
        }
        commentList.setReplies(replies);
        // As with likes, other screens and the list item are notified only when an item listener
        // is attached.
        if (mItemListener != null) {
            Message msg = Message.obtain();
            msg.what = 37;
            msg.obj = mThreadInfo;
            MessageDispatcher.getInstance().dispatchMessage(msg);
            mItemListener.onItemUpdated(mPosition);
        }
    }

}
