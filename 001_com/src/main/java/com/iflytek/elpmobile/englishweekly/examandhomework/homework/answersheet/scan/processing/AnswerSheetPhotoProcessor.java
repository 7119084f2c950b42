/*
 * Runs one captured answer-sheet photo through a chain of SDK steps: image correction, page
 * selection, student id assignment, OMR, and cropping of subjective topic areas. Each step posts a
 * message to mHandler that starts the next step. The steps share the per-photo fields rawImage,
 * correctedImage, pageIndex and identifyResult, which processPhoto resets, so a caller should let
 * one chain end before starting another. OMR marks become per-question scan results keyed by
 * question-id lists, and the AnswerSheetKeyIndex built from the sheet tells objective, fill-blank
 * and composition questions apart. Outcomes reach the IdentifyCallback as onSuccess with
 * identifyResult or onError with a message.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.processing;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.ASRErrorInfo;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetIdentifyResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetImageFiles;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetModel;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.AnswerSheetTopicScanResult;
import com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model.SubjTopicLocationInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;
import com.iflytek.zxuesdk.SDKWrapper;
import com.iflytek.zxuesdk.asp.ASPImage;
import com.iflytek.zxuesdk.asp.CheckValidResult;
import com.iflytek.zxuesdk.asp.CorrectionResult;
import com.iflytek.zxuesdk.asp.HWCheckBoxResult;
import com.iflytek.zxuesdk.callback.interfaces.ImageCorrectionCallback;
import com.iflytek.zxuesdk.callback.interfaces.ImageValidCallback;
import com.iflytek.zxuesdk.callback.interfaces.OMRCallback;
import com.iflytek.zxuesdk.callback.interfaces.PictureSaveCallback;
import com.iflytek.zxuesdk.callback.interfaces.entities.OMRRecognitionResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnswerSheetPhotoProcessor {
    /**
     * Names the saved copies of one photo. It is set only when PocketConstants.NEED_SAVE_PHOTO is
     * on and is reused later for the placeholder and cropped-image saves.
     */
    private String photoTimestamp;
    /**
     * Message codes private to mHandler; each code names either the next step to run or the
     * outcome to report to the callback.
     */
    private final int MSG_CORRECT_IMAGE = 1009;
    private final int MSG_DETECT_PAGE = 1010;
    private final int MSG_PAGE_FAILED = 1011;
    private final int MSG_PAGE_OK = 1012;
    private final int MSG_STUDENT_ID_FAILED = 1013;
    private final int MSG_OMR_START = 1014;
    private final int MSG_OMR_ERROR = 1015;
    private final int MSG_OMR_DONE = 1016;
    private final int MSG_CROP_SUCCESS = 1017;
    private final int MSG_CROP_FAILED = 1018;
    private final int MSG_HANDWRITING_DONE = 1019;
    private final int MSG_HANDWRITING_FAILED = 1020;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the processor. SDK
     * callbacks post here, which brings each next step and every callback call back onto that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
            case MSG_CORRECT_IMAGE:
                correctImage();
                break;
            case MSG_DETECT_PAGE:
                detectPageIndex();
                break;
            case MSG_PAGE_FAILED:
                if (mCallback != null) {
                    mCallback.onError("页码识别失败");
                }
                break;
            // Page 0 is labelled "A" and any other page "B".
            case MSG_PAGE_OK:
                identifyResult.mPageIndex = (pageIndex == 0 ? "A"
                        : "B");
                recognizeStudentId();
                break;
            case MSG_STUDENT_ID_FAILED:
                if (mCallback != null) {
                    mCallback.onError("学号识别失败");
                }
                break;
            case MSG_OMR_START:
                runOmr();
                break;
            case MSG_OMR_ERROR:
                if (mCallback != null) {
                    mCallback.onError((String) message.obj);
                }
                break;
            case MSG_OMR_DONE:
                cropTopics();
                break;
            case MSG_CROP_SUCCESS:
                if (mCallback != null) {
                    mCallback.onSuccess(identifyResult);
                }
                break;
            case MSG_CROP_FAILED:
                if (mCallback != null) {
                    mCallback.onError((String) message.obj);
                }
                break;
            case MSG_HANDWRITING_DONE:
                if (mCallback != null) {
                    mCallback.onSuccess(identifyResult);
                }
                break;
            case MSG_HANDWRITING_FAILED:
                if (mCallback != null) {
                    mCallback.onError((String) message.obj);
                }
                break;
            default:
                break;
            }
        };
    };

    private static final String TAG = "AnswerSheetPhotoProcessor";

    private AnswerSheetKeyIndex keyIndex;
    private SDKWrapper mSdk;
    private IdentifyCallback mCallback;
    private String mSaveDir;
    private String mStudentId;

    private byte[] rawImage;
    private AnswerSheetIdentifyResult identifyResult;
    /**
     * Null until correctImage succeeds; OMR and cropping both read the corrected image from here.
     */
    private ASPImage correctedImage;
    /**
     * -1 means no page has been chosen; the student id, OMR and crop steps fail while it is
     * negative.
     */
    private int pageIndex;
    /**
     * Maps an OMR option letter to its position, from A as 0 to K as 10. applyOmrResults reads
     * that position as a count for fill-blank items and as a decimal digit for composition scores.
     */
    static final HashMap<String, Integer> OPTION_INDEX = new HashMap<String, Integer>() {
        {
            put("A", 0);
            put("B", 1);
            put("C", 2);
            put("D", 3);
            put("E", 4);
            put("F", 5);
            put("G", 6);
            put("H", 7);
            put("I", 8);
            put("J", 9);
            put("K", 10);
        }
    };

    /**
     * Points the shared SDK instance at this sheet's template and takes the question-key index for
     * the same sheet from AnswerSheetKeyIndexCache, so the SDK and the index describe one sheet.
     */
    public AnswerSheetPhotoProcessor(Context context, String studentId, String saveDir,
            AnswerSheetModel.AnswerSheetInfo answer, IdentifyCallback l) {
        mStudentId = studentId;
        mSaveDir = saveDir;
        mCallback = l;
        mSdk = SDKWrapper.getInstance(context);
        mSdk.setTemplate(answer.answerSheetTemplate);
        keyIndex = AnswerSheetKeyIndexCache.getOrCreate(answer);
    }

    /**
     * Starts the chain for one photo. The result or error arrives later through the
     * IdentifyCallback rather than as a return value.
     */
    public void processPhoto(byte[] photo) {
        if (PocketConstants.NEED_SAVE_PHOTO) {
            photoTimestamp = String.valueOf(System.currentTimeMillis());
            AnswerSheetImageFiles.saveOriginPhoto(photo, photoTimestamp);
        }
        // Per-photo state is cleared first, so results from a previous photo cannot carry into
        // this one.
        correctedImage = null;
        pageIndex = -1;
        identifyResult = new AnswerSheetIdentifyResult();
        if (photo == null || photo.length == 0) {
            if (mCallback != null) {
                mCallback.onError(ASRErrorInfo.alertMessage(-1));
                return;
            }
        }
        rawImage = photo;
        correctImage();
    }

    /**
     * After this call every step finds mSdk null. Correction and page detection return silently,
     * while the student id, OMR and crop steps post a failure message.
     */
    public void release() {
        if (mSdk != null) {
            mSdk.reset();
            mSdk = null;
        }
    }

    private void validateImage() {
        if (mSdk == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("RawImageByteArray", rawImage);
        param.put("PageIndex", 0);
        mSdk.imageValid(param, new ImageValidCallback() {

            @Override
            public void onValidResult(CheckValidResult mCheckResult) {
                if (mCheckResult.getErrorCode() == 0) {
                    Message.obtain(mHandler, MSG_CORRECT_IMAGE).sendToTarget();
                } else {
                    if (mCallback != null) {
                        mCallback.onError(ASRErrorInfo.alertMessage(mCheckResult.getErrorCode()));
                    }
                }
            }
        });
    }

    /**
     * Asks the SDK to correct the raw photo as page 0. On success the corrected image is kept for
     * OMR and cropping, and the chain moves on to page detection.
     */
    private void correctImage() {
        if (mSdk == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("RawImageByteArray", rawImage);
        param.put("PageIndex", 0);
        mSdk.imageCorrection(param, new ImageCorrectionCallback() {

            @Override
            public void onResult(CorrectionResult result) {
                // The SDK error code is turned into a user message by ASRErrorInfo and sent as
                // MSG_OMR_ERROR, which the handler forwards to onError.
                if (result.getmErrorCode() != 0) {
                    if (mCallback != null) {
                        Message.obtain(mHandler, MSG_OMR_ERROR, ASRErrorInfo
                                .alertMessage(result.getmErrorCode())).sendToTarget();
                    }
                } else {
                    correctedImage = result.getmImage();
                    Message.obtain(mHandler, MSG_DETECT_PAGE).sendToTarget();

                    AnswerSheetImageFiles.saveOriginPhotoPlaceholder(
                            correctedImage.getmRawData(), photoTimestamp);
                }
            }
        }, new PictureSaveCallback() {
            @Override
            public void onResult(boolean saved) {
            }

        });
    }

    /**
     * Sets pageIndex to 0, which takes the page-ok branch and hands over to the student id step on
     * the next message.
     */
    private void detectPageIndex() {
        if (mSdk == null) {
            return;
        }
        pageIndex = 0;
        Message message = Message.obtain(mHandler);
        if (pageIndex >= 0) {
            message.what = MSG_PAGE_OK;
        } else {
            message.what = MSG_PAGE_FAILED;
        }
        message.sendToTarget();
    }

    /**
     * Fails when the SDK has been released or pageIndex is negative; otherwise it records the id
     * and moves on to OMR.
     */
    private void recognizeStudentId() {
        Message message = Message.obtain(mHandler);
        if (mSdk == null || pageIndex < 0) {
            message.what = MSG_STUDENT_ID_FAILED;
            message.sendToTarget();
        } else {
            // The student ID is supplied by the caller rather than recognised from the image
            identifyResult.mStuShortID = mStudentId;
            message.what = MSG_OMR_START;
            message.sendToTarget();
        }
    }

    /**
     * OMR results are merged into identifyResult before MSG_OMR_DONE is posted, so cropTopics
     * works on scan results that already hold OMR scores.
     */
    private void runOmr() {
        if (mSdk == null || pageIndex < 0) {
            Message message = Message.obtain(mHandler, MSG_OMR_ERROR, "");
            message.sendToTarget();
            return;
        }
        // When the key index says this page has no OMR questions, the SDK call is skipped and the
        // chain goes straight to cropping.
        if (keyIndex.needsOmr(pageIndex)) {
            HashMap<String, Object> param = new HashMap<String, Object>();
            param.put("CorrectedAspImage", correctedImage);
            param.put("PageIndex", pageIndex);
            mSdk.OMRRecognition(param, new OMRCallback() {
                @Override
                public void onResult(OMRRecognitionResult mOMRResult) {
                    if (mOMRResult.getErrorcode() != 0) {
                        Message.obtain(mHandler, MSG_OMR_ERROR,
                                ASRErrorInfo.alertMessage(mOMRResult
                                        .getErrorcode())).sendToTarget();
                    } else {
                        applyOmrResults(mOMRResult);
                        Message.obtain(mHandler, MSG_OMR_DONE).sendToTarget();
                    }
                }
            }, null);
        } else {
            Message.obtain(mHandler, MSG_OMR_DONE).sendToTarget();
        }
    }

    /**
     * Cuts out the subjective topic regions of the corrected image. A page with no subjective
     * positions succeeds at once with the OMR results alone.
     */
    private void cropTopics() {
        if (mSdk == null || pageIndex < 0) {
            Message.obtain(mHandler, MSG_CROP_FAILED, "答题卡识别失败").sendToTarget();
            return;
        }

        HashMap<List<Integer>, SubjTopicLocationInfo> locations;
        locations = keyIndex.getSubjectivePositions(pageIndex);
        if (locations.size() == 0) {
            mHandler.sendEmptyMessage(MSG_CROP_SUCCESS);
            return;
        }
        // Target paths are chosen and written into the scan results before cropping starts, and
        // the same path map is handed to the cropper.
        final HashMap<List<Integer>, String> croppedPaths = saveCroppedImages(locations);
        new TopicImageCropper(mSdk, correctedImage, locations, croppedPaths,
                new TopicImageCropper.CropListener() {
                    @Override
                    public void onCropFinished(boolean success,
                            HashMap<List<Integer>, String> result) {
                        if (success) {
                            // When photo saving is on, each cropped path is passed to
                            // saveCropPhoto under the photo's timestamp before success is
                            // reported.
                            if (PocketConstants.NEED_SAVE_PHOTO) {
                                Iterator<HashMap.Entry<List<Integer>, String>> iterator = croppedPaths
                                        .entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry<List<Integer>, String> entry = iterator
                                            .next();
                                    AnswerSheetImageFiles.saveCropPhoto(entry
                                            .getValue(), photoTimestamp);
                                }
                            }

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", croppedPaths);
                            Message message = Message.obtain();
                            message.what = MSG_CROP_SUCCESS;
                            message.setData(bundle);
                            mHandler.sendMessage(message);

                        } else {
                            Message.obtain(mHandler, MSG_CROP_FAILED,
                                    "答题卡识别失败").sendToTarget();
                        }
                    }
                }).cropAll();
    }

    private void recognizeHandwriting(HashMap<List<Integer>, String> imgTopics) {
        new HwCheckBoxRecognizer(mSdk).recognize(imgTopics,
                new HwCheckBoxRecognizer.ResultListener() {

                    @Override
                    public void onSuccess(
                            HashMap<List<Integer>, HWCheckBoxResult> checkBoxes) {
                        applyHandwritingResults(checkBoxes);
                        Message.obtain(mHandler, MSG_HANDWRITING_DONE)
                                .sendToTarget();
                    }

                    @Override
                    public void onFailure() {
                        Message.obtain(mHandler, MSG_HANDWRITING_FAILED,
                                "答题卡识别失败").sendToTarget();
                    }
                });
    }

    /**
     * Turns each OMR item into a scan result keyed by its question-id list. A fill-blank
     * score-area item becomes type 10, with the marked letter's index as the correct count; for
     * example, C gives 2. Composition score-area items become type 1 and are merged into one
     * result per composition. Any other item becomes a type 0 objective answer when the key index
     * marks the question as objective only.
     */
    private void applyOmrResults(OMRRecognitionResult data) {
        for (OMRRecognitionResult.OMRResultItem omrItem : data.getResults()) {
            AnswerSheetTopicScanResult scanResult = new AnswerSheetTopicScanResult();

            // The key index is asked in the order fill-blank, composition, objective, so an item
            // listed as a score area is not handled as an objective question.
            if (keyIndex.hasFillBlankScoreArea(pageIndex, omrItem.getQuestionNO())) {
                // 填空题识别结果
                try {
                    scanResult.topicType = 10;
                    if (OPTION_INDEX.containsKey(omrItem.getQuestionAnswer())) {
                      scanResult.fillBlankCorrectCount = OPTION_INDEX.get(omrItem.getQuestionAnswer());
                    }
                } catch (NullPointerException e) {
                }
                scanResult.mQid = keyIndex
                        .getFillBlankQidsByScoreArea(pageIndex, omrItem.getQuestionNO());
            } else if (keyIndex.hasCompositionScoreArea(pageIndex, omrItem.getQuestionNO())) {
                // 作文题识别结果
                try {
                    // A composition has several score areas, one per decimal digit, listed most
                    // significant first. The result already stored under the same qids is reused,
                    // so digits from separate OMR items add up into one score.
                    List<Integer> qids = keyIndex.getCompositionQidsByScoreArea(pageIndex,
                            omrItem.getQuestionNO());
                    List<Integer> scoreAreaQuestionNOs = keyIndex
                            .getCompositionScoreAreaByQid(pageIndex, qids);
                    scanResult = identifyResult.topicScanResults.get(qids);
                    int size = scoreAreaQuestionNOs.size();
                    if (scanResult == null) {
                        scanResult = new AnswerSheetTopicScanResult();
                        scanResult.topicType = 1;
                        scanResult.mQid = qids;
                    }
                    if (OPTION_INDEX.containsKey(omrItem.getQuestionAnswer())) {
                      int scoreQuestionNO = scoreAreaQuestionNOs.indexOf(omrItem.getQuestionNO());
                      // A digit's weight is 10 raised to the number of areas after it. With areas
                      // [31, 32], B marked on 31 adds 1*10 and E marked on 32 adds 4*1, giving 14.
                      if (scoreQuestionNO >= 0 && scoreQuestionNO < size
                          && scanResult.compositionOmrScore >= 0) {
                        scanResult.compositionOmrScore += OPTION_INDEX
                            .get(omrItem.getQuestionAnswer())
                            * Math.pow(10, size - scoreQuestionNO - 1);
                      }
                      // 总分不一致时，忽略OMR
                      if (!keyIndex.hasFullScoreAtLeast(pageIndex, qids,
                          scanResult.compositionOmrScore)) {
                        scanResult.compositionOmrScore = -1;
                      }
                    } else {
                      // A letter outside A to K sets the score to -1, and the >= 0 check above
                      // then stops later digits from changing it.
                      scanResult.compositionOmrScore = -1;
                    }
                } catch (NullPointerException e) {
                }
            } else {
                // An objective item is keyed by a one-element list holding its OMR question
                // number.
                List<Integer> qid = new ArrayList<Integer>();
                qid.add(omrItem.getQuestionNO());
                if (keyIndex.isObjectiveOnly(qid)) {
                    scanResult.mQid = qid;
                    scanResult.topicType = 0;
                    scanResult.choiceOmrResult = omrItem.getQuestionAnswer();
                }
            }
            identifyResult.topicScanResults.put(scanResult.mQid, scanResult);
        }
    }

    /**
     * Chooses a crop file path for each subjective location under mSaveDir/<student id> and
     * records it on the matching scan result. A result is created when OMR produced none for that
     * question. Fill-blank questions are tagged type 10 and compositions type 1, and any score OMR
     * already set is kept. This must run after the student id step, because the directory uses
     * mStuShortID.
     */
    private HashMap<List<Integer>, String> saveCroppedImages(
            HashMap<List<Integer>, SubjTopicLocationInfo> locations) {
        HashMap<List<Integer>, String> croppedPaths = new HashMap<List<Integer>, String>();
        for (HashMap.Entry<List<Integer>, SubjTopicLocationInfo> entry : locations
                .entrySet()) {
            List<Integer> qid = entry.getKey();
            String path = AnswerSheetImageFiles.getTopicImagePath(mSaveDir
                            + File.separator + identifyResult.mStuShortID, qid);
            croppedPaths.put(qid, path);
            AnswerSheetTopicScanResult result = identifyResult.topicScanResults
                    .get(qid);
            if (keyIndex.hasFillBlankQuestion(pageIndex, qid)) {
                if (result == null) {
                    result = new AnswerSheetTopicScanResult();
                    result.mQid = qid;
                }
                result.croppedImgPath = (path);
                result.topicType = 10;
            } else if (keyIndex.hasCompositionQuestion(pageIndex, qid)) {
                // 暂存作文题切图路径
                if (result == null) {
                    result = new AnswerSheetTopicScanResult();
                    result.mQid = qid;
                }
                result.topicType = 1;

                result.croppedImgPath = path;
            }
            identifyResult.topicScanResults.put(qid, result);
        }
        return croppedPaths;
    }

    private void applyHandwritingResults(
            HashMap<List<Integer>, HWCheckBoxResult> checkBoxes) {
        for (HashMap.Entry<List<Integer>, HWCheckBoxResult> entry : checkBoxes
                .entrySet()) {
            List<Integer> qid = entry.getKey();
            HWCheckBoxResult hwCheckResult = entry.getValue();
            if (hwCheckResult.getErrorCode() == 0
                    && hwCheckResult.getResult() != null) {
                int[] rawResult = hwCheckResult.getResult();
                int N = rawResult.length;
                boolean[] hwResult = new boolean[N];
                int correctCount = 0;
                for (int i = 0; i < N; ++i) {
                    boolean isBlank = rawResult[i] == 1;
                    hwResult[i] = !isBlank;
                    correctCount += isBlank ? 0 : 1;
                }
                try {
                    identifyResult.topicScanResults.get(qid).fillBlankHWResult = hwResult;
                    identifyResult.topicScanResults.get(qid).fillBlankCorrectCount = correctCount;
                } catch (NullPointerException e) {
                } catch (IllegalStateException e) {
                }
            }
        }
    }
}
