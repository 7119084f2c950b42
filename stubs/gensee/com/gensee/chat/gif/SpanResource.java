// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.chat.gif;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/** Emoticon resources of the chat. */
public class SpanResource {
    /** The chat's GIF drawables by emoticon; the live screens empty it when they close. */
    private static Map<String, Drawable> gifMap = new HashMap<String, Drawable>();
}
