// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.entity;

/** Data of the Gensee service. */
public class DocInfo {
}
