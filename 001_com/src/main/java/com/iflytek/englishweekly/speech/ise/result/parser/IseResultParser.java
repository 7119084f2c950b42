package com.iflytek.englishweekly.speech.ise.result.parser;

import android.util.Xml;

import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.ise.result.entity.Phone;
import com.iflytek.englishweekly.speech.ise.result.entity.Sentence;
import com.iflytek.englishweekly.speech.ise.result.entity.Syll;
import com.iflytek.englishweekly.speech.ise.result.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the XML result of a speech evaluation into an IseResult: the scores of the read part, and
 * its sentences, words, syllables and phones with their marks. Returns null when the text is not
 * such a result.
 */
public class IseResultParser {

    public IseResult parse(String xml) {
        if (xml == null || xml.length() == 0) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            IseResult result = null;
            Sentence sentence = null;
            Word word = null;
            Syll syll = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("read_sentence".equals(tag) || "read_word".equals(tag) || "read_syllable".equals(tag)
                        || "read_chapter".equals(tag)) {
                    if (result == null) {
                        result = new IseResult();
                        result.language = parser.getAttributeValue(null, "lan");
                        result.category = tag;
                    }
                    if (parser.getAttributeValue(null, "total_score") != null) {
                        result.content = attr(parser, "content", result.content);
                        result.total_score = floatAttr(parser, "total_score");
                        result.accuracy_score = floatAttr(parser, "accuracy_score");
                        result.fluency_score = floatAttr(parser, "fluency_score");
                        result.standard_score = floatAttr(parser, "standard_score");
                        result.integrity_score = floatAttr(parser, "integrity_score");
                        result.phone_score = floatAttr(parser, "phone_score");
                        result.tone_score = floatAttr(parser, "tone_score");
                        result.time_len = intAttr(parser, "time_len");
                        result.beg_pos = intAttr(parser, "beg_pos");
                        result.end_pos = intAttr(parser, "end_pos");
                        result.except_info = parser.getAttributeValue(null, "except_info");
                        result.is_rejected = "true".equals(parser.getAttributeValue(null, "is_rejected"));
                    }
                } else if ("sentence".equals(tag) && result != null) {
                    sentence = new Sentence();
                    sentence.content = parser.getAttributeValue(null, "content");
                    sentence.total_score = floatAttr(parser, "total_score");
                    result.sentences.add(sentence);
                } else if ("word".equals(tag) && sentence != null) {
                    word = new Word();
                    word.content = parser.getAttributeValue(null, "content");
                    word.dp_message = intAttr(parser, "dp_message");
                    word.total_score = floatAttr(parser, "total_score");
                    sentence.words.add(word);
                } else if ("syll".equals(tag) && word != null) {
                    syll = new Syll();
                    syll.dp_message = intAttr(parser, "dp_message");
                    word.sylls.add(syll);
                } else if ("phone".equals(tag) && syll != null) {
                    Phone phone = new Phone();
                    phone.err_msg = intAttr(parser, parser.getAttributeValue(null, "perr_msg") != null ? "perr_msg" : "err_msg");
                    phone.is_yun = "1".equals(parser.getAttributeValue(null, "is_yun"));
                    syll.phones.add(phone);
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private static String attr(XmlPullParser parser, String name, String fallback) {
        String value = parser.getAttributeValue(null, name);
        return value != null ? value : fallback;
    }

    private static float floatAttr(XmlPullParser parser, String name) {
        try {
            return Float.parseFloat(parser.getAttributeValue(null, name));
        } catch (Exception e) {
            return 0f;
        }
    }

    private static int intAttr(XmlPullParser parser, String name) {
        try {
            return Integer.parseInt(parser.getAttributeValue(null, name));
        } catch (Exception e) {
            return 0;
        }
    }
}
