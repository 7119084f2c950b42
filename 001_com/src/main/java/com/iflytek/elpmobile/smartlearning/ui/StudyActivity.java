/*
 * Runs the study screen. It asks the study engine for the user's book list and builds one
 * CategoryTreeView page per book inside a ViewPager. The starting book comes from the intent's
 * subjectId, then the cached selected subject, then the first book. Loading a book either fetches
 * head items (content option s01content) or loads the category page directly. A book switch goes
 * through a delayed handler message, so loadBook runs with currentBook and bookIndex already
 * stored. The loading dialog is shown under dialogLocker before each request, and the day/night
 * preference is reapplied on every resume.
 */
package com.iflytek.elpmobile.smartlearning.ui;

import android.annotation.SuppressLint;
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

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.cache.BookSelectionCacheTable;
import com.iflytek.elpmobile.smartlearning.cache.SubjectCacheTable;
import com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo;
import com.iflytek.elpmobile.smartlearning.common.model.DropDownItem;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivity;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.ui.study.CategoryEventListener;
import com.iflytek.elpmobile.smartlearning.ui.study.CategoryTreeListener;
import com.iflytek.elpmobile.smartlearning.ui.study.CategoryTreeView;
import com.iflytek.elpmobile.smartlearning.ui.study.QuestionCollectActivity;
import com.iflytek.elpmobile.smartlearning.ui.study.model.CategoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownParams;
import com.iflytek.elpmobile.smartlearning.ui.view.DropDownPopup;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.NavigateItemClickListener;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigatePopup;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyNavigateView;
import com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview.StudyViewPageAdapter;
import com.iflytek.elpmobile.smartlearning.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own handler callback, click listener, popup dismiss listener and listener for
 * category, dropdown and navigation events, so all of these callbacks share the fields below.
 */
public class StudyActivity extends BaseActivity implements
		Handler.Callback, View.OnClickListener, PopupWindow.OnDismissListener, CategoryTreeListener, CategoryEventListener, DropDownItemClickListener, NavigateItemClickListener {

	private ImageView backButton;
	private LinearLayout titleLayout;
	private ImageView titleArrow;
	private TextView titleText;
	private ImageView collectButton;
	
	/**
	 * Subject strip whose selected position follows bookIndex in loadBook.
	 */
	StudyNavigateView navigateView;
	
	private Button popupButton;
	
	ViewPager viewPager;
	
	private Handler handler;

	/**
	 * The what code of the delayed message that makes handleMessage call loadBook with the stored
	 * currentBook and bookIndex.
	 */
	private final int loadBookMessage = 1001;

	/**
	 * Set in onCreate when the INTENT_JUMP_FROM extra equals FROM_PK, ignoring case, and passed
	 * into each CategoryTreeView.load made by loadCategoryPage.
	 */
	private boolean fromPk = false;

	// 教材目录窗口
	private DropDownPopup<DropDownItem> dropDownPopup;
	// 学科窗口
	StudyNavigatePopup navigatePopup;

    private ImageView modeButton;
	
	private RelativeLayout rootLayout;

	/**
	 * Book whose page is shown; set in loadBook, selectBook and onActivityResult. The collection,
	 * dropdown and failure handlers read it once a book is loaded.
	 */
	CustomBookInfo currentBook;
	/**
	 * 当前题库Index
	 */
	int bookIndex;
	/**
	 * 标题下拉列表中当前的Index
	 */
	int headIndex;
	
	/**
	 * Entries of the title dropdown; fetchHeadItems clears them and resets headIndex to 0 before
	 * each request.
	 */
	List<DropDownItem> headItems = new ArrayList<DropDownItem>();
	
	List<CustomBookInfo> bookList = new ArrayList<CustomBookInfo>();
	
	/**
	 * Filled in bookList order by initBookPages, so entry i here, page i of viewPager and entry i
	 * of categoryViews all belong to bookList entry i.
	 */
	List<String> subjectNames = new ArrayList<String>();
	/**
	 * Stays null until initBookPages gets a non-empty list; applyDayNightMode checks this because
	 * onResume can run before the book list arrives.
	 */
	List<CategoryTreeView> categoryViews;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_activity);
		// A handler built with no looper uses the creating thread's looper, here the main thread,
		// and calls back into handleMessage.
		handler = new Handler(this);
		//判断启动来源
		Intent intent = getIntent();
		if (intent.hasExtra("INTENT_JUMP_FROM")) {
			fromPk = intent.getStringExtra("INTENT_JUMP_FROM").equalsIgnoreCase("FROM_PK");
		}
		backButton = (ImageView) findViewById(R.id.back_img_button);
		backButton.setOnClickListener(this);
		
		titleLayout = (LinearLayout) findViewById(R.id.history_textview);
		titleLayout.setOnClickListener(this);
		titleText = (TextView) titleLayout.findViewById(R.id.title_textview);
		titleArrow = (ImageView) titleLayout.findViewById(R.id.title_img_button);
		
		collectButton = (ImageView) findViewById(R.id.collection_button);
		collectButton.setOnClickListener(this);
		
		navigateView = (StudyNavigateView) findViewById(R.id.study_navigate_view);
		navigateView.setSelectListener(this);
		
		//绑定学科视图
		navigatePopup = new StudyNavigatePopup(this, navigateView);
		popupButton = (Button) navigatePopup.getPopupView().findViewById(R.id.activity_discover_button);
		popupButton.setOnClickListener(new FilterButtonClickListener(this));
		navigateView.setSelectListener(new NavigateSelectListener(this));
		
		rootLayout = (RelativeLayout) findViewById(R.id.root_view);
		
		viewPager = (ViewPager) findViewById(R.id.view_pager);

        modeButton = (ImageView) findViewById(R.id.study_mode);
        modeButton.setOnClickListener(this);

		// Shown before the request so the user waits; dismissLoading or onHeadItemsLoadFailed
		// closes it under the same lock.
		synchronized (dialogLocker) {
			mLoadingDialog.show("正在加载");
		}
		//获取图书列表
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		// The request is asynchronous; its reply goes to a BookListCallback built with this
		// activity, so page setup waits for it.
		engine.requestBookList(UserInfo.getInstanceToken(), new BookListCallback(this));
	}

	/**
	 * 图书列表获取后，初始化学科导航和各题库页面
	 */
	void initBookPages() {
		int index = 0;
		// A null or empty list sets up nothing, which leaves categoryViews null and no book
		// loaded.
		if (bookList != null && bookList.size() != 0) {
			for (int i = 0; i < bookList.size(); i++) {
				subjectNames.add(bookList.get(i).getSubjectName());
			}
			navigateView.setSubjectNames(subjectNames);
			categoryViews = new ArrayList<CategoryTreeView>();
			for (int i = 0; i < bookList.size(); i++) {
				// Each page starts with no adapter; its content comes later from load, when its
				// book is shown.
				CategoryTreeView categoryTreeView = new CategoryTreeView(this, null);
				categoryTreeView.setListener(this);
				categoryTreeView.setAdapter(null);
				categoryViews.add(categoryTreeView);
			}
			viewPager.setAdapter(new StudyViewPageAdapter(this, categoryViews));
			viewPager.setOnPageChangeListener(pageChangeListener);
			//优先使用传入的学科，否则使用缓存中选中的学科
			String subjectId = getIntent().getStringExtra("subjectId");
			if (subjectId == null) {
				subjectId = ((SubjectCacheTable) ((DatabaseManager) EngineManager.getInstance().getEngine((byte) 2))
						.getTable("subject")).getSelectedSubject(UserInfo.getStudentId());
			}
			// Example: for subject codes A, B, C and a requested or cached subject B, the loop
			// stops at index 1 and bookIndex becomes 1. A missing or unmatched code leaves it at
			// 0.
			bookIndex = 0;
			if (subjectId != null) {
				for (; index < bookList.size(); index++) {
					if (bookList.get(index).getSubjectCode().equals(subjectId)) {
						bookIndex = index;
						break;
					}
				}
			}
			loadBook(bookList.get(bookIndex), bookIndex);
		}
	}

	/**
	 * 重新获取图书列表
	 */
	void reloadBookList() {
		// Repeats the request made in onCreate, showing the loading dialog first.
		synchronized (dialogLocker) {
			mLoadingDialog.show("正在加载");
		}
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		engine.requestBookList(UserInfo.getInstanceToken(), new BookListCallback(this));
	}

	/**
	 * 标题列表获取失败时，提示并加载默认的题目列表
	 */
	void onHeadItemsLoadFailed(int messageId) {
		// Shows the string resource for 2000 ms and closes the dialog. The title is then marked
		// clickable, though onClick opens the dropdown only when headItems is non-empty. The page
		// at bookIndex loads with option 0 and no codes, which needs currentBook and categoryViews
		// to be set already.
		CustomToast.showToast(this, messageId, 2000);
		synchronized (dialogLocker) {
			mLoadingDialog.dismiss();
		}
		updateTitle(true, currentBook.getSubjectName());
		categoryViews.get(bookIndex).load(0, null, null, null, null, false, null);
	}

	/**
	 * 从缓存中读取当前学科上次选择的节点
	 */
	String getCachedNodeCode() {
		// The lookup uses the student id and the current subject code, so currentBook must be set
		// before this is called.
		return ((BookSelectionCacheTable) ((DatabaseManager) EngineManager.getInstance().getEngine((byte) 2))
				.getTable("bookSelCacheTable")).getNodeCode(UserInfo.getStudentId(), currentBook.getSubjectCode());
	}
	
	@Override
	public void onClick(View v) {
		if (v == titleLayout) {
			// The popup is built on the first click and reused afterwards; with no head items the
			// click does nothing.
			if (headItems.size() > 0) {
				if (dropDownPopup == null) {
					dropDownPopup = new DropDownPopup<DropDownItem>(this, titleLayout);
					dropDownPopup.setOnItemClickListener(this);
				}
				// Day mode is assumed when the preference has never been written.
				if (PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true)) {
					dropDownPopup.setNormalParams(DropDownParams.dayNormalParams());
					dropDownPopup.setSelectedParams(DropDownParams.daySelectedParams());
				} else {
					// Night styling is built here with fixed colours, while day styling comes from
					// the DropDownParams presets.
					DropDownParams normalParams = new DropDownParams();
					normalParams.textColor = Color.parseColor("#999999");
					normalParams.textSize = 14;
					normalParams.gravity = 17;
					normalParams.backgroundColor = Color.parseColor("#222222");
					dropDownPopup.setNormalParams(normalParams);
					DropDownParams selectedParams = new DropDownParams();
					selectedParams.textColor = Color.WHITE;
					selectedParams.textSize = 14;
					selectedParams.gravity = 17;
					selectedParams.backgroundColor = Color.parseColor("#8006c1ae");
					dropDownPopup.setSelectedParams(selectedParams);
				}
				if (headItems != null && headItems.size() > 0) {
					// headIndex marks the current entry; it is 0 after fetchHeadItems and is
					// updated in onHeadDropDownItemClick. Any exception from marking the selection
					// is ignored, so the popup is still shown.
					dropDownPopup.setItems(headItems, headItems.get(headIndex));
					try {
						//点击状态
						dropDownPopup.setSelectedItem(headItems.get(headIndex));
					} catch (Exception e) {

					}
				}
			}
		} else if (v == collectButton) {
			// Clicks before any book is loaded are ignored; otherwise the collection screen opens
			// for the current subject code.
			if (currentBook != null) {
				Intent intent = new Intent(this, QuestionCollectActivity.class);
				intent.putExtra("subjectId", currentBook.getSubjectCode());
				startActivity(intent);
			}
		} else if (v == backButton) {
			finish();
		} else if (v == modeButton) {
            // Applies the opposite of the stored mode; applyDayNightMode then stores the new
            // value.
            applyDayNightMode(!PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true));
        }
	}

    @SuppressLint("NewApi")
    private void applyDayNightMode(boolean isDayMode) {
        if (isDayMode) {
            // 日间模式
            modeButton.setImageResource(R.drawable.mode_night_btn_bg);

            backButton.setAlpha(1.0f);
            collectButton.setAlpha(1.0f);
            rootLayout.setBackgroundResource(R.drawable.study_fragment_background);
            navigateView.setBackgroundColor(getResources().getColor(R.color.study_background_day));
            viewPager.setBackgroundColor(getResources().getColor(R.color.question_header_background_day));
        } else {
            // 夜间模式
            modeButton.setImageResource(R.drawable.mode_day_btn_bg);

            backButton.setAlpha(0.3f);
            collectButton.setAlpha(0.3f);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.study_background_night));
            navigateView.setBackgroundColor(0xff222529);
            viewPager.setBackgroundColor(getResources().getColor(R.color.study_background_night));
        }

        // The subject strip's toggle is enabled only in day mode.
        navigateView.setToggleEnabled(isDayMode);
        // Stored so that onResume, onDismiss, the dropdown styling and the mode button all read
        // the same mode.
        PreferenceUtil.putValue("key_current_question_mode_is_day_mode", Boolean.valueOf(isDayMode));

        // 切换日、夜间模式
         if (categoryViews != null && categoryViews.size() > 0) {
	        // Only the page at bookIndex is told its data changed, so it redraws in the new mode.
	        CategoryTreeView categoryTreeView = categoryViews.get(bookIndex);
	        categoryTreeView.notifyDataChanged();
         }

    }

	/**
	 * 加载题目列表
     */
	final void loadCategoryPage(final int contentOption, final String subjectName, final String subjectCode, final String pressCode, final String nodeId) {
		// contentOption is 0 when loading a knowledge-point node (s01content) and 1 when loading
		// by book. The page at bookIndex does the loading and gets this activity as its listener.
		synchronized (dialogLocker) {
			mLoadingDialog.show("正在加载");
		}
		//加载知识点知识点
		CategoryTreeView categoryTreeView = categoryViews.get(bookIndex);

		categoryTreeView.load(contentOption, subjectName, subjectCode, pressCode, nodeId, fromPk, this);

	}
	
	/**
	 * If the book has no content option, the activity finishes. With s01content it fetches head
	 * items first. Any other option shows a non-clickable title and loads the page with option 1
	 * and no node.
	 */
	private void loadBook(CustomBookInfo book, int bookIndex) {
		synchronized (dialogLocker) {
			mLoadingDialog.show("正在加载");
		}
		// Stored before anything else, because fetchHeadItems, loadCategoryPage and the failure
		// handler read currentBook and bookIndex rather than the arguments.
		this.currentBook = book;
		this.bookIndex = bookIndex;
		navigateView.setSelectedPosition(bookIndex);
		// Smoothly scrolls the pager to the book's page; the strip above and the subject popup
		// after it are kept on the same index.
		viewPager.setCurrentItem(bookIndex, true);
		//向学科列表更新数据
		navigatePopup.setBooks(bookList, bookIndex);
		//根据ContentOption加载题目列表信息
		if (book.getContentOption() == null) {
			//没有配置Option
			finish();
		} else if (book.getContentOption().equals("s01content")) {
			//从知识点获取数据
			//1.获取知识点标题
			fetchHeadItems(book.getSubjectCode(), book.getPressCode());
		} else {
			//从教材获取数据
			updateTitle(false, book.getSubjectName());

			//加载题目列表
			loadCategoryPage(1,
					currentBook.getSubjectName(),
					currentBook.getSubjectCode(),
					currentBook.getPressCode(), null);
		}
	}
	
	/**
	 * When b is true, the title is clickable and shows its arrow. onHeadItemsLoadFailed passes
	 * true and the book path in loadBook passes false.
	 */
	final void updateTitle(boolean b, String title) {
		titleLayout.setClickable(b);
		if (b) {
			titleArrow.setVisibility(View.VISIBLE);
		} else {
			titleArrow.setVisibility(View.GONE);
		}
		titleText.setText(title);
	}
	
	@Override
	public void onHeadDropDownItemClick(int index) {
		// A negative index is ignored. Example: with items for nodes X and Y, index 1 loads node
		// Y, sets the title to the subject name plus "/" plus Y's name, and sets headIndex to 1.
		if (index >= 0) {
			String nodeCode = headItems.get(index).getCode();
			if (currentBook.getContentOption() == null) {
				//没有配置Option
				finish();
			} else if (currentBook.getContentOption().equals("s01content")) {
				//从知识点加载
				loadCategoryPage(0,
						currentBook.getSubjectName(),
						currentBook.getSubjectCode(),
						currentBook.getPressCode(), nodeCode);
				
				//将当前选择状态（知识点和章节）保存到缓存中
				((BookSelectionCacheTable) ((DatabaseManager) EngineManager.getInstance().getEngine((byte) 2))
						.getTable("bookSelCacheTable")).saveNodeCode(UserInfo.getStudentId(), currentBook.getSubjectCode(), nodeCode);
				//将信息更新到网络端
				String subjectCode = currentBook.getSubjectCode();
				// Only the s01content path saves the selection: first to the local cache, then to
				// the server with the same node code.
				StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
				engine.saveBookSelection(UserInfo.getInstanceToken(), subjectCode, nodeCode);
			} else {
				//从教材加载，与学科视图加载教材逻辑一样。
				loadCategoryPage(1,
						currentBook.getSubjectName(),
						currentBook.getSubjectCode(),
						currentBook.getPressCode(), headItems.get(index).getCode());
			}
			//更新标题
			titleText.setText(currentBook.getSubjectName() + "/" + headItems.get(index).getName());
			//存留标题
			headIndex = index;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Only loadBookMessage is acted on. Returning false lets the Handler's own handleMessage
		// run as well.
		if (msg.what == loadBookMessage) {
			loadBook(currentBook, bookIndex);
		}
		return false;
	}

	@Override
	public final void dismissLoading() {
		// Closes the shared loading dialog under the same lock used to show it.
		synchronized(dialogLocker) {
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onNavigationViewItemClick(int position) {
		selectBook(position);
	}
	
	/**
	 * 选中某个题库
	 */
	private void selectBook(int index) {
		// Choosing the book already shown does nothing. Otherwise the subject is cached, so the
		// next start picks it in initBookPages, and loading runs 200 ms later through the handler.
		// Example: tapping position 2 while on 0 sets bookIndex to 2 and posts loadBookMessage.
		if (index != bookIndex) {
			CustomBookInfo book = bookList.get(index);
			//更新数据库状态
			SubjectCacheTable cache = (SubjectCacheTable) ((DatabaseManager) EngineManager.getInstance().getEngine((byte) 2)).getTable("subject");
			cache.saveSelectedSubject(UserInfo.getStudentId(), book.getSubjectCode());
			//记录下来，由handleMessage负责加载
			this.currentBook = book;
			this.bookIndex = index;
			//发送
			handler.sendEmptyMessageDelayed(loadBookMessage, 200);
		}
	}

	@Override
	public void onDismiss() {
		// Returns the popup and strip to their closed state, then repaints the strip background
		// for the stored mode.
		navigatePopup.reset();
		navigateView.clearSelection();
		navigateView.setArrowResource(R.drawable.study_navigatie_arrow_more);
		navigateView.refresh();
		if (PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true)) {
			navigateView.setBackgroundColor(getResources().getColor(R.color.study_background_day));
		} else {
			navigateView.setBackgroundColor(0xff222529);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 with result code 0 and non-null data is handled. The returned bundle
		// overwrites the subject and press fields of the book at position.
		if((requestCode == 0) && (resultCode == 0 ) && (data != null)){
			Bundle bundle = data.getExtras();
			String subject = bundle.getString("subject");
			String subjectcode = bundle.getString("subjectcode");
			String press = bundle.getString("press");
			String presscode = bundle.getString("presscode");
			int position = bundle.getInt("position");
			

			//设置数据
			bookList.get(position).setSubjectCode(subjectcode);
			bookList.get(position).setSubjectName(subject);
			bookList.get(position).setPressCode(presscode);
			bookList.get(position).setPressName(press);
			//如果修改了当前的，则需要重新loadbook
			if(bookIndex == position){
				currentBook = bookList.get(position);
				handler.sendEmptyMessageDelayed(loadBookMessage, 500);
			}
		}
	}

	@Override
	public final void onCategorySelected(CategoryInfo info, boolean fromChild) {
		// Passes the chosen category's name, subject id, id and type back to the caller with
		// RESULT_OK, then closes the screen.
		Intent data = new Intent();
		data.putExtra("topicSetName", info.getCategoryName());
		data.putExtra("subjectId", info.getSubjectId());
		data.putExtra("bookOrKonwLedgeId", info.getCategoryId());
		data.putExtra("categoryType", info.getCategoryType());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public byte activityId() {
		return 33;
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Reapplied on each resume so a mode change made elsewhere shows on return; on first start
        // categoryViews may still be null here.
        applyDayNightMode(PreferenceUtil.getBoolean("key_current_question_mode_is_day_mode", true));
		// Page tracking starts here and ends in onPause, so each visible period is counted once.
		MobclickAgent.onPageStart("StudyActivity");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StudyActivity");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void fetchHeadItems(String subjectCode, String pressCode) {
		// Clearing the list first keeps the title dropdown from showing the previous book's items
		// while the new request runs.
		headItems.clear();
		headIndex = 0;
		StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
		// The request is asynchronous; its result goes to a HeadItemsCallback built with this
		// activity and the same subject and press codes.
		engine.requestHeadItems(UserInfo.getInstanceToken(), subjectCode, pressCode, new HeadItemsCallback(this, subjectCode, pressCode));
	}

	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when initBookPages attaches it.
	 */
	ViewPager.OnPageChangeListener pageChangeListener = new StudyPageChangeListener(this);
	
	/**
	 * One lock object for every show and dismiss of mLoadingDialog in this activity.
	 */
	private final String dialogLocker = "dialogLocker"; 
}
