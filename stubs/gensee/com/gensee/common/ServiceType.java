// Stand-in for the Gensee live/replay SDK (not served by any registry): a plain replacement that
// lets the course player screens run; it connects to no live or replay service.
package com.gensee.common;

/** Kind of Gensee service a room belongs to. */
public enum ServiceType {
    WEBCAST, TRAINING
}
