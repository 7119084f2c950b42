package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.community.activities.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

/** A tap on one cell of the nine-picture grid opens the post's pictures in the picture viewer, at that one. */
public class ImageClickListener implements View.OnClickListener {

    private final NineGridImageView grid;
    private final List<String> imageUrls;
    private final int index;

    public ImageClickListener(NineGridImageView grid, List<String> imageUrls, int index) {
        this.grid = grid;
        this.imageUrls = imageUrls;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(grid.context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URL_LIST, new ArrayList<String>(imageUrls));
        intent.putExtra(ImagePagerActivity.EXTRA_SELECTED_INDEX, index);
        grid.context.startActivity(intent);
    }
}
