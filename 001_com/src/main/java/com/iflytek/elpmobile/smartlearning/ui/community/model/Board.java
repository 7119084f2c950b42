/*
 * Models a community board that Gson decodes from server JSON. It has a nested Options block for
 * banner and blackboard display settings and a BoardType enum of server type strings. The two
 * static parsers turn a JSON array or a JSON object into Boards, skipping final, transient and
 * static fields. Both return null instead of throwing when the input is null or malformed.
 * isNormalBoard and isPostPermission only read the decoded fields. Gson also reads private fields,
 * so it still fills hasNewMessage if the JSON carries that key.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.model;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.util.List;

public class Board implements Serializable {

    /**
     * Pairs each server type string with a number; isNormalBoard compares boardType against
     * NORMAL's string.
     */
    public enum BoardType {
        TOPIC ("b_topic", 8),
        AD ("b_event", 1),
        NORMAL ("b_post", 0);

        private String value;
        private int define;

        BoardType (String value, int define) {
            this.value = value;
            this.define = define;
        }
        public String getValue() {
            return value;
        }

        public int getDefine() {
            return define;
        }

        /**
         * Changes the string held by the shared enum constant, so every later comparison in the
         * process sees the new value, including the one in isNormalBoard.
         */
        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Banner and blackboard display settings, decoded from the board's options object.
     */
    public static class Options implements Serializable {

        /**
         * 展示方式
         */
        public int bannerShowModel;
        public String bannerPosition;
        /**
         * 比例
         */
        public String bannerRatio;

        public int bannerMaxSize;
        public int blackboardShowModel;
        public int blackboardMaxSize;

        /**
         * 自定义模块数组
         */
        public List<String> modules;

        /**
         * 对自定义模块的使用进行一些特殊设置的标志位
         */
        public String special;

    }

    public String id;
    public String boardName;
    public String boardDesc;
    public String boardIcon;
    public String boardBanner;

    public Options options;
    /**
     * Raw server type string, compared with BoardType strings rather than converted to the enum.
     */
    public String boardType;
    public boolean showBestPosts;
    public boolean showMark;
    public boolean showBlackBoard;
    public int postPermission;

    private boolean hasNewMessage;

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }

    /**
     * A missing type counts as normal. Null or "b_post" gives true, while "b_topic" or "b_event"
     * gives false.
     */
    public boolean isNormalBoard() {
        if (boardType == null || BoardType.NORMAL.getValue().equals(boardType)) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact value 1 grants posting; 0, 2 or any other number gives false.
     */
    public boolean isPostPermission() {
        if (postPermission == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects a JSON array of board objects. Null input yields null, and any Gson failure prints
     * the stack trace and also yields null, so callers must test for null rather than catch.
     */
    public static List<Board> getBoardListFormJson(String jsonString) {
        List<Board> tmpObjectList = null;
        if (jsonString != null) {
            Gson gsonMobileReportEntity = new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                    .create();
            try {
                tmpObjectList = gsonMobileReportEntity.fromJson(jsonString, new TypeToken<List<Board>>() {
                }.getType());
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
                tmpObjectList = null;
            }
        }
        return tmpObjectList;
    }

    /**
     * Same decoding for a single board object. A parse error is swallowed without a trace and
     * returns null, as null input does.
     */
    public static Board getBoardInfoFormJson(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        Board tmpObject = null;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).serializeNulls()
                .create();
        try {
            tmpObject = gson.fromJson(jsonString, Board.class);
        } catch (Exception e) {

        }

        return tmpObject;
    }
}
