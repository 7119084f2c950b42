package com.iflytek.elpmobile.framework.utils.share;

// Written from its callers.
public class ShareChoiceDialog {

    public ShareChoiceDialog(android.app.Activity arg0) {
    }

    public ShareChoiceDialog(com.iflytek.elpmobile.smartlearning.ui.mall.view.ZhiMallActivity arg0) {
    }

    public ShareChoiceDialog() {
    }

    private com.iflytek.elpmobile.framework.utils.share.ShareParams params;

    public void setParams(com.iflytek.elpmobile.framework.utils.share.ShareParams arg0) {
        this.params = arg0;
    }

    private com.iflytek.elpmobile.framework.utils.share.ShareChoiceListener choiceListener;

    public void setChoiceListener(com.iflytek.elpmobile.framework.utils.share.ShareChoiceListener arg0) {
        this.choiceListener = arg0;
    }

    public void show() {
    }

    private com.iflytek.elpmobile.framework.utils.share.ShareParams shareParams;

    public void setShareParams(com.iflytek.elpmobile.framework.utils.share.ShareParams arg0) {
        this.shareParams = arg0;
    }
}
