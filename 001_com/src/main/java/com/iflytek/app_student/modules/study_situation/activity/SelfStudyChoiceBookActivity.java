/*
 * Lets the student pick one textbook from a list of presses (publishers) and their books, then
 * reports the choice back through EventBus. The press list arrives as a parcelable extra and is
 * shown by PressAdapter. The starting press and book indices are read from the selection flags
 * already set on the beans. While the page is open, each SelectedBookEvent moves the selection,
 * rewrites the flags on the shared beans and redraws the list. Tapping the confirm view posts a
 * BookChoiceEvent with the two current indices and closes the page.
 */
package com.iflytek.app_student.modules.study_situation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.adapter.PressAdapter;
import com.iflytek.app_student.modules.study_situation.event.BookChoiceEvent;
import com.iflytek.app_student.modules.study_situation.event.SelectedBookEvent;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfStudyChoiceBookActivity extends BaseMvpActivity {

    /**
     * Intent key shared by start() and initData(), so the list written by start() is the one read
     * back as pressList.
     */
    private static final String EXTRA_PRESS_LIST_BEANS = "pressListBeans";
    private ListView pressListView;
    /**
     * pressPosition indexes pressList and bookPosition indexes the book list of a press; both stay
     * 0 when no bean is flagged, and these values are what the confirm button posts.
     */
    private int pressPosition, bookPosition;
    private PressAdapter pressAdapter;
    /**
     * The same bean objects are handed to pressAdapter, so the flags that updateSelection changes
     * in place are what the rows draw from once setPresses is called again.
     */
    private ArrayList<StudentBookListResponse.ResultBean.PressListBean> pressList;
    private TextView sureView;

    /**
     * Puts the list in the intent as a parcelable array list; the bean type must therefore be
     * Parcelable for this extra to be written and read back.
     */
    public static void start(Context context, ArrayList<StudentBookListResponse.ResultBean.PressListBean> pressList) {
        Intent intent = new Intent(context, SelfStudyChoiceBookActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_PRESS_LIST_BEANS, pressList);
        context.startActivity(intent);
    }


    @Override
    public int layoutId() {
        return R.layout.stu_activity_choice_book;
    }

    @Override
    public void initData() {
        pressList = getIntent().getParcelableArrayListExtra(EXTRA_PRESS_LIST_BEANS);
        pressAdapter = new PressAdapter(SelfStudyChoiceBookActivity.this);
    }

    @Override
    public void initView() {
        ((TextView) $(R.id.tv_title)).setText("选择课本");
        sureView = (TextView) $(R.id.tv_sure);
        sureView.setVisibility(View.VISIBLE);
        pressListView = (ListView) $(R.id.lv_press);
        pressListView.setAdapter(pressAdapter);
        pressAdapter.setPresses(pressList);

        // Seeds both indices from the incoming flags by scanning every press and every book of
        // each press; for each index the last flagged entry found in this order is the one kept.
        for (int i = 0; i < pressList.size(); i++) {
            if (pressList.get(i).isPressSelected()) {
                pressPosition = i;
            }
            for (int j = 0; j < pressList.get(i).getBookList().size(); j++) {
                if (pressList.get(i).getBookList().get(j).isSelectedBook()) {
                    bookPosition = j;
                }
            }
        }
    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击确定按钮的时候发送选择的书的位置
                EventBus.getDefault().post(new BookChoiceEvent(pressPosition, bookPosition));
                finish();
            }
        });

    }

    /**
     * Runs on the main thread for each SelectedBookEvent delivered here: it stores the new
     * indices, rewrites all flags through updateSelection, then resubmits the list so the adapter
     * redraws the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedBookBack(SelectedBookEvent event) {
        if (event != null) {
            pressPosition = event.pressIndex;
            bookPosition = event.bookIndex;
            updateSelection(pressPosition, bookPosition);
            pressAdapter.setPresses(pressList);
        }
    }

    //更新选择信息
    private void updateSelection(int currentPress, int currentBook) {
        //将所有的press设置为未选中状态，需要选中的书的press设置为选中状态
        for (int press = 0; press < pressList.size(); press++) {
            StudentBookListResponse.ResultBean.PressListBean pressBean =pressList.get(press);
            // Example with two presses, currentPress 1 and currentBook 0: press 0 and all its
            // books are cleared, press 1 is flagged, and only its book 0 is flagged, so at most
            // one book is selected across the whole list. An out-of-range currentPress clears
            // everything.
            if (press == currentPress) {
                pressBean.setPressSelected(true);
                for (int book = 0; book < pressBean.getBookList().size(); book++) {
                    if (book == currentBook) {
                        pressBean.getBookList().get(book).setSelectedBook(true);
                    } else {
                        pressBean.getBookList().get(book).setSelectedBook(false);
                    }
                }

            } else {
                pressBean.setPressSelected(false);
                for (int book = 0; book < pressBean.getBookList().size(); book++) {
                    pressBean.getBookList().get(book).setSelectedBook(false);
                }
            }
        }
    }
}
