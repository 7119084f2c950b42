package com.iflytek.elpmobile.smartlearning.composition.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.composition.CompositionPage;

/**
 * The essay list of the composition screen: the title (back, and the type picked from a list),
 * a bar with the theme (picked from a list), and the essays of the current page; pulling down asks
 * for the page before, pulling up for the page after, a tap opens the essay.
 */
public class CompositionListFragment extends Fragment implements CompositionTitle.OnTitleActionListener,
        PullToRefreshBase.OnRefreshListener<ListView>, CompositionListView.OnItemSelectedListener {

    /** What the list asks of its screen. */
    public interface ListFragmentListener {
        void closePage();

        void changeType(String typeId);

        void changeTheme(String themeId);

        void prevPage();

        void nextPage();

        void showDetail(String detailId);
    }

    private ListFragmentListener listener;
    private CompositionTitle titleView;
    private TextView themeView;
    private CompositionListView listView;
    private SubjectChangePopup typePopup;
    private SubjectChangePopup themePopup;

    private String[] types;
    private String typeId;
    private String[] themes;
    private String themeId;
    private CompositionPage page;

    public void setListener(ListFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleView = new CompositionTitle(getActivity());
        titleView.setListener(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        themeView = new TextView(getActivity());
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        themeView.setPadding(padding, padding, padding, padding);
        themeView.setGravity(Gravity.CENTER_VERTICAL);
        themeView.setTextColor(0xFF5ACAB6);
        themeView.setBackgroundColor(0xFFF2F1EE);
        themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemes();
            }
        });
        root.addView(themeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new CompositionListView(getActivity());
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemSelectedListener(this);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        showFilters();
        if (page != null) {
            listView.setCompositions(page);
        }
        return root;
    }

    public void setTypes(String[] types, String typeId) {
        this.types = types;
        this.typeId = typeId;
        showFilters();
    }

    public void setThemes(String[] themes, String themeId) {
        this.themes = themes;
        this.themeId = themeId;
        showFilters();
    }

    private void showFilters() {
        if (titleView != null && typeId != null) {
            titleView.setGrade(typeId);
        }
        if (themeView != null && themeId != null) {
            themeView.setText("主题：" + themeId);
        }
    }

    public void showPage(CompositionPage page) {
        this.page = page;
        if (listView != null) {
            listView.onRefreshComplete();
            listView.setCompositions(page);
        }
    }

    public void finishLoading() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onBackClick() {
        if (listener != null) {
            listener.closePage();
        }
    }

    @Override
    public void onGradeChangeClick() {
        if (types == null || types.length == 0) {
            return;
        }
        if (typePopup == null) {
            typePopup = new SubjectChangePopup(getActivity(), 0);
        }
        if (typePopup.isShowing()) {
            typePopup.dismiss();
            return;
        }
        typePopup.show(titleView, types, indexOf(types, typeId), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typePopup.dismiss();
                typeId = types[position];
                showFilters();
                if (listener != null) {
                    listener.changeType(typeId);
                }
            }
        });
    }

    private void showThemes() {
        if (themes == null || themes.length == 0) {
            return;
        }
        if (themePopup == null) {
            themePopup = new SubjectChangePopup(getActivity(), 1);
        }
        if (themePopup.isShowing()) {
            themePopup.dismiss();
            return;
        }
        themePopup.show(themeView, themes, indexOf(themes, themeId), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                themePopup.dismiss();
                themeId = themes[position];
                showFilters();
                if (listener != null) {
                    listener.changeTheme(themeId);
                }
            }
        });
    }

    private static int indexOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (listener != null) {
            listener.prevPage();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (listener != null) {
            listener.nextPage();
        }
    }

    @Override
    public void onItemSelected(String essayId) {
        if (listener != null) {
            listener.showDetail(essayId);
        }
    }
}
