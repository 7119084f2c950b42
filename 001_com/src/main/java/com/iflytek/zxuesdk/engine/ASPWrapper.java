/*
 * Runs answer-sheet image processing off the caller's thread. Each public request method packs its
 * arguments into a Bundle, stores the caller's callback in a field, and posts a message to a
 * HandlerThread. That thread's handler calls the native engine through ASPEngineManager and
 * reports back through the stored callback. One engine handle is created lazily and kept in a
 * static field, so every instance shares it until releaseEngine zeroes it. Page layouts are read
 * from TemplateParser. OMR recognition submits one task per template item to a thread pool, and
 * updateOmrResult merges per-item answers under a class lock, posting the final result once it has
 * been called as many times as there are items. Each callback lives in a single field, so a new
 * request replaces the callback of any request of the same kind still queued.
 */
package com.iflytek.zxuesdk.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.zxuesdk.asp.ASPImage;
import com.iflytek.zxuesdk.asp.ASP_Rect;
import com.iflytek.zxuesdk.asp.AdmItem;
import com.iflytek.zxuesdk.asp.AdmTicketResult;
import com.iflytek.zxuesdk.asp.CheckBoxInfo;
import com.iflytek.zxuesdk.asp.CheckValidResult;
import com.iflytek.zxuesdk.asp.CorrectionResult;
import com.iflytek.zxuesdk.asp.FillGapInfo;
import com.iflytek.zxuesdk.asp.HWCheckBoxResult;
import com.iflytek.zxuesdk.asp.OMRItemRawResult;
import com.iflytek.zxuesdk.asp.ObjItem;
import com.iflytek.zxuesdk.callback.interfaces.CropCallback;
import com.iflytek.zxuesdk.callback.interfaces.HWCheckBoxRecognizeCallback;
import com.iflytek.zxuesdk.callback.interfaces.ImageCorrectionCallback;
import com.iflytek.zxuesdk.callback.interfaces.ImageValidCallback;
import com.iflytek.zxuesdk.callback.interfaces.OMRCallback;
import com.iflytek.zxuesdk.callback.interfaces.PictureSaveCallback;
import com.iflytek.zxuesdk.callback.interfaces.entities.OMRRecognitionResult;
import com.iflytek.zxuesdk.json.TemplateParser;
import com.iflytek.zxuesdk.json.model.PageSheetItem;
import com.iflytek.zxuesdk.util.CommonUtils;
import com.iflytek.zxuesdk.util.FileManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ASPWrapper {

    /**
     * Image Recognition Constant
     */
    private static final int MSG_IMG_CORRECTION = 1001;
    /**
     * Message codes for mASPWrapperHandler. Each one maps to a single handle* method in
     * ASPWrapperHandler.handleMessage.
     */
    private static final int MSG_IMG_RECOGNITION = 1002;
    private static final int MSG_IMG_RECOGNITION_RESULT = 1003;
    private static final int MSG_IMG_FILLBLANK_CROP = 1004;
    private static final int MSG_IMG_COMPOSITION_CROP = 1005;
    private static final int MSG_IMG_VALID = 1006;
    private static final int MSG_IMG_RECOGNITION_HW_CHECKBOX = 1007;

    /**
     * Image Save Constant
     */
    private static final int MSG_SAVE_IMG_CORRECTION = 2001;
    private static final int MSG_SAVE_IMG_CROP = 2002;

    /**
     * Native engine handle, 0 while no engine exists. Because the field is static, all ASPWrapper
     * instances share one engine, and releaseEngine on any of them drops it for all.
     */
    private static int nativePtr;

    private String SAVEFILE_WORKTHREAD = "SAVEFILE_WORKTHREAD";
    private String ASPWRAPPER_WORKTHREAD = "ASPWRAPPER_WORKTHREAD";

    private Context mContext;

    private ASPEngineManager mASPEngineManager;

    /**
     * Rebuilt for each recognition request, with one party per template item on the page.
     */
    private CyclicBarrier mCyclicBarrier = null;

    private OMRCallback omrCallback;

    private ImageCorrectionCallback mImageCorrectioncallback;
    private ImageValidCallback mImageValidCallback = null;
    private CropCallback mCompositionCropCallback;
    private CropCallback mFillBlankCropCallback;
    private HWCheckBoxRecognizeCallback mHWCheckBoxRecognizeCallback;

    private PictureSaveCallback mImageCorrectionSaveCallback;

    /**
     * Accumulator for the current recognition run. handleImageRecognition creates it,
     * updateOmrResult fills it, and it is set to null after delivery.
     */
    private OMRRecognitionResult mOMRRecognitionResult;

    private HandlerThread mASPWrapperThread;
    private HandlerThread mSaveFileThread;
    private ASPWrapperHandler mASPWrapperHandler;
    private SaveFileHandler mSaveFileHandler;

    private ExecutorService mExecutor = null;

    /**
     * Checked before every work message kind except validation. OMRRecognition resets it to false.
     */
    private boolean mIsCancelRec = false;

    /**
     * mOmrTaskNumber counts updateOmrResult calls in the current run, and mOmrDoneNumber holds how
     * many calls are expected. When the two become equal, the result is delivered.
     */
    private int mOmrTaskNumber;
    private int mOmrDoneNumber;

    public ASPWrapper(Context context) {
        this.mContext = context;
        mASPEngineManager = new ASPEngineManager();
        // The worker threads start here, so both handlers exist before any request method posts to
        // them.
        initWorkThread();
    }

    public ASPEngineManager getASPEngineManager() {
        return mASPEngineManager;
    }

    public boolean isCancel() {
        return mIsCancelRec;
    }

    public static int getNativePtr() {
        return nativePtr;
    }

    private void initWorkThread() {
        // The null check keeps repeated calls from starting extra threads. releaseEngine sets the
        // thread fields back to null.
        if (mASPWrapperThread == null) {
            mASPWrapperThread = new HandlerThread(ASPWRAPPER_WORKTHREAD);
            mSaveFileThread = new HandlerThread(SAVEFILE_WORKTHREAD);
            mASPWrapperThread.start();
            mSaveFileThread.start();
            mASPWrapperHandler = new ASPWrapperHandler(mASPWrapperThread.getLooper(), new WeakReference<ASPWrapper>(this));
            // This handler is built on mASPWrapperThread's looper, not mSaveFileThread's. Save
            // messages therefore run on the same thread as work messages, after any already
            // queued.
            mSaveFileHandler = new SaveFileHandler(mASPWrapperThread.getLooper(), new WeakReference<ASPWrapper>(this));
        }
    }

    /**
     * Dispatches work messages on the worker thread. It holds the wrapper weakly, so a queued
     * message does not keep a discarded wrapper alive; once the wrapper is collected, messages are
     * dropped.
     */
    static class ASPWrapperHandler extends Handler {

        private WeakReference<ASPWrapper> weekASPWrapper;

        public ASPWrapperHandler(Looper looper, WeakReference<ASPWrapper> weekASPWrapper) {
            super(looper);
            this.weekASPWrapper = weekASPWrapper;
        }

        @Override
        public void handleMessage(Message msg) {
            ASPWrapper wrapper = weekASPWrapper.get();
            if (wrapper != null) {
                switch (msg.what) {
                    case MSG_IMG_CORRECTION:
                        if(!wrapper.mIsCancelRec)
                            wrapper.handleImageCorrection(msg.getData());
                        break;
                    case MSG_IMG_RECOGNITION:
                        if(!wrapper.mIsCancelRec)
                            wrapper.handleImageRecognition(msg.getData());
                        break;
                    case MSG_IMG_RECOGNITION_RESULT:
                        if(!wrapper.mIsCancelRec)
                            wrapper.handleImageRecognitionResult();
                        break;
                    case MSG_IMG_FILLBLANK_CROP:
                        if(!wrapper.mIsCancelRec)
                            wrapper.handleCropFillBlank(msg.getData());
                        break;
                    case MSG_IMG_COMPOSITION_CROP:
                        if(!wrapper.mIsCancelRec)
                            wrapper.handleCropComposition(msg.getData());
                        break;
                    case MSG_IMG_VALID:
                        // Validation runs even while recognition is cancelled.
                        if(wrapper != null)
                            wrapper.handleImageValid(msg.getData());
                        break;
                    case MSG_IMG_RECOGNITION_HW_CHECKBOX:
                        if(!wrapper.mIsCancelRec)
                            wrapper.handleHWCheckBox(msg.getData());
                        break;
                }
            }
        }
    }

    /**
     * Dispatches only save requests for corrected images; any other code is ignored.
     */
    static class SaveFileHandler extends Handler {

        private WeakReference<ASPWrapper> weekASPWrapper;

        public SaveFileHandler(Looper looper, WeakReference<ASPWrapper> weekASPWrapper) {
            super(looper);
            this.weekASPWrapper = weekASPWrapper;
        }

        @Override
        public void handleMessage(Message msg) {
            ASPWrapper wrapper = weekASPWrapper.get();
            if (wrapper != null) {
                switch (msg.what) {
                    case MSG_SAVE_IMG_CORRECTION:
                        wrapper.handleSaveCorrection(msg.getData());
                        break;
                }
            }
        }
    }

    /**
     * Creates the engine only when no handle exists; later calls ignore modeType and cfg. It
     * returns 0 whatever the native call returned.
     */
    private int createEngine(int modeType, String cfg) {
        if (nativePtr == 0) {
            nativePtr = mASPEngineManager.createEngine(modeType, cfg);
        }
        return 0;
    }

    // //////////////////////////
    // //// 模板解析 /////
    // //////////////////////////

    public void parseTemplate(String template) {
        TemplateParser.parseRecognizeArea(template);
    }

    // //////////////////////////
    // //// 图像预校验 /////
    // //////////////////////////

    public CorrectionResult imageValid(String rawImgPath, byte[] rawImageData, String correctedImagePath, int pageIndex, ImageValidCallback imageValidCallback) {
        // The engine is created on the caller's thread before the request is queued, so the worker
        // thread finds nativePtr already set.
        createEngine(0, TemplateParser.getOmrConfig(mContext));
        this.mImageValidCallback = imageValidCallback;
        Message msg = new Message();
        msg.what = MSG_IMG_VALID;
        Bundle bundle = new Bundle();
        bundle.putString("RawImagePath", rawImgPath);
        bundle.putString("CorrectedImagePath", correctedImagePath);
        bundle.putByteArray("RawImageByteArray", rawImageData);
        bundle.putInt("PageIndex", pageIndex);
        msg.setData(bundle);
        mASPWrapperHandler.sendMessage(msg);
        // The outcome reaches ImageValidCallback on the worker thread; this method always returns
        // null.
        return null;
    }

    // //////////////////////////
    // //// 图像矫正 /////
    // //////////////////////////

    public CorrectionResult imageCorrection(String rawImgPath, byte[] rawImageData, String correctedImagePath, int pageIndex, ImageCorrectionCallback imageCorrectioncallback, PictureSaveCallback imageCorrectionSaveCallback) {
        // Returns null. The correction result goes to imageCorrectioncallback, and on success a
        // save is queued that reports to imageCorrectionSaveCallback.
        createEngine(0, TemplateParser.getOmrConfig(mContext));
        this.mImageCorrectioncallback = imageCorrectioncallback;
        this.mImageCorrectionSaveCallback = imageCorrectionSaveCallback;

        Message msg = new Message();
        msg.what = MSG_IMG_CORRECTION;
        Bundle bundle = new Bundle();
        bundle.putString("RawImagePath", rawImgPath);
        bundle.putString("CorrectedImagePath", correctedImagePath);
        bundle.putByteArray("RawImageByteArray", rawImageData);
        bundle.putInt("PageIndex", pageIndex);
        msg.setData(bundle);
        mASPWrapperHandler.sendMessage(msg);
        return null;
    }

    // //////////////////////////
    // ///// 图像识别 /////
    // //////////////////////////
    public String OMRPagination(ASPImage image) {
        // Runs synchronously on the caller's thread. It uses nativePtr as it stands and does not
        // call createEngine.
        ObjItem item = TemplateParser.getPagination();
        OMRItemRawResult result = mASPEngineManager.OMRRecognition(nativePtr, item, null, image, "com.iflytek.zxuesdk.asp.OMRItemRawResult");
        // Returns the raw answer string only when the engine reports error code 0. A null result
        // or any nonzero code gives null.
        if (result != null) {
            if (result.getmErrorCode() == 0) {
                return result.getmResult();
            }
        }
        return null;

    }

    public String DetectAdmTicket(ASPImage image, int pageIndex) {
        // Follows the same pattern as OMRPagination: synchronous, uses the admission-ticket area
        // of the given page, and returns null on failure.
        AdmItem item = TemplateParser.getAdmissionAreaOfPage(pageIndex);
        AdmTicketResult result = mASPEngineManager.DetectAdmTicket(nativePtr, item, image, "com.iflytek.zxuesdk.asp.AdmTicketResult");
        if (result != null) {
            if (result.getmErrorCode() == 0) {
                return result.getmResult();
            }
        }
        return null;
    }


    public int OMRRecognition(String correctedImagePath, ASPImage aspImage, String inputImgPath,
                              int pageIndex, OMRCallback _omrCallback, PictureSaveCallback _imageCorrectionSaveCallback) {
        // Clears any earlier cancel so that the messages queued for this run are processed.
        mIsCancelRec = false;
        this.omrCallback = _omrCallback;
        Message msg = new Message();
        msg.what = MSG_IMG_RECOGNITION;
        Bundle bundle = new Bundle();
        bundle.putSerializable("CorrectedAspImage", aspImage);
        bundle.putString("CorrectedImagePath", correctedImagePath);
        bundle.putInt("PageIndex", pageIndex);
        msg.setData(bundle);
        mASPWrapperHandler.sendMessage(msg);
        return 0;
    }

    // //////////////////////////
    // /// 填空题拆分 /////
    // //////////////////////////

    public void CropFillBlank(String resultCrop, FillGapInfo fillGapInfo, ASPImage correctedAspImage, CropCallback cropCallback) {
        this.mFillBlankCropCallback = cropCallback;
        Message msg = new Message();
        msg.what = MSG_IMG_FILLBLANK_CROP;
        Bundle bundle = new Bundle();
        bundle.putSerializable("CorrectedAspImage", correctedAspImage);
        bundle.putSerializable("Fill_Gap_Info", fillGapInfo);
        bundle.putString("CropImagePath", resultCrop);
        msg.setData(bundle);
        mASPWrapperHandler.sendMessage(msg);
    }

    // //////////////////////////
    // /// 作文拆分 /////
    // //////////////////////////

    public void CropComposition(String resultCrop, FillGapInfo fillGapInfo, ASPImage correctedAspImage, CropCallback cropCallback) {
        this.mCompositionCropCallback = cropCallback;
        Message msg = new Message();
        msg.what = MSG_IMG_COMPOSITION_CROP;
        Bundle bundle = new Bundle();
        bundle.putSerializable("CorrectedAspImage", correctedAspImage);
        bundle.putSerializable("Fill_Gap_Info", fillGapInfo);
        bundle.putString("CropImagePath", resultCrop);
        msg.setData(bundle);
        mASPWrapperHandler.sendMessage(msg);
    }

    // //////////////////////////
    // //// 手写填空题选择题识别 /////
    // //////////////////////////

    public void RecognizeHWCheckBox(String rawImgPath, int tagId, String resultImgPath,
                                    HWCheckBoxRecognizeCallback callback) {
        this.mHWCheckBoxRecognizeCallback = callback;
        // Entries are stored with putSerializable and read back with getSerializable and casts in
        // handleHWCheckBox, so keys and types must stay in step on both sides.
        Message msg = Message.obtain();
        msg.what = MSG_IMG_RECOGNITION_HW_CHECKBOX;
        Bundle bundle = new Bundle();
        bundle.putSerializable("CropImagePath", rawImgPath);
        bundle.putSerializable("OutputImgPath", resultImgPath);
        bundle.putSerializable("SubjectiveTopicStartIndex", tagId);
        msg.setData(bundle);
        mASPWrapperHandler.sendMessage(msg);
    }

    private void handleImageValid(Bundle imageValidBundle) {
        String rawImgPath = imageValidBundle.getString("RawImagePath");
        byte[] rawImgData = imageValidBundle.getByteArray("RawImageByteArray");
        int pageIndex = imageValidBundle.getInt("PageIndex");
        // A size of 0 goes to the engine when only a file path is given.
        int nSize = 0;
        if (rawImgData != null) {
            nSize = rawImgData.length;
        }
        CheckValidResult result = new CheckValidResult();
        PageSheetItem checkValidResult = TemplateParser.getPageSheetItemsOfPage(pageIndex);
        // Only the native error code is copied into the result passed to the callback.
        result.setErrorCode(mASPEngineManager.checkPaperValid(nativePtr, checkValidResult.getmLocationInfo(), rawImgPath, rawImgData, nSize));
        if (mImageValidCallback != null){
            mImageValidCallback.onValidResult(result);
        }
    }

    private void handleImageCorrection(Bundle imageCorrectionBundle) {
        String rawImgPath = imageCorrectionBundle.getString("RawImagePath");
        String correctedImagePath = imageCorrectionBundle.getString("CorrectedImagePath");
        int pageIndex = imageCorrectionBundle.getInt("PageIndex");
        PageSheetItem correctionSpec = TemplateParser.getPageSheetItemsOfPage(pageIndex);

        byte[] rawImgData = imageCorrectionBundle.getByteArray("RawImageByteArray");
        int nSize = 0;
        if (rawImgData != null) {
            nSize = rawImgData.length;
        }

        long lBegTime = System.currentTimeMillis();
        Log.d("jdoe", "ImageCorrection:begin");
        CorrectionResult result = mASPEngineManager.imageCorrection(nativePtr, correctionSpec.getmLocationInfo(), rawImgPath, rawImgData, nSize, "com.iflytek.zxuesdk.asp.CorrectionResult");
        Log.d("jdoe", "ImageCorrection:end");
        long lEndTime = System.currentTimeMillis();
        String	sInfo = "矫正时间：" + "\t" + (lEndTime - lBegTime) + "\t";
        FileManager.WriteString2File(sInfo);

        // The callback receives the result before the save is queued. A nonzero error code skips
        // saving entirely.
        if (mImageCorrectioncallback != null)
            mImageCorrectioncallback.onResult(result);
        if (result.getmErrorCode() == 0) {
            Message msg = new Message();
            msg.what = MSG_SAVE_IMG_CORRECTION;
            Bundle bundle = new Bundle();
            // The corrected image travels to the save handler as a Serializable inside the Bundle.
            bundle.putSerializable("CorrectedAspImage", result.getmImage());
            bundle.putString("CorrectedImagePath", correctedImagePath);
            msg.setData(bundle);
            mSaveFileHandler.sendMessage(msg);
        }
    }

    private void handleImageRecognition(Bundle imageRecognitionBundle) {
        ASPImage image = (ASPImage) imageRecognitionBundle.getSerializable("CorrectedAspImage");
        String correctedImagePath = imageRecognitionBundle.getString("CorrectedImagePath");
        int pageIndex = imageRecognitionBundle.getInt("PageIndex");
        PageSheetItem correctionSpec = TemplateParser.getPageSheetItemsOfPage(pageIndex);

        ArrayList<OMRRecognitionResult.OMRResultItem> resultList = new ArrayList<OMRRecognitionResult.OMRResultItem>();
        mOMRRecognitionResult = new OMRRecognitionResult(0, resultList);

        mOmrTaskNumber = 0;
        // The number of template items on this page, which is also the number of updateOmrResult
        // calls that complete the run.
        mOmrDoneNumber = correctionSpec.getmObjItems().size();

        // The pool is created lazily and recreated after shutdown. A cached pool starts threads as
        // needed, so all items can run at once.
        if (mExecutor == null || mExecutor.isShutdown()) {
            mExecutor = Executors.newCachedThreadPool();
        }

        if (mOmrDoneNumber == 0) {
            // With no items, the empty result with error code 0 is delivered right away through
            // the normal result message.
            mASPWrapperHandler.sendEmptyMessage(MSG_IMG_RECOGNITION_RESULT);
            return;
        }

        // One barrier party per submitted OmrRunnable. An empty item list would make this
        // constructor throw IllegalArgumentException, so that case is reported above.
        mCyclicBarrier = new CyclicBarrier(correctionSpec.getmObjItems().size());
        // Every task gets the same image, path and barrier, plus one item of its own.
        for (int i = 0; i < mOmrDoneNumber; i++) {
            mExecutor.submit(new OmrRunnable(this, mCyclicBarrier, image, correctedImagePath,
                    correctionSpec.getmObjItems().get(i)));
        }
    }

    private void handleCropFillBlank(Bundle cropFillBlankBundle) {
        ASPImage image = (ASPImage) cropFillBlankBundle.getSerializable("CorrectedAspImage");
        FillGapInfo fillGapInfo = (FillGapInfo) cropFillBlankBundle.getSerializable("Fill_Gap_Info");
        String cropImagePath = cropFillBlankBundle.getString("CropImagePath");
        int ret = mASPEngineManager.DetectFillGap(nativePtr, image, fillGapInfo, cropImagePath);
        if (mFillBlankCropCallback != null) {
            mFillBlankCropCallback.onResult(ret);
        }
    }

    private void handleCropComposition(Bundle cropCompositionBundle) {
        ASPImage image = (ASPImage) cropCompositionBundle.getSerializable("CorrectedAspImage");
        FillGapInfo fillGapInfo = (FillGapInfo) cropCompositionBundle.getSerializable("Fill_Gap_Info");
        String cropImagePath = cropCompositionBundle.getString("CropImagePath");
        ASP_Rect regionRect = new ASP_Rect();
        // The region is shrunk by twice the stroke width on each side. For example, region (100,
        // 50, 400x300) with strokeWidth 3 gives (106, 56, 388x288). A stroke width of at least a
        // quarter of the width or height makes that side zero or negative.
        regionRect.rect_x = fillGapInfo.region.rect_x + fillGapInfo.strokeWidth*2;
        regionRect.rect_y = fillGapInfo.region.rect_y + fillGapInfo.strokeWidth*2;
        regionRect.rect_width = fillGapInfo.region.rect_width - fillGapInfo.strokeWidth*4;
        regionRect.rect_height = fillGapInfo.region.rect_height - fillGapInfo.strokeWidth*4;
        int ret = mASPEngineManager.crop(nativePtr, image, regionRect, cropImagePath);
        if (mCompositionCropCallback != null) {
            mCompositionCropCallback.onResult(ret);
        }
    }

    /**
     * Runs on the worker thread once the last item has reported. The list is cleared right after
     * onResult returns, so a callback that keeps the result object will later find it empty; copy
     * the items inside onResult.
     */
    private void handleImageRecognitionResult() {
        if (omrCallback != null) {
            omrCallback.onResult(mOMRRecognitionResult);
        }
        if (mOMRRecognitionResult != null) {
            mOMRRecognitionResult.getResults().clear();
            mOMRRecognitionResult = null;
        }
        // The counters are reset so the next run starts from zero.
        mOmrTaskNumber = 0;
        mOmrDoneNumber = 0;
    }

    private void handleSaveCorrection(Bundle saveFileBundle) {
        ASPImage image = (ASPImage) saveFileBundle.getSerializable("CorrectedAspImage");
        String correctedImagePath = saveFileBundle.getString("CorrectedImagePath");
        // When the path is null or empty, nothing is saved and the save callback is not called.
        if (!TextUtils.isEmpty(correctedImagePath)) {
            FileManager.createDir(correctedImagePath);
            mASPEngineManager.saveImage(image, correctedImagePath);
            if (mImageCorrectionSaveCallback != null) {
                mImageCorrectionSaveCallback.onResult(true);
            }
        }
    }

    private void handleHWCheckBox(Bundle bundle) {
        String rawImgPath = (String) bundle.getSerializable("CropImagePath");
        String resultImgPath = (String) bundle.getSerializable("OutputImgPath");
        // Unboxes the Integer stored by RecognizeHWCheckBox.
        int tagId = (Integer) bundle.getSerializable("SubjectiveTopicStartIndex");
        CheckBoxInfo info = TemplateParser.getCheckBoxInfo(tagId);
        // There are three early outcomes. With no template info, only tagId is reported, with code
        // 0 and no data. A missing image file reports code -1. A missing or zero-width first
        // option reports code 0 with no data. Only in the remaining case is the native recognizer
        // called.
        if (info == null) {
            if (mHWCheckBoxRecognizeCallback != null) {
                List<Integer> topics = new ArrayList<Integer>();
                topics.add(tagId);
                HWCheckBoxResult result = new HWCheckBoxResult(0, null);
                mHWCheckBoxRecognizeCallback.onResult(topics, result);
            }
        } else {
            List<Integer> topics = info.getNumList();
            if (!FileUtils.isFileExist(rawImgPath)) {
                //纠正图像不存在
                if (mHWCheckBoxRecognizeCallback != null) {
                    HWCheckBoxResult result = new HWCheckBoxResult(-1, null);
                    mHWCheckBoxRecognizeCallback.onResult(topics, result);
                }
            } else if (info.getFirstOption() == null || info.getFirstOption().rect_width <= 0) {
                if (mHWCheckBoxRecognizeCallback != null) {
                    mHWCheckBoxRecognizeCallback.onResult(topics, new HWCheckBoxResult(0, null));
                }
            } else {
                HWCheckBoxResult result = mASPEngineManager.recognizeHWCheckBox(nativePtr, rawImgPath, resultImgPath, info);
                if (mHWCheckBoxRecognizeCallback != null) {
                    mHWCheckBoxRecognizeCallback.onResult(topics, result);
                }
            }
        }
    }

    public int releaseEngine() {
        // Queued messages are dropped before the threads quit, so pending requests never reach
        // their callbacks.
        mASPWrapperHandler.removeCallbacksAndMessages(null);
        mSaveFileHandler.removeCallbacksAndMessages(null);
        CommonUtils.releaseHandlerThread(mASPWrapperThread);
        CommonUtils.releaseHandlerThread(mSaveFileThread);
        mASPWrapperThread = null;
        mSaveFileThread = null;

        // Zeroing nativePtr after release lets createEngine build a new engine later.
        int ret = mASPEngineManager.releaseEngine(nativePtr);
        nativePtr = 0;
        mImageCorrectioncallback = null;
        omrCallback = null;
        mImageCorrectionSaveCallback = null;
        mCompositionCropCallback = null;
        mFillBlankCropCallback = null;
        mHWCheckBoxRecognizeCallback = null;
        return ret;
    }

    /**
     * Merges one item's raw answer into the shared result. It may be called from several pool
     * threads at once, which is why it locks on ASPWrapper.class; that lock is shared by every
     * instance.
     */
    public void updateOmrResult(ObjItem item, OMRItemRawResult result) {
        int errorCode = 0;
        synchronized (ASPWrapper.class) {
            // A missing result adds 1 to the accumulated error code but still counts toward
            // completion below.
            if (result == null || result.getmResult() == null) {
                mOMRRecognitionResult.setmErrorcode(mOMRRecognitionResult.getErrorcode() + 1);
            } else {

                // Answers are separated by '|' and matched by position to the item's question
                // numbers. For example, "A|B|C" with numList {5, 6} adds (5, A) and (6, B) and
                // ignores C. If there are fewer answers than numbers, the error code goes up by 1
                // and no items are added.
                String[] answers = result.getmResult().split("\\|");
                int[] numList = item.getInfo().numList;
                if (answers.length < numList.length) {
                    errorCode += 1;
                } else {
                    for (int i = 0; i < numList.length; i++) {
                        OMRRecognitionResult.OMRResultItem item1 = OMRRecognitionResult.OMRResultItem.spawnNewItem();
                        item1.questionNO(numList[i]);
                        item1.questionAnswer(answers[i]);
                        // The item's error code is added once per question, so code 2 across two
                        // questions adds 4.
                        errorCode += result.getmErrorCode();
                        mOMRRecognitionResult.getResults().add(item1);
                    }
                }
                mOMRRecognitionResult.setmErrorcode((errorCode
                        + mOMRRecognitionResult.getErrorcode()));
            }

            // The call that raises the count to the expected number posts the final result to the
            // worker thread. Items appear in the order calls arrived, not in template order.
            if (++mOmrTaskNumber == mOmrDoneNumber) {
                mASPWrapperHandler.sendEmptyMessage(MSG_IMG_RECOGNITION_RESULT);
            }
        }
    }
}
