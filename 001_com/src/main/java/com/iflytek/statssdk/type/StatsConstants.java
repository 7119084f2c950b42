/*
 * Declares no members; the class body is empty and holds no constants.
 */
package com.iflytek.statssdk.type;

public final class StatsConstants {
}
