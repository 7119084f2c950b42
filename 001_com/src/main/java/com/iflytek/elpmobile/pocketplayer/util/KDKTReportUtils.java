/*
 * Colors the text of a speech-assessment result in a TextView. report picks the Chinese or English
 * path, and each path walks the result's sentences and words in order, searching the text forward
 * from the last match to find each word. The Chinese path marks one character per found word by
 * whether its syllables' phones carry errors. The English path colors each word, plus one
 * following character, by the band its scaled score falls in. Both return a new SpannableString
 * over the given text.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.ise.result.entity.Phone;
import com.iflytek.englishweekly.speech.ise.result.entity.Sentence;
import com.iflytek.englishweekly.speech.ise.result.entity.Syll;
import com.iflytek.englishweekly.speech.ise.result.entity.Word;

import java.util.Iterator;

public class KDKTReportUtils {

    public static void report(IseResult result, boolean isEn, TextView tvText, String sentence) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        float totalScore = result.total_score;
        float phoneScore = result.phone_score;
        float toneScore = result.tone_score;
        float flunacyScore = result.fluency_score;
        float integritySocre = result.integrity_score;
        float accurScore = result.accuracy_score;
        // Only isEn picks the path, and the TextView gets the passed sentence with color spans,
        // not the scores.
        if (!isEn) {
            // 中文评测
            tvText.setText(addChineseSpan(sentence, result));
        } else {
            // 英文评测
            tvText.setText(addEnglishSpan(sentence, result));
        }
    }

    /**
     * 中文评测内容处理
     */
    public static SpannableString addChineseSpan(String sentence, IseResult ise) {
        // first is one search start shared by all words in all sentences, so a repeated word
        // matches its next occurrence, not an earlier one.
        int first = 0;
        SpannableString ss = new SpannableString(sentence);
        Iterator<Sentence> iterator = ise.sentences.iterator();
        for (; iterator.hasNext(); ) {
            Sentence sent = iterator.next();
            for (Iterator<Word> iterator1 = sent.words.iterator(); iterator1.hasNext(); ) {
                Word word = iterator1.next();
                // If a word is not found, first becomes -1; String.indexOf treats a negative start
                // as 0, so the next word is searched from the start of the text.
                first = sentence.indexOf(word.content, first);
                if (first != -1) {
                    // Skipping here also skips first++, so the next word's search starts at this
                    // same character.
                    if (word.dp_message == 32) {
                        continue;
                    }
                    boolean toneError = false;
                    boolean preError = false;
                    boolean finalError = false;
                    boolean wordError = false;
                    // Each syllable not marked 16 may add its own span over that same character.
                    // Error flags are reset per syllable, but once a syllable has an error no later
                    // grey span is added over it.
                    for (Iterator<Syll> iterator2 = word.sylls.iterator(); iterator2.hasNext(); ) {
                        Syll syll = iterator2.next();
                        if (syll.dp_message != 16) {
                            toneError = false;
                            preError = false;
                            finalError = false;
                            // Error codes 1 and 3 set finalError or preError depending on is_yun,
                            // codes 2 and 3 set toneError, and other codes leave the flags
                            // unchanged.
                            for (Iterator<Phone> iterator3 = syll.phones.iterator(); iterator3.hasNext(); ) {
                                Phone p = iterator3.next();
                                switch (p.err_msg) {
                                    case 1: //发音错误
                                        if (p.is_yun) {
                                            finalError = true;
                                        } else {
                                            preError = true;
                                        }
                                        continue;

                                    case 2: // 声调错误
                                        toneError = true;
                                        continue;
                                    case 3: // 声调和发音错误
                                        toneError = true;
                                        if (p.is_yun) {
                                            finalError = true;
                                        } else {
                                            preError = true;
                                        }
                                        continue;
                                    default:
                                        break;
                                }
                            }
                            if (finalError || preError || toneError) {
                                wordError = true;
                                // Only the single character at first is colored, whatever the
                                // length of word.content.
                                setColorSpan(ss, first, first + 1, Color.parseColor("#FF4081"));
                            } else if (!wordError) {
                                setColorSpan(ss, first, first + 1, Color.parseColor("#484848"));
                            }
                        }
                    }

                    // Stepping past the matched character stops the next search from finding the
                    // same position again.
                    first++;
                }
            }
        }
        return ss;
    }

    /**
     * INCLUSIVE_EXCLUSIVE lets text inserted later at start take the color, but not text inserted
     * at end.
     */
    private static void setColorSpan(SpannableString ss, int start, int end, int color) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ss.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 英文评测内容处理
     */
    public static SpannableString addEnglishSpan(String sentence, IseResult ise) {
        SpannableString ss = new SpannableString(sentence);

        // color keeps its value between words, so a score outside every band below reuses the
        // previous word's color, or this initial value for the first word.
        int color = 0xFFFF4C1C;
        int count = 0;
        if (ise.sentences != null && ise.sentences.size() > 0) {
            // Matching runs on a lowercased copy, while spans are set on ss, which keeps the
            // original casing.
            sentence = sentence.toLowerCase();
            for (Iterator<Sentence> iterator1 = ise.sentences.iterator(); iterator1.hasNext(); ) {
                Sentence sent = iterator1.next();
                if (sent.words != null && sent.words.size() > 0) {
                    for (Iterator<Word> iterator2 = sent.words.iterator(); iterator2.hasNext(); ) {
                        Word word = iterator2.next();
                        if (word.dp_message != 32) {
                            // 跳过静音和填充词
                            if (!TextUtils.equals(word.content, "sil") && !TextUtils.equals(word.content, "silv") && !TextUtils.equals(word.content, "fil")) {
                                // count is shared across sentences like first in the Chinese path;
                                // a miss leaves it -1, which indexOf treats as 0 for the next
                                // word.
                                count = sentence.indexOf(word.content, count);
                                if (count >= 0) {
                                    // total_score is scaled by 20, so 4.0 gives 80 and the third
                                    // color, 2.5 gives 50 and the second, and 0 gives the first.
                                    float score = word.total_score * 20f;
                                    if (score == 0) {
                                        // 红色
                                        color = 0xFFFF3B31;
                                    } else if (score > 0 && score < 71) {
                                        // 橙色
                                        color = 0xFFFFA200;
                                    } else if (score >= 71 && score <= 100) {
                                        // 深灰色
                                        color = 0xFF323232;
                                    }
                                    // The span normally also covers the character after the word,
                                    // but near the end it stops at the text's end. For "hi you",
                                    // "hi" at 0 gets span 0 to 3 and count 3; then "you" at 3 gets
                                    // span 3 to 6, because 3+3+1 exceeds 6.
                                    if (count + word.content.length() + 1 > sentence.length()) {
                                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                                        ss.setSpan(span, count, count + word.content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        count += word.content.length();
                                    } else {
                                        ForegroundColorSpan span = new ForegroundColorSpan(color);
                                        ss.setSpan(span, count, count + word.content.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        count += word.content.length() + 1;
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        // Words that were skipped or not found keep the TextView's own text color.
        return ss;
    }
}
