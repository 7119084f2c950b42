/*
 * Shows one community thread with its header content and a paged list of replies, and lets the
 * user reply, like, collect, report or delete it. The static starters put a ThreadInfo into the
 * intent, and initViews reads it and asks for the thread detail. The first successful detail
 * response runs bindThreadInfo, which builds the header, the bottom bar and the adapter, then
 * requests the first reply page. Pull-down and pull-up requests pass topReplyId and bottomReplyId
 * as cursors, and handleReplyResponse merges each response into displayList, the list the adapter
 * shows. Collect, like, reply and delete results are broadcast as Message objects through
 * MessageDispatcher and the framework manager, so other screens can update.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.apigateway.ApiGateway;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.NineGridView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewBitmapUtils;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.CommunityHomeActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.CommunityMessageAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CommunityConstants;
import com.iflytek.elpmobile.smartlearning.ui.community.core.NineGridImageAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.ui.community.model.PostReply;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.CommunityDetailInputPop;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.CommunityPop;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PostBottomBar;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.PostDetailHeaderView;
import com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.CommonListPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity itself is the listener for the refresh view, prompt view, adapter, input popup,
 * more-menu popup, bottom bar and header, so every callback from them acts on the same fields
 * declared here.
 */
public class PostDetailActivty extends BaseActivity implements View.OnClickListener,
        DropdownFreshView.FooterRefreshListener, DropdownFreshView.HeaderRefreshListener,
        ExceptionalSituationPromptView.OnPromptClickListener, CommunityMessageAdapter.OnReplyListener,
        CommunityDetailInputPop.ReplyListener, CommunityPop.ActionListener,
        PostBottomBar.PostActionListener, PostDetailHeaderView.PostDetailListener
{
    private DropdownFreshView refreshView;
    private View mainLayout;
    private RelativeLayout backButton;
    private RelativeLayout moreButton;
    private PostDetailHeaderView headerView;
    private LinearLayout bottomLayout;
    private ListView listView;
    /**
     * Created in bindThreadInfo over the displayList instance, so changes made to displayList
     * appear on screen only after notifyDataSetChanged.
     */
    private CommunityMessageAdapter adapter;

    private static final String EXTRA_POST_DETAIL = "KEY_POST_DETAIL";
    private static final String EXTRA_FROM = "KEY_FROM";
    static final String FROM_HOT_THREAD = "FROM_HOTTHREAD";
    /**
     * onNewIntent compares EXTRA_FROM against this value, and only an intent carrying it resets
     * the screen.
     */
    static final String FROM_JPUSH = "jpush";
    private ThreadInfo threadInfo;

    // (上)，用戶向下刷新載入更新內容
    private String topReplyId;
    // (下)，用戶向上加載更多內容
    private String bottomReplyId;
    /**
     * Created again on each initViews run, and aimed at the current thread before every showing.
     */
    private CommunityDetailInputPop inputPop;

    private ExceptionalSituationPromptView promptView;
    private ImageView collectIcon;

    /**
     * Set in onResume and read in onPause to report how long the thread stayed on screen.
     */
    private long startTime;
    /**
     * Sent with every getReplyList call as the number of replies to fetch per request.
     */
    private final int pageSize = 10; // 社区帖子详情分页为10条

    /**
     * Puts no EXTRA_FROM, so an intent from this starter never triggers the reset in onNewIntent.
     */
    public static void start(Context context, ThreadInfo threadInfo) {
        Intent intent = new Intent(context, PostDetailActivty.class);
        intent.putExtra(EXTRA_POST_DETAIL, threadInfo);
        context.startActivity(intent);
    }

    /**
     * Marks the origin with FROM_HOT_THREAD, which this class only ever compares against
     * FROM_JPUSH, so it behaves like start here.
     */
    public static void startFromHotThread(Context context, ThreadInfo threadInfo) {
        Intent intent = new Intent(context, PostDetailActivty.class);
        intent.putExtra(EXTRA_POST_DETAIL, threadInfo);
        intent.putExtra(EXTRA_FROM, FROM_HOT_THREAD);
        context.startActivity(intent);
    }

    /**
     * Sends a ThreadInfo that holds only the id, so board, author and content come later from
     * loadThreadDetail. NEW_TASK allows the launch from a context that is not an activity, and
     * with CLEAR_TOP a running instance can receive the intent in onNewIntent instead of being
     * created again.
     */
    public static void startById(Context context, String threadId) {
        Intent intent = new Intent(context, PostDetailActivty.class);
        ThreadInfo threadInfo = new ThreadInfo();
        threadInfo.id = threadId;
        intent.putExtra(EXTRA_POST_DETAIL, threadInfo);
        intent.putExtra(EXTRA_FROM, FROM_JPUSH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Intents from other origins leave the screen as it is.
        if (intent.hasExtra(EXTRA_FROM)
                && FROM_JPUSH.equals(intent.getStringExtra(EXTRA_FROM)))
        {
            // Replaces the stored intent, because initViews reads the thread extra from
            // getIntent().
            setIntent(intent);
            if (listView != null && headerView != null)
            {
                // loadThreadDetail binds the thread only while the list has no header view, so the
                // old header must go or the new thread would never be bound.
                listView.removeHeaderView(headerView);
            }
            // Emptying displayList makes the next reply response take the first-load branch of
            // handleReplyResponse instead of merging into the old thread's replies.
            if (displayList != null && displayList.size() > 0)
                displayList.clear();

            if (previousReplies != null && previousReplies.size() > 0)
                previousReplies.clear();
            if (replies != null && replies.size() > 0)
                replies.clear();

            // bindThreadInfo adds a new bottom bar each time, so the previous one is removed to
            // avoid showing two.
            if (bottomLayout != null && bottomLayout.getChildCount() > 0)
                bottomLayout.removeAllViews();

            // Both paging cursors belong to the old thread; null makes the next pull-down fetch
            // the first page.
            topReplyId = null;
            bottomReplyId = null;
            initViews();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_post_detail_layout);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initViews();
    }

    /**
     * Runs from onCreate and from onNewIntent. It reads the thread from the intent, creates the
     * popups, wires the click and refresh listeners, and starts the detail request while the
     * loading prompt is shown.
     */
    private void initViews()
    {
        if (getIntent().hasExtra(EXTRA_POST_DETAIL))
        {
            threadInfo = (ThreadInfo) getIntent().getSerializableExtra(
                    EXTRA_POST_DETAIL);
        }
        else
        {
            finish();
        }
        postDetailContent = findViewById(R.id.lay_post_detail_content);
        morePop = new CommunityPop(this);
        morePop.setListener(this);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptClickListener(this);

        // 列表
        listView = (ListView) findViewById(R.id.listView);

        // 返回
        backButton = (RelativeLayout) findViewById(R.id.btn_back);
        moreButton = (RelativeLayout) findViewById(R.id.btn_more);
        mainLayout = findViewById(R.id.board_main_layout);
        collectIcon = (ImageView) findViewById(R.id.img_collect);
        backButton.setOnClickListener(this);

        // Only parent accounts get the more button and its menu.
        if (UserManager.getInstance().isParent())
        {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
        }
        else
        {
            moreButton.setVisibility(View.GONE);
        }
        bottomLayout = (LinearLayout) findViewById(R.id.post_detail_bottom_layout);
        refreshView = (DropdownFreshView) findViewById(R.id.list);
        refreshView.setHeaderRefreshListener(this);
        refreshView.setFooterRefreshListener(this);
        inputPop = new CommunityDetailInputPop(this);
        inputPop.setAnimationStyle(R.style.BottomPopAnimationForShare);
        // Aims the reply input at the thread itself until a reply target is set again.
        inputPop.replyToThread(threadInfo);
        inputPop.setListener(this);
        // The request is asynchronous; the loading prompt set just below stays until
        // onContentReady hides it or a failure swaps it for the error prompt.
        loadThreadDetail(threadInfo.id);
        if (promptView != null)
        {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
        }

        // 九宫格适配器
        NineGridView.setImageLoader(new NineGridImageAdapter());
    }

    private PostBottomBar bottomReplyBar;
    private CommunityPop morePop;

    /**
     * Runs only from the detail success callback, and only while the list has no header, so a
     * screen builds its header, bar and adapter once. It replaces the stored thread with the
     * parsed one that the later callbacks use.
     */
    private void bindThreadInfo(ThreadInfo info)
    {
        this.threadInfo = info;
        if (info == null)
        {
            showNetworkError(true);
        }
        else
        {
            showNetworkError(false);
        }
        // 添加底部评论栏
        if (!AppInfo.isZhiKeChannel() && !AppInfo.isHGChannel()) {
            bottomReplyBar = new PostBottomBar(PostDetailActivty.this, info);
            bottomReplyBar.setActionListener(this);
            bottomLayout.addView(bottomReplyBar);
        }

        // 帖子所在版块
        TextView boardText = (TextView) findViewById(R.id.board_text);
        boardText.setText(info.boardName);
        // The tag carries the thread so onClick can read boardId and boardName without using the
        // field.
        boardText.setTag(info);
        boardText.setOnClickListener(this);

        // 列表头
        headerView = new PostDetailHeaderView(this, info, this);

        // Added before setAdapter and marked not selectable, so the header sits at position 0 and
        // position 1 is the first reply, the target of the setSelection(1) calls.
        listView.addHeaderView(headerView, null, false);

        // 列表主体
        adapter = new CommunityMessageAdapter(this, displayList, mainLayout);
        listView.setAdapter(adapter);
        if (!AppInfo.isZhiKeChannel() && !AppInfo.isHGChannel()) {
            // A DOWN request with a null cursor fetches the first page; since displayList is still
            // empty, handleReplyResponse fills it as a first load.
            loadReplies(info.cagelogId, info.id, CommonListPage.PullType.DOWN.getValue(), null);
        }

    }

    /**
     * Cancels pending requests so their callbacks do not reach views of a destroyed screen,
     * picking the gateway or the network manager by the stored key_user_api_gateway flag.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UmengShareHelpler.getInstance().release(this);

        if (PrefsStore.getInt("key_user_api_gateway", 0) == 1) {
            ApiGateway.getInstance().cancel(this);
        }
        else
        {
            // 取消网络请求
            AppEngine.getInstance().getNetworkManager()
                    .cancelRequest(this, false, CancelReason.CANCEL_REASON_USER);
        }

        // 销毁头部的WebView
        if (headerView != null) {
            // The header's WebView is destroyed before its views are removed from the header.
            headerView.destroyWebView();
        }

        // 释放头部的内部View
        if (headerView != null) {
            headerView.removeAllViews();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_more:
                showMoreMenu();
                break;
            case R.id.board_text:
                // 进入帖子所在版块
                ThreadInfo threadInfo = (ThreadInfo) v.getTag();
                if (threadInfo != null)
                {
                    CommunityHomeActivity.start(this, threadInfo.boardId, threadInfo.boardName);
                }
                break;
            default:
                break;
        }
    }

    private View postDetailContent;

    /**
     * 转发帖子到贴吧
     */
    private void openTagPost()
    {
        // Only a thread with a positive cagelogId is passed on to TagPostActivity.
        if (threadInfo != null && threadInfo.cagelogId > 0)
        {
            TagPostActivity.start(this, threadInfo);
        }
    }

    /**
     * 更多菜单
     */
    private void showMoreMenu()
    {
        // The popup is shown first and its entries are set afterwards. The post's author sees only
        // the delete entry, placed in the accuse slot with collect hidden; others see collect or
        // cancel-collect and report or cancel-report labels chosen by the thread's favour and
        // report flags.
        showMorePop(mainLayout);
        if (morePop != null)
        {
            // 用户为发帖人，显示删除帖子操作
            if (isOwner(threadInfo.sendUserId))
            {
                morePop.showAccuse(getString(R.string.community_delete_post_str));
                morePop.setCollectVisible(false);
            }
            else // 用户不是发帖人，显示收藏和举报操作
            {
                morePop.setCollectVisible(true); // 显示收藏菜单

                if (threadInfo.favour)
                {
                    morePop.showCollect(getString(R.string.community_cancel_collect_str));
                }
                else
                {
                    morePop.showCollect(getString(R.string.community_collect_str));
                }

                if (threadInfo.report)
                {
                    morePop.showAccuse(getString(R.string.community_cancel_warn_str));
                }
                else
                {
                    morePop.showAccuse(getString(R.string.community_warn_str));
                }
            }
        }
    }

    /**
     * Returns true only when the current user id is non-null and equals uid; a null uid gives
     * false because equals(null) is false.
     */
    private boolean isOwner(String uid)
    {
        if (UserManager.getInstance() != null
                && UserManager.getInstance().getUserId() != null
                && UserManager.getInstance().getUserId().equals(uid))
        {
            return true;
        }
        return false;
    }

    /**
     * Pop回调
     */
    @Override
    public void onCollectClick()
    {
        // Removing a collection asks for confirmation first, while adding one is sent at once. As
        // in onAccuseClick, the dialog's second command is the one that goes ahead, so only it
        // calls toggleFavour.
        if (threadInfo.favour)
        {
            MessageBox.createDialog(PostDetailActivty.this, "", "", "",
                    "", new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                        }
                    }, new MessageBox.Command() {
                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                            toggleFavour(threadInfo);
                        }
                    });
        }
        else
        {
            toggleFavour(threadInfo);
        }

    }

    /**
     * 删除帖子/举报
     */
    @Override
    public void onAccuseClick()
    {
        // 是作者，删帖
        if (isOwner(threadInfo.sendUserId))
        {
            // The dialog takes the cancel command before the confirm command, matching the order
            // of the cancel and yes labels passed to it.
            MessageBox.Command clickYes = new MessageBox.Command()
            {
                @Override
                public void commandHandler()
                {
                    deletePost(threadInfo);
                }
            };
            MessageBox.Command clickNo = new MessageBox.Command()
            {
                @Override
                public void commandHandler()
                {
                }
            };
            MessageBox.createDialog(PostDetailActivty.this,
                    getString(R.string.dialog_PROMPT), getString(R.string.dialog_CANCEL),
                    getString(R.string.dialog_YES), getString(R.string.community_delete_post_prompt_str),
                    clickNo, clickYes);
        }
        else
        // 否则举报
        {
            // A thread already reported does not open the report screen again; onActivityResult
            // sets this flag when that screen returns EVENT_CODE_SAVE.
            if (!threadInfo.report)
            {
                dismissMorePop();
                AccuseActivity.startAccuse(PostDetailActivty.this, threadInfo, threadInfo.user.userName);
            }
        }

    }

    /**
     * 取消
     */
    @Override
    public void onCancelClick()
    {
        dismissMorePop();
    }

    private void showMorePop(View parent)
    {
        // The parent argument is not used; the popup shows itself.
        morePop.show();
    }

    /**
     * Dismiss弹窗
     */
    private void dismissMorePop()
    {
        if (morePop != null && morePop.isShowing())
        {
            morePop.dismiss();
        }
    }

    /**
     * 删除帖子
     */
    private void deletePost(final ThreadInfo thread) {
        // On success it dismisses the menu, dispatches message code 6 carrying the thread id and
        // cagelogId so other screens can drop the thread, and closes this screen. On failure the
        // screen stays and shows the server message.
        AppEngine
                .getInstance()
                .getNetworkManager()
                .deleteThread(thread.id,
                        new NetworkCallbacks.ResponseCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                dismissMorePop();
                                CustomToast.showToast(PostDetailActivty.this,
                                        "删除帖子成功", Toast.LENGTH_SHORT);
                                Message msg = new Message();
                                msg.what = 6;
                                msg.obj = threadInfo.id;
                                msg.arg1 = threadInfo.cagelogId;
                                MessageDispatcher.getInstance().dispatchMessage(
                                        msg);

                                // 删除后finish
                                finish();
                            }

                            @Override
                            public void onFailed(int errorCode, String msg) {
                                CustomToast
                                        .showToast(PostDetailActivty.this, msg,
                                                Toast.LENGTH_SHORT);
                            }
                        });

    }

    /**
     * 收藏/取消收藏
     */
    private void toggleFavour(final ThreadInfo threadInfo)
    {
        // Sends the negated flag and flips the local flag, the icon and the toast only after
        // success. Example: favour false sends true; on success the icon becomes collected, event
        // 1008 is logged with the post id, and favour becomes true. The same message then goes to
        // MessageDispatcher and to MyCollectListActivity.
        AppEngine
                .getInstance()
                .getNetworkManager()
                .collectThread(PostDetailActivty.this, threadInfo.id,
                        !threadInfo.favour, new NetworkCallbacks.ResponseCallback()
                        {
                            @Override
                            public void onSuccess(Object data)
                            {
                                if (threadInfo.favour)
                                {
                                    CustomToast.showToast(
                                            PostDetailActivty.this,
                                            "取消收藏成功",
                                            Toast.LENGTH_SHORT);
                                    threadInfo.favour = false;
                                    collectIcon
                                            .setImageResource(R.drawable.icon_detail_collect);
                                }
                                else
                                {
                                    collectIcon
                                            .setImageResource(R.drawable.icon_detail_collected);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("postID", threadInfo.id);
                                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1008", map);
                                    CustomToast.showToast(
                                            PostDetailActivty.this,
                                            "",
                                            Toast.LENGTH_SHORT);
                                    threadInfo.favour = true;

                                }
                                Message msg = new Message();
                                msg.what = 1003;
                                // Reads the field through the outer class rather than the
                                // parameter of the same name, so the message always carries the
                                // screen's current thread.
                                msg.obj = PostDetailActivty.this.threadInfo;
                                msg.arg1 = PostDetailActivty.this.threadInfo.cagelogId;

                                MessageDispatcher.getInstance()
                                        .dispatchMessage(msg);
                                AppEngine.getInstance().getFrameworkManager()
                                        .sendMessage(MyCollectListActivity.class, msg);
                                dismissMorePop();
                            }

                            @Override
                            public void onFailed(int errorCode, String msg)
                            {
                                CustomToast
                                        .showToast(PostDetailActivty.this, msg,
                                                Toast.LENGTH_SHORT);
                            }
                        });
    }

    private void loadThreadDetail(final String threadId)
    {
        NetworkCallbacks.ResponseCallback callback = new NetworkCallbacks.ResponseCallback()
        {
            @Override
            public void onSuccess(Object data)
            {
                finishLoading();
                // The parsed thread is kept only if bindThreadInfo runs below; after the first
                // bind a later reload updates just the collect icon.
                ThreadInfo threadInfo = ThreadInfo
                        .getThreadInfoFormJson(data.toString());

                if (PostDetailActivty.this.threadInfo != null)
                {
                    // Keeps the board name already held from the launching screen, overwriting the
                    // one in the parsed response.
                    threadInfo.boardName = PostDetailActivty.this.threadInfo.boardName;
                }
                if (threadInfo.favour)
                {
                    collectIcon
                            .setImageResource(R.drawable.icon_detail_collected);
                }
                else
                {
                    collectIcon.setImageResource(R.drawable.icon_detail_collect);
                }
                // Binding happens once: after a failed first load a retry can bind, but later
                // successful reloads skip this step because the header is already there.
                if (listView != null
                        && listView.getHeaderViewsCount() == 0)
                {
                    bindThreadInfo(threadInfo);
                }
            }

            @Override
            public void onFailed(int errorCode, String msg)
            {
                finishLoading();
                // Shows the error prompt; while it is visible both refresh handlers retry the
                // detail request instead of paging replies.
                showNetworkError(true);
            }
        };
        AppEngine.getInstance().getNetworkManager().getThreadDetail(PostDetailActivty.this, threadId, callback);


    }

    /**
     * Sends every DOWN request, including the first one with a null cursor, but an UP request only
     * once bottomReplyId is set, since pulling up without a cursor has no older page to ask for.
     * The boardId argument receives the thread's cagelogId and is sent as text, for example 12
     * becomes "12".
     */
    private void loadReplies(final int boardId, final String threadId, final String type, String replyId) {
        if (!CommonListPage.PullType.UP.getValue().equals(type) || replyId != null) {
            AppEngine
                    .getInstance()
                    .getNetworkManager()
                    .getReplyList(PostDetailActivty.this, boardId + "", threadId, type,
                            replyId, pageSize, new NetworkCallbacks.ResponseCallback() {

                                @Override
                                public void onSuccess(Object data) {
                                    finishLoading();
                                    if (data != null) {
                                        handleReplyResponse(type, threadId, data);
                                    }
                                }

                                @Override
                                public void onFailed(int errorCode, String msg) {
                                    // A failed reply request still shows the header's guide, so
                                    // the screen does not end up with an empty list and no hint.
                                    if (headerView != null) {
                                        headerView.setGuideVisibility(View.VISIBLE);
                                    }
                                    finishLoading();
                                    CustomToast.showToast(PostDetailActivty.this, msg, Toast.LENGTH_SHORT);
                                }
                            });
        } else {
            CustomToast.showToast(this, "", Toast.LENGTH_SHORT);
            finishLoading();
        }


    }

    /**
     * -1 means the thread content is shown in full; any other value is the header's saved top
     * offset, used to scroll back when it is shown again.
     */
    private int scrollPosition = -1;
    /**
     * Holds the header's WebView height saved when the screen turns landscape; 0 means nothing was
     * saved.
     */
    private int savedHeaderTop = 0;

    /**
     * The normal replies held so far; pull-down merges into it and pull-up appends to it.
     */
    private List<PostReply> replies = new ArrayList<PostReply>(); // 当前回复
    /**
     * The pinned replies of the latest first or pull-down response, used by pull-up to leave out
     * duplicates.
     */
    private List<PostReply> previousReplies = new ArrayList<PostReply>(); // 置顶回复
    /**
     * The exact list the adapter shows: pinned replies first, then normal ones.
     */
    private List<PostReply> displayList = new ArrayList<PostReply>(); // 当前列表展示回复

    /**
     * 处理回帖列表数据：下拉刷新合并新回复，上拉加载追加旧回复，初次加载直接填充列表。
     *
     * @param pullType
     * @param threadId
     * @param object
     */
    private void handleReplyResponse(String pullType, String threadId,
                                     Object object)
    {
        // If parsing throws, the exception is ignored and whatever list was not yet parsed stays
        // empty, so a bad response acts like a page with no replies.
        List<PostReply> topPosts = new ArrayList<>();
        List<PostReply> norPosts = new ArrayList<>();

        try {
            // 不处理异常
            topPosts = PostReply.getTopPostListFormJson(object.toString());
            norPosts = PostReply.getNorPostListFormJson(object.toString());
        } catch (Exception e)
        {

        }

        // The branch depends on displayList, not on the pull type, so a later pull-down on a
        // screen that has shown nothing yet is handled as a first load.
        if (displayList.size() > 0)
        {
            // 下拉刷新
            if (CommonListPage.PullType.DOWN.getValue().equals(pullType))
            {
                appendNewerReplies(topPosts, norPosts);
            }
            else if (CommonListPage.PullType.UP.getValue().equals(pullType))
            {
                appendOlderReplies(topPosts, norPosts);
            }
            // 更新UI
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
        else
        { // 初次加载
            replaceReplies(topPosts, norPosts);
            if (previousReplies != null)
            {
                // The divider goes after the pinned replies; with 2 pinned replies it falls at
                // position 2.
                adapter.setDividerPosition(previousReplies.size());
            }
            adapter.setInputHint(PostDetailActivty.this.threadInfo.id);
            adapter.setReplyListener(PostDetailActivty.this);
            adapter.notifyDataSetChanged();
            // The header's guide appears only when no replies are shown and comments are allowed
            // on the thread.
            if (displayList.size() < 1 && !threadInfo.isProhibitComment)
            {
                setFooterVisible(true);
            }
            else
            {
                setFooterVisible(false);
            }

        }

        // 评论条数
        if (headerView != null)
        {
            // Builds the count text from the thread, for example a count of 15 gives "15)".
            headerView.setCommentCountText("" + threadInfo.commentCount + ")");
        }
        if (bottomReplyBar != null)
        {
            bottomReplyBar.refreshCommentCount();
        }
    }

    /**
     * 下拉刷新：置顶回帖在前，新回帖与已有回帖合并后去掉与置顶重复的部分
     */
    private void appendNewerReplies(List<PostReply> topPosts, List<PostReply> norPosts)
    {
        // Rebuilds the whole list on each pull-down, since new replies go above the held ones.
        // Example: pinned [P1], new [N2, N1], held [R5, R4] give [P1, N2, N1, R5, R4], with
        // topReplyId N2 as the next pull-down cursor.
        displayList.clear();
        if (topPosts != null && topPosts.size() > 0)
        {
            displayList.addAll(topPosts);
        }
        List<PostReply> mergedReplies;
        if (norPosts != null && norPosts.size() > 0)
        {
            if (replies != null && replies.size() > 0)
            {
                // Appends the held replies to the parsed list itself, putting the newer ones
                // first.
                norPosts.addAll(replies);
            }
            mergedReplies = norPosts;
        }
        else
        {
            mergedReplies = replies;
        }
        if (mergedReplies != null && mergedReplies.size() > 0)
        {
            mergedReplies = PostReply.filterRepeat(mergedReplies, topPosts);
            if (mergedReplies.size() > 0)
            {
                topReplyId = mergedReplies.get(0).reply.id;
            }
        }
        displayList.addAll(mergedReplies);
        replies = mergedReplies;
        // This response's pinned list becomes the one pull-up checks against from now on.
        previousReplies = topPosts;
        removeDuplicateReplies();
    }

    /**
     * 上拉加载：把更早的回帖追加到列表末尾
     */
    private void appendOlderReplies(List<PostReply> topPosts, List<PostReply> norPosts)
    {
        if (norPosts != null && norPosts.size() > 0)
        {
            // Drops older replies that repeat pinned ones, then advances bottomReplyId to the last
            // remaining reply, which is the cursor for the next pull-up.
            List<PostReply> olderReplies = PostReply.filterRepeat(norPosts, previousReplies);
            if (olderReplies.size() > 0)
            {
                bottomReplyId = olderReplies.get(olderReplies.size() - 1).reply.id;
            }
            else
            {
                // With nothing left after filtering, the cursor stays put, so the next pull-up
                // sends the same request again.
                CustomToast.showToast(this, "", Toast.LENGTH_SHORT);
            }
            displayList.addAll(olderReplies);
            // Kept in replies too, so a later pull-down merge still contains these older replies.
            replies.addAll(olderReplies);
            removeDuplicateReplies();
        }
        else
        {
            CustomToast.showToast(this, "", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 初次加载：填充置顶回帖与一般回帖，并记录首尾回帖id
     */
    private void replaceReplies(List<PostReply> topPosts, List<PostReply> norPosts)
    {
        // Pinned replies are added even when the normal list is empty, but in that case replies,
        // previousReplies and both cursors stay unchanged and pull-up stays blocked by the null
        // bottomReplyId.
        if (topPosts != null && topPosts.size() > 0)
        {
            displayList.addAll(topPosts);
        }
        if (norPosts != null && norPosts.size() > 0)
        {
            if (topPosts != null && topPosts.size() > 0)
            {
                // Leaves out normal replies that repeat pinned ones before the cursors are taken.
                norPosts = PostReply.filterRepeat(norPosts, topPosts);
            }
            if (norPosts.size() > 0)
            {
                topReplyId = norPosts.get(0).reply.id;
                bottomReplyId = norPosts.get(norPosts.size() - 1).reply.id;
            }
            else if (topPosts != null && topPosts.size() > 0)
            {
                topReplyId = topPosts.get(0).reply.id;
                bottomReplyId = topPosts.get(topPosts.size() - 1).reply.id;
            }
            displayList.addAll(norPosts);
            replies = norPosts;
            previousReplies = topPosts;
            removeDuplicateReplies();
        }
    }

    private void setFooterVisible(boolean visible)
    {
        // The guide lives in the header, so without a header this does nothing.
        if (headerView != null)
        {
            if (visible)
            {
                headerView.setGuideVisibility(View.VISIBLE);
            }
            else
            {
                headerView.setGuideVisibility(View.GONE);
            }
        }
    }


    /**
     * 删除列表中重复的回帖，其中包括置顶回帖与一般回帖
     *
     */
    private void removeDuplicateReplies()
    {
        // For each entry it walks the later entries from the end backwards, so removing one does
        // not shift the indexes still to be visited, and the size is read again on every pass. A
        // later entry is removed when its reply id equals the earlier entry's post id; for example
        // [A (post 7), B, C (reply 7)] becomes [A, B]. Only displayList changes, not replies.
        for (int i = 0; i < displayList.size() - 1; i++)
        {
            for (int j = displayList.size() - 1; j > i; j--)
            {
                if (displayList.get(i).post != null
                        && displayList.get(j).reply != null)
                {
                    if (StringUtils
                            .equalsText(displayList.get(i).post.id,
                                    displayList.get(j).reply.id))
                    {
                        displayList.remove(j);
                    }
                }
            }
        }
    }

    // 显示错误页面
    private void showNetworkError(boolean isNetworkError)
    {
        // Only true does anything; the prompt is hidden in onContentReady, so false leaves the
        // current prompt as it is.
        if (isNetworkError)
            promptView.showTextWithButton(getResources().getString(R.string.exception_network_error),
                    R.drawable.excepion_network_error, "", this);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view)
    {
        // 帖子详情未加载成功时重新加载详情
        if (threadInfo == null || promptView.isPromptVisible())
        {
            loadThreadDetail(threadInfo.id);
            return;
        }
        // The two channels that never load replies still end the pull-up animation here.
        if (!AppInfo.isZhiKeChannel() && !AppInfo.isHGChannel())
        {
            loadReplies(threadInfo.cagelogId, threadInfo.id, CommonListPage.PullType.UP.getValue(),
                    bottomReplyId);
        } else
            {
                finishLoading();
            }

    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view)
    {
        // 帖子详情未加载成功时重新加载详情
        if (threadInfo == null || promptView.isPromptVisible())
        {
            loadThreadDetail(threadInfo.id);
            return;
        }
        if (!AppInfo.isZhiKeChannel() && !AppInfo.isHGChannel())
        {
            // Asks for replies newer than topReplyId, or the first page while that cursor is still
            // null.
            loadReplies(threadInfo.cagelogId, threadInfo.id, CommonListPage.PullType.DOWN.getValue(),
                    topReplyId);
        } else {
            finishLoading();
        }

        // Each pull-down also reloads the header's web content, including when onReplySubmitted
        // calls this with a null view.
        headerView.reloadWebContent();
    }

    @Override
    public void promptClick()
    {
        // Retries only when a network is available, showing the loading prompt before the detail
        // request starts.
        if (OSUtils.isNetworkAvailable(this))
        {
            if (promptView != null)
            {
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                promptView.refreshPrompt();
            }
            loadThreadDetail(threadInfo.id);
        }
        else
        {
            CustomToast.showToast(this,
                    "",
                    Toast.LENGTH_SHORT);
        }
    }

    /**
     * 结束下拉刷新与上拉加载状态
     */
    private void finishLoading()
    {
        // Ends both refresh states, since the callbacks cannot tell whether a pull-down or a
        // pull-up started the request.
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
    }

    // The bottom bar's events: a like updates like onLikeClick, the comment button opens the
    // reply input, the comment count toggles the post content to show the replies.
    @Override
    public void onLikeStateChanged(ThreadInfo thread) {
        onLikeClick(thread);
    }

    @Override
    public void onShared() {
    }

    @Override
    public void onCommentClicked() {
        showInputPop();
    }

    @Override
    public void onCommentLayoutClicked() {
        onHeaderScrollToggle();
    }

    @Override
    public void onReplyAction()
    {

    }



    @Override
    public void onLikeClick(ThreadInfo threadInfo)
    {

        // 通知列表界面，我要更新
        sendCollectMessage(38, threadInfo);
        // 更新头部点赞状态
        headerView.triggerSocialLike();
    }

    // 展示回复帖子Pop
    @Override
    public void showInputPop()
    {
        // Resets the reply target to the thread before showing, then shows the input popup at the
        // bottom of the main layout.
        inputPop.replyToThread(threadInfo);
        if (inputPop != null)
        {
            inputPop.showInput();
            inputPop.showAtLocation(mainLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    // 展开、收起帖子内容
    @Override
    public void onHeaderScrollToggle()
    {
        // Collapsing saves the header's top offset and scrolls to the first reply at position 1;
        // the post runs that after the current layout pass. Expanding scrolls back to the header
        // at the saved offset, for example -120 gives setSelectionFromTop(0, -120), and resets the
        // state to -1.
        if (scrollPosition == -1)
        {
            // 将收起
            if (headerView != null)
            {
                scrollPosition = headerView.getTop();
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.requestFocusFromTouch();
                        // 滚动到列表头之后的第一项
                        listView.setSelection(1);
                    }
                });
            }

        }
        else
        {
            // 将展开
            listView.setSelectionFromTop(0, scrollPosition);
            scrollPosition = -1;
        }
    }

    /**
     * 用户回复成功后通知列表界面，并刷新回帖列表
     */
    @Override
    public void onReplySubmitted(PostReply reply)
    {
        // 通知列表界面更新，数据在MessageDispatcher中
        sendCollectMessage(37, threadInfo);

        onHeaderRefresh(null);

        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.requestFocusFromTouch();
                // 滚动到列表头之后的第一项
                listView.setSelection(1);
            }
        });
    }

    /**
     * 回复回调
     */
    @Override
    public void onReply(PostReply postReply)
    {
        // The adapter's reply callback takes the same path as a reply sent from the input popup.
        onReplySubmitted(postReply);
    }

    // 发通知
    private void sendCollectMessage(int what, ThreadInfo threadInfo)
    {
        // Carries the thread and its cagelogId only while the screen holds a thread, and goes both
        // to MyCollectListActivity and to MessageDispatcher.
        Message msg = new Message();
        msg.what = what;

        if (this.threadInfo != null)
        {
            msg.obj = threadInfo;
            msg.arg1 = threadInfo.cagelogId;
        }

        AppEngine.getInstance().getFrameworkManager()
                .sendMessage(MyCollectListActivity.class, msg);
        MessageDispatcher.getInstance().dispatchMessage(msg);

    }

    @Override
    public boolean onMessage(Message message)
    {
        // Code 1002 marks replies as reported, 10008 likes the post through the bottom bar, and
        // 10011 sets list scrolling from the "scrollable" value in the data bundle; every message
        // returns true.
        if (1002 == message.what)
        {
            ThreadInfo threadInfo = (ThreadInfo) message.obj;
            markReplyReported(threadInfo.id);
        }
        else if (10008 == message.what)
        // 社交互动：点赞
        {
            if (bottomReplyBar != null)
            {
                bottomReplyBar.likePost();
            }
        }else if(10011 == message.what){
            if(message.getData()!=null)
                setScrollable(message.getData().getBoolean("scrollable"));
        }
        return true;
    }

    private void markReplyReported(String threadId)
    {
        // Flags each shown reply whose id matches and then refreshes the adapter so its entries
        // redraw.
        if (displayList.size() >= 1)
        {
            for (PostReply postReply : displayList)
            {
                ThreadInfo threadInfo = postReply.reply;
                if (threadInfo.id.equals(threadId))
                {
                    threadInfo.report = true;
                }
            }
            if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; a save result marks the thread reported so onAccuseClick will
        // not open the report screen again.
        if (resultCode == CommunityConstants.EVENT_CODE_SAVE)
        {
            threadInfo.report = true; // 返回后修改举报状态
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Saves the header's WebView height when turning landscape and puts it back when leaving
        // landscape, for example 800 saved then set again as 800; nothing is restored when no
        // height was saved.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // 横屏
            if (headerView != null)
            {
                savedHeaderTop = headerView.getWebViewHeight();
            }
        }
        else if (savedHeaderTop != 0)
        {
            headerView.setWebViewHeight(savedHeaderTop);
        }
    }

    // 设置DropDownRefresh是否可以滑动
    public void setScrollable(boolean scrollable)
    {
        // Passing true to requestDisallowInterceptTouchEvent asks the parent views, such as the
        // refresh view, not to intercept touches, so scrollable false keeps gestures inside the
        // list.
        listView.requestDisallowInterceptTouchEvent(!scrollable);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Starts the timing and logs event 1002 with an empty length, marking that the thread came
        // on screen.
        startTime = System.currentTimeMillis();
        Map map = new HashMap<>();
        map.put("postId",threadInfo.id);
        map.put("boardId",threadInfo.boardId+"");
        map.put("boardName",threadInfo.boardName+"");
        map.put("length","");
        if(threadInfo.options!=null) {
            map.put("contentStyle", threadInfo.options.imageDisplayType);
        }
        map.put("grade", UserManager.getInstance().getGradeCode());
        LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1002", map);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Map map = new HashMap<>();
        map.put("postId",threadInfo.id);
        map.put("boardId",threadInfo.boardId+"");
        map.put("boardName",threadInfo.boardName+"");
        // Elapsed time in whole seconds by integer division, for example 65,400 ms gives "65".
        map.put("length",(System.currentTimeMillis()-startTime)/1000+"");
        if(threadInfo.options!=null) {
            map.put("contentStyle", threadInfo.options.imageDisplayType);
        }
        map.put("grade", UserManager.getInstance().getGradeCode());
        LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1002", map);
    }

    /**
     * 内容加载完成
     */
    @Override
    public void onContentReady()
    {
        // 显示内容
        if(postDetailContent != null) {
            // Fades the content in from transparent to opaque with a duration of 400, then hides
            // the loading or error prompt.
            ViewBitmapUtils.animateAlpha(postDetailContent, 400, 0.0f, 1.0f);
        }
        if (promptView != null)
        {
            promptView.hidePrompt();
        }
    }

    @Override
    public void onStopAnimation()
    {
        // 启动弹窗
        showInputPop();
    }
}
