package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;

import java.util.List;

/**
 * The secret-paper (volume) rows of a learning-centre block: the rows of KeywordPaperListAdapter. The
 * block's config status gates them: only status 1 opens or downloads a paper, any other status
 * answers with the same "not supported" toast as the block's more link.
 */
public class SecretPaperAdapter extends KeywordPaperListAdapter<VolumeInfo> {

    private int status = 1;

    public SecretPaperAdapter(Context context, List<VolumeInfo> volumes) {
        super(context, "", volumes);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        if (status != 1) {
            CustomToast.show(v.getContext(), "暂不支持此功能", 2000);
            return;
        }
        super.onClick(v);
    }
}
