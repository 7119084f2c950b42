/*
 * Builds the student's "my page" screen: a top bar with name, student number, school and class,
 * VIP days and avatar, two answer counters, and a menu list for wallet, pay history, score mall,
 * friends, books and collections. onCreate inflates and binds views, then bindStudentInfo fills
 * local account data and builds the menu, then refreshUserInfo reads personal info from cache or
 * the notice service and asks the wallet service for ticket counts. Results come back through
 * bindPersonalInfo and showTicketsCount, which change menu tips and refresh the adapter. A picked
 * picture goes through onActivityResult, then ImageCropper, then onCropComplete, then
 * uploadAvatar.
 */
package com.iflytek.elpmobile.smartlearning.ui.setting.userinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.analytics.Analytics;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.cache.ObjectCache;
import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.helper.prefs.SettingUtil;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.userbar.PersonalInfo;
import com.iflytek.elpmobile.framework.ui.userbar.UserInfoTopBar;
import com.iflytek.elpmobile.framework.ui.widget.UploadDialog;
import com.iflytek.elpmobile.framework.utils.ImageFileUtils;
import com.iflytek.elpmobile.framework.utils.actionlog.EventLogUtil;
import com.iflytek.elpmobile.framework.utils.stats.ClickStats;
import com.iflytek.elpmobile.smartlearning.CropImage.ImageCropper;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ServiceFactory;
import com.iflytek.elpmobile.smartlearning.duiba.pointstore.CreditActivity;
import com.iflytek.elpmobile.smartlearning.image.store.ImageStore;
import com.iflytek.elpmobile.smartlearning.service.NoticeService;
import com.iflytek.elpmobile.smartlearning.ui.ChoiceBookSubjectActivity;
import com.iflytek.elpmobile.smartlearning.ui.HistroyActivity;
import com.iflytek.elpmobile.smartlearning.ui.wallet.WalletActivity;
import com.iflytek.elpmobile.smartlearning.ui.wallet.model.TicketsCountInfo;
import com.iflytek.elpmobile.study.activity.CollectChooseSubjectActivity;
import com.iflytek.elpmobile.study.friends.FriendsActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserInfoMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ImageCropper.ImageCropCallback {

    private static final String TAG = "UserInfoMainActivity";

    UserInfoTopBar topBar;

    UploadDialog uploadDialog;

    /**
     * When cropType equals this, the upload dialog uses the avatar capture path and a finished
     * crop uploads the avatar; cropType starts at 0, so this is the mode until it is changed.
     */
    public static final int MODE_DEFAULT = 0; // 默认个人信息模式

    TaskHolder taskHolder;

    /**
     * Passed to ImageCropper.handleResult and read by showUploadDialog and onCropComplete to tell
     * avatar crops from other image crops.
     */
    int cropType;

    private TextView answeredNumberView;

    private TextView todayAnswerCountView;

    private LinearLayout answeredNumberLayout;

    private LinearLayout todayAnswerCountLayout;

    private MenuAdapter menuAdapter;

    private MenuItem walletItem;

    private MenuItem scoreMallItem;

    private MallClickState mallClickState;

    private List<MenuItem> menuItems;

    private ListView infoList;

    /**
     * A string constant used only as the monitor for showUploadDialog.
     */
    private final String lockKey = "dialog_locker";

    PersonalInfo personalInfo;

    /**
     * Remembers whether the user has opened the score mall, in memory and in private shared
     * preferences; the weak reference means this holder does not by itself keep the activity
     * reachable.
     */
    private static final class MallClickState {
        private static final String PREF_NAME = "KEY_ITEM_CLICKED";
        private static final String KEY_SCORE_MALL_CLICKED = "KEY_SCORE_MALL_CLICKED";

        private boolean clicked = false;
        private WeakReference<Context> contextRef;

        MallClickState(Context context) {
            contextRef = new WeakReference<Context>(context);
        }

        /**
         * Once the flag is true it is returned without touching preferences; while false,
         * preferences are read on each call, and if the context is gone the false flag is returned
         * as is.
         */
        boolean isClicked() {
            if (clicked) {
                return true;
            }
            if (contextRef.get() != null) {
                clicked = contextRef.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                        .getBoolean(KEY_SCORE_MALL_CLICKED, false);
            }
            return clicked;
        }

        /**
         * The memory flag is set before the write, so isClicked reports true for the rest of this
         * object's life even if the context is gone; commit writes synchronously and only the
         * first call writes.
         */
        void markClicked() {
            if (!clicked) {
                clicked = true;
                if (contextRef.get() != null) {
                    SharedPreferences.Editor editor =
                            contextRef.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
                    editor.putBoolean(KEY_SCORE_MALL_CLICKED, true);
                    editor.commit();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any binding, because bindPersonalInfo and showCoinCount read it.
        mallClickState = new MallClickState(this);
        // An OutOfMemoryError while inflating or binding closes the screen and skips
        // refreshUserInfo, which needs the top bar and the menu built here.
        try {
            setContentView(R.layout.my_info_layout);
            bindViews();
            bindListeners();
            bindStudentInfo();
        } catch (OutOfMemoryError e) {
            finish();
            return;
        }
        refreshUserInfo();
    }

    private void bindViews() {
        topBar = findViewById(R.id.user_info_homepage_top_bar);
        answeredNumberView = findViewById(R.id.mypage_already_answer_number);
        todayAnswerCountView = findViewById(R.id.mypage_today_answer_count);
        answeredNumberLayout = findViewById(R.id.mypage_already_answer_number_layout);
        todayAnswerCountLayout = findViewById(R.id.mypage_today_answer_count_layout);
        infoList = findViewById(R.id.user_info_list);

    }

    private void bindListeners() {
        answeredNumberLayout.setOnClickListener(this);
        todayAnswerCountLayout.setOnClickListener(this);
        infoList.setOnItemClickListener(this);
        // A transparent selector keeps list rows from showing a pressed highlight.
        infoList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        topBar.setUserInfoTopBarListener(new TopBarListener(this));
    }

    private void refreshUserInfo() {
        // Same guard as bindStudentInfo, so whenever this goes on, initMenuItems has run and
        // walletItem, scoreMallItem and menuAdapter are set for the later callbacks.
        if (UserManager.getInstance().getStudentInfo() == null || UserManager.getInstance().getStudentInfo().getUserInfo() == null) {
            return;
        }
        topBar.setName(UserManager.getInstance().getStudentInfo().getName());
        showCode(UserManager.getInstance().getStudentInfo().getUserInfo().getCode());
        topBar.setVipState(UserManager.getInstance().isVip() && !isVipMarkHidden());
        // The menu red point stays until the HAS_CLICK_USER_SETTING flag is set.
        if (!SettingUtil.getFlag("HAS_CLICK_USER_SETTING")){
            topBar.showMenuRedPoint();
        }
        updateVipStatus();
        // The failure text and empty error text are handed on to the info callback.
        loadPersonalInfo(UserManager.getInstance().getToken(), UserManager.getInstance().getStudentUserId(),
                "数据获取失败", "");
        loadTicketsCount();
    }

    private void loadTicketsCount() {
        ServiceFactory.getInstance().getWalletService().getTicketsCount(new TicketsCallback(this));
    }

    /**
     * Shows nothing for null or when both counts are zero or below; vouchers win over experiences,
     * so 2 experiences and 3 vouchers show "3张代金券" and 2 experiences with 0 vouchers show "2张体验券",
     * all in orange.
     */
    void showTicketsCount(TicketsCountInfo ticketsCountInfo) {
        if (ticketsCountInfo == null
                || (ticketsCountInfo.getExperiences() <= 0 &&
                ticketsCountInfo.getVouchers() <= 0)) {
            return;
        }
        String walletShow;
        if (ticketsCountInfo.getVouchers() <= 0) {
            walletShow = String.format("%d张体验券", ticketsCountInfo.getExperiences());
        } else {
            walletShow = String.format("%d张代金券", ticketsCountInfo.getVouchers());
        }
        SpannableStringBuilder styledText = new SpannableStringBuilder(walletShow);
        styledText.setSpan(new ForegroundColorSpan(0xFFFF6600), 0, walletShow.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        walletItem.setTip(styledText);
        menuAdapter.notifyDataSetChanged();
    }

    private void updateVipStatus() {
        // Student info is non-null here because refreshUserInfo checked it first.
        if (!UserManager.getInstance().getStudentInfo().isVIP()) {
            topBar.setVipDasysGone();
        } else {
            // Whole days left, truncated toward zero: 36 hours left gives 1, 10 hours gives 0, and
            // 30 hours past the end gives -1; the string round trip turns the long quotient into
            // an int.
            int time = Integer
                    .parseInt(String.valueOf((UserManager.getInstance().getStudentInfo().getVipEndTime() - AppContext.getCurrentTime())
                            / (1000 * 60 * 60 * 24)));
            // Zero days is shown as one, and the following check also shows one for any negative
            // count, so the top bar never shows fewer than one day.
            topBar.setVipDasys((time == 0 ? 1 : time));
            if (time < 0) {
                topBar.setVipDasys(1);
            }
        }
    }

    private void bindStudentInfo() {
        if (UserManager.getInstance().getStudentInfo() == null || UserManager.getInstance().getStudentInfo().getUserInfo() == null) {
            return;
        }

        // The school and class line is drawn only when the class name and school name are both
        // non-empty; otherwise shownSchool stays null and showCode never draws it.
        if (UserManager.getInstance().getStudentInfo() != null
                && !TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getClassInfo().getName())
                && UserManager.getInstance().getStudentInfo().getUserInfo() != null
                && UserManager.getInstance().getStudentInfo().getUserInfo().getSchool() != null
                && !TextUtils.isEmpty(UserManager.getInstance().getStudentInfo().getUserInfo().getSchool().getSchoolName())) {
            showSchoolAndClass(UserManager.getInstance().getStudentInfo().getUserInfo().getSchool().getSchoolName(),
                    UserManager.getInstance().getStudentInfo().getClassInfo().getName());
        }
        // 加载头像
        String avatarPath = (UserManager
                .getInstance().getStudentInfo() != null && UserManager
                .getInstance().getStudentInfo().getUserInfo() != null) ? UserManager
                .getInstance().getStudentInfo().getUserInfo().getAvatar()
                : null;
        // No avatar path falls back to the bundled user drawable.
        if (TextUtils.isEmpty(avatarPath)) {
            topBar.setAvatar(R.drawable.user);
        } else {
            topBar.loadAvatar(avatarPath);
        }

        // The menu is built here, so it exists only when the student and user info checks above
        // passed.
        initMenuItems();
    }

    /**
     * Builds six items with ids 1 to 6; the wallet item uses the five-argument constructor with
     * empty extra strings, and the score mall item is always created, so showCoinCount can set its
     * tip, but it is listed only when isForbidDuiba is false.
     */
    private void initMenuItems() {

        menuItems = new ArrayList<>();
        walletItem = new MenuItem(1, R.drawable.ic_wallet,
                getResources().getString(R.string.title_my_wallet), "","");
        menuItems.add(walletItem);

        menuItems.add(new MenuItem(2,
                R.drawable.user_info_pay, getResources().getString(R.string.user_info_pay),
                getResources().getString(R.string.user_info_pay_summary)));
        scoreMallItem = new MenuItem(3,
                R.drawable.user_info_score, getResources().getString(R.string.user_info_mall),
                getResources().getString(R.string.user_info_mall_summary), true);
        if (!UserConfig.getInstance().isForbidDuiba()) {
            menuItems.add(scoreMallItem);
        }
        menuItems.add(new MenuItem(4,
                R.drawable.home_user_info_friends, getResources().getString(R.string.user_info_friend),
                getResources().getString(R.string.user_info_friend_summary)));
        menuItems.add(new MenuItem(5,
                R.drawable.user_info_book, getResources().getString(R.string.user_info_book),
                getResources().getString(R.string.user_info_book_summary)));
        menuItems.add(new MenuItem(6,
                R.drawable.user_info_collect, getResources().getString(R.string.user_info_collect),
                getResources().getString(R.string.user_info_collect_summary)));

        // The adapter is given menuItems; later tip changes on the items take effect through
        // notifyDataSetChanged.
        menuAdapter = new MenuAdapter(this, menuItems);
        infoList.setAdapter(menuAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every OK result goes to the cropper with the current cropType; other result codes are
        // ignored.
        if (resultCode == RESULT_OK) { // 裁剪
            ImageCropper cropper = new ImageCropper(this, this);
            cropper.handleResult(requestCode, resultCode, data, cropType);
        }
    }

    /**
     * Any open dialog is dismissed and dropped before a new one is made, so this screen holds at
     * most one upload dialog.
     */
    final void showUploadDialog() {
        synchronized (lockKey) {
            if (uploadDialog != null) {
                uploadDialog.dismiss();
                uploadDialog = null;
            }
            uploadDialog = new UploadDialog(this, cropType == MODE_DEFAULT ? ImageStore.getAvatarCapturePath() : ImageStore.getImageCapturePath());
            uploadDialog.setCanceledOnTouchOutside(true);
            uploadDialog.setOnDismissListener(new DismissListener(this));
            uploadDialog.show();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        // Message 27 makes the VIP mark be computed again; false is always returned.
        if (message.what == 27) {
            topBar.setVipState(UserManager.getInstance().isVip() && !isVipMarkHidden());
        }
        return false;
    }

    @Override
    public void onCropComplete() {
        // Only default-mode crops are uploaded; other crop types end here.
        if (cropType == MODE_DEFAULT) {
            uploadAvatar();
        }
    }

    public void uploadAvatar() {
        // The cropped file is decoded into a bitmap for the callback and the same path is
        // uploaded; the loading dialog is shown before the request starts.
        final Bitmap picBitmap = ImageFileUtils.decodeBitmap(ImageStore.getCroppedAvatarPath());
        mLoadingDialog.showWithMessage("正在上传图片……");
        ((NoticeService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1))).uploadAvatar(UserManager.getInstance().getToken(),
                ImageStore.getCroppedAvatarPath(), new AvatarUploadCallback(this, picBitmap));
    }

    /** The screen's loading dialog, for the upload callback. */
    final com.iflytek.elpmobile.framework.ui.widget.LoadingDialog loadingDialog() {
        return mLoadingDialog;
    }

    /**
     * The cache key is "getPersonalInfos" plus the user id, so user "42" uses
     * "getPersonalInfos42"; a hit binds at once with no request, a miss sends the request with a
     * callback that gets the key and texts. The local variable shadows the field, which is set
     * here only on a hit.
     */
    final void loadPersonalInfo(String token, final String userId, String failText, String resultErrorText) {
        String key = "getPersonalInfos" + userId;
        PersonalInfo personalInfo = (PersonalInfo) ObjectCache.getInstance().get(key);
        if (personalInfo != null) {
            this.personalInfo = personalInfo;
            bindPersonalInfo();
        } else {
            ((NoticeService) ServiceFactory.getInstance().getService(Byte.valueOf((byte) 1))).getPersonalInfos(token, userId,
                    new InfoLoadCallback(this, token, userId, failText, resultErrorText, key));
        }
    }

    /**
     * Needs the personalInfo field set and the menu built; it overwrites the name and student
     * number first set by refreshUserInfo.
     */
    final void bindPersonalInfo() {
        topBar.setName(personalInfo.getName());
        showCode(personalInfo.getCode());
        topBar.setUserLevel(personalInfo.getLevel());
        showBadge(personalInfo.getBadge());
        topBar.setVipState(UserManager.getInstance().isVip() && !isVipMarkHidden());

        todayAnswerCountView.setText(String.valueOf(personalInfo.getTodayAnswerCount()));
        answeredNumberView.setText(String.valueOf(personalInfo.getAnswerCount()));

        showCoinCount(personalInfo.getCoins());

    }

    /**
     * After the mall has been opened, the tip is "我的学币" plus the count with only the digits
     * coloured: for 120 the text is "我的学币120" and the span starts after "币"; before that, a fixed
     * notice is shown fully coloured.
     */
    private void showCoinCount(int xuebi) {
        if (mallClickState.isClicked()) {
            String text = "我的学币" + xuebi;
            SpannableStringBuilder styledText = new SpannableStringBuilder(text);
            styledText.setSpan(new ForegroundColorSpan(0xFFFF8400), text.indexOf("币") + 1,
                    text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            scoreMallItem.setTip(styledText);
        } else {
            String warning = "上线啦~";
            SpannableStringBuilder styledText = new SpannableStringBuilder(warning);
            styledText.setSpan(new ForegroundColorSpan(0xFFFF8400), 0,
                    warning.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            scoreMallItem.setTip(styledText);
        }
        menuAdapter.notifyDataSetChanged();
    }


    // The framework's top bar shows the student number on the class line (setSchoolAndClass), so
    // the number, school and class are kept here and the line is redrawn when any of them changes.
    private String shownCode = "";
    /**
     * Stays null until showSchoolAndClass runs; showCode redraws only when both school and class
     * are set.
     */
    private String shownSchool;
    private String shownClass;

    /**
     * A null code is stored as empty text.
     */
    private void showCode(String code) {
        shownCode = code == null ? "" : code;
        if (shownSchool != null && shownClass != null) {
            topBar.setSchoolAndClass(shownSchool, shownClass, shownCode);
        }
    }

    /**
     * Always redraws with the latest stored code, so the line shows the right number whichever of
     * the two calls comes first.
     */
    private void showSchoolAndClass(String school, String className) {
        shownSchool = school;
        shownClass = className;
        topBar.setSchoolAndClass(school, className, shownCode);
    }

    /** The framework's top bar has no place for a badge; it is not shown. */
    private void showBadge(String badge) {
    }

    /** Whether the VIP mark is to be hidden: the account data has no such setting, so never. */
    private boolean isVipMarkHidden() {
        return false;
    }

    // This screen's id; the framework base screen declares no activityId to override.
    public byte activityId() {
        return 5;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both counter layouts open the same history screen.
        switch (v.getId()) {
            case R.id.mypage_already_answer_number_layout:
            case R.id.mypage_today_answer_count_layout: {
                Intent intent = new Intent(this, HistroyActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Items are matched by title text, not position, because the score mall row may be absent
        // and shift positions; a title that matches none of these does nothing.
        String title = menuAdapter.getMenuItem(position).getTitle();
        if (title.equals(getResources().getString(R.string.user_info_pay))) {
            Analytics.getInstance().onEvent(LogModule.Module.MINE.name, "1002", null);
            EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), "android/rq/mine/onXuebiMarketClick");
            startActivity(new Intent(this, PayHistoryActivity.class));

        } else if (title.equals(getResources().getString(R.string.user_info_mall))) {
            Analytics.getInstance().onEvent(LogModule.Module.MINE.name, "1006", null);
            EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), "android/rq/mine/onXuebiMarketClick");
            // The mall is marked as opened before it starts, so later coin tips show the count
            // instead of the notice.
            mallClickState.markClicked();
            startActivity(new Intent(this, CreditActivity.class));
            ClickStats.ScoreMall.onEnter(this, "积分商城进入");
        } else if (title.equals(getResources().getString(R.string.user_info_friend))) {
            Analytics.getInstance().onEvent(LogModule.Module.MINE.name, "1007", null);
            EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), "android/rq/mine/onMyFriendsClick");
            startActivity(new Intent(this, FriendsActivity.class));
            ClickStats.Friends.onEnter(this, "我的主页进入");
        } else if (title.equals(getResources().getString(R.string.user_info_collect))) {
            Analytics.getInstance().onEvent(LogModule.Module.MINE.name, "1009", null);
            EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), "android/rq/mine/onMyCollectionClick");
            startActivity(new Intent(this, CollectChooseSubjectActivity.class));
        } else if (title.equals(getResources().getString(R.string.user_info_book))) {
            Analytics.getInstance().onEvent(LogModule.Module.MINE.name, "1008", null);
            EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), "android/rq/mine/onMyBooksClick");
            ChoiceBookSubjectActivity.launch(this, null, "FROM_USERINFO_ACTIVITY");
        } else if (title.equals(getResources().getString(R.string.title_my_wallet))) {
            Analytics.getInstance().onEvent(LogModule.Module.MINE.name, "1004", null);
            EventLogUtil.sendEventLog(EventLogUtil.ActionType.BTN_CLICK.getValue(), "android/rq/mine/onMyWalletClick");
            startActivity(new Intent(this, WalletActivity.class));
        }
    }

    /**
     * Set to true by every startActivity call on this screen.
     */
    private boolean launchingActivity = false;

    @Override
    public void startActivity(Intent intent) {
        // The flag is set before the framework starts the new screen.
        launchingActivity = true;
        super.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // No enter animation and push_left_out as the exit animation for this screen.
        overridePendingTransition(0, R.anim.push_left_out);
    }

}
