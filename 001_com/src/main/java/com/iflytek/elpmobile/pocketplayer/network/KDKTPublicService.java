/*
 * Declares the Retrofit endpoints of the live-room platform server. Four GET calls send the app
 * id, room, user, role, a long timestamp t and a signature as query parameters. Three POST calls
 * send a Gson JsonObject as the request body. Each method returns an RxJava Observable whose item
 * is the response body, parsed into the named entity class by the Gson converter that
 * KDKTRetrofitFactory installs.
 */
package com.iflytek.elpmobile.pocketplayer.network;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTGenObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTLoginObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTReplayObject;
import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfoObject;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths with a leading slash (enterPlayback, login) resolve from the root of the server host,
 * while paths without one are appended to the path of the base URL, so both kinds reach the same
 * place only when the base URL has no path of its own.
 */
public interface KDKTPublicService {

    /**
     * 获取用户id与房间号的秘钥,异步方式
     */
    @GET("zbpt-webapp/webrtc/get_user_and_room_key")
    Observable<KDKTGenObject> get_user_and_room_key(@Query("zbptAppId") String zbptAppId,
                                                    @Query("roomID") int roomId,
                                                    @Query("userId") String userId,
                                                    @Query("role") String role,
                                                    @Query("t") long t,
                                                    @Query("sign") String sign


    );



    /**
     * Sends the same fields as login except userName, plus the roomAttachId and roomAttachName of
     * the recording; the room key is roomId here but roomID in get_user_and_room_key.
     */
    @GET("/zbpt-webapp/common/enterPlayback")
    Observable<KDKTReplayObject> enterPlayback(@Query("zbptAppId") String zbptAppId,
                                           @Query("roomId") int roomId,
                                           @Query("userId") String userId,
                                           @Query("role") String role,
                                           @Query("t") long t,
                                           @Query("bSign") String bSign,
                                           @Query("roomAttachId") long roomAttachId,
                                           @Query("roomAttachName") String roomAttachName,
                                           @Query("sign") String sign
    );


    @GET("/zbpt-webapp/common/login")
    Observable<KDKTLoginObject> login(@Query("zbptAppId") String zbptAppId,
                                        @Query("roomId") int roomId,
                                        @Query("userId") String userId,
                                        @Query("userName") String userName,
                                        @Query("role") String role,
                                        @Query("t") long t,
                                        @Query("bSign") String bSign,
                                        @Query("sign") String sign
    );


    /**
     * 请求房间信息
     */
    @POST("zbpt-webapp/room/room")
    Observable<KDKTRoomInfoObject> get_room_info(@Body JsonObject requestBody);

    @POST("zbpt-webapp/webrtc/get_login_info")
    Observable<KDKTGenObject> get_login_info(@Body JsonObject requestBody);

    @POST("zbpt-webapp/webrtc/get_priv_map_encrypt")
    Observable<KDKTGenObject> get_priv_map_encrypt(@Body JsonObject requestBody);
}
