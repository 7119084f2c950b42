package com.iflytek.elpmobile.framework.ui.widget.nineGirdImage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.elpmobile.framework.ui.widget.preview.ImagePreviewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures a NineGridView shows; a tap on one opens them all in the preview page, starting at
 * the tapped one (a subclass may do more first).
 */
public class NineGridViewAdapter {

    protected final Context context;
    private final List<ImageInfo> imageInfo;

    public NineGridViewAdapter(Context context, List<ImageInfo> imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo == null ? new ArrayList<ImageInfo>() : imageInfo;
    }

    public List<ImageInfo> getImageInfo() {
        return imageInfo;
    }

    protected void onImageItemClick(Context context, NineGridView view, int index, List<ImageInfo> images) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("IMAGE_INFO", (Serializable) new ArrayList<ImageInfo>(images));
        bundle.putInt("CURRENT_ITEM", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
