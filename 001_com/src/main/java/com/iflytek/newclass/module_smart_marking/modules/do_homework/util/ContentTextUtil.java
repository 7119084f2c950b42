package com.iflytek.newclass.module_smart_marking.modules.do_homework.util;

import com.iflytek.newclass.module_smart_marking.modules.do_homework.utils.ParagraphTextExtractor;

/**
 * Recognised composition text comes with its paragraphs wrapped in <P>..</P>; this gives the plain text
 * with one paragraph per line, ready to edit (this module's ParagraphTextExtractor).
 */
public class ContentTextUtil {

    public static String extractParagraphText(String content) {
        return ParagraphTextExtractor.extractParagraphText(content);
    }
}
