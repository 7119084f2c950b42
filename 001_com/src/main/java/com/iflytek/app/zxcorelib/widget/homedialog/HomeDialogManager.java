package com.iflytek.app.zxcorelib.widget.homedialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps which home dialog (product tag and id) is showing now, and each one shown during this run
 * of the app, in the order shown.
 */
public class HomeDialogManager {

    private static final HomeDialogManager instance = new HomeDialogManager();

    private HomeDialogTagInfo currentTagInfo;
    private final List<HomeDialogTagInfo> shownTagInfos = new ArrayList<>();

    private HomeDialogManager() {
    }

    public static HomeDialogManager getInstance() {
        return instance;
    }

    /** The dialog showing now; null when none is. */
    public synchronized void setCurrentTagInfo(HomeDialogTagInfo tagInfo) {
        currentTagInfo = tagInfo;
    }

    public synchronized void recordShownTagInfo(HomeDialogTagInfo tagInfo) {
        shownTagInfos.add(tagInfo);
    }
}
