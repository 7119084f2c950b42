/*
 * Flattens text with <P>…</P> tags into plain lines. The text before the first tag, each tag's
 * inner text and each gap between tags are each followed by a newline. Text after the last tag is
 * appended as is. One regex pass walks the matches in order, and end tracks where the previous
 * match stopped.
 */
package com.iflytek.newclass.app_student.plugin.module_smart_marking.modules.do_homework.utils;

import com.iflytek.icola.lib_utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplaceLabelUtil {

    /**
     * 拿出 P标签中的内容
     */
    public static String replacePLabel(String responses) {
        String result = "";
        if (StringUtils.isEmpty(responses)) {
            return result;
        }
        String str = responses;
        // The lazy .*? stops at the nearest </P>, the tag case must match exactly, and . does not
        // cross line breaks, so a paragraph split over lines stays in the surrounding text.
        Pattern pattern = Pattern.compile("<P>.*?</P>");
        Matcher matcher = pattern.matcher(str);

        StringBuilder stringBuilder = new StringBuilder();

        int start = -1;
        int end = 0;

        // 找到第一个P标签前面的文本
        while (matcher.find()) {
            String desc;
            int startPLabel = matcher.start();
            int endPLabel = matcher.end();
            // start判断是否是第一次找到P标签
            if (start == -1) {
                desc = str.substring(start + 1, startPLabel);
                // 判断非空
                if (!StringUtils.isEmpty(desc)) {
                    stringBuilder.append(desc).append("\n");
                }
            } else {

                // 再次找到P标签,判断page与p标签之间有没有文本
                if (end != startPLabel) {
                    desc = str.substring(end, startPLabel);
                    stringBuilder.append(desc).append("\n");
                }
            }

            start = startPLabel;
            desc = matcher.group();
            // Drops the 3-character "<P>" and the 4-character "</P>"; for "a<P>b</P>c" the result
            // is "a\nb\nc".
            desc = desc.substring(3, desc.length() - 4);
            stringBuilder.append(desc).append("\n");
            System.out.println(desc);
            end = endPLabel;
        }

        // page标签中最后一个p标签后面的文本.
        if (end < responses.length()) {
            String desc = responses.substring(end, responses.length());
            stringBuilder.append(desc);
        }

        result = stringBuilder.toString();

        return result;
    }
}
