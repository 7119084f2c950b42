/*
 * Shows a picture from the launching intent's data URI in a crop view and, on save, writes the
 * cropped bitmap to the path in the "savePath" extra. The crop size comes from the "cropWidth" and
 * "cropHeight" extras, both defaulting to 200. The result is RESULT_OK only after a non-null crop
 * is saved; back, discard, a failed load or an empty crop finish with the default cancelled
 * result.
 */
package com.iflytek.elpmobile.smartlearning.CropImage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.BitmapUtils;
import com.iflytek.elpmobile.framework.utils.ImageFileUtils;
import com.iflytek.elpmobile.smartlearning.R;

public class CCropImageActivity extends Activity implements OnClickListener {
	private CCropImageView cropImageView = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Window features must be requested before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ccropimage);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  

		findViewById(R.id.imageViewGoBack).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.discard).setOnClickListener(this);

		cropImageView = (CCropImageView)findViewById(R.id.image);
				
		loadCropImage();
	}

	private void loadCropImage(){
		Uri uri = getIntent().getData();
        // The decode is asked for a bitmap sampled for 720 by 720; null means the image could not
        // be read, and the activity closes with a toast.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(getBaseContext(), uri, 720, 720);
		if(bitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

			cropImageView.setCropImage(drawable, getIntent().getIntExtra("cropWidth", 200), getIntent().getIntExtra("cropHeight", 200));
		} else  {
            CustomToast.show(
                    getBaseContext(),
                    "图片读取失败！",
                    2000);
            finish();
        }
	}
	private void cancelAndFinish() {
		setResult(RESULT_CANCELED);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imageViewGoBack:
			cancelAndFinish();
			break;
		case R.id.save:
			Bitmap image = cropImageView.getCroppedBitmap();
			if(image != null){
				ImageFileUtils.saveBitmap(image, getIntent().getStringExtra("savePath"));
                // Tells the media scanner about the saved file so it is indexed.
                MediaScannerConnection.scanFile(this, new String[]{getIntent().getStringExtra("savePath")}, null, null);
				setResult(RESULT_OK);
			}
			// Finishes even when the crop is null, leaving the result unset.
			finish();
			break;
		case R.id.discard:
			cancelAndFinish();
			break;
		default:
			break;
		}
	}
}
