/*
 * Exposes a value as raw bytes through getEscapedJsonValue.
 */
package com.iflytek.elpmobile.network.http;

public interface JsonValueInterface {
	public byte[] getEscapedJsonValue();
}
