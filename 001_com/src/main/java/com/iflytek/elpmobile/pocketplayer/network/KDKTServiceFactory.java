/*
 * Lazily builds and caches one Retrofit implementation each of KDKTPublicService and
 * KDKTRoomService, so callers share them across the app.
 */
package com.iflytek.elpmobile.pocketplayer.network;

public class KDKTServiceFactory {

    /**
     * Shared lock for both getters: concurrent first calls build only one instance per interface,
     * and one getter waits while the other is building its client.
     */
    private static final Object monitor = new Object();
    private static KDKTPublicService mKDKTPublicService = null;

    private static KDKTRoomService mKDKTRoomService = null;


    public static KDKTPublicService getPublicApiInstance() {
        synchronized (monitor) {
            if (mKDKTPublicService == null) {
                KDKTRetrofitFactory<KDKTPublicService> retrofitFactory = new KDKTRetrofitFactory<>(KDKTPublicService.class);
                mKDKTPublicService = retrofitFactory.getService();

            }
            return mKDKTPublicService;
        }
    }

    public static KDKTRoomService getRoomApiInstance() {
        synchronized (monitor) {
            if (mKDKTRoomService == null) {
                KDKTRetrofitFactory<KDKTRoomService> retrofitFactory = new KDKTRetrofitFactory<>(KDKTRoomService.class);
                mKDKTRoomService = retrofitFactory.getService();

            }
            return mKDKTRoomService;
        }
    }

}
