/*
 * Maps numeric failure codes from answer-sheet recognition, camera setup, template loading and
 * photo saving to user-facing Chinese messages. ErrorCode holds the int codes and ErrorMsg holds
 * the strings under matching names. alertMessage pairs the two through a switch and falls back to
 * a generic retry message for any code it does not list. A new code therefore needs a constant in
 * both nested classes and a case in the switch, or it silently gets the fallback text.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.scan.model;

public class ASRErrorInfo {

    /**
     * Codes fall into bands: 1 to 12 and 14 for image correction and recognition, 1001 to 1004 for
     * camera capability, 2001 to 2003 for the answer-sheet template and storage, and 10000 for
     * photo saving. Values must stay distinct because alertMessage uses them as case labels, and a
     * duplicate label would not compile.
     */
    public static class ErrorCode {

        public static final int Error_TransMatrix_Mem_Failed	= 1;    //计算矫正矩阵时，内存分配失败，变换后的图像没有有效内存。
        public static final int Error_Input_Image_Null		    = 2;    //输入拍照图为空。
        public static final int Error_LocationBox_Miss 		= 3;    //拍照图自动拍完后定位框丢失。
        public static final int Error_Invalid_Param			    = 4;    //输入参数有误，例如：变换后图像分辨率为零等。

        public static final int Error_Image_Channel_Invalid	= 5; 	//图像通道数不为一个通道。
        public static final int Error_Img_Fuzz				    = 6;    //图像模糊。
        public static final int Error_Img_gray				    = 7;    //图像灰度值。
        public static final int Error_ModifyBox_Error			= 8;    //定位框校正后，位置出错。

        /**
         * A code of its own for blur and low light together, not a bit combination of 6 and 7.
         * Note that 6 | 7 is 7, which would read as the low-light code alone.
         */
        public static final int Error_More_Than_Thresh			= 9;    //同时具备Error_Img_Fuzz和Error_Img_gray错误。
        public static final int Error_Buffer_Not_Enough		= 10;   //输入地址空间不足以保存结果。
        public static final int Error_Invalid_Config			= 11;   //son配置文件加载失败。

        public static final int Error_Code_Bug					= 12;   //程序逻辑错误
        /**
         * No constant uses 13, so alertMessage(13) returns the generic fallback text.
         */
        public static final int Error_Bound_Failed				= 14;    //找不到边框

        public static final int CAMERA_HARDWARE_UNSUPPORTED 		            = 1001;	    //照相机硬件不支持
        public static final int CAMERA_PARAMETERS_MISSING 		                = 1002;		//照相机参数错误
        public static final int CAMERA_FLASHLIGHT_UNSUPPORT		                = 1003;		//闪光灯不支持
        public static final int CAMERA_FOCUS_MODE_UNSUPPORT			            = 1004;		//对焦模式不支持

        public static final int ANSWER_SHEET_TEMPLATE_NOT_FOUND                 = 2001;     //答题卡结构模版未找到
        public static final int ANSWER_SHEET_TEMPLATE_PARSE_ERROR               = 2002;     //答题卡结构模版解析错误
        public static final int ANSWER_SHEET_STORAGE_INSUFFICIENT               = 2003;     //存储空间不足

        /**
         * 10000 lies outside the other bands, which keeps photo-saving failures apart from the
         * recognition, camera and template codes.
         */
        public static final int ERROR_PHOTO_SAVED_FAILED			            = 10000;	//图片保存失败
    }

    /**
     * Each string sits under the same name as its ErrorCode counterpart. Only the switch in
     * alertMessage ties a message to a code; matching names alone do nothing.
     */
    public static class ErrorMsg {

        public static final String Error_TransMatrix_Mem_Failed	    = "校正时内存分配失败,请重拍";              //计算矫正矩阵时，内存分配失败，变换后的图像没有有效内存。
        public static final String Error_Input_Image_Null		    = "输入图片为空,请重拍";                //输入拍照图为空。
        public static final String Error_LocationBox_Miss 		    = "定位框拍摄不全,请重拍";                  //拍照图自动拍完后定位框丢失。
        public static final String Error_Invalid_Param			    = "输入参数错误,请重拍";                  //输入参数有误，例如：变换后图像分辨率为零等。

        public static final String Error_Image_Channel_Invalid	    = "图片通道数有误,请重拍";             //图像通道数不为一个通道。
        public static final String Error_Img_Fuzz				    = "图片过于模糊,请重拍";                  //图像模糊。
        public static final String Error_Img_gray				    = "光照不足,请重拍";                   //图像灰度值。
        public static final String Error_ModifyBox_Error			= "校正后边框检测失败,请重拍";         //定位框校正后，位置出错。

        public static final String Error_More_Than_Thresh			= "图片模糊且光照不足,请重拍";   //同时具备Error_Img_Fuzz和Error_Img_gray错误。
        public static final String Error_Buffer_Not_Enough		    = "保存结果的内存不够,请重拍";    //输入地址空间不足以保存结果。
        public static final String Error_Invalid_Config			    = "son配置文件加载失败,请重拍";          //son配置文件加载失败。

        public static final String Error_Code_Bug					= "内部错误,请重拍";                     //程序逻辑错误
        public static final String Error_Bound_Failed				= "找不到边框";                     //找不到边框

        /**
         * Three of these camera strings end in a space, and that space is passed on as part of the
         * returned message.
         */
        public static final String CAMERA_HARDWARE_UNSUPPORTED 		= "照相机硬件不支持 ";
        public static final String CAMERA_PARAMETERS_MISSING 		= "照相机参数错误 ";
        public static final String CAMERA_FLASHLIGHT_UNSUPPORT		= "闪光灯不支持 ";
        public static final String CAMERA_FOCUS_MODE_UNSUPPORT		= "对焦模式不支持";

        public static final String ANSWER_SHEET_TEMPLATE_NOT_FOUND     = "答题卡信息未找到";
        public static final String ANSWER_SHEET_TEMPLATE_PARSE_ERROR   = "答题卡解析错误";
        public static final String ANSWER_SHEET_STORAGE_INSUFFICIENT   = "文件存储空间不足";

        public static final String ERROR_PHOTO_SAVED_FAILED			= "图片保存失败";
    }

    /**
     * Gets the message for pCode by assigning it inside a switch over the ErrorCode constants. For
     * example, alertMessage(9) yields the blur-and-low-light text, while alertMessage(0),
     * alertMessage(13) or any other unlisted value keeps the default. The result is never null.
     */
    public static String alertMessage(int pCode){

        // The fallback for unknown codes. It stays in msg when no case matches, because the switch
        // has no default branch.
        String msg = "识别失败，请重试~";

        switch (pCode){

            case ErrorCode.Error_TransMatrix_Mem_Failed:
                msg = ErrorMsg.Error_TransMatrix_Mem_Failed;
                break;

            case ErrorCode.Error_Input_Image_Null:
                msg = ErrorMsg.Error_Input_Image_Null;
                break;

            case ErrorCode.Error_LocationBox_Miss:
                msg = ErrorMsg.Error_LocationBox_Miss;
                break;

            case ErrorCode.Error_Invalid_Param:
                msg = ErrorMsg.Error_Invalid_Param;
                break;

            case ErrorCode.Error_Image_Channel_Invalid:
                msg = ErrorMsg.Error_Image_Channel_Invalid;
                break;

            case ErrorCode.Error_Img_Fuzz:
                msg = ErrorMsg.Error_Img_Fuzz;
                break;

            case ErrorCode.Error_Img_gray:
                msg = ErrorMsg.Error_Img_gray;
                break;

            case ErrorCode.Error_ModifyBox_Error:
                msg = ErrorMsg.Error_ModifyBox_Error;
                break;

            case ErrorCode.Error_More_Than_Thresh:
                msg = ErrorMsg.Error_More_Than_Thresh;
                break;

            case ErrorCode.Error_Buffer_Not_Enough:
                msg = ErrorMsg.Error_Buffer_Not_Enough;
                break;

            case ErrorCode.Error_Invalid_Config:
                msg = ErrorMsg.Error_Invalid_Config;
                break;

            case ErrorCode.Error_Code_Bug:
                msg = ErrorMsg.Error_Code_Bug;
                break;

            case ErrorCode.Error_Bound_Failed:
                msg = ErrorMsg.Error_Bound_Failed;
                break;

            // Case order has no effect because every case ends in break. The camera and template
            // cases here are listed in a different order from their declarations.
            case ErrorCode.CAMERA_HARDWARE_UNSUPPORTED:
                msg = ErrorMsg.CAMERA_HARDWARE_UNSUPPORTED;
                break;

            case ErrorCode.CAMERA_FLASHLIGHT_UNSUPPORT:
                msg = ErrorMsg.CAMERA_FLASHLIGHT_UNSUPPORT;
                break;

            case ErrorCode.CAMERA_FOCUS_MODE_UNSUPPORT:
                msg = ErrorMsg.CAMERA_FOCUS_MODE_UNSUPPORT;
                break;

            case ErrorCode.CAMERA_PARAMETERS_MISSING:
                msg = ErrorMsg.CAMERA_PARAMETERS_MISSING;
                break;

            case ErrorCode.ANSWER_SHEET_STORAGE_INSUFFICIENT:
                msg = ErrorMsg.ANSWER_SHEET_STORAGE_INSUFFICIENT;
                break;

            case ErrorCode.ANSWER_SHEET_TEMPLATE_PARSE_ERROR:
                msg = ErrorMsg.ANSWER_SHEET_TEMPLATE_PARSE_ERROR;
                break;

            case ErrorCode.ANSWER_SHEET_TEMPLATE_NOT_FOUND:
                msg = ErrorMsg.ANSWER_SHEET_TEMPLATE_NOT_FOUND;
                break;

            case ErrorCode.ERROR_PHOTO_SAVED_FAILED:
                msg = ErrorMsg.ERROR_PHOTO_SAVED_FAILED;
                break;

        }
        return msg;
    }
}
