/*
 * Sends whiteboard payloads to IM groups as messages, and turns incoming whiteboard messages back
 * into text for a caller-supplied callback. `init` must run first: it creates the file cache and
 * registers a listener handler. An outgoing payload is tagged with an ext string in its offline
 * push settings. It then travels either as a custom element or, if large, as a file written by
 * `TIMFileCacheManager`, and send errors go to `onSendMessageFailed`. Incoming message lists pass
 * through the handler and are filtered to C2C or Group conversations and to elements carrying the
 * whiteboard tag. Each payload is read inline or from a cached or downloaded file, decoded as
 * UTF-8 and handed to `onRecieveMessage`.
 */
package com.tencent.teduboard.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.teduboard.base.TXCLog;
import com.tencent.teduboard.reflect.EduTIMConversation;
import com.tencent.teduboard.reflect.EduTIMCustomElem;
import com.tencent.teduboard.reflect.EduTIMElem;
import com.tencent.teduboard.reflect.EduTIMFileElem;
import com.tencent.teduboard.reflect.EduTIMManager;
import com.tencent.teduboard.reflect.EduTIMMessage;
import com.tencent.teduboard.reflect.EduTIMMessageOfflinePushSettings;
import com.tencent.teduboard.reflect.MyHandler;

import java.lang.ref.WeakReference;
import java.util.List;

public class IMChannel {

    static final String TAG = "IMChannel";

    /**
     * Listener handle from `addMessageListener`, which `unInit` passes back to remove the
     * listener; null here makes `init` return false.
     */
    Object mObj;
    TIMFileCacheManager mTimFileCache;
    /**
     * Held weakly so the channel does not keep the caller alive; every use checks for a cleared
     * reference.
     */
    WeakReference<IMChannelCallBack> mCallBackRef;
    /**
     * The channel holds the handler strongly while the handler refers back only weakly, so the
     * listener does not pin the channel.
     */
    MyIMMessageHandler mHandler;

    public boolean init(Context context, IMChannelCallBack callback) {
        mCallBackRef = new WeakReference<>(callback);
        mTimFileCache = new TIMFileCacheManager(context);
        mHandler = new MyIMMessageHandler(this);
        mObj = EduTIMManager.addMessageListener(mHandler);
        return null != mObj;
    }


    public void unInit() {
        EduTIMManager.removeMessageListener(mObj);
        mCallBackRef = null;
        mTimFileCache = null;
        mHandler = null;
    }

    /**
     * Empty ext, empty groupId or null data are only logged; no callback is made. The ext bytes go
     * into the offline push settings and, for small payloads, also into the custom element.
     */
    public void sendGroupCustomMessage(String groupId, byte[] data, String ext) {
        if (TextUtils.isEmpty(ext) || TextUtils.isEmpty(groupId) || null == data) {
            TXCLog.e(TAG, "IMChannel: error");
            return;
        }
        int dataLen = data.length;
        TXCLog.e(TAG, "IMChannel: sendGroupCustomMessage groupId:"+groupId +" data:" + data +" ext:" + ext +" len:" + dataLen);
        Object offlinePushSettings = EduTIMMessageOfflinePushSettings.EduConstructor();
        EduTIMMessageOfflinePushSettings.setExt(offlinePushSettings, ext.getBytes());
        Object msg = EduTIMMessage.EduConstructor();
        EduTIMMessage.setOfflinePushSettings(msg, offlinePushSettings);
        // Large payloads go through a cached file element instead of a custom element
        if (dataLen >= 7 * 1000) {
            // Example: a 6999-byte payload goes inline as a custom element, while 7000 bytes or
            // more is saved to a cache file. The full path of that file serves as both the
            // element's file name and path, and if saving fails nothing is sent.
            String cachePath = mTimFileCache.saveToFile(data);
            if (TextUtils.isEmpty(cachePath)) {
                Log.e(TAG, "IMChannel: sendCustomMessage: saveToFile failed.");
                return;
            }
            Object fileElem = EduTIMFileElem.EduConstructor();
            EduTIMFileElem.setFileName(fileElem, cachePath);
            EduTIMFileElem.setPath(fileElem, cachePath);
            EduTIMMessage.addElement(msg, fileElem);
        } else {
            Object ele = EduTIMCustomElem.EduConstructor();
            EduTIMCustomElem.setData(ele, data);
            EduTIMCustomElem.setExt(ele, ext.getBytes());
            EduTIMMessage.addElement(msg, ele);

        }
        sendGroupMessage(groupId, msg);
    }

    /**
     * The default ext is the same tag `handleWhiteboardMessage` matches on receipt, so messages
     * sent this way are picked up by other clients running this code.
     */
    public void sendGroupCustomMessage(String groupId, byte[] data) {
        sendGroupCustomMessage(groupId, data, "TXWhiteBoardExt");
    }

    /**
     * Looks up the group conversation by id on the shared manager instance and sends
     * asynchronously. Success is only logged, while an error is forwarded to the callback if it is
     * still alive.
     */
    private void sendGroupMessage(String groupId, Object msg) {
        TXCLog.e(TAG, "IMChannel: sendMessage groupId:" + groupId);

        MyHandler handler = new MyHandler() {
            @Override
            public void onError(int code, String desc) {
                // Reads the field into a local once, because `unInit` can set it to null between
                // the check and the use.
                WeakReference<IMChannelCallBack> callbackRef = mCallBackRef;
                IMChannel.IMChannelCallBack callback = null != callbackRef ? callbackRef.get() : null;
                if (callback != null) {
                    callback.onSendMessageFailed(code, desc);
                    Log.e(TAG, "IMChannel: sendMessage onError:" + code + " msg:" + desc);
                }
            }

            @Override
            public void onSuccess() {
                Log.i(TAG, "IMChannel: sendMessage onSuccess:");
            }
        };
        Object conv = null;
        Object obj = EduTIMManager.getInstance();
        conv = EduTIMManager.getConversation(obj, "Group", groupId);
        EduTIMConversation.sendMessage(conv, msg, handler);
    }


    /**
     * Always returns false. Messages without a conversation or type, or from conversation types
     * other than C2C and Group, are skipped. A reflection failure on one message is printed and
     * the loop moves on.
     */
    private boolean handleNewMessages(List<Object> msgList) {
        Class<?> enumClass = null;
        Object type = null;
        Object msg = null;
        Object conv = null;
        for (Object item : msgList) {
            msg = item;
            conv = EduTIMMessage.getConversation(msg);
            type = EduTIMConversation.getType(conv);
            if (null == conv || null == type)
                continue;
            try {
                // The IM SDK enum is resolved by reflection
                enumClass = Class.forName("com.tencent.imsdk.TIMConversationType");
                // `Enum.valueOf` throws if the SDK class or constant name is absent; the catch
                // below turns that into a skipped message.
                if (Enum.valueOf((Class<Enum>)enumClass, "C2C").equals(type)
                        || Enum.valueOf((Class<Enum>)enumClass, "Group").equals(type)) {
                    handleWhiteboardMessage(msg);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
        return false;
    }

    /**
     * Registered as the IM listener. If the channel has been collected, incoming lists are dropped
     * with a log line.
     */
    static class MyIMMessageHandler extends MyHandler {

        WeakReference<IMChannel> mImRef;

        MyIMMessageHandler(IMChannel im) {
            mImRef = new WeakReference<>(im);
        }

        @Override
        public void onMessage(List<Object> list) {
            IMChannel im = mImRef.get();
            if (null != im) {
                im.handleNewMessages(list);
            } else {
                Log.i(TAG, "IMChannel: Error, onMessage, im = null");
            }

        }
    }

    /**
     * `ext` is message-level (offline push settings) and `cExt` is per element, and an element
     * qualifies if either equals the tag. A file element, which has no custom ext, therefore
     * passes through the message-level ext set by `sendGroupCustomMessage`. Custom data is decoded
     * directly, File elements are fetched, and other types are logged.
     */
    private void handleWhiteboardMessage(Object msg) {
        String ext = null;
        String groupId = null;
        Long eleCount = null;
        String sender = null;
        Object elem = null;
        Object type = null;

        Object offlinePushSettings = EduTIMMessage.getOfflinePushSettings(msg);
        if (null != offlinePushSettings)
            ext = EduTIMMessageOfflinePushSettings.getExt(offlinePushSettings);
        groupId = EduTIMConversation.getPeer(EduTIMMessage.getConversation(msg));
        eleCount = EduTIMMessage.getElementCount(msg);
        sender = EduTIMMessage.getSender(msg);

        for (int i = 0; i < eleCount.intValue(); ++i) {
            elem = EduTIMMessage.getElement(msg, i);
            type = EduTIMElem.getType(elem);
            String cExt = null;
            cExt = EduTIMCustomElem.getExt(elem);
            if ((!TextUtils.isEmpty(ext) && ext.equals("TXWhiteBoardExt"))
                    || (!TextUtils.isEmpty(cExt) && cExt.equals("TXWhiteBoardExt"))) {
                try {
                    Class<?> enumClass = Class.forName("com.tencent.imsdk.TIMElemType");
                    if (Enum.valueOf((Class<Enum>)enumClass, "Custom").equals(type)) {
                        decodeBoardMsg(sender, groupId, EduTIMCustomElem.getData(elem));
                    } else if (Enum.valueOf((Class<Enum>)enumClass, "File").equals(type)) {
                        handleFileElemMessasge(sender, groupId, elem);
                    } else {
                        TXCLog.e(TAG, "IMChannel: handleWhiteboardMessage: default type:"+type.toString());
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }

    }

    /**
     * Only the last path segment is used as the cache name, e.g. "a/b/123" becomes "123". Names
     * that are empty, "." or ".." are rejected so the lookup cannot point at the cache directory
     * or its parent. A cached file is decoded at once; otherwise it is downloaded into the cache
     * and decoded in `EleGetFileHandler.onSuccess`.
     */
    private void handleFileElemMessasge(final String sender, final String groupId, final Object fileElem) {
        if (null == fileElem) {
            TXCLog.e(TAG, "IMChannel: invalid TIMFileElem.");
            return;
        }
        String fileFullName = EduTIMFileElem.getFileName(fileElem);
        if (!TextUtils.isEmpty(fileFullName)) {
            String[] names = fileFullName.split("/");
            if (names.length == 0) {
                TXCLog.e(TAG, "IMChannel: invalid file name.");
                return;
            }
            String fileName = names[names.length - 1];
            if (TextUtils.isEmpty(fileName) || ".".equals(fileName) || "..".equals(fileName)) {
                TXCLog.e(TAG, "IMChannel: invalid file name.");
                return;
            }
            Log.e(TAG, "IMChannel: handleFileElemMessasge sender:" + sender + " file:" + fileName);
            if (mTimFileCache.isFileExist(fileName)) {
                deodeFileMessage(sender, groupId, fileName);
            } else {
                String cachePath = mTimFileCache.getCachePathByFileName(fileName);
                EduTIMFileElem.getToFile(fileElem, cachePath, new EleGetFileHandler(this, sender, groupId, fileName));
            }
        }
    }

    /**
     * Returns early once `unInit` has cleared the cache. `readFromFile` yields null for a missing
     * or unreadable file, and `decodeBoardMsg` drops that.
     */
    private void deodeFileMessage(String sender, String timGroupId, String cacheFileName) {
        TIMFileCacheManager cache = mTimFileCache;
        if (null == cache)
            return;
        byte[] datas = cache.readFromFile(cacheFileName);
        decodeBoardMsg(sender, timGroupId, datas);
    }

    /**
     * Carries sender, group and cache name across the asynchronous download. It holds the channel
     * weakly, and download errors are only logged.
     */
    static class EleGetFileHandler extends MyHandler {
        WeakReference<IMChannel> mImRef;
        String mSender;
        String mGroupId;
        String mFileName;

        public EleGetFileHandler(IMChannel imMessage, String sender, String groupId, String fileName) {
            mImRef = new WeakReference<>(imMessage);
            mSender = sender;
            mGroupId = groupId;
            mFileName = fileName;
        }

        @Override
        public void onError(int code, String desc) {
            TXCLog.e(TAG, "IMChannel: handleFileElemMessasge#getToFile failed: code: " + code + ", errMsg: " + desc);
        }

        @Override
        public void onSuccess() {
            IMChannel im = mImRef.get();
            if (null != im) {
                im.deodeFileMessage(mSender, mGroupId, mFileName);
            }
        }
    }


    /**
     * Null or empty data, or a callback that has been collected, is dropped silently. Any
     * exception, including from the callback, is caught and logged.
     */
    private void decodeBoardMsg(String sender, String groupId, byte[] data) {
        try {
            IMChannelCallBack callBack = mCallBackRef.get();
            if (null == data || data.length <= 0 || null == callBack)
                return;

            String msg = new String(data, "UTF-8");
            callBack.onRecieveMessage(sender, groupId, msg);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            TXCLog.e(TAG, "IMChannel: decodeBoardMsg exception happened:" + e.getMessage());
        }

    }

    /**
     * `onRecieveMessage` receives the decoded UTF-8 text; `onSendMessageFailed` receives the IM
     * error code and description from a failed send.
     */
    public interface IMChannelCallBack {
        void onRecieveMessage(String sender, String groupId, String message);
        void onSendMessageFailed(int errCode, String errDesc);
    }

}
