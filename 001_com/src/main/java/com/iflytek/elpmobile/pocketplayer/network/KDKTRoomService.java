/*
 * Declares two signed GET endpoints of the room server: one records a user's sign-in for a room
 * and one asks whether a user is muted in it. Both return an RxJava Observable of the parsed
 * response, and an instance comes from KDKTServiceFactory.getRoomApiInstance.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTResultObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTShutupObject;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Java parameter names differ from the query keys they fill: terminal is sent as zbptAppId and
 * version as t, and submit_sign_in also sends userSignId. Both paths start with a slash, so they
 * resolve from the host root rather than from the base URL's path.
 */
public interface KDKTRoomService {

    /**
     * 用户提交签到
     */
    @GET("/zbpt-webapp/userAction/save_userSign_record")
    Observable<KDKTResultObject> submit_sign_in(@Query("userId")String user_id,
                                                  @Query("roomId")int room_id,
                                                  @Query("userSignId")String user_sign_id,
                                                  @Query("zbptAppId")String terminal,
                                                  @Query("t")long version,
                                                  @Query("sign")String sign,
                                                  @Query("role")String role
    );


    /**
     * 获取用户id对应的禁言状态
     */
    @GET("/zbpt-webapp/shutup/get_user_shutup_status")
    Observable<KDKTShutupObject> get_shut_up_status(@Query("userId") String user_id,
                                                      @Query("roomId") int room_id,
                                                      @Query("zbptAppId") String terminal,
                                                      @Query("t") long version,
                                                      @Query("sign") String sign,
                                                      @Query("role") String role
    );

}
