/*
 * Lets the user pick a subject and textbook and browse its category tree, then returns the chosen
 * category to the caller. On start, loadPresses fetches the subject list, and loadSubjects builds
 * the navigation bar and one pager page per subject. loadSubjects then picks the starting subject
 * and passes it to selectSubject. selectSubject either fetches that subject's book list
 * (loadBooks) or loads its tree directly; the tree view calls onLoadFinished to hide the loading
 * dialog. Swipes, the subject popup and the plugin result all go through bookInfo and
 * currentIndex, and a delayed MSG_LOAD_BOOK reruns selectSubject. Day or night mode is a
 * PrefsStore flag read on resume and on each popup display.
 */
package com.iflytek.elpmobile.assignment.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.db.BookSelCacheManager;
import com.iflytek.elpmobile.assignment.db.DBManager;
import com.iflytek.elpmobile.assignment.db.DefaultSubjectTableManager;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.component.CategoryTreeView;
import com.iflytek.elpmobile.assignment.ui.component.CategoryView;
import com.iflytek.elpmobile.assignment.ui.component.NavigateView;
import com.iflytek.elpmobile.assignment.ui.component.StudyViewPageAdapter;
import com.iflytek.elpmobile.assignment.ui.component.SubjectChoicePopup;
import com.iflytek.elpmobile.assignment.ui.listener.IndexSelectListener;
import com.iflytek.elpmobile.assignment.ui.study.model.BookInfo;
import com.iflytek.elpmobile.assignment.ui.study.model.CategoryInfo;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.sharing.ShareService;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.analytics.EventReporter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作用描述：[学习-主界面]
 */
public class StudyActivity extends BaseActivity implements Handler.Callback, View.OnClickListener,
                                                PopupWindow.OnDismissListener,
                                                CategoryTreeView.OnLoadFinishedListener,
                                                CategoryView.OnStudyClickListener,
                                                IndexSelectListener,
                                                HeadDropDownPopWindow.OnItemSelectListener {

    /**
     * If this extra equals FROM_PK_VALUE, ignoring case, fromPk becomes true and is passed to
     * every non-empty tree load.
     */
    public static final String EXTRA_JUMP_FROM = "INTENT_JUMP_FROM";
    public static final String FROM_PK_VALUE = "FROM_PK";
    private static final String DIALOG_LOCKER = "dialogLocker";
    /**
     * One tree per subject, in the same order as subjectInfos; it stays null until setupPager
     * runs, so code that indexes it assumes the subject list has loaded.
     */
    private List<CategoryTreeView> categoryViews;                                 // 分类视图
    private ViewPager viewPager;                                                  // viewpager
    private NavigateView navigateView;                                            // 学科列表

    /**
     * Position of the shown subject in subjectInfos and categoryViews. It is set by loadSubjects,
     * selectSubject and switchSubject.
     */
    private int currentIndex;
    private TextView gradeText;                                                   // 教材版本

    private LinearLayout gradeLayout;                                             // 教材选择

    private HeadDropDownPopWindow<BookInfo> bookPopup;                            // 教材列表

    private SubjectChoicePopup subjectPopup;                                      // 学科选择列表

    private ImageView dropIcon;                                                   // 教材选择图标
    private RelativeLayout collectLayout;                                         // 收藏
    private RelativeLayout backLayout;                                            // 返回
    /**
     * The subject on screen. Its content option decides whether a book list is fetched before the
     * tree loads.
     */
    private CustomBookInfo bookInfo;                                              // 当前学科
    private ImageView modeSwitch;                                                 // 夜间模式切换
    private RelativeLayout headView;                                              // 头控件

    private Handler handler;

    /**
     * The only message this handler acts on. Sending it reruns selectSubject for bookInfo at
     * currentIndex.
     */
    private final int MSG_LOAD_BOOK = 1001;
    private boolean fromPk = false;

    // 教材列表
    private List<BookInfo> bookInfos = new ArrayList<BookInfo>();                 // 教材
    /**
     * Replaced wholesale by the parsed getAllPress response. onActivityResult edits single entries
     * in place.
     */
    private List<CustomBookInfo> subjectInfos = new ArrayList<CustomBookInfo>();
    private List<String> subjectNames = new ArrayList<String>();                  // 科目
    /**
     * Index into bookInfos. loadBooks resets it to 0, a cached book code restores it, and
     * onIndexSelected updates it.
     */
    private int selectedBookIndex = 0;                                            // 选中的教材索引

    public static void launch(Context context) {
        Intent intent = new Intent();
        launchWithIntent(context, intent);
    }

    /**
     * Does nothing when the context is null; otherwise it retargets the given intent at this
     * activity, keeping its extras.
     */
    public static void launchWithIntent(Context context, Intent intent) {
        if (context != null) {
            intent.setClass(context, StudyActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * The value named resultCode is passed as the request code of startActivityForResult.
     */
    public static void launchForResult(Activity activity, Intent intent, int resultCode) {
        if (activity != null) {
            intent.setClass(activity, StudyActivity.class);
            activity.startActivityForResult(intent, resultCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_layout);

        handler = new Handler(this);

        // fromPk is read before initViews, because initViews starts the network chain whose tree
        // loads pass fromPk along.
        readJumpFrom();
        initViews();
    }

    private void readJumpFrom() {
        final Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_JUMP_FROM)) {
            final String from = intent.getStringExtra(EXTRA_JUMP_FROM);
            fromPk = from.equalsIgnoreCase(FROM_PK_VALUE);
        }
    }

    /**
     * 初始化界面.
     */
    public void initViews() {
        initHeadViews();              // 初始化头部控件
        initNavigate();
        headView = (RelativeLayout) findViewById(R.id.head_view);
        viewPager = (ViewPager) findViewById(R.id.category_tree_viewpager);
        initModeSwitch();

        // Runs last because its callbacks use the navigation bar, pager and head views found
        // above.
        loadPresses();
    }

    /**
     * 顶部控件的初始化.
     */
    private void initHeadViews() {
        // 返回控件
        backLayout = (RelativeLayout) findViewById(R.id.study_head_left_img);
        backLayout.setOnClickListener(this);

        gradeLayout = (LinearLayout) findViewById(R.id.study_show_grade);
        gradeLayout.setOnClickListener(this);
        gradeText = (TextView) gradeLayout.findViewById(R.id.study_change_grade);
        dropIcon = (ImageView) gradeLayout.findViewById(R.id.study_drop_icon);

        // 收藏
        collectLayout = (RelativeLayout) findViewById(R.id.study_collect);
        collectLayout.setOnClickListener(this);
    }

    /**
     * 初始化科目值，科目选择框事件监听.
     */
    private void initNavigate() {
        navigateView = (NavigateView) findViewById(R.id.study_navigate);
        navigateView.setIndexSelectListener(this);
        subjectPopup = new SubjectChoicePopup(this, navigateView);
        ((Button) subjectPopup.getContentView().findViewById(R.id.choice_book)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent();
                intent.putExtra("INTENT_BOOK_INFO", (Serializable) subjectInfos); // 设置科目信息
                intent.putExtra("INTENT_JUMP_FROM", "FROM_STUDY_ACTIVITY");
                final ShareService plug = PlugManager.getInstance().getPlug(1, ShareService.class);
                plug.launchForResult(StudyActivity.this, intent, 0);
                subjectPopup.close();
                EventReporter.TaskEvents.reportTaskD(StudyActivity.this);
            }
        });
        navigateView.setNavigateListener(new NavigateView.NavigateListener() {
            @Override
            public void onNavigate() {
                // The popup data is refreshed on every open, so it marks whichever subject
                // currentIndex names at that moment.
                subjectPopup.setData(subjectInfos, currentIndex);
                subjectPopup.setSelectListener(StudyActivity.this);
                subjectPopup.setDismissListener(StudyActivity.this);
                subjectPopup.show();
            }
        });
    }

    /**
     * 初始化夜间模式选择控件.
     */
    private void initModeSwitch() {
        modeSwitch = (ImageView) findViewById(R.id.mode_switch);
        modeSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == gradeLayout) {
            // The book list opens only once loadBooks has filled bookInfos.
            if (bookInfos.size() > 0) {
                showBookPopup();
            }
            return;
        }

        if (view == collectLayout) {
            if (bookInfo == null) return;
            return;
        }
        if (view == backLayout) {
            finish();
            return;
        }

        if (view == modeSwitch) {
        	// Reads the stored mode (day when unset) and applies the opposite one, which also
        	// stores it.
        	boolean isDayMode = PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true);
        	applyDisplayMode(!isDayMode);
        }
    }

    @SuppressLint("NewApi")
	private void applyDisplayMode(boolean isDayMode) {
    	if (isDayMode) {
			modeSwitch.setImageResource(R.drawable.night_mode);
			backLayout.setAlpha(1f);
			collectLayout.setAlpha(1f);
			headView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			navigateView.setBackgroundColor(getResources().getColor(R.color.study_navigate_gray_bg));
			viewPager.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			modeSwitch.setImageResource(R.drawable.day_mode);
			backLayout.setAlpha(0.3f);
			collectLayout.setAlpha(0.3f);
			headView.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
			navigateView.setBackgroundColor(0xff222529);
			viewPager.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
		}
		navigateView.setDayMode(isDayMode);
		PrefsStore.putBoolean2("key_current_question_mode_is_day_mode", isDayMode);
		// onResume calls this before the subject list arrives, when categoryViews is still null.
		if (categoryViews != null && categoryViews.size() > 0) {
			categoryViews.get(currentIndex).refresh();
		}
    }

    /**
     * 加载科目列表.
     */
    private void loadSubjects() {
        // With no subjects, no pages or selection are built and the loading dialog stays as it is.
        if (subjectInfos == null || subjectInfos.size() == 0) return;

        for (int i=0; i<subjectInfos.size(); i++) {
            subjectNames.add(subjectInfos.get(i).getSubjectName());
        }

        navigateView.showSubjects(subjectNames);
        setupPager();

        // 加载当前科目
        String subjectCode = getIntent().getStringExtra("subjectId");
        if (subjectCode == null) {
            final DBManager dbm = (DBManager) AppEngine.getInstance().getManager((byte) 2);
            final DefaultSubjectTableManager subjectTbMgr = (DefaultSubjectTableManager) dbm.getTableManager("subject");
            subjectCode = subjectTbMgr.getSubject(UserManager.getInstance().getStudentInfo().getId());
        }
        // Falls back to the first subject when no code matches. For example, with codes [A, B, C],
        // saved B gives index 1, while saved Z gives 0.
        currentIndex = 0;
        if (subjectCode != null) {
            for (int i=0; i<subjectInfos.size(); i++) {
                if (subjectInfos.get(i).getSubjectCode().equals(subjectCode)) {
                    currentIndex = i;
                    break;
                }
            }
        }
        selectSubject(subjectInfos.get(currentIndex), currentIndex);
    }

    /**
     * Looks up the cached book code by student id and by bookInfo's subject code, so bookInfo must
     * already be set.
     */
    private String loadBookSelection() {
        final DBManager dbm = (DBManager) AppEngine.getInstance().getManager((byte) 2);
        final BookSelCacheManager bookSelCacheMgr = (BookSelCacheManager) dbm.getTableManager("bookSelCacheTable");
        return bookSelCacheMgr.getBookCode(UserManager.getInstance().getStudentInfo().getId(),
                                           bookInfo.getSubjectCode());
    }

    private void saveBookSelection(String bookCode) {
        final DBManager dbm = (DBManager) AppEngine.getInstance().getManager((byte) 2);
        final BookSelCacheManager bookSelCacheMgr = (BookSelCacheManager) dbm.getTableManager("bookSelCacheTable");
        bookSelCacheMgr.saveBookCode(UserManager.getInstance().getStudentInfo().getId(),
                                     bookInfo.getSubjectCode(),
                                     bookCode);
    }

    /**
     * Shows the error toast for 2000 ms and hides the dialog. It leaves the grade header clickable
     * with just the subject name and empties the current tree.
     */
    private void showLoadError(int errorCode) {
        CustomToast.showErrorToast(this, errorCode, null, 2000);
        hideLoading();
        updateGradeView(true, bookInfo.getSubjectName());
        categoryViews.get(currentIndex)
                .loadTree(0, null, null, null, null, false, null);
    }

    /**
     * fromType 0 is used with a book code chosen from the list, and 1 for subjects loaded without
     * a book list. Passing this as listener makes the tree call onLoadFinished.
     */
    private void loadBookContent(int fromType, String subjectName, String subjectCode, String pressCode, String bookCode) {
        showLoading("正在加载", false);
        categoryViews.get(currentIndex)
                .loadTree(fromType, subjectName, subjectCode, pressCode, bookCode, fromPk, this);
    }

    /**
     * 选择科目.
     *
     * @param customBookInfo 科目
     * @param index 科目所在的索引
     */
    private void selectSubject(CustomBookInfo customBookInfo, int index) {

        // The dialog is shown here and hidden by onLoadFinished, or on a load error or an empty
        // book list.
        showLoading("正在加载", false);
        bookInfo = customBookInfo;
        currentIndex = index;

        navigateView.selectIndex(index);
        // Moving the pager fires onPageSelected. Because currentIndex already equals index,
        // switchSubject returns at once instead of looping.
        viewPager.setCurrentItem(index, true);

        subjectPopup.setData(subjectInfos, index);

        // A subject with no content option closes the activity without a result.
        if (bookInfo.getContentOption() == null) {
            finish();
            return;
        }

        // Only "s01content" subjects go through the book list. For the others the grade header is
        // locked to the subject name and the tree loads with no book code.
        if (bookInfo.getContentOption().equals("s01content")) {
            loadBooks(customBookInfo.getSubjectCode(), customBookInfo.getPressCode());
        } else {
            updateGradeView(false, bookInfo.getSubjectName());
            loadBookContent(1, bookInfo.getSubjectName(), bookInfo.getSubjectCode(), bookInfo.getPressCode(), null);
        }
    }

    /**
     * 设置切换页.
     */
    private void setupPager() {
        // Inflates one tree view per subject, each reporting to this activity, and hands them to
        // the pager adapter.
        categoryViews = new ArrayList<CategoryTreeView>();

        for (int i=0; i < subjectInfos.size(); i++) {
            CategoryTreeView categoryTreeView = (CategoryTreeView) LayoutInflater.from(StudyActivity.this).inflate(R.layout.study_tree_view, null);
            categoryTreeView.setLoadListener(this);
            categoryTreeView.setAdapter(null);
            categoryViews.add(categoryTreeView);
        }

        viewPager.setAdapter(new StudyViewPageAdapter(StudyActivity.this, categoryViews));
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    /**
     * Keeps the navigation bar in sync with swipes and treats a settled page as a subject switch.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // Moves the navigation bar's indicator along with the swipe offset.
            navigateView.setScrollOffset(arg0, arg1);
        }

        @Override
        public void onPageSelected(int pageIndex) {
            // Clears every page except the new one, so only the selected subject holds a loaded
            // tree.
            for (int i=0; i<categoryViews.size(); i++) {
                if (i != pageIndex) {
                    categoryViews.get(i).loadTree(0, null, null, null, null, false, null);
                }
            }

            switchSubject(pageIndex);
        }
    };

    /**
     * 更新教材版本
     */
    private void updateGradeView(boolean clickable, String text) {
        gradeLayout.setClickable(clickable);
        if (clickable) {
            dropIcon.setVisibility(View.VISIBLE);
        } else {
            dropIcon.setVisibility(View.GONE);
        }
        gradeText.setText(text);
    }

    @Override
    public void onIndexSelected(int index) {
        // Callback from the book popup; negative indexes are ignored.
        if (index >= 0) {
            final String bookCode = bookInfos.get(index).getCode();

            if (bookInfo.getContentOption() == null) {
                finish();
                return;
            }

            // For "s01content" subjects the choice is loaded, cached per student and subject, and
            // sent to the server. Other subjects only reload the tree.
            if (bookInfo.getContentOption().equals("s01content")) {
                loadBookContent(0, bookInfo.getSubjectName(), bookInfo.getSubjectCode(), bookInfo.getPressCode(), bookCode);
                saveBookSelection(bookCode);
                loadBookDetail(bookInfo.getSubjectCode(), bookCode);
            } else {
                loadBookContent(1, bookInfo.getSubjectName(), bookInfo.getSubjectCode(), bookInfo.getPressCode(), bookInfos.get(index).getCode());
            }


            gradeText.setText(bookInfo.getSubjectName() + "/" + bookInfos.get(index).getName());
            selectedBookIndex = index; // 保存教材索引
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_LOAD_BOOK) {
            selectSubject(bookInfo, currentIndex);
        }
        return false;
    }

    @Override
    public void onLoadFinished() {
        hideLoading();
    }

    @Override
    public void onItemSelected(int index) {
        switchSubject(index);
    }

    /**
     * 切换科目.
     *
     * @param pageIndex 科目索引
     */
    private void switchSubject(int pageIndex) {
        if (pageIndex != currentIndex) {
            CustomBookInfo customBookInfo = subjectInfos.get(pageIndex);

            final DBManager dbm = (DBManager) AppEngine.getInstance().getManager((byte) 2);
            DefaultSubjectTableManager subjectTbMgr =
                    (DefaultSubjectTableManager) dbm.getTableManager("subject");
            subjectTbMgr.saveSubject(UserManager.getInstance().getStudentInfo().getId(),
                                     customBookInfo.getSubjectCode());

            bookInfo = customBookInfo;
            this.currentIndex = pageIndex;

            handler.sendEmptyMessageDelayed(MSG_LOAD_BOOK, 200);
        }
    }

    @Override
    public void onDismiss() {

        // Restores the navigation bar to its collapsed state with a down arrow. It also reapplies
        // the background colour for the stored mode.
        subjectPopup.close();

        navigateView.collapse();
        navigateView.setRightImageResource(R.drawable.study_navigate_triangle_down);
        navigateView.showRightImage();

        if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
            navigateView.setBackgroundColor(getResources().getColor(R.color.study_navigate_gray_bg));
        } else {
            navigateView.setBackgroundColor(0xff222529);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request code 0 and result code 0 with data. It writes the returned subject
        // and press into the entry at the returned position.
        if (requestCode == 0 && resultCode == 0 && data != null) {
            // 版本信息
            Bundle bundle = data.getExtras();
            String subject = bundle.getString("subject");// 科目
            String subjectCode = bundle.getString("subjectcode");// 科目代码
            String pressVersion = bundle.getString("press");// 出版社版本
            String pressVersionCode = bundle.getString("presscode");// 出版社版本代码
            int position = bundle.getInt("position"); // 返回选择的科目索引
            subjectInfos.get(position).setSubjectCode(subjectCode);
            subjectInfos.get(position).setSubjectName(subject);
            subjectInfos.get(position).setPressCode(pressVersionCode);
            subjectInfos.get(position).setPressName(pressVersion);
            // The pages are reloaded, after 500 ms, only when the edited subject is the one on
            // screen.
            if (currentIndex == position) {
                bookInfo = subjectInfos.get(position);
                handler.sendEmptyMessageDelayed(MSG_LOAD_BOOK, 500);
            }
        }
    }

    @Override
    public void onStudyClick(CategoryInfo categoryInfo, boolean isUncheckedAll) {
		Intent intent = new Intent();
		intent.putExtra("topicSetName", categoryInfo.getCategoryName());
		intent.putExtra("subjectId", categoryInfo.getSubjectId());
		intent.putExtra("bookOrKonwLedgeId", categoryInfo.getCategoryId());
		intent.putExtra("categoryType", categoryInfo.getCategoryType());

		setResult(RESULT_OK, intent);
		finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored mode so a change made on another screen shows here.
        applyDisplayMode(PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true));

        MobclickAgent.onPageStart("StudyActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("StudyActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载所有版本.
     */
    private void loadPresses() {
        // Shows the dialog for the whole chain; it is hidden on failure or by a later step.
        showLoading("正在加载", false);

        final NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getAllPress(UserManager.getInstance().getToken(), new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object result) {
                // An empty or unparsed subject list is reported through onFailed with code
                // 7340033.
                subjectInfos = CustomBookInfo.getAllPressFromJson((String) result);
                if (subjectInfos == null || subjectInfos.size() == 0) {
                    onFailed(7340033, "");
                    return;
                }
                loadSubjects();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                CustomToast.showErrorToast(getApplicationContext(), errorCode, errorMsg, 2000);
                hideLoading();
            }

            @Override
            public void onTokenAccess(boolean isSuccess, String token) {
                // After a successful token refresh the whole request is retried.
                if (isSuccess) {
                    loadPresses();
                }
            }
        });
    }

    /**
     * 【请求】获取教材
     *
     * @param subjectCode 科目代码
     * @param pressCode 版本代码
     */
    private void loadBooks(final String subjectCode, final String pressCode) {
        // Clearing first leaves bookInfos empty while the request is pending, so the grade popup
        // will not open with the old subject's books.
        bookInfos.clear();
        selectedBookIndex = 0;

        NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getBook(UserManager.getInstance().getToken(), subjectCode, pressCode, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean isSuccess, String token) {
                if (isSuccess) {
                    // A successful token refresh retries the request with the same codes.
                    loadBooks(subjectCode, pressCode);
                }
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    bookInfos = BookInfo.getBookInfoListFromJson((String) result);
                    if (bookInfos != null && bookInfos.size() > 0) {
                        // Restores the cached book if it is still listed. For example, a cached
                        // "B2" in [B1, B2, B3] selects index 1, and a code not in the list keeps
                        // index 0.
                        String bookCode = loadBookSelection();
                        if (bookCode != null && bookCode.length() > 0) {
                            final int bookCount = bookInfos.size();
                            for (int i=0; i<bookCount; i++) {
                                if (bookInfos.get(i).getCode().equals(bookCode)) {
                                    selectedBookIndex = i;
                                    break;
                                }
                            }
                        }
                        loadBookContent(0, bookInfo.getSubjectName(), bookInfo.getSubjectCode(), bookInfo.getPressCode(), bookInfos.get(selectedBookIndex).getCode());
                        updateGradeView(true, bookInfo.getSubjectName() + "|" + bookInfos.get(selectedBookIndex).getName());
                    } else {
                        hideLoading();
                    }

                } catch (Exception e) {
                    // Any exception while parsing or loading is reported with code 7340033 through
                    // showLoadError.
                    showLoadError(7340033);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                showLoadError(errorCode);
            }
        });
    }

    /**
     * 加载教材详情.
     *
     * @param subjectCode 科目代码
     * @param bookCode 教材代码
     */
    private void loadBookDetail(String subjectCode, String bookCode) {
        // Reports the chosen book to the server with no listener, so its outcome is not observed.
        final NetworkManager networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.saveBook(UserManager.getInstance().getToken(), subjectCode, bookCode, null);
    }

    /**
     * 显示正在加载框.
     *
     * @param loadingText 提示框文本
     * @param cancelable 是否能取消加载
     */
    private void showLoading(String loadingText, boolean cancelable) {
        // Uses the inherited mLoadingDialog.
        synchronized(new Object()) {
            mLoadingDialog.showLoading(loadingText);
        }
    }

    /**
     * 隐藏加载框.
     */
    private void hideLoading() {
        synchronized(DIALOG_LOCKER) {
            mLoadingDialog.dismissLoading();
        }
    }

    /**
     * 显示教材列表.
     */
    private void showBookPopup() {
        // The popup is built once and reused. Its styles are reset on each display, so a mode
        // change since the last display is picked up.
        if (bookPopup == null) {
            bookPopup = new HeadDropDownPopWindow<BookInfo>(this, gradeLayout);
            bookPopup.setOnItemSelectListener(this);
        }

        if (PrefsStore.getBoolean3("key_current_question_mode_is_day_mode", true)) {
            // 日间模式
            bookPopup.setNormalStyle(HeadDropDownPopWindow.DropDownStyle.createNormalStyle());
            bookPopup.setSelectedStyle(HeadDropDownPopWindow.DropDownStyle.createSelectedStyle());
        } else {
            // 夜间模式
            bookPopup.setNormalStyle(HeadDropDownPopWindow.DropDownStyle.createGrayStyle());
            bookPopup.setSelectedStyle(HeadDropDownPopWindow.DropDownStyle.createSelectedHighlightStyle());
        }

        if (bookInfos != null && bookInfos.size() > 0) {
            // Marks the selected book and anchors the display on its pop value. Any exception from
            // show is swallowed, so the popup may simply not appear.
            bookPopup.setItems(bookInfos, bookInfos.get(selectedBookIndex));
            try {
                bookPopup.show(bookInfos.get(selectedBookIndex).getPopValue());
            } catch (Exception e) {
            }
        }

    }
}
