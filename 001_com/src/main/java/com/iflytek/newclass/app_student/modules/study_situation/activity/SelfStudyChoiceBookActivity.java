/*
 * Lets the student pick one textbook from a list of publishers, each holding its own book list,
 * and reports the pick back by event. start() passes the list as a parcelable extra, initData
 * reads it and builds the adapter, and initView shows the list and derives the starting indexes
 * from the selected flags already in the data. While the screen is open, each PressSelectedEvent
 * updates the two indexes and rewrites the flags in the shared list. The confirm button posts a
 * BookSelectEvent with the current indexes and closes the screen.
 */
package com.iflytek.newclass.app_student.modules.study_situation.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.modules.homepage.adapter.PressAdapter;
import com.iflytek.newclass.app_student.modules.study_situation.event.BookSelectEvent;
import com.iflytek.newclass.app_student.modules.study_situation.event.PressSelectedEvent;
import com.iflytek.app_student.modules.study_situation.model.vo.StudentBookListResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.activity.BaseMvpActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Desc 自主学习 选择课本
 */
public class SelfStudyChoiceBookActivity extends BaseMvpActivity {

    private ListView pressListView;
    private TextView sureView;
    /**
     * Parcelled list received from the caller; markSelected changes its flags in place, and the
     * adapter is handed the same list again.
     */
    private ArrayList<StudentBookListResponse.ResultBean.PressListBean> pressList;
    private PressAdapter pressAdapter;
    private static final String pressListKey = "pressListBeans";
    /**
     * Index into pressList of the chosen publisher; stays 0 when nothing in the data is flagged.
     */
    private int selectedPressIndex;
    /**
     * Index of the chosen book inside its own publisher's book list, not a position counted across
     * all publishers.
     */
    private int selectedBookIndex;

    public static void start(Context context, ArrayList<StudentBookListResponse.ResultBean.PressListBean> pressListBeans) {
        Intent intent = new Intent(context, SelfStudyChoiceBookActivity.class);
        intent.putParcelableArrayListExtra(pressListKey, pressListBeans);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.stu_activity_choice_book;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        pressList = intent.getParcelableArrayListExtra(pressListKey);
        pressAdapter = new PressAdapter(this);
    }

    @Override
    public void initView() {
        TextView tvTitle = (TextView) $(R.id.tv_title);
        tvTitle.setText("选择课本");
        sureView = (TextView) $(R.id.tv_sure);
        sureView.setVisibility(View.VISIBLE);

        pressListView = (ListView) $(R.id.lv_press);
        pressListView.setAdapter(pressAdapter);
        pressAdapter.setPresses(pressList);

        //初始化 默认选择的是
        for (int i = 0; i < pressList.size(); i++) {
            // Later flagged entries overwrite earlier ones, so with several flags the last flagged
            // publisher and the last flagged book win, and the book index may come from any
            // publisher's list.
            if (pressList.get(i).isPressSelected()) {
                selectedPressIndex = i;
            }
            for (int j = 0; j < pressList.get(i).getBookList().size(); j++) {
                if (pressList.get(i).getBookList().get(j).isSelectedBook()) {
                    selectedBookIndex = j;
                }
            }
        }
    }

    @Override
    public void initEvent() {
        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the indexes as last set by the initial scan or by the latest
                // PressSelectedEvent.
                EventBus.getDefault().post(new BookSelectEvent(selectedPressIndex, selectedBookIndex));
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedBookBack(PressSelectedEvent event) {
        if (event == null) {
            return;
        }

        // The event's indexes are taken as positions in pressList; markSelected then makes this
        // pair the only flagged publisher and book.
        selectedPressIndex = event.pressIndex;
        selectedBookIndex = event.bookIndex;
        markSelected(selectedPressIndex, selectedBookIndex);
        // The list was changed in place, so handing it to the adapter again is what refreshes the
        // rows.
        pressAdapter.setPresses(pressList);
    }

    /**
     * Clears every flag except one publisher and one book; e.g. pressIndex 1 and bookIndex 2 flag
     * publisher 1 and its third book and unset every other publisher and every book elsewhere. A
     * bookIndex past the end of that publisher's list leaves it with no book flagged.
     */
    private void markSelected(int pressIndex, int bookIndex) {
        for (int i = 0; i < pressList.size(); i++) {
            StudentBookListResponse.ResultBean.PressListBean pressListBean = pressList.get(i);
            if (i == pressIndex) {
                pressListBean.setPressSelected(true);
                for (int j = 0; j < pressListBean.getBookList().size(); j++) {
                    if (j == bookIndex) {
                        pressListBean.getBookList().get(j).setSelectedBook(true);
                    } else {
                        pressListBean.getBookList().get(j).setSelectedBook(false);
                    }
                }
            } else {
                pressListBean.setPressSelected(false);
                for (int j = 0; j < pressListBean.getBookList().size(); j++) {
                    pressListBean.getBookList().get(j).setSelectedBook(false);
                }
            }

        }
    }

}
