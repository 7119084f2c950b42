package com.iflytek.cloud.util;

public class AudioLevel {
    /**
     * 根据传入的原始音频数据，算出一个响度等级(音量)
     *
     * @param data   音频数据
     * @param length 数据长度
     * @return 响度等级(音量)
     */
    public static int computeLevel(byte[] data, int length) {

        if (null == data || length <= 2) {
            return 0;
        }

        int audio_len = length / 2;
        long average = 0;
        for (int i = 0; i < audio_len * 2 - 1; i += 2) {
            average += (data[i] & 0xFF) + 256 * (data[i + 1]);
        }

        average = average / audio_len;
        long variance = 0;

        for (int i = 0; i < audio_len * 2 - 1; i += 2) {
            int temp = (int) ((data[i] & 0xFF) + 256 * (data[i + 1]) - average);
            variance += (temp * temp) >> 9;
        }
        variance = variance / audio_len;

        int level = 0;
        if (variance < 329) {
            level = 0;
        } else if (variance < 421) {
            level = 1;
        } else if (variance < 543) {
            level = 2;
        } else if (variance < 694) {
            level = 3;
        } else if (variance < 895) {
            level = 4;
        } else if (variance < 1146) {
            level = 5;
        } else if (variance < 1476) {
            level = 6;
        } else if (variance < 1890) {
            level = 7;
        } else if (variance < 2433) {
            level = 8;
        } else if (variance < 3118) {
            level = 9;
        } else if (variance < 4011) {
            level = 10;
        } else if (variance < 5142) {
            level = 11;
        } else if (variance < 6612) {
            level = 12;
        } else if (variance < 8478) {
            level = 13;
        } else if (variance < 10900) {
            level = 14;
        } else if (variance < 13982) {
            level = 15;
        } else if (variance < 17968) {
            level = 16;
        } else if (variance < 23054) {
            level = 17;
        } else if (variance < 29620) {
            level = 18;
        } else if (variance < 38014) {
            level = 19;
        } else if (variance < 48828) {
            level = 20;
        } else if (variance < 62654) {
            level = 21;
        } else if (variance < 80491) {
            level = 22;
        } else if (variance < 103294) {
            level = 23;
        } else if (variance < 132686) {
            level = 24;
        } else if (variance < 170366) {
            level = 25;
        } else if (variance < 218728) {
            level = 26;
        } else if (variance < 280830) {
            level = 27;
        } else {
            level = 30;
        }

        return level;
    }
}
