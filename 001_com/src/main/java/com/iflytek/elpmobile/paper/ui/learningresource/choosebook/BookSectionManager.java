/*
 * Keeps press sections with their books and turns them into the flat header-and-book list that
 * BookSectionAdapter displays. Callers change sections and books by press name, then call refresh,
 * which rebuilds the shared list in place and notifies the adapter. As the adapter's
 * SectionClickListener, it makes headers behave as an accordion, where opening one closes all
 * others. No change is visible until refresh runs.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.BookInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BookSectionManager implements SectionClickListener {

    /**
     * The insertion order of this map is the display order of sections; keys compare by identity,
     * since PressInfoSection does not override equals.
     */
    private LinkedHashMap<PressInfoSection, ArrayList<BookInfoItem>> sectionBooks = new LinkedHashMap<>();
    /**
     * Handed to the adapter once, so it is only cleared and refilled, never replaced; a new list
     * would leave the adapter showing the old one.
     */
    private ArrayList<Object> flatItems = new ArrayList<>();
    /**
     * Name index into sectionBooks; adding a second section with the same name replaces this
     * entry, but both sections stay in sectionBooks.
     */
    private HashMap<String, PressInfoSection> sectionsByName = new HashMap<>();
    private BookSectionAdapter adapter;
    private RecyclerView recyclerView;

    public BookSectionManager(Context context, RecyclerView view, BookSelectListener bookSelectListener, int spanCount) {
        final GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        view.setLayoutManager(manager);
        // The manager registers itself as the adapter's section listener.
        adapter = new BookSectionAdapter(context, flatItems, manager, bookSelectListener, this);
        view.setAdapter(adapter);
        recyclerView = view;
    }

    public void refresh() {
        rebuildFlatItems();
        adapter.notifyDataSetChanged();
    }

    public void addSection(CustomBookInfo pressInfo, ArrayList<BookInfoItem> books) {
        PressInfoSection section = new PressInfoSection(pressInfo.getPressName());
        section.pressInfo = pressInfo;
        sectionsByName.put(section.getName(), section);
        sectionBooks.put(section, books);
    }

    public void clearSections() {
        sectionsByName.clear();
        sectionBooks.clear();
    }

    /**
     * sectionName must already have been added; for an unknown name both lookups return null and
     * the add throws a NullPointerException.
     */
    public void addBook(String sectionName, BookInfoItem book) {
        PressInfoSection section = sectionsByName.get(sectionName);
        sectionBooks.get(section).add(book);
    }

    /**
     * Builds items for the section and marks the selection. With no cached code the first book is
     * selected; otherwise every book whose code equals the cached code is selected, possibly none.
     * Example: codes A, B, C with cached B select only B, and cached null selects A.
     */
    public void setBooksWithSelection(String sectionName, ArrayList<BookInfo> bookInfos, String cachedBookCode) {
        ArrayList<BookInfoItem> books = new ArrayList<>();
        if (cachedBookCode == null) {
            for (int i=0;i<bookInfos.size();i++) {
                BookInfo bookInfo = bookInfos.get(i);
                BookInfoItem item = new BookInfoItem(bookInfo, sectionsByName.get(sectionName));
                if (i == 0) {
                    item.isSelected = true;
                }
                books.add(item);
            }
        } else {
            for (BookInfo bookInfo : bookInfos) {
                BookInfoItem item = new BookInfoItem(bookInfo, sectionsByName.get(sectionName));
                if (TextUtils.equals(cachedBookCode, bookInfo.getCode())) {
                    item.isSelected = true;
                }
                books.add(item);
            }
        }
        // Replaces the contents of the section's existing list rather than mapping a new one.
        sectionBooks.get(sectionsByName.get(sectionName)).clear();
        sectionBooks.get(sectionsByName.get(sectionName)).addAll(books);
    }

    /**
     * Works like setBooksWithSelection but leaves every book unselected.
     */
    public void setBooks(String sectionName, ArrayList<BookInfo> bookInfos) {
        ArrayList<BookInfoItem> books = new ArrayList<>();
        for (BookInfo bookInfo : bookInfos) {
            BookInfoItem item = new BookInfoItem(bookInfo, sectionsByName.get(sectionName));
            books.add(item);
        }
        sectionBooks.get(sectionsByName.get(sectionName)).clear();
        sectionBooks.get(sectionsByName.get(sectionName)).addAll(books);
    }

    public void removeBook(String sectionName, BookInfoItem book) {
        PressInfoSection section = sectionsByName.get(sectionName);
        sectionBooks.get(section).remove(book);
    }

    public void removeSection(String sectionName) {
        PressInfoSection section = sectionsByName.get(sectionName);
        sectionBooks.remove(section);
        sectionsByName.remove(sectionName);
    }

    /**
     * Example: P expanded with books b1 and b2, then Q collapsed, gives [P, b1, b2, Q]; a
     * collapsed section adds only its header.
     */
    private void rebuildFlatItems() {
        flatItems.clear();
        Iterator<Map.Entry<PressInfoSection, ArrayList<BookInfoItem>>> it = sectionBooks.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<PressInfoSection, ArrayList<BookInfoItem>> entry = it.next();
            PressInfoSection section = entry.getKey();
            flatItems.add(section);
            if (section.isExpanded) {
                ArrayList<BookInfoItem> books = entry.getValue();
                flatItems.addAll(books);
            }
        }
    }

    public void expandSection(String sectionName) {
        PressInfoSection section = sectionsByName.get(sectionName);
        if (section != null) {
            section.isExpanded = true;
        }
    }

    /**
     * Returns false both for an unknown section and for a section with an empty list.
     */
    public boolean hasBooks(PressInfoSection section) {
        ArrayList<BookInfoItem> books = sectionBooks.get(section);
        if (books == null || books.size() == 0) {
            return false;
        }
        return true;
    }

    public void setAdapterClickEnabled(boolean enabled) {
        adapter.setClickEnabled(enabled);
    }

    @Override
    public void onSectionExpand(PressInfoSection section, boolean expand) {
        // Ignores the event during a layout pass, because refresh notifies the adapter and
        // RecyclerView rejects data-change notifications while it computes layout.
        if (recyclerView.isComputingLayout()) {
            return;
        }
        section.isExpanded = expand;
        refresh();
    }

    @Override
    public void onSectionClick(PressInfoSection section) {
        if (recyclerView.isComputingLayout()) {
            return;
        }
        // Collapses every other section. Example: with A open, tapping B closes A and opens B, and
        // tapping B again closes all.
        Iterator<Map.Entry<PressInfoSection, ArrayList<BookInfoItem>>> it = sectionBooks.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<PressInfoSection, ArrayList<BookInfoItem>> entry = it.next();
            System.out.println(entry.getKey() + ":" + entry.getValue());
            if (!entry.getKey().equals(section)) {
                entry.getKey().isExpanded = false;
            }
        }
        section.isExpanded = !section.isExpanded;
        refresh();
    }
}
