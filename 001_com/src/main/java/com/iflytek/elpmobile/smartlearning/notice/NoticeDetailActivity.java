/*
 * Shows one notice with its paged comment list, and lets the user like, share and comment on the
 * notice or reply to a comment. Callers open it through start, startFromPush or
 * startWithMessenger, and loadFromIntent picks the path. A serialized NoticeInfo goes straight to
 * initViews, while a bare id is fetched through LoadNoticeCallback. initViews wires the views and
 * requests the first comment page; addHeaderView builds the notice header above the rows. The
 * callback classes, MyHandler and LoadingAnimationRunner all receive this activity and share its
 * package-visible state: notice, comments, pageNo, adapter and the loading views. An optional
 * Messenger reports the notice back to the caller.
 */
package com.iflytek.elpmobile.smartlearning.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.Analytics;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingTip;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.actionlog.EventLogUtil;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.service.NoticeService;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.util.EmojiManager;
import com.iflytek.elpmobile.smartlearning.ui.shits.PictureLayout;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.PraiseInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util.TimeFormatUtil;
import com.iflytek.elpmobile.study.activity.SharedStudyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        DropdownFreshView.OnLoadMoreListener, DropdownFreshView.OnRefreshListener, NoticeToolbarView.SendCallback {

    /**
     * Page name passed to MobclickAgent page start and end in onResume and onPause.
     */
    private static final String PAGE_NAME = "NoticeDetailActivity";

    /**
     * Tag for push launches; onNewIntent reloads only when this extra holds "jpush".
     */
    private static final String KEY_FROM = "key_from";
    /**
     * Extra keys: a serialized notice, a bare notice id, and a caller Messenger. loadFromIntent
     * checks the id first, so an intent carrying both is loaded by id.
     */
    private static final String EXTRA_NOTICE_INFO = "noticeInfo";
    private static final String EXTRA_NOTICE_ID = "noticeId";
    private static final String EXTRA_MESSENGER = "mess";

    /**
     * Row views cached as the convertView tag, so a recycled row reuses them instead of looking
     * each one up again.
     */
    private class CommentViewHolder {
        RelativeLayout root;
        ImageView avatarView, vipLogoView;
        TextView authorNameView, postTimeView, contentText;
        PictureLayout contentImages;
    }

    /**
     * Opens the comment input aimed at the notice itself, with both the target and the hint set to
     * the notice id. Without network it shows an error toast instead.
     */
    class ReplyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (OSUtils.isNetworkAvailable(NoticeDetailActivity.this)) {
                commentToolbar.setComment(notice.getId());
                commentToolbar.setInputHint(notice.getId());
                commentToolbar.showCommentInput(notice.getUser().getUserName());
            } else {
                CustomToast.show(NoticeDetailActivity.this, "网络故障哦~", 2000);
            }
        }

    }

    /**
     * Opens SharedStudyActivity and hands it the notice's attach data as the "extendData" extra.
     */
    class PracticeLinkListener implements View.OnClickListener {

        private String attachData;

        private Context context;

        public PracticeLinkListener(Context context, String attachData) {
            this.attachData = attachData;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, SharedStudyActivity.class);
            intent.putExtra("extendData", this.attachData);
            context.startActivity(intent);
        }

    }

    /**
     * Reads directly from the activity's comments list. Its positions exclude the list header, so
     * onItemClick subtracts one before calling getComment.
     */
    class CommentAdapter extends BaseAdapter {
        /**
         * A single holder shared by every row; getView reassigns it just before bindComment reads
         * it, so bindComment must run right after getView sets it.
         */
        private CommentViewHolder holder;

        @Override
        public Object getItem(int location) {
            return getComment(location);
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        public NoticePostInfo getComment(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated and its child views are cached; a recycled row takes its
            // holder back from the tag.
            if (convertView == null) {
                convertView = LinearLayout.inflate(NoticeDetailActivity.this, R.layout.post_list_item_view, null);
                holder = new CommentViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.thread_list_item_head_portrait);
                holder.vipLogoView = (ImageView) convertView.findViewById(R.id.thread_avatar_vip_logo);
                holder.authorNameView = (TextView) convertView.findViewById(R.id.post_author_name);
                holder.postTimeView = (TextView) convertView.findViewById(R.id.post_posttime);
                holder.contentText = (TextView) convertView.findViewById(R.id.post_content);
                holder.contentImages = (PictureLayout) convertView.findViewById(R.id.post_content_imgs);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }
            // Binds into the holder that was just set, so this call must stay after the branch
            // above.
            bindComment(position);
            return convertView;
        }

        /**
         * Fills one row from the comment at the given adapter position and does nothing when that
         * entry is null.
         */
        private void bindComment(int position) {
            NoticePostInfo comment = getComment(position);
            if (comment != null) {
                // The VIP badge is always hidden in comment rows.
                holder.vipLogoView.setVisibility(View.GONE);
                if (comment.getComment() != null && comment.getComment().getUser() != null) {
                    ImageLoader.getInstance().displayImage(comment.getComment().getUser().getAvatar(), holder.avatarView, displayOptions);
                }
                holder.authorNameView.setText(comment.getCommentSenderName());

                // A createTime that formatTime cannot parse throws NumberFormatException; catching
                // it lets the rest of the row still bind.
                try {
                    holder.postTimeView.setText(TimeFormatUtil.formatTime(
                            AppContext.getCurrentTime(), comment.getComment().getCreateTime()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // When rootId equals notifyId, the row shows the bare text. Otherwise it adds a
                // reply prefix whenever a notify sender name exists. For example, rootId "a",
                // notifyId "b" and sender "X" give "回复 X:" followed by the text.
                String content = null;
                if (comment.getRootId() != null
                        && comment.getNotifyId() != null
                        && comment.getRootId().equals(
                        comment.getNotifyId())) {
                    content = comment.getComment().getContent();
                } else {
                    if (comment.getNotifySenderName() != null) {
                        content = "回复 " + comment.getNotifySenderName() + ":" + comment.getComment().getContent();
                    } else {
                        content = comment.getComment().getContent();
                    }
                }

                holder.contentText.setText(content);
                // An empty text view is hidden so rows with only pictures leave no blank line.
                if (TextUtils.isEmpty(content)) {
                    holder.contentText.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The notice travels as a Serializable extra, which loadFromIntent reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, NoticeInfo noticeInfo) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra(EXTRA_NOTICE_INFO, noticeInfo);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK lets a non-activity context start the screen. The "jpush" tag is what lets
     * onNewIntent reload an instance that already exists.
     */
    public static void startFromPush(Context context, String noticeId) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra(EXTRA_NOTICE_ID, noticeId);
        intent.putExtra(KEY_FROM, "jpush");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The Messenger later receives code 19 with the notice on leaving and code 4 with the notice
     * id after a comment is sent.
     */
    public static void startWithMessenger(Context context, NoticeInfo noticeInfo, Messenger messenger) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        intent.putExtra(EXTRA_NOTICE_INFO, noticeInfo);
        intent.putExtra(EXTRA_MESSENGER, messenger);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only push intents reset the screen. setIntent is needed because loadFromIntent reads
        // getIntent(), and the old header, both lists and the row views are cleared before the
        // reload.
        if (intent.hasExtra(KEY_FROM)
                && "jpush".equals(intent.getStringExtra(KEY_FROM))) {
            setIntent(intent);
            if (listView != null
                    && headerView != null) {
                listView.removeHeaderView(headerView);
            }
            if (comments != null) {
                comments.clear();
            }
            if (newComments != null) {
                newComments.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadFromIntent();
        }
    }


    /**
     * With an id extra, the notice is fetched asynchronously; with a notice extra, it is used as
     * given. If neither extra is present, or the notice is null, nothing is initialised.
     */
    private void loadFromIntent() {
        if (getIntent().hasExtra(EXTRA_NOTICE_ID)) {
            // The loading tip is created only on the id path, and loadNoticeById relies on it
            // being non-null.
            if (loadingDialog == null) {
                loadingDialog = new LoadingTip(this);
            }
            loadNoticeById(getIntent().getStringExtra(EXTRA_NOTICE_ID));
        } else if (getIntent().hasExtra(EXTRA_NOTICE_INFO)) {
            notice = (NoticeInfo) getIntent().getSerializableExtra(EXTRA_NOTICE_INFO);
            if (notice != null) {
                // The Messenger is read only on this path; an id launch keeps whatever value the
                // field already held.
                messenger = (Messenger) getIntent().getParcelableExtra(EXTRA_MESSENGER);
                initViews();
            }
        }
    }


    /**
     * Shows the tip, then hands the fetch to the notice service with a LoadNoticeCallback bound to
     * this activity.
     */
    private void loadNoticeById(String noticeId) {
        loadingDialog.show("请稍后");
        ServiceFactory.getInstance().getNoticeService()
                .getNoticeDetail(noticeId, new LoadNoticeCallback(NoticeDetailActivity.this));
    }


    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 66;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_detail_activity);
        // The layout must be set before loadFromIntent, because initViews looks up views in it.
        loadFromIntent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sends the notice back before finishing, so the caller receives its current like and
        // comment counts as changed on this screen.
        sendToMessenger(19, notice);
        super.onBackPressed();
    }

    /**
     * Requires notice to be set. It binds views and listeners, then shows the spinner and requests
     * page one; the header is built separately by addHeaderView.
     */
    final void initViews() {
        backButton = (LinearLayout) findViewById(R.id.imageViewGoBack);
        titleView = (TextView) findViewById(R.id.title);
        refreshView = (DropdownFreshView) findViewById(R.id.list);
        listView = (ListView) findViewById(R.id.question_list);
        commentToolbar = (NoticeCommentToolbar) findViewById(R.id.post_tool_bar);

        // By default the toolbar targets the notice. onItemClick retargets it to a comment, and
        // onSent and ReplyClickListener reset it to the notice.
        commentToolbar.setComment(notice.getId());

        commentToolbar.setInputHint(notice.getId());

        titleView.setText("详情");
        commentToolbar.setSendCallback(this);

        backButton.setOnClickListener(this);
        refreshView.setOnLoadMoreListener(this);
        refreshView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        initDisplayOptions();

        showLoading();
        loadInitialPosts();
    }

    /**
     * 赞
     */
    private void toggleLike(View toggleButton) {

        // Applies the change to the local state first, then sends the request. For example, an
        // unliked notice with 5 likes shows 6 and the highlighted style at once.
        if (notice != null) {
            String name = null;
            String childId = null;

            // A parent acts under the current child's name with "的家长" appended and under the
            // child's id; a student acts under their own name and id.
            if (UserManager.getInstance().isParent()) {
                name = UserManager.getInstance().getParentInfo().getCurrChildName() + "的家长";
                childId = UserManager.getInstance().getParentInfo().getCurrChildId();
            } else {
                name = UserManager.getInstance().getStudentInfo().getName();
                childId = UserManager.getInstance().getStudentInfo().getId();
            }

            // Unliking decrements the count and removes liker entries that match the display name.
            // Liking increments the count and puts a new PraiseInfo at the front of likers.
            if (notice.isLike()) {
                notice.likeCount--;
                notice.setLike(false);

                for (int i = 0; i < likers.size(); i++) {
                    if (name.equals(likers.get(i).getUserName())) {
                        likers.remove(i);
                    }
                }
            } else {
                notice.likeCount++;
                notice.setLike(true);

                PraiseInfo mPraiseInfo = new PraiseInfo();
                mPraiseInfo.setPraised(true);
                mPraiseInfo.setAuthorId(notice.getUser().getUserId());
                mPraiseInfo.setUserId(childId);
                mPraiseInfo.setUserName(name);
                likers.add(0, mPraiseInfo);
            }
            // Two counters show the same number: a bare figure beside the button and a "赞 ( n )"
            // label.
            likeCountView.setText(String.valueOf(notice.likeCount));
            praiseCountView.setText(String.format("赞 ( %s )", notice.likeCount));

            if (notice.isLike()) {
                praiseButton.setBackgroundResource(R.drawable.button_thumbup_hover);
                likeCountView.setTextColor(0xffff0000);
            } else {
                praiseButton.setBackgroundResource(R.drawable.button_thumbup);
                likeCountView.setTextColor(0xff9b9b9b);
            }
            // Runs after the flag flips, so the request carries the new like state.
            sendLikeRequest(notice);
        }

    }

    /**
     * Sends the session token, the acting child or student id, the notice id and the new like
     * flag. SendLikeCallback receives the same notice object.
     */
    private void sendLikeRequest(NoticeInfo mNoticePostInfo) {
        String childId = null;

        if (UserManager.getInstance().isParent()) {
            childId = UserManager.getInstance().getParentInfo().getCurrChildId();
        } else {
            childId = UserManager.getInstance().getStudentInfo().getId();
        }

        ((NoticeService) ServiceFactory.getInstance().getService((byte) 1)).likeNotice(UserManager.getInstance().getToken(), childId, mNoticePostInfo.getId(), mNoticePostInfo.isLike(),
                new SendLikeCallback(NoticeDetailActivity.this, mNoticePostInfo));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewGoBack:
                sendToMessenger(19, notice);
                finish();
                break;
            case R.id.thread_detail_praise:
                // Liking needs network; without it only a toast is shown and nothing changes.
                if (OSUtils.isNetworkAvailable(this)) {
                    toggleLike(v);
                } else {
                    CustomToast.show(this, "网络故障哦~", 2000);
                }

                break;
            case R.id.btn_share:
                share();
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        // System messages are never shared, and their share button is hidden in addHeaderView.
        if (!NoticeInfo.NType.SYSTEMMESSAGE.getValue().equals(notice.getType())) {
            String mRawContent = notice.getContent();
            String mTitle = notice.getTitle();
            String mUrl = getResources().getString(R.string.share_url);
            String mImageUrl = null;

            String tag = null;
            // By default the share uses the notice's raw content, its title and the share_url
            // string resource. Share info parsed from the content JSON replaces all of them and
            // also sets the image and tag.
            NoticeInfo.Content content = NoticeInfo.getNoticeContentFormJson(notice.getContent());
            if (content != null && content.getShareInfo() != null) {
                mRawContent = content.getShareInfo().getContent();
                mTitle = content.getShareInfo().getTitle();
                if (!TextUtils.isEmpty(content.getShareInfo().getImage())) {
                    mImageUrl = content.getShareInfo().getImage();
                }
                mUrl = content.getShareInfo().getTargetUrl();
                tag = content.getShareInfo().getTag();

                // For this tag the sharer's id is added as recommendId, using the parent id for
                // parents. A URL with no query gets "?recommendId=<id>", one with a query gets
                // "&recommendId=<id>", and one that already has the key is left unchanged.
                if ("kaixueji".equals(tag)) {
                    // 在分享链接上附加 recommendId
                    String recomendId = UserManager.getInstance().getStudentInfo().getId();
                    if (UserManager.getInstance().isParent()) {
                        recomendId = UserManager.getInstance().getParentInfo().getId();
                    }
                    Map<?, ?> params = StringUtils.parseUrlParams(mUrl);
                    if (params == null || params.size() == 0) {
                        mUrl += "?recommendId=" + recomendId;
                    } else {
                        if (!params.containsKey("recommendId")) {
                            mUrl += "&recommendId=" + recomendId;
                        }
                    }
                }
            } else if (content != null && content.getShareInfo() == null) {
                // Parsed content without share info still replaces the raw JSON text with its
                // plain content.
                mRawContent = content.getContent();
            }
            Bitmap mCoverPic = null;
            // The cover bitmap exists only when bindPictures found the picture layout; otherwise
            // the share goes out without one.
            if (pictureLayout != null) {
                mCoverPic = pictureLayout.getBitmap();
            }
            // Both an analytics event and an action log record the share before the share sheet
            // opens.
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("id", notice.getId());
            Analytics.getInstance().onEvent(LogModule.Module.COMMUNITY.name, "1002", paramsMap);

            EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(),
                    "android/rq/noticeDetail/clickShare?id=" + notice.getId());
            ShareManager.getInstance().share(this,
                    tag,
                    EnumContainer.SharedType.st_thread,
                    mCoverPic,
                    mImageUrl,
                    mTitle,
                    mRawContent,
                    mUrl,
                    null,
                    null
            );
        }
    }

    @Override
    public void onLoadMore(DropdownFreshView view) {
        // Load-more fetches the next page; pull-to-refresh and the first load both restart at page
        // one.
        loadPosts(view, LoadType.Footer);
    }

    @Override
    public void onRefresh(DropdownFreshView view) {
        loadPosts(view, LoadType.Header);
    }


    private void loadInitialPosts() {
        // The first load has no pull view to finish, so finishLoading does nothing for it.
        loadPosts(null, LoadType.Normal);
    }


    /**
     * Builds the notice header and needs notice and listView set. It posts MSG_HEADER_READY to
     * MyHandler before the header views exist.
     */
    final void addHeaderView() {
        handler.sendEmptyMessage(MSG_HEADER_READY);

        headerView = (LinearLayout) LinearLayout.inflate(this, R.layout.post_list_head_view, null);
        ImageView imageAvatar = (ImageView) headerView.findViewById(R.id.thread_list_item_head_portrait);
        TextView tvUserName = (TextView) headerView.findViewById(R.id.thread_list_item_user_name);
        tvUserName.setText(notice.getUser().getUserName());
        // Requires a non-null notice type. XIAOZI notices always show "小智"; other notices keep the
        // author name when it is not empty.
        if (notice.getType().equals(NoticeInfo.NType.XIAOZI.getValue())) {
            tvUserName.setText("小智");
        } else {
            if (!TextUtils.isEmpty(notice.getUser().getUserName())) {
                tvUserName.setText(notice.getUser().getUserName());
            }
        }

        sendTimeView = (TextView) headerView.findViewById(R.id.thread_list_item_send_time);
        // Header time is measured from the device clock, while comment rows use
        // AppContext.getCurrentTime(). An unparseable time leaves the field as laid out.
        try {
            sendTimeView.setText(TimeFormatUtil.formatTime(System.currentTimeMillis()
                    , notice.getCreateTime()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Two comment counters, one labelled and one bare; onSent updates both.
        commentCountView = (TextView) headerView.findViewById(R.id.post_txt_replies_num);
        commentCountView.setText(String.format("评论 ( %s )", notice.commentCount));

        commentCountView2 = (TextView) headerView.findViewById(R.id.post_txt_replies_num2);
        commentCountView2.setText(String.format("%s", notice.commentCount));

        replyHintView = (TextView) headerView.findViewById(R.id.post_head_reply_hint);
        likeCountView = (TextView) headerView.findViewById(R.id.thread_detail_praise_number);
        likeCountView.setText(String.valueOf(notice.likeCount));

        praiseCountView = (TextView) headerView.findViewById(R.id.praise_num);
        praiseCountView.setText(String.format("赞 ( %s )", notice.likeCount));

        topFlagView = headerView.findViewById(R.id.thread_list_top);
        if (notice.isTop()) {
            topFlagView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the top flag's space, so the header layout stays
            // the same.
            topFlagView.setVisibility(View.INVISIBLE);
        }

        praiseButton = (RelativeLayout) headerView
                .findViewById(R.id.thread_detail_praise);
        praiseButton.setOnClickListener(this);

        View btnShare = headerView.findViewById(R.id.btn_share);
        if (!NoticeInfo.NType.SYSTEMMESSAGE.getValue().equals(notice.getType())) {
            btnShare.setVisibility(View.VISIBLE);
            btnShare.setOnClickListener(this);
        } else {
            btnShare.setVisibility(View.GONE);
        }

        // Sets the starting praise style the same way toggleLike updates it later.
        if (notice.isLike()) {
            praiseButton.setBackgroundResource(R.drawable.button_thumbup_hover);
            likeCountView.setTextColor(0xffff0000);
        } else {
            praiseButton.setBackgroundResource(R.drawable.button_thumbup);
            likeCountView.setTextColor(0xff9b9b9b);
        }

        // Tapping the header body or the reply button both open a reply to the notice.
        RelativeLayout headContainer = (RelativeLayout) headerView.findViewById(R.id.thread_head_view_container);
        headContainer.setOnClickListener(new ReplyClickListener());

        replyButton = (RelativeLayout) headerView.findViewById(R.id.thread_detail_reply);
        replyButton.setOnClickListener(new ReplyClickListener());

        // The hint shows only when the notice reports zero comments.
        updateNoCommentHint(notice.commentCount == 0);
        bindHeaderContent();
        bindPictures();

        // The header is added before the adapter is first set. The adapter is created once and
        // reused across reloads.
        listView.addHeaderView(headerView);

        if (adapter == null) {
            adapter = new CommentAdapter();
            listView.setAdapter(adapter);
        }

        // The avatar loads only when its URL is non-empty; otherwise the view keeps its layout
        // image.
        if (notice != null
                && !TextUtils.isEmpty(notice.getUser().getAvatar())) {
            ImageLoader.getInstance().displayImage(notice.getUser().getAvatar(), imageAvatar, displayOptions);
        }


        headerView.findViewById(R.id.thread_avatar_vip_logo).setVisibility(View.GONE);
    }


    /**
     * Looks up the spinner view, posts a LoadingAnimationRunner to it and shows it; hideLoading
     * depends on both fields set here.
     */
    private void showLoading() {
        loadingView = findViewById(R.id.lodding_view);
        loadingAnimation = (AnimationDrawable) ((ImageView) loadingView.findViewById(R.id.circle))
                .getBackground();
        loadingView.post(new LoadingAnimationRunner(this));
        loadingView.setVisibility(View.VISIBLE);
    }


    final void hideLoading() {
        loadingAnimation.stop();
        loadingView.setVisibility(View.GONE);
    }


    /**
     * Visibility changes only when it differs from the requested state, so repeated calls do not
     * touch the view.
     */
    private void updateNoCommentHint(boolean thereIsNoComment) {
        if (thereIsNoComment && replyHintView.getVisibility() != View.VISIBLE) {
            replyHintView.setVisibility(View.VISIBLE);
        } else if (!thereIsNoComment && replyHintView.getVisibility() != View.GONE) {
            replyHintView.setVisibility(View.GONE);
        }
    }


    /**
     * Uses the text parsed from the content JSON when parsing succeeds, otherwise the raw content
     * string. Non-empty attach data reveals the "我也来练一下" practice link.
     */
    private void bindHeaderContent() {
        TextView headContent = (TextView) headerView.findViewById(R.id.thread_list_item_content);
        TextView headerTitle = (TextView) headerView.findViewById(R.id.thread_list_item_Title);
        headerTitle.getPaint().setFakeBoldText(true);
        if (!TextUtils.isEmpty(notice.getTitle())) {
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText(notice.getTitle());
        } else {
            headerTitle.setVisibility(View.GONE);
        }

        String content = null;
        NoticeInfo.Content noticeContent = NoticeInfo.getNoticeContentFormJson(notice.getContent());
        if (noticeContent != null) {
            content = noticeContent.getContent();
            if (noticeContent.getAttachData() != null && !TextUtils.isEmpty(noticeContent.getAttachData())) {
                LinearLayout pnlPracticeLink = (LinearLayout) headerView.findViewById(R.id.pnl_practice_link);
                final TextView mDesView = (TextView) headerView.findViewById(R.id.tvDes);
                mDesView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                mDesView.setText("我也来练一下");
                pnlPracticeLink.setVisibility(View.VISIBLE);
                pnlPracticeLink.setOnClickListener(new PracticeLinkListener(NoticeDetailActivity.this, noticeContent.getAttachData()));
            }
        } else {
            content = notice.getContent();
        }
        // The text goes through spannable conversion and emoji rendering before the view is shown
        // or hidden.
        SpannableStringBuilder text = StringUtils.toSpannable(this, content, false);
        EmojiManager.getInstance().setEmojiText(this, text, headContent);
        if (TextUtils.isEmpty(content)) {
            headContent.setVisibility(View.GONE);
        } else {
            headContent.setVisibility(View.VISIBLE);
        }


    }

    /**
     * The picture layout is looked up only when the content parses. Images take priority; files
     * are shown only when there are no images, a message type is set and files is non-null.
     */
    private void bindPictures() {
        NoticeInfo.Content getMessage = NoticeInfo.getNoticeContentFormJson(notice.getContent());
        if (getMessage != null) {
            pictureLayout = (PictureLayout) headerView
                    .findViewById(R.id.thread_list_item_images);
            if (getMessage.getImages() != null && getMessage.getImages().size() > 0) {
                pictureLayout.setImages(getMessage.getImages());
                pictureLayout.setVisibility(View.VISIBLE);
            } else if (getMessage.getMessageType() != null) {
                if (getMessage.getFiles() != null) {
                    pictureLayout.setImages(getMessage.getFiles());
                    pictureLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Footer loads advance pageNo before the request, and every other load resets it to 1. For
     * example, after page 1, load-more asks for page 2 with pageSize 10.
     */
    private void loadPosts(DropdownFreshView view, LoadType loadType) {
        if (loadType == LoadType.Footer) {
            pageNo++;
        } else {
            pageNo = 1;
        }
        NoticeService sev = (NoticeService) ServiceFactory.getInstance().getService((byte) 1);
        sev.getComments(notice.getId(), pageNo, pageSize, new LoadPostsCallback(NoticeDetailActivity.this, loadType, view));
    }


    /**
     * Ends only the pull action that started the load; a null view or a Normal load needs nothing
     * finished.
     */
    final void finishLoading(DropdownFreshView view, LoadType lodadType) {
        if (view != null) {
            switch (lodadType) {
                case Footer:
                    //加载完成
                    view.finishLoadMore();
                    break;
                case Header:
                    //刷新完成
                    view.finishRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when either the value or the Messenger is null; a failed send is printed and
     * ignored.
     */
    private void sendToMessenger(int msgKey, Object msgValue) {
        if (msgValue != null && messenger != null) {
            try {
                Message msg = Message.obtain();
                msg.what = msgKey;
                msg.obj = msgValue;
                messenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows the app logo for an empty URL, while loading and on failure. Images are cached in
     * memory and on disk, drawn with a corner radius of 100 and decoded as RGB_565.
     */
    private void initDisplayOptions() {
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.icon_logo)
                .showStubImage(R.drawable.icon_logo)
                .showImageOnFail(R.drawable.icon_logo)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    @Override
    public void onSent(NoticePostInfo post, String content) {

        // Returns the toolbar to the notice whether or not the send produced a post.
        commentToolbar.setComment(notice.getId());

        // A null post means no comment was added, so counts, lists and the caller stay unchanged.
        if (post != null) {
            notice.commentCount++;
            commentCountView.setText(String.format("评论 (%s)", notice.commentCount));
            commentCountView2.setText(String.format("%s", notice.commentCount));

            updateNoCommentHint(false);
            // Code 4 tells the caller which notice gained a comment.
            sendToMessenger(4, notice.getId());
        } else {
            return;
        }

        // The sender name is filled in locally: a parent's login name or the student's name.
        if (UserManager.getInstance().isParent()) {
            post.setCommentSenderName(UserManager.getInstance().getParentInfo().getUserInfo().getLoginName());
        } else {
            post.setCommentSenderName(UserManager.getInstance().getStudentInfo().getName());
        }
        // The new post goes to the top of the shown list, and also into newComments, which tracks
        // posts sent on this screen.
        newComments.add(0, post);
        comments.add(0, post);

        if (adapter == null) {
            adapter = new CommentAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking mirrors onPause, which ends the same page name.
        MobclickAgent.onPageStart(PAGE_NAME);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
        MobclickAgent.onPause(this);
    }

    /**
     * What-codes for MyHandler; addHeaderView sends MSG_HEADER_READY.
     */
    private final int MSG_HEADER_READY = 1001;
    private final int MSG_REFRESH = 2002;

    private DisplayImageOptions displayOptions;
    NoticeInfo notice;
    CommentAdapter adapter;
    ListView listView;
    TextView commentCountView, commentCountView2, sendTimeView;
    private TextView titleView, replyHintView, praiseCountView;
    private LinearLayout headerView, backButton;
    private DropdownFreshView refreshView;
    private RelativeLayout praiseButton, replyButton;
    private View loadingView, topFlagView;
    private TextView likeCountView;
    private NoticeCommentToolbar commentToolbar;
    AnimationDrawable loadingAnimation;

    private PictureLayout pictureLayout;
    /**
     * One-based page number moved by loadPosts; each request asks for pageSize comments.
     */
    int pageNo = 1;
    int pageSize = 10;
    /**
     * Backing list for CommentAdapter, kept newest-first for posts added here.
     */
    List<NoticePostInfo> comments = new ArrayList<NoticePostInfo>();
    List<NoticePostInfo> newComments = new ArrayList<NoticePostInfo>();

    /**
     * Local liker list edited by toggleLike to match the like flag.
     */
    protected List<PraiseInfo> likers = new ArrayList<PraiseInfo>();
    LoadingTip loadingDialog;

    /**
     * Normal is the first load, Header a pull-to-refresh and Footer a load-more.
     */
    enum LoadType {Normal, Header, Footer}

    /**
     * Null unless the screen came from startWithMessenger.
     */
    private Messenger messenger;
    /**
     * Receives this activity in its constructor.
     */
    private Handler handler = new MyHandler(this);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so a row at position 3 maps to comments index 2. Replying to
        // your own comment is refused by comparing your id with the sender id.
        if (position >= 1) {
            NoticePostInfo comment = adapter.getComment(position - 1);
            String userId = null;
            if (UserManager.getInstance().isParent()) {
                userId = UserManager.getInstance().getParentInfo().getId();
            } else {
                userId = UserManager.getInstance().getStudentInfo().getId();
            }
            if (StringUtils.isEqual(userId, comment.getCommentSenderId())) {
                CustomToast.show(this, "不可以回复自己哦！", 2000);
            } else {
                // Retargets the toolbar at the chosen comment, with its rootId as the hint key,
                // until onSent resets it.
                commentToolbar.setComment(comment.getCommentId());
                commentToolbar.setInputHint(comment.getRootId());
                commentToolbar.showReplyInput(comment.getCommentSenderName());
            }
        }
    }

}
