/*
 * Shows notices as a pull-to-refresh list page. An inner adapter inflates each row, fills it from
 * the inherited items list and sends taps on row parts to the detail, like, report, share, reply
 * or practice-link actions. A like tap changes the NoticeInfo and the row at once, then tells the
 * server through NoticeService. The detail screen is started with a Messenger around this page's
 * Handler, so it can send messages back to handleMessage, which updates counts in items and
 * refreshes the adapter. initData must run before initViews or any count update, because it
 * creates the adapter they use.
 */
package com.iflytek.elpmobile.smartlearning.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.Analytics;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.callback.ResponseCallback;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.LoadingTip;
import com.iflytek.elpmobile.framework.utils.ClickThrottle;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.actionlog.EventLogUtil;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.service.NoticeService;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.manager.ShareManager;
import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji.EmojiManager;
import com.iflytek.elpmobile.smartlearning.ui.shits.PictureLayout;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.NoticeViewHolder;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util.TimeFormatUtil;
import com.iflytek.elpmobile.smartlearning.ui.shits.view.DropdownListPage;
import com.iflytek.elpmobile.study.activity.SharedStudyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息通知基类
 *
 */
public abstract class NoticeBaseListPage extends DropdownListPage implements Handler.Callback {

    protected enum LoadType {
        onReload, onHeaderRefresh, onFooterRefresh;
    }

    /**
     * Created in the constructor; sendAccuse shows its loading state with "请稍后" ("please wait")
     * while a report request runs.
     */
    LoadingTip loadingTip;
    public int pageIndex = 0;

    /**
     * Read and written only by shareNotice to drop share taps that come less than 500 ms after the
     * previous one.
     */
    private long lastClickTime = 0;                           //记录点击时间
    /**
     * Avatar loading options: images are cached in memory and on disk, and the app logo is shown
     * while loading, for an empty URI and on failure. Corners are rounded with radius 10, and
     * RGB_565 decoding uses 2 bytes per pixel instead of 4.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.icon_logo)
            .showImageOnFail(R.drawable.icon_logo)
            .cacheOnDisk(true)
            .showStubImage(R.drawable.icon_logo)
            .considerExifParams(true)
            .displayer(new RoundedBitmapDisplayer(10))
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so this page must be built
     * on a Looper thread (normally the UI thread) for handleMessage to run there.
     */
    private Handler handler = new Handler(this);
    /**
     * Wraps the handler so openDetail can pass it to NoticeDetailActivity; messages sent through
     * it arrive in handleMessage.
     */
    private Messenger messenger = new Messenger(handler);
    /**
     * May be null (the single-argument constructor passes null); the reply tap checks before using
     * it.
     */
    private DropdownListPage.OnResultListener replyListener;

    /**
     * Only stores the listener and creates the loading tip; the adapter is not created until
     * initData.
     */
    public NoticeBaseListPage(Context context, AttributeSet attrs,
                              DropdownListPage.OnResultListener l) {
        super(context, attrs);
        this.replyListener = l;
        loadingTip = new LoadingTip(context);

    }

    /**
     * Passes null attrs and a null reply listener, so reply taps on pages built this way do
     * nothing.
     */
    public NoticeBaseListPage(Context context) {
        this(context, null, null);
    }

    /**
     * Increments every item whose id matches, so duplicate ids are all counted. handleMessage,
     * with what 4, stops at the first match. The double cast lets items be iterated as NoticeInfo,
     * so a non-NoticeInfo element would throw ClassCastException.
     */
    public void increaseCommentCount(String tid) {
        for (NoticeInfo info : (List<NoticeInfo>) (List) items) {
            if (StringUtils.isEqual(tid, info.getId())) {
                info.commentCount++;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter field, which is null until initData has run.
     */
    public BaseAdapter initViews() {
        return adapter;
    }

    /**
     * Left empty because taps are handled by listeners on the row's subviews in
     * NoticeListAdapter.onClick.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void initData() {
        // Creates the adapter only once, so repeated calls keep the same adapter and its bound
        // rows.
        if (adapter == null) {
            adapter = new NoticeListAdapter();
        }
    }


    /**
     * The practice-link view carries the row's NoticeViewHolder as its tag (set in getView), and
     * holder.position picks the item. The notice's JSON content is parsed, and its attach data is
     * sent to SharedStudyActivity as the "extendData" extra.
     */
    private void openSharedStudy(View view) {
        NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
        if (holder != null) {
            NoticeInfo items1 = (NoticeInfo) items.get(holder.position);
            NoticeInfo.Content content = NoticeInfo.getNoticeContentFormJson(items1.getContent());
            Intent intent = new Intent(context, SharedStudyActivity.class);
            intent.putExtra("extendData", content.getAttachData());
            context.startActivity(intent);
        }
    }

    /**
     * Resets the report icon and the "举报" (report) label on every bind, so a recycled row never
     * keeps another notice's report state.
     */
    private void bindAccuseButton(final NoticeViewHolder holder) {
        holder.accuseIcon.setImageResource(R.drawable.playground_accuse_nor);
        holder.accuseText.setText("举报");
    }

    @Override
    public boolean handleMessage(Message message) {
        // With what 4, obj is a notice id String and the first matching item's commentCount goes
        // up by one. With what 19, obj is a NoticeInfo whose like count and like flag are copied
        // into the first item with the same id. Other what values change nothing.
        switch (message.what) {
            case 4:
                String tid = (String) message.obj;
                NoticeInfo toppicPraiseInfo = null;
                for (Object item : items) {
                    if (((NoticeInfo) item).getId().equals(tid)) {
                        toppicPraiseInfo = (NoticeInfo) item;
                        break;
                    }
                }
                if (toppicPraiseInfo != null) {
                    toppicPraiseInfo.commentCount++;
                }
                break;
            case 19:
                //点赞
                NoticeInfo returnInfo = (NoticeInfo) message.obj;
                // A null NoticeInfo in a what 19 message is ignored, but the adapter is still
                // refreshed below.
                if (returnInfo != null) {
                    String tid1 = returnInfo.getId();
                    NoticeInfo toppicPraiseInfo1 = null;
                    for (Object item : items) {
                        if (((NoticeInfo) item).getId().equals(tid1)) {
                            toppicPraiseInfo1 = (NoticeInfo) item;
                            break;
                        }
                    }
                    if (toppicPraiseInfo1 != null) {
                        toppicPraiseInfo1.likeCount = returnInfo.likeCount;
                        toppicPraiseInfo1.setLike(returnInfo.isLike());
                    }
                }
                break;
        }
        // Runs for every message, even when no item matched, so the list is redrawn each time.
        adapter.notifyDataSetChanged();
        // Returning false from a Handler.Callback lets the Handler's own handleMessage run as
        // well.
        return false;
    }

    /**
     * 列表为空时显示空白提示
     */
    public void updateEmptyView() {
        // A null items list takes the else branch, so the empty image is hidden rather than shown.
        if (items != null && items.size() == 0) {
            emptyImageView.setVisibility(View.VISIBLE);
        } else {
            emptyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves every clickable view in every row, so onClick depends on view tags. The
     * delete, report, praise, share and practice-link views carry the NoticeViewHolder. The
     * content text, content panel and reply views carry the NoticeInfo.
     */
    class NoticeListAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Shared field rather than a local: getView sets it just before calling bindView, which
         * writes into whatever holder it points at.
         */
        private NoticeViewHolder holder;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so ids are not stable when items are inserted or
            // removed.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // Inflating with a null parent means the root's layout_ attributes from the XML
                // are not applied.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.talkbar_thread_list_item, null);
                // Views, listeners and holder tags are set up once per inflated row. Recycled rows
                // reuse them, and only holder.position and the bound data change.
                holder = new NoticeViewHolder();

                holder.headImage = (ImageView) convertView
                        .findViewById(R.id.thread_list_item_head_portrait);
                holder.title = (TextView) convertView.findViewById(R.id.thread_list_item_Title);
                holder.title.getPaint().setFakeBoldText(true);
                holder.vipLogo = (ImageView) convertView
                        .findViewById(R.id.thread_avatar_vip_logo);
                holder.content = (TextView) convertView
                        .findViewById(R.id.thread_list_item_content);
                // Long notice text is cut to three lines in the list; the full text is reached
                // through the detail screen.
                holder.content.setMaxLines(3);
                holder.content.setOnClickListener(this);
                holder.desView = (TextView) convertView.findViewById(R.id.tvDes);
                holder.userName = (TextView) convertView
                        .findViewById(R.id.thread_list_item_user_name);
                holder.sendTime = (TextView) convertView
                        .findViewById(R.id.thread_list_item_send_time);
                holder.bottomView = convertView.findViewById(R.id.view_talkbar_thread_bootom);
                // 删除section
                holder.delLayout = (LinearLayout) convertView
                        .findViewById(R.id.pnl_del);
                holder.delLayout.setOnClickListener(this);
                holder.delLayout.setTag(holder);
                // 置顶section
                holder.topLayout = (RelativeLayout) convertView
                        .findViewById(R.id.thread_list_top);
                // 举报section
                holder.accuseLayout = (RelativeLayout) convertView
                        .findViewById(R.id.thread_list_item_accuse);
                // Only the tag is set here; the report click listener is attached in bindView on
                // every bind.
                holder.accuseLayout.setTag(holder);
                holder.accuseIcon = (ImageView) convertView
                        .findViewById(R.id.thread_list_item_accuse_icon);
                holder.accuseText = (TextView) convertView
                        .findViewById(R.id.thread_list_item_accuse_text);
                // 回复section
                holder.replyCount = (TextView) convertView
                        .findViewById(R.id.thread_list_item_reply_number);
                // 点赞section
                holder.praiseCount = (TextView) convertView
                        .findViewById(R.id.thread_list_item_praise_number);
                holder.praiseIcon = (ImageView) convertView
                        .findViewById(R.id.imgPraise);
                holder.replyLayout = (RelativeLayout) convertView
                        .findViewById(R.id.thread_list_item_reply);
                holder.replyLayout.setOnClickListener(this);
                holder.praiseLayout = (RelativeLayout) convertView
                        .findViewById(R.id.thread_list_item_praise);
                holder.praiseLayout.setOnClickListener(this);
                holder.praiseLayout.setTag(holder);

                holder.shareLayout = (RelativeLayout) convertView.findViewById(R.id.thread_list_item_share);
                holder.shareLayout.setOnClickListener(this);
                holder.shareLayout.setTag(holder);

                holder.practiceLinkLayout = (LinearLayout) convertView.findViewById(R.id.pnl_practice_link);
                holder.practiceLinkLayout.setOnClickListener(this);
                holder.practiceLinkLayout.setTag(holder);

                // 主面板section
                holder.contentLayout = (LinearLayout) convertView
                        .findViewById(R.id.pnl_ItemContent);
                holder.contentLayout.setOnClickListener(this);

                holder.pictureLayout = (PictureLayout) convertView
                        .findViewById(R.id.thread_list_item_images);
                // Click handlers read items.get(holder.position), so the position must be
                // refreshed whenever a view is bound or recycled.
                holder.position = position;
                convertView.setTag(holder);
                bindView(position);
            } else {
                holder = (NoticeViewHolder) convertView
                        .getTag();
                holder.position = position;
                bindView(position);

            }
            return convertView;
        }

        /**
         * 为view绑定数据
         *
         * @param position
         */
        private void bindView(int position) {
            NoticeInfo info;
            NoticeInfo.Content content = null;
            // The item is read under a lock on items, and out-of-range positions yield null. In
            // that case nothing below runs and the row's views are left as they were.
            synchronized (items) {
                if (position >= 0 && position < items.size()) {
                    info = (NoticeInfo) items.get(position);
                } else {
                    info = null;
                }
            }
            if (info != null) {
                // Only non-system notices have JSON content to parse. System messages keep content
                // null and use their raw content string as the text.
                if (!info.getType().equals(NoticeInfo.NType.SYSTEMMESSAGE.getValue())) {
                    content = NoticeInfo.getNoticeContentFormJson(info.getContent());
                }
                if (!info.getType().equals(NoticeInfo.NType.SYSTEMMESSAGE.getValue())) {
                    holder.bottomView.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(info.getTitle())) {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.title.setText(info.getTitle());
                } else {
                    holder.title.setVisibility(View.GONE);
                }
                // With no user, no avatar request is made, so a recycled row keeps the avatar it
                // last showed.
                if (info.getUser() != null) {
                    ImageLoader.getInstance().displayImage(
                            info.getUser().getAvatar(),
                            holder.headImage,
                            imageOptions);
                }
                // These three views carry the NoticeInfo itself, which onClick casts back for the
                // detail and reply actions.
                holder.contentLayout.setTag(info);
                holder.content.setTag(info);
                holder.replyLayout.setTag(info);

                holder.vipLogo.setVisibility(View.GONE);
                holder.desView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.desView.setText("我也来练一下");
                // The name is "系统消息" (system message) for system notices and "小智" for XIAOZI
                // notices. Otherwise it is the user's name, and an empty name leaves the previous
                // text in place.
                if (info.getType().equals(NoticeInfo.NType.SYSTEMMESSAGE.getValue())) {
                    holder.userName.setText("系统消息");
                } else if (info.getType().equals(NoticeInfo.NType.XIAOZI.getValue())) {
                    holder.userName.setText("小智");
                } else if (!TextUtils.isEmpty(info.getUser().getUserName())) {
                    holder.userName.setText(info.getUser().getUserName());
                }

                holder.delLayout.setVisibility(View.GONE);

                try {
                    // A failing time format only prints the stack trace, so the rest of the row
                    // still binds; the time view then keeps its old text.
                    holder.sendTime.setText(TimeFormatUtil.formatTime(AppContext.getContext(), info.getCreateTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 初始化举报状态并绑定处理事件
                holder.accuseIcon
                        .setImageResource(R.drawable.playground_accuse_nor);
                bindAccuseButton(holder);
                // Set on each bind; calling setOnClickListener again just replaces the same
                // listener.
                holder.accuseLayout.setOnClickListener(this);

                // 回复数
                holder.replyCount.setText(String.valueOf(info.commentCount));

                // 点赞数
                holder.praiseCount.setText(String.valueOf(info.getLikeCount()));
                // Liked rows use the highlight icon and red #f84646, others the dark icon and grey
                // #9b9b9b, the same as toggleLike.
                if (info.isLike()) {
                    holder.praiseIcon
                            .setImageResource(R.drawable.ring_thread_praise_hilight);
                    holder.praiseCount.setTextColor(Color
                            .parseColor("#f84646"));
                } else {
                    holder.praiseIcon
                            .setImageResource(R.drawable.ring_thread_praise_darklight);
                    holder.praiseCount.setTextColor(Color.parseColor("#9b9b9b"));
                }

                if (info.isTop()) {
                    holder.topLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.topLayout.setVisibility(View.GONE);
                }
                String contentText = "";
                if (content != null) {
                    if (content.getImages() != null) {
                        // Sorting in place makes the list comparable with the tag stored from the
                        // last bind. setImages then runs only when the picture list differs, so
                        // rebinding the same notice does not reload its pictures.
                        Collections.sort(content.getImages());
                        if (holder.pictureLayout.getTag() == null
                                || !holder.pictureLayout.getTag().equals(content.getImages())) {
                            holder.pictureLayout.setTag(content.getImages());
                            holder.pictureLayout.setImages(content.getImages());
                        }
                    } else if (content.getMessageType() != null && content.getFiles() != null) {
                        holder.pictureLayout.setTag(content.getFiles());
                        holder.pictureLayout.setImages(content.getFiles());
                    } else {
                        holder.pictureLayout.setVisibility(View.GONE);
                    }
                    contentText = content.getContent();
                } else {
                    holder.pictureLayout.setVisibility(View.GONE);
                    holder.practiceLinkLayout.setVisibility(View.GONE);
                    contentText = info.getContent();
                }
                if (content != null) {
                    // TextUtils.isEmpty already covers null, so the link shows exactly when the
                    // attach data is non-empty.
                    if (content.getAttachData() != null && !TextUtils.isEmpty(content.getAttachData())) {
                        holder.practiceLinkLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.practiceLinkLayout.setVisibility(View.GONE);
                    }
                }
                if (!TextUtils.isEmpty(contentText)) {
                    holder.content.setVisibility(View.VISIBLE);
                    // The text becomes a SpannableStringBuilder and is handed, along with the
                    // target TextView, to EmojiManager.showEmojiText.
                    SpannableStringBuilder contentStr = StringUtils.toSpannable(context,
                            contentText, false);
                    EmojiManager.getInstance().showEmojiText(context, contentStr, holder.content);
                } else {
                    // The text is cleared as well as hidden, so a recycled row does not keep old
                    // content.
                    holder.content.setText("");
                    holder.content.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // Called with 500 on every tap, before the switch below picks the action.
            ClickThrottle.lock(view, 500);

            switch (view.getId()) {
                // A tap on the text and a tap on the content panel both log a click event with the
                // notice id, then call openDetail.
                case R.id.thread_list_item_content:
                    // 点击计数
                    NoticeInfo info = (NoticeInfo) view.getTag();
                    String logPath = String.format("android/rq/community/onNoticeItemClick?id=%s", info.getId());
                    EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), logPath);
                {
                    openDetail(view, info);

                }
                break;
                case R.id.pnl_ItemContent:
                    // 点击计数
                    NoticeInfo notice = (NoticeInfo) view.getTag();
                    String logPath1 = String.format("android/rq/community/onNoticeItemClick?id=%s", notice.getId());
                    EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), logPath1);
                {
                    openDetail(view, notice);

                }
                break;
                case R.id.pnl_practice_link:
                {
                    openSharedStudy(view);

                }
                break;
                case R.id.thread_list_item_praise:
                    // Without network the like state is not changed and a toast shows for 2000 ms.
                    if (OSUtils.isNetworkAvailable(context)) {
                        toggleLike(view);
                    } else {
                        CustomToast.show(context, "网络故障哦~",
                                2000);
                    }
                    break;
                case R.id.thread_list_item_accuse:
                    showAccuseDialog(view);
                    break;
                case R.id.thread_list_item_share:
                    // 分享
                { shareNotice(view); }
                break;

                case R.id.thread_list_item_reply:
                    // 评论点
                    if (replyListener != null) {
                        NoticeInfo tempInfo = (NoticeInfo) view.getTag();
                        replyListener.onResult(tempInfo.getId());
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * 显示举报弹框
         *
         * @param view
         */
        private void showAccuseDialog(View view) {
            // The report view's tag is the holder, and the notice is taken from items at
            // holder.position. Its getTempString value and the row position are passed to
            // AccuseDialog.
            NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
            final NoticeInfo info = (NoticeInfo) items.get(holder.position);
            String uid = info.getTempString();
            final AccuseDialog dialog = new AccuseDialog(getContext(), uid,
                    holder.position);
            dialog.setOnAccuseListener(new AccuseDialogListener(this, info, dialog));
            dialog.show();
        }

        /**
         * 发起举报消息
         *
         * @param type 举报类型
         * @param info 举报的对象
         */
        final void sendAccuse(String type, NoticeInfo info, final AccuseDialog dialog) {
            // The loading tip is shown before the request. The service is fetched with the same
            // key as in sendLikeRequest, and the callback gets the dialog, report type and notice.
            loadingTip.showLoading("请稍后");
            NoticeService service = (NoticeService) ServiceFactory.getInstance()
                    .getService(Byte.valueOf((byte) 1));
            service.reportNotice(UserManager.getInstance().getToken(),
                    type,
                    info.getId(),
                    (ResponseCallback) new AccuseResponseCallback(this, dialog, type, info)
            );
        }

        /**
         * 执行点赞或取消响应动作
         *
         * @param view
         */
        private void toggleLike(View view) {
            // The change is applied before the request is sent. The like flag flips and the count
            // moves by one, and the row is redrawn straight from the holder, without
            // notifyDataSetChanged.
            NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
            if (holder != null) {
                NoticeInfo info = (NoticeInfo) items.get(holder.position);
                if (info.isLike()) {
                    info.likeCount--;

                    info.setLike(false);

                } else {
                    info.likeCount++;
                    info.setLike(true);
                }

                // A negative stored count shows as "0": with likeCount 0 and isLike true, a tap
                // stores -1 but displays 0.
                holder.praiseCount.setText(info.likeCount < 0 ? "0" : String.valueOf(info.likeCount));
                if (info.isLike()) {
                    holder.praiseIcon
                            .setImageResource(R.drawable.ring_thread_praise_hilight);
                    holder.praiseCount.setTextColor(Color
                            .parseColor("#f84646"));
                } else {
                    holder.praiseIcon
                            .setImageResource(R.drawable.ring_thread_praise_darklight);
                    holder.praiseCount.setTextColor(Color.parseColor("#9b9b9b"));
                }
                sendLikeRequest(info);
            }
        }

        /**
         * 分享某条消息
         *
         * @param view
         */
        private void shareNotice(View view) {

            // A tap less than 500 ms after the previous one is dropped, and dropped taps also
            // reset the time. Taps at 0, 400 and 800 ms share once, because 800 minus 400 is still
            // under 500.
            long currentMill = System.currentTimeMillis();
            if (currentMill - lastClickTime < 500) {
                lastClickTime = currentMill;
                return;
            } else {
                lastClickTime = currentMill;
            }
            NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
            if (holder != null) {
                NoticeInfo info = (NoticeInfo) items.get(holder.position);

                // System messages cannot be shared.
                if (NoticeInfo.NType.SYSTEMMESSAGE.getValue().equals(info.getType())) {
                    return;
                }
                // The defaults are the raw content and title, no picture URL and the app's
                // share_url string. When the parsed content has share info, its content, title,
                // target URL and tag replace them, and its image replaces the picture URL only if
                // non-empty.
                String content = info.getContent();
                String title = info.getTitle();
                String picUrl = null;
                String targetUrl = getResources().getString(R.string.share_url);
                String tag = null;
                NoticeInfo.Content content1 = NoticeInfo.getNoticeContentFormJson(info.getContent());
                if (content1 != null && content1.getShareInfo() != null) {
                    content = content1.getShareInfo().getContent();
                    title = content1.getShareInfo().getTitle();
                    if (!TextUtils.isEmpty(content1.getShareInfo().getImage())) {
                        picUrl = content1.getShareInfo().getImage();
                    }
                    targetUrl = content1.getShareInfo().getTargetUrl();
                    tag = content1.getShareInfo().getTag();
                    // For the "kaixueji" tag the sharer's id is added as recommendId, using the
                    // parent id for parents and the student id otherwise. With no parsed params,
                    // "/p" becomes "/p?recommendId=u1"; with params, "/p?a=1" becomes
                    // "/p?a=1&recommendId=u1". If recommendId is already there, the URL is left
                    // unchanged.
                    if ("kaixueji".equals(tag)) {
                        String uid = UserManager
                                .getInstance().getStudentInfo()
                                .getId();
                        if (UserManager.getInstance().isParent()) {
                            uid = UserManager.getInstance().getParentInfo()
                                    .getId();
                        }

                        Map<String, String> paramsMap = StringUtils.parseUrlParams(targetUrl);
                        if (paramsMap == null || paramsMap.size() == 0) {
                            targetUrl += "?recommendId=" + uid;
                        } else {
                            if (!paramsMap.containsKey("recommendId")) {
                                targetUrl += "&recommendId=" + uid;
                            }
                        }
                    }
                } else if (content1 != null
                        && content1.getShareInfo() == null) {
                    // Parsed content without share info only swaps in its content text; the title,
                    // URL and tag keep their defaults.
                    content = content1.getContent();
                }

                // Each share that is not dropped sends two records: an analytics event "1001" in
                // the community module, and a click event log, both with the notice id.
                Map<String, String> analysiscParams = new HashMap<String, String>();
                analysiscParams.put("id", info.getId());
                Analytics.getInstance().onEvent(LogModule.Module.COMMUNITY.name,
                        "1001", analysiscParams);

                String logPath = String.format("android/rq/noticeList/clickShare?id=%s", info.getId());
                EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), logPath);

                // Passes the bitmap now held by this row's picture layout together with the
                // picture URL, title, content, target URL and tag.
                ShareManager.getInstance().share(context, tag,
                        EnumContainer.SharedType.st_thread,
                        holder.pictureLayout.getBitmap(), picUrl, title,

                        content, targetUrl, null, null);
            }
        }

        /**
         * 请求网络同步点赞数
         */
        private void sendLikeRequest(NoticeInfo info) {
            String param_id = "";
            // Parents send the currently selected child's id, and students send their own id.
            if (UserManager.getInstance().isParent()) {
                param_id = UserManager.getInstance().getParentInfo()
                        .getCurrChildId();
            } else {
                param_id = UserManager.getInstance().getStudentInfo().getId();
            }

            NoticeService service = (NoticeService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));
            // info.isLike() has already been flipped by toggleLike, so it sends the new desired
            // state, not the old one.
            service.likeNotice(UserManager.getInstance().getToken(),
                    param_id,
                    info.getId(),
                    info.isLike(),
                    new LikeCallback(this, info));
        }


        /**
         * 打开消息通知详情页
         *
         * @param v
         */
        private void openDetail(View v, NoticeInfo tempInfo) {
            NoticeInfo info = tempInfo;
            if (info != null) {
                // System messages have no detail screen.
                if (info.getType().equals(NoticeInfo.NType.SYSTEMMESSAGE.getValue())) {
                    return;
                }
                // Passing the messenger lets the detail screen send messages back to this page's
                // handleMessage.
                NoticeDetailActivity.startWithMessenger(context, info, messenger);
            }
        }
    }
}
