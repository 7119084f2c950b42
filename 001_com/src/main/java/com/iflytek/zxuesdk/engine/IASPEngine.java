package com.iflytek.zxuesdk.engine;

import com.iflytek.zxuesdk.asp.ASPImage;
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

/**
 *ASP功能提供接口
 */
public interface IASPEngine {


	/**
	 * OMR识别
	 * 
	 * @param pEngine
	 *            引擎句柄
	 * @param objItem
	 *            识别目标
	 * @param image
	 *            输入图像文件
	 */
	public OMRItemRawResult OMRRecognition(int pEngine, ObjItem objItem, String image,
			ASPImage aspImage, String objType);

	/**
	 * 准考证识别
	 * 
	 * @param pEngine
	 *            引擎句柄
	 * @param admItem
	 *            准考证识别参数
	 * @param inImage
	 *            准考证原始图像或矫正后的图像模板
	 */
	public AdmTicketResult DetectAdmTicket(int pEngine, AdmItem admItem,
			ASPImage inImage, String objType);

	/**
	 * 图像矫正
	 * 
	 * @param pEngine
	 *            引擎句柄
	 * @param locationInfo
	 *            矫正参数
	 * @param inImage
	 *            输入图像文件路径
	 */
	public CorrectionResult imageCorrection(int pEngine,
			LocationInfo locationInfo, String inImage, byte[] outImage,
			int nLen, String objType);

	/**
	 * 根据空格的坐标，从矫正后的图片中截图空格图像
	 * 
	 * @param pEngine
	 *            引擎句柄
	 * @param image
	 *            输入图像
	 * @param rect_list
	 *            空格坐标信息结构体
	 * @param objType
	 *            定义好的classpath
	 */
	public int crop(int pEngine, ASPImage image, ASP_Rect rect_list,
			String objType);

	/**
	 * 释放引擎
	 * 
	 * @param pEngine
	 *            引擎句柄
	 */
	public int releaseEngine(int pEngine);

	/**
	 * 创建引擎
	 *
	 */
	public int createEngine(int aRecogItem,String mAudioUrl);

	/**
	 * 一图校验
	 *
	 * @param taskID      引擎句柄
	 * @param file        答题卡图像地址
	 * @param fileData    答题卡图像数据
	 * @param inDataSize  图像数据大小
	 */
	public int checkPaperValid(int taskID, LocationInfo locationInfo,
							   String file, byte[] fileData, int inDataSize);

	/**
	 * 手写框识别
	 * 
	 * @param taskID      引擎句柄
	 * @param imgFileName 图像文件路径
	 * @return HWCheckBoxResult information
	 */
	public HWCheckBoxResult recognizeHWCheckBox(int taskID,
			String imgFileName, String lang,CheckBoxInfo checkBoxInfo);

	/**
	 * taskID is the engine handle, as in the other methods that take taskID.
	 */
	public int DetectFillGap(int taskID, ASPImage image,
			FillGapInfo fillGapInfo, String langString);

	/**
	 * This is the only method here that takes no engine handle.
	 */
	public void saveImage(ASPImage image, String path);

	/**
	 * objType is passed as a fully qualified class name, as OmrRunnable does for OMRRecognition
	 * and as the crop doc describes.
	 */
	public String imageStitch(int pEngine, ListWrapper serializableListItem,
			int sheetType, ASPImage outFile, String objType);
}
