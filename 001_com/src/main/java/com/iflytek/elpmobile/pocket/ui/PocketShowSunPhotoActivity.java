/*
 * Shows a photo decoded from a file path passed in the intent. The back button closes the screen.
 * The right header button sends message 20011 to the sun photo screen, then closes this one. If
 * decoding runs out of memory, a toast is shown and the screen closes.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.BaseActivity;
import com.iflytek.elpmobile.framework.utils.BitmapUtil;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

/**
 * 用来查看晒出来的照片
 */

public class PocketShowSunPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The intent key holding the path of the photo to show.
     */
    private static final String URI_KEY = "uri";

    /**
     * A null context launches nothing, and the path is passed as a string extra.
     */
    public static final void start(Context context, String uri) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra(URI_KEY, uri);
            intent.setClass(context, PocketShowSunPhotoActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_show_sun_photo);

        findViewById(R.id.img_head_back).setOnClickListener(this);
        findViewById(R.id.img_head_right_img).setOnClickListener(this);

        ((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_p_see_photo);

        try {
            // Only OutOfMemoryError is caught around the decode. In that case the screen shows a
            // failure toast and finishes before anything is displayed.
            Bitmap bitmap = BitmapUtil.decodeFile(getIntent().getStringExtra(URI_KEY));
            ImageView imageView = (ImageView) findViewById(R.id.img_show);
            imageView.setImageBitmap(bitmap);
        }catch (OutOfMemoryError e) {
            CommonUtils.showToast(this, getString(R.string.str_p_show_pic_failure));
            finish();
        }
    }

    /**
     * The message carries only its what code, 20011, and no object. The screen finishes after
     * sending it.
     */
    private void notifySunPhotoList() {
        Message msg = Message.obtain();
        msg.what = 20011;
        AppEngine.getInstance().getCoreManager().sendMessage(PocketSunPhotoActivity.class, msg);

        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.img_head_back) {
            finish();
        } else if(id == R.id.img_head_right_img) {
            notifySunPhotoList();
        }
    }
}
