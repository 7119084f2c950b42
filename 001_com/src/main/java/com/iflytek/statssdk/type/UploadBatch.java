/*
 * Carries the ids of submitted logs grouped by category number, plus per-category times and an
 * encryption flag.
 */
package com.iflytek.statssdk.type;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传结果
 *
 */
public final class UploadBatch {

	/**
	 * 按日志类别的日志ID列表
	 */
	public Map<Integer, List<Integer>> idsByType = new HashMap<Integer, List<Integer>>();

	public Map<Integer, Long> timeByType = new HashMap<Integer, Long>();

	public boolean needsEncrypt;
}
