/*
 * Sends and receives in-app notifications about feeds, comments and likes through
 * LocalBroadcastManager, so they stay inside the app process. Each send method builds an Intent
 * whose action is one of three fixed strings and whose "type" extra is a BROADCAST_TYPE value,
 * then attaches either a FeedItem or comment text as an extra. Receivers subclass DefalutReceiver,
 * register for one action, and get the matching on...Received hook. They read extras back with
 * getters that use the same keys the senders write. A receiver should be unregistered through
 * unregisterReceiver when its owner goes away.
 */
package com.iflytek.elpmobile.community.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.comm.core.beans.FeedItem;

public class BroadcastUtils {
    /**
     * The action string is all the receiver dispatches on; the finer kind of event travels in the
     * "type" extra, so post and delete share one action.
     */
    private final static String feedAction = "com.umeng.comm.feed";
    private final static String commentAction = "com.umeng.comm.comment";
    private final static String likeAction = "com.umeng.comm.like";

    public static void registerFeedReceiver(Context context, DefalutReceiver receiver) {
        registerReceiver(context, feedAction, receiver);
    }

    public static void registerCommentReceiver(Context context, DefalutReceiver receiver) {
        registerReceiver(context, commentAction, receiver);
    }

    public static void registerLikeReceiver(Context context, DefalutReceiver receiver) {
        registerReceiver(context, likeAction, receiver);
    }

    /**
     * Builds a one-action filter; the same receiver can be passed to several register methods to
     * listen on more than one action.
     */
    private static void registerReceiver(Context context, String action, DefalutReceiver receiver) {
        IntentFilter it = new IntentFilter();
        it.addAction(action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, it);
    }

    /**
     * A null context or receiver makes this a no-op, and an IllegalArgumentException from the
     * manager is swallowed so the caller never sees it.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {}
        }
    }

    /**
     * The FeedItem goes under the "feed" key that getFeedItem reads back; receivers registered for
     * likeAction get it through onLikeReceived.
     */
    public static void sendLikePost(Context context, FeedItem feed) {
        Intent integer = createIntent(BROADCAST_TYPE.TYPE_LIKE_POST, likeAction);
        integer.putExtra("feed", feed);
        sendBroadcast(context, integer);
    }

    /**
     * The comment text uses the key "is_comment", which getCommentText reads; post and delete
     * differ only in the type extra.
     */
    public static void sendCommentPost(Context context, String comment) {
        Intent it = createIntent(BROADCAST_TYPE.TYPE_COMMENT_POST, commentAction);
        it.putExtra("is_comment", comment);
        sendBroadcast(context, it);
    }

    public static void sendCommentDelete(Context context, String comment) {
        Intent it = createIntent(BROADCAST_TYPE.TYPE_COMMENT_DELETE, commentAction);
        it.putExtra("is_comment", comment);
        sendBroadcast(context, it);
    }

    public static void sendFeedPost(Context context, FeedItem feed) {
        Intent it = createIntent(BROADCAST_TYPE.TYPE_FEED_POST, feedAction);
        it.putExtra("feed", feed);
        sendBroadcast(context, it);
    }

    public static void sendFeedDelete(Context context, FeedItem feed) {
        Intent it = createIntent(BROADCAST_TYPE.TYPE_FEED_DELETE, feedAction);
        it.putExtra("feed", feed);
        sendBroadcast(context, it);
    }

    /**
     * With a null context the intent is silently dropped.
     */
    private static void sendBroadcast(Context context, Intent it) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(it);
        }
    }

    /**
     * The enum is stored as a Serializable extra, which getBroadcastType casts back.
     */
    private static Intent createIntent(BROADCAST_TYPE type, String action) {
        Intent it = new Intent();
        it.putExtra("type", type);
        it.setAction(action);
        return it;
    }

    /**
     * Base receiver whose hooks do nothing, so a subclass overrides only the hooks for the actions
     * it registered.
     */
    public static class DefalutReceiver extends BroadcastReceiver {

        public DefalutReceiver() {
            super();

}

        public void onFeedReceived(Intent intent) {

};


        public void onCommentReceived(Intent intent) {

};

        public void onLikeReceived(Intent intent) {

};

        protected FeedItem getFeedItem(Intent intent) {
            // getExtras returns null for an intent without extras, so this expects an intent built
            // by one of the send methods.
            return (FeedItem) intent.getExtras().getParcelable("feed");

        }

        protected String getCommentText(Intent intent) {
            return intent.getExtras().getString("is_comment");

        }

        protected BROADCAST_TYPE getBroadcastType(Intent intent) {
            return (BROADCAST_TYPE) intent.getSerializableExtra("type");

        }

        /**
         * Dispatch goes by action string only; an intent with any other action is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (feedAction.equals(action)) {
                onFeedReceived(intent);
            } else if (commentAction.equals(action)) {
                onCommentReceived(intent);
            } else if (likeAction.equals(action)) {
                onLikeReceived(intent);
            }
        }
    }

    /**
     * Carried in the "type" extra to tell which event happened under an action that several events
     * share.
     */
    public static enum BROADCAST_TYPE {
        TYPE_FEED_POST, TYPE_FEED_DELETE, TYPE_COMMENT_POST, TYPE_COMMENT_DELETE, TYPE_LIKE_POST, TYPE_LIKE_CANCEL;

        private BROADCAST_TYPE() {
        }

    }
}
