package com.iflytek.elpmobile.paper.ui.learningresource.choosebook;

/**
 * What the choose-book screen of the learning centre hears from ChooseBookAdapter: a book was
 * picked (it is then the only selected one), or a press header was tapped.
 */
public interface BookSelectionListener {
    void onBookItemSelected(BookInfoItem item);

    void onPressSelected(PressInfoSection presses);
}
