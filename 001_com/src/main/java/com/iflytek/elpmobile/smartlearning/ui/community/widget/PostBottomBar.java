/*
 * Provides the bottom action bar for a post's detail view, with comment, like and share controls
 * bound to one ThreadInfo. Construction inflates the layout, wires clicks to onClick, and sets the
 * like icon and comment count from the thread. From then on the thread object is shared state that
 * likePost, requestLike and refreshCommentCount read and change in place. Comment clicks are
 * forwarded to the PostActionListener given to setActionListener. A like goes through a network
 * request whose reply updates the local like state. Sharing first asks the server for a post URL,
 * then composes share parameters and opens the share dialog. The listener may be absent, and every
 * call to it checks for null.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Used for inflation, toasts and network calls; it must be an Activity because the share
     * dialog constructor casts it.
     */
    private Context context;

    private RelativeLayout likeButtonLayout;
    private TextView commentButton;
    private TextView commentCountText;
    private LinearLayout shareLayout;
    private RelativeLayout likeLayout;

    private ImageView likeIcon;

    private ThreadInfo thread;

    /**
     * Created once in initViews together with its result listener; share() sets fresh parameters
     * on it before each show.
     */
    ShareChoiceDialog shareHelper;

    private PostActionListener listener;

    public PostBottomBar(Context context, ThreadInfo thread) {
        super(context, null);
        this.context = context;
        this.thread = thread;
        initViews();
    }

    private void initViews() {

        // Inflated with no parent and then added, so the layout root becomes a child of this bar
        // and lookups go through the inflated view.
        View view = LayoutInflater.from(context).inflate(R.layout.community_detail_bottom_opt_layout, null);
        this.addView(view);

        commentButton = (TextView) view.findViewById(R.id.post_bottom_comment);
        likeLayout = (RelativeLayout) view.findViewById(R.id.post_bottom_comment_layout);

        commentCountText = (TextView) view.findViewById(R.id.post_bottom_comment_num);
        likeButtonLayout = (RelativeLayout) view.findViewById(R.id.post_bottom_like);
        shareLayout = (LinearLayout) view.findViewById(R.id.post_bottom_share);

        commentButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        likeButtonLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // This lookup goes through the bar itself rather than the inflated view; it finds the icon
        // because the view was added above.
        findViewById(R.id.post_bottom_comment_icon).setOnClickListener(this);

        likeIcon = (ImageView) view.findViewById(R.id.post_bottom_like_icon);

        // With a null thread the icon and count keep their layout defaults.
        if (thread != null) {
            if (thread.like) {
                likeIcon.setImageResource(R.drawable.ic_zan_pressed);
            } else {
                likeIcon.setImageResource(R.drawable.ic_zan_bottom_normal);
            }

            // A count below 1 hides the badge; for 3 comments it shows 3.
            if (thread.commentCount < 1) {
                commentCountText.setVisibility(View.GONE);
            } else {
                commentCountText.setVisibility(View.VISIBLE);
                commentCountText.setText(thread.commentCount + "");
            }
        }
        shareHelper = new ShareChoiceDialog((Activity)context);
        shareHelper.setShareListener(new UmengShareHelpler.ShareResultListener() {
            @Override
            public void success(String s, UmengShareHelpler.ShareType shareType) {
                // On a successful share, reports the share key with the post and board identifiers
                // and the user's grade code.
                Map<String,String> map = new HashMap<String,String>();
                map.put("share","");
                map.put("postId",thread.id);
                map.put("boardId",thread.boardId + "");
                map.put("boardName",thread.boardName);
                map.put("grade",UserManager.getInstance().getGradeCode());
                LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1003", map);
            }

            @Override
            public void cancel(String s, UmengShareHelpler.ShareType shareType) {

            }
        });

    }


    /**
     * Marks the thread liked locally without any network request, raises likeCount and sets the
     * pressed icon. It then posts the same message to MainActivity that a successful like request
     * sends.
     */
    public void likePost() {
        thread.likeCount++;
        thread.like = true;
        likeIcon.setImageResource(R.drawable.ic_zan_pressed);
        Message msg = Message.obtain();
        msg.what = 10007;
        AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
        CustomToast.showToast(context, "点赞成功", 0);
    }


    /**
     * 刷新评论数
     */
    public void refreshCommentCount() {
        // Applies the constructor's rule to the current thread.commentCount, so the caller must
        // update that field before calling.
        if (thread.commentCount < 1) {
            commentCountText.setVisibility(View.GONE);
        } else {
            commentCountText.setVisibility(View.VISIBLE);
            commentCountText.setText(thread.commentCount + "");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The comment text forwards to onCommentClicked, while the comment layout and its icon
            // both go to onCommentLayoutClicked.
            case R.id.post_bottom_comment:

                if (listener != null) {
                    listener.onCommentClicked();
                }
                break;

            case R.id.post_bottom_comment_layout:
            case R.id.post_bottom_comment_icon:
                if (listener != null) {
                    listener.onCommentLayoutClicked();
                }
                break;

            case R.id.post_bottom_like:

                // A liked post ignores further taps, so this bar never sends an unlike request
                // from a click.
                if (thread.like) {
                    //已经赞过了
                } else {
                    requestLike();
                }
                break;

            case R.id.post_bottom_share:
                sharePost();
                break;
        }

    }

    public void setActionListener(PostActionListener listener) {
        this.listener = listener;
    }

    /**
     * 点赞
     */
    private void requestLike() {

        // The tap is reported before the request, so it is logged even when the request fails.
        Map<String,String> map = new HashMap<String,String>();
        map.put("thumbs","");
        map.put("postId",thread.id);
        map.put("boardId",thread.boardId + "");
        map.put("boardName",thread.boardName);
        map.put("grade",UserManager.getInstance().getGradeCode());
        LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1003", map);

        // From onClick thread.like is false, so this is true. The value is captured so the reply
        // can be compared with the thread state at request time.
        final boolean requestedLike = !thread.like;
        AppEngine.getInstance().getNetworkManager().setPostLike(context, thread.id, requestedLike,
                new NetworkCallbacks.SuccessListener() {

            @Override
            public void onSuccess(Object result) {

                // addScore stays 0 and addScoreInfo stays empty when the reply is null, lacks the
                // keys, or fails to parse. If getString throws after getInt succeeded, the score
                // already read is kept.
                int addScore = 0;
                String addScoreInfo = "";

                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());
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

                // Flips only when thread.like still differs from the state that was requested.
                if (requestedLike == thread.like) {
                    //状态已一致
                } else if (thread.like) {
                    //取消点赞
                    thread.like = false;
                    // Reached when the request asked for false and the thread is still liked, so
                    // the like is undone locally.
                    thread.likeCount--;
                    likeIcon.setImageResource(R.drawable.ic_zan_bottom_normal);
                    CustomToast.showToast(context, "取消点赞成功", 0);
                } else {
                    //点赞
                    thread.likeCount++;
                    // This branch runs only while thread.like is still false. If likePost marked
                    // the thread liked while the request was pending, thread.like already equals
                    // requestedLike and this branch is skipped, so likeCount is not raised twice.
                    thread.like = true;
                    likeIcon.setImageResource(R.drawable.ic_zan_pressed);

                    // A positive addScore shows the server's addScoreInfo text; zero or a missing
                    // value shows the plain success toast.
                    if (addScore > 0) {
                        CustomToast.showToast(context, addScoreInfo, 0);
                    } else {
                        CustomToast.showToast(context, "点赞成功", 0);
                    }

                    Map<String,String> map = new HashMap<String,String>();
                    map.put("boardID",thread.cagelogId + "");
                    map.put("postID",thread.id + "");
                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1024", map);

                    Message msg = Message.obtain();
                    msg.what = 10007;
                    AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, msg);
                }


                // Called after every successful reply, including one where no state changed.
                if (listener != null) {
                    listener.onLikeStateChanged(thread);
                }
            }

            @Override
            public void onFailed(int reason, String msg) {
                // On failure the thread and icon stay unchanged.
                CustomToast.showToast(context, msg, 0);
            }
        });
    }

    /**
     * 社区分享
     */
    private void sharePost() {
        // The share tap is reported before the URL request is made.
        Map<String,String> map = new HashMap<String,String>();
        map.put("postID",thread.id);
        LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1015", map);
        AppEngine.getInstance().getNetworkManager().getPostShareUrl(context,thread.id,
                new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // onShared fires on any successful URL reply, before parsing and whether or not a
                // dialog then opens.
                if (listener != null) {
                    listener.onShared();
                }

                if (result != null) {
                    try {
                        JSONObject json = new JSONObject(result.toString());

                        // Without a postUrl key, or when parsing throws, no share dialog opens.
                        if (json.has("postUrl")) {
                            String postUrl = json.optString("postUrl");
                            share(postUrl);
                        }

                    } catch (Exception e) {
                        // 解析失败时不分享
                    }
                }
            }

            @Override
            public void onFailed(int reason, String msg) {
                //获取链接失败时，仍在客户端生成分享内容来分享
                share(null);
            }
        });

    }

    /**
     * 分享
     * @param shareUrl 分享URL
     */
    private void share(String shareUrl) {
        // Defaults are replaced in order: parsed content text, else the raw thread.content;
        // thread.title for the title. shareInfo fields then override both when present.
        String shareContent = "智学网";
        String shareTitle = "来自智学网消息";
        String shareImgUrl = null;

        // When parsing yields null, the raw thread.content string is used as the share text if it
        // is not empty.
        ThreadInfo.Content content = ThreadInfo.getContentFormJson(thread.content);

        if (content != null && !TextUtils.isEmpty(content.content)) {
            shareContent = content.content;
        } else if (!TextUtils.isEmpty(thread.content)) {
            shareContent = thread.content;
        }

        if (!TextUtils.isEmpty(thread.title)) {
            shareTitle = thread.title;
        }

        //解构分享信息
        if (content != null && content.shareInfo != null) {
            // shareInfo's content and title replace the earlier choices without an emptiness
            // check.
            shareContent = content.shareInfo.content;
            shareTitle = content.shareInfo.title;

            if (!TextUtils.isEmpty(content.shareInfo.image)) {
                shareImgUrl = content.shareInfo.image;
            }

            //服务端链接为空时，先取分享信息中的链接，再取默认链接
            if (TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(content.shareInfo.targetUrl)) {
                // The server URL takes priority, then targetUrl, then the share_url string
                // resource.
                shareUrl = content.shareInfo.targetUrl;
            }

            else if (TextUtils.isEmpty(shareUrl)) {
                shareUrl = getResources().getString(R.string.share_url);
            }

            //如果是开学季，分享时传递 recommendId
            if ("kaixueji".equals(content.shareInfo.tag)) {
                // The id comes from the parent profile for parent users and from the student
                // profile otherwise.
                String recommendId;
                if (UserManager.getInstance().isParent()) {
                    recommendId = UserManager.getInstance().getParentInfo().getId();

                } else {
                    recommendId = UserManager.getInstance().getStudentInfo().getId();
                }

                // A URL p with no parsed params becomes p?recommendId=7. A URL p?x=1 becomes
                // p?x=1&recommendId=7, and one already carrying recommendId is left unchanged.
                Map<String, String> params = StringUtils.parseQueryParams(shareUrl);

                if (params == null || params.size() == 0) {
                    shareUrl = shareUrl + "?recommendId=" + recommendId;

                } else if (!params.containsKey("recommendId")) {
                    shareUrl = shareUrl + "&recommendId=" + recommendId;
                }
            }

        } else {
            // Without shareInfo but with parsed content, the parsed text becomes the share text as
            // given.
            if (content != null && content.shareInfo == null) {
                shareContent = content.content;
            }
        }

        // The content is parsed again, and its first image, when there is one, replaces any
        // shareInfo image.
        ThreadInfo.Content shareContentInfo = ThreadInfo.getContentFormJson(thread.content);
        if (shareContentInfo != null && shareContentInfo.images != null && shareContentInfo.images.size() > 0) {
            shareImgUrl = shareContentInfo.images.get(0);
        }
        // Covers the paths where content or shareInfo is null, so an empty URL falls back to the
        // share_url resource here too.
        if (TextUtils.isEmpty(shareUrl)) {
            shareUrl = getResources().getString(R.string.share_url);
        }
        // New parameters are built for each share and set on the dialog created in initViews.
        ShareParams shareParams = new ShareParams(context);
        shareParams.setContent(shareContent);
        shareParams.setUrl(shareUrl);
        shareParams.setTitle(shareTitle);
        shareParams.setImageUrl(shareImgUrl);
        shareHelper.setShareParams(shareParams);
        shareHelper.show();

    }

    /**
     * Callbacks for the screen hosting the bar; only the four abstract methods are invoked from
     * this class.
     */
    public interface PostActionListener {

        void onLikeStateChanged(ThreadInfo thread);

        void onShared();

        void onCommentClicked();

        void onCommentLayoutClicked();

        // The detail screen's own names for its actions, which it overrides.
        default void onReplyAction() {
        }

        default void onLikeClick(ThreadInfo thread) {
        }

        default void showInputPop() {
        }

        default void onHeaderScrollToggle() {
        }
    }
}
