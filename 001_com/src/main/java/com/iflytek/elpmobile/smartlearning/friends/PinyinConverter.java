package com.iflytek.elpmobile.smartlearning.friends;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（不带声调），用于好友按拼音排序和分组；无法转换的字符原样保留
 */
public class PinyinConverter {
    private final HanyuPinyinOutputFormat pinyinFormat;

    public PinyinConverter() {
        pinyinFormat = new HanyuPinyinOutputFormat();
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** The name's pinyin (the first reading of each character); null for a null name. */
    public String toPinyin(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(text.charAt(i), pinyinFormat);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (readings == null || readings.length == 0) {
                result.append(text.charAt(i));
            } else {
                result.append(readings[0]);
            }
        }
        return result.toString();
    }
}
