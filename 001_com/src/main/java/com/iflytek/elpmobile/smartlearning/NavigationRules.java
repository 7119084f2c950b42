/*
 * Serves as the host app's implementation of ShareService, the entry point other modules call for
 * sharing, navigation, login and building UI pieces. Share calls go straight to the ShareLauncher
 * singleton, and most navigation calls start one activity through its static starter or an Intent.
 * startProduct and createFragment parse a JSON parameter string and choose a target by its
 * "module" value. createHomeView picks a view by matching a tag string. performLogin runs an
 * asynchronous network login, then stores the credentials and leaves MainActivity as the remaining
 * screen.
 */
package com.iflytek.elpmobile.smartlearning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.EnumContainer;
import com.iflytek.elpmobile.framework.entities.user.LoginType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.pluginapi.service.PluginServiceLauncher;
import com.iflytek.elpmobile.framework.pluginapi.mainpage.MainPageListener;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.pluginapi.page.PluginPageLauncher;
import com.iflytek.elpmobile.framework.ui.homeview.BaseHomeView;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.db.UserPwdTableManager;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.CreditActivity;
import com.iflytek.elpmobile.smartlearning.share.lockscreen.dispatch.ShareLauncher;
import com.iflytek.elpmobile.smartlearning.ui.ChoiceBookSubjectActivity;
import com.iflytek.elpmobile.smartlearning.ui.HistroyActivity;
import com.iflytek.elpmobile.smartlearning.ui.LoginActivity;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.iflytek.elpmobile.smartlearning.ui.WebEntryFragment;
import com.iflytek.elpmobile.smartlearning.ui.community.CommunityHomeActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.CommunityHomeFragment;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.BoardActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.ImagePagerActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.PostDetailActivty;
import com.iflytek.elpmobile.smartlearning.ui.community.activities.TopicDetailActivity;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.iflytek.elpmobile.smartlearning.ui.mall.view.ZhiMallActivity;
import com.iflytek.elpmobile.smartlearning.ui.navigation.home.AppMenusView;
import com.iflytek.elpmobile.smartlearning.ui.navigation.home.BannerView2;
import com.iflytek.elpmobile.smartlearning.ui.navigation.home.HotThreadHeadView;
import com.iflytek.elpmobile.smartlearning.ui.order.view.OrderListActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.AccountListActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.BindChildActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.userinfo.ChildListActivity;
import com.iflytek.elpmobile.smartlearning.ui.setting.view.SettingActivity;
import com.iflytek.elpmobile.smartlearning.ui.wallet.view.VoucherActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationRules implements ShareService {
    /**
     * Tag for the errors logged by openThreadDetail and startProduct when a parameter string
     * cannot be parsed.
     */
    private static final String LOG_TAG = "MasterPulgRules";
    /**
     * startProduct matches this value case-insensitively, but createFragment needs an exact match.
     */
    private final String FORUM_MODULE = "rq_forum";
    /**
     * Used only by createFragment, which also needs a non-empty "url" beside it.
     */
    private final String WEB_ENTRY_MODULE = "rq_web_entry";

    private boolean ready = false;

    /**
     * Text-only share; the overloads below differ only in which ShareLauncher method gets the
     * extra image, title, link and URL arguments.
     */
    @Override
    public void shareSimple(Context activity, EnumContainer.SharedType tag) {
        ShareLauncher.getInstance().share(activity, tag);
    }

    /**
     * The bitmap is handed over as given, with no null check here.
     */
    @Override
    public void shareWithImage(Context activity, EnumContainer.SharedType tag, Bitmap bitmap) {
        ShareLauncher.getInstance().shareBitmap(activity, tag, bitmap);
    }

    @Override
    public void shareWithImageText(Context activity, EnumContainer.SharedType tag, Bitmap bitmap, String imgUrl) {
        ShareLauncher.getInstance().shareBitmapWithData(activity, tag, bitmap, imgUrl);
    }

    @Override
    public void shareWithImageTitle(Context activity, EnumContainer.SharedType tag, Bitmap bitmap, String title, String content) {
        ShareLauncher.getInstance().shareWithContent(activity, tag, bitmap, title, content);
    }

    @Override
    public void shareWithImageDetails(Context activity, EnumContainer.SharedType tag, Bitmap bitmap, String title, String titleUrl,
                                      String content, String imgUrl, String extra) {
        ShareLauncher.getInstance().shareBitmapText(activity, tag, bitmap, title, titleUrl, content, imgUrl, extra);
    }

    @Override
    public void shareWithLinks(Context activity, EnumContainer.SharedType tag, String title, String titleUrl, String content,
                               String imgUrl, String extra) {
        ShareLauncher.getInstance().shareText(activity, tag, title, titleUrl, content, imgUrl, extra);
    }

    /**
     * Passes the caller's Intent and request code through, so the result comes back to the calling
     * activity.
     */
    @Override
    public void openBookSubjectChoice(Activity activity, Intent oldIntent, int requestCode) {
        ChoiceBookSubjectActivity.startWithIntent(activity, oldIntent, requestCode);
    }

    /**
     * threadInfo is a JSON string; any exception while parsing or starting is logged and
     * swallowed, and a null parse result opens nothing.
     */
    @Override
    public void openThreadDetail(Context context, String threadInfo) {
        try {
            ThreadInfo info = ThreadInfo.getThreadInfoFormJson(threadInfo);
            if (null != info) {
                PostDetailActivty.start(context, info);
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG, e.getMessage());
        }
    }

    @Override
    public void openHistory(Context context) {
        HistroyActivity.start(context);
    }

    @Override
    public void openMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * CLEAR_TOP finishes the activities above an existing MainActivity in the task, rather than
     * stacking a new one on top.
     */
    @Override
    public void openMainCleared(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * openLoginPageAlt differs from this only in the code passed to startLoginActivity.
     */
    @Override
    public void openLoginPage(Context target) {
        LoginActivity.startLoginActivity(target, 101);
    }

    @Override
    public void openLoginPageAlt(Context target) {
        LoginActivity.startLoginActivity(target, 102);
    }

    /**
     * True only while the framework manager tracks a MainActivity instance.
     */
    @Override
    public boolean isAvailable() {
        return AppEngine.getInstance().getFrameworkManager().containsActivity(MainActivity.class);
    }

    /**
     * proParam must be a JSON object, or the JSONException is logged and nothing opens; without a
     * "module" key, optString yields "" and no branch matches. Only JSONException is caught, so
     * runtime exceptions from the started screens propagate to the caller. Example:
     * {"module":"rq_forum","function":"board_list","boardId":"12","boardName":"Math"} opens
     * BoardActivity, and the same input without boardName opens nothing.
     */
    @Override
    public void startProduct(Context context, String proName, String proParam) {
        try {
            JSONObject params = new JSONObject(proParam);
            String module = params.optString("module");
            if ("rq_errorbook".equalsIgnoreCase(module)) {
                // The plug registered under id 3 is cast to PluginServiceLauncher; if the lookup
                // returns null, the request is silently dropped.
                PluginServiceLauncher service = (PluginServiceLauncher) PlugManager.getInstance().getPlug(3);
                if (service != null) {
                    service.startService(context);
                }
            } else if (FORUM_MODULE.equalsIgnoreCase(module)) {
                // "function" takes precedence over "title"; an unknown function value opens
                // nothing and does not fall back to the other branches.
                if (params.has("function")) {
                    String function = params.optString("function");
                    if ("notice_detail".equals(function)) {
                        // The null default makes an absent key null, so TextUtils.isEmpty rejects
                        // both absent and empty ids.
                        String noticeId = params.optString("noticeId", null);
                        if (!TextUtils.isEmpty(noticeId)) {
                            PostDetailActivty.startById(context, noticeId);
                        }
                    } else if ("topic_list".equals(function)) {
                        // The "topicId" value is passed as the first argument; boardId may still
                        // be null when it reaches TopicDetailActivity.
                        String topicName = params.optString("topicId", null);
                        String boardId = params.optString("boardId", null);
                        if (!TextUtils.isEmpty(topicName)) {
                            TopicDetailActivity.startById(context, topicName, boardId);
                        }
                    } else if ("board_list".equals(function)) {
                        String boardId = params.optString("boardId", null);
                        String boardName = params.optString("boardName", null);
                        // Both the id and the name are required, or nothing opens.
                        if (!(TextUtils.isEmpty(boardId) || TextUtils.isEmpty(boardName))) {
                            BoardActivity.startWithBoardId(context, boardId, boardName);
                        }
                    }
                } else if (params.has("title")) {
                    CommunityHomeActivity.startWithBoardName(context, params.optString("title"));
                } else {
                    // With neither "function" nor "title", a message with what 3003 is posted to
                    // MainActivity through the framework manager instead of opening a screen.
                    Message message = Message.obtain();
                    message.what = 3003;
                    AppEngine.getInstance().getFrameworkManager().sendMessage(MainActivity.class, message);
                }
            } else if ("rq_score_market".equals(module)) {
                // Reaches the same CreditActivity as "rq_myScores" and openCreditStore, but
                // through a plain Intent instead of its start helper.
                Intent intent = new Intent(context, CreditActivity.class);
                context.startActivity(intent);
            } else if ("pdf_preview".equals(module)) {
                // An absent "pdfUrl" gives "", which is still passed to the plugin.
                String url = params.optString("pdfUrl");
                // Typed lookup of plugin 5; a null result skips the preview.
                com.iflytek.elpmobile.pocket.storage.PocketPlugin pdfPlug = PlugManager.getInstance().getPlugin(5, com.iflytek.elpmobile.pocket.storage.PocketPlugin.class); if (pdfPlug != null) pdfPlug.previewPdf(context, url);
            } else if ("zxb_revise_task".equals(module)) {
                String subjectCode = params.optString("subjectCode", null);
                String topicSetId = params.optString("topicSetId", null);
                // Both ids are required before plugin 4 is looked up.
                if (!TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(topicSetId)) {
                    PluginPageLauncher launcher = PlugManager.getInstance().getPlug(4, PluginPageLauncher.class);
                    if (null != launcher) {
                        launcher.openPageWithArgs(context, subjectCode, topicSetId);
                    }
                }
            } else if ("rq_bind_child".equals(module)) {
                openBindChild(context);
            } else if ("rq_myVoucher".equals(module)) {
                VoucherActivity.start(context);
            } else if ("rq_myOrder".equals(module)) {
                OrderListActivity.start(context);
            } else if ("rq_myScores".equals(module)) {
                CreditActivity.start(context);
            } else if ("rq_shippingAddress".equals(module)) {
                ((MainPageListener) PlugManager.getInstance().getPlug(5)).onMainHide(context);
            } else if ("rq_myZhiXueAccounts".equals(module)) {
                // Students get the account list; any other user gets the child list.
                if (UserManager.getInstance().isStudent()) {
                    AccountListActivity.launch(context);
                } else {
                    context.startActivity(new Intent(context, ChildListActivity.class));
                }
            }else if ("rq_mall".equals(module)) {
                // "url" is required, while a missing "title" is passed as "".
                if (params.has("url")){
                    ZhiMallActivity.start(context,  params.optString("url"),  params.optString("title"));
                }
            }else if ("rq_setting".equals(module)){
                SettingActivity.start(context);
            }
        } catch (JSONException e) {
            Logger.e(LOG_TAG, e.getMessage());
        }
    }

    /**
     * Reads proParams as {"productParams":{"module":...}}. The result is null when the string is
     * empty or malformed, a key is missing, the module is unknown, or a web entry has no url.
     * Example: {"productParams":{"module":"rq_web_entry","url":"u"}} returns
     * WebEntryFragment.newInstance("u").
     */
    @Override
    public Fragment createFragment(Context context, String proName, String proParams, String extra) {
        if (!TextUtils.isEmpty(proParams)) {
            try {
                JSONObject params = new JSONObject(proParams);
                if (null != params && params.has("productParams")) {
                    JSONObject productParams = params.optJSONObject("productParams");
                    if (null != productParams && productParams.has("module")) {
                        String module = productParams.optString("module");
                        // Exact, case-sensitive match, so "RQ_FORUM" works in startProduct but
                        // yields null here.
                        if (FORUM_MODULE.equals(module)) {
                            CommunityHomeFragment fragment = new CommunityHomeFragment();
                            Bundle bundle = new Bundle();
                            // extra becomes the fragment's board name argument and may be null.
                            bundle.putString("KEY_BOARD_NAME", extra);
                            fragment.setArguments(bundle);
                            return fragment;
                        } else if (WEB_ENTRY_MODULE.equals(module)) {
                            String url = productParams.optString("url");
                            if (!TextUtils.isEmpty(url)) {
                                return WebEntryFragment.newInstance(url);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // The stack trace is printed and control falls through to return null.
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * This hook and onStopHook have empty bodies, so callers get no behaviour from them.
     */
    @Override
    public void onStartHook(Context context) {
    }


    @Override
    public void onStopHook(Context context) {

    }

    @Override
    public void openCreditStore(Context context) {
        CreditActivity.start(context);
    }

    /**
     * Delegates the whole reset to ThisApplicationLike.init.
     */
    @Override
    public void reset() {
        ThisApplicationLike.init();
    }

    /**
     * Returns at once; the outcome arrives in the listener. context is captured and later used to
     * start MainActivity and show toasts, so it must still be usable when the response arrives.
     */
    @Override
    public void performLogin(final Context context, final String account, final String password) {
        AppEngine.getInstance().getNetworkManager().login(account, password, false, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // Parsing runs first, so if it throws, the password is neither saved nor used
                    // to open MainActivity.
                    UserManager.getInstance().parseUserInfo(response.toString());
                    // The "userpwd" table manager is cast without a check, and the credentials are
                    // stored both there and in UserManager under the same login type value.
                    UserPwdTableManager manager = (UserPwdTableManager) AppEngine.getInstance().getDbManager()
                            .getTableManager("userpwd");
                    manager.saveUserPwd(account, password, LoginType.ZX.getValue());
                    UserManager.getInstance().saveUserAccountInfo(account, password, LoginType.ZX.getValue());
                    Intent intent = new Intent(context, MainActivity.class);
                    // Marks the launch with an ACTIVITY_NAME extra for MainActivity to read.
                    intent.putExtra("ACTIVITY_NAME", "MainActivity.class");
                    context.startActivity(intent);
                    // Called after startActivity so MainActivity is already requested when the
                    // default manager finishes the other activities, such as the login screen.
                    ManagerRegistry.getInstance().getDefaultManager().finishOthers(MainActivity.class);
                } catch (Exception e) {
                    // Any exception from parsing, saving or starting is routed through onFailed
                    // with this fixed code, which matches neither 1001 nor 1002, so the message
                    // shows through showErrorToast.
                    onFailed(7340033,
                            "\u4e2a\u4eba\u8d44\u6599\u4e0d\u5168\uff0c\u8bf7\u5230\u667a\u5b66\u7f51\u5b8c\u5584\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\uff01");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                // 1001 and 1002 show the user-not-found and wrong-password string resources; every
                // other code shows through showErrorToast with the given info, each with 3000
                // passed as the duration.
                if (errorCode == 1001) {
                    CustomToast.showToast(context, context.getString(R.string.user_no_exist_prompt_str), 3000);
                } else if (errorCode == 1002) {
                    CustomToast.showToast(context, context.getString(R.string.userpass_error_prompt_str), 3000);
                } else {
                    CustomToast.showErrorToast(context, errorCode, errorInfo, 3000);
                }
            }
        });
    }

    /**
     * proParams is compared with the ViewTag values by TextUtils.equals, so a null or unmatched
     * tag returns null. The tag string is also passed to the chosen view's constructor.
     */
    @Override
    public BaseHomeView createHomeView(Context context, String proName, String proParams) {
        BaseHomeView baseHomeView = null;
        if (TextUtils.equals(proParams, ViewTag.BANNER.getValues())) {
            baseHomeView = new BannerView2(context, proParams);
        } else if (TextUtils.equals(proParams, ViewTag.APP_MENU.getValues())) {
            baseHomeView = new AppMenusView(context, proParams);
        } else if (TextUtils.equals(proParams, ViewTag.HOT_THREAD_HEAD.getValues())) {
            baseHomeView = new HotThreadHeadView(context, proParams);
        }
        return baseHomeView;
    }

    @Override
    public void openBindChild(Context context) {
        // Shared by startProduct's "rq_bind_child" branch.
        BindChildActivity.start(context);
    }

    /**
     * Sends to MainActivity through the manager fetched by id and cast to MessageDispatcher, not
     * through getFrameworkManager as startProduct does.
     */
    @Override
    public void dispatchMessageToMain(Message message) {
        ((MessageDispatcher) AppEngine.getInstance().getManager((byte) 0)).sendMessage(MainActivity.class, message);
    }

    @Override
    public void openImagePager(Context context, ArrayList<String> imageUrlList, int selectedIndex) {
        // The list and index travel as named Intent extras; selectedIndex is not checked against
        // the list size here.
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra("intentKeyImageUrlList", imageUrlList);
        intent.putExtra("intentKeySelectedImageIndex", selectedIndex);
        context.startActivity(intent);
    }

    @Override
    public void openVoucher(Context context) {
        // Same target as startProduct's "rq_myVoucher" branch.
        VoucherActivity.start(context);
    }


}
