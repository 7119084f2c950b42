package com.iflytek.elpmobile.smartlearning;

import com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.emoji.EmojiItem;
import java.util.List;

import com.iflytek.elpmobile.smartlearning.service.ConstellationApiService;
import com.iflytek.elpmobile.smartlearning.service.NoticeService;

public class ServiceFactory {
    public static ServiceFactory getInstance() {
        return null;
    }

    public List<List<EmojiItem>> getInstance() {
        return null;
    }
    public Object getCommunityService() {
        return null;
    }

    public NoticeService getService(byte arg0) {
        return null;
    }

    public ConstellationApiService getService(Byte arg0) {
        return null;
    }

    public Object getWalletService() {
        return null;
    }

    public Object getRequestManager() {
        return null;
    }

    public Object getNoticeService() {
        return null;
    }
}
