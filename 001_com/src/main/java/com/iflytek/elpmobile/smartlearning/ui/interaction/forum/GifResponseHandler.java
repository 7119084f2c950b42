package com.iflytek.elpmobile.smartlearning.ui.interaction.forum;

import android.view.View;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import pl.droidsonroids.gif.GifDrawable;

/** Shows a downloaded animated picture in the viewer's page and hides the loading bar. */
public class GifResponseHandler extends AsyncHttpResponseHandler {
    private final ImagePagerActivity activity;
    private final ImageView imageView;

    public GifResponseHandler(ImagePagerActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingBar.setVisibility(View.GONE);
        if (responseBody == null) {
            return;
        }
        try {
            imageView.setImageDrawable(new GifDrawable(responseBody));
        } catch (Exception e) {
            imageView.setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.loadingBar.setVisibility(View.GONE);
    }
}
