package com.iflytek.elpmobile.smartlearning.ui.shits;

import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.community.activities.ImagePagerActivity;

import java.util.ArrayList;

/** A tap on the single picture opens it in the picture viewer (nothing before it has an address). */
public class PictureClickListener implements View.OnClickListener {

    private final PlaygroundPicture picture;

    public PictureClickListener(PlaygroundPicture picture) {
        this.picture = picture;
    }

    @Override
    public void onClick(View v) {
        if (picture.imageUrl == null) {
            return;
        }
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(picture.imageUrl);
        Intent intent = new Intent(picture.context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URL_LIST, imageUrls);
        intent.putExtra(ImagePagerActivity.EXTRA_SELECTED_INDEX, 0);
        picture.context.startActivity(intent);
    }
}
