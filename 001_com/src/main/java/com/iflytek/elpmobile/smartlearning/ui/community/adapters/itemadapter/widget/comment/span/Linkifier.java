/*
 * Turns plain comment text into a SpannableStringBuilder in which web-style URLs open a browser
 * and mobile-style 11-digit numbers open the dialer when tapped. Two regex passes run over the
 * original text, and each attaches a ColoredClickableSpan per match, so spans from both passes can
 * overlap. Null or empty text yields an empty builder. Any exception during matching is printed,
 * and the builder is returned with the spans attached so far.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.comment.span;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析url和phoneNumber
 */
public class Linkifier {

    public static SpannableStringBuilder linkify(String text) {
        SpannableStringBuilder link = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(text)) {
            link = new SpannableStringBuilder(text);
            try {
                String regex = "(http|https|ftp|svn)://([a-zA-Z0-9]+[/?.?])+[a-zA-Z0-9]*\\??([a-zA-Z0-9]*=[a-zA-Z0-9]*&?)*";
                Pattern p = Pattern.compile(regex);
                Matcher m = p.matcher(text);
                while (m.find()) {
                    final String url = m.group();
                    if (!TextUtils.isEmpty(url)) {
                        ColoredClickableSpan clickableSpan = new ColoredClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                Context context = widget.getContext();
                                Uri uri = Uri.parse(url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri); //调用浏览器
                                // Tags the intent with this app's package name; if no activity can
                                // handle it, the exception is caught and printed.
                                intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                                try {
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        };
                        link.setSpan(clickableSpan, m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Matches 11 digits that start with 1 followed by 3, 4, 5, 7 or 8, for example
                // 13812345678.
                regex = "[1][34578][0-9]{9}";
                p = Pattern.compile(regex);
                m = p.matcher(text);
                while (m.find()) {
                    final String phone = m.group();
                    if (!TextUtils.isEmpty(phone)) {
                        ColoredClickableSpan clickableSpan = new ColoredClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                Context context = widget.getContext();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                // The new-task flag lets startActivity work from a context that is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        };
                        link.setSpan(clickableSpan, m.start(), m.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            link = new SpannableStringBuilder();
        }
        return link;
    }
}
