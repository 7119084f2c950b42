package com.iflytek.elpmobile.pocketplayer.entity.object;

/**
 * Answer of get_room_info: the room's name and status (0/3 not started, 1/2 open).
 */
public class KDKTRoomInfoObject extends KDKTResultObject {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private int status;
        private String name;

        public int getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }
    }
}
