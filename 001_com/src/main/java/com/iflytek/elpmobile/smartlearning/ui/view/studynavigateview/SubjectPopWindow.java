package com.iflytek.elpmobile.smartlearning.ui.view.studynavigateview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo;

import java.util.List;

/**
 * The popup under the study page's subject bar: the chosen subject's press and the button to choose
 * another book (R.id.btn_choice_book, which the page wires).
 */
public class SubjectPopWindow {

    private final StudyNavigateView anchor;
    private final PopupWindow popup;
    private final View contentView;

    public SubjectPopWindow(Context context, StudyNavigateView anchor) {
        this.anchor = anchor;
        contentView = LayoutInflater.from(context).inflate(R.layout.shell_subject_popup, null);
        popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popup.setOutsideTouchable(true);
    }

    public View getContentView() {
        return contentView;
    }

    /** Shows the chosen subject's book (its subject and press). */
    public void setBookInfos(List<CustomBookInfo> books, int selected) {
        TextView info = (TextView) contentView.findViewById(R.id.shell_subject_popup_info);
        if (books != null && selected >= 0 && selected < books.size()) {
            CustomBookInfo book = books.get(selected);
            info.setText(book.getSubjectName() + "  " + (book.getPressName() == null ? "" : book.getPressName()));
        } else {
            info.setText("");
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }
}
