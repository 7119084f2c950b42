/*
 * Builds the header of a post detail screen from one ThreadInfo: author, time, title, a text or
 * HTML body, an image grid, badges, gift count, links and a recommendation list. The constructor
 * inflates the layout and initViews fills it once, then starts network requests that record the
 * view, load recommendations and, on tap, give a flower; their callbacks update the views found
 * during setup. When the parsed content carries an htmlUrl, the body is shown in a web view
 * inflated from a ViewStub after a delayed handler message, and listener.onContentReady fires in
 * onPageFinished; otherwise it fires straight away. The host drives the web view through
 * destroyWebView, reloadWebContent, triggerSocialLike and the height accessors, all of which do
 * nothing until showWebView has created it.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.ImageInfo;
import com.iflytek.elpmobile.framework.ui.widget.nineGirdImage.NineGridView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.jsInterfaces.CommunityInterface;
import com.iflytek.elpmobile.smartlearning.jsInterfaces.JsInterfaceNames;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CircularImage;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.MyCollectListActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PersonalHomepageActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.TagPostActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.NineGridViewClickAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.PostDetailRecommendAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.PostDetailRecommendVideoAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CountFormatter;
import com.iflytek.elpmobile.smartlearning.ui.community.core.DisplayOptions;
import com.iflytek.elpmobile.smartlearning.ui.community.dispatch.MessageDispatcher;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.model.VideoRecommendInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is its own click listener and routes clicks on the portrait, tag, gift, outer link and
 * guide button by view id.
 */
public class PostDetailHeaderView extends LinearLayout implements View.OnClickListener{
    /**
     * Stays null until showWebView inflates the stub, which is why every public web method checks
     * it first.
     */
    private RichTextWebView webView;

    private ThreadInfo threadInfo;

    private DisplayImageOptions imageOptions;

    private TextView commentCountView;

    private TextView giftCountView;

    private LinearLayout recommendLayout;

    /**
     * Holds the thumbs-up frame animation only when the image's drawable is an AnimationDrawable,
     * so stopThumbAnimation can stop it later.
     */
    private AnimationDrawable thumbAnimation;

    private LinearLayout giftLayout;

    /**
     * Kept so setGuideVisibility can show or hide the comment guide after construction.
     */
    private View guideView;

    /**
     * Host callbacks: onContentReady when the body is ready (at once for plain text, in
     * onPageFinished for HTML) and onStopAnimation when the guide button is tapped.
     */
    public interface PostDetailListener {
        void onContentReady();
        void onStopAnimation();
    }

    private PostDetailListener listener;

    /**
     * threadInfo must be non-null and have a user, because initViews reads its fields directly;
     * listener may be null because each call checks it.
     */
    public PostDetailHeaderView(Context context, ThreadInfo threadInfo, PostDetailListener listener) {
        super(context);
        imageOptions = DisplayOptions.defaultIconOptions();
        this.threadInfo = threadInfo;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        // Inflates into this LinearLayout, so every findViewById below searches the header's own
        // children.
        inflate(getContext(), R.layout.community_post_detail_head_layout, this);
        CircularImage headPortraitImage = (CircularImage) findViewById(R.id.thread_list_item_head_portrait);
        headPortraitImage.setOnClickListener(this);

        TextView timePost = (TextView) findViewById(R.id.thread_list_item_head_time);
        TextView nicknameTxt = (TextView) findViewById(R.id.thread_list_item_head_name);

        TextView titleTxt = (TextView) findViewById(R.id.thread_list_item_middle_title);
        TextView contentTxt = (TextView) findViewById(R.id.thread_list_item_middle_content);

        NoScrollListView listView = (NoScrollListView) findViewById(R.id.reconmmed_post_list);
        Button mGuideButton = (Button) findViewById(R.id.board_commnet_guide_button);

        RelativeLayout newTag = (RelativeLayout) findViewById(R.id.thread_list_bottom);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);

        // The title size is converted from 30dp to pixels, so it scales with screen density.
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, OSUtils.dpToPx(30.0F));

        TextView replyTxt = (TextView) findViewById(R.id.thread_list_item_bottom_mark);
        NineGridView gridView = (NineGridView) findViewById(R.id.thread_list_item_gird_image);
        TextView popInfoTxt = (TextView) findViewById(R.id.thread_list_item_bottom_tag);
        LinearLayout linkLayout = (LinearLayout) findViewById(R.id.btn_link);
        TextView linkName = (TextView) findViewById(R.id.txt_link_name);

        popInfoTxt.setOnClickListener(this);
        mGuideButton.setOnClickListener(this);
        giftLayout = (LinearLayout) findViewById(R.id.community_detail_top_gift);
        giftCountView = (TextView) findViewById(R.id.txt_gift_num);
        giftLayout.setOnClickListener(this);

        // When options is null, the gift layout keeps its visibility from the layout file;
        // otherwise it shows only for flower == 1 and a parent user, with the formatted count and
        // the "人打赏" suffix.
        if(threadInfo.options != null) {
            if(threadInfo.options.flower == 1 && UserManager.getInstance().isParent()) {
                giftLayout.setVisibility(View.VISIBLE);
                giftCountView.setText(CountFormatter.format(threadInfo.flowerCount)
                        + "人打赏");
            } else {
                giftLayout.setVisibility(View.GONE);
            }
        }

        // 配置外链
        if(threadInfo.mixContent != null && !TextUtils.isEmpty(threadInfo.mixContent.flowLink)
                && !TextUtils.isEmpty(threadInfo.mixContent.flowLinkDisplay)) {
            linkLayout.setVisibility(View.VISIBLE);
            linkLayout.setOnClickListener(this);
            linkName.setText(threadInfo.mixContent.flowLinkDisplay);
        }

        guideView = findViewById(R.id.board_commnet_guide);
        commentCountView = (TextView) findViewById(R.id.txt_heard_commment_num);

        ImageLoader.getInstance().displayImage(threadInfo.user.avatar, headPortraitImage, imageOptions);
        // Relative time is computed against the app clock; any exception leaves the layout's
        // default text instead of aborting the rest of setup.
        try {
            timePost.setText(DateTimeUtils.formatTimeRelativeTo(AppInfo.getCurrTime(), threadInfo.createTime));
        } catch (Exception e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        nicknameTxt.setText(threadInfo.user.userName);
        if(!TextUtils.isEmpty(threadInfo.title)) {
            titleTxt.setText(threadInfo.title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        // fillContent decides between the HTML and plain-text paths, and so decides when
        // onContentReady fires.
        fillContent(contentTxt, threadInfo, gridView);
        popInfoTxt.setOnClickListener(this);
        if(!TextUtils.isEmpty(threadInfo.notifyTag)) {
            // The post is stored as the tag's view tag; openTagPage reads the field instead, so
            // the tag is not needed for the click.
            popInfoTxt.setTag(threadInfo);
            popInfoTxt.setText(threadInfo.notifyTag);
            newTag.setVisibility(View.VISIBLE);
        } else {
            newTag.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(threadInfo.status)) {
            replyTxt.setText(threadInfo.status);
        } else {
            replyTxt.setVisibility(View.GONE);
        }
        
        ImageView topImageView = (ImageView) findViewById(R.id.thread_list_item_top);
        ImageView bestImageView = (ImageView) findViewById(R.id.thread_list_item_best);
        // The top badge needs both isTop and an app time before topEndTime, e.g. topEndTime 1000
        // and current time 1200 hides it even for a pinned post.
        long currentTime = AppInfo.getCurrTime();
        if (threadInfo.best) {
            bestImageView.setVisibility(View.VISIBLE);
        } else {
            bestImageView.setVisibility(View.GONE);
        }
        if (threadInfo.isTop && currentTime < threadInfo.topEndTime) {
            topImageView.setVisibility(View.VISIBLE);
        } else {
            topImageView.setVisibility(View.GONE);
        }

        if(commentCountView != null) {
            // These two channels hide the comment count; everywhere else it starts as "精选留言(n)"
            // until setCommentCountText replaces it.
            if(AppInfo.isZhiKeChannel() || AppInfo.isHGChannel()) {
                commentCountView.setVisibility(GONE);
            } else {
                commentCountView.setText("精选留言(" + threadInfo.commentCount + ")");
            }
        }

        // These run after every view above is found, because their callbacks and the thumb
        // animation write to those views.
        favoritePost(threadInfo);
        bindLinkLayout(threadInfo);
        loadRecommend(threadInfo.id, listView, recommendLayout);
    }


    /**
     * Removes child views before destroying; does nothing when the HTML body was never shown. The
     * field is not cleared afterwards.
     */
    public void destroyWebView() {
        if(webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * 设置引导视图是否显示
     */
    public void setGuideVisibility(int visibility) {
        // In the ZhiKe and HG channels the guide is always forced to GONE, whatever visibility is
        // asked for.
        if (guideView != null) {
            if(AppInfo.isZhiKeChannel() || AppInfo.isHGChannel()) {
                guideView.setVisibility(View.GONE);
            } else {
                guideView.setVisibility(visibility);
            }
        }
    }

    /**
     * 设置评论数
     */
    public void setCommentCountText(String count) {
        // A null or empty count is ignored and the previous text stays.
        if(!TextUtils.isEmpty(count)) {
            if (commentCountView != null) {
                commentCountView.setText(count);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.thread_list_item_bottom_tag:
                openTagPage();
                break;
            case R.id.thread_list_item_head_portrait:
                PersonalHomepageActivity.start(getContext(), threadInfo.user.userId);
                break;
            // The flower request is sent and event 1035 is logged with the board id straight away,
            // before the server answers.
            case R.id.community_detail_top_gift:
                giveFlower();
                Map<String,String> map = new HashMap<String,String>();
                map.put("boardId", threadInfo.cagelogId + "");
                LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1035", map);
                break;
            case R.id.btn_link:
                // Logs event 1006 with the post id and link, then hands the link to PlugManager to
                // open.
                if(threadInfo != null && threadInfo.mixContent != null) {
                    // 上报数据统计
                    Map<String, String> data = new HashMap<>();
                    data.put("postId", threadInfo.id + "");
                    data.put("link", threadInfo.mixContent.flowLink);
                    LogInfoClient.getInstance().report(LogModule.Module.APP_COMMUNITY.name, "1006", data);
                    PlugManager.getInstance().launchProduct(getContext(), threadInfo.mixContent.flowLink);
                }
                break;
            // Only logs event 1023 and asks the host to stop its animation; hiding the guide is
            // left to the host.
            case R.id.board_commnet_guide_button:
                LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1023", null);
                if(listener != null) {
                    listener.onStopAnimation();
                }
                break;
        }
    }

    private void openTagPage() {
        if(threadInfo != null) {
            TagPostActivity.start(getContext(), threadInfo);
        }
    }

    /**
     * Sends an empty user id when the author is missing. On success it parses an optional toast,
     * broadcasts message 54 with the post, bumps the local flower count, refreshes the gift text,
     * shows the toast and sends event 10007 to MainActivity. On failure it shows the server
     * message with a duration of 2000.
     */
    private void giveFlower() {
        String userId;
        if (threadInfo.user != null && !TextUtils.isEmpty(threadInfo.user.userId)) {
            userId = threadInfo.user.userId;
        } else {
            userId = "";
        }
        AppEngine.getInstance().getNetworkManager().giveFlower(userId, threadInfo.id, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object obj) {
                // Stays empty when the response is null, is not valid JSON or has no "toast" key,
                // so an empty toast is shown.
                String toast = "";
                if(obj != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(obj.toString());
                        if (jsonObj.has("toast")) {
                            toast = jsonObj.optString("toast");
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                Message msg = Message.obtain();
                msg.what = 54;
                msg.obj = threadInfo;
                MessageDispatcher.getInstance().dispatchMessage(msg);
                // The count is raised locally instead of fetched again, e.g. 99 becomes 100 and is
                // passed through CountFormatter again.
                threadInfo.flowerCount++;
                giftCountView.setText(CountFormatter.format(threadInfo.flowerCount) + "人打赏");
                CustomToast.showToast(getContext(), toast, Toast.LENGTH_SHORT);
                
                Message animationEvent = Message.obtain();
                animationEvent.what = 10007;
                AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, animationEvent);
            }

            @Override
            public void onFailed(int i, String s) {
                CustomToast.showToast(getContext(), s, 2000);
            }
        });
    }

    /**
     * Parses the content JSON. With an htmlUrl, the text view is hidden, the grid is left as
     * inflated and readiness waits for the page. Otherwise onContentReady fires at once, plain
     * text is shown when present, and the grid is filled from coverImages or, failing that,
     * images. With neither list, the grid's visibility is left untouched.
     */
    private void fillContent(TextView contentView, ThreadInfo threadInfoIn, NineGridView gridView) {
        ThreadInfo.Content localContent = ThreadInfo.getContentFormJson(threadInfoIn.content);
        if(localContent != null && !TextUtils.isEmpty(localContent.htmlUrl)) {
            Message sentMessage = new Message();
            sentMessage.obj = localContent.htmlUrl;
            contentView.setVisibility(View.GONE);
            // The message is handled on the handler's looper at least 100 ms later, so the web
            // view is built after the constructor returns.
            messageHandler.sendMessageDelayed(sentMessage, 100);
        } else {
            if(listener != null) {
                listener.onContentReady();
            }
            if(localContent != null && !TextUtils.isEmpty(localContent.content)) {
                contentView.setText(localContent.content);
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
            ArrayList<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
            // Cover images win over plain images: each one uses its 120 thumbnail for the grid and
            // its original URL for the large view.
            if (threadInfo.mixContent != null && threadInfo.mixContent.coverImages != null && threadInfo.mixContent.coverImages.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                for(int i = 0; i < threadInfo.mixContent.coverImages.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(threadInfo.mixContent.coverImages.get(i).thumbnailX120);
                    imageInfo.setBigImageUrl(threadInfo.mixContent.coverImages.get(i).originalUrl);
                    imageInfoList.add(imageInfo);
                }
                gridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfoList, threadInfo));
            } else if (threadInfo.mixContent != null && threadInfo.mixContent.images != null && threadInfo.mixContent.images.size() > 0) {
                gridView.setVisibility(View.VISIBLE);
                for(int i = 0; i < threadInfo.mixContent.images.size(); i++) {
                    ImageInfo imageInfo = new ImageInfo();
                    // Plain image entries are single URLs, so the same URL serves as both
                    // thumbnail and large image.
                    imageInfo.setThumbnailUrl(threadInfo.mixContent.images.get(i));
                    imageInfo.setBigImageUrl(threadInfo.mixContent.images.get(i));
                    imageInfoList.add(imageInfo);
                }
                gridView.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfoList, threadInfo));
            }
        }
    }

    /**
     * Parses the content again and reloads only when the web view exists and an htmlUrl is
     * present.
     */
    public void reloadWebContent() {
        ThreadInfo.Content content = ThreadInfo.getContentFormJson(threadInfo.content);
        if(webView != null && content != null && !TextUtils.isEmpty(content.htmlUrl)) {
            webView.loadUrl(content.htmlUrl);
        }
    }

    /**
     * Bound to the looper of the thread that builds the view; msg.obj must be a String URL, as
     * fillContent posts it.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String urlString = (String)msg.obj;
            showWebView(urlString);
        }
    };


    private void showWebView(String urlString) {
        // A blank URL returns before the stub is touched, so no web view is created.
        if(StringUtils.isBlank(urlString)) {
            return;
        }
        ViewStub stub = (ViewStub)findViewById(R.id.webview_view_stub);
        // After inflation the stub is no longer found by id, so this setup runs at most once;
        // later calls do nothing.
        if (stub != null) {
            stub.inflate();
            webView = (RichTextWebView) findViewById(R.id.webview_view_stub_id_after_inflate).findViewById(R.id.tbs_webview);
            // 设置HTML JS导出
            CommunityInterface exportInterface = new CommunityInterface(getContext(), webView);
            exportInterface.setPostId(threadInfo.id);
            // The JS interface is registered before loadUrl, so page scripts can reach it under
            // PRIMARY_NAME from the first load.
            webView.addJavascriptInterface(exportInterface, JsInterfaceNames.PRIMARY_NAME);
            webView.setVisibility(VISIBLE);
            webView.loadUrl(urlString);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    // 根据当前网络情况播放视频
                    if(NetworkUtils.isWifiConnected(getContext())) {
                        // Plays only the first video element in the page.
                        PostDetailHeaderView.this.webView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); videos[0].play();})()");
                    }
                    // 此处首次加载帖子内容后回调
                    if(listener != null) {
                        listener.onContentReady();
                    }
                }
            });
            // Skipped when getX5WebViewExtension returns null; otherwise standard full screen and
            // the lite window are turned off through setVideoParams.
            if (webView.getX5WebViewExtension() != null) {
                Bundle data = new Bundle();
                data.putBoolean("standardFullScreen", false);
                data.putBoolean("supportLiteWnd", false);
                data.putInt("DefaultVideoScreen", 1);
                webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
            }
        }
    }

    /**
     * 点赞
     */
    public void triggerSocialLike() {
        if(webView != null) {
            // Calls the page's own socialLike script function; nothing happens when no web view
            // exists.
            webView.loadUrl("javascript:socialLike()");
        }
    }

    /**
     * 返回webview高度
     */
    public int getWebViewHeight() {
        // Returns 0 before the web view exists, and also while it has not yet been laid out.
        if(webView != null) {
            return webView.getHeight();
        }
        return 0;
    }

    /**
     * 设定webview高度
     */
    public void setWebViewHeight(int height) {
        // Zero or negative heights are ignored; the cast expects the web view's parent to be a
        // LinearLayout.
        if(height > 0 && webView != null) {
            LinearLayout.LayoutParams params = (LayoutParams) webView.getLayoutParams();
            params.height = height;
            webView.setLayoutParams(params);
        }
    }

    /**
     * Sends a view request for the post; on success it broadcasts message 1001 through
     * dispatchCollectUpdate, and a failure is ignored.
     */
    private void favoritePost(ThreadInfo threadInfo) {
        AppEngine.getInstance().getNetworkManager().viewPost(threadInfo.id, new NetworkCallbacks.SuccessListener(){

            @Override
            public void onSuccess(Object obj) {
                dispatchCollectUpdate(1001, PostDetailHeaderView.this.threadInfo);
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * The same Message goes to MyCollectListActivity through the framework manager and to
     * MessageDispatcher; obj and arg1 are set only when the threadInfo field is non-null.
     */
    private void dispatchCollectUpdate(int msgType, ThreadInfo info) {
        Message msg = new Message();
        msg.what = msgType;
        if(threadInfo != null) {
            msg.obj = info;
            msg.arg1 = info.cagelogId;
        }
        AppEngine.getInstance().getFrameworkManager().sendMessage(MyCollectListActivity.class, msg);
        MessageDispatcher.getInstance().dispatchMessage(msg);
    }

    /**
     * Also starts the thumbs-up animation. An external link wins over an internal one; both log
     * event 1019 with postID. External links open WebDetailActivity with auth, and internal ones
     * launch through PlugManager. With neither link, the layout keeps its inflated visibility.
     */
    private void bindLinkLayout(final ThreadInfo info) {
        final LinearLayout linkLayout = (LinearLayout) findViewById(R.id.thread_list_item_link_layout);
        final TextView linkTextView = (TextView) findViewById(R.id.thread_list_item_link_text);
        ImageView thumbImageView = (ImageView) findViewById(R.id.img_thumbs_up);
        startThumbAnimation(thumbImageView);
        final ThreadInfo.Content content = ThreadInfo.getContentFormJson(info.content);
        if(content != null && content.externalLink != null &&
                !TextUtils.isEmpty(content.externalLink)) {
            linkLayout.setVisibility(VISIBLE);
            linkTextView.setText(content.linkDisplay);
            linkLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("postID", info.id);
                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                            "1019", data);
                    WebDetailActivity.startWithAuth(getContext(), content.externalLink, content.linkDisplay);
                }
            });
        } else if(content != null && content.internalLink != null &&
                !TextUtils.isEmpty(content.internalLink)) {
            linkLayout.setVisibility(VISIBLE);
            linkTextView.setText(content.linkDisplay);
            linkLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("postID", info.id);
                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name,
                            "1019", data);
                    PlugManager.getInstance().launchProduct(getContext(), content.internalLink);
                }
            });
        }
    }

    private void startThumbAnimation(ImageView thumbAnimationView) {
        // Only an AnimationDrawable is stored and started; any other drawable leaves
        // thumbAnimation unchanged.
        Drawable drawable = thumbAnimationView.getDrawable();
        if(drawable instanceof AnimationDrawable) {
            thumbAnimation = (AnimationDrawable)drawable;
            if(thumbAnimation != null) {
                thumbAnimation.start();
            }
        }
    }

    private void stopThumbAnimation() {
        // Stops and clears the field only while the animation is running; a stopped animation
        // stays referenced.
        if(thumbAnimation != null && thumbAnimation.isRunning()) {
            thumbAnimation.stop();
            thumbAnimation = null;
        }
    }

    /**
     * 加载推荐内容
     */
    private void loadRecommend(String postId, final ListView listView,
                               final LinearLayout layout) {
        // Type "open" parses "course" with Gson into the video adapter, and type "post" parses
        // "notify" into ThreadInfo items for the post adapter; an empty list hides the section.
        // Any other type, a null response, a failure or an exception leaves the layout as
        // inflated.
        AppEngine.getInstance().getNetworkManager().getRecommend(postId, new NetworkCallbacks.SuccessListener(){

            @Override
            public void onSuccess(Object obj) {
                if(obj != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(obj.toString());
                        String type = jsonObj.optString("type");
                        if("open".equals(type)) {
                            // The TypeToken subclass keeps the generic list type, so Gson builds
                            // VideoRecommendInfo items instead of maps.
                            List<VideoRecommendInfo> infoList = new Gson().fromJson(jsonObj.optString("course"), new TypeToken<ArrayList<VideoRecommendInfo>>() {
                            }.getType());
                            if(!CollectionUtils.isEmpty(infoList)) {
                                layout.setVisibility(View.VISIBLE);
                                listView.setAdapter(new PostDetailRecommendVideoAdapter(getContext(), infoList));
                            } else {
                                layout.setVisibility(View.GONE);
                            }
                        } else if("post".equals(type)) {
                             List<ThreadInfo> infoList = ThreadInfo.getPostListFormJsonByType(jsonObj.optString("notify"),null,false,null);
                            if(!CollectionUtils.isEmpty(infoList)) {
                                layout.setVisibility(View.VISIBLE);
                                listView.setAdapter(new PostDetailRecommendAdapter(getContext(), infoList));
                            } else {
                                layout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                } 
            }
            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

}
