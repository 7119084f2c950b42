package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.iflytek.elpmobile.framework.entities.CustomBookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The press/book grid of the learning centre's choose-book screen: BookSectionManager (press
 * headers that fold open, books under them) with all books known in advance, one selected book
 * at a time, and the choice reported to a BookSelectionListener.
 */
public class ChooseBookAdapter extends BookSectionManager {

    private final Selection selection;

    public ChooseBookAdapter(Context context, RecyclerView view, BookSelectionListener listener, int spanCount) {
        this(context, view, new Selection(listener), spanCount);
    }

    private ChooseBookAdapter(Context context, RecyclerView view, Selection selection, int spanCount) {
        super(context, view, selection, spanCount);
        this.selection = selection;
    }

    /**
     * Adds a press with its books (shown after the next refresh).
     */
    public void addPressSection(CustomBookInfo pressInfo, ArrayList<BookInfoItem> books) {
        addSection(pressInfo, books);
        selection.items.addAll(books);
    }

    /**
     * Opens the section of the press named pressName.
     */
    public void selectPress(String pressName) {
        expandSection(pressName);
    }

    /**
     * Keeps one book selected and hands the clicks on to the screen.
     */
    private static class Selection implements BookSelectListener {
        final List<BookInfoItem> items = new ArrayList<>();
        final BookSelectionListener listener;

        Selection(BookSelectionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBookItemClick(BookInfoItem item) {
            for (BookInfoItem book : items) {
                book.isSelected = book == item;
            }
            if (listener != null) {
                listener.onBookItemSelected(item);
            }
        }

        @Override
        public void onSectionClick(PressInfoSection section) {
            if (listener != null) {
                listener.onPressSelected(section);
            }
        }
    }
}
