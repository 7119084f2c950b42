package com.iflytek.elpmobile.smartlearning.composition.ui;

import com.iflytek.elpmobile.smartlearning.composition.CompositionPage;

public interface CompositionListFragment {
    void setListener(CompositionActivity arg0);

    void finishLoading();

    void showPage(CompositionPage arg0);
    void setTypes(Object arg0, String arg1);

    void setThemes(Object arg0, String arg1);

    public interface ListFragmentListener {
    }
}
