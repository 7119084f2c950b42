/*
 * Decodes camera preview frames for QR codes on the thread whose looper runs this handler, and
 * reports each outcome back to another handler. A decode message carries the frame bytes in obj
 * and the width and height in arg1 and arg2. decode builds a luminance source through
 * CameraManager, binarizes it and runs one reused QRCodeReader with the hints fixed in the
 * constructor. Success posts decode_succeeded with the Result and a cropped greyscale bitmap, and
 * a ReaderException leads to decode_failed; a quit message stops the looper.
 */
package com.iflytek.newclass.app_student.plugin.zxing.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.iflytek.app_student.R;
import com.iflytek.newclass.app_student.plugin.zxing.camera.CameraManager;
import com.iflytek.newclass.app_student.plugin.zxing.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;
import java.util.Map;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private Handler mHandler;
    private QRCodeReader mQrCodeReader;
    private final Map<DecodeHintType, Object> mHints;

    /**
     * The given table is changed in place, so the caller's hints object gains the UTF-8 charset,
     * try-harder and QR-only format entries, replacing any values already stored under those keys.
     */
    DecodeHandler(Handler handler, Hashtable<DecodeHintType, Object> hints) {
        mHandler = handler;
        mQrCodeReader = new QRCodeReader();
        mHints = hints;
        mHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        mHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mHints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (R.id.decode == message.what) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Quitting the current looper ends message handling on this thread, so decode messages
            // posted afterwards are not processed.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        long start = System.currentTimeMillis();
        Result rawResult = null;
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            Log.e(TAG, "decode: 开始解析" );
            rawResult = mQrCodeReader.decode(bitmap, mHints);
            Log.e(TAG, "decode: 解析结束" );
        } catch (ReaderException re) {
            ThrowableExtension.printStackTrace(re);
            Log.e(TAG, "decode: 解析报错" + re.toString());
        } finally {
            // The reader is reset after every attempt, whether it found a code or not, because the
            // same instance decodes the next frame.
            mQrCodeReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            // The receiver gets the Result as obj and the greyscale crop in the data bundle under
            // the "barcode_bitmap" key.
            Message message = Message.obtain(mHandler, R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap",
                    source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            // A frame with no readable code still produces a reply, a decode_failed message with
            // no payload.
            Message message = Message.obtain(mHandler, R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
