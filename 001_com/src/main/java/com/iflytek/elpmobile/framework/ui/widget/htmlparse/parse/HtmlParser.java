package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.ContentImageSpan;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse.customview.TableInfo;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class HtmlParser {

	/**
	 * Holder idiom: the schema is built once, on first use, under the class-initialization
	 * guarantee, and is shared by all parsers.
	 */
	private static class SchemaHolder {
		/*
		 * Static holder for the TagSoup schema, created on first use.
		 */
		private final static HTMLSchema SCHEMA = new HTMLSchema();
	}

	/**
	 * 解析html的回调
	 */
	public interface ParseCallback {
		void onParsed(boolean success, String source, Editable editable, XMLReader xmlReader);
	}

	/**
	 * Image getter for including images in HTML.
	 */
	public interface ImageGetter {
		/**
		 * 根据图片地址获取一个Drawable对象
		 */
		Drawable getDrawable(String source);

		/**
		 * 根据Attributes获取一个Drawable对象
		 */
		Drawable getDrawableFromTag(Attributes attributes);

		/**
		 * 根据Attributes获取一个ImageSpan
		 */
		ImageSpanEx getImageSpan(SpannableStringBuilder spannable, Attributes attributes);

		ContentImageSpan getTableSpan(TableInfo table);
	}

	private HtmlParser() {
	}

	/**
	 * Returns displayable styled text from the provided HTML string, without
	 * an image getter or parse callback.
	 *
	 * <p>
	 * This uses TagSoup to handle real HTML, including all of the brokenness
	 * found in the wild.
	 */
	public static Spanned fromHtml(String source) {
		return parse(source, null, null);
	}

	/**
	 * Appends an <nbsp>count</nbsp> tag for the missing length: "ab" with maxLen 5 gives
	 * "ab<nbsp>3</nbsp>". Null, empty or already long text is returned unchanged.
	 */
	public static String padWithNbsp(String txt, int maxLen) {
		if (!TextUtils.isEmpty(txt)){
			int ct = maxLen - txt.length();
			if (ct > 0) {
				txt = String.format("%s%s", txt, String.format("<nbsp>%d</nbsp>", ct));
			}
		}
		
		return txt;
	}

	/**
	 * Builds a new Parser on each call, so several worker threads can parse at once. fromHtml
	 * passes null for both the image getter and the callback.
	 */
	public static SpannableStringBuilder parse(String source, ImageGetter imageGetter, ParseCallback parseCallback) {

		Parser parser = new Parser();
		try {
			// TagSoup recognizes its own schema property, so these exceptions are not expected;
			// they are rethrown unchecked.
			parser.setProperty(Parser.schemaProperty, HtmlParser.SchemaHolder.SCHEMA);
		} catch (SAXNotRecognizedException e) {
			// Should not happen.
			throw new RuntimeException(e);
		} catch (SAXNotSupportedException e) {
			// Should not happen.
			throw new RuntimeException(e);
		}
		HtmlToSpannedConverter converter = new HtmlToSpannedConverter(source, imageGetter, parseCallback, parser);
		return converter.convert();
	}
}
