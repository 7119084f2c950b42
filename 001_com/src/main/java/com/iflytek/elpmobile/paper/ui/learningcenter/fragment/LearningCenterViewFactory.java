package com.iflytek.elpmobile.paper.ui.learningcenter.fragment;

import android.view.View;

import com.iflytek.elpmobile.paper.ui.learningcenter.view.BookDetailView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.HighFrequencyTopicView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.HotTopicView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.IServerConfigView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.LearningCenterMenuView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.TopQualityPaperView;
import com.iflytek.elpmobile.paper.ui.learningcenter.view.VideoStudyView;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ServerConfigMenu;

/**
 * Turns the learning centre's configuration entries into its blocks: the entry's code names the
 * block; the list (the config view) builds or reuses it, and the block gets its entry (whose
 * status the block reads). Entries with an unknown code give no block.
 */
public class LearningCenterViewFactory extends LearningCenterConfigMvpContract.BaseLearningCenterViewFactory {

    public static final String CODE_BOOK_DETAIL = "BOOK_DETAIL";
    public static final String CODE_MENU = "MENU";
    public static final String CODE_TOP_QUALITY_PAPER = "TOP_QUALITY_PAPER";
    public static final String CODE_HOT_TOPIC = "HOT_TOPIC";
    public static final String CODE_HIGH_FREQUENCY_TOPIC = "HIGH_FREQUENCY_TOPIC";
    public static final String CODE_VIDEO_STUDY = "VIDEO_STUDY";

    private final LearningCenterConfigMvpContract.ILearningCenterConifgView configView;

    public LearningCenterViewFactory(LearningCenterConfigMvpContract.ILearningCenterConifgView configView) {
        this.configView = configView;
    }

    private static Class<? extends View> blockOf(String code) {
        if (CODE_BOOK_DETAIL.equals(code)) {
            return BookDetailView.class;
        } else if (CODE_MENU.equals(code)) {
            return LearningCenterMenuView.class;
        } else if (CODE_TOP_QUALITY_PAPER.equals(code)) {
            return TopQualityPaperView.class;
        } else if (CODE_HOT_TOPIC.equals(code)) {
            return HotTopicView.class;
        } else if (CODE_HIGH_FREQUENCY_TOPIC.equals(code)) {
            return HighFrequencyTopicView.class;
        } else if (CODE_VIDEO_STUDY.equals(code)) {
            return VideoStudyView.class;
        }
        return null;
    }

    @Override
    public View createView(ServerConfigMenu configMenu) {
        if (configView == null || configMenu == null) {
            return null;
        }
        Class<? extends View> block = blockOf(configMenu.getCode());
        if (block == null) {
            return null;
        }
        View view = configView.getConfigView(block);
        if (view instanceof IServerConfigView) {
            ((IServerConfigView) view).setConfig(configMenu);
        }
        return view;
    }
}
