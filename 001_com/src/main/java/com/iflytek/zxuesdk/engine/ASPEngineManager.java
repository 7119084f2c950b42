/*
 * Implements IASPEngine by forwarding every call, with its arguments unchanged, to one ASPLib
 * instance owned by this object, and returns whatever ASPLib returns. Calls that work on an engine
 * take the integer handle from createEngine as their first argument, and releaseEngine takes that
 * same handle back. Only createEngine and saveImage take no handle. Each string _class argument is
 * passed through as given; ASPWrapper fills it with the fully qualified name of the expected
 * result type.
 */
package com.iflytek.zxuesdk.engine;

import com.iflytek.zxuesdk.asp.ASPImage;
import com.iflytek.zxuesdk.asp.ASPLib;
import com.iflytek.zxuesdk.asp.ASP_Rect;
import com.iflytek.zxuesdk.asp.AdmItem;
import com.iflytek.zxuesdk.asp.AdmTicketResult;
import com.iflytek.zxuesdk.asp.CheckBoxInfo;
import com.iflytek.zxuesdk.asp.CorrectionResult;
import com.iflytek.zxuesdk.asp.FillGapInfo;
import com.iflytek.zxuesdk.asp.HWCheckBoxResult;
import com.iflytek.zxuesdk.asp.ListWrapper;
import com.iflytek.zxuesdk.asp.LocationInfo;
import com.iflytek.zxuesdk.asp.OMRItemRawResult;
import com.iflytek.zxuesdk.asp.ObjItem;

public class ASPEngineManager implements IASPEngine{
	/**
	 * Created once per manager and never reassigned, so every method below delegates to this same
	 * instance.
	 */
	private ASPLib aspLib = new ASPLib();
	
	@Override
	public int createEngine(int modeType,String cfg){
		// The returned int is the engine handle. ASPWrapper keeps it in a static field and passes
		// it back as phEngine or engine in the other calls.
		return aspLib.createEngine(modeType, cfg);
	}

	@Override
	public int checkPaperValid(int phEngine, LocationInfo location,
			String filePath, byte[] imageBuf, int bufLen) {
		// The buffer and its length are passed separately. ASPWrapper sends a length of 0 when no
		// buffer is given and only a file path is supplied.
		return aspLib.checkPaperValid(phEngine, location, filePath, imageBuf, bufLen);
	}

	@Override
	public CorrectionResult imageCorrection(int phEngine,
			LocationInfo location, String rawImagePath, byte[] ImageBuf,
			int bufLen,String _class) {
		return aspLib.imageCorrection(phEngine, location, rawImagePath, ImageBuf, bufLen, _class);
	}

	@Override
	public int releaseEngine(int handle) {
		return aspLib.releaseEngine(handle);
	}

	@Override
	public AdmTicketResult DetectAdmTicket(int phEngine,
			AdmItem AdmissionItem, ASPImage pImageData,
			String _class) {
		return aspLib.DetectAdmTicket(phEngine, AdmissionItem, pImageData, _class);
	}

	@Override
	public OMRItemRawResult OMRRecognition(int phEngine, ObjItem object,
			String file, ASPImage pImageData, String _class) {
		return aspLib.OMRRecognition(phEngine, object, file, pImageData, _class);
	}
	@Override
	public String imageStitch(int engine, ListWrapper imageList,
			int isPageWith, ASPImage pImageData, String _class) {
		return aspLib.imageStitch(engine, imageList, isPageWith, pImageData, _class);
	}

	@Override
	public void saveImage(ASPImage pImageData, String imagePath) {
		aspLib.saveImage(pImageData, imagePath);
	}

	@Override
	public int crop(int phEngine, ASPImage pImageData, ASP_Rect rect,
			String crop) {
		return aspLib.crop(phEngine, pImageData, rect, crop);
	}

	@Override
	public int DetectFillGap(int phEngine, ASPImage pImageData, FillGapInfo info, String fill_gap_save) {
		return aspLib.DetectFillGap(phEngine, pImageData, info, fill_gap_save);
	}

	@Override
	public HWCheckBoxResult recognizeHWCheckBox(int phEngine,
			String rawImagePath, String resultImgPath,CheckBoxInfo info) {
		return aspLib.recognizeHWCheckBox(phEngine, rawImagePath, resultImgPath, info);
	}
}
