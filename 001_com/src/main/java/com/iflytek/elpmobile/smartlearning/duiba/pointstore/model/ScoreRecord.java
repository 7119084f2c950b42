/*
 * A single points-change entry, with helpers that turn a response string into a list of entries
 * and a total count. parseList walks the "list" array and keeps the description, the change value
 * and a formatted creation date. It drops entries whose description contains the cancel-purchase
 * text and shortens other purchase descriptions to a fixed label. parseTotalCount reads
 * "totalCount" from the same string on its own.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分变动记录
 */
public class ScoreRecord {

    private String description;
    private String scoreChange;
    private String createTime;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScoreChange() {
        return scoreChange;
    }

    public void setScoreChange(String scoreChange) {
        this.scoreChange = scoreChange;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns an empty list when "list" is missing or empty. It returns null only when parsing
     * throws.
     */
    public static ArrayList<ScoreRecord> parseList(String json) {

        ArrayList<ScoreRecord> recordList = new ArrayList<>();

        try {
            JSONObject rootObject = new JSONObject(json);

            JSONArray listArray = rootObject.optJSONArray("list");

            if (null != listArray && listArray.length() > 0) {
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject scoreObj = listArray.getJSONObject(i);
                    ScoreRecord record = new ScoreRecord();
                    String description = scoreObj.optString("description");
                    // The order matters: the cancel-purchase text itself contains the purchase
                    // text. Checking the cancel text first keeps cancelled entries from being
                    // relabeled as purchases and kept.
                    if(!description.contains("取消购买物品")){
                        // For example, a description that merely contains the purchase text plus
                        // an item name becomes exactly "购买物品".
                        if(description.contains("购买物品")){
                            description = "购买物品";
                        }
                        record.setDescription(description);
                        record.setScoreChange(scoreObj.optString("scoreChange"));
                        // A missing createTime gives 0, which formats as the epoch date in the
                        // device time zone.
                        record.setCreateTime(formatDate(scoreObj.optLong("createTime")));

                        recordList.add(record);
                    }
                }
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // A malformed root or a non-object element discards the whole page, not just the bad
            // entry.
            recordList = null;
        } catch (NullPointerException en) {
            ThrowableExtension.printStackTrace(en);
            recordList = null;
        }

        return recordList;
    }

    public static int parseTotalCount(String json) {

        // Stays Integer.MAX_VALUE when the string is malformed or "totalCount" is missing or not
        // an int.
        int totalCount = Integer.MAX_VALUE;

        try {
            JSONObject rootObject = new JSONObject(json);

            totalCount = rootObject.getInt("totalCount");

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return totalCount;
    }

    private static String formatDate(long timestamp) {
        // Output is a two-digit year, month and day joined by dashes. A new formatter is built per
        // call, so no formatter state is shared between calls.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.CHINA);
        return format.format(new Date(timestamp));
    }

}
