// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.chat.gif;

/** Emoticon resources of the chat. */
public class SpanResource {
}
