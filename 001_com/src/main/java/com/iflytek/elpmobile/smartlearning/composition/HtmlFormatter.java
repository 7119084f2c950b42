/*
 * Turns essay content with escaped HTML into plain text: paragraph ends become newlines and
 * paragraph starts an indent, quotes, angle-bracket title marks and bold tags are rewritten, and
 * decimal character entities are decoded last.
 */
package com.iflytek.elpmobile.smartlearning.composition;

import android.os.Build;

public class HtmlFormatter {
    public static String formatContent(String text) {
        String content = text.replace("&lt;/p&gt;", "\n");
        // The indent is four spaces on model GN9000 and eight elsewhere.
        if (Build.MODEL.equals("GN9000")) {
            content = content.replace("&lt;p&gt;", "    ");
        } else {
            content = content.replace("&lt;p&gt;", "        ");
        }
        content = content.replace("&quot;", "\"").replace("&quot;", "\"");
        // The doubled form is replaced first, so &amp;lt;&amp;lt; yields one 《, not two.
        content = content.replace("&amp;lt;&amp;lt;", "《").replace("&amp;gt;&amp;gt;", "》");
        content = content.replace("&amp;lt;", "《").replace("&amp;gt;", "》");
        content = content.replace("&lt;/b&gt;", "").replace("&lt;b&gt;", "");
        // Decodes decimal entities &#0; to &#254; only. Higher and hex entities stay as text.
        for (int i = 0; i < 255; i++) {
            content = content.replace("&#" + i + ";", String.valueOf((char)i));
        }
        return content;
    }
}
