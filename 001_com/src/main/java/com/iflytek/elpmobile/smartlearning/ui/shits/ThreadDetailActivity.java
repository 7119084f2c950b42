/*
 * Shows one discussion thread passed in through the launching Intent, with a header view for the
 * thread post and a paged list of replies below it. On create, the screen reads the thread, wires
 * the views and the comment toolbar, shows a loading spinner and requests the first page of
 * replies. The first successful response builds the header and the adapter; later responses only
 * refresh the list. Pull-down reloads from page zero, and pull-up appends the next page, keyed by
 * the time of the oldest loaded reply. Praise taps and sent replies update the shared threadInfo
 * and the in-memory lists in place, and the thread is handed back to the caller's Messenger on
 * exit.
 */
package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.parser.ReplyParser;
import com.iflytek.elpmobile.smartlearning.service.NoticeService;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.PraiseInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.ReplyInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.util.TimeFormatUtil;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.CommentToolbar;
import com.iflytek.elpmobile.smartlearning.ui.shits.toolbar.view.ToolbarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, list-item, pull-refresh and toolbar callbacks itself, so every listener
 * set in initView and initHeader routes back into this one instance.
 */
public class ThreadDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener, ToolbarView.ToolbarListener {

    private static long lastClickTime;
    private static final String TAG = "ThreadDetailActivity";
    private static long lastRefreshTime = 0L;
    /**
     * Handler codes: msgHeaderInit hides the loading spinner once the header exists, and
     * msgUpdateTime carries a server current-time string used to re-render the header's post time.
     */
    private final int msgHeaderInit = 1001;
    private final int msgUpdateTime = 2002;
    /**
     * Intent extra key for the serialized ThreadInfo; when it is absent, initView wires nothing.
     */
    private final String extraThreadInfo = "threadInfo";

    /**
     * The thread on screen; praise and reply actions change its counters in place, and the same
     * object is sent back to the caller.
     */
    ThreadInfo threadInfo;

    private LinearLayout goBackView;
    private TextView titleView;
    private DropdownFreshView freshView;
    ListView listView;
    private LinearLayout headView;
    PostAdapter adapter;

    TextView repliesNumView;
    TextView repliesNumView2;
    TextView praiseNameView;
    TextView sendTime;
    private TextView replyHint;
    private TextView praiseNumView;

    private CommentToolbar commentToolbar;
    private ImageView praiseImage;
    private TextView praiseNumber;
    private RelativeLayout replyButton;
    private RelativeLayout praiseButton;

    private DisplayImageOptions imageOptions;

    private View loadingView;
    AnimationDrawable loadingAnim;
    private Messenger messenger;

    /**
     * Placeholder until initView replaces it with the real display height.
     */
    private int screenHeight = 720;
    private TextView headerText;
    private String pendingText;
    private View topView;
    /**
     * Holds the createTime of the last reply read from the latest response; footer loads send it
     * so the next page continues after it.
     */
    long lastPostTime = 0;
    /**
     * Reset to 0 by Normal and Header loads, and incremented before each Footer load.
     */
    int pageIndex = 0;
    int pageSize = 10;
    private RelativeLayout praiseLayout;
    /**
     * Backs the adapter directly; index 0 is the first row below the list header.
     */
    List<ReplyInfo> replyList = new ArrayList<ReplyInfo>();
    /**
     * Replies sent from this screen, newest first.
     */
    List<ReplyInfo> newReplyList = new ArrayList<ReplyInfo>();
    /**
     * Users shown as praising in the header; the current user is inserted at the front on praise.
     */
    protected List<PraiseInfo> praiseList = new ArrayList<PraiseInfo>();

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * messages run on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgHeaderInit:
                    hideLoading();
                    break;
                case msgUpdateTime:
                    // obj must be the current-time string; formatTime combines it with the
                    // thread's createTime, and a malformed value only logs and leaves the old
                    // text.
                    if (sendTime != null && msg.obj instanceof String) {
                        try {
                            sendTime.setText(TimeFormatUtil.formatTime((String) msg.obj, threadInfo.createTime));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 18;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.thread_detail_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is forwarded so the toolbar can complete requests it started itself.
		super.onActivityResult(requestCode, resultCode, data);
		commentToolbar.handleActivityResult(requestCode, resultCode, data);
	}

    @Override
    public void onBackPressed() {
        // Reports the possibly changed thread to the launcher under code 19 before closing;
        // nothing is sent when no Messenger was passed.
        sendMessageToCaller(19, threadInfo);
        super.onBackPressed();
    }

    private void initView() {
        // Without the thread extra the whole setup, including the first load, is skipped.
        this.threadInfo = (ThreadInfo) getIntent().getSerializableExtra(extraThreadInfo);
        if (threadInfo != null) {
            // Optional Messenger from the caller, used by sendMessageToCaller; it may be null.
            this.messenger = (Messenger) getIntent().getParcelableExtra("mess");

            this.goBackView = (LinearLayout) findViewById(R.id.imageViewGoBack);
            this.goBackView.setOnClickListener(this);

            this.titleView = (TextView) findViewById(R.id.title);
            this.titleView.setText("详情");

            this.freshView = (DropdownFreshView) findViewById(R.id.list);
            this.freshView.setOnFooterRefreshListener((DropdownFreshView.OnFooterRefreshListener) this);
            this.freshView.setOnHeaderRefreshListener((DropdownFreshView.OnHeaderRefreshListener) this);

            this.listView = (ListView) findViewById(R.id.question_list);
            this.listView.setOnItemClickListener(this);

	        this.commentToolbar = (CommentToolbar) findViewById(R.id.post_tool_bar);
	        // Replies target the thread id by default; tapping a reply switches the target to that
	        // reply's post id.
	        this.commentToolbar.setContent(threadInfo.threadId);
	        this.commentToolbar.setToolbarListener(this);

	        this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();

            initImageOptions();
            initLoading();
            Log.d(TAG, "initialize | showPostList.");
            // Starts a Normal load; the header is built only after the response arrives.
            showPostList();
        }
    }

	/**
	 * Toggles the current user's praise on the thread and refreshes the praise views.
	 */
    private void clickLike(View v) {
        Log.d(TAG, "clickLike");

		Log.d(TAG, "clickLike | opration start.");
		if (threadInfo != null) {

			// Un-praise path: decrements the count and drops the current user's entries, matched
			// by display name rather than by user id.
			if (threadInfo.curUserPraised) { // 已点过赞
				threadInfo.praiseNum--;
				threadInfo.curUserPraised = false;
				String name = UserManager.getInstance().getStudentInfo().getName();
				for (int i = 0; i < praiseList.size(); i++) {
					if (name.equals(praiseList.get(i).getName()))
					{
						praiseList.remove(i);
					}
				}
			} else {
				// 还没点过赞
				threadInfo.praiseNum++;
				threadInfo.curUserPraised = true;
				// Praise path: a local entry for the current student goes first, so the name
				// appears at the start of the list.
				PraiseInfo info = new PraiseInfo();
				info.setPraised(true);
				info.setThreadPoster(threadInfo.threadPoster);
				info.setUserId(UserManager.getInstance().getStudentInfo().getId());
				info.setName(UserManager.getInstance().getStudentInfo().getName());
				praiseList.add(0, info);
			}

			Log.d(TAG, "clickLike | opration end.");
			Log.d(TAG, "clickLike | curUserPraised=" + threadInfo.curUserPraised + ", mThreadInfo" +
					".praiseNum=" + threadInfo.praiseNum + ".");
			Log.d(TAG, "clickLike | curUserPraised=" + threadInfo.curUserPraised + ", mRinglikes.size=" + praiseList.size() + ".");
			Log.d(TAG, "-----------------------------------------------------");

			//add names

			int size = praiseList.size();
			if (size == 0) {
				praiseNameView.setText("还没有人点赞哦！");
			} else if (size > 0) {
				StringBuilder builder = new StringBuilder();
				for (int i=0; i<=size-1; i++) {
					builder.append(praiseList.get(i).getName());
					if (i < size-1) {
						builder.append("、");
					}
				}

				if (size <= 10) {
					builder.append("觉得很赞");
				} else {
					builder.append("等");
					builder.append(threadInfo.praiseNum);
					builder.append("人觉得很赞");
				}
				praiseNameView.setText(builder);
			}

			// Counters are updated from the local value right away, before the server replies.
			praiseNumber.setText(String.valueOf(threadInfo.praiseNum));
			praiseNumView.setText(String.format("赞 ( %s )", threadInfo.praiseNum));
			// Red text and the hover background mark a praised thread, and grey with the normal
			// background an unpraised one, matching initHeader.
			if (threadInfo.curUserPraised)
			{
				praiseButton.setBackgroundResource(R.drawable.button_thumbup_hover);
				praiseNumber.setTextColor(0xffff0000);

			}
			else
			{
				praiseButton.setBackgroundResource(R.drawable.button_thumbup);
				praiseNumber.setTextColor(0xff9b9b9b);
			}

			// Sends the toggle to the server; a successful response overwrites the local count.
			refreshThreadInfo(threadInfo);
		}
	}

	/**
	 * Sends only the token and the thread id, with no praised flag. When errorCode is present and
	 * equal to 0, the numeric result replaces praiseNum and both counters; any other response or
	 * an error leaves the local values as they are.
	 */
	private void refreshThreadInfo(final ThreadInfo ringLike) {
		// The notice service is fetched from the factory under key 1, as in loadPosts.
		NoticeService noticeService = (NoticeService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));
		noticeService.updatePraise(UserManager.getInstance().getToken(), ringLike.threadId, new XBaseListener() {
			@Override
			public void onSenstiveDetected(String pattern, String content) {}

			@Override
			public void onCompleted(Object result) {
				if (result instanceof JSONObject) {
					JSONObject resultJson = (JSONObject) result;

					if (resultJson.has("errorCode") && resultJson.optInt("errorCode") == 0) {
						int like_num = resultJson.optInt("result");
						ringLike.praiseNum = like_num;

						praiseNumber.setText(String.valueOf(like_num));
						praiseNumView.setText("赞 ( " + String.valueOf(like_num) + " )");
					}
				}
			}

			@Override
			public void onError(String error) {}
		});
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewGoBack:
                sendMessageToCaller(19, threadInfo);
                this.finish();
                break;
            case R.id.thread_detail_praise:
                // Praise needs a network connection; offline taps only show a toast and change
                // nothing.
                if (OSUtils.isNetworkAvailable(this)) {
                    clickLike(v);
                } else {
                    CustomToast.show(this, "网络故障哦~", 2000);
                }
                break;
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // Pull-up appends the next page.
        loadPosts(view, RefreshMode.Footer);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Pull-down reloads from page zero and replaces the list.
        loadPosts(view, RefreshMode.Header);
    }

    private void showPostList() {
        loadPosts(null, RefreshMode.Normal);
    }

    /**
     * Called only from the first successful load, when headView is still null. It queues
     * msgHeaderInit so the spinner hides on the next loop pass, then inflates and binds every
     * header view that clickLike, onSent and the handler later write to. Those fields are null
     * until this runs.
     */
    final void initHeader() {
        handler.sendEmptyMessage(msgHeaderInit);
        headView = (LinearLayout) LinearLayout.inflate(this, R.layout.post_list_head_view, null);
        // Looked up in the activity's layout, not in the inflated header.
        praiseLayout = (RelativeLayout)findViewById(R.id.praise);
        ImageView portrait = (ImageView) headView.findViewById(R.id.thread_list_item_head_portrait);
        ImageLoader.getInstance().displayImage(threadInfo.threadPosterAvatar, portrait, imageOptions);
        ImageView vipLogo = (ImageView) headView.findViewById(R.id.thread_avatar_vip_logo);
        if (threadInfo.threadPosterVipLevel > 0) {
            vipLogo.setVisibility(View.VISIBLE);
        } else {
            vipLogo.setVisibility(View.GONE);
        }

        TextView nameView = (TextView) headView.findViewById(R.id.thread_list_item_user_name);
        if (threadInfo.isHidden) {
            // Hidden posters are shown under a fixed placeholder name instead of their nickname.
            nameView.setText("x同学");
        } else {
            nameView.setText(threadInfo.threadPosterNick);
        }

        sendTime = (TextView) headView.findViewById(R.id.thread_list_item_send_time);
        try {
            // A malformed nowTime or createTime only logs, leaving the layout's default text.
            sendTime.setText(TimeFormatUtil.formatTime(threadInfo.nowTime, threadInfo.createTime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        repliesNumView = (TextView) headView.findViewById(R.id.post_txt_replies_num);
        repliesNumView.setText(String.format("评论 ( %s )", threadInfo.replyNum));
        repliesNumView2 = (TextView) headView.findViewById(R.id.post_txt_replies_num2);
        repliesNumView2.setText(String.format("%s", threadInfo.replyNum));
        replyHint = (TextView) headView.findViewById(R.id.post_head_reply_hint);

		praiseImage = (ImageView)headView.findViewById(R.id.thread_detail_Praise_img);
		praiseNumber = (TextView)headView.findViewById(R.id.thread_detail_praise_number);
		praiseNumber.setText(String.valueOf(threadInfo.praiseNum));
		praiseNumView = (TextView)headView.findViewById(R.id.praise_num);
		praiseNumView.setText("赞 ( " + String.valueOf(threadInfo.praiseNum) + " )");
		praiseNameView = (TextView) headView.findViewById(R.id.praise_name);

        topView = headView.findViewById(R.id.thread_list_top);
        if (threadInfo.isSticky()) {
            topView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the badge's space, so the header layout does not shift.
            topView.setVisibility(View.INVISIBLE);
        }
		praiseButton = (RelativeLayout)headView.findViewById(R.id.thread_detail_praise);
		praiseButton.setOnClickListener(this);
		if(threadInfo.curUserPraised)
		{
			praiseButton.setBackgroundResource(R.drawable.button_thumbup_hover);
			praiseNumber.setTextColor(0xffff0000);
		}
		else
		{
			praiseButton.setBackgroundResource(R.drawable.button_thumbup);
			praiseNumber.setTextColor(0xff9b9b9b);
		}

		// Both the header body and the reply button open a reply addressed to the thread itself.
		headView.findViewById(R.id.thread_head_view_container).setOnClickListener(new ReplyClickListener());

        replyButton = (RelativeLayout) headView.findViewById(R.id.thread_detail_reply);
        replyButton.setOnClickListener(new ReplyClickListener());

        // The "no replies" hint shows only when the thread's replyNum is 0.
        setReplyHintVisible(threadInfo.replyNum == 0);

        fillThreadContent();

        showImages();

        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headView);

        if (adapter == null) {
            adapter = new PostAdapter();
            listView.setAdapter(adapter);
        }
    }

    /**
     * Starting the animation is posted to the view's queue so it runs after the view is attached;
     * an AnimationDrawable started directly in onCreate may show only its first frame.
     */
    private void initLoading(){
        loadingView = findViewById(R.id.lodding_view);
        loadingAnim = (AnimationDrawable) ((ImageView) loadingView.findViewById(R.id.circle)).getBackground();
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingAnim.start();
            }
        });
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * May run more than once, from msgHeaderInit and from failed Normal loads; stopping and hiding
     * again has no further effect.
     */
    final void hideLoading(){
        loadingAnim.stop();
        loadingView.setVisibility(View.GONE);
    }

    private void setReplyHintVisible(boolean visible) {
        // Visibility is changed only when it differs from the requested state.
        if (visible && replyHint.getVisibility() != View.VISIBLE) {
            replyHint.setVisibility(View.VISIBLE);
        } else if (!visible && replyHint.getVisibility() != View.GONE) {
            replyHint.setVisibility(View.GONE);
        }
    }

    private void fillThreadContent() {
        TextView contentView = (TextView) headView.findViewById(R.id.thread_list_item_content);
        String threadContent = threadInfo.threadTextContent;
        contentView.setText(StringUtils.formatContent(this, threadContent));
        // LinkMovementMethod makes links produced by formatContent clickable.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(threadContent)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
        }

        // VIP posters with a fontStyle get their own text colour; an unparsable colour string is
        // logged and the view keeps its previous colour.
        if(threadInfo.threadPosterVipLevel > 0 && threadInfo.fontStyle != null) {
            String color = threadInfo.fontStyle.getTextColor();
            try {
                contentView.setTextColor(Color.parseColor(color));
            } catch (Exception e) {
                Log.e(TAG, "parse color error: " + e);
            }
        }else{
            contentView.setTextColor(0xff666666);
        }
    }

    private void showImages() {
        // With no images the picture layout keeps the visibility set in the layout file.
        if (threadInfo.threadImageList != null && threadInfo.threadImageList.size() > 0) {
            PictureLayout pictureLayout = (PictureLayout) headView.findViewById(R.id.thread_list_item_images);
            pictureLayout.setImages(threadInfo.threadImageList);
            pictureLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Footer mode advances pageIndex and sends the stored lastPostTime; every other mode requests
     * page 0 with time 0. Example: after the first page and two pull-ups, pageIndex is 2 and the
     * time is that of the last reply in the second page.
     */
    private void loadPosts(final DropdownFreshView view, final RefreshMode mode) {
        String token = UserManager.getInstance().getToken();
        // The local value shadows the field, so non-footer requests always send 0.
        long lastPostTime = 0;
        if (mode == RefreshMode.Footer) {
            pageIndex++;
            lastPostTime = this.lastPostTime;
        } else {
            pageIndex = 0;
        }
        NoticeService noticeService = (NoticeService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1));
        noticeService.getPostList(token, threadInfo.threadId, pageIndex, pageSize, lastPostTime,
                new XBaseListener() {
                    @Override
                    public void onSenstiveDetected(String pattern, String content) {
                    }

                    @Override
                    public void onCompleted(Object result) {
                        // Stops the pull animation first, whatever the response holds.
                        finishRefresh(view, mode);
                        if (!(result instanceof JSONObject)) {
                            // A non-JSON first response leaves headView null, so the header stays
                            // unbuilt until a later load succeeds.
                            if (mode == RefreshMode.Normal) {
                                hideLoading();
                            }
                            return;
                        }
                        JSONArray resultArray = ((JSONObject) result).optJSONArray("result");
                        List<ReplyInfo> loadedReplies = new ArrayList<ReplyInfo>();
                        if (resultArray != null) {
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject replyJSON = resultArray.optJSONObject(i);
                                if (replyJSON == null) {
                                    continue;
                                }
                                // createTime is read here because the parser takes it as a
                                // separate argument.
                                long createTime = replyJSON.optLong("createTime");
                                ReplyInfo replyInfo = ReplyParser.parseReply(replyJSON, createTime);
                                if (replyInfo != null) {
                                    loadedReplies.add(replyInfo);
                                }
                                // the oldest loaded reply marks where the next page starts
                                ThreadDetailActivity.this.lastPostTime = createTime;
                            }
                        }

                        // Normal and Header replace the list, and Footer appends. An empty footer
                        // page leaves the list as is but keeps the advanced pageIndex.
                        if (mode != RefreshMode.Footer) {
                            replyList.clear();
                        }
                        replyList.addAll(loadedReplies);

                        // The first success builds the header, which also creates the adapter;
                        // later ones refresh only the hint and the rows.
                        if (headView == null) {
                            initHeader();
                        } else {
                            setReplyHintVisible(replyList.isEmpty());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String code) {
                        // Only the initial load has a spinner to hide; pull modes just end their
                        // animation.
                        if (mode == RefreshMode.Normal) {
                            hideLoading();
                        }
                        finishRefresh(view, mode);
                    }
                });
    }

    final void finishRefresh(final DropdownFreshView view, final RefreshMode mode) {
        // Normal loads pass a null view and show no pull animation, so there is nothing to
        // complete.
        if (view != null) {
            switch (mode) {
                case Footer:
                    view.onFooterRefreshComplete();
                    break;
                case Header:
                    view.onHeaderRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends obj to the launcher's Messenger under the given code. It does nothing when either obj
     * or the Messenger is null, and any send failure is caught and printed.
     */
    private void sendMessageToCaller(final int flag, final Object obj) {
        if (obj != null && messenger != null) {
            try {
                Message msg = Message.obtain();
                msg.what = flag;
                msg.obj = obj;
                messenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initImageOptions() {
        // Avatar options: the logo for empty, loading and failed images, memory and disk caching,
        // fully rounded corners, and RGB_565, which uses half the memory of ARGB_8888.
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.icon_logo)
                .showStubImage(R.drawable.icon_logo)
                .showImageOnFail(R.drawable.icon_logo)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onSent(Object result, final String content) {
        // The target is reset to the thread, so after answering a reply the next message goes to
        // the thread again.
        commentToolbar.setContent(threadInfo.threadId);

        JSONObject resultObject = (JSONObject) result;
        try {
            // getInt and getJSONObject throw JSONException when a key is missing, which the catch
            // below absorbs, so nothing changes on screen.
            int errorCode = resultObject.getInt("errorCode");
            if (errorCode == 0) {
                JSONObject replyJSON = resultObject.getJSONObject("result");
                long ts = replyJSON.optLong("createTime");
                ReplyInfo replyInfo = ReplyParser.parseReply(replyJSON, ts);

                //这里在回复发送成功之后做了回复数的改变
                if (replyInfo != null) {
                    threadInfo.replyNum++;
                    // The counter views exist only once the header is built.
                    if (repliesNumView != null) {
                        repliesNumView.setText(String.format("评论 (%s)", threadInfo.replyNum));
                        repliesNumView2.setText(String.format("%s", threadInfo.replyNum));
                        setReplyHintVisible(false);
                    }

                    // Tells the launcher under code 4 which thread received a new reply.
                    sendMessageToCaller(4, threadInfo.threadId);

                    // The shown name is set to the current student's name, not taken from the
                    // response.
                    replyInfo.setNickName(UserManager.getInstance().getStudentInfo().getName());

                    // The new reply goes to the top of both lists, so it appears directly under
                    // the header.
                    newReplyList.add(0, replyInfo);
                    replyList.add(0, replyInfo);

                    if (adapter == null) {
                        adapter = new PostAdapter();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onPanelClosed() {

	}

    /**
     * Scales the view's height to the given ratio of its current width. Example: a 4:3 ratio on a
     * 400-pixel-wide view gives height 300. It does nothing until the view has a measured width.
     */
    private void setAspectHeight(View view, int width, int height) {
        int viewWidth = view.getWidth();
        if (viewWidth > 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) (viewWidth / (float) width * height);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking starts here and is closed in onPause.
        MobclickAgent.onPageStart(TAG);  //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Position 0 is the list header, so reply rows start at 1 and map to replyList index i -
        // 1.
        if (i>=1) {
            ReplyInfo replyInfo = adapter.getReplyInfo(i-1);

            //如果选中评论中有自己不许回复自己判断
            if (StringUtils.isEqual(UserManager.getInstance().getStudentUserId(), replyInfo.getUserId())) {
                CustomToast.show(this, "不可以回复自己哦！", 2000);
            } else {
                // Points the toolbar at that reply's post and shows its author as the addressee.
                commentToolbar.setContent(replyInfo.getPostId());
                commentToolbar.setReplyTo(replyInfo.getNickName());
            }
        }
    }

	@Override
	public void onSendEnded() {

	}

    /**
     * Caches one row's view lookups in the row's tag, so recycled rows skip findViewById.
     */
    private class PostItemHolder {
        RelativeLayout itemLayout;
        ImageView avatar;
        ImageView vipLogo;
        TextView authorName;
        TextView postTime;
        ImageView replyImage;
        PictureLayout contentImages;
        TextView contentText;
    }

	/**
	 * Rows mirror replyList in order. The holder field is set in getView just before bindItem, and
	 * bindItem and bindImage read it, so they only work within that call.
	 */
	class PostAdapter extends BaseAdapter {

        private PostItemHolder holder;

        @Override
        public Object getItem(int position) {
            return getReplyInfo(position);
        }

        @Override
        public int getCount() {
            return replyList.size();
        }

        public ReplyInfo getReplyInfo(int pos) {
            return replyList.get(pos);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LinearLayout.inflate(ThreadDetailActivity.this, R.layout.post_list_item_view, null);
                holder = new PostItemHolder();

                holder.avatar = (ImageView) convertView.findViewById(R.id.thread_list_item_head_portrait);
                holder.vipLogo = (ImageView) convertView.findViewById(R.id.thread_avatar_vip_logo);
                holder.authorName = (TextView) convertView.findViewById(R.id.post_author_name);
                holder.postTime = (TextView) convertView.findViewById(R.id.post_posttime);
                holder.contentText = (TextView) convertView.findViewById(R.id.post_content);
                holder.contentImages = (PictureLayout) convertView.findViewById(R.id.post_content_imgs);

                // The tag stores the holder for when this view comes back as convertView.
                convertView.setTag(holder);
            } else {
                holder = (PostItemHolder) convertView.getTag();
            }
            bindItem(position);
            return convertView;
        }

        /**
         * Fills the current holder from the reply at pos. Row 0 also passes its nowTime to the
         * handler, which re-renders the header's post time with the same server clock.
         */
        private void bindItem(int pos) {
            ReplyInfo replyInfo = getReplyInfo(pos);
            if (replyInfo != null) {
                ImageLoader.getInstance().displayImage(
                        replyInfo.getAvatar(), holder.avatar, imageOptions);

                if (replyInfo.vipLevel > 0) {
                    holder.vipLogo.setVisibility(View.VISIBLE);
                } else {
                    holder.vipLogo.setVisibility(View.GONE);
                }
                holder.authorName.setText(replyInfo.getNickName());
                try {
                    holder.postTime.setText(TimeFormatUtil.formatTime(replyInfo.getNowTime(), replyInfo.getCreateTime()));
                    if (pos == 0) {
                        Message sendMessage = new Message();
                        sendMessage.what = msgUpdateTime;
                        sendMessage.obj = replyInfo.getNowTime();
                        // handleMessage is called directly, so the header update runs right away
                        // on this thread instead of being queued.
                        handler.handleMessage(sendMessage);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                String content = replyInfo.getContent();
                holder.contentText.setText(content);
                if (TextUtils.isEmpty(content)) {
                    holder.contentText.setVisibility(View.GONE);
                } else {
                    holder.contentText.setVisibility(View.VISIBLE);
                }

                // Images are copied and sorted in string order before display, leaving the reply's
                // own list untouched.
                ArrayList<String> sortedImagesList = new ArrayList<String>();
                sortedImagesList.addAll(replyInfo.getImages());
                Collections.sort(sortedImagesList);
                holder.contentImages.setImages(sortedImagesList);
            }
        }

        /**
         * Shows the reply's first image in replyImage and hides the view when the URL is empty or
         * loading is cancelled or fails. When the reply has no images, the view's visibility is
         * not changed.
         */
        private void bindImage(ReplyInfo replyInfo) {
            if (replyInfo.getImages().size() != 0) {
                String url = replyInfo.getImages().get(0);
                if (!TextUtils.isEmpty(url)) {
                    holder.replyImage.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(url, holder.replyImage, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            ((ImageView) view).setImageBitmap(loadedImage);
                        }
                    });
                } else {
                    holder.replyImage.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Needs a network connection; it addresses the reply to the thread and shows the poster's
     * name, or the placeholder for hidden posters.
     */
    class ReplyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(OSUtils.isNetworkAvailable(ThreadDetailActivity.this)) {
                commentToolbar.setContent(threadInfo.threadId);
                commentToolbar.showReplyTo(threadInfo.isHidden ? "x同学" : threadInfo.threadPosterNick);
            }else{
                CustomToast.show(ThreadDetailActivity.this, "网络故障哦~", 2000);
            }
        }
    }

    /**
     * Normal is the first load, with a spinner and no pull view; Header is pull-down reload;
     * Footer is pull-up for the next page.
     */
    enum RefreshMode {
        Normal,
        Header,
        Footer;
    }
}
