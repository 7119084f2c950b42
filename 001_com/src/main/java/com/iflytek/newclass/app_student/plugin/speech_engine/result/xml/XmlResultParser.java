package com.iflytek.newclass.app_student.plugin.speech_engine.result.xml;

import android.util.Xml;

import com.iflytek.newclass.app_student.plugin.speech_engine.result.Result;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.entity.Sentence;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.entity.Syll;
import com.iflytek.newclass.app_student.plugin.speech_engine.result.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads the XML result of a speech evaluation: the scores of the read part (read_syllable / read_word /
 * read_sentence / read_chapter element that carries total_score) and its sentences, words (numbered in order)
 * and syllables.
 * Text that is not such a result gives an empty Result (no sentences, score 0).
 */
public class XmlResultParser {

    public Result parse(String xml) {
        Result result = new Result();
        if (xml == null || xml.length() == 0) {
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            Sentence sentence = null;
            Word word = null;
            int wordIndex = 0;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if (tag.startsWith("read_") && parser.getAttributeValue(null, "total_score") != null) {
                    result.total_score = floatAttr(parser, "total_score");
                    result.accuracy_score = parser.getAttributeValue(null, "accuracy_score");
                    result.fluency_score = parser.getAttributeValue(null, "fluency_score");
                    result.integrity_score = parser.getAttributeValue(null, "integrity_score");
                    result.standard_score = parser.getAttributeValue(null, "standard_score");
                    result.is_rejected = "true".equals(parser.getAttributeValue(null, "is_rejected"));
                } else if ("sentence".equals(tag)) {
                    sentence = new Sentence();
                    sentence.content = parser.getAttributeValue(null, "content");
                    result.sentences.add(sentence);
                } else if ("word".equals(tag)) {
                    if (sentence == null) {
                        // word tasks have no sentence element: the words go into one sentence
                        sentence = new Sentence();
                        result.sentences.add(sentence);
                    }
                    word = new Word();
                    word.index = wordIndex++;
                    word.content = parser.getAttributeValue(null, "content");
                    word.dp_message = intAttr(parser, "dp_message");
                    sentence.words.add(word);
                } else if ("syll".equals(tag) && word != null) {
                    Syll syll = new Syll();
                    syll.content = parser.getAttributeValue(null, "content");
                    syll.serr_msg = intAttr(parser, "serr_msg");
                    word.sylls.add(syll);
                }
            }
        } catch (Exception e) {
            // a broken document keeps what was read before the error
        }
        return result;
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
