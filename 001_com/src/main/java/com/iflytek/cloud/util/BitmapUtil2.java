package com.iflytek.cloud.util;

import android.graphics.Bitmap;

import com.iflytek.msc.MSC;

import java.security.SecureRandom;

public class BitmapUtil2 {
    /**
     * 将位图转换为灰度图像
     *
     * @param img 原图位图
     * @return 灰度位图
     */
    public static Bitmap convertToGray(Bitmap img) {
        Bitmap grayImg = null;
        if (img.getConfig() == Bitmap.Config.ARGB_8888) {
            grayImg = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ALPHA_8);
            if (!toGray(img, grayImg)) {
                grayImg = null;
            }
        }

        return grayImg;
    }

    /**
     * 生成指定位数的随机数字串，各位数字不重复，且相邻两位的乘积不为10
     *
     * @param length 数字串的长度
     * @return 生成的随机数字串
     */
    public static String randomDigits(int length) {
        StringBuffer buffer = new StringBuffer();
        SecureRandom random = new SecureRandom();
        String numbers = "023456789";
        String digitChar = "" + numbers.charAt(random.nextInt(numbers.length()));
        buffer.append(digitChar);
        for (int i = 0; i < length - 1; i++) {
            for (Boolean flag = false; !flag; ) {
                digitChar = "" + numbers.charAt(random.nextInt(numbers.length()));
                flag = true;
                if (buffer.indexOf(digitChar) >= 0 ||
                        (Integer.parseInt("" + buffer.charAt(buffer.length() - 1)) *
                                Integer.parseInt(digitChar)) == 10) {
                    flag = false;
                }
            }
            buffer.append(digitChar);
        }
        return buffer.toString();
    }

    /**
     * 调用JNI函数，生成灰度图像
     *
     * @param img     原图位图
     * @param grayImg 灰度位图
     * @return boolean 是否成功
     */
    private static boolean toGray(Bitmap img, Bitmap grayImg) {
        return MSC.doARGB2Gray(img, grayImg);
    }

    /**
     * 获取位图的大小
     *
     * @param bitmap 位图对象
     * @return 位图数据的字节长度
     */
    public static int getByteSize(Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
