/*
 * Turns text holding <P>...</P> paragraphs into lines: each paragraph's inner text, and each run
 * of text before, between or after paragraphs, becomes its own line. Empty input returns an empty
 * string, and input with no paragraph is returned unchanged.
 */
package com.iflytek.newclass.module_smart_marking.modules.do_homework.utils;

import com.iflytek.icola.lib_utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本中含有<P>标签, 提取其中的内容
 */
public class ParagraphTextExtractor {

    public static String extractParagraphText(String input) {
        if (StringUtils.isEmpty(input)){
            return "";
        }

        // The lazy .*? ends each match at the nearest </P>; the match is case-sensitive, and since
        // . does not match line breaks, a paragraph that spans lines is not matched.
        Pattern pattern = Pattern.compile("<P>.*?</P>");
        Matcher matcher = pattern.matcher(input);

        StringBuilder result = new StringBuilder();
        // start only records whether a match has been seen; end is the index just after the
        // previous match. For "a<P>b</P>c<P>d</P>": the first match gives "a\n" then "b\n" with
        // end 9, the second adds "c\n" then "d\n" with end 19, which equals the length, so the
        // result is "a\nb\nc\nd\n".
        int start = -1, end = 0;

        while (matcher.find()) {
            int matchStart = matcher.start();
            int matchEnd = matcher.end();

            if (start == -1) {
                // 如果是第一段匹配，添加匹配开始前的文本并换行
                String beforeMatch = input.substring(0, matchStart);
                if (!StringUtils.isEmpty(beforeMatch)){
                    result.append(beforeMatch).append("\n");
                }
                start = matchStart;
            } else {
                // 在非第一段匹配，添加上一段结束后的文本并换行
                if (end != matchStart) {
                    result.append(input.substring(end, matchStart)).append("\n");
                }
            }

            String paragraph = matcher.group();
            // Drops the 3-character "<P>" and the 4-character "</P>"; "<P></P>" gives an empty
            // line.
            result.append(paragraph.substring(3, paragraph.length() - 4)).append("\n");
            System.out.println(paragraph.substring(3, paragraph.length() - 4));
            end = matchEnd;
        }

        // 在末尾添加剩余的非匹配字符
        if (end < input.length()) {
            // The trailing text gets no newline; with no matches end is still 0, so the whole
            // input is appended.
            result.append(input.substring(end, input.length()));
        }

        return result.toString();
    }

}
