/*
 * Screen where a student picks a textbook for one subject. On create it loads all presses and
 * keeps the first one whose subject code matches. It then loads the presses offered for the
 * subject and shows them as collapsed headers, expanding the matching one and loading its books
 * with the locally cached choice marked. Tapping a header that has no books loads that press's
 * books, with grid taps disabled until the request ends. Tapping a book submits the press choice;
 * on success it caches and reports the book, puts both codes in the result intent and finishes.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.OSUtils;
import com.iflytek.elpmobile.paper.db.BookSelCacheManager;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.paper.ui.learningresource.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseBookActivity extends BaseActivity implements ExceptionalSituationPromptView.OnPromptClickListener, BookSelectListener {

    /**
     * Intent extra keys: the subject code comes in, and the book and press codes go back with the
     * result.
     */
    public static final String EXTRA_SUBJECT_CODE = "SUBJECT_CODE";
    public static final String EXTRA_BOOK_CODE = "BOOK_CODE";
    public static final String EXTRA_PRESS_CODE = "PRESS_CODE";

    private ExceptionalSituationPromptView promptView;
    /**
     * Every press returned by requestAllPresses; it is used only to find selectedPress.
     */
    private List<CustomBookInfo> allPresses;
    private List<CustomBookInfo> pressBooks;
    /**
     * First press in allPresses that matches subjectCode, or null; when set, its section is opened
     * and loaded at start.
     */
    private CustomBookInfo selectedPress;
    private String subjectCode;
    BookSectionManager sectionManager;
    RecyclerView recyclerView;

    /**
     * Passes the subject code and asks for a result, so the caller gets the chosen codes back in
     * the result intent.
     */
    public static void startForResult(Activity activity, String subjectCode, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SUBJECT_CODE, subjectCode);
        intent.setClass(activity, ChooseBookActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a subject code and not for a result, so subjectCode is null in this instance.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ChooseBookActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_book);

        TextView headTitle = (TextView) findViewById(R.id.head_title);
        headTitle.setText(R.string.choose_book);
        findViewById(R.id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Three columns: headers span all three and each book takes one cell.
        sectionManager = new BookSectionManager(this, recyclerView, this, 3);

        subjectCode = getIntent().getStringExtra(EXTRA_SUBJECT_CODE);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptOnTop(true);
        promptView.setPromptClickListener(this);
        // The loading state stays up until the press and book requests end in hidePrompt or in an
        // error prompt.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refreshPrompt();
        loadPresses();
    }

    /**
     * The prompt's button reports back through this activity's promptClick.
     */
    private void showPrompt(String text, String btnText, int resId) {
        promptView.showTextWithButton(text, resId, btnText, this);
    }

    @Override
    public void onBookItemClick(BookInfoItem item) {
        // item.section was set when the item was built from its section name, so its pressInfo
        // supplies the press code.
        confirmBookSelection(subjectCode, item.section.pressInfo.getPressCode(), item.bookInfo.getCode());
    }

    @Override
    public void promptClick() {
        // A retry from the error prompt restarts the whole chain at loadPresses, and only when the
        // network is available.
        if (OSUtils.isNetworkAvailable(this)) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
            loadPresses();
        } else {
            CustomToast.showToast(this, getString(R.string.app_paper_network_invaliable), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSectionClick(PressInfoSection section) {
        // Loads only when the press's list is still empty; the manager handles the expand or
        // collapse on every tap.
        if (!sectionManager.hasBooks(section)) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refreshPrompt();
            promptView.setBackgroundColor(Color.TRANSPARENT);
            // Clicks stay off until loadBooks turns them back on, in its finally block or in its
            // failure callback.
            sectionManager.setAdapterClickEnabled(false);
            // With isCache false, no cached selection is marked and a failure only hides the
            // prompt.
            loadBooks(subjectCode, section.pressInfo.getPressCode(), section.pressInfo.getPressName(), false);
        }
    }

    private void loadPresses() {
        AppEngine.getInstance().getNetworkManager().requestAllPresses(this, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object param) {
                allPresses = CustomBookInfo.getAllPressFromJson((String) param);
                // An empty or missing list shows the empty prompt; otherwise the loop keeps the
                // first press whose subject code matches.
                if (allPresses != null && allPresses.size() != 0) {
                    for (CustomBookInfo bookInfo : allPresses) {
                        if (TextUtils.equals(bookInfo.getSubjectCode(), subjectCode)) {
                            selectedPress = bookInfo;
                            break;
                        }
                    }
                    // Sections are built only after selectedPress is known, so the matching
                    // section can be opened.
                    loadPressBooks(subjectCode);
                } else {
                    showPrompt("\u6ca1\u6709\u8981\u9009\u62e9\u7684\u8bfe\u672c",
                            getString(R.string.exception_btn_text), R.drawable.excepion_empty_message);
                }
            }

            @Override
            public void onFailed(int failCode, String failMsg) {
                showPrompt(getString(R.string.app_paper_loading_fail_str),
                        getString(R.string.exception_btn_text_reload), R.drawable.excepion_network_error);
                CustomToast.showToast(getApplicationContext(), failMsg, 2000);
            }
        });
    }

    private void loadPressBooks(String subjectCode) {
        AppEngine.getInstance().getNetworkManager().requestSubjectPresses(this, subjectCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object param) {
                pressBooks = CustomBookInfo.getOnePressFromJson((String) param);
                if (pressBooks != null && pressBooks.size() > 0) {
                    // Drops earlier sections so a retry through promptClick does not add
                    // duplicates.
                    sectionManager.clearSections();
                    for (CustomBookInfo pressInfo : pressBooks) {
                        // Each press starts with an empty list, so hasBooks stays false until its
                        // books load.
                        sectionManager.addSection(pressInfo, new ArrayList<BookInfoItem>());
                    }
                    if (selectedPress != null) {
                        // Opened by press name before loading; the grid is refreshed in loadBooks
                        // once a non-empty book list arrives.
                        sectionManager.expandSection(selectedPress.getPressName());
                        loadBooks(ChooseBookActivity.this.subjectCode, selectedPress.getPressCode(), selectedPress.getPressName(), true);
                    } else {
                        sectionManager.refresh();
                        promptView.hidePrompt();
                    }
                } else {
                    showPrompt(getString(R.string.app_paper_loading_fail_str),
                            getString(R.string.exception_btn_text_reload), R.drawable.excepion_network_error);
                }
            }

            @Override
            public void onFailed(int failCode, String failMsg) {
                showPrompt(getString(R.string.app_paper_loading_fail_str),
                        getString(R.string.exception_btn_text_reload), R.drawable.excepion_network_error);
                CustomToast.showErrorToast(getApplicationContext(), failCode, failMsg, 2000);
            }
        });
    }

    private void loadBooks(String subjectCode, String pressCode, final String sectionName, final boolean isCache) {
        AppEngine.getInstance().getNetworkManager().requestBookList(this, subjectCode, pressCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object param) {
                try {
                    // Parsing and the section update both run inside the try, so an exception from
                    // either is reported like a failed request.
                    ArrayList<BookInfo> bookList = (ArrayList) BookInfo.getBookInfoListFromJson((String) param);
                    if (bookList != null && bookList.size() > 0) {
                        // Only the initial load marks the cached book; loads started by a tap
                        // leave all books unselected.
                        if (isCache) {
                            String bookCode = getCachedBookCode();
                            sectionManager.setBooksWithSelection(sectionName, bookList, bookCode);
                        } else {
                            sectionManager.setBooks(sectionName, bookList);
                        }
                        sectionManager.refresh();

                    }
                    // The prompt is hidden even when the book list is empty.
                    promptView.hidePrompt();
                } catch (Exception e) {
                    showBooksFailed(isCache);
                } finally {
                    // Restores grid taps after both success and exception.
                    sectionManager.setAdapterClickEnabled(true);
                }
            }

            @Override
            public void onFailed(int failCode, String failMsg) {
                showBooksFailed(isCache);
                sectionManager.setAdapterClickEnabled(true);
                CustomToast.showErrorToast(getApplicationContext(), failCode, failMsg, 2000);
            }
        });
    }

    /**
     * A failed initial load shows the reload prompt, whose button restarts from loadPresses; a
     * failed tap-started load only removes the loading overlay.
     */
    private void showBooksFailed(boolean isCache) {
        if (isCache) {
            showPrompt(getString(R.string.app_paper_loading_fail_str),
                    getString(R.string.exception_btn_text_reload), R.drawable.excepion_network_error);
        } else {
            promptView.hidePrompt();
        }
    }

    /**
     * Reads the code saved by cacheBookCode for the current student and subject;
     * setBooksWithSelection treats a null result as select the first book.
     */
    private String getCachedBookCode() {
        DBManager dbManager = (DBManager) AppEngine.getInstance().getManager((byte) 2);
        BookSelCacheManager cacheManager = (BookSelCacheManager) dbManager.getTableManager("bookSelCacheTable");
        return cacheManager.getBookCode(UserManager.getInstance().getStudentInfo().getId(), subjectCode);
    }

    /**
     * Stored under the student id and subject code, the same key getCachedBookCode reads.
     */
    private void cacheBookCode(String bookCode) {
        DBManager dbManager = (DBManager) AppEngine.getInstance().getManager((byte) 2);
        BookSelCacheManager cacheManager = (BookSelCacheManager) dbManager.getTableManager("bookSelCacheTable");
        cacheManager.save(UserManager.getInstance().getStudentInfo().getId(), this.subjectCode, bookCode);
    }

    private void reportBookSelection(String subjectCode, String bookCode) {
        // No callback is passed, so the outcome of this report is not observed.
        AppEngine.getInstance().getNetworkManager().submitBookSelection(this, subjectCode, bookCode, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels network requests under the key built from this activity's hash code, giving user
        // cancellation as the reason.
        AppEngine.getInstance().getNetworkManager().cancelRequests("" + hashCode(), false, CancelReason.CANCEL_REASON_USER);
    }

    private void confirmBookSelection(final String subjectCode, final String pressCode, final String bookCode) {
        // The press choice is submitted first; the book is cached and reported only after that
        // succeeds, and on failure the screen stays open with an error toast.
        AppEngine.getInstance().getNetworkManager().submitPressSelection(this, subjectCode, pressCode, new NetworkCallbacks.SuccessListener() {
            @Override
            public void onSuccess(Object param) {
                cacheBookCode(bookCode);
                reportBookSelection(ChooseBookActivity.this.subjectCode, bookCode);
                // Reuses the launching intent, so the subject code extra goes back along with the
                // book and press codes.
                Intent intent = getIntent();
                intent.putExtra(EXTRA_BOOK_CODE, bookCode);
                intent.putExtra(EXTRA_PRESS_CODE, pressCode);
                setResult(RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void onFailed(int failCode, String failMsg) {
                CustomToast.showErrorToast(getApplicationContext(), failCode, failMsg, 2000);
            }
        });
    }
}
