/*
 * Lets the user pick a textbook for one subject from a list grouped by press, then passes the pick
 * on. onCreate reads the subject and current book codes from the launch intent, covers the list
 * with a loading prompt and requests the press list. On success, each press becomes an adapter
 * section. The book whose code matches the current code is preselected and its press opened; if
 * none matches, the first press is opened. Tapping a book only records it; the header's right
 * button sends the chosen code to the learning center, saves it for the subject and closes. After
 * an empty or failed load, the same prompt view serves as the retry button.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.iflytek.app.zxcorelib.plugactivator.PlugActivatorManager;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.network.HttpCallbacks;
import com.iflytek.elpmobile.framework.plug.message.MessageDispatcher;
import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.engine.PaperEngine;
import com.iflytek.elpmobile.paper.ui.learningcenter.model.Press;
import com.iflytek.elpmobile.paper.ui.learningcenter.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.choosebook.BookInfoItem;
import com.iflytek.elpmobile.paper.ui.learningresource.choosebook.BookSelectionListener;
import com.iflytek.elpmobile.paper.ui.learningresource.choosebook.ChooseBookAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.choosebook.PressInfoSection;
import com.iflytek.elpmobile.paper.ui.learningresource.model.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择课本
 */

public class ChooseBookActivity extends BaseActivity implements ExceptionalSituationPromptView.OnPromptClickListener,
        BookSelectionListener {

    /**
     * Intent extra keys read in onCreate; start(Context) sets neither, so subjectCode and bookCode
     * are then null.
     */
    public static final String SUBJECT_CODE_EXTRA = "SUBJECT_CODE";
    public static final String BOOK_CODE_EXTRA = "BOOK_CODE";

    RecyclerView recyclerView;

    ChooseBookAdapter bookAdapter;

    private ExceptionalSituationPromptView promptView;
    private String subjectCode;
    private String bookCode;
    private BookInfoItem selectedItem;
    private List<Press> pressList;

    /**
     * Launches with a subject and the code of the book chosen so far, which buildBookList uses to
     * preselect that book in the list.
     */
    public static void start(Context context, String subjectCode, String bookCode) {
        Intent intent = new Intent();
        intent.putExtra(SUBJECT_CODE_EXTRA, subjectCode);
        intent.putExtra(BOOK_CODE_EXTRA, bookCode);
        intent.setClass(context, ChooseBookActivity.class);
        context.startActivity(intent);
    }

    /**
     * Starts without extras, so the press list is requested with a null subject code and no book
     * code is matched for preselection.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ChooseBookActivity.class);
            context.startActivity(intent);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_book);

        findViewById(R.id.head_left_view).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.head_right_view).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                confirmSelection();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // This activity is passed both as context and as the BookSelectionListener that receives
        // onBookItemSelected and onPressSelected.
        bookAdapter = new ChooseBookAdapter(this, recyclerView, this, 3);

        subjectCode = getIntent().getStringExtra(SUBJECT_CODE_EXTRA);
        bookCode = getIntent().getStringExtra(BOOK_CODE_EXTRA);

        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptEnabled(true);
        promptView.setOnPromptClickListener(this);
        // Loading state goes up before the request so the empty list stays covered until
        // showPressList hides the prompt or showPrompt replaces it.
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.show();

        loadPressList();
    }

    /**
     * The activity is given as click listener, so the prompt's button calls promptClick, which
     * reloads.
     */
    private void showPrompt(String text, String btnText, int bgImg) {
        promptView.showException(text, bgImg, btnText, this);
    }

    /**
     * Only remembers the tapped item and redraws; nothing is sent or saved until the header's
     * right button calls confirmSelection.
     */
    @Override public void onBookItemSelected(BookInfoItem item) {
        selectedItem = item;
        bookAdapter.refresh();
    }

    /**
     * With no tapped item, the screen just closes without sending or saving anything. A book
     * preselected from the intent code sets isSelected on its item but never sets selectedItem.
     */
    private void confirmSelection() {
        if (selectedItem != null) {
            // notify the learning center about the chosen book
            Message message = Message.obtain();
            // 501 is one of the codes LearningCenterActivity.onMessage hands to its fragment; obj
            // carries the chosen book code as a String.
            message.what = 501;
            message.obj = selectedItem.bookInfo.getCode();
            PlugActivatorManager.getInstance().getPlug(1, MessageDispatcher.class).sendMessage(message);
            PaperEngine.getInstance().getMessageCenter().sendMessage(LearningCenterActivity.class, message);

            // Stored under the subject code from the intent, which is null when the screen was
            // opened through start(Context).
            OperateRecord.saveSelectedBook(subjectCode, selectedItem.bookInfo.getCode());
        }
        finish();
    }

    @Override public void onPressSelected(PressInfoSection presses) {

    }

    /**
     * Retries only when a network is connected; otherwise it shows a toast and leaves the error
     * prompt in place.
     */
    @Override
    public void promptClick() {
        if(OSUtils.isNetworkConnected(this)){
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.show();
            loadPressList();
        }else{
            CustomToast.show(this, getString(R.string.app_paper_network_invaliable), Toast.LENGTH_SHORT);
        }
    }

    private void loadPressList() {
        PaperEngine.getInstance().getNetworkManager().requestPressList(this, subjectCode, new HttpCallbacks.ResponseListener() {
            @Override public void onSuccess(Object result) {
                // A non-String result leaves pressList as it was, null on a first load, so the
                // empty prompt below is shown.
                if (result instanceof String) {
                    pressList = Press.getPressListFormJson((String) result);
                }

                // Null and empty lists both end in the empty-state prompt, with its own button
                // text and image.
                if (CollectionUtils.isEmpty(pressList)) {
                    showPrompt("没有要选择的课本", ChooseBookActivity.this.getString(R.string.exception_btn_text), R.drawable.excepion_empty_message);
                } else {
                    showPressList();
                }
            }

            @Override public void onFailed(int errorCode, String errorMsg) {
                showPrompt(getString(R.string.app_paper_loading_fail_str), ChooseBookActivity.this.getString(R.string.exception_btn_text_reload), R.drawable.excepion_network_error);
                // The server message is toasted on top of the failure prompt; 2000 is passed as
                // the duration argument.
                CustomToast.show(getApplicationContext(), errorMsg, 2000);
            }
        });
    }

    /**
     * The sections are built into the adapter before the prompt is hidden and the list redrawn, so
     * the list is never shown half-filled.
     */
    private void showPressList() {
        buildBookList();
        promptView.hide();
        bookAdapter.refresh();
    }

    /**
     * Appends one adapter section per press, each holding one item per book; every item gets its
     * own PressInfoSection carrying the press name. For example, presses A(x, y) and B(z) with
     * bookCode "z" mark item z as selected and open section B. With no match, section A is opened.
     * If several books match, each is marked and the last matching press wins.
     */
    private void buildBookList() {
        Press targetPress = null;
        for (Press press : pressList) {
            CustomBookInfo customBookInfo = new CustomBookInfo();
            ArrayList<BookInfoItem> bookInfoItems = new ArrayList<>();
            for (Press.Book book : press.books) {
                BookInfo bookInfo = new BookInfo(book.code, book.name);
                PressInfoSection section = new PressInfoSection(press.name);
                BookInfoItem bookInfoItem = new BookInfoItem(bookInfo, section);

                if (TextUtils.equals(bookCode, book.code)) {
                    bookInfoItem.isSelected = true;
                    targetPress = press;
                }

                bookInfoItems.add(bookInfoItem);
            }
            customBookInfo.setPressCode(press.code);
            customBookInfo.setPressName(press.name);
            bookAdapter.addPressSection(customBookInfo, bookInfoItems);
        }

        if (targetPress != null) {
            bookAdapter.selectPress(targetPress.name);
        } else if (!(CollectionUtils.isEmpty(pressList))) {
            bookAdapter.selectPress(pressList.get(0).name);
        }
    }
}
