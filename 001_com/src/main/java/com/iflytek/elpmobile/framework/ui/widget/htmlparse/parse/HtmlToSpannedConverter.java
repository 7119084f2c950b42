package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.ContentImageSpan;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.TableInfo;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.TdInfo;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.TrInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Turns one HTML source (read by a TagSoup parser) into styled text: text styles (b, i, u, s, sup,
 * sub, big, small, font colour, h1-h6, a), line and paragraph breaks (br, p, div, li, blockquote),
 * images (img: the ImageGetter's span, shown as one object character), tables (table/tr/td: a
 * TableInfo whose cells hold their own styled text, drawn by the ImageGetter's table span) and
 * {@code <nbsp>n</nbsp>} (n non-breaking spaces, see HtmlParser.padWithNbsp).
 */
class HtmlToSpannedConverter implements ContentHandler {

    private static final String OBJECT_CHAR = "\uFFFC";
    private static final float[] HEADING_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};

    private final String source;
    private final HtmlParser.ImageGetter imageGetter;
    private final HtmlParser.ParseCallback parseCallback;
    private final XMLReader reader;

    /** The text being written: the whole result, or the cell of the innermost open table. */
    private SpannableStringBuilder out;
    private final SpannableStringBuilder result = new SpannableStringBuilder();
    private final Deque<SpannableStringBuilder> outStack = new ArrayDeque<>();
    private final Deque<TableInfo> tables = new ArrayDeque<>();
    private final Deque<TdInfo> cells = new ArrayDeque<>();
    /** Inside <nbsp>: its text is a count, not shown text. */
    private StringBuilder nbspCount;

    HtmlToSpannedConverter(String source, HtmlParser.ImageGetter imageGetter,
                           HtmlParser.ParseCallback parseCallback, XMLReader reader) {
        this.source = source;
        this.imageGetter = imageGetter;
        this.parseCallback = parseCallback;
        this.reader = reader;
        this.out = result;
    }

    SpannableStringBuilder convert() {
        reader.setContentHandler(this);
        boolean success = true;
        try {
            reader.parse(new InputSource(new StringReader(source == null ? "" : source)));
        } catch (IOException | SAXException e) {
            success = false;
        }
        // Paragraph styles must start and end at line boundaries; trim a trailing break.
        while (result.length() > 0 && result.charAt(result.length() - 1) == '\n') {
            result.delete(result.length() - 1, result.length());
        }
        if (parseCallback != null) {
            parseCallback.onParsed(success, source, result, reader);
        }
        return result;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String tag = localName.toLowerCase(Locale.ROOT);
        if (tag.equals("br")) {
            out.append('\n');
        } else if (tag.equals("p") || tag.equals("div") || tag.equals("ul") || tag.equals("ol")) {
            paragraphBreak();
        } else if (tag.equals("li")) {
            paragraphBreak();
            start(new Mark(new BulletSpan()));
        } else if (tag.equals("blockquote")) {
            paragraphBreak();
            start(new Mark(new QuoteSpan()));
        } else if (tag.equals("strong") || tag.equals("b")) {
            start(new Mark(new StyleSpan(Typeface.BOLD)));
        } else if (tag.equals("em") || tag.equals("i") || tag.equals("cite") || tag.equals("dfn")) {
            start(new Mark(new StyleSpan(Typeface.ITALIC)));
        } else if (tag.equals("u") || tag.equals("ins")) {
            start(new Mark(new UnderlineSpan()));
        } else if (tag.equals("s") || tag.equals("strike") || tag.equals("del")) {
            start(new Mark(new StrikethroughSpan()));
        } else if (tag.equals("sup")) {
            start(new Mark(new SuperscriptSpan()));
        } else if (tag.equals("sub")) {
            start(new Mark(new SubscriptSpan()));
        } else if (tag.equals("big")) {
            start(new Mark(new RelativeSizeSpan(1.25f)));
        } else if (tag.equals("small")) {
            start(new Mark(new RelativeSizeSpan(0.8f)));
        } else if (tag.equals("font") || tag.equals("span")) {
            int color = parseColor(attributes.getValue("", "color"), attributes.getValue("", "style"));
            start(new Mark(color == Integer.MIN_VALUE ? null : new ForegroundColorSpan(color)));
        } else if (tag.equals("a")) {
            String href = attributes.getValue("", "href");
            start(new Mark(TextUtils.isEmpty(href) ? null : new URLSpan(href)));
        } else if (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6') {
            paragraphBreak();
            start(new Mark(new RelativeSizeSpan(HEADING_SIZES[tag.charAt(1) - '1'])));
        } else if (tag.equals("img")) {
            image(attributes);
        } else if (tag.equals("nbsp")) {
            nbspCount = new StringBuilder();
        } else if (tag.equals("table")) {
            TableInfo table = new TableInfo();
            table.setBorder(parseInt(attributes.getValue("", "border"), 0));
            table.setWidth(parseInt(attributes.getValue("", "width"), 0));
            tables.push(table);
        } else if (tag.equals("tr")) {
            TableInfo table = tables.peek();
            if (table != null) {
                TrInfo tr = new TrInfo();
                tr.setTrIndex(table.getTrs().size());
                tr.setWidth(parseInt(attributes.getValue("", "width"), 0));
                table.getTrs().add(tr);
                table.setTrIndex(tr.getTrIndex());
            }
        } else if (tag.equals("td") || tag.equals("th")) {
            TableInfo table = tables.peek();
            if (table != null) {
                if (table.getTrs().isEmpty()) {
                    table.getTrs().add(new TrInfo());
                }
                TrInfo tr = table.getTrs().get(table.getTrs().size() - 1);
                TdInfo td = new TdInfo();
                td.setTrIndex(tr.getTrIndex());
                td.setTdIndex(tr.getTds().size());
                td.setRowspan(parseInt(attributes.getValue("", "rowspan"), 1));
                td.setColspan(parseInt(attributes.getValue("", "colspan"), 1));
                td.setWidth(parseInt(attributes.getValue("", "width"), 0));
                tr.getTds().add(td);
                table.setTdIndex(td.getTdIndex());
                cells.push(td);
                outStack.push(out);
                out = new SpannableStringBuilder();
                if (tag.equals("th")) {
                    start(new Mark(new StyleSpan(Typeface.BOLD)));
                }
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName.toLowerCase(Locale.ROOT);
        if (tag.equals("p") || tag.equals("div") || tag.equals("ul") || tag.equals("ol")) {
            paragraphBreak();
        } else if (tag.equals("li") || tag.equals("blockquote")
                || (tag.length() == 2 && tag.charAt(0) == 'h' && tag.charAt(1) >= '1' && tag.charAt(1) <= '6')) {
            paragraphBreak();
            end();
        } else if (tag.equals("strong") || tag.equals("b") || tag.equals("em") || tag.equals("i")
                || tag.equals("cite") || tag.equals("dfn") || tag.equals("u") || tag.equals("ins")
                || tag.equals("s") || tag.equals("strike") || tag.equals("del") || tag.equals("sup")
                || tag.equals("sub") || tag.equals("big") || tag.equals("small") || tag.equals("font")
                || tag.equals("span") || tag.equals("a")) {
            end();
        } else if (tag.equals("nbsp")) {
            int count = parseInt(nbspCount == null ? null : nbspCount.toString().trim(), 1);
            nbspCount = null;
            for (int i = 0; i < count; i++) {
                out.append('\u00A0');
            }
        } else if ((tag.equals("td") || tag.equals("th")) && !cells.isEmpty()) {
            if (tag.equals("th")) {
                end();
            }
            TdInfo td = cells.pop();
            td.setHtml(out);
            out = outStack.pop();
        } else if (tag.equals("table") && !tables.isEmpty()) {
            TableInfo table = tables.pop();
            ContentImageSpan span = imageGetter == null ? null : imageGetter.getTableSpan(table);
            if (span != null) {
                paragraphBreak();
                int start = out.length();
                out.append(OBJECT_CHAR);
                out.setSpan(span, start, out.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                out.append('\n');
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (nbspCount != null) {
            nbspCount.append(ch, start, length);
            return;
        }
        // Runs of white space become one space, and none at the start of a line.
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < start + length; i++) {
            char c = ch[i];
            if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                char prev;
                int len = sb.length();
                if (len == 0) {
                    len = out.length();
                    prev = len == 0 ? '\n' : out.charAt(len - 1);
                } else {
                    prev = sb.charAt(len - 1);
                }
                if (prev != ' ' && prev != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        out.append(sb);
    }

    private void image(Attributes attributes) {
        if (imageGetter == null) {
            return;
        }
        ImageSpanEx span = imageGetter.getImageSpan(result, attributes);
        if (span != null) {
            int start = out.length();
            out.append(OBJECT_CHAR);
            out.setSpan(span, start, out.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void paragraphBreak() {
        int len = out.length();
        if (len > 0 && out.charAt(len - 1) != '\n') {
            out.append('\n');
        }
    }

    /** An open tag's style: marks where it starts; end() applies it from there. */
    private static class Mark {
        final Object span;

        Mark(Object span) {
            this.span = span;
        }
    }

    private void start(Mark mark) {
        int len = out.length();
        out.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    private void end() {
        Mark[] marks = out.getSpans(0, out.length(), Mark.class);
        if (marks.length == 0) {
            return;
        }
        Mark mark = marks[marks.length - 1];
        int where = out.getSpanStart(mark);
        out.removeSpan(mark);
        int len = out.length();
        if (mark.span != null && where != len) {
            out.setSpan(mark.span, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** A colour from color="..." or style="color: ..."; Integer.MIN_VALUE when none can be read. */
    private static int parseColor(String color, String style) {
        if (TextUtils.isEmpty(color) && style != null) {
            for (String part : style.split(";")) {
                int colon = part.indexOf(':');
                if (colon > 0 && part.substring(0, colon).trim().equalsIgnoreCase("color")) {
                    color = part.substring(colon + 1).trim();
                }
            }
        }
        if (TextUtils.isEmpty(color)) {
            return Integer.MIN_VALUE;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Integer.MIN_VALUE;
        }
    }

    private static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim().replace("px", ""));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
    }

    @Override
    public void endPrefixMapping(String prefix) {
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    @Override
    public void processingInstruction(String target, String data) {
    }

    @Override
    public void skippedEntity(String name) {
    }
}
