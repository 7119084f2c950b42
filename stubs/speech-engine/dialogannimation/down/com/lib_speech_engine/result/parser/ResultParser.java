// Stand-in for a speech-evaluation library that the code holds under the package dialogannimation.down.com.lib_speech_engine
// (not served by any registry).
// The parser reads an evaluation result written as XML: attributes named after the fields in snake case
// (total_score, accuracy_score, fluency_score, integrity_score, standard_score, is_rejected on any element;
// content, position, index, status, error_flag on <word> and <phone> elements inside <sentence>).
package dialogannimation.down.com.lib_speech_engine.result.parser;

import android.util.Xml;

import dialogannimation.down.com.lib_speech_engine.result.EvaluateResult;
import dialogannimation.down.com.lib_speech_engine.result.entity.Phone2;
import dialogannimation.down.com.lib_speech_engine.result.entity.SentenceResult;
import dialogannimation.down.com.lib_speech_engine.result.entity.Word2;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

public class ResultParser {

    /** Returns the parsed result; a null or unreadable text gives a rejected result. */
    public EvaluateResult parse(String xml) {
        EvaluateResult result = new EvaluateResult();
        result.sentences = new ArrayList<>();
        if (xml == null || xml.trim().length() == 0) {
            result.isRejected = true;
            return result;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            SentenceResult sentence = null;
            Word2 word = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                readScores(parser, result);
                String name = parser.getName();
                if ("sentence".equals(name)) {
                    sentence = new SentenceResult();
                    sentence.words = new ArrayList<>();
                    result.sentences.add(sentence);
                } else if ("word".equals(name)) {
                    word = new Word2();
                    word.content = parser.getAttributeValue(null, "content");
                    word.position = intAttr(parser, "position");
                    word.index = intAttr(parser, "index");
                    word.status = intAttr(parser, "status");
                    word.errorFlag = intAttr(parser, "error_flag");
                    word.phones = new ArrayList<>();
                    if (sentence == null) {
                        sentence = new SentenceResult();
                        sentence.words = new ArrayList<>();
                        result.sentences.add(sentence);
                    }
                    sentence.words.add(word);
                } else if ("phone".equals(name) && word != null) {
                    Phone2 phone = new Phone2();
                    phone.content = parser.getAttributeValue(null, "content");
                    phone.status = intAttr(parser, "status");
                    word.phones.add(phone);
                }
            }
        } catch (Exception e) {
            result.isRejected = true;
        }
        return result;
    }

    private static void readScores(XmlPullParser parser, EvaluateResult result) {
        Float total = floatAttr(parser, "total_score");
        if (total != null) {
            result.totalScore = total;
        }
        Float v;
        if ((v = floatAttr(parser, "accuracy_score")) != null) result.accuracyScore = String.valueOf(v);
        if ((v = floatAttr(parser, "fluency_score")) != null) result.fluencyScore = String.valueOf(v);
        if ((v = floatAttr(parser, "integrity_score")) != null) result.integrityScore = String.valueOf(v);
        if ((v = floatAttr(parser, "standard_score")) != null) result.standardScore = String.valueOf(v);
        if ("true".equals(parser.getAttributeValue(null, "is_rejected"))) {
            result.isRejected = true;
        }
    }

    private static Float floatAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            return null;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
