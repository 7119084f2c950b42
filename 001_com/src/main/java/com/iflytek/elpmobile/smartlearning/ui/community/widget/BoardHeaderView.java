/*
 * Builds the header shown above a board's thread list: an ad banner, a teacher list and a
 * blackboard thread list, each shown or hidden according to the Board passed at construction. The
 * constructor inflates the layout, sizes the banner from the board's ratio and starts three
 * separate loads. Each network callback then calls a show method, which fills its child view or
 * hides it. Banners are read from a shared cache when a non-empty list is stored under a key of
 * banner id plus user id; otherwise they are fetched and cached. onRefresh runs the three loads
 * again, and startBanner, pauseBanner and stopBanner pass lifecycle calls on to the banner.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkListener;
import com.iflytek.elpmobile.framework.network.SuccessListener;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdBannerView;
import com.iflytek.elpmobile.framework.ui.widget.banner.AdInfo;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.ThreadListAdapter;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.TeacherListView;
import com.iflytek.elpmobile.smartlearning.ui.community.model.Board;
import com.iflytek.elpmobile.smartlearning.ui.community.model.TeacherInfo;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子列表HeaderView
 */
public class BoardHeaderView extends LinearLayout implements com.iflytek.elpmobile.smartlearning.ui.community.widget.commonlistpage.CommonListPage.RefreshListener {

    /**
     * Found in the inflated header layout by initViews; only boards whose special option is "bjdt"
     * load data into it.
     */
    private TeacherListView teacherListView;
    private Context context;
    private AdBannerView bannerView;
    /**
     * Settings that decide what loads. boardBanner picks the banner list; options give the ratio,
     * size cap and special mode; showBlackBoard and showBestPosts steer the blackboard section.
     */
    private Board board;

    public BoardHeaderView(Context context, Board board) {
        // No attribute set is passed. The board must be assigned before initViews, because every
        // load step reads it at once.
        super(context, null);
        this.context = context;
        this.board = board;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent passed is null, so the root element's own layout attributes are not applied,
        // and addView gives it this LinearLayout's default params.
        View headerView = inflater.inflate(R.layout.community_header_banner_layout, null);
        this.addView(headerView);

        // These lookups succeed only after the header has been added as a child, since
        // findViewById searches this view's own tree.
        bannerView = (AdBannerView) findViewById(R.id.board_banner_view);
        teacherListView = (TeacherListView) findViewById(R.id.board_teacher_list);
        // The banner is sized before any banner data can arrive.
        updateBannerHeight();
        loadBanners();
        loadTeachers();
        loadBlackBoard();
    }

    /**
     * Sets the banner height from the board's width-to-height ratio string. With no options or no
     * ratio, the inflated height is kept.
     */
    public void updateBannerHeight() {
        if (board.options==null || board.options.bannerRatio==null) {
            return;
        }
        float radio = Float.parseFloat(board.options.bannerRatio);

        if (bannerView != null && bannerView.getLayoutParams() != null) {
            ViewGroup.LayoutParams packetParams = bannerView.getLayoutParams();
            packetParams.width = LayoutParams.MATCH_PARENT;
            // Example: a limited width of 1080 and a ratio of "2.5" give a height of 432 pixels.
            packetParams.height = (int) (OSUtils.getLimitedWidth() / radio);
            bannerView.setLayoutParams(packetParams);
        }
    }

    /**
     * Shows cached banners when a non-empty list is stored. Otherwise it requests them, caches a
     * non-empty result and shows it. A failed request leaves the banner as it was.
     */
    private void loadBanners() {
        // The key joins the board's banner id with the user id, so each user has a separate cached
        // list per banner.
        final String key = "getBannerList_" + board.boardBanner + UserManager.getInstance().getUserId();
        List<AdInfo> adInfos = (List<AdInfo>) CacheManager.getInstance().get(key);
        if (adInfos != null && adInfos.size() > 0) {
            showBanners(adInfos);
        } else {
            AppEngine.getInstance().getNetworkManager().requestBannerList(
                UserManager.getInstance().getToken(), false,
                board.boardBanner, new NetworkListener() {
                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof String) {
                            List<AdInfo> adInfos = AdInfo.parserListFormJson((String) data);
                            if (adInfos!=null && adInfos.size()>0) {
                                CacheManager.getInstance().put(key, adInfos);
                                showBanners(adInfos);
                            } else {
                                // An empty or unparsable list reaches showBanners as null, which
                                // leaves the banner untouched.
                                showBanners(null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {

                    }

                    @Override
                    public void onTokenAccess(boolean status, String msg) {
                        // When token access succeeds, the whole load runs again, starting from the
                        // cache check.
                        if (status) {
                            loadBanners();
                        }
                    }
                });
        }
    }

    /**
     * Installs the click logger and hands the list, capped by the board's size limit, to the
     * banner. A null or empty list changes nothing, so an earlier banner stays visible.
     */
    private void showBanners(List<AdInfo> adInfos) {
        if (context == null) {
            return;
        }
        if (adInfos != null && adInfos.size() > 0) {
            bannerView.setOnItemClickListener(new AdBannerView.ItemClickListener() {
                @Override
                public void onItemClick(int index, AdInfo adInfo) {
                    Map<String, String> logMap = new HashMap<String, String>();
                    // Both bannerID and resourcesId carry the ad id. The link keys are added only
                    // when that link is non-empty.
                    logMap.put("bannerID", adInfo.getId());
                    if (!TextUtils.isEmpty(adInfo.getInnerLinkUri())) {
                        logMap.put("internalLink", adInfo.getInnerLinkUri());
                    }
                    if (!TextUtils.isEmpty(adInfo.getExternalLinkUri())) {
                        logMap.put("externalLink", adInfo.getExternalLinkUri());
                    }
                    logMap.put("resourcesId", adInfo.getId());
                    LogInfoClient.getInstance().report(LogModule.Module.COMMUNITY.name, "1018", logMap);
                    // The click is reported first, then handled by the banner.
                    bannerView.handleAdClick(adInfo);
                }
            });
            // The cap applies only when it lies between 0 and the list size. Example: with 5 ads,
            // a cap of 3 shows the first 3, while a cap of 7 or a negative cap shows all 5.
            if (board.options!=null && (board.options.bannerMaxSize >= 0 && board.options.bannerMaxSize <= adInfos.size())) {
                // subList returns a view backed by adInfos, not a copy.
                List<AdInfo> sub = adInfos.subList(0, board.options.bannerMaxSize);
                bannerView.setAdInfos(sub);
            } else {
                bannerView.setAdInfos(adInfos);
            }
            bannerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the board's blackboard threads when showBlackBoard is set. The section is hidden
     * when the flag is off or the request fails.
     */
    public void loadBlackBoard() {
        if (board.showBlackBoard) {
            AppEngine.getInstance().getNetworkManager().requestBlackBoardThreads(
                board.id, new SuccessListener() {
                    @Override
                    public void onSuccess(Object data) {
                        List<ThreadInfo> threadInfos = null;
                        // A null payload returns without touching the section. A parse exception
                        // leaves threadInfos null, which hides it.
                        if (data != null) {
                            try {
                                threadInfos = ThreadInfo.getPostListFormJsonByType(data.toString(), null, false, null);
                            } catch (Exception ex) {}
                            showBlackBoard(threadInfos);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDesc) {
                        showBlackBoard(null);
                    }
                });
        } else {
            showBlackBoard(null);
        }
    }

    /**
     * Shows the threads in the header list through an adapter tagged with the board id, or hides
     * the section when the list is null or empty.
     */
    private void showBlackBoard(List<ThreadInfo> threadInfos) {
        LinearLayout blackBoardLayout = (LinearLayout) findViewById(R.id.black_board_layout);
        NoScrollListView headList = (NoScrollListView) findViewById(R.id.board_head_list);
        if (threadInfos != null && threadInfos.size() > 0) {
            ThreadListAdapter adapter = new ThreadListAdapter(threadInfos, context);
            adapter.setBoardId(board.id + "");
            headList.setAdapter(adapter);

            // LayoutParams here resolves to LinearLayout.LayoutParams, so the cast needs
            // blackBoardLayout to sit inside a LinearLayout.
            LayoutParams layoutParams = (LayoutParams) blackBoardLayout.getLayoutParams();
            // Both branches use px20 side margins. A px12 bottom margin is added only when best
            // posts are not shown.
            if (board.showBestPosts) {
                int marginHorizontal = (int) context.getResources().getDimension(R.dimen.px20);
                layoutParams.setMargins(marginHorizontal, 0, marginHorizontal,0);
            } else {
                int marginHorizontal = (int) context.getResources().getDimension(R.dimen.px20);
                int marginBottom = (int) context.getResources().getDimension(R.dimen.px12);
                layoutParams.setMargins(marginHorizontal, 0, marginHorizontal, marginBottom);
            }
            blackBoardLayout.setLayoutParams(layoutParams);
            blackBoardLayout.setVisibility(View.VISIBLE);
        } else {
            blackBoardLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Loads teachers only for boards whose special option equals "bjdt". For other boards, the
     * teacher list's visibility is never changed here.
     */
    public void loadTeachers() {
        if (board.options!=null && TextUtils.equals(board.options.special, "bjdt")) {
            AppEngine.getInstance().getNetworkManager().requestTeacherList(
                    context, new SuccessListener() {
                @Override
                public void onSuccess(Object data) {
                    if (data instanceof String) {
                        List<TeacherInfo> teacherInfos = TeacherInfo.parserListFormJson(data.toString());
                        // An empty or unparsable list leaves the teacher list as it was; only a
                        // failed request hides it.
                        if ((teacherInfos != null) && (teacherInfos.size() > 0)) {
                            showTeachers(teacherInfos);
                        }
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorDesc) {
                    showTeachers(null);
                }
            });
        }
    }

    /**
     * Null hides the list. Any non-null list, even an empty one, is set and shown.
     */
    public void showTeachers(List<TeacherInfo> teacherInfos) {
        if (teacherInfos == null) {
            teacherListView.setVisibility(View.GONE);
        } else {
            teacherListView.setTeacherList(teacherInfos);
            teacherListView.setVisibility(View.VISIBLE);
        }
    }

    public void startBanner() {
        // This calls the banner's release(); the board page calls it when it is destroyed.
        // Autoplay is resumed in pauseBanner and halted in stopBanner.
        if (bannerView != null) {
            bannerView.release();
        }
    }

    public void pauseBanner() {
        // The board page calls this when it resumes, so autoplay starts again here.
        // Exceptions from the banner are swallowed so lifecycle callbacks cannot crash the page.
        try {
            if (bannerView != null) {
                bannerView.startAutoPlay();
            }
        } catch (Exception ex) {}
    }

    /**
     * Calls the banner's stopAutoPlay; like pauseBanner, it ignores any exception the banner
     * throws.
     */
    public void stopBanner() {
        try {
            if (bannerView != null) {
                bannerView.stopAutoPlay();
            }
        } catch (Exception ex) {}
    }

    /** The list was pulled to refresh: the banner, teachers and blackboard load again. */
    @Override
    public void onRefresh() {
        // Banners are fetched again only when no non-empty list is cached under the key, so a
        // refresh usually shows the cached list again. The banner height is not recomputed.
        loadBanners();
        loadTeachers();
        loadBlackBoard();
    }
}
