package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.CustomSiteUrl;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具；末尾几个方法是调用处用到的其他名字。
 */
public class StringUtils {
    public StringUtils() {
    }

    public static String urlEncode(String str) {
        // Null and empty input are returned unchanged. This URLEncoder overload uses the platform
        // default charset and encodes spaces as '+'.
        return !TextUtils.isEmpty(str) ? URLEncoder.encode(str) : str;
    }

    /**
     * Null and empty count as blank. Only space (32) and no-break space (160) count as blank
     * characters, so tabs or newlines make the text non-blank.
     */
    public static boolean isBlank(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            char[] chars = null;
            chars = s.toString().toCharArray();

            for(int i = 0; i < s.length(); ++i) {
                char ch = chars[i];
                if (ch != 32 && ch != 160) {
                    return false;
                }
            }
        }

        return true;
    }

    // 在每个空格（含不换行空格）前插入下划线
    public static String replaceSpacesWithUnderscore(CharSequence s) {
        // Example: "a b" becomes "a_ b". The space itself is kept after the underscore.
        StringBuilder sb = new StringBuilder();
        char[] sourceArray = s.toString().toCharArray();

        for(int i = 0; i < s.length(); ++i) {
            if (sourceArray[i] == 32 || sourceArray[i] == 160) {
                sb.append('_');
            }

            sb.append(sourceArray[i]);
        }

        return sb.toString();
    }

    public static boolean equalsText(String s, String other) {
        // Two nulls compare as not equal here.
        return (s != null && other != null) ? s.equals(other) : false;
    }

    public static boolean equalsIgnoreCaseText(String s, String other) {
        return (s != null && other != null) ? s.equalsIgnoreCase(other) : false;
    }

    public static int parseIntSafe(String number) {
        int num = 0;

        try {
            // Null, empty, non-numeric or out-of-range input returns 0, so a failure cannot be
            // told apart from a parsed "0".
            num = Integer.parseInt(number);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return num;
    }

    // 将<a>标签替换为其href地址
    private static String stripLinks(String html) {
        StringBuilder sb = new StringBuilder();
        // Group 1 is the href and group 2 is the anchor text. Example: x <a href="u">t</a> y
        // becomes "x u y".
        Pattern linkPattern = Pattern.compile("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");
        Matcher matcher = linkPattern.matcher(html);
        String oldHtml = html;
        // The text between anchors comes from splitting on the same pattern. Match i is preceded
        // by segment i.
        String[] otherSegments = oldHtml.split("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");
        int i = 0;

        String link;
        for(; matcher.find(); ++i) {
            if (i < otherSegments.length) {
                sb.append(otherSegments[i]);
            }
            link = matcher.group(1);
            matcher.group(0);
            sb.append(link);
        }

        // split drops trailing empty strings, so a tail segment exists only when there is one more
        // segment than matches.
        if (i + 1 == otherSegments.length) {
            sb.append(otherSegments[i]);
        }

        return sb.toString();
    }

    /**
     * Each anchor becomes a link icon followed by its text, spanned with a CustomSiteUrl pointing
     * to the href. shareContent is the whole text with anchors replaced by their hrefs.
     */
    public static SpannableStringBuilder linkify(Context context, String html) {
        int shiftPos = 0;
        int newPos = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String shareContent = stripLinks(html);
        Pattern linkPattern = Pattern.compile("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");
        Matcher matcher = linkPattern.matcher(html);
        String oldHtml = html;
        String[] otherSegments = oldHtml.split("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");

        while(matcher.find()) {
            String link = matcher.group(1);
            if (shiftPos < otherSegments.length) {
                sb.append(otherSegments[shiftPos]);
            }
            String text = matcher.group(2);
            // This placeholder space is covered by the ImageSpan, so the icon replaces that
            // character.
            sb.append(" ");
            int startPos = sb.length();
            Drawable d = context.getResources().getDrawable(R.drawable.icon_link);
            d.setBounds(0, 0, (int)context.getResources().getDimension(R.dimen.px26), (int)context.getResources().getDimension(R.dimen.px26));
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            sb.setSpan(span, startPos - 1, startPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(text);
            newPos = sb.length();
            CustomSiteUrl myURLSpan = new CustomSiteUrl(context);
            myURLSpan.setUrl(link);
            myURLSpan.setShareContent(shareContent);
            // The URL span covers only the anchor text, not the icon in front of it.
            sb.setSpan(myURLSpan, newPos - text.length(), newPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ++shiftPos;
        }

        if (shiftPos + 1 == otherSegments.length) {
            sb.append(otherSegments[shiftPos]);
        }

        return sb;
    }

    public static SpannableStringBuilder linkifyWithFlag(Context context, String html, boolean isJustFilter) {
        int shiftPos = 0;
        int newPos = 0;
        SpannableStringBuilder sb = new SpannableStringBuilder();
        String shareContent = stripLinks(html);
        Pattern linkPattern = Pattern.compile("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");
        Matcher matcher = linkPattern.matcher(html);
        String oldHtml = html;
        String[] otherSegments = oldHtml.split("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");

        while(matcher.find()) {
            String link = matcher.group(1);
            if (shiftPos < otherSegments.length) {
                sb.append(otherSegments[shiftPos]);
            }
            String text = matcher.group(2);
            sb.append(" ");
            int startPos = sb.length();
            Drawable d = context.getResources().getDrawable(R.drawable.icon_link);
            d.setBounds(0, 0, (int)context.getResources().getDimension(R.dimen.px26), (int)context.getResources().getDimension(R.dimen.px26));
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            sb.setSpan(span, startPos - 1, startPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append(text);
            newPos = sb.length();
            CustomSiteUrl myURLSpan = new CustomSiteUrl(context);
            myURLSpan.setUrl(link);
            myURLSpan.setShareContent(shareContent);
            sb.setSpan(myURLSpan, newPos - text.length(), newPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ++shiftPos;
        }

        if (shiftPos + 1 == otherSegments.length) {
            sb.append(otherSegments[shiftPos]);
        }

        return sb;
    }

    public static String formatDuration(long durationMs) {
        // Example: 3,725,000 ms gives 3725 s, shown as "01:02:05". Under an hour, 125,000 ms gives
        // "02:05". Partial seconds are truncated.
        int duration = (int)(durationMs / 1000L);
        int h = duration / 3600;
        int m = duration / 60 % 60;
        int s = duration % 60;
        String durationValue;
        if (h > 0) {
            durationValue = String.format("%02d:%02d:%02d", new Object[]{h, m, s});
        } else {
            durationValue = String.format("%02d:%02d", new Object[]{m, s});
        }

        return durationValue;
    }

    public static String getQuery(String url) {
        String query = null;
        if (!TextUtils.isEmpty(url)) {
            // Returns only the text between the first and second '?'. "a?b=1" gives "b=1"; a URL
            // without '?' gives null.
            String[] array = url.split("[?]");
            if (url.length() > 1 && array.length > 1 && array[1] != null) {
                query = array[1];
            }
        }

        return query;
    }

    public static String getPathWithoutQuery(String url) {
        String path = null;
        // A one-character url returns null. "a?x" returns "a".
        String[] array = url.split("[?]");
        if (url.length() > 1 && array.length > 0 && array[0] != null) {
            path = array[0];
        }

        return path;
    }

    /** The name the web report pages use for parseQueryParams. */
    public static Map<String, String> getUrlParams(String url) {
        return parseQueryParams(url);
    }

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        String query = getQuery(url);
        if (query != null) {
            String[] array = query.split("[&]");

            for (String param : array) {
                // Example: "a=1&b&c=2=3" gives {a=1, b="", c=2}. Text after a second '=' is lost,
                // later duplicate keys overwrite earlier ones, and nothing is URL-decoded.
                String[] kv = param.split("[=]");
                if (kv.length > 1) {
                    params.put(kv[0], kv[1]);
                } else if (kv.length == 1 && !kv[0].isEmpty()) {
                    params.put(kv[0], "");
                }
            }
        }

        return params;
    }

    public static boolean containsChinese(String joinStr) {
        Pattern pattern = Pattern.compile("[一-龥]");
        Matcher matcher = pattern.matcher(joinStr);
        return matcher.find();
    }

    public static boolean containsLetterOrDigit(String word) {
        // Only ASCII counts: 65–90 are 'A'–'Z', 97–122 are 'a'–'z' and 48–57 are '0'–'9'.
        // Full-width letters and digits do not match.
        for(char i = 65; i <= 90; ++i) {
            if (word.contains(String.valueOf(i))) {
                return true;
            }
        }

        for(char i = 97; i <= 122; ++i) {
            if (word.contains(String.valueOf(i))) {
                return true;
            }
        }

        for(char i = 48; i <= 57; ++i) {
            if (word.contains(String.valueOf(i))) {
                return true;
            }
        }

        return false;
    }

    public static SpannableString highlightColor(Context context, String originContent, int highlightColor, String keyword) {
        SpannableString highlightHtml = null;
        if (!TextUtils.isEmpty(originContent)) {
            highlightHtml = new SpannableString(originContent);
            // keyword is compiled as a regex, so its metacharacters take effect. Flag 2 is
            // CASE_INSENSITIVE. highlightColor is a color resource id. Returns null for empty
            // content.
            Matcher matcherBody = Pattern.compile(keyword, 2).matcher(originContent);

            while(matcherBody.find()) {
                int startIndex = matcherBody.start(0);
                // keyLength holds the match's end index, not its length.
                int keyLength = matcherBody.end(0);
                highlightHtml.setSpan(new ForegroundColorSpan(context.getResources().getColor(highlightColor)), startIndex, keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return highlightHtml;
    }

    public static SpannableString highlightSize(Context context, String originContent, int size, String keyword) {
        SpannableString highlightHtml = null;
        if (!TextUtils.isEmpty(originContent)) {
            highlightHtml = new SpannableString(originContent);
            Matcher matcherBody = Pattern.compile(keyword, 2).matcher(originContent);

            while(matcherBody.find()) {
                int startIndex = matcherBody.start(0);
                int keyLength = matcherBody.end(0);
                // The int constructor of AbsoluteSizeSpan takes size in pixels.
                highlightHtml.setSpan(new AbsoluteSizeSpan(size), startIndex, keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                highlightHtml.setSpan(boldSpan, startIndex, keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return highlightHtml;
    }

    public static SpannableString boldMatches(Context context, SpannableString originContent, String matches) {
        SpannableString styleHtml = null;
        if (!TextUtils.isEmpty(originContent)) {
            // Existing spans are copied into a new SpannableString. The input is left unchanged.
            styleHtml = new SpannableString(originContent);
            Matcher matcherBody = Pattern.compile(matches, 2).matcher(originContent);

            while(matcherBody.find()) {
                int startIndex = matcherBody.start(0);
                int keyLength = matcherBody.end(0);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                styleHtml.setSpan(boldSpan, startIndex, keyLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return styleHtml;
    }

    public static boolean isAscii(String str) {
        // Null, empty and space-only strings are reported as not ASCII. Otherwise every char must
        // be below 128.
        if (str != null && !isBlank(str)) {
            for(int i = 0; i < str.length(); ++i) {
                if (str.charAt(i) >= 128 || str.charAt(i) < 0) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean isEqual(String s, String other) {
        return equalsText(s, other);
    }

    public static boolean isSame(String s, String other) {
        return equalsText(s, other);
    }

    public static Map<String, String> parseUrlParams(String url) {
        return parseQueryParams(url);
    }

    /** 把带链接的内容转成可点的文字 */
    public static SpannableStringBuilder formatContent(Context context, String content) {
        return linkify(context, content == null ? "" : content);
    }

    public static SpannableStringBuilder toSpannable(Context context, String content, boolean isJustFilter) {
        return linkifyWithFlag(context, content == null ? "" : content, isJustFilter);
    }

    public static byte[] toBytes(String content) {
        return content == null ? new byte[0] : content.getBytes(Charset.forName("UTF-8"));
    }
}
